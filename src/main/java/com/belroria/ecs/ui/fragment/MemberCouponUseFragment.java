/*
 * Shows a member's coupons in two pull-to-refresh lists, used and unused, of which a radio tab
 * shows one at a time, plus labels bound to the used and unused amounts. Both lists share one
 * pagination service and one callback. A pull or the initial load builds a request with the stored
 * auth key, member id and current page, and runs it as a task under TAG. The callback's
 * doBizSucceed hands the reply to doBindViewData, which merges both coupon lists into
 * memberCouponUseStatus and refreshes both adapters. The callback's finish ends the refresh state
 * of both lists.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetMemberCouponUseStatusAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.BaseRadioTabAndLabelProcess;
import com.belroria.ecs.controler.ProgressViewControler;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.service.PaginationService;
import com.belroria.ecs.ui.adapter.CouponUseAdapter;
import com.belroria.ecs.uo.vo.Expense;
import com.belroria.ecs.uo.vo.Member;
import com.belroria.ecs.uo.vo.MemberCouponUseStatus;
import com.belroria.ecs.uo.vo.reponse.GetMemberCouponUseStatusResponse;
import com.belroria.ecs.uo.vo.request.GetMemberExpAndCouRequest;
import com.belroria.ecs.utils.json.JsonUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class MemberCouponUseFragment extends BaseFragment {


    /**
     * Parsed from the fragment arguments; when it is null, requests go out with the member id left
     * unset.
     */
    private Member member; //用戶信息组件
    private WSCallback callback;
    /**
     * Text views found in the root view and keyed by Integer; after each non-null reply their
     * values are bound from memberCouponUseStatus, which holds the used and unused amounts.
     */
    private Map<Integer, TextView> statisticsLabels; //数据绑定标签集合
    //分页服务
    private final PaginationService<List<Expense>> paginationService = new PaginationService<List<Expense>>();
    /**
     * Both lists are paged by the single paginationService above. Pulling up on either list asks
     * for the next page of both coupon kinds, and pulling down on either resets paging to the
     * first page.
     */
    private PullToRefreshListView usedListView;
    private PullToRefreshListView unusedListView;
    /**
     * Built over new empty lists in initViewComponent; doBindViewData adopts the lists from their
     * getDatas, so merged rows go into the lists each adapter reports.
     */
    private CouponUseAdapter couponUsedAdapter;
    private CouponUseAdapter couponUnusedAdapter;
    private RadioTabProcess radioTabProcess;
    /**
     * Created on the first non-null reply and kept across pages; each reply overwrites its
     * amounts, and its two coupon lists are the ones taken from the adapters.
     */
    private MemberCouponUseStatus memberCouponUseStatus; //会员优惠券状态信息

    @Override
    protected int getRootViewId() {
        return R.layout.member_coupon_use;
    }

    /**
     * Reads the member JSON stored in the arguments under Member's class name; an absent entry
     * passes an empty string to the unmarshaller.
     */
    @Override
    protected void initData() {
        //获取传递的会员信息
        member = JsonUtils.unmarshaller(this.getArguments().getString(Member.class.getName(), ""), Member.class);
    }


    @Override
    protected void initViewComponent() {
        super.initViewComponent();

        usedListView = (PullToRefreshListView) this.getViewById(R.id.list_view_coupon_use_0);
        unusedListView = (PullToRefreshListView) this.getViewById(R.id.list_view_coupon_use_1);

        //设置错误提示
        progress.setErrorAfterProcess(new ProgressViewControler.ErrorAfterProcess() {
            // After a failed load, the progress view's error handler reloads the current page with
            // the progress view shown again.
            @Override
            public void execute() {
                doGetMemberCouponUseStatus(false);
            }
        });


        // One callback serves every request from this fragment, pulls and progress-view loads
        // alike.
        callback = new WSCallbackImpl(containerActivity);
        //关闭远端缓存
        callback.setEnableCache(false);

        statisticsLabels = ViewDataBindUtils.findBindTextViews(this.getView());

        //初始化PullToRefresh
        //设置上下拉两种刷新方式
        usedListView.setMode(PullToRefreshBase.Mode.BOTH);

        //定义刷新事件
        usedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down restores BOTH, which triggerDownPull may have narrowed to PULL_FROM_START.
            // It also resets paging, so the reply counts as page one and replaces both lists.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新事件
                usedListView.setMode(PullToRefreshBase.Mode.BOTH);
                //重置分页插件
                paginationService.restPage();
                //取消进度对话框
                doGetMemberCouponUseStatus(true);
            }

            // Pull-up asks for the current page index. That index advances only after a reply
            // carrying at least one coupon, so after an empty reply the same page is asked for
            // again.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉更多事件
                doGetMemberCouponUseStatus(true);
            }
        });

        //设置上下拉两种刷新方式
        unusedListView.setMode(PullToRefreshBase.Mode.BOTH);

        //定义刷新事件
        unusedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Same handlers as the used list, since both lists page through one service and the
            // callback's finish ends the refresh of both.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                unusedListView.setMode(PullToRefreshBase.Mode.BOTH);
                paginationService.restPage();
                doGetMemberCouponUseStatus(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                doGetMemberCouponUseStatus(true);

            }
        });


        //初始化适配器
        couponUsedAdapter = new CouponUseAdapter(containerActivity, new ArrayList<>());
        // Each list gets its own adapter; both start over new empty lists that doBindViewData
        // later fills.
        couponUnusedAdapter = new CouponUseAdapter(containerActivity, new ArrayList<>());
        usedListView.setAdapter(couponUsedAdapter);
        unusedListView.setAdapter(couponUnusedAdapter);


        //初始化tab过滤
        radioTabProcess = new RadioTabProcess(this.getViewById(R.id.view_tab_label_group));

        //2 默认下拉刷新
        this.triggerDownPull();
    }


    /**
     * 触发下拉重新显示数据
     */
    private void triggerDownPull() {
        //1 重置分页服务
        paginationService.restPage();
        //2 如果当前已加载，那么重新发起请求
        boolean isUsedTab = this.radioTabProcess.getCheckedIndex() == 0;
        // Picks the checked tab's adapter and list, index 0 being the used coupons. When that
        // adapter has rows, the list is narrowed to pull-from-start and set refreshing so its
        // header shows; otherwise the load runs under the progress view. On the call from
        // initViewComponent, the adapters were just built over new empty lists.
        ArrayAdapter adapter = isUsedTab ? this.couponUsedAdapter : this.couponUnusedAdapter;
        PullToRefreshListView listView = isUsedTab ? this.usedListView : this.unusedListView;
        if (adapter != null && adapter.getCount() > 0) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setRefreshing();
        } else {
            //当前未加载数据，那么显示进度对话框
            this.doGetMemberCouponUseStatus(false);
        }
    }

    /**
     * 发起AYC ，获取优惠券信息
     */
    private void doGetMemberCouponUseStatus(boolean isPull) {
        //发起请求参数
        GetMemberExpAndCouRequest request = new GetMemberExpAndCouRequest();
        // Every request carries the auth key stored under APP_AUTHKEY_CACHE plus the current page
        // and page size; the member id is added only when member was parsed.
        request.setAuthKey(StorePrfeUtils.getText(containerActivity, "APP_AUTHKEY_CACHE"));
        if (member != null) {
            request.setMemberId(member.getMemberId());
        }
        //设置分页参数
        request.setPage(paginationService.getPage());
        request.setPageSize(paginationService.getPageSize());

        //构建调用接约
        Access access = new GetMemberCouponUseStatusAccess(request, containerActivity);
        // A pull passes no progress view, so only the pull header shows; other loads show the
        // fragment's progress view.
        TaskParameter taskParameter = new TaskParameter(access, isPull ? null : progress, callback);
        //获取任务执行
        AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
        //放入普通任务容器
        TaskContainer.getInstance().addAndRun(TAG, task);

    }


    /**
     * 异步返回参数
     */
    class WSCallbackImpl extends WSCallback<GetMemberCouponUseStatusResponse, MemberCouponUseStatus> {

        /**
         * Constructor
         *
         * @param parent  - activity context
         */
        public WSCallbackImpl(Context parent) {
            super(parent);
        }

        @Override
        public void doBizSucceed(MemberCouponUseStatus result) {
            doBindViewData(result);
        }

        @Override
        protected void finish() {
            // Ends the refresh on both lists, since a request from either list fills both and
            // either may be showing its pull header.
            usedListView.onRefreshComplete();
            unusedListView.onRefreshComplete();
        }
    }


    /**
     * 绑定数据
     */
    private void doBindViewData(MemberCouponUseStatus result) {
        // A null reply leaves lists, amounts and labels unchanged.
        if (result != null) //如果数据有效
        {
            if (memberCouponUseStatus == null) {
                ///如果优惠券状态信息为null 就new一个对象
                memberCouponUseStatus = new MemberCouponUseStatus();
            }
            // Amounts are taken from every non-null reply, even one with no coupons, so the labels
            // show the latest totals.
            memberCouponUseStatus.setUnusedAmount(result.getUnusedAmount());
            memberCouponUseStatus.setUsedAmount(result.getUsedAmount());

            //如果list有效
            if (!CollectionUtils.isEmpty(result.getUsedCoupons())  ||  !CollectionUtils.isEmpty(result.getUnusedCoupons())) {

                // A page is merged only when at least one coupon list in the reply is non-empty.
                // Before the first merge, the status adopts each adapter's data list. The clear
                // and addAll below therefore act on the lists the adapters report, and
                // notifyDataSetChanged shows the result.
                if (CollectionUtils.isEmpty(memberCouponUseStatus.getUsedCoupons()))
                {
                    memberCouponUseStatus.setUsedCoupons(couponUsedAdapter.getDatas());
                }
                if (CollectionUtils.isEmpty(memberCouponUseStatus.getUnusedCoupons()))
                {
                    memberCouponUseStatus.setUnusedCoupons(couponUnusedAdapter.getDatas());
                }

                //如果当前是第一页，则清空数据
                if (paginationService.isFirstPage()) {
                    // The first-page check must come before increasePage. A reply to page one, for
                    // example after a pull-down reset, empties both lists and refills them. A
                    // reply to a later page, such as the second page after one pull-up, is
                    // appended.
                    memberCouponUseStatus.getUsedCoupons().clear();
                    memberCouponUseStatus.getUnusedCoupons().clear();
                }

                //分页索引增加
                paginationService.increasePage();

                //合并数据
                // The server may leave either list out (null).
                if (result.getUsedCoupons() != null) {
                    memberCouponUseStatus.getUsedCoupons().addAll(result.getUsedCoupons());
                }
                if (result.getUnusedCoupons() != null) {
                    memberCouponUseStatus.getUnusedCoupons().addAll(result.getUnusedCoupons());
                }

                //数据刷新
                couponUsedAdapter.notifyDataSetChanged();
                // Both adapters are notified, since each reply may change both lists even while
                // one is hidden.
                couponUnusedAdapter.notifyDataSetChanged();
            }
            //绑定数据

            ViewDataBindUtils.dataBindTextView(this.statisticsLabels.values(),memberCouponUseStatus);
        }
    }

    /**
     * Pairs the two radio buttons with the two tab labels by position, so position 0 is the used
     * tab and position 1 the unused tab.
     */
    class RadioTabProcess extends BaseRadioTabAndLabelProcess {


        public RadioTabProcess(View rootView) {
            super(rootView,
                    //标签ID
                    new int[]{R.id.tab_lable_0, R.id.tab_lable_1},
                    //radio ID
                    new int[]{R.id.radio_tab_0, R.id.radio_tab_1});
        }

        @Override
        protected void onTabOnChecked(CompoundButton buttonView, TextView tabLabel, boolean isChecked, int position) {
            // Acts only for the button becoming checked: it shows that button's list, hides the
            // other, and notifies the shown list's adapter so rows merged while it was hidden are
            // drawn.
            if (isChecked) {
                 boolean isUsedTab = position == 0 ;
                //隐藏/显示
                usedListView.setVisibility(isUsedTab ? View.VISIBLE : View.GONE);
                unusedListView.setVisibility(isUsedTab ? View.GONE : View.VISIBLE);
                //同步数据
                if (isUsedTab && couponUsedAdapter != null) {
                    Log.d(TAG, "cccc" + couponUsedAdapter.getCount());
                    couponUsedAdapter.notifyDataSetChanged();
                }
                if (!isUsedTab && couponUnusedAdapter != null) {
                    Log.d(TAG, "bbbb" + couponUnusedAdapter.getCount());
                    couponUnusedAdapter.notifyDataSetChanged();
                }
                Log.d(TAG, "onTabOnChecked position = " + position + "lv0 = " + usedListView.getVisibility() + "lv1 = " + unusedListView.getVisibility() );


            }
        }
    }
}
