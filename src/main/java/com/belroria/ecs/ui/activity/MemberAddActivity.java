/*
 * Form screen for adding a member. The text views that ViewDataBindUtils finds under the root view
 * are copied into an AddMerchantRequest. That request must have a non-blank member number,
 * otherwise a toast asks for a phone number. It then gets the cached auth key and is sent through
 * AddMerchantAccess as a background task. WSCallbackImpl turns the returned string into a success
 * or failure toast, and the screen stays open for further entries.
 */
package com.belroria.ecs.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.AddMerchantAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.request.AddMerchantRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MemberAddActivity extends BaseActivity {
	/**
	 * Filled once in initViewComponent. doAddMerchant reads only the values, so the keys play no
	 * part in building the request.
	 */
	private Map<Integer, TextView> formInputs;
	private WSCallback callback;
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.member_add);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initViewComponent() {
		changeTitle("添加会员");
		formInputs = ViewDataBindUtils.findBindTextViews(getWindow().getDecorView().getRootView());
		// This single callback instance serves every submit made from this screen.
		callback = new WSCallbackImpl(MemberAddActivity.this);
		callback.setEnableCache(false);
		getViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doAddMerchant();
			}
		});
	}

	@Override
	protected void setIFeature() {
		
	}

	@Override
	protected void initEnd() {

	}

	public void doAddMerchant() {
		AddMerchantRequest request = new AddMerchantRequest();
		ViewDataBindUtils.bindTextViewData(formInputs.values(), request);
		if(StringUtils.isBlank(request.getMemberNo())) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
		} else {
			// The key is the one LoginActivity's callback stored under the same preference name.
			request.setAuthKey(StorePrfeUtils.getText(this, "APP_AUTHKEY_CACHE"));
			Access access = new AddMerchantAccess(request, MemberAddActivity.this);
			TaskParameter taskParameter = new TaskParameter(access, new DialogFragmentProgress(MemberAddActivity.this).setMessage("提交中..."), callback);
			AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
			TaskContainer.getInstance().addAndRun(TAG, task);
		}
	}
	
	@Override
	protected void doBack() {
		TaskContainer.getInstance().removeAllAndCancel();
		this.finish();
	}

	class WSCallbackImpl extends WSCallback<BaseResponse, String> {

		public WSCallbackImpl(Context context) {
			super(context);
		}

		@Override
		public void doBizSucceed(String biz) {
			// Only the exact string "OK" counts as success; any other value, including null, shows
			// the failure message, since equals is called on the literal.
			String message = "OK".equals(biz) ? "会员添加成功" : "会员添加失败请稍后重试";
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}

		/**
		 * Left empty, so nothing extra runs at WSCallback's finish step.
		 */
		@Override
		protected void finish() {
			
		}
		
	}
}
