/*
 * Shows a paged list of balance flow rows and a total amount, loaded from a web service and driven
 * by pull-to-refresh. initViewComponent sets up the retry handler, the callback and the list's
 * refresh listener, then triggerDownPull starts the first load. doGetFinancialBalance builds a
 * request from the shared paginationService page and the stored auth key, and runs it as an async
 * task under TAG. WSCallbackImpl passes each result to doBindViewData, which replaces or appends
 * rows, and ends the refresh animation in finish. The page counter is shared state: a pull-down
 * resets it, a pull-up reuses it, and only a non-empty result advances it.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetFinancialBalanceFlowAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.ProgressViewControler;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.service.PaginationService;
import com.belroria.ecs.ui.adapter.BalanceFlowAdapter;
import com.belroria.ecs.uo.vo.BalanceFlow;
import com.belroria.ecs.uo.vo.BalanceFlowInfo;
import com.belroria.ecs.uo.vo.reponse.GetFinancialBalanceFlowResponse;
import com.belroria.ecs.uo.vo.request.GetFinancialBalanceFlowRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.google.common.collect.Lists;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * 交易流水
 * 
 */
public class FinanceBalanceFlowFragment extends BaseFragment {

	/**
	 * 当前分页服务
	 */
	private final PaginationService<List<BalanceFlow>> paginationService = new PaginationService<List<BalanceFlow>>();

	/**
	 * 余额明细
	 */
	private BalanceFlowInfo balanceFlowInfo;

	/**
	 * 适配器
	 */
	private BalanceFlowAdapter balanceFlowAdapter;

	/**
	 * 标题列表
	 */
	private Map<Integer, TextView> statisticsLabels;

	/**
	 * Created once in initViewComponent and shared by every page request, whether it comes from
	 * the first load, a pull or a retry.
	 */
	private WSCallback callback;

	private PullToRefreshListView listView;

	@Override
	protected void initData() {

	}

