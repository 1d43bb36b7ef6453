/*
 * Lets a user set a new password using a verify key passed in the intent extras. The submit button
 * checks that both fields match and are not empty. It then sends the new password, with the key as
 * its code, through an async task that shows a progress dialog. On success the auth key from the
 * returned merchant info is cached and the screen closes, while the back button opens the login
 * screen.
 */
package com.belroria.ecs.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.RechangePasswordAccess;
import com.belroria.ecs.ayc.Callback;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.ui.widget.ClearableEditText;
import com.belroria.ecs.uo.vo.MerchantBaseInfo;
import com.belroria.ecs.uo.vo.reponse.RechangePasswordResponse;
import com.belroria.ecs.uo.vo.request.RechangePasswordRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;

public class ResetNewPasswordActivity extends BaseActivity {
	private ImageButton btn_back;
	private ClearableEditText editNewPassword;
	private Button btn_login;
	private ClearableEditText editReNewPassword;
	private String key;
	@Override
	protected void initData() {
		changeTitle("设置新密码");
		// getExtras() returns null when the intent has no extras, so callers must start this
		// screen with a verifykey extra.
		key=getIntent().getExtras().getString("verifykey");
	}
	@Override
	protected void setContentView() {
		setContentView(R.layout.new_password);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void setIFeature() {
		
	}

	@Override
	protected void initViewComponent() {
		btn_login=getViewById(R.id.btn_reset_password);
		btn_back=getViewById(R.id.btn_back);
		editNewPassword=getViewById(R.id.edit_number);
		editReNewPassword=getViewById(R.id.edit_new_password);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ResetNewPasswordActivity.this.startActivity(new Intent(ResetNewPasswordActivity.this,LoginActivity.class));
			}
		});
		
		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The empty check wins over the mismatch check: "" and "x" gives the empty toast,
				// while "abc" and "abd" gives the mismatch toast.
				if(editNewPassword.getText().toString().equals(editReNewPassword.getText().toString())&&!TextUtils.isEmpty(editNewPassword.getText().toString())){
					loginByNewPassword();
				}else if(TextUtils.isEmpty(editNewPassword.getText().toString())){
					Toast.makeText(getApplicationContext(), "密码不能为空，请输入", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "两次密码不一样，请重新输入", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	

	@Override
	protected void initEnd(){
	}
	@Override
	protected void doBack() {
		finish();
	}
	
	protected void loginByNewPassword(){
		RechangePasswordRequest mRequest=new RechangePasswordRequest();
		mRequest.setNewPassword(editNewPassword.getText().toString());
		// The verify key from the intent is sent as the request's code alongside the new password.
		mRequest.setCode(key);
		Access access = new RechangePasswordAccess(mRequest,this);
		TaskParameter taskParameter = new TaskParameter();
		taskParameter.setAccess(access);
		taskParameter.setCallback(callback);
		taskParameter.setProgress(new DialogFragmentProgress(this).setMessage("登录中..."));
		AsyncTask<Object,Integer,Object> task = TaskGenerator.getInstance().generate(taskParameter);
		TaskContainer.getInstance().addAndRun(TAG, task);
	}
	
	Callback callback=new WSCallback<RechangePasswordResponse,MerchantBaseInfo>(this){
		@Override
		protected void finish() {
		}
		@Override
		public void doBizSucceed(MerchantBaseInfo m) {
			// The auth key is stored under the same cache key that the recharge screen reads for
			// its requests.
			StorePrfeUtils.putText(ResetNewPasswordActivity.this,
					"APP_AUTHKEY_CACHE",m.getAuthKey());
			finish();
			ResetNewPasswordActivity.this.finish();
		}
	};
}
