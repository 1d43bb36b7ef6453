/*
 * Shows a menu of two coupon kinds, car wash and maintenance. Tapping a tile adds the matching
 * list fragment in place of this one and passes it a type number (1 for wash, 2 for maintenance)
 * under that fragment's class name. It also retitles the host and gives it a right button, which
 * opens the create screen with the same type as activiteType.
 */
package com.belroria.ecs.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belroria.ecs.R;
import com.belroria.ecs.ui.activity.ActiviteCreateActivity;

public class ActiveNavFragment extends BaseFragment {
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	protected int getRootViewId() {
		return R.layout.active_nav;
	}
	
	@Override
	protected void initData() {
	}
	
	@Override
	protected void initViewComponent() {
		getViewById(R.id.view_type_wash).setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt(ActiveWashListFragment.class.getName(), 1);
				// Each tile builds its own right-button listener, bound to that tile's view id.
				containerActivity.changeTitleTextAndRightClick("洗车券管理",getRightBtnClickListener(v.getId()));
				containerActivity.addAndHideFragment(ActiveWashListFragment.class,bundle,ActiveNavFragment.class);
				
			}
			
		});
		getViewById(R.id.view_type_maintain).setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt(ActiveMaintainListFragment.class.getName(), 2);
				containerActivity.changeTitleTextAndRightClick("保养券管理",getRightBtnClickListener(v.getId()));
				containerActivity.addAndHideFragment(ActiveMaintainListFragment.class,bundle,ActiveNavFragment.class);
			}
			
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 设置右边点击事件
	 * @param touchId
	 * @return
	 */
	private View.OnClickListener getRightBtnClickListener(final int touchId) {
		View.OnClickListener rightBtnClickListener = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActiviteCreateActivity.class);
				// touchId is fixed per tile; the wash tile gives 1, and any other id, here the
				// maintenance tile, gives 2.
				intent.putExtra("activiteType", touchId == R.id.view_type_wash ? 1 : 2);
				startActivity(intent);
			}
		};
		return rightBtnClickListener;
	}
}
