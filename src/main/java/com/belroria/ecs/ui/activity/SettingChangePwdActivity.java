/*
 * Changes either the login password or the safe password, chosen by the pwdType extra. After
 * verifyInputs passes, pwdType picks the request and access classes, the cached auth key is
 * attached, and the call runs as a background task with a progress dialog. WSCallbackImpl handles
 * the reply: a non-blank result closes the screen and, for the login password, stores the result
 * as the new cached auth key.
 */
package com.belroria.ecs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.ChangePasswordAccess;
import com.belroria.ecs.ao.ChangeSafePasswordAccess;
import com.belroria.ecs.ao.WebApiAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.uo.vo.reponse.ChangePasswordResponse;
import com.belroria.ecs.uo.vo.request.ChangePasswordRequest;
import com.belroria.ecs.uo.vo.request.ChangeSafePasswordRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import org.apache.commons.lang.StringUtils;

public class SettingChangePwdActivity extends BaseActivity {
	private EditText editOldPassword;
	private EditText editNewPassword;
	private EditText editReNewPassword;
	private WSCallback callback;
	private int pwdType;
	
	/**
	 * Read by initData; SettingActivity puts the same "pwdType" literal when opening this screen.
	 */
	public static final String PWD_TYPE = "pwdType";
	
	// pwdType: 1 = login password, 2 = safe password
	@Override
	protected void initData() {
		Intent intent = getIntent();
		// A missing extra defaults to 1, the login password. Only 2 changes the input type, and
		// any value other than 1 is sent as a safe password change.
		pwdType = intent.getIntExtra(PWD_TYPE, 1);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.setting_pwd_change);
	}

	@Override
	protected void initViewComponent() {
		editOldPassword = getViewById(R.id.edit_old_password);
		editNewPassword = getViewById(R.id.edit_new_password);
		editReNewPassword = getViewById(R.id.edit_re_new_password);
		// For the safe password, all three fields accept digits only and are masked.
		if(pwdType == 2){
			editOldPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			editNewPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			editReNewPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		}
		changeTitle(pwdType== 2 ? "修改安全密码" : "修改登录密码");
		callback = new WSCallbackImpl(this);
		getViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doChangePassword();
			}
		});
	}

	@Override
	protected void setIFeature() {
	}

	@Override
	protected void initEnd() {
	}

	@Override
	protected void doBack() {
		TaskContainer.getInstance().removeAllAndCancel();
		finish();
	}

	private void doChangePassword() {
				// Nothing is sent unless every check in verifyInputs passes.
				if(verifyInputs()) {
					ChangePasswordRequest request;
					// ChangeSafePasswordRequest is held in a ChangePasswordRequest variable, so
					// both kinds are filled by the same setters below.
					if(pwdType == 1) {
						request = new ChangePasswordRequest();
					} else {
						request = new ChangeSafePasswordRequest();
					}
					request.setOldPassword(editOldPassword.getText().toString());
					request.setNewPassword(editNewPassword.getText().toString());
					request.setAuthKey(StorePrfeUtils.getText(this, "APP_AUTHKEY_CACHE"));
					// The access class must match the request kind chosen above; both use the same
					// pwdType == 1 test.
					WebApiAccess access = pwdType == 1 ? new ChangePasswordAccess(request, this) : new ChangeSafePasswordAccess(request, this);
					TaskParameter taskParameter = new TaskParameter(access, new DialogFragmentProgress(this).setMessage("修改中..."), callback);
					AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
					TaskContainer.getInstance().addAndRun(TAG, task);
				}
	}
	
	
	/**
	 * Checks run in order and stop at the first failure with a single toast: blank old, blank new,
	 * blank confirmation, then a mismatch. StringUtils.isBlank treats null, empty and
	 * whitespace-only text as blank. Example: old "a", new "b1", confirm "b2" passes the blank
	 * checks, fails the match and returns false. The old password is never compared with the new
	 * one.
	 */
	private boolean verifyInputs() {
		boolean result = false;
		String oldPwd = editOldPassword.getText().toString();
		String newPwd = editNewPassword.getText().toString();
		String reNewPwd = editReNewPassword.getText().toString();
		
			if( StringUtils.isBlank(oldPwd)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else if( StringUtils.isBlank(newPwd)) {
				Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			} else if( StringUtils.isBlank(reNewPwd)) {
				Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
		} else if( !StringUtils.equals(newPwd, reNewPwd)) {
			Toast.makeText(this, "新密码与确认密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}
	
	class WSCallbackImpl extends WSCallback<ChangePasswordResponse, String> {
		public WSCallbackImpl(Context context) {
			super(context);

		}
		// A new auth key is returned when the login password changes
		@Override
		public void doBizSucceed(String result) {
			// A blank result counts as failure and leaves the screen open so the user can retry.
			if(StringUtils.isNotBlank(result)) {
				if(pwdType == 1){
					StorePrfeUtils.putText(SettingChangePwdActivity.this, "APP_AUTHKEY_CACHE", result);
				}
				Toast.makeText(context, "修改密码成功", Toast.LENGTH_SHORT).show();
				// Qualified with the outer class so it closes the activity rather than calling the
				// callback's own empty finish().
				SettingChangePwdActivity.this.finish();
			} else {
				Toast.makeText(context, "修改密码请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected void finish() {};

	}

}
