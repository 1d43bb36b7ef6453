/*
 * Shows one order's details: it requests the order by the id in its arguments, binds the reply to
 * the text views found in the layout and shows the evaluation level as a read-only rating.
 * initData must set orderId before initViewComponent starts the first request, and getOrderDetails
 * lets the list screen reload this fragment for another order.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetOrderDetailsAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.ProgressViewControler;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.uo.vo.OrderDetails;
import com.belroria.ecs.uo.vo.OrderDetailsWrap;
import com.belroria.ecs.uo.vo.reponse.GetOrderDetailsResponse;
import com.belroria.ecs.uo.vo.request.OrderIdRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import java.util.Map;

public class OrderDetailsFragment extends BaseFragment {

    private WSCallback callback;

    private Map<Integer, TextView> detailsLabels;

    /**
     * Order id sent with each request; 0 when the arguments hold none.
     */
    private int orderId;
    
    private OrderDetails orderDetails;

    private RatingBar rb;

    @Override
    protected int getRootViewId() {
        return R.layout.order_details;
    }

    @Override
    protected void initViewComponent() {
        super.initViewComponent();
        rb = getViewById(R.id.rb);
        // On error, the retry requests the same orderId again.
        progress.setErrorAfterProcess(new ProgressViewControler.ErrorAfterProcess() {
            @Override
            public void execute() {
                doGetOrderDetails();
            }
        });
        callback = new WSCallbackImpl(containerActivity);
        detailsLabels = ViewDataBindUtils.findBindTextViews(getView());
        doGetOrderDetails();
    }

    @Override
    protected void initData() {
        // A missing key yields 0.
        orderId = getArguments().getInt(OrderListFragment.ORDER_ID_KEY, 0);
    }

    // ///////////////////////////////////////
    // inner class process results
    // ///////////////////////////////////////

    class WSCallbackImpl extends WSCallback<GetOrderDetailsResponse, OrderDetailsWrap> {

        public WSCallbackImpl(Context context) {
            super(context);
            setEnableCache(false);
        }

        @Override
        public void doBizSucceed(OrderDetailsWrap result) {
            doBindViewData(result);
        }

        @Override
        protected void finish() {

        }
    }
    
    /**
     * A null reply or missing details leaves the shown values as they are. A missing evaluation
     * level becomes 0 before setRating, which would otherwise unbox null and fail; the bar is
     * disabled so the rating can only be viewed.
     */
    private void doBindViewData(OrderDetailsWrap result) {
        if (result != null && result.getOrderDetails() != null) {
            orderDetails = result.getOrderDetails();
            ViewDataBindUtils.dataBindTextView(detailsLabels.values(), orderDetails);
            if (orderDetails.getEvaluationLevel() == null) {
                orderDetails.setEvaluationLevel(0);
            }
            rb.setRating(orderDetails.getEvaluationLevel());
            rb.setEnabled(false);
        }
    }

    // ////////////////////////////////////////////
    // process event
    // ////////////////////////////////////////////

    private void doGetOrderDetails() {
        OrderIdRequest request = new OrderIdRequest();
        request.setOrderId(orderId);
        request.setAuthKey(StorePrfeUtils.getText(containerActivity,
                "APP_AUTHKEY_CACHE"));
        Access access = new GetOrderDetailsAccess(request, containerActivity);
        // Always passes the progress view, so a failure offers the retry set up in
        // initViewComponent.
        TaskParameter parameter = new TaskParameter(access, progress, callback);
        AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(parameter);
        TaskContainer.getInstance().addAndRun(TAG, task);
    }

    /**
     * Re-reads the id from the arguments and reloads only when it differs; labels are cleared
     * first so the previous order's values are not shown while the new one loads. With the same id
     * nothing happens.
     */
    public void getOrderDetails() {
        int newOrderId = getArguments().getInt(OrderListFragment.ORDER_ID_KEY, 0);
        if (orderId != newOrderId) {
            ViewDataBindUtils.dataBindTextViewEmpty(detailsLabels.values());
            orderId = newOrderId;
            doGetOrderDetails();
        }
    }

}
