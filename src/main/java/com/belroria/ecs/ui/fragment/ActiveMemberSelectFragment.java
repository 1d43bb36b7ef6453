/*
 * Lets the user pick members from a paged, filterable list and hands the host activity their ids.
 * Three toggle buttons each open a popup of filter choices. Picking a choice records it in that
 * popup's adapter, relabels the button and reloads from the first page. Each load builds a request
 * from the three choices, the coupon_id argument and the current page, then runs it as a
 * background task. The callback binds the result, replacing rows on a first page and appending
 * them on later pages. Chosen rows are kept in the list adapter as 1-based row numbers, which
 * selectAll, getSelectMember and the host's select-all text all rely on.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetMembersAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.ProgressViewControler;
import com.belroria.ecs.service.PaginationService;
import com.belroria.ecs.ui.activity.ActivitePersonSelectActivity;
import com.belroria.ecs.ui.adapter.Condition1Adapter;
import com.belroria.ecs.ui.adapter.Condition2Adapter;
import com.belroria.ecs.ui.adapter.ConditionAdapter;
import com.belroria.ecs.ui.adapter.MemberCheckAdapter;
import com.belroria.ecs.ui.widget.ListPopupWindow;
import com.belroria.ecs.uo.bo.KeyValue;
import com.belroria.ecs.uo.vo.Member;
import com.belroria.ecs.uo.vo.MembersInfo;
import com.belroria.ecs.uo.vo.reponse.GetMembersResponse;
import com.belroria.ecs.uo.vo.request.GetMembersRequest;
import com.belroria.ecs.utils.json.JsonUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.google.common.collect.Lists;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 
 * 指定用户
 *
 */
public class ActiveMemberSelectFragment extends BaseFragment {


	// 服务分页
	protected final PaginationService<List<MembersInfo>> paginationService = new PaginationService<List<MembersInfo>>(200);

	/**
	 * Filter toggles for spend amount, visit count and opening time; each opens its popup when
	 * checked and is unchecked again when that popup closes.
	 */
	private CheckBox radio0;
	private CheckBox radio1;
	private CheckBox radio2;

	private PullToRefreshListView listView;
	
	// 查询条件
	private List<KeyValue> condition;
	// 会员数据
	private MembersInfo membersInfo;
	
	
	/**
	 * 消费金额
	 */
	private ConditionAdapter conditionAdapter;
	/**
	 *  消费次数
	 */
	private Condition1Adapter condition1Adapter;
	/**
	 *  开通时间
	 */
	private Condition2Adapter condition2Adapter;

	/**
	 *  请求回调对象
	 */
	protected WSCallback callback;

	/**
	 *  底部显示列表
	 */
	private MemberCheckAdapter adapter;

	/**
	 * Popups holding the amount, count and time filter choices, all anchored under the
	 * content_select view.
	 */
	private ListPopupWindow listPopupWindow1;// 列表提示
	private ListPopupWindow listPopupWindow2;// 列表提示
	private ListPopupWindow listPopupWindow3;// 列表提示
	private List<Member> memberlist;

