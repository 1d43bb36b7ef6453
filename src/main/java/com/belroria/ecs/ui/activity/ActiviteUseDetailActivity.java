/*
 * Shows coupon usage details as a pull-to-refresh list under three radio tabs. Pulling down shows
 * a toast and ends the refresh after one second without loading anything. Checking tab 0 fills the
 * list with eight bare Object items through a new UseAdapter, whose rows get no per-item content.
 * Checking tab 1 or 2 changes nothing.
 */
package com.belroria.ecs.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.controler.BaseRadioTabAndLabelProcess;
import com.belroria.ecs.ui.adapter.LineAndViewHolderAdapter;
import com.google.common.collect.Lists;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/***********************************************************
 * 
 *  优惠券使用情况详情页
 * 
 **********************************************************/
public class ActiviteUseDetailActivity extends BaseActivity {
	public static final String  ACTIVITE_ID_KEY = "activiteId";
	
	private PullToRefreshListView listView;
	private UseAdapter sendedAdapter;
	private UseAdapter unusedAdapter;
	private UseAdapter usedAdapter;
	private List<Object> datas;
	
	private Integer activiteId;
	
	@Override
	protected void initData() {
		// -1 when the intent carries no id.
		activiteId = getIntent().getIntExtra(ACTIVITE_ID_KEY, -1); 
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.active_use_details);
	}

	@Override
	protected void initViewComponent() {
		changeTitle("优惠券详情");
		listView = getViewById(R.id.list_view_coupon_use); 
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                Toast.makeText(ActiviteUseDetailActivity.this, "Pull Down!", Toast.LENGTH_SHORT).show();
                // The Handler posts to this thread's looper, so the refresh indicator is dismissed
                // on the UI thread after about 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	listView.onRefreshComplete();
                    }
                }, 1000);
            }
        });
		
		// Building the process wires the tab listeners; the instance itself is not kept.
		new RadioTabProcess(getViewById(R.id.view_tab_label_group)); 
	}
	
	
	
	@Override
	protected void setIFeature() {
	}
	
	@Override
	protected void initEnd() {
	}
	@Override
	protected void doBack() {
		finish();
	}
	
	
	class RadioTabProcess extends BaseRadioTabAndLabelProcess {
		public RadioTabProcess(View rootView) {
			// The label ids and radio ids are listed in matching order, one pair per tab.
			super(  rootView, 
					 new int[]{R.id.tab_lable_0,R.id.tab_lable_1,R.id.tab_lable_2}, 
					 new int[]{R.id.radio_tab_0,R.id.radio_tab_1,R.id.radio_tab_2});  
		}

		@Override
		protected void onTabOnChecked(CompoundButton buttonView, TextView tabLabel, boolean isChecked, int position) {
			if(isChecked) {
				// Only position 0 has a case, and each check builds a new list and adapter,
				// replacing the previous ones.
				switch (position) {
				case 0:
					datas = Lists.newArrayList(new Object(), new Object(), new Object(), new Object(), new Object(), new Object(), new Object(), new Object());
					sendedAdapter = new UseAdapter(ActiviteUseDetailActivity.this,datas);
					listView.setAdapter(sendedAdapter);
					break;
				}
			}
		}
		
		
	}
	
	
	class UseAdapter extends LineAndViewHolderAdapter<Object> {

		@SuppressWarnings("rawtypes")
		public UseAdapter(Context context, List objects) {
			// The two ids name the row views the adapter works with; setItemViewContent is empty,
			// so rows show only what item_send_use itself contains.
			super(context, objects, new int[]{R.id.label_member_no,R.id.label_time});
		}

		@Override
		protected void setItemViewContent(LineAndViewHolderAdapter.ViewHolder viewHolder, Object entity, int position) {}

		@Override
		protected int getViewId() {
			return R.layout.item_send_use;
		}
	}
	
	
	 
}
