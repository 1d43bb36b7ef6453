/*
 * Shows the merchant home dashboard and routes to the other screens. On each resume it first
 * compares a cached version number with the installed version code and may offer an update, then
 * fetches focus info in the background. The shared callback stores the result in focusInfo and
 * binds it into two groups of labels; a cached response is replayed through the same callback at
 * startup so the labels fill before the network answers. Three tiles (activities, member center,
 * finance) pass through safeVerify: a stored flag lets them open directly, otherwise a prompt
 * dialog and a server check must succeed first. Back must be pressed twice within one second to
 * cancel all tasks and close.
 */
package com.belroria.ecs.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetFocusInfoAccess;
import com.belroria.ecs.ao.SafeVerifyAccess;
import com.belroria.ecs.appservice.AppServiceManager;
import com.belroria.ecs.appservice.UpdateVersionService;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.ui.fragment.SafeVerifyPromptDialogFragment;
import com.belroria.ecs.uo.vo.FocusInfo;
import com.belroria.ecs.uo.vo.reponse.FocusInfoResponse;
import com.belroria.ecs.uo.vo.reponse.SafeVerifyResponse;
import com.belroria.ecs.uo.vo.request.MerchantRequest;
import com.belroria.ecs.uo.vo.request.SafeVerifyRequest;
import com.belroria.ecs.utils.app.OSUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.google.common.collect.Maps;
import com.google.zxing.client.android.CaptureActivity;

import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.math.NumberUtils;

public class NavActivity extends BaseActivity {
	/**
	 * Last non-null result given to the callback; null until the first cached or live result
	 * arrives, and read by the order table click.
	 */
	private FocusInfo focusInfo;
	/**
	 * Label groups keyed by view id, filled by addBindView; only their values are used for binding
	 * or clearing.
	 */
	private Map<Integer, TextView> focusInfoLabels;
	private Map<Integer, TextView> orderDetailsLabels;
	/**
	 * Time in milliseconds of the previous back press; 0 means no press is pending.
	 */
	private long firsttime;