	@Override
	protected int getRootViewId() {
		return R.layout.active_member_select;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initViewComponent() {
		super.initViewComponent();

		// After a failed load the progress view can retry; the retry asks for the same page with
		// the progress view shown, since isPull is false.
		progress.setErrorAfterProcess(new ProgressViewControler.ErrorAfterProcess() {
			@Override
			public void execute() {
				doGetMembers(false);
			}
		});

		callback = new WSCallbackImpl(containerActivity);
		// Results depend on the filters and the page, so caching is turned off for this callback.
		callback.setEnableCache(false);
		
		radio0 = getViewById(R.id.radio_btn_0);
		radio1 = getViewById(R.id.radio_btn_1);
		radio2 = getViewById(R.id.radio_btn_2);

		listView = getViewById(R.id.list_view_members);
		// BOTH allows pulling down to reload from the first page and pulling up to fetch the next
		// page, which doBindViewData advanced after the last bound result.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listView.setMode(PullToRefreshBase.Mode.BOTH);
				// Resetting first makes doBindViewData treat the reply as a first page, so it
				// replaces the rows and drops the choices.
				paginationService.restPage();
				doGetMembers(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No reset here: the page already advanced by the last bind is requested, and its
				// rows are appended.
				doGetMembers(true);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each click toggles a row in the adapter's chosen set; the click position is
				// stored as the row number, and getSelectMember subtracts one from it to reach the
				// member.
				if (!adapter.selectedMembers.contains(position)) {
					adapter.selectedMembers.add(position);
					// Once the chosen count equals the loaded rows, the host switches its
					// select-all label; for example, with 3 rows loaded and two already chosen,
					// choosing the third sends true.
					if(adapter.selectedMembers.size() == membersInfo.getMembers().size() && containerActivity instanceof ActivitePersonSelectActivity){
						((ActivitePersonSelectActivity)containerActivity).changeSelectText(true,TAG);
					}
					Log.d(TAG, "add position = " + position);
				} else {
					adapter.selectedMembers.remove(position);
					// Removing any one row after all were chosen sends false, so the host's label
					// goes back.
					if(adapter.selectedMembers.size() < membersInfo.getMembers().size() && containerActivity instanceof ActivitePersonSelectActivity){
						((ActivitePersonSelectActivity)containerActivity).changeSelectText(false,TAG);
					}
					Log.d(TAG, "remove position = " + position);
				}
				// Redraws the rows so their checkboxes follow the chosen set.
				adapter.notifyDataSetChanged();
			}
		});
		// 消费金额筛选
		listPopupWindow1 = new ListPopupWindow(getActivity());
		conditionAdapter = new ConditionAdapter(getActivity(), Lists.newArrayList(new KeyValue(1, "全部"), new KeyValue(2, "0-200"), new KeyValue(3, "200-500"), new KeyValue(4, "500及以上")));
		listPopupWindow1.setAdapter(conditionAdapter);
		listPopupWindow1.setAnchorView(getViewById(R.id.content_select));

		radio0 = getViewById(R.id.radio_btn_0);

