/*
 * Loads comments page by page into a pull-to-refresh list and shows the overall rating and total
 * count above it. Pulling down resets to the first page, and pulling up asks for the next one.
 * Each request runs as an async task registered under TAG, and WSCallbackImpl passes the result to
 * doBindViewData. paginationService (page number) and evaluatesInfo (the list behind the adapter)
 * are the state shared between requests and binding.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetCommentAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.ProgressViewControler;
import com.belroria.ecs.service.PaginationService;
import com.belroria.ecs.ui.adapter.NewCommentAdapter;
import com.belroria.ecs.uo.vo.Evaluate;
import com.belroria.ecs.uo.vo.EvaluatesInfo;
import com.belroria.ecs.uo.vo.OrderDetails;
import com.belroria.ecs.uo.vo.reponse.GetCommentResponse;
import com.belroria.ecs.uo.vo.request.GetCommentRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.google.common.collect.Lists;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.springframework.util.CollectionUtils;

public class CommentListFragment extends BaseFragment {
    public static final String ORDER_ID_KEY = "orderId";

    private PullToRefreshListView listView;

    private WSCallback callback;

    /**
     * The page counter is reset by restPage and advanced only when a non-empty page is bound. If a
     * page comes back empty, the next pull-up asks for the same page again.
     */
    private final PaginationService<List<OrderDetails>> paginationService = new PaginationService();

    private NewCommentAdapter commentAdapter;
    private EvaluatesInfo evaluatesInfo;

    private RatingBar rb;

    private TextView tvAllComments;

    @Override
    protected int getRootViewId() {
        return R.layout.comment_list;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViewComponent() {
        super.initViewComponent();
        // The progress view's retry reloads the current page with the progress view shown.
        progress.setErrorAfterProcess(new ProgressViewControler.ErrorAfterProcess() {
            public void execute() {
                doGetComments(false);
            }
        });
        rb = getViewById(R.id.rb);
        tvAllComments = getViewById(R.id.label_all_comments);
        callback = new WSCallbackImpl(containerActivity);

        listView = getViewById(R.id.list_view_comments);
        // A view built again for this fragment shows the rows it holds until they are reloaded.
        if (commentAdapter != null) {
            listView.setAdapter(commentAdapter);
        }
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Puts both directions back in case the mode was narrowed, as triggerDownPull does
                // briefly.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                // Going back to the first page makes doBindViewData clear the old rows before it
                // appends.
                paginationService.restPage();
                doGetComments(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is not reset, so the request asks for the page after the last one
                // bound.
                doGetComments(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        triggerDownPull();
    }


    /**
     * When rows are already showing, the list's refresh header is shown and the load runs without
     * the progress view. On a first view, the progress view covers the load instead.
     */
    private void triggerDownPull() {
        paginationService.restPage();
        if (commentAdapter != null && commentAdapter.getCount() > 0) {
            // The mode is narrowed to PULL_FROM_START before setRefreshing, so the refresh
            // indicator is the one at the top of the list.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setRefreshing();
            // The served pull-to-refresh 2.1.1 does not call the refresh listener from setRefreshing.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            doGetComments(true);
        } else {
            doGetComments(false);
        }
    }

    /**
     * A null result, or one with no evaluates, changes nothing, not even the page. The adapter is
     * created once over evaluatesInfo's list, so later pages only need notifyDataSetChanged.
     * Because of this, that list object has to stay the same instance.
     */
    private void doBindViewData(EvaluatesInfo result) {
        if (null != result) {
            if (evaluatesInfo == null) {
                evaluatesInfo = new EvaluatesInfo();
            }
            if (!CollectionUtils.isEmpty(result.getEvaluates())) {
                if (CollectionUtils.isEmpty(evaluatesInfo.getEvaluates())) {
                    List<Evaluate> evaluates = Lists.newArrayList();
                    evaluatesInfo.setEvaluates(evaluates);
                }
                if (paginationService.isFirstPage()) {
                    evaluatesInfo.getEvaluates().clear();
                }
                // intValue drops the fraction, so a level of 4.6 shows 4 stars. The bar is
                // disabled so the user cannot change it.
                rb.setRating(result.getEvaluationLevel().intValue());
                rb.setEnabled(false);
                // Shows the total count reported by the server, not the number of rows loaded so
                // far.
                tvAllComments.setText("共" + result.getEvaluateAmount() + "条评论");
                // The page advances before the rows are appended. Example: after page 1 is bound,
                // the next pull-up requests page 2.
                paginationService.increasePage();
                evaluatesInfo.getEvaluates().addAll(result.getEvaluates());
                if (commentAdapter == null) {
                    commentAdapter = new NewCommentAdapter(containerActivity, evaluatesInfo.getEvaluates());
                    listView.setAdapter(commentAdapter);
                } else {
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void doGetComments(boolean isPull) {
        GetCommentRequest request = new GetCommentRequest();
        // The auth key is read from the store entry "APP_AUTHKEY_CACHE" on every request.
        request.setAuthKey(StorePrfeUtils.getText(containerActivity, "APP_AUTHKEY_CACHE"));
        request.setPage(paginationService.getPage());
        request.setPageSize(paginationService.getPageSize());
        doGetComments(request, isPull);
    }

    private void doGetComments(GetCommentRequest request, boolean isPull) {
        Access access = new GetCommentAccess(request, containerActivity);
        // Only non-pull loads get the progress view. Pulls rely on the list's own indicator, which
        // finish stops.
        TaskParameter taskParameter = new TaskParameter(access, !isPull ? progress : null, callback);
        AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
        TaskContainer.getInstance().addAndRun(TAG, task);
    }

    class WSCallbackImpl extends WSCallback<GetCommentResponse, EvaluatesInfo> {

        public WSCallbackImpl(Context context) {
            super(context);
            // Turns off the callback's cache for this list.
            this.setEnableCache(false);
        }

        @Override
        public void doBizSucceed(EvaluatesInfo result) {
            doBindViewData(result);

        }

        @Override
        protected void finish() {
            // Stops the list's refresh indicator, whatever kind of load this was.
            listView.onRefreshComplete();
        }
    }


}
