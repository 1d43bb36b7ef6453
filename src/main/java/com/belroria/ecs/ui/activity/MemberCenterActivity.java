/*
 * Member center screen. getFirstFragmentClass names MemberListFragment for the base class to show
 * first, and the title's right-hand action opens MemberAddActivity. Back cancels the container's
 * tasks and closes the screen.
 */
package com.belroria.ecs.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.belroria.ecs.R;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ui.fragment.MemberListFragment;

public class MemberCenterActivity extends BaseFragmentActivity {
	
	@Override
	protected void initData() {
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.member_main_center);
	}

	@Override
	protected void initViewComponent() {
		super.initViewComponent();
		changeTitle("会员中心");
		changeTitleRightClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen stays open underneath, so returning from the add form lands back
				// here.
				MemberCenterActivity.this.startActivity(new Intent(MemberCenterActivity.this, MemberAddActivity.class));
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
		return MemberListFragment.class;
	}

	@Override
	protected void doBack() {
		TaskContainer.getInstance().removeAllAndCancel();
		this.finish();
	}
}
