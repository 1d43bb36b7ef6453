/*
 * Shows sale or bonus money flows as a drill-down through three levels, types 1, 2 and 3, the last
 * listed by day. initData reads the target and today's date. initViewComponent builds one request,
 * access and callback for the target, plus three holders that each own a MoneyFlowInfo and an
 * adapter, with an iterator over them. A row click moves one level deeper using the row's time,
 * and either rebinds that level's held rows or sends a request with that time and type; the
 * callback writes the result into currentHolder. backListViewAdapter moves one level back without
 * a request. The request object is reused, so its time and type are those of the last request
 * sent.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetFinancialBonusFlowAccess;
import com.belroria.ecs.ao.GetFinancialSaleFlowAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.ProgressViewControler;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.ui.adapter.MoneyFlowAdapter;
import com.belroria.ecs.uo.vo.IMoneyFlowInfo;
import com.belroria.ecs.uo.vo.MoneyFlow;
import com.belroria.ecs.uo.vo.MoneyFlowInfo;
import com.belroria.ecs.uo.vo.reponse.GetFinancialBonusFlowResponse;
import com.belroria.ecs.uo.vo.reponse.GetFinancialSaleFlowResponse;
import com.belroria.ecs.uo.vo.request.GetFinancialBonusFlowRequest;
import com.belroria.ecs.uo.vo.request.GetFinancialSaleFlowRequest;
import com.belroria.ecs.uo.vo.request.IMoneyFlowRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.belroria.ecs.utils.time.TimeUtils;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.iterators.ListIteratorWrapper;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;

/**
 * 余额资金流水
 * 
 */
public class FlowInfoFragment extends BaseFragment {

    /**
     * 跳转参数KEY
     */
    public static final String TARGET_KEY = "TARGET";

    /**
     * 跳转参数
     */
    private String target = "";

    /**
     * 时间
     */
    private String time = "";

    /**
     * 提供数据和适配器的容器
     * 
     */
    class FlowInfoAdapterDataHolder {

        /**
         * Built over data's own list, so resetChangeAdapter changes that list in place and the
         * adapter sees the change.
         */
        private final MoneyFlowAdapter adapter;

        private final MoneyFlowInfo data;

        private final Integer type;

        {
            // 实例化
            data = new MoneyFlowInfo();

        }

        /**
         * @param context
         * @param type
         */
        public FlowInfoAdapterDataHolder(Context context, Integer type) {
            // The instance initializer runs before this body, so data already exists here and its
            // list is shared with the adapter.
            adapter = new MoneyFlowAdapter(context, data.getMoneyFlows());
            this.type = type;
            // type is unboxed here, and only the third level turns on day mode.
            if (3 == type) {
                adapter.setDay(true);
            }
        }

        /**
         * @return the adapter
         */
        public MoneyFlowAdapter getAdapter() {
            return adapter;
        }

        /**
         * @return the data
         */
        public MoneyFlowInfo getData() {
            return data;
        }

        /**
         * 重置改变数据的适配器
         * 
         * @param newMoneyFlowInfo
         */
        public void resetChangeAdapter(IMoneyFlowInfo newMoneyFlowInfo) {
            // Clears and refills the shared list instead of replacing it, so the adapter keeps
            // pointing at the current rows.
            data.getMoneyFlows().clear();
            data.getMoneyFlows().addAll(newMoneyFlowInfo.getMoneyFlows());
            data.setTotalAmount(newMoneyFlowInfo.getTotalAmount());
            data.setTimeTitle(newMoneyFlowInfo.getTimeTitle());
            adapter.notifyDataSetChanged();
        }

        public Integer getType() {
            return type;
        }
    }

    /**
     * The holder whose adapter is on the list. It is null until the first doGetFinancialMoney
     * call.
     */
    private FlowInfoAdapterDataHolder currentHolder;

    /**
     * Wraps a plain iterator so previous() can revisit holders already returned.
     * backListViewAdapter depends on this.
     */
    private ListIteratorWrapper adapterHoldersIter;

    private Map<Integer, TextView> labels;

    private ListView listView;

    private WSCallback callback;

    private Access access;

    /**
     * Shared with access. Its time and type are set before each send, and doBindExistsViewData
     * compares against them.
     */
    private IMoneyFlowRequest request;

