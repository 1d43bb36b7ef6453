/*
 * Shows a member's expense records in one pull-to-refresh list, with labels bound to the total
 * amount. Every load goes through doGetExpenseCalendar, which sends the stored auth key, member id
 * and current page as a task under TAG. The callback passes the reply to doBindViewData, which
 * appends the page to expensesInfo and creates the adapter on the first non-empty page.
 * triggerDownPull picks a header-style reload when rows are shown and a progress-view load
 * otherwise.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetExpenseCalendarAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.ProgressViewControler;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.service.PaginationService;
import com.belroria.ecs.ui.adapter.ExpenseAdapter;
import com.belroria.ecs.uo.vo.Expense;
import com.belroria.ecs.uo.vo.ExpensesInfo;
import com.belroria.ecs.uo.vo.Member;
import com.belroria.ecs.uo.vo.reponse.GetExpenseCalendarResponse;
import com.belroria.ecs.uo.vo.request.GetMemberExpAndCouRequest;
import com.belroria.ecs.utils.json.JsonUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.google.common.collect.Lists;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class MemberExpenseFragment extends BaseFragment {

    /**
     * Parsed from the arguments; when it is null, requests go out with the member id left unset.
     */
    private Member member;                                      //用户信息组件
    private WSCallback callback;                                //回调
    private Map<Integer, TextView> statisticsLabels;            //数据绑定标签集合
    //分页服务
    private final PaginationService<List<Expense>> paginationService = new PaginationService<List<Expense>>();
    private PullToRefreshListView listView;
    /**
     * Null until the first reply with expenses; it is then built over expensesInfo's expense list,
     * which later pages clear and append to in place.
     */
    private ExpenseAdapter expenseAdapter;
    /**
     * Kept across pages; each non-null reply replaces its total, and its list is the one the
     * adapter shows.
     */
    private ExpensesInfo expensesInfo;

    @Override
    protected int getRootViewId() {
        return R.layout.member_expense_total;
    }

    @Override
    protected void initData() {
        //获取传递的会员信息
        member = JsonUtils.unmarshaller(this.getArguments().getString(Member.class.getName(), ""), Member.class);
    }

    @Override
    protected void initViewComponent() {
        super.initViewComponent();

        //设置错误提示
        progress.setErrorAfterProcess(new ProgressViewControler.ErrorAfterProcess() {
            // After a failed load, the progress view's error handler reloads the current page with
            // the progress view shown again.
            @Override
            public void execute() {
                doGetExpenseCalendar(false);
            }
        });
        callback = new WSCallbackImpl(containerActivity);
        //关闭远端缓存
        callback.setEnableCache(false);

        statisticsLabels = ViewDataBindUtils.findBindTextViews(this.getView());
        listView = (PullToRefreshListView) this.getViewById(R.id.list_view_expenses);
        // A view built again for this fragment shows the rows it holds until they are reloaded.
        if (expenseAdapter != null) {
            listView.setAdapter(expenseAdapter);
        }

        //初始化PullToRefresh
        //设置上下拉两种刷新方式
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        //定义刷新事件
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down resets paging, so the reply counts as page one and replaces the rows; it
            // also restores BOTH after triggerDownPull's mode changes.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新事件
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                //重置分页插件
                paginationService.restPage();
                //取消进度对话框
                doGetExpenseCalendar(true);
            }

            // Pull-up asks for the current page index, which advanced only after the last
            // non-empty reply; after an empty reply, the next pull-up repeats that page.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉更多事件
                doGetExpenseCalendar(true);
            }
        });
        // Runs after listView and its listener are set up. On the first view the adapter is still
        // null here, so the first load always uses the progress view.
        triggerDownPull();
    }

    /**
     * 触发下拉重新显示数据
     */
    private void triggerDownPull() {
        //重置分页服务
        paginationService.restPage();

        // With rows shown, the reload runs under the pull header. The served pull-to-refresh 2.1.1
        // does not call the refresh listener from setRefreshing.
        if (expenseAdapter != null && expenseAdapter.getCount() > 0) {
            // The mode is narrowed so setRefreshing shows the start header, then restored to BOTH
            // so pull-up works again. The request goes out as a pull, so the progress view stays
            // hidden and the callback's finish ends the header.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setRefreshing();
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            this.doGetExpenseCalendar(true);
        } else {
            // With no rows, which includes the first load, the progress view covers the request.
            this.doGetExpenseCalendar(false);
        }
    }

    /**
     * 发起AYC ，获取消费明细
     */
    private void doGetExpenseCalendar(boolean isPull) {
        //发起请求参数
        GetMemberExpAndCouRequest request = new GetMemberExpAndCouRequest();
        // The auth key from APP_AUTHKEY_CACHE and the paging values go on every request; the
        // member id goes only when member was parsed.
        request.setAuthKey(StorePrfeUtils.getText(containerActivity, "APP_AUTHKEY_CACHE"));
        if (member != null) {
            request.setMemberId(member.getMemberId());
        }
        //设置分页参数
        request.setPage(paginationService.getPage());
        request.setPageSize(paginationService.getPageSize());

        //构建调用接约
        Access access = new GetExpenseCalendarAccess(request, containerActivity);

        //如果不是拉动，那么显示对话框，否则不显示
        TaskParameter taskParameter = new TaskParameter(access, isPull ? null : progress, callback);

        //获取任务执行
        AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);

        //放入普通任务容器
        TaskContainer.getInstance().addAndRun(TAG, task);

    }


    /**
     * 异步返回参数
     */
    class WSCallbackImpl extends WSCallback<GetExpenseCalendarResponse, ExpensesInfo> {

        /**
         * Constructor
         *
         * @param parent - activity context
         */
        public WSCallbackImpl(Context parent) {
            super(parent);
        }

        @Override
        public void doBizSucceed(ExpensesInfo result) {
            doBindViewData(result);
        }

        @Override
        protected void finish() {
            // The only place in this fragment where the list leaves its refreshing state; it runs
            // when the task finishes.
            listView.onRefreshComplete();
        }
    }

    /**
     * 绑定数据
     */
    private void doBindViewData(ExpensesInfo result) {
        // A null reply changes nothing.
        if (result != null) //如果数据有效
        {
            if (expensesInfo == null) {
                //如果消费信息为null 则new一个
                expensesInfo = new ExpensesInfo();
            }
            // Every non-null reply replaces the total, even one without expenses.
            expensesInfo.setTotalAmount(result.getTotalAmount());

            //如果list有效
            if (!CollectionUtils.isEmpty(result.getExpenses())) {
                //如果消费信息的list为空，那么new一个
                if (CollectionUtils.isEmpty(expensesInfo.getExpenses()))
                {
                    // A new list is set only while the stored one is null or empty. Once filled,
                    // it stays non-empty, since a clear is followed by a non-empty addAll, so the
                    // adapter built over it keeps the same list.
                    List<Expense> expenses = Lists.newArrayList();
                    expensesInfo.setExpenses(expenses);
                }
                //如果当前是第一页，则清空数据
                if (paginationService.isFirstPage()) {
                    // The first-page check must come before increasePage. A reply to page one, for
                    // example after a pull-down, clears the list and refills it; a reply to a
                    // later page is appended.
                    expensesInfo.getExpenses().clear();
                }

                //分页索引增加
                paginationService.increasePage();
                //合并数据
                expensesInfo.getExpenses().addAll(result.getExpenses());

                //初始化适配器
                if (expenseAdapter == null) {

                    // On the first non-empty page, the adapter is created over the merged list and
                    // attached; later pages only notify it.
                    expenseAdapter = new ExpenseAdapter(containerActivity, expensesInfo.getExpenses());
                    listView.setAdapter(expenseAdapter);
                }
                //数据刷新
                else {
                    expenseAdapter.notifyDataSetChanged();
                }
            }
            //绑定消费数据
            ViewDataBindUtils.dataBindTextView(this.statisticsLabels.values(), expensesInfo);
        }
    }
}
