/*
 * Settings screen with entries for changing the login or safe password, checking for an app update
 * and opening the contact page. On setup it sends the installed version code in a VersionAccess
 * task; VersionCallbackIMP stores the server answer in versioncode and sets the version label and
 * arrow. Tapping the version entry compares versioncode with the installed code: "NON" means up to
 * date, and a larger number opens a dialog that clears the cached version and starts
 * UpdateVersionService. doBack sets the label from the same comparison, then cancels tasks and
 * finishes.
 */
package com.belroria.ecs.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.VersionAccess;
import com.belroria.ecs.appservice.AppServiceManager;
import com.belroria.ecs.appservice.UpdateVersionService;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.VersionCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.utils.app.OSUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import org.apache.commons.lang.math.NumberUtils;

public class SettingActivity extends BaseActivity {
	private LinearLayout ll_about;
	 private	ImageView iv_arrow;
	 private	TextView newversion;
	 /**
	  * Only doBack sets this to true; the version click reads it after the numeric check to pick
	  * the label text.
	  */
	 private boolean isUpdate = false;
	 /**
	  * Holds the server answer, either "NON" or a version code string; it stays null until the
	  * version request returns.
	  */
	 private String versioncode;
	 private VersionCallbackIMP callback;
	@Override
	protected void initData() {
	}

	private final View.OnClickListener viewClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			int viewId = v.getId();
			Intent intent;
			switch(viewId) {
			// pwdType 1 opens the login password form and 2 the safe password form, read by
			// SettingChangePwdActivity under the same key.
			case R.id.view_change_pwd:
				intent = new Intent(SettingActivity.this, SettingChangePwdActivity.class);
				intent.putExtra("pwdType", 1);
				startActivity(intent);
				break;
			case R.id.view_change_spwd:
				intent = new Intent(SettingActivity.this, SettingChangePwdActivity.class);
				intent.putExtra("pwdType", 2);
				startActivity(intent);
				break;
			case R.id.view_version_update:
				int currentVersion = OSUtils.getAppVersionCode(SettingActivity.this);
				// Checked first because "NON" is not a number; the click then stops here without
				// touching isUpdate.
				if("NON".equals(versioncode)){
					newversion.setText("当前版本已是最新");
					iv_arrow.setVisibility(View.INVISIBLE);
					break;
				}
				else if (NumberUtils.toInt(versioncode) > currentVersion) {
					new AlertDialog.Builder(SettingActivity.this)
					.setTitle(R.string.new_version_prompt)
					.setMessage("有新的版本请更新!")
					.setPositiveButton(R.string.now_update_prompt,
						new DialogInterface.OnClickListener()
						{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						// Clears the cached version preference before starting the update service,
						// and the label shows up to date without waiting for the service.
						StorePrfeUtils.remove(SettingActivity.this,"APP_VERSION_CACHE");
						AppServiceManager.startService(UpdateVersionService.class);
						newversion.setText("当前版本已是最新");
						}
					})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog) {
					}
			
			}).show();}
				// Runs after the dialog branch on every non-"NON" tap, so the label depends only
				// on isUpdate, not on the comparison result.
				if(!isUpdate){
					newversion.setText("有新版本，请点击更新");
					newversion.setTextColor(getResources().getColor(R.color.red));
					iv_arrow.setVisibility(View.VISIBLE);
				}else{
					newversion.setText("当前版本已是最新");
					iv_arrow.setVisibility(View.INVISIBLE);
				}
				
					break;
				default:
					break;
			}
		}
		
	};

	@Override
	protected void setContentView() {
		setContentView(R.layout.setting_main);
		
	}

	@Override
	protected void initViewComponent() {
		changeTitle("设置");
		iv_arrow = getViewById(R.id.view_arrow);
		newversion=getViewById(R.id.label_version);
		 // Created before dogetVersioncode, which hands callback to the task.
		 callback = new VersionCallbackIMP(this);
		dogetVersioncode();
		getViewById(R.id.view_change_pwd).setOnClickListener(viewClick);
		getViewById(R.id.view_change_spwd).setOnClickListener(viewClick);
		getViewById(R.id.view_version_update).setOnClickListener(viewClick);
		ll_about = getViewById(R.id.view_about);
		ll_about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,ContactActivity.class));
				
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
		
		   int currentVersion = OSUtils.getAppVersionCode(SettingActivity.this);
		    isUpdate 	= true;
		// The same three-way check as the click handler, but with the comparison deciding the
		// label directly.
		if("NON".equals(versioncode)){
			newversion.setText("当前版本已是最新");
			iv_arrow.setVisibility(View.INVISIBLE);
			
		}
		else if (NumberUtils.toInt(versioncode) > currentVersion) {
			newversion.setText("有新版本，请点击更新");
			newversion.setTextColor(getResources().getColor(R.color.red));
			iv_arrow.setVisibility(View.VISIBLE);
		}
	   else	{
	    newversion.setText("当前版本已是最新");
		iv_arrow.setVisibility(View.INVISIBLE);
		
	}
		
		// Pending tasks, including a still-running version request, are cancelled before the
		// activity closes.
		TaskContainer.getInstance().removeAllAndCancel();
		finish();
	}
	protected void dogetVersioncode() {
		// The installed version code is sent to the server as a decimal string.
		VersionAccess access=new VersionAccess(String.valueOf(OSUtils.getAppVersionCode(this)));
		
		TaskParameter taskParameter = new TaskParameter(
				 access, new DialogFragmentProgress(this)
				.setMessage("获取数据中..."), callback);
		AsyncTask<Object, Integer, Object> task = TaskGenerator
				.getInstance().generate(taskParameter);
		TaskContainer.getInstance().addAndRun(TAG, task);
	}
	class VersionCallbackIMP extends VersionCallback{
		 
		 public VersionCallbackIMP(Context context) {
		  super(context);
		 }


		

		// "NON" means no newer version is available
		@Override
		protected void dobizSucceed(String result) {
			System.out.println("jieguoshi:"+result);
			            versioncode=result;
			            // equals is called on result, so the server must return a non-null string.
			            // Any value other than "NON" is shown as a new version here without
			            // comparing it to the installed code.
			            if(versioncode.equals("NON")){
							newversion.setText("当前版本已是最新");
							iv_arrow.setVisibility(View.INVISIBLE);
							
						}else{  
			            newversion.setText("有新版本，请点击更新");
			            newversion.setTextColor(getResources().getColor(R.color.red));
			            iv_arrow.setVisibility(View.VISIBLE);}
		}

		@Override
		protected void finish() {
			
		}
		

	
	}
}