		radio0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				System.out.println("订单类型");
				if (isChecked) {
					listPopupWindow1.show();
				}
			}
		});

		// Unchecking on dismiss lets the next tap check the button again, and only that change to
		// checked shows the popup.
		listPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				radio0.setChecked(false);
			}
		});

		// 消费次数筛选
		listPopupWindow2 = new ListPopupWindow(getActivity());
		condition1Adapter = new Condition1Adapter(getActivity(), Lists.newArrayList(new KeyValue(1, "全部"), new KeyValue(2, "0-10"), new KeyValue(3, "10-50"), new KeyValue(4, "50及以上")));
		listPopupWindow2.setAdapter(condition1Adapter);
		listPopupWindow2.setAnchorView(getViewById(R.id.content_select));

		radio1 = getViewById(R.id.radio_btn_1);

		radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					listPopupWindow2.show();
				}
			}
		});
		listPopupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 设置按钮变成不选取
				radio1.setChecked(false);
			}
		});

		// 开通时间筛选
		listPopupWindow3 = new ListPopupWindow(getActivity());
		condition2Adapter = new Condition2Adapter(getActivity(), Lists.newArrayList(new KeyValue(1, "全部"), new KeyValue(2, "最新1月内"), new KeyValue(3, "1-3月"), new KeyValue(4, "3个月及以上")));
		listPopupWindow3.setAdapter(condition2Adapter);
		listPopupWindow3.setAnchorView(getViewById(R.id.content_select));

		radio2 = getViewById(R.id.radio_btn_2);

		radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					listPopupWindow3.show();
				}
			}
		});
		listPopupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 设置按钮变成不选取
				radio2.setChecked(false);
			}
		});

		listPopupWindow1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d(TAG, "onItemClick = " + position);
				// The adapter keeps the chosen index, which getCondition later sends; the button
				// then shows the chosen label.
				conditionAdapter.changeItemChoice(position);
				radio0.setText(conditionAdapter.getItem(position).getValue());
				listPopupWindow1.dismiss();
				// A new filter choice starts again from the first page.
				triggerDownPull();
			}
		});

		listPopupWindow2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d(TAG, "onItemClick = " + position);
				condition1Adapter.changeItemChoice(position);
				radio1.setText(condition1Adapter.getItem(position).getValue());
				listPopupWindow2.dismiss();
				triggerDownPull();
			}
		});

		listPopupWindow3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d(TAG, "onItemClick = " + position);
				condition2Adapter.changeItemChoice(position);
				radio2.setText(condition2Adapter.getItem(position).getValue());
				listPopupWindow3.dismiss();
				triggerDownPull();
			}
		});

		radio0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("消费金额");
			}
		});

		radio1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("消费次数");
			}
		});

		radio2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("开通时间");
			}
		});
		// First load: the adapter is still null here, so triggerDownPull loads with the full
		// progress view.
		triggerDownPull();
	}

	/**
	 * 触发下拉刷新
	 */
	private void triggerDownPull() {
		// Resetting the page makes the reply replace the current rows and choices.
		paginationService.restPage();
		// With rows already shown, the reload uses the list's own header spinner; an empty or
		// unbound list uses the progress view instead.
		if (adapter != null && adapter.getCount() > 0) {
			// Limit the mode to the start so setRefreshing uses the top header. The served
			// pull-to-refresh 2.1.1 does not call the refresh listener from setRefreshing.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			listView.setRefreshing();
			// BOTH is put back right away so pulling up for more pages still works after this
			// reload.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			// Passing true keeps the progress view out of the task, since the header spinner
			// stands for it until the callback's finish stops it.
			doGetMembers(true);
		} else {
			doGetMembers(false);
		}
	}

	/**
	 * 选取全部
	 */
	public void selectAll(){
		Log.d(TAG,"selectAll");
		if(membersInfo != null){
			int size = CollectionUtils.isEmpty(membersInfo.getMembers())?0:membersInfo.getMembers().size();
			if(size !=0){
				// 选取所有
				for(int i=1;i<=size;i++){
					adapter.selectedMembers.add(i);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public void cancelAll(){
		Log.d(TAG, "cancelAll");
		if(membersInfo != null){
			int size = CollectionUtils.isEmpty(membersInfo.getMembers())?0:membersInfo.getMembers().size();
			// Nothing is cleared when no rows are loaded.
			if(size !=0){
				// 取消选取所有
				adapter.selectedMembers.clear();
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 请求会员数据
	 */
	private void doGetMembers(boolean isPull) {
		GetMembersRequest request = new GetMembersRequest();
		request.setCondition(getCondition());
		request.setIsMember(1);// 是否会员
		// The coupon id comes from the fragment arguments; Bundle.getInt gives 0 when the key is
		// absent.
		request.setCouponId(getArguments().getInt("coupon_id"));
		// The page only advances in doBindViewData, so a failed load asks for the same page again.
		request.setPage(paginationService.getPage());
		request.setPageSize(paginationService.getPageSize());
		doGetMembers(request,isPull);
	}

	private void doGetMembers(GetMembersRequest request,boolean isPull) {
		// The auth key is read from stored preferences on every request.
		request.setAuthKey(StorePrfeUtils.getText(containerActivity, "APP_AUTHKEY_CACHE"));
		Access access = new GetMembersAccess(request, containerActivity);
		// Pull loads pass no progress view because the list's refresh header is already showing;
		// other loads show the progress view.
		TaskParameter taskParameter = new TaskParameter(access, isPull?null:progress, callback);
		AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
		TaskContainer.getInstance().addAndRun(TAG, task);
	}

	/**
	 * 获取查询条件
	 * @return
	 */
	private String getCondition() {
		// Keys 1, 2 and 3 pair the amount, count and time filters with each adapter's chosen index
		// as text; for example, index 2 on the count filter gives key 2 with value "2". The list
		// is also kept in the condition field.
		condition = Lists.newArrayList(new KeyValue(1, conditionAdapter.getChoiceItemIndex() + ""), new KeyValue(2, condition1Adapter.getChoiceItemIndex() + ""), new KeyValue(3, condition2Adapter.getChoiceItemIndex() + ""));
		String conditionStr = JsonUtils.marshaller(condition);
		Log.d(TAG, "condition = " + conditionStr);
		return conditionStr;
	}

	/**
	 * 解析会员数据
	 * @param result
	 */
	private void doBindViewData(MembersInfo result) {
		// A null result changes neither the rows nor the page.
		if (result == null) {
			return;
		}
		if (membersInfo == null) {
			membersInfo = new MembersInfo();
		}
		// 设置会员数据
		
		if(!CollectionUtils.isEmpty(result.getMembers())){
			// The adapter keeps the list it was made with, so the rows list is made only once.
			if(membersInfo.getMembers() == null){
				List<Member> members = Lists.newArrayList();
				membersInfo.setMembers(members);
			}
			// The first page replaces the rows gathered so far, and the choices made on them;
			// later pages append to them and keep the choices.
			if (paginationService.isFirstPage()) { 
				membersInfo.getMembers().clear();
				clearSelection();
			}
			// The page advances after every non-null reply, so the next pull-up asks for the page
			// after this one.
			paginationService.increasePage();
			membersInfo.getMembers().addAll(result.getMembers());
			if(adapter == null){
				// 绑定列表数据
				adapter = new MemberCheckAdapter(containerActivity, membersInfo.getMembers());
				// The adapter is made once, on the first reply bound; later replies only notify
				// it.
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}else{
			// An empty reply to a first-page request clears the old rows and choices, so rows from
			// earlier filters do not stay on screen.
			if (paginationService.isFirstPage()) {
				membersInfo.getMembers().clear();
				clearSelection();
			}
			// The page still advances here, as it does with a non-empty reply.
			paginationService.increasePage();
			membersInfo.getMembers().addAll(result.getMembers());
			// The notice shows for any empty reply, including a pull-up past the last page.
			Toast.makeText(containerActivity, "没有匹配条件记录", Toast.LENGTH_SHORT).show();
			
			if(adapter == null){
				// 绑定列表数据
				adapter = new MemberCheckAdapter(containerActivity, membersInfo.getMembers());
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Drops the choices made on rows that a first page replaces, and the host's select-all state
	 * with them.
	 */
	private void clearSelection() {
		if (adapter != null) {
			adapter.selectedMembers.clear();
			if (containerActivity instanceof ActivitePersonSelectActivity) {
				((ActivitePersonSelectActivity)containerActivity).changeSelectText(false,TAG);
			}
		}
	}

	/**
	 * Passes successful replies to doBindViewData, and in finish ends the list's refresh spinner
	 * started by a pull or by triggerDownPull.
	 */
	class WSCallbackImpl extends WSCallback<GetMembersResponse, MembersInfo> {

		public WSCallbackImpl(Context context) {
			super(context);
		}

		@Override
		public void doBizSucceed(MembersInfo result) {
			doBindViewData(result);
		}

		@Override
		protected void finish() {
			listView.onRefreshComplete();
		}
	}
	
	public int getSelectCount(){
		// Zero before the first reply has been bound.
		return adapter == null ? 0 : adapter.selectedMembers.size();
	}
	
	/**
	 * Returns the chosen members' ids joined by commas, in the chosen set's iteration order, or an
	 * empty string when nothing is chosen.
	 */
	public String getSelectMember(){
		if(adapter == null || CollectionUtils.isEmpty(adapter.selectedMembers)){
			return "";
		}
		Iterator<Integer> iter = adapter.selectedMembers.iterator();
		List<Integer> uaids =Lists.newArrayList();
		List<Member> members = membersInfo.getMembers();
		while(iter.hasNext()){
			Integer rowNumber = iter.next();
			// Row numbers are 1-based; for chosen rows 1 and 3, the ids of the members at indexes
			// 0 and 2 are joined into two ids separated by a comma.
			uaids.add((members.get(rowNumber-1).getMemberId()));
		}
		return StringUtils.join(uaids, ",");
	}
}