	@Override
	protected void initData() {
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.nav);
	}

	@Override
	protected void setStatusBarToCustom() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The version check runs before the fetch, and both run on every resume, so returning from
		// another screen refreshes the figures.
		checkVersion();
		doGetFocusInfo();
	}

	@Override
	protected void initViewComponent() {
		// Both maps must exist before the cached replay below, because doBizSucceed reads their
		// values.
		focusInfoLabels = Maps.newHashMap();
		orderDetailsLabels = Maps.newHashMap();

		addBindView(focusInfoLabels, R.id.label_total_turnover);// 总营业额
		addBindView(focusInfoLabels, R.id.label_person_time);// 总人次
		addBindView(focusInfoLabels, R.id.label_fee_splitting);// 分成收入

		addBindView(orderDetailsLabels, R.id.label_member_no);
		addBindView(orderDetailsLabels, R.id.label_turnover_time);
		addBindView(orderDetailsLabels, R.id.label_turnover);
		
		
		// 获取缓存
		FocusInfoResponse response = StorePrfeUtils.getObject(this, FocusInfoResponse.class);
		// The cached response is used only when both it and its result are non-null; otherwise the
		// labels wait for the live fetch.
		if (response != null && response.getResult() != null) {
			Log.v(TAG, "使用缓存的数据进行初次界面的显示...");
			// Marks the callback before replaying the cached result through the same doBizSucceed
			// used for live results.
			callback.setUsedCache(true);
			callback.doBizSucceed(response.getResult());
		}

		// 跳转订单详情
		getViewById(R.id.table_order).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Until focus info with an order id has arrived, tapping the order table does
				// nothing.
				if (focusInfo != null && focusInfo.getOrderDetails() != null && focusInfo.getOrderDetails().getOrderId() != null) {
					Intent intent = new Intent(NavActivity.this, OrderDetailActivity.class);
					// The key must match the one OrderDetailActivity reads with getIntExtra.
					intent.putExtra("orderId", focusInfo.getOrderDetails().getOrderId());
					startActivity(intent);
				}
			}
		});

		// 扫码充值
		getViewById(R.id.image_btn_recharge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NavActivity.this, CaptureActivity.class);
				NavActivity.this.startActivity(intent);
			}
		});

		// 店铺二维码
		getViewById(R.id.image_btn_qrcode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NavActivity.this, ShopQrcodeActivity.class);
				NavActivity.this.startActivity(intent);
			}
		});

		findViewById(R.id.view_activite).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each guarded tile passes its own view id so passSafeVerify can pick the target
				// screen after verification.
				safeVerify(R.id.view_activite);
			}
		});

		findViewById(R.id.view_member_center).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				safeVerify(R.id.view_member_center);
			}
		});

		// 订单管理
		findViewById(R.id.view_order).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NavActivity.this, OrderNavActivity.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.view_finance).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				safeVerify(R.id.view_finance);
			}
		});

		findViewById(R.id.view_baseinfo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NavActivity.this, UserActivity.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.view_setting).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NavActivity.this, SettingActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void setIFeature() {
	}

	@Override
	protected void initEnd() {
	}

	/**
	 * Gate for the guarded tiles: with the stored flag set the target opens at once; otherwise the
	 * prompt dialog collects a value and doSafeVerify checks it, opening the target only on
	 * success.
	 */
	private void safeVerify(final int eventForViewId) {
		// WSCallbackSafeVerifyImpl sets this flag after a successful check, so later taps skip the
		// dialog.
		if (StorePrfeUtils.getBoolean(this, "APP_SAFE_VERIFY_CACHE")) {
			passSafeVerify(eventForViewId);
		} else {
			SafeVerifyPromptDialogFragment safeVerifyPromptDialogFragment = new SafeVerifyPromptDialogFragment();

			safeVerifyPromptDialogFragment.setOkBtnClickListener(new SafeVerifyPromptDialogFragment.OnBtnClickListener() {

				@Override
				public void onClick(Object... params) {
					// An empty params array does nothing; the first value is turned into a String
					// with ObjectUtils.toString before it is sent.
					if (ArrayUtils.isNotEmpty(params)) {
						doSafeVerify(ObjectUtils.toString(params[0]), eventForViewId);
					}
				}
			});

			safeVerifyPromptDialogFragment.show(getFragmentManager(), TAG);
		}
	}

	/**
	 * Sends the stored auth key with the entered value and runs the check under a progress dialog
	 * showing a verifying message.
	 */
	private void doSafeVerify(String safe, int eventForViewId) {
		SafeVerifyRequest request = new SafeVerifyRequest();
		request.setAuthKey(StorePrfeUtils.getText(this, "APP_AUTHKEY_CACHE"));
		request.setSafe(safe);

		Access access = new SafeVerifyAccess(request, this);
		WSCallbackSafeVerifyImpl callbackSafeVerify = new WSCallbackSafeVerifyImpl(this, eventForViewId);
		
		TaskParameter taskParameter = new TaskParameter(access, new DialogFragmentProgress(this).setMessage("验证中..."), callbackSafeVerify);
		AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
		// Registered under TAG plus a suffix, a key distinct from the plain TAG used by
		// doGetFocusInfo.
		TaskContainer.getInstance().addAndRun(TAG + "_SafeVerify", task);
	}
	
	/**
	 * Maps a tile id to its activity; any other id leaves cls null and nothing is started.
	 */
	private void passSafeVerify(int eventForViewId){
		Class<?> cls = null;
		switch (eventForViewId) {
		case R.id.view_member_center:
			cls = MemberCenterActivity.class;
			break;
		case R.id.view_activite:
			cls = ActiviteActivity.class;
			break;
		case R.id.view_finance:
			cls = FinanceActivity.class;
			break;
		}
		
		if(cls != null){
			Intent intent = new Intent(this, cls);
			startActivity(intent);
		}
	}

	/**
	 * 获取焦点页显示信息
	 */
	private void doGetFocusInfo() {
		MerchantRequest request = new MerchantRequest();
		request.setAuthKey(StorePrfeUtils.getText(NavActivity.this, "APP_AUTHKEY_CACHE"));
		Access access = new GetFocusInfoAccess(request,this);

		// No progress dialog is passed, so the dashboard refresh runs without one.
		TaskParameter taskParameter = new TaskParameter(access, null , callback);
		AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
		TaskContainer.getInstance().addAndRun(TAG, task);
	}

	/**
	 * Shared by the cached replay in initViewComponent and by every doGetFocusInfo call.
	 */
	WSCallback<FocusInfoResponse, FocusInfo> callback = new WSCallback<FocusInfoResponse, FocusInfo>(this) {

		@Override
		public void doBizSucceed(FocusInfo result) {
			// A null result clears only the focus labels; focusInfo keeps its previous value and
			// the order labels are left as they were.
			if (result != null) {
				focusInfo = result;
				ViewDataBindUtils.dataBindTextView(focusInfoLabels.values(), result);
				// Order labels are bound from the nested order details, or cleared when there are
				// none.
				if(result.getOrderDetails() != null){
				    ViewDataBindUtils.dataBindTextView(orderDetailsLabels.values(),result.getOrderDetails());
				}else{
				    ViewDataBindUtils.dataBindTextViewEmpty(orderDetailsLabels.values());
				}
			}else{
				ViewDataBindUtils.dataBindTextViewEmpty(focusInfoLabels.values());
			}
		}
		@Override
		protected void finish() {
			
		}
	};

	/**
	 * One instance per verification, carrying the tile id so the screen opened matches the tile
	 * that was tapped.
	 */
	class WSCallbackSafeVerifyImpl extends WSCallback<SafeVerifyResponse, String> {
		private final int eventForViewId;
		
		public WSCallbackSafeVerifyImpl(Context context , int eventForViewId) {
			super(context);
			this.eventForViewId = eventForViewId;
		}

		@Override
		public void doBizSucceed(String result) {
			// The flag is stored before navigating, so every later tap on any guarded tile skips
			// the prompt.
			StorePrfeUtils.putBoolean(context, "APP_SAFE_VERIFY_CACHE", true);
			passSafeVerify(eventForViewId);
		}

		@Override
		protected void finish() {
		}
	}

	/**
	 * 处理再次返回后退出
	 */
	@Override
	protected void doBack() {
		// Example: a press at 5000 ms records the time and shows the toast; a press at 5600 ms
		// gives 600 < 1000, so tasks are cancelled and the activity finishes; a press at 6200 ms
		// instead gives 1200, records a new time and shows the toast again.
		if (firsttime > 0) {
			long secondtime = System.currentTimeMillis();
			if (secondtime - firsttime < 1000) {
				firsttime = 0;

				// Running tasks are cancelled before finishing.
				TaskContainer.getInstance().removeAllAndCancel();
				
				finish();
				return;
			}
		}
		firsttime = System.currentTimeMillis();
		Toast.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 检测是否要更新版本
	 */
	private boolean checkVersion() {
		boolean hasNew = false;
		// NumberUtils.toInt yields 0 for a missing or non-numeric value, so the prompt appears
		// only when a stored number is greater than the installed version code, e.g. cached 12
		// against installed 10.
		int currentCacheVersion = NumberUtils.toInt(StorePrfeUtils.getText(this, "APP_VERSION_CACHE"));
		int currentVersion = OSUtils.getAppVersionCode(this);
		System.out.println("currentCacheVersion = " + currentCacheVersion);
		System.out.println("currentVersion = " + currentVersion);

		if (currentCacheVersion > currentVersion) {
			hasNew = true;
		} else {
			hasNew = false;
		}

		if (hasNew) {
			// 检测到有新版本 提醒到下载界面下载
			new AlertDialog.Builder(this).setTitle(R.string.new_version_prompt).setMessage("有新的版本请更新!").setPositiveButton(R.string.now_update_prompt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Removing the cached version before starting the update service keeps the
					// prompt from reappearing on the next resume unless a new value is stored.
					StorePrfeUtils.remove(NavActivity.this, "APP_VERSION_CACHE");
					AppServiceManager.startService(UpdateVersionService.class);
				}

			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			}).show();
		}

		return hasNew;
	}

}
