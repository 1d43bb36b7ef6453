/*
 * Order management menu with two entries: order query opens OrderMainActivity and evaluation query
 * opens CommentListDActivity. Back simply finishes, without cancelling tasks as the other screens
 * here do.
 */
package com.belroria.ecs.ui.activity;

import android.content.Intent;
import android.view.View;

import com.belroria.ecs.R;

/**
 * 
 * 订单管理
 */
public class OrderNavActivity extends BaseActivity {

	@Override
	protected void setIFeature() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.order_nav);
	}

	@Override
	protected void initViewComponent() {
		changeTitle("订单管理");
		// Each entry only starts its activity; this screen stays on the stack underneath.
		getViewById(R.id.view_order_query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderNavActivity.this, OrderMainActivity.class);
				OrderNavActivity.this.startActivity(intent);
			}
		});

		getViewById(R.id.view_evaluate_query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderNavActivity.this, CommentListDActivity.class);
				OrderNavActivity.this.startActivity(intent);
			}
		});

	}

	@Override
	protected void initEnd() {
	}

	@Override
	protected void doBack() {
		finish();
	}

}
