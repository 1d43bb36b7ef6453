/*
 * Lists the members tied to a coupon, using the coupon_id argument, in a pull-to-refresh list
 * loaded page by page, and tracks which rows the user checks. Pulling down resets paging and
 * reloads from the first page, while pulling up fetches the next page. Each result reaches
 * doBindViewData through WSCallbackImpl, which replaces the rows on the first page and appends
 * them otherwise. Checks are kept as 1-based row numbers in the adapter's selectedMembers set,
 * which selectAll, cancelAll and getSelectMember use. The hosting ActivitePersonSelectActivity is
 * told whether every row is checked.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.belroria.ecs.ui.adapter.NoMemberCheckAdapter;
import com.belroria.ecs.uo.vo.Member;
import com.belroria.ecs.uo.vo.MembersInfo;
import com.belroria.ecs.uo.vo.reponse.GetMembersResponse;
import com.belroria.ecs.uo.vo.request.GetMembersRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.google.common.collect.Lists;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

public class ActiveExpensedSelectFragment extends BaseFragment {


    /**
     * Built again with each view, so its finish step acts on the current list.
     */
    protected WSCallback callback;
    private PullToRefreshListView listView;
    private NoMemberCheckAdapter adapter;
    /**
     * Holds the rows loaded so far; its member list is the same list the adapter shows, so any
     * change to it appears after notifyDataSetChanged.
     */
    private MembersInfo membersInfo;
    /**
     * Tracks which page to request next; it is reset for a reload and advanced on each page that
     * arrives with rows.
     */
    protected final PaginationService<List<MembersInfo>> paginationService = new PaginationService<List<MembersInfo>>(200);


    @Override
    protected int getRootViewId() {
        return R.layout.active_expensed_select;
    }

    @Override
    protected void initViewComponent() {
        super.initViewComponent();

        // After a failed request, the progress view's retry loads the current page again with the
        // progress view shown.
        progress.setErrorAfterProcess(new ProgressViewControler.ErrorAfterProcess() {
            @Override
            public void execute() {
                doGetMembers(false);
            }
        });

        callback = new WSCallbackImpl(containerActivity);
        callback.setEnableCache(false);
        listView = getViewById(R.id.list_view_members);
        // A view built again for this fragment shows the rows it holds until they are reloaded.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }


        // BOTH allows pulling from the top to reload and from the bottom to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

            }

        });
        //下拉刷新允许上下拉
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores both pull directions before reloading from the first page.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                paginationService.restPage();

                doGetMembers(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up requests the page after the last one that arrived with rows; the page
                // is not reset.
                doGetMembers(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list's click position is stored as given, and the adapter and
                // getSelectMember read stored values as 1-based row numbers.
                if (!adapter.selectedMembers.contains(position)) {
                    adapter.selectedMembers.add(position);
                    // When the set's size reaches the row count, the host is told every row is
                    // checked; on a three-row list this happens at the third check.
                    if (adapter.selectedMembers.size() == membersInfo.getMembers().size() && containerActivity instanceof ActivitePersonSelectActivity) {
                        ((ActivitePersonSelectActivity)containerActivity).changeSelectText(true, TAG);
                    }
                    Log.d(TAG, "add position = "+ position);
                } else {
                    adapter.selectedMembers.remove(position);
                    // Any uncheck leaves fewer checks than rows, so the host is told not every row
                    // is checked.
                    if (adapter.selectedMembers.size() < membersInfo.getMembers().size() && containerActivity instanceof ActivitePersonSelectActivity) {
                        ((ActivitePersonSelectActivity)containerActivity).changeSelectText(false, TAG);
                    }
                    Log.d(TAG, "remove position = "+ position);

                }
                // Redraws the rows so each one reads its state from the updated set.
                adapter.notifyDataSetChanged();
            }
        });


        // Each build of the view loads the list again from the first page.
        triggerDownPull();
    }

    private void triggerDownPull() {
        paginationService.restPage();
        // With rows already shown, the reload runs under the widget's own refresh indicator.
        // Otherwise the first load uses the progress view.
        if (adapter != null && adapter.getCount() > 0) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setRefreshing();
            // The served pull-to-refresh 2.1.1 does not call the refresh listener from setRefreshing.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            doGetMembers(true);
        } else {
            doGetMembers(false);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Checks every row by adding the row numbers 1 to the row count, so three rows give 1, 2 and
     * 3. It does nothing before the first result arrives or when there are no rows, and it does
     * not notify the host.
     */
    public void selectAll() {
        Log.d(TAG, "selectAll");
        if (membersInfo != null) {
            int size = CollectionUtils.isEmpty(membersInfo.getMembers()) ? 0 : membersInfo.getMembers().size();
            if (size == 0) {
                return;
            }
            for(int i =1 ; i <= size; i++) {
                adapter.selectedMembers.add(i);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unchecks every row; like selectAll, it does nothing until rows have loaded.
     */
    public void cancelAll() {

        Log.d(TAG, "cancelAll");
        if (membersInfo != null) {
            int size = CollectionUtils.isEmpty(membersInfo.getMembers()) ? 0 : membersInfo.getMembers().size();
            if (size == 0) {
                return;
            }
            adapter.selectedMembers.clear();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds a request for the current page of this coupon's members. When isPull is true the pull
     * widget shows the activity, so no progress view is passed on.
     */
    private void doGetMembers(boolean isPull) {
        GetMembersRequest request = new GetMembersRequest();
        request.setIsMember(0);
        request.setCouponId(getArguments().getInt("coupon_id"));
        request.setPage(paginationService.getPage());
        request.setPageSize(paginationService.getPageSize());
        doGetMembers(request, isPull);
    }

    private void doGetMembers(GetMembersRequest request, boolean isPull) {
        // The auth key is read from preferences on every call, so the next request uses a key that
        // has changed.
        request.setAuthKey(StorePrfeUtils.getText(containerActivity, "APP_AUTHKEY_CACHE"));
        Access access = new GetMembersAccess(request, containerActivity);
        // A null progress view keeps it hidden during loads started by a pull.
        TaskParameter taskParameter = new TaskParameter(access, isPull ? null : progress, callback);
        AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
        // The task is registered in the shared container under this fragment's TAG and started.
        TaskContainer.getInstance().addAndRun(TAG, task);
    }

    private void doBindViewData(MembersInfo result) {
        if (result != null) {
            // Created on the first non-null result.
            if (membersInfo == null) {
                membersInfo = new MembersInfo();
            }
            if (!CollectionUtils.isEmpty(result.getMembers())) {
                // The adapter keeps the list it was made with, so the rows list is made only once.
                if (membersInfo.getMembers() == null) {
                    List<Member> members = Lists.newArrayList();
                    membersInfo.setMembers(members);
                }

                // The first page replaces earlier rows and the choices made on them. Later pages
                // append to them.
                if (paginationService.isFirstPage()) {
                    membersInfo.getMembers().clear();
                    clearSelection();
                }

                // The page number only advances when a non-empty page arrives. An empty later
                // page leaves paging and rows unchanged.
                paginationService.increasePage();
                membersInfo.getMembers().addAll(result.getMembers());

                // The first page with rows creates the adapter over the shared list; later pages
                // only refresh it.
                if (adapter == null) {
                    adapter = new NoMemberCheckAdapter(containerActivity, membersInfo.getMembers());
                    listView.setAdapter(adapter);
                }else {
                    adapter.notifyDataSetChanged();
                }
            } else if (paginationService.isFirstPage() && adapter != null) {
                // An empty first page leaves none of the earlier rows.
                membersInfo.getMembers().clear();
                // Unchecks every row and tells the host that not every row is checked.
                clearSelection();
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
                ((ActivitePersonSelectActivity)containerActivity).changeSelectText(false, TAG);
            }
        }
    }

    /**
     * Returns zero before any rows have loaded.
     */
    public int getSelectCount() {
        return adapter == null ? 0: adapter.selectedMembers.size();
    }

    /**
     * Returns the member ids of the checked rows joined with commas, so checked rows 1 and 3 give
     * the ids of the first and third members. The order follows the set's iteration, not the row
     * order. Returns an empty string when nothing is checked.
     */
    public String getSelectMember() {
        if (adapter == null || CollectionUtils.isEmpty(adapter.selectedMembers)) {
            return "";
        }

        Iterator<Integer> iter = adapter.selectedMembers.iterator();
        List<Integer> uaids = Lists.newArrayList();

        List<Member> members = membersInfo.getMembers();
        while(iter.hasNext()) {
            Integer rowNumber = iter.next();
            // Turns the 1-based row number into a list index.
            uaids.add(members.get(rowNumber - 1).getMemberId());
        }
        Log.d(TAG,"uaids  ="+StringUtils.join(uaids, ","));
        return StringUtils.join(uaids, ",");
    }

    /**
     * Passes request results to the fragment and ends the list's refreshing state.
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
            // Ends the pull widget's refreshing indicator for the list.
            listView.onRefreshComplete();
        }
    }
}
