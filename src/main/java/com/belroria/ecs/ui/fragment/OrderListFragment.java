/*
 * Shows a paged, pull-to-refresh list of orders filtered by order type and time range, each chosen
 * from its own popup, and opens a details fragment for a tapped order. Every load goes through
 * doGetOrders, which builds a request from both popup choices, the page held in paginationService
 * and the stored auth key, then runs it as a task keyed by TAG. WSCallbackImpl passes the reply to
 * doBindViewData and ends the refresh state. Changing a filter or first showing the list calls
 * triggerDownPull, which resets to the first page so the next reply replaces the rows rather than
 * appending to them.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetOrdersAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.ProgressViewControler;
import com.belroria.ecs.service.PaginationService;
import com.belroria.ecs.ui.adapter.Condition2Adapter;
import com.belroria.ecs.ui.adapter.ConditionAdapter;
import com.belroria.ecs.ui.adapter.OrderAdapter;
import com.belroria.ecs.ui.widget.ListPopupWindow;
import com.belroria.ecs.uo.bo.KeyValue;
import com.belroria.ecs.uo.vo.OrderDetails;
import com.belroria.ecs.uo.vo.OrdersWrap;
import com.belroria.ecs.uo.vo.reponse.GetOrdersResponse;
import com.belroria.ecs.uo.vo.request.GetOrdersRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.google.common.collect.Lists;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.springframework.util.CollectionUtils;

public class OrderListFragment extends BaseFragment {

    /**
     * Bundle key for the tapped order's id; OrderDetailsFragment reads the id with this same
     * constant.
     */
    public final static String ORDER_ID_KEY = "orderId";

    private CheckBox radio1, radio2;

    private OrderAdapter orderAdapter;

    private ConditionAdapter conditionAdapter;

    private Condition2Adapter condition2Adapter;

    private ListPopupWindow listPopupWindow1;

    private ListPopupWindow listPopupWindow2;

    private PullToRefreshListView listView;

    /**
     * Kept so triggerDownPull can run the pull-down work directly.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener;

    private WSCallback callback;

    /**
     * Page to request next; reset for a fresh load and advanced by doBindViewData only after a
     * page with orders.
     */
    private final PaginationService<List<OrderDetails>> paginationService =
            new PaginationService<List<OrderDetails>>();

    /**
     * Holds the accumulated rows; orderAdapter is built on its orders list.
     */
    private OrdersWrap ordersWrap;

    @Override
    protected int getRootViewId() {
        return R.layout.order_list;
    }

    @Override
    protected void initViewComponent() {
        super.initViewComponent();
        progress.setErrorAfterProcess(new ProgressViewControler.ErrorAfterProcess() {
            // On error, the retry reloads with the progress view, using the current page.
            @Override
            public void execute() {
                doGetOrders(false);
            }
        });
        callback = new WSCallbackImpl(containerActivity);
        listView = getViewById(R.id.list_view_orders);
        // BOTH lets a pull from the top reload and a pull from the bottom fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores BOTH, which triggerDownPull narrows, then resets to the first page and
                // loads without the progress view.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                paginationService.restPage();
                doGetOrders(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page doBindViewData last advanced to, so the reply is appended.
                doGetOrders(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refresh header takes position 0, so adapter row i sits at position i + 1.
                OrderDetails order = orderAdapter.getItem(position - 1);
                Bundle bundle = new Bundle();
                bundle.putInt(ORDER_ID_KEY, order.getOrderId());
                // The order id travels to the details fragment in the bundle, and the screen title
                // is changed to match.
                containerActivity.addAndHideFragment(OrderDetailsFragment.class, bundle,
                        OrderListFragment.class);
                containerActivity.changeTitleTextAndRightClick("订单详情", null);
                // 通知更新数据
                OrderDetailsFragment fragment =
                        (OrderDetailsFragment) containerActivity.getFragmentByTag(OrderDetailsFragment.class);
                // An existing details fragment reloads through getOrderDetails only when the
                // bundled id differs from the one it shows.
                if (fragment != null) {
                    fragment.getOrderDetails();
                }
            }
        });

        // popup windows
        listPopupWindow1 = new ListPopupWindow(getActivity());
        // Order-type choices; getType sends the chosen index as the order type.
        conditionAdapter =
                new ConditionAdapter(getActivity(), Lists.newArrayList(new KeyValue(1, "全部(默认)"),
                        new KeyValue(2, "洗车"), new KeyValue(3, "保养")));
        listPopupWindow1.setAdapter(conditionAdapter);
        listPopupWindow1.setAnchorView(getViewById(R.id.content_containner_search));

        radio1 = getViewById(R.id.radio_btn_0);
        // Checking opens the type popup; the dismiss listener unchecks it, so each tap reopens the
        // popup.
        radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                System.out.println("订单类型");
                if (isChecked) {
                    listPopupWindow1.show();
                }
            }
        });
        listPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                radio1.setChecked(false);
            }
        });


        listPopupWindow2 = new ListPopupWindow(getActivity());
        // Time-range choices; getTime sends the chosen index as the time condition.
        condition2Adapter =
                new Condition2Adapter(getActivity(), Lists.newArrayList(new KeyValue(1, "三个月"),
                        new KeyValue(2, "六个月"), new KeyValue(3, "一年")));
        listPopupWindow2.setAdapter(condition2Adapter);
        // Both popups open from the same anchor view.
        listPopupWindow2.setAnchorView(getViewById(R.id.content_containner_search));

        radio2 = getViewById(R.id.radio_btn_1);
        radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
                radio2.setChecked(false);
            }
        });


        // Picking a type marks it, labels the button with it, closes the popup and reloads from
        // the first page so the reply replaces the rows.
        listPopupWindow1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick = " + position);
                conditionAdapter.changeItemChoice(position);
                radio1.setText(conditionAdapter.getItem(position).getValue());
                listPopupWindow1.dismiss();
                triggerDownPull();
            }
        });
        // Same as the type popup, for the time range.
        listPopupWindow2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick = " + position);
                condition2Adapter.changeItemChoice(position);
                radio2.setText(condition2Adapter.getItem(position).getValue());
                listPopupWindow2.dismiss();
                triggerDownPull();
            }
        });

        // First load, with the progress view, since the adapter does not exist yet.
        triggerDownPull();
    }

    @Override
    protected void initData() {

    }

    /**
     * Resets to the first page. With rows shown, it shows the header refresh and runs the
     * pull-down listener, which restores mode BOTH and loads without the progress view; with no
     * rows it loads with the progress view instead.
     */
    private void triggerDownPull() {
        paginationService.restPage();
        if (orderAdapter != null && orderAdapter.getCount() > 0) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setRefreshing();
            // The library's setRefreshing only shows the header; it calls no listener.
            refreshListener.onPullDownToRefresh(listView);
        } else {
            doGetOrders(false);
        }
    }

    // //////////////////////////////////////////
    // process result
    // //////////////////////////////////////////

    private void doBindViewData(OrdersWrap result) {
        // A null reply changes nothing. Example: a first page of 10 orders clears the rows, adds
        // 10 and advances the page; a pull-up returning 4 makes 14.
        if (result != null) {
            if (ordersWrap == null) {
                ordersWrap = new OrdersWrap();
            }
            // An empty later page leaves the rows and the page number unchanged, so a later
            // pull-up requests the same page again. An empty first page clears the rows.
            if (!CollectionUtils.isEmpty(result.getOrders())) {
                // The adapter keeps the list it was made with, so the rows list is made only once.
                if (ordersWrap.getOrders() == null) {
                    List<OrderDetails> orders = Lists.newArrayList();
                    ordersWrap.setOrders(orders);
                }
                if (paginationService.isFirstPage()) {
                    ordersWrap.getOrders().clear();
                }
                paginationService.increasePage();
                ordersWrap.getOrders().addAll(result.getOrders());
                // The adapter is built once; later replies change its list in place and only
                // notify it.
                if (orderAdapter == null) {
                    orderAdapter = new OrderAdapter(containerActivity, ordersWrap.getOrders());
                    listView.setAdapter(orderAdapter);
                } else {
                    orderAdapter.notifyDataSetChanged();
                }
            } else if (paginationService.isFirstPage() && orderAdapter != null) {
                ordersWrap.getOrders().clear();
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    // //////////////////////////////////////////
    // process business
    // //////////////////////////////////////////

    private int getType() {
        // Sends the index the type adapter reports for the chosen item.
        return conditionAdapter.getChoiceItemIndex();
    }

    private int getTime() {
        return condition2Adapter.getChoiceItemIndex();
    }

    /**
     * A new request is built on each call, so it carries the current filters, page and stored auth
     * key.
     */
    private void doGetOrders(boolean isPull) {
        GetOrdersRequest request = new GetOrdersRequest();
        request.setOrderType(getType()); // 搜索条件
        request.setTimeCondition(getTime()); // 时间条件
        request.setAuthKey(StorePrfeUtils.getText(containerActivity,
                "APP_AUTHKEY_CACHE"));
        request.setPage(paginationService.getPage());
        request.setPageSize(paginationService.getPageSize());
        doGetOrders(request, isPull);
    }

    private void doGetOrders(GetOrdersRequest request, boolean isPull) {
        Access access = new GetOrdersAccess(request, containerActivity);
        // A pull load passes no progress view because the list header shows the activity; other
        // loads show it, with the retry set in initViewComponent.
        TaskParameter parameter = new TaskParameter(access, !isPull ? progress : null, callback);
        AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(parameter);
        // Runs the task through the shared container under this fragment's TAG.
        TaskContainer.getInstance().addAndRun(TAG, task);
    }

    // /////////////////////////////
    // inner class
    // //////////////////////////////

    class WSCallbackImpl extends WSCallback<GetOrdersResponse, OrdersWrap> {

        public WSCallbackImpl(Context context) {
            super(context);
            setEnableCache(false);
        }

        @Override
        public void doBizSucceed(OrdersWrap result) {
            doBindViewData(result);
        }

        @Override
        protected void finish() {
            // Ends the list's refreshing state once the callback finishes a request, including one
            // started by triggerDownPull.
            listView.onRefreshComplete();
        }
    }

}
