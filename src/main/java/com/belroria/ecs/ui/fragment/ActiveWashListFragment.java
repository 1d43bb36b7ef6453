/*
 * Shows a paged, pull-to-refresh list of coupons for one service type and opens the details screen
 * for a tapped row. Every onResume resets paging and reloads; pulling down restarts at the first
 * page, and pulling up asks for the next one. doGetCoupons builds the request from the pagination
 * state and runs it in the background. WSCallbackImpl hands each result to doBindViewData and ends
 * the list's refresh indicator. doBindViewData merges pages into one rows list shared with the
 * adapter and advances the page only after a non-empty result.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetCouponsAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.ProgressViewControler;
import com.belroria.ecs.service.PaginationService;
import com.belroria.ecs.ui.activity.CouPonDetailsActivity;
import com.belroria.ecs.ui.adapter.ActiveAdapter;
import com.belroria.ecs.uo.vo.Coupon;
import com.belroria.ecs.uo.vo.CouponsInfo;
import com.belroria.ecs.uo.vo.reponse.CouponsResponse;
import com.belroria.ecs.uo.vo.request.GetCouponsRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.google.common.collect.Lists;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.MessageFormat;
import java.util.List;

import org.springframework.util.CollectionUtils;

public class ActiveWashListFragment extends BaseFragment {

	/**
	 * Holds the accumulated rows; its coupons list is the same list the adapter was given.
	 */
	protected CouponsInfo couponInfo;
	protected PullToRefreshListView listView;
	protected WSCallback callback;
	protected ActiveAdapter activeAdapter;
	/**
	 * Tracks the page to request next; doBindViewData increases it, and pulls down and resumes
	 * reset it.
	 */
	protected final PaginationService<List<Coupon>> paginationService = new PaginationService<List<Coupon>>();
	
	protected Integer serviceType;

	@Override
	protected int getRootViewId() {
		return R.layout.active_list;
	}
	
	@Override
	protected void initData() {
		// The argument key is the runtime class name, so each subclass reads its own key; the
		// value is 1 when the key is absent.
		serviceType = getArguments().getInt(getClass().getName(),1);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The list is refetched from the first page every time the fragment returns to the front.
		triggerDownPull();
	}
	
	@Override
	protected void initViewComponent() {
		// super.initViewComponent must run first because it creates progress, which is used next.
		super.initViewComponent();
		progress.setErrorAfterProcess(new ProgressViewControler.ErrorAfterProcess() {
			@Override
			public void execute() {
				// Retrying after an error shows the full progress view again.
				doGetCoupons(false);
			}
		});
		callback = new WSCallbackImpl(containerActivity);
		listView = getViewById(R.id.list_view_actives);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// listview监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listView.setMode(PullToRefreshBase.Mode.BOTH);
				// Resetting the page makes the result count as the first page, so it replaces the
				// rows.
				paginationService.restPage();
				doGetCoupons(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page is not reset, so this requests the page after the last non-empty one.
				doGetCoupons(true);
			}
		});

		// listView item点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions count a leading header row of the pull-to-refresh list, so position 1
				// maps to the first coupon.
				Coupon coup = couponInfo.getCoupons().get(position - 1);
				int couponId = coup.getCouponId();
				Bundle bundle = new Bundle();
				bundle.putInt("couponid", couponId);
				Intent intent = new Intent(getActivity(),
						CouPonDetailsActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
				
	}

	private void triggerDownPull() {
		paginationService.restPage();
		// With rows already shown, the reload uses the list's own refresh header; with none yet,
		// it uses the full progress view.
		if(activeAdapter!=null && activeAdapter.getCount()>0){
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			listView.setRefreshing();
			// The served pull-to-refresh 2.1.1 does not call the refresh listener from setRefreshing.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			doGetCoupons(true);
		}else{
			doGetCoupons(false);
		}
	}
	
	private void doBindViewData(CouponsInfo result) {
		final String expiryTimeFormat = "有效期至:{0}";
		if (result != null) {
			if (couponInfo == null) {
				couponInfo = new CouponsInfo();
			}
			// An empty later page returns early, so the page number stays put and the rows and
			// adapter are left as they were. An empty first page clears the rows.
			if (!CollectionUtils.isEmpty(result.getCoupons())) {
				// The adapter keeps the list it was made with, so the rows list is made only once.
				if (couponInfo.getCoupons() == null) {
					List<Coupon> coupons = Lists.newArrayList();
					couponInfo.setCoupons(coupons);
				}
				if (paginationService.isFirstPage()) {
					couponInfo.getCoupons().clear();
				}
				// Starting at the first page, a non-empty result clears the rows, adds the new
				// ones and moves paging on, so the next pull up asks for the following page.
				paginationService.increasePage();
				for (Coupon coupon : result.getCoupons()) {
					// Each expiry time is rewritten into display text before the rows are stored.
					coupon.setExpiryTime(MessageFormat.format(expiryTimeFormat, coupon.getExpiryTime()));
				}
				couponInfo.getCoupons().addAll(result.getCoupons());
			} else if (paginationService.isFirstPage() && activeAdapter != null) {
				// The coupons list is non-null here because the adapter is created only after that
				// list exists.
				couponInfo.getCoupons().clear();
			} else {
				return;
			}
			// The first data creates the adapter over the shared rows list; later results only
			// notify it.
			if (activeAdapter == null) {
				activeAdapter = new ActiveAdapter(containerActivity,couponInfo.getCoupons());
				listView.setAdapter(activeAdapter);
			} else {
				activeAdapter.notifyDataSetChanged();
			}
		}
	}

	class WSCallbackImpl extends WSCallback<CouponsResponse, CouponsInfo> {

		public WSCallbackImpl(Context context) {
			super(context);
		}

		@Override
		public void doBizSucceed(CouponsInfo result) {
			doBindViewData(result);
		}

		@Override
		protected void finish() {
			// Ends the pull indicator whenever the call ends.
			listView.onRefreshComplete();
		}
	}

	/**
	 * Builds the request for the current page from paginationService; the page number moves on
	 * only when a non-empty result is bound.
	 */
	public void doGetCoupons(boolean isPull) {
		GetCouponsRequest request = new GetCouponsRequest();
		request.setServiceType(serviceType);
		request.setAuthKey(StorePrfeUtils.getText(containerActivity,"APP_AUTHKEY_CACHE"));
		request.setPage(paginationService.getPage());
		request.setPageSize(paginationService.getPageSize());
		doGetCoupons(request,isPull);
	}
	
	private void doGetCoupons(GetCouponsRequest request,boolean isPull) {
		Access access = new GetCouponsAccess(request, containerActivity);
		// When isPull is true, no progress view is passed, which leaves the list's pull indicator
		// as the only feedback.
		TaskParameter parameter = new TaskParameter(access, !isPull?progress:null, callback);
		AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(parameter);
		TaskContainer.getInstance().addAndRun(TAG, task);
	}
	
	
}
