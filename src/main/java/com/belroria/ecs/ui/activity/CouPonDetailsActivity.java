/*
 * Coupon details screen that hosts one CouponUseFragment and hands it the coupon id from the
 * launching intent. Back cancels all queued tasks and closes.
 */
package com.belroria.ecs.ui.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.belroria.ecs.R;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ui.fragment.CouponUseFragment;

public class CouPonDetailsActivity extends BaseFragmentActivity {
	private Bundle bundle = new Bundle();

	@Override
	protected void initData() {
		Bundle extras = getIntent().getExtras();
		bundle.putInt("couponid", extras.getInt("couponid"));
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.coupon_main_details);
	}

	@Override
	protected void initViewComponent() {
		// The base setup is not called, so the manager is set here, because addFragment needs it.
		// The bundle from initData carries couponid, which reads as 0 when the extra is missing.
		mFragmentManager = getFragmentManager();
		addFragment(CouponUseFragment.class, bundle);
		changeTitle("优惠券详情");
	}

	@Override
	protected void setIFeature() {

	}

	@Override
	protected void initEnd() {

	}

	@Override
	protected Class<? extends Fragment> getFirstFragmentClass() {
		return CouponUseFragment.class;
	}

	@Override
	protected void doBack() {
		TaskContainer.getInstance().removeAllAndCancel();
		finish();
	}
}
