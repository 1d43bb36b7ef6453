/*
 * Hosts the creation of coupon allotments for wash coupons (type 1) or maintenance coupons (any
 * other type), with the type read from the launching intent. initData runs before
 * initViewComponent in BaseActivity.onCreate, so the type and its argument Bundle are ready when
 * the first fragment is added. Two radio buttons switch between the quota and remission creation
 * fragments, and each fragment receives the same Bundle holding the type.
 */
package com.belroria.ecs.ui.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.belroria.ecs.R;
import com.belroria.ecs.ui.fragment.ActiveQuotaCreateFragment;
import com.belroria.ecs.ui.fragment.ActiveRemissionCreateFragment;

/***********************************************************
 * 
 *  活动主容器管理类: 创建 洗车,保养优惠劵
 * 
 **********************************************************/
public class ActiviteCreateActivity extends BaseFragmentActivity {
	/**
	 * Serves both as the intent extra key and as the key in the Bundle passed to the fragments.
	 */
	public static final String  ACTIVITE_TYPE_KEY = "activiteType";

	private int activiteType;
	private Bundle fragmentArgs;
 
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.active_create);
	}
	
	@Override
	protected void initViewComponent() {
		// This override does not call super.initViewComponent, so the manager is assigned here
		// before addFragment needs it.
		mFragmentManager = getFragmentManager();
		addFragment(getFirstFragmentClass(),fragmentArgs);  
		
		// Type 1 gives the wash-coupon title; 2, 0 or any other value gives the maintenance title.
		if(activiteType == 1){
		   changeTitle("洗车优惠券划拨");
		}else{
		   changeTitle("保养优惠券划拨");
		}
		
		RadioButton radioBtn0 = getViewById(R.id.radio_btn_0);
		RadioButton radioBtn1 = getViewById(R.id.radio_btn_1);
		
		// Checking a button adds its fragment with the shared args, and unchecking hides it, so
		// the pair of listeners swaps the visible form.
		radioBtn0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					addFragment(ActiveQuotaCreateFragment.class, fragmentArgs);
				} else {
					hideFragment(ActiveQuotaCreateFragment.class);
				} 
			}
		});
		
		radioBtn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					addFragment(ActiveRemissionCreateFragment.class, fragmentArgs);
				} else {
					hideFragment(ActiveRemissionCreateFragment.class);
				}  
			}
		});
		
	} 
	
	
    
	@Override
	protected void initData() {
		// A missing extra defaults to 1, which selects the wash-coupon title.
		activiteType = getIntent().getIntExtra(ACTIVITE_TYPE_KEY, 1);
		fragmentArgs = new Bundle();
		fragmentArgs.putInt(ACTIVITE_TYPE_KEY, activiteType);
	}
	
	
	@Override
	protected void initEnd() {
	}
	
	@Override
	protected void doBack() {
		finish();
	}

	@Override
	protected Class<? extends Fragment> getFirstFragmentClass() {
		return ActiveQuotaCreateFragment.class;
	}


	 
	 
	
}
