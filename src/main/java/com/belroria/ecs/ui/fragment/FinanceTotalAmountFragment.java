/*
 * Shows the merchant's finance summary and links to the balance flow list, the sale and bonus
 * money flows, and a withdraw screen. initViewComponent sets up the retry handler, the label map,
 * the callback and the click listeners, then calls doGetFinance. doGetFinance runs a
 * GetFinanceAccess task with the stored auth key, and WSCallbackImpl passes the Finance result to
 * doBindViewData. The last bound Finance is kept in finance and read by the withdraw listener,
 * which is attached only after a result whose withdraw amount is not "0".
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetFinanceAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.ProgressViewControler;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.ui.activity.FinanceActivity;
import com.belroria.ecs.ui.activity.FinanceMoneyFlowActivity;
import com.belroria.ecs.ui.activity.FinanceWithdrawDepositActivity;
import com.belroria.ecs.uo.vo.Finance;
import com.belroria.ecs.uo.vo.reponse.GetBaseInfoResponse;
import com.belroria.ecs.uo.vo.reponse.GetFinanceResponse;
import com.belroria.ecs.uo.vo.reponse.LoginResponse;
import com.belroria.ecs.uo.vo.request.MerchantRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import java.util.Map;

/**
 * 余额总览
 * 
 */
public class FinanceTotalAmountFragment extends BaseFragment {

	/**
	 * Set only in doBindViewData. clickWithdraw is attached only in that same method, so this is
	 * set by the time a withdraw click happens.
	 */
	private Finance finance;

	private Map<Integer, TextView> financeTotalAmountLabels;

	private WSCallback callback;

	/**
	 * Sends the withdraw amount and the bank account label to the withdraw screen in a bundle
	 * under "withdrawdepositInfo".
	 */
	private final View.OnClickListener clickWithdraw = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("money", finance.getWithdrawMoney());
			// getBlank gives "尾号" plus the stored bank account, or "-" when no stored response has
			// one.
			bundle.putString("blank", getBlank());
			Intent intent = new Intent(containerActivity, FinanceWithdrawDepositActivity.class);
			intent.putExtra("withdrawdepositInfo", bundle);
			// The activity is started from containerActivity, so the result with this request code
			// goes to the activity, not to this fragment.
			containerActivity.startActivityForResult(intent, FinanceActivity.WITHDRAWDEPOSIT_REQUEST_CODE);
		}
	};

	@Override
	protected int getRootViewId() {
		return R.layout.finance_total_amount;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViewComponent() {
		super.initViewComponent();
		// 点击重试
		progress.setErrorAfterProcess(new ProgressViewControler.ErrorAfterProcess() {

			@Override
			public void execute() {
				// A retry repeats the whole summary request with the progress view.
				doGetFinance();
			}
		});
		financeTotalAmountLabels = ViewDataBindUtils.findBindTextViews(getView());
		// Its constructor turns caching off, so each summary is fetched from the service.
		callback = this.new WSCallbackImpl(containerActivity);

		getViewById(R.id.view_balance).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				containerActivity.changeTitle("余额明细");
				// Opens the balance flow list inside the same container activity after changing
				// the title, instead of starting a new activity.
				containerActivity.addAndHideFragment(FinanceBalanceFlowFragment.class,
						FinanceTotalAmountFragment.class);
			}
		});
		getViewById(R.id.view_sale).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(containerActivity, FinanceMoneyFlowActivity.class);
				// FlowInfoFragment.initTaskParameter treats "1" as the sale flow.
				intent.putExtra(FlowInfoFragment.TARGET_KEY, "1");
				startActivity(intent);

			}
		});
		getViewById(R.id.view_bonus).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(containerActivity, FinanceMoneyFlowActivity.class);
				// Any target other than "1" makes FlowInfoFragment load the bonus flow.
				intent.putExtra(FlowInfoFragment.TARGET_KEY, "2");
				startActivity(intent);
			}
		});
		// Runs each time the view is built, so the summary is reloaded on every build.
		doGetFinance();
	}

	private void doBindViewData(Finance result) {

		if (result != null) {
			this.finance = result;
			ViewDataBindUtils.dataBindTextView(financeTotalAmountLabels.values(), result);
			// Only the exact string "0" counts as nothing to withdraw. In that case the minimum
			// amount text is shown, the arrow is hidden and the click listener is removed; any
			// other value clears the text and enables the withdraw click.
			boolean isEmpty = "0".equals(result.getWithdrawMoney());
			((TextView) getViewById(R.id.label_withdraw_info)).setText((isEmpty) ? result
					.getMinMoney() : "");
			getViewById(R.id.image_arrow).setVisibility((isEmpty) ? View.GONE : View.VISIBLE);
			// Setting null removes a listener attached by an earlier result.
			getViewById(R.id.view_withdraw).setOnClickListener((isEmpty) ? null : clickWithdraw);
		}

	}

	public void doGetFinance() {
		MerchantRequest request = new MerchantRequest();
		request.setAuthKey(StorePrfeUtils.getText(containerActivity,
				"APP_AUTHKEY_CACHE"));
		Access access = new GetFinanceAccess(request, containerActivity);
		TaskParameter taskParameter = new TaskParameter(access, progress, callback);
		AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
		TaskContainer.getInstance().addAndRun(TAG, task);
	}

	/**
	 * 获取银行卡尾号信息
	 * 
	 * @return
	 */
	private String getBlank() {
		// Looks first in the stored base-info response, then in the stored login response.
		GetBaseInfoResponse baseInfo = StorePrfeUtils.getObject(containerActivity,
				GetBaseInfoResponse.class);
		String blank = null;
		if (baseInfo != null && baseInfo.getResult() != null) {
			blank = "尾号" + baseInfo.getResult().getBankAccount();
		} else {
			LoginResponse result = StorePrfeUtils.getObject(containerActivity,
					LoginResponse.class);
			blank = (result != null && result.getResult() != null) ? "尾号"
					+ result.getResult().getBankAccount() : "-";
		}

		return blank;
	}

	// ###################################### 内部类 ###########################################

	class WSCallbackImpl extends WSCallback<GetFinanceResponse, Finance> {

		public WSCallbackImpl(Context context) {
			super(context);
			// Caching is turned off in the constructor, so every instance makes live requests.
			this.setEnableCache(false);
		}

		@Override
		protected void finish() {
		}

		@Override
		public void doBizSucceed(Finance result) {
			doBindViewData(result);
		}

	}
}
