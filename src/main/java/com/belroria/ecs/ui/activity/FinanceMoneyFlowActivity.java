/*
 * Hosts one FlowInfoFragment for money flow details, passes it the TARGET extra, and lets that
 * fragment handle back first.
 */
package com.belroria.ecs.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.belroria.ecs.R;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ui.fragment.FlowInfoFragment;

public class FinanceMoneyFlowActivity extends BaseFragmentActivity {

	private String target = "";

	@Override
	protected void initData() {
		Intent intent = getIntent();
		target = intent.getStringExtra("TARGET");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.finance_main);
	}

	@Override
	protected void initViewComponent() {
		mFragmentManager = getFragmentManager();
		Bundle bundle = new Bundle();
		bundle.putString("TARGET", target);
		addFragment(getFirstFragmentClass(), bundle);
		// TARGET "1" selects the sales title; any other value, including null when the extra is
		// absent, selects the profit-sharing title.
		if ("1".equals(target)) {
			changeTitle("销售明细");
		} else {
			changeTitle("分润明细");
		}
	}

	@Override
	protected void setIFeature() {
	}

	@Override
	protected void initEnd() {
	}

	@Override
	protected Class<? extends Fragment> getFirstFragmentClass() {
		return FlowInfoFragment.class;
	}

	@Override
	protected void doBack() {

		FlowInfoFragment flowInfoFragment = (FlowInfoFragment) getFragmentByTag(getFirstFragmentClass());

		// The fragment handles back first. The screen cancels tasks and closes only when
		// backListViewAdapter returns true or the fragment is not found; a false return keeps it
		// open.
		if (flowInfoFragment == null || flowInfoFragment.backListViewAdapter()) {
			TaskContainer.getInstance().removeAllAndCancel();
			finish();
		}
	}
}
