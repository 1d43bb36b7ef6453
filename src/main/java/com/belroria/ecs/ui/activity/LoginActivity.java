/*
 * Login screen. On every resume, a non-blank auth key cached under "APP_AUTHKEY_CACHE" sends the
 * user straight to NavActivity. Without one, the screen compares a cached version code with the
 * installed one and may offer an update. The login button checks that both fields are non-blank
 * and then runs LoginAccess as a background task. Its callback caches the returned auth key and
 * opens NavActivity. Forget-password opens a BottomDialogFragment that is given both input fields,
 * and the contact label opens ContactActivity.
 */
package com.belroria.ecs.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.LoginAccess;
import com.belroria.ecs.appservice.AppServiceManager;
import com.belroria.ecs.appservice.UpdateVersionService;
import com.belroria.ecs.ayc.Callback;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.ui.fragment.BottomDialogFragment;
import com.belroria.ecs.ui.widget.ClearableEditText;
import com.belroria.ecs.uo.vo.MerchantBaseInfo;
import com.belroria.ecs.uo.vo.reponse.LoginResponse;
import com.belroria.ecs.uo.vo.request.LoginRequest;
import com.belroria.ecs.utils.app.OSUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class LoginActivity extends BaseActivity {

	private ClearableEditText editUsername;
	private ClearableEditText editPassword;
	private TextView forgetPassword;
	private TextView contact;
	@Override
	protected void initData() {
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.login);
	}
	
	@Override
	protected void initViewComponent() {
		getViewById(R.id.btn_login).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doLogin();
			}
		});
        editUsername = getViewById(R.id.edit_username);
        editPassword = getViewById(R.id.edit_password);
        
        forgetPassword = getViewById(R.id.label_forget_password);
        
        contact = getViewById(R.id.contact_custom_service) ;
        contact.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,ContactActivity.class);
				startActivity(intent);
				
			}
		});
        
        forgetPassword.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				BottomDialogFragment bottomDialogFragment = new BottomDialogFragment(LoginActivity.this,editUsername,editPassword);
				bottomDialogFragment.show(getFragmentManager(), TAG);
			}
		});
		
	}
	
	@Override
	protected void setStatusBarToCustom() {
		
	}

	
	@Override
	protected void setIFeature() {
	}

	
	@Override
	protected void initEnd() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skip the login screen when an auth key is already cached
		if (StringUtils.isNotBlank(StorePrfeUtils.getText(this,"APP_AUTHKEY_CACHE"))) {
			startActivity(new Intent(this, NavActivity.class));
			this.finish();
		} else {
			// This runs on each resume without a cached key, so the update prompt can appear again
			// every time the screen comes back.
			checkVersion();
		}
	}

	@Override
	protected void doBack() {
		// Cancels everything the task container holds, not only tasks added under this screen's
		// TAG, before closing.
		TaskContainer.getInstance().removeAllAndCancel();
		this.finish();
	}
	
	private void doLogin() {
		final String username = editUsername.getText().toString();
		final String password = editPassword.getText().toString();
		
		// isBlank treats whitespace-only input as missing, but the untrimmed text is what gets
		// sent.
		if (StringUtils.isBlank(username) || StringUtils.isBlank(password)) {
			Toast.makeText(this, "请输入用户名密码!", Toast.LENGTH_SHORT).show();
		} else {
	        LoginRequest request = new LoginRequest();
	        
	        request.setUsername(username);
	        request.setPwd(password);
	        
			Access la = new LoginAccess(request, this);
			TaskParameter taskParameter = new TaskParameter();
			taskParameter.setAccess(la);
			taskParameter.setCallback(callback);
			taskParameter.setProgress(new DialogFragmentProgress(this).setMessage("登陆中..."));
			AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
			TaskContainer.getInstance().addAndRun(TAG, task);
		}
	}

	Callback callback = new WSCallback<LoginResponse, MerchantBaseInfo>(this) {
		public void doBizSucceed(MerchantBaseInfo mbi) {
			// The key is cached before leaving, so a later onResume here skips login, and
			// MemberAddActivity reads the same key for its requests.
			StorePrfeUtils.putText(LoginActivity.this, "APP_AUTHKEY_CACHE", mbi.getAuthKey());
			LoginActivity.this.startActivity(new Intent(LoginActivity.this, NavActivity.class));
			// The unqualified finish() reaches the callback's empty override, so
			// LoginActivity.this.finish() is the call that closes the screen.
			finish();
			LoginActivity.this.finish();
		}
		@Override
		protected void finish() {
		}
	};
	
	private boolean checkVersion() {
		boolean isOldVersion = false;
		// NumberUtils.toInt gives 0 for a missing or non-numeric value, so with nothing cached the
		// comparison below is false for any non-negative version code. For example, a cached "12"
		// against an installed 10 shows the dialog.
		int currentCacheVersion = NumberUtils.toInt(StorePrfeUtils.getText(this, "APP_VERSION_CACHE"));
		int currentVersion = OSUtils.getAppVersionCode(this);
		System.out.println("currentCacheVersion = " + currentCacheVersion);
		System.out.println("currentVersion = " + currentVersion);
		// Strictly greater: a cached value equal to or below the installed code shows nothing.
		if (currentCacheVersion > currentVersion) {
			isOldVersion = true;
			new AlertDialog.Builder(this)
			.setTitle(R.string.new_version_prompt)
			.setMessage("有新的版本请更新!")
			.setPositiveButton(R.string.now_update_prompt,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// The cached version is removed before the update service starts, so
							// the prompt does not come back after accepting. Cancelling leaves the
							// cache in place, so the dialog returns on the next resume.
							StorePrfeUtils.remove(LoginActivity.this, "APP_VERSION_CACHE");
							AppServiceManager.startService(UpdateVersionService.class);
						}})
			.setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}})
			.show();
		}
		return isOldVersion;
	}
	

}
