/*
 * Shows the result of a recharge from a bundle passed under RECHARGE_OK_INFO_KEY. All bindable
 * TextViews in the window are collected, filled from the bundle, and the money label is then
 * overwritten with a success sentence.
 */
package com.belroria.ecs.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.controler.ViewDataBindUtils;

import java.util.Map;

/**
 * 充值结果
 * 
 */
public class RechargeOKActivity extends BaseActivity {

	public static final String RECHARGE_OK_INFO_KEY = "rechargeOKInfo";
	private Bundle rechargeBundle;
	private Map<Integer, TextView> rechargeLabels;

	@Override
	protected void setIFeature() {
	}

	@Override
	protected void initData() {
		rechargeBundle = getIntent().getBundleExtra(RECHARGE_OK_INFO_KEY);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.recharge_ok);
	}

	@Override
	protected void initViewComponent() {
		changeTitle("代充订单");
		// Scans the whole window root, so every bindable TextView in the layout is collected,
		// keyed by view id.
		rechargeLabels = ViewDataBindUtils.findBindTextViews(getWindow().getDecorView().getRootView());
		// Without a bundle the labels keep their layout text.
		if (rechargeBundle != null) {
			ViewDataBindUtils.dataBundleBindTextView(rechargeLabels.values(), rechargeBundle);
			// Runs after the bundle binding so this sentence wins; e.g. money "50" shows 充值50元成功.
			rechargeLabels.get(R.id.label_money).setText("充值" + rechargeBundle.getString("money") + "元成功");
		}
	}

	@Override
	protected void initEnd() {
	}

	@Override
	protected void doBack() {
		TaskContainer.getInstance().removeAllAndCancel();
		finish();
	}

}