	@Override
	protected void initViewComponent() {
		super.initViewComponent();
		// 点击重试
		progress.setErrorAfterProcess(new ProgressViewControler.ErrorAfterProcess() {

			@Override
			public void execute() {
				// Passing false shows the full progress view again while the retried request runs.
				doGetFinancialBalance(false);
			}
		});
		// An inner-class instance, so its callbacks can reach listView and doBindViewData.
		callback = this.new WSCallbackImpl(containerActivity);
		callback.setEnableCache(false);
		// These labels are filled from balanceFlowInfo at the end of each doBindViewData.
		statisticsLabels = ViewDataBindUtils.findBindTextViews(getView());
		listView = getViewById(R.id.list_view_balance_flows);
		// A view built again for this fragment shows the rows it holds until they are reloaded.
		if (balanceFlowAdapter != null) {
			listView.setAdapter(balanceFlowAdapter);
		}
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Keeps both directions enabled after a pull-down, so a later pull-up can still
				// load more rows.
				listView.setMode(PullToRefreshBase.Mode.BOTH);
				// Going back to the first page makes doBindViewData clear the old rows when this
				// result arrives.
				paginationService.restPage();
				doGetFinancialBalance(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No reset here, so the page that doBindViewData advanced to is requested and its
				// rows are appended.
				doGetFinancialBalance(true);
			}
		});
		// Runs each time the view is built, so returning to this fragment reloads from the first
		// page.
		triggerDownPull();
	}

	/**
	 * 获取余额明细
	 * 
	 * @param isPull
	 */
	private void doGetFinancialBalance(boolean isPull) {
		GetFinancialBalanceFlowRequest request = new GetFinancialBalanceFlowRequest();
		request.setAuthKey(StorePrfeUtils.getText(containerActivity,
				"APP_AUTHKEY_CACHE"));
		request.setPage(paginationService.getPage());
		request.setPageSize(paginationService.getPageSize());
		Access access = new GetFinancialBalanceFlowAccess(request, containerActivity);
		// A pull passes no progress view, so only the pull header shows loading; the first load
		// and a retry use the progress view with its retry handler.
		TaskParameter taskParameter = new TaskParameter(access, !isPull ? progress : null, callback);
		AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
		TaskContainer.getInstance().addAndRun(TAG, task);

	}

	/**
	 * 触发下拉
	 */
	private void triggerDownPull() {
		paginationService.restPage();
		// With no rows yet, the full progress view is used; with rows, they stay visible under the
		// pull-down spinner.
		if (balanceFlowAdapter == null || balanceFlowAdapter.getCount() <= 0) {
			doGetFinancialBalance(false);
		} else {
			// Narrowing the mode to pull-from-start makes setRefreshing show the pull-down header.
			// The served pull-to-refresh 2.1.1 does not call the refresh listener from setRefreshing.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			listView.setRefreshing();
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			doGetFinancialBalance(true);
		}
	}

	@Override
	protected int getRootViewId() {
		return R.layout.financial_balance_flow;
	}

	/**
	 * 绑定数据
	 * 
	 * @param result
	 */
	private void doBindViewData(BalanceFlowInfo result) {
		// A null result leaves the rows, the page and the total unchanged.
		if (result == null) {
			return;
		}
		if (balanceFlowInfo == null) {
			balanceFlowInfo = new BalanceFlowInfo();
		}
		// 给总额赋值
		balanceFlowInfo.setTotalAmount(result.getTotalAmount());
		// 当前集合不为空，执行以下操作;当前分页的列表集合的数据,如果是第一页清空数据更新，否则继续添加
		if (!CollectionUtils.isEmpty(result.getBalanceFlows())) {
			if (balanceFlowInfo.getBalanceFlows() == null) {
				List<BalanceFlow> balanceFlows = Lists.newArrayList();
				balanceFlowInfo.setBalanceFlows(balanceFlows);
			}

			// isFirstPage is checked before increasePage. For example, after a reset a result of
			// 10 rows clears the list, adds the 10 and moves to the second page; the next pull-up
			// then requests the second page and appends to the list.
			if (paginationService.isFirstPage()) {
				balanceFlowInfo.getBalanceFlows().clear();
			}
			// 当前所在的页面加1
			paginationService.increasePage();
			// 添加当前分页的数据，并通知adapter刷新数据
			balanceFlowInfo.getBalanceFlows().addAll(result.getBalanceFlows());
			// The adapter wraps balanceFlowInfo's own list, so later pages only change that list
			// and call notifyDataSetChanged.
			if (balanceFlowAdapter == null) {
				balanceFlowAdapter = new BalanceFlowAdapter(containerActivity,
						balanceFlowInfo.getBalanceFlows());
				listView.setAdapter(balanceFlowAdapter);
			} else {
				balanceFlowAdapter.notifyDataSetChanged();
			}
		} else if (paginationService.isFirstPage() && balanceFlowAdapter != null) {
			// An empty first page, as after a pull-down, leaves none of the old rows.
			balanceFlowInfo.getBalanceFlows().clear();
			balanceFlowAdapter.notifyDataSetChanged();
		}

		// Runs even when no rows came back, so the total is still updated. An empty page after the
		// first does not advance the page, so the next pull-up asks for the same page again.
		ViewDataBindUtils.dataBindTextView(statisticsLabels.values(), balanceFlowInfo);
	}

	// ###################################### 内部类 ###########################################

	class WSCallbackImpl extends WSCallback<GetFinancialBalanceFlowResponse, BalanceFlowInfo> {

		public WSCallbackImpl(Context context) {
			super(context);
		}

		@Override
		protected void finish() {
			// Ends the pull animation started by a pull or by setRefreshing in triggerDownPull.
			listView.onRefreshComplete();
		}

		@Override
		public void doBizSucceed(BalanceFlowInfo result) {
			doBindViewData(result);
		}
	}
}
