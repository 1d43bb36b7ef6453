/*
 * Account management screen that starts on the total amount fragment and can switch to the balance
 * flow fragment. Back pops the tag stack to choose between closing and going back to the totals. A
 * successful withdrawal result refreshes the totals.
 */
package com.belroria.ecs.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.util.Log;

import com.belroria.ecs.R;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ui.fragment.FinanceBalanceFlowFragment;
import com.belroria.ecs.ui.fragment.FinanceTotalAmountFragment;

import org.apache.commons.codec.binary.StringUtils;

/**
 * 账户管理模块.
 */
public class FinanceActivity extends BaseFragmentActivity {

	/**
	 * Request code matched in onActivityResult; it must equal the code used when the withdrawal
	 * screen is started for a result.
	 */
	public static final int WITHDRAWDEPOSIT_REQUEST_CODE = 1000;

	@Override
	protected void initData() {
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.finance_main);
	}

	@Override
	protected void initViewComponent() {
		super.initViewComponent();
		changeTitle("账户管理");
	}

	@Override
	protected void setIFeature() {

	}

	@Override
	protected void initEnd() {

	}

	@Override
	protected Class<? extends Fragment> getFirstFragmentClass() {
		return FinanceTotalAmountFragment.class;
	}

	@Override
	protected void doBack() {
		// The pop already drops the flow tag, so after addAndHideFragment the totals tag is on top
		// and the next back closes the screen. A tag of any other fragment is popped and nothing
		// else happens.
		String fragmentTag = popFragmentTagStack();
		if (fragmentTag == null) {
			TaskContainer.getInstance().removeAllAndCancel();
			finish();
		} else if (StringUtils.equals(fragmentTag, FinanceTotalAmountFragment.class.getName())) {
			TaskContainer.getInstance().removeAllAndCancel();
			finish();
		} else if (StringUtils.equals(fragmentTag, FinanceBalanceFlowFragment.class.getName())) {
			changeTitle("账户管理");
			addAndHideFragment(FinanceTotalAmountFragment.class, FinanceBalanceFlowFragment.class);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v(TAG, "onActivityResult... resultCode = " + resultCode + " requestCode = " + requestCode);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case WITHDRAWDEPOSIT_REQUEST_CODE:
					// Runs only on RESULT_OK. The totals reload their data and the flow fragment
					// is removed; if that fragment is not found, only its tag is dropped.
					Fragment fragment = mFragmentManager.findFragmentByTag(FinanceTotalAmountFragment.class.getName());
					if (fragment != null && fragment instanceof FinanceTotalAmountFragment) {
						((FinanceTotalAmountFragment) fragment).doGetFinance();
						removeFragment(FinanceBalanceFlowFragment.class);
					}
					break;
			}

		}
	}
}
