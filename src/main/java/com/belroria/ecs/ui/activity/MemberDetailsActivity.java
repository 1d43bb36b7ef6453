/*
 * Shows one member across three fragments switched by radio buttons. initData copies the member
 * JSON string from the intent extra named after the Member class into one shared bundle. Each
 * button adds its fragment with that bundle when checked and hides it when unchecked. The bundle
 * must therefore be filled before initViewComponent adds the first fragment.
 */
package com.belroria.ecs.ui.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;

import com.belroria.ecs.R;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ui.fragment.MemberCouponUseFragment;
import com.belroria.ecs.ui.fragment.MemberDetailsFragment;
import com.belroria.ecs.ui.fragment.MemberExpenseFragment;
import com.belroria.ecs.uo.vo.Member;

public class MemberDetailsActivity extends BaseFragmentActivity {
	/**
	 * Shared by all three fragments, which all receive the member JSON under the same key.
	 */
	private Bundle bundle = new Bundle();
	
	@Override
	protected void initData() {
		// getStringExtra yields null when the extra is absent, and that null is then stored in the
		// bundle unchanged.
		String memberJson = getIntent().getStringExtra(Member.class.getName());
		
		bundle.putString(Member.class.getName(), memberJson);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.member_main_details);
	}

	@Override
	protected void initViewComponent() {
		// The fragment manager is assigned here because addFragment is called on the very next
		// line.
		mFragmentManager = getFragmentManager();
		// The details fragment is added up front, before any button changes state, matching
		// getFirstFragmentClass.
		addFragment(MemberDetailsFragment.class, bundle);
		
		changeTitle("会员详情");
		
		RadioButton radioBtn0 = getViewById(R.id.radio_btn_0);
		RadioButton radioBtn1 = getViewById(R.id.radio_btn_1);
		RadioButton radioBtn2 = getViewById(R.id.radio_btn_2);
		
		radioBtn0.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				if (isChecked) {
					addFragment(MemberDetailsFragment.class, bundle);
				} else {
					hideFragment(MemberDetailsFragment.class);
				}
			}
		});
		radioBtn1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				if (isChecked) {
					addFragment(MemberExpenseFragment.class,  bundle);
				} else {
					hideFragment(MemberExpenseFragment.class);
				}
			}
		});
		radioBtn2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				if (isChecked) {
					addFragment(MemberCouponUseFragment.class, bundle);
				} else {
					hideFragment(MemberCouponUseFragment.class);
				}
			}
		});
	}
	
	@Override
	protected void setIFeature() {
		
	}

	@Override
	protected void initEnd() {

	}

	@Override
	protected Class<? extends Fragment> getFirstFragmentClass() {
		return MemberDetailsFragment.class;
	}

	@Override
	protected void doBack() {
		TaskContainer.getInstance().removeAllAndCancel();
		this.finish();
	}
}