    @Override
    protected int getRootViewId() {
        return R.layout.financial_money_flow;
    }

    @Override
    protected void initData() {
        // A missing argument gives "", which selects the bonus flow in initTaskParameter.
        target = this.getArguments().getString(TARGET_KEY, "");
        // The first load asks for today's date, in yyyyMMdd form.
        time = DateFormatUtils.format(new Date(), "yyyyMMdd");
    }

    @Override
    protected void initViewComponent() {
        super.initViewComponent();
        listView = getViewById(R.id.list_view_moeny_flows);
        labels = ViewDataBindUtils.findBindTextViews(getView());

        // 点击重试
        progress.setErrorAfterProcess(new ProgressViewControler.ErrorAfterProcess() {

            @Override
            public void execute() {
                // Sends the failed request (same level and time) again.
                TaskContainer.getInstance().addAndRun(TAG, TaskGenerator.getInstance().generate(new TaskParameter(access, progress, callback)));
            }
        });
        // Must run before doGetFinancialMoney, which uses request, access, callback and the holder
        // iterator.
        this.initTaskParameter();
        this.initAdapters();
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                MoneyFlow item = (MoneyFlow) adapter.getItem(position);
                // The clicked row's time becomes the time for the next, finer level.
                doGetFinancialMoney(item.getTime());

            }
        });
        doGetFinancialMoney(time);
    }

    private void initTaskParameter() {
        String authKey = StorePrfeUtils.getText(containerActivity, "APP_AUTHKEY_CACHE");
        // Only "1" selects the sale flow; any other target, including "", selects the bonus flow.
        if ("1".equals(target)) {
            this.callback = this.new WSCallbackGetFinancialSaleFlowImpl(containerActivity);
            GetFinancialSaleFlowRequest request = new GetFinancialSaleFlowRequest();
            request.setAuthKey(authKey);
            this.request = request;
            this.access = new GetFinancialSaleFlowAccess(request, containerActivity);
        } else {
            this.callback = this.new WSCallbackGetFinancialBonusFlowImpl(containerActivity);
            GetFinancialBonusFlowRequest request = new GetFinancialBonusFlowRequest();
            request.setAuthKey(authKey);
            this.request = request;
            this.access = new GetFinancialBonusFlowAccess(request, containerActivity);
        }

        callback.setEnableCache(false);
    }

    private void initAdapters() {
        // The list order sets the level order: 1, then 2, then 3.
        List<FlowInfoAdapterDataHolder> holders = Lists.newArrayList(this.new FlowInfoAdapterDataHolder(
                containerActivity, 1), this.new FlowInfoAdapterDataHolder(containerActivity, 2),
        // 最后一个按天展示
                this.new FlowInfoAdapterDataHolder(containerActivity, 3));
        adapterHoldersIter = new ListIteratorWrapper(holders.iterator());
    }

    private void doGetFinancialMoney(String selectedTime) {

        // At the third level hasNext is false, so a row click there does nothing.
        if (adapterHoldersIter.hasNext()) {
            FlowInfoAdapterDataHolder nextHolder = (FlowInfoAdapterDataHolder) adapterHoldersIter.next();
            if (currentHolder == null) {
                // On the first call the cursor steps back to rest before level 1, the same place
                // it reaches when returning to level 1. The holder is still set to level 1 below,
                // because it is not equal to null.
                adapterHoldersIter.previous();
            }
            // If the cursor sits before the level already shown, next() returns that level again,
            // so the code steps once more. For example, with level 1 shown, next() returns level 1
            // and then level 2 becomes current; from level 2, next() returns level 3 directly.
            if (nextHolder.equals(currentHolder) && adapterHoldersIter.hasNext()) {
                currentHolder = (FlowInfoAdapterDataHolder) adapterHoldersIter.next();
            } else {
                currentHolder = nextHolder;
            }
            // 设置时间
            time = getTime(selectedTime);
            // A level with held rows for the same time and type is shown again without a request.
            if (!doBindExistsViewData(time, currentHolder)) {
                // 设置请求参数并提交请求
                request.setTime(time);
                request.setType(currentHolder.getType().toString());
                TaskParameter taskParameter = new TaskParameter(access, progress, callback);
                AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(
                        taskParameter);
                TaskContainer.getInstance().addAndRun(TAG, task);
            }

        }

    }

    /**
     * 获取时间
     * 
     * @param selectedTime
     * @return
     */
    private String getTime(String selectedTime) {
        // Strips "-" and pads on the right to 8 characters with "01". For example, "yyyy-MM"
        // becomes "yyyyMM01" and "yyyy" becomes "yyyy0101"; a full "yyyy-MM-dd" becomes
        // "yyyyMMdd".
        String value = StringUtils.rightPad(StringUtils.replace(selectedTime, "-", ""), 8, "01");
        Log.v(TAG, "selectedTime = " + value);
        String result = DateFormatUtils.format(TimeUtils.parseString2Date(value),
                "yyyyMMdd");
        Log.v(TAG, "selectedTime vaule = " + result);
        return result;

    }

    private void doBindViewData(IMoneyFlowInfo result) {
        if (currentHolder != null) {
            // The adapter is set before the refill, so the list shows the level the result is
            // written into.
            listView.setAdapter(currentHolder.getAdapter());
            currentHolder.resetChangeAdapter(result);
            ViewDataBindUtils.dataBindTextView(labels.values(), result);

        }
    }

    /**
     * 绑定视图数据
     * 
     * @param time
     * @param holder
     */
    private boolean doBindExistsViewData(String time, FlowInfoAdapterDataHolder holder) {
        boolean result = false;
        // Held rows are shown only when the last request was for this level and time. A holder
        // with no rows always leads to a request.
        if (time.equals(request.getTime()) && holder.getType().toString().equals(request.getType())
                && holder.getAdapter().getCount() > 0) {
            // Shows the held rows and labels from the holder's own data.
            listView.setAdapter(holder.getAdapter());
            ViewDataBindUtils.dataBindTextView(labels.values(), holder.getData());
            result = true;
        }
        return result;
    }

    /**
     * 返回到上一个
     * 
     * @return 返回true，表示没有可回退的界面
     */
    public boolean backListViewAdapter() {
        Log.v(TAG, "  adapterHoldersIter.previousIndex() = " + adapterHoldersIter.previousIndex());
        boolean result = true;
        // Returns true when nothing has loaded yet or the cursor is before level 1, so the caller
        // can handle back itself.
        if (adapterHoldersIter.hasPrevious() && currentHolder != null) {
            FlowInfoAdapterDataHolder previousHolder = (FlowInfoAdapterDataHolder) adapterHoldersIter.previous();
            // previous() first returns the level already shown when the cursor sits after it. For
            // example, at level 3 with the cursor after it, this gives level 3 and then level 2.
            // From level 2, previous() returns level 1 directly.
            if (previousHolder.equals(currentHolder) && adapterHoldersIter.hasPrevious()) {
                currentHolder = (FlowInfoAdapterDataHolder) adapterHoldersIter.previous();
            } else {
                currentHolder = previousHolder;
            }

            // No request is sent; the level shows the rows and labels it held from earlier.
            listView.setAdapter(currentHolder.getAdapter());
            ViewDataBindUtils.dataBindTextView(labels.values(), currentHolder.getData());
            result = false;
        }

        return result;
    }

    class WSCallbackGetFinancialSaleFlowImpl extends
            WSCallback<GetFinancialSaleFlowResponse, IMoneyFlowInfo> {

        public WSCallbackGetFinancialSaleFlowImpl(Context context) {
            super(context);
        }

        @Override
        protected void finish() {
        }

        @Override
        public void doBizSucceed(IMoneyFlowInfo result) {
            // Both callbacks send their result through doBindViewData; they differ only in the
            // response type.
            doBindViewData(result);
        }
    }

    class WSCallbackGetFinancialBonusFlowImpl extends
            WSCallback<GetFinancialBonusFlowResponse, IMoneyFlowInfo> {

        public WSCallbackGetFinancialBonusFlowImpl(Context context) {
            super(context);
        }

        @Override
        protected void finish() {
        }

        @Override
        public void doBizSucceed(IMoneyFlowInfo result) {
            doBindViewData(result);
        }
    }

}
