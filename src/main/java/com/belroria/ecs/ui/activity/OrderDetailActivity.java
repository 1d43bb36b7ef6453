/*
 * Hosts OrderDetailsFragment for one order: initData reads the int orderId extra (0 when absent)
 * and sets the title, and initViewComponent passes that id to the fragment in a bundle.
 */
package com.belroria.ecs.ui.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.belroria.ecs.R;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ui.fragment.OrderDetailsFragment;

/**
 * 订单详情入口
 * 
 */
public class OrderDetailActivity extends BaseFragmentActivity {
	private int orderId;

	@Override
	protected Class<? extends Fragment> getFirstFragmentClass() {
		return OrderDetailsFragment.class;
	}

	@Override
	protected void initViewComponent() {
		mFragmentManager = getFragmentManager();
		Bundle bundle = new Bundle();
		bundle.putInt("orderId", orderId);
		// The bundle carries whatever orderId holds now, so initData must already have set it.
		addFragment(getFirstFragmentClass(), bundle);
		
	}

	@Override
	protected void initData() {
		orderId = getIntent().getIntExtra("orderId", 0);
		changeTitle("订单详情");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.order_main_detail);
	}

	@Override
    protected void initEnd() {
    }

	@Override
	protected void doBack() {
		// Leaving cancels all registered tasks before the activity finishes.
		TaskContainer.getInstance().removeAllAndCancel();
		finish();
	}

}
