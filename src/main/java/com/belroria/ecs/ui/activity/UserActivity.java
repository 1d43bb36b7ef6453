/*
 * A fragment-hosting screen for personal information whose first fragment is UserInfoFragment.
 */
package com.belroria.ecs.ui.activity;

import android.app.Fragment;

import com.belroria.ecs.R;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ui.fragment.UserInfoFragment;

public class UserActivity extends BaseFragmentActivity{

	public UserActivity(){
		
	}
	

	@Override
	protected void initData() {
		
		
	}

	@Override
	protected void setContentView() {
		
		setContentView(R.layout.user_main);
	}

	@Override
	protected void initViewComponent() {
		super.initViewComponent(); 			
		changeTitle("个人信息");
		
	}

	@Override
	protected void setIFeature() {
		

	}

	@Override
	protected void initEnd() {
		

	}

	
	@Override
	protected Class<? extends Fragment> getFirstFragmentClass() {
		return   UserInfoFragment.class;
	}
	
	@Override
	protected void doBack() {
		
		// Empties the shared TaskContainer, cancelling its tasks with no key filter, before the
		// screen finishes.
		TaskContainer.getInstance().removeAllAndCancel();//取消不在需要处理的任务
		finish();
	}

}
