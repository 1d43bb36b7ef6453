/*
 * Order query screen that starts on OrderListFragment, with a title action opening
 * SearchOrdersActivity. Back from the details fragment returns to the list and restores the title
 * and action; back from anywhere else closes the screen.
 */
package com.belroria.ecs.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.belroria.ecs.R;
import com.belroria.ecs.ui.fragment.OrderDetailsFragment;
import com.belroria.ecs.ui.fragment.OrderListFragment;

import org.apache.commons.lang.StringUtils;

/**
 * 订单查询的主Acitvity
 * 
 */
public class OrderMainActivity extends BaseFragmentActivity {
	/**
	 * Kept in a field so the same listener is reattached both at startup and when returning from
	 * details.
	 */
	private final View.OnClickListener titleRightClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(OrderMainActivity.this,SearchOrdersActivity.class);
			OrderMainActivity.this.startActivity(intent);
		}
	};

	@Override
	protected void initViewComponent() {
		super.initViewComponent();
		changeTitleTextAndRightClick("订单查询", titleRightClick);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.order_main);
	}

	@Override
    protected void initEnd() {
    }

	@Override
	protected void doBack() {
		// The top fragment tag is compared with the details fragment's class name to decide
		// between going back to the list and finishing.
		String currentFragmentTag = peekFragmentTagStack();
		if (StringUtils.equals(OrderDetailsFragment.class.getName(), currentFragmentTag)) { // 如果当前是详情页　返回到订单查询主页
			addAndHideFragment(OrderListFragment.class, OrderDetailsFragment.class);
			// The title and right action are reset together with the fragment switch.
			changeTitleTextAndRightClick("订单查询", titleRightClick);
		} else {// 否则直接退出
			finish();
		}
	}

	@Override
	protected Class<? extends Fragment> getFirstFragmentClass() {
		return OrderListFragment.class;
	}
}
