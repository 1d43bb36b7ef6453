/*
 * Hosts the activity-promotion screens in a fragment container that opens on ActiveNavFragment
 * under the title "活动推广". Back handling pops the fragment tag stack and chooses by the popped tag.
 * An empty stack or the nav fragment closes the activity. Leaving either list fragment restores
 * the title, hides the right button and calls addAndHideFragment with the nav fragment and the
 * list being left.
 */
package com.belroria.ecs.ui.activity;

import android.app.Fragment;

import com.belroria.ecs.R;
import com.belroria.ecs.ui.fragment.ActiveMaintainListFragment;
import com.belroria.ecs.ui.fragment.ActiveNavFragment;
import com.belroria.ecs.ui.fragment.ActiveWashListFragment;

import org.apache.commons.codec.binary.StringUtils;

/***********************************************************
 * 
 * 活动推广容器管理
 * 
 **********************************************************/
public class ActiviteActivity extends BaseFragmentActivity {
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activte_nav_main);
	}
	
	@Override
	protected void initViewComponent() {
		super.initViewComponent();
		changeTitle("活动推广");
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void initEnd() {
	}
	
	@Override
	protected void setIFeature() {
	}

	@Override
	protected Class<? extends Fragment> getFirstFragmentClass() {
		return ActiveNavFragment.class; 
	}

	@Override
	protected void doBack() {
		// A tag that matches none of the branches leaves the activity and its title unchanged.
		String fragmentTag = popFragmentTagStack();

		if (fragmentTag == null) {
			finish();
		} else if (StringUtils.equals(fragmentTag,ActiveNavFragment.class.getName())) {
			finish();
		} else if (StringUtils.equals(fragmentTag,ActiveWashListFragment.class.getName())) {
			// A null listener makes changeTitleRightClick set btn_add to GONE, so the list
			// screen's right button disappears.
			changeTitleTextAndRightClick("活动推广", null);
			addAndHideFragment(ActiveNavFragment.class, ActiveWashListFragment.class);
		}else if(StringUtils.equals(fragmentTag,ActiveMaintainListFragment.class.getName())) {
			changeTitleTextAndRightClick("活动推广", null);
			addAndHideFragment(ActiveNavFragment.class, ActiveMaintainListFragment.class);
		}
	}

	 
	
}
