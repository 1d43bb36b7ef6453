/*
 * Shows a paged, pull-to-refresh list of members with total statistics, sortable through a popup
 * of four sort orders. Loads start in triggerDownPull or the refresh listener and reach
 * doGetMembers, which builds a request from the chosen sort, the page held in paginationService
 * and the stored auth key, then runs it as a task keyed by TAG. WSCallbackImpl hands the reply to
 * doBindViewData, which replaces or appends rows and rebinds the statistic labels.
 * paginationService, membersInfo and memberAdapter are shared by every load, so a fresh load must
 * reset the page first or the reply is appended to the old rows.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetMembersAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.ProgressViewControler;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.service.PaginationService;
import com.belroria.ecs.ui.activity.MemberDetailsActivity;
import com.belroria.ecs.ui.activity.SearchMemberActivity;
import com.belroria.ecs.ui.adapter.ConditionAdapter;
import com.belroria.ecs.ui.adapter.MemberAdapter;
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

import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class MemberListFragment extends BaseFragment {

    private CheckBox radioBtn0;

    private Button radioBtn1;

    private MemberAdapter memberAdapter;

    private ConditionAdapter conditionAdapter;

    private ListPopupWindow listPopupWindow;

    private WSCallback callback;

    private PullToRefreshListView listView;

    /**
     * Accumulates rows across pages; memberAdapter is built on its members list, so later pages
     * change that list in place.
     */
    private MembersInfo membersInfo;

    /**
     * Holds the page to request next; it is reset before a fresh load and advanced by
     * doBindViewData only after a page with members arrives.
     */
    private final PaginationService<List<Member>> paginationService = new PaginationService<List<Member>>();

    /**
     * Text views found by binding in the root view; they are refilled from membersInfo after each
     * successful reply.
     */
    private Map<Integer, TextView> statisticsLabels;

    @Override
    protected int getRootViewId() {
        return R.layout.member_center_list;
    }

    @Override
    protected void initViewComponent() {
        super.initViewComponent();
        // When the progress view reports an error, its retry reloads with the progress view shown
        // again, using the current page.
        progress.setErrorAfterProcess(new ProgressViewControler.ErrorAfterProcess() {
            @Override
            public void execute() {
                doGetMembers(false);
            }
        });
        callback = new WSCallbackImpl(containerActivity);
        callback.setEnableCache(false);
        statisticsLabels = ViewDataBindUtils.findBindTextViews(getView());
        listPopupWindow = new ListPopupWindow(getActivity());
        conditionAdapter =
                new ConditionAdapter(getActivity(), Lists.newArrayList(new KeyValue(1, "智能排序"),
                        new KeyValue(2, "消费金额高"), new KeyValue(3, "消费次数多"), new KeyValue(4, "最新注册")));
        listPopupWindow.setAdapter(conditionAdapter);
        listPopupWindow.setAnchorView(getViewById(R.id.view_check_group));
        radioBtn0 = getViewById(R.id.radio_btn_0);
        // Checking the sort button opens the popup; the dismiss listener unchecks it, so the next
        // tap checks it again and reopens the popup.
        radioBtn0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    listPopupWindow.show();
                }
            }
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                radioBtn0.setChecked(false);
            }
        });
        // Picking a sort marks it in the adapter, where getCollation reads it, shows its label on
        // the button, and reloads from the first page so the reply replaces the rows.
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick = " + position);
                conditionAdapter.changeItemChoice(position);
                radioBtn0.setText(conditionAdapter.getItem(position).getValue());
                listPopupWindow.dismiss();
                triggerDownPull();
            }
        });
        listView = getViewById(R.id.list_view_members);
        // BOTH lets a pull from the top reload the list and a pull from the bottom fetch the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores BOTH in case the mode was narrowed, then resets to the first page and
                // loads without the progress view, as the list header already shows the refresh.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                paginationService.restPage();
                doGetMembers(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page paginationService now points at, which doBindViewData advanced
                // after the last page with members, so the reply is appended.
                doGetMembers(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MemberDetailsActivity.class);
                intent.putExtra(Member.class.getName(),
                        JsonUtils.marshaller(memberAdapter.getItem(position - 1)));
                startActivity(intent);
            }
        });


        radioBtn1 = getViewById(R.id.radio_btn_1);
        radioBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("搜索会员。");
                Intent intent = new Intent(getActivity(), SearchMemberActivity.class);
                startActivity(intent);
            }
        });

        // First load, with the progress view, since the adapter does not exist yet.
        triggerDownPull();
    }

    @Override
    protected void initData() {}

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list from the first page.
        triggerDownPull();
    }

    // ///////////////////////////////////////
    // methods
    // ///////////////////////////////////////

    public void doGetMembers(boolean isPull) {
        // A new request is built on each call, so it always carries the current sort choice and
        // page.
        GetMembersRequest request = new GetMembersRequest();
        request.setCollation(getCollation()); // 排序字段
        request.setIsMember(getIsMember()); // 是不是会员
        request.setPage(paginationService.getPage());
        request.setPageSize(paginationService.getPageSize());
        doGetMembers(request, isPull);
    }

    private Integer getCollation() {
        // Sends the index the adapter reports for the chosen sort.
        return conditionAdapter.getChoiceItemIndex();
    }

    private Integer getIsMember() {
        return 1;
    }

    private void doGetMembers(GetMembersRequest request, boolean isPull) {
        // The auth key is read from stored preferences on every call rather than kept in a field.
        request.setAuthKey(StorePrfeUtils.getText(containerActivity,
                "APP_AUTHKEY_CACHE"));
        Access access = new GetMembersAccess(request, containerActivity);
        // A pull load passes no progress view because the list header shows the activity; other
        // loads show the progress view, whose retry calls doGetMembers(false).
        TaskParameter parameter = new TaskParameter(access, !isPull ? progress : null, callback);
        AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(parameter);
        // Runs the task through the shared container under this fragment's TAG.
        TaskContainer.getInstance().addAndRun(TAG, task);
    }

    // ///////////////////////////////////////
    // inner class
    // ///////////////////////////////////////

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
            // Ends the list's refreshing state once the callback finishes a request.
            listView.onRefreshComplete();
        }
    }

    // ///////////////////////////////////////
    // process data
    // ///////////////////////////////////////

    private void triggerDownPull() {
        paginationService.restPage();
        // With rows already shown, the refresh is shown in the list header; the served library's
        // setRefreshing() does not call onPullDownToRefresh, so its work is done here. An empty or
        // unbuilt list has no header to drive, so it loads directly with the progress view.
        if (memberAdapter != null && memberAdapter.getCount() > 0) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setRefreshing();
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            doGetMembers(true);
        } else {
            doGetMembers(false);
        }
    }

    /**
     * A null reply changes nothing. Otherwise the totals are always copied, and rows change only
     * when the reply has members: a first page replaces them, a later page appends, and the page
     * advances. Example: a first page of 20 members clears the list, adds 20 and moves to the next
     * page; a pull-up returning 5 makes 25. An empty page leaves rows and page unchanged, so the
     * next pull-up asks for the same page.
     */
    private void doBindViewData(MembersInfo result) {
        if (result != null) {
            if (membersInfo == null) {
                membersInfo = new MembersInfo();
            }
            membersInfo.setMemberAmount(result.getMemberAmount());
            membersInfo.setTotalAmount(result.getTotalAmount());
            if (!CollectionUtils.isEmpty(result.getMembers())) {
                if (CollectionUtils.isEmpty(membersInfo.getMembers())) {
                    List<Member> members = Lists.newArrayList();
                    membersInfo.setMembers(members);
                }
                if (paginationService.isFirstPage()) {
                    membersInfo.getMembers().clear();
                }
                paginationService.increasePage();
                membersInfo.getMembers().addAll(result.getMembers());
                if (memberAdapter == null) {
                    // The adapter is built once on the members list; later replies change that
                    // list in place and only notify it.
                    memberAdapter = new MemberAdapter(containerActivity, membersInfo.getMembers());
                    listView.setAdapter(memberAdapter);
                } else {
                    memberAdapter.notifyDataSetChanged();
                }
            }
            // Labels are rebound even when the reply had no members, so the totals still update.
            ViewDataBindUtils.dataBindTextView(statisticsLabels.values(), membersInfo);
        }
    }
}
