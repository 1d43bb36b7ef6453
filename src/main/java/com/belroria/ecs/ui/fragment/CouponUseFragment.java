/*
 * For one coupon, loads the used, unused and allotted member lists, puts their sizes into three
 * tab labels and shows each list in its own ListView. Radio tabs choose which list is visible. The
 * data is loaded when the view is built and again on the progress view's retry. WSCallbackImpl
 * hands each result to doBindViewData, which fills the adapters. Mapping: listView0 with tab0
 * holds used members, listView1 with tab1 holds unused, and listView2 with tab2 holds allotted.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetCouponMemberAllotAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.BaseRadioTabAndLabelProcess;
import com.belroria.ecs.controler.ProgressViewControler;
import com.belroria.ecs.service.PaginationService;
import com.belroria.ecs.ui.adapter.CarCouponUseAdapter;
import com.belroria.ecs.uo.vo.AllottMember;
import com.belroria.ecs.uo.vo.CouponMemberAllot;
import com.belroria.ecs.uo.vo.Expense;
import com.belroria.ecs.uo.vo.Member;
import com.belroria.ecs.uo.vo.reponse.GetCouponMemberAllotResponse;
import com.belroria.ecs.uo.vo.request.CouponIdRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class CouponUseFragment extends BaseFragment {

    private CarCouponUseAdapter UsedAdapter;
    private CarCouponUseAdapter SendAdapter;

    private CarCouponUseAdapter UnusedAdapter;
    private List<AllottMember> UsedList;
    private List<AllottMember> SendList;

    private List<AllottMember> UnusedList;

    private TextView tab0;
    private TextView tab1;
    private TextView tab2;

    private ListView listView0;
    private ListView listView1;
    private ListView listView2;

    private CouponMemberAllot mCouponMemberAllot;

    private RadioTabProcess radioTabProcess;
    private WSCallback callback;
    private Map<Integer, TextView> statisticsLabels;
    private RadioButton radio0;
    private RadioButton radio1;
    private RadioButton radio2;
    private Member  member;
    /**
     * Coupon id read from the arguments and sent with every request.
     */
    private int id;

    private final PaginationService<List<Expense>> paginationService = new PaginationService();

    @Override
    protected int getRootViewId() {

        return R.layout.coupon_use;
    }

    @Override
    protected void initData() {
        // The host must supply arguments. If the "couponid" key is missing, Bundle.getInt gives 0.
        id= getArguments().getInt("couponid"); 
       
    }

    @Override
    protected void initViewComponent() {
        super.initViewComponent();

        tab0 = getViewById(R.id.tab_lable_0);
        tab1 = getViewById(R.id.tab_lable_1);
        tab2 = getViewById(R.id.tab_lable_2);
        radio0 = getViewById(R.id.radio_tab_0);
        radio1 = getViewById(R.id.radio_tab_1);
        radio2 = getViewById(R.id.radio_tab_2);
        listView2 = getViewById(R.id.list_view_coupon_use_2);
        listView0 = getViewById(R.id.list_view_coupon_use_0);
        listView1 = getViewById(R.id.list_view_coupon_use_1);
        progress.setErrorAfterProcess(new ProgressViewControler.ErrorAfterProcess() {
            public void execute() {
                doGetCouponMemberAllot(false);

            }
        });
        callback = new WSCallbackImpl(containerActivity);
        // The cache is switched off before the first request is sent.
        callback.setEnableCache(false);
        // The first load starts before RadioTabProcess is built. Binding happens later, when the
        // callback runs.
        doGetCouponMemberAllot(false);
        radioTabProcess = new RadioTabProcess(getViewById(R.id.view_tab_label_group));

    }

    /**
     * Builds the request from the coupon id, the cached auth key and the current page. Both call
     * sites pass false, so the progress view is always shown.
     */
    private void doGetCouponMemberAllot(boolean isPull) {
        CouponIdRequest request = new CouponIdRequest();
        request.setCouponId(id);
        request.setAuthKey(StorePrfeUtils.getText(containerActivity, "APP_AUTHKEY_CACHE"));
        request.setPage(paginationService.getPage());
        request.setPageSize(paginationService.getPageSize());
        Access access = new GetCouponMemberAllotAccess(request, containerActivity);
        TaskParameter taskParameter = new TaskParameter(access, !isPull ? progress : null, callback);
        AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
        TaskContainer.getInstance().addAndRun(TAG, task);

    }

    /**
     * The tab counts are updated on every result, even when all three lists are empty. When all
     * are empty, nothing else changes and the old adapters stay in place. Otherwise the page
     * advances and the adapters are rebuilt, but only when all three lists are non-null. Example:
     * used 2, unused null, allotted 3 gives labels "2", "0", "3" and a toast, and no adapters are
     * built.
     */
    private void doBindViewData(CouponMemberAllot result) {
        if (null != result) {
            if (mCouponMemberAllot == null) {
                mCouponMemberAllot = new CouponMemberAllot();

            }
            UsedList=result.getUsedMembers();
            UnusedList=result.getUnusedMembers();
            SendList=result.getAllottedMembers();
            // A list the server leaves out (null) counts as 0.
            tab0.setText((UsedList == null ? 0 : UsedList.size())+"");
            tab1.setText((UnusedList == null ? 0 : UnusedList.size())+"");
            tab2.setText((SendList == null ? 0 : SendList.size())+"");
            // CollectionUtils.isEmpty treats null and empty alike, so this branch needs every list
            // to be missing or empty.
            if (CollectionUtils.isEmpty(result.getAllottedMembers()) && CollectionUtils.isEmpty(result.getUnusedMembers()) && CollectionUtils.isEmpty(result.getUsedMembers())) {

            } else {
                // mCouponMemberAllot keeps a list only while it is still empty. A later result
                // fills the gaps but does not overwrite lists already stored.
                if (CollectionUtils.isEmpty(mCouponMemberAllot.getAllottedMembers())) {
                    mCouponMemberAllot.setAllottedMembers(result.getAllottedMembers());
                }
                if (CollectionUtils.isEmpty(mCouponMemberAllot.getUsedMembers())) {
                    mCouponMemberAllot.setUsedMembers(result.getUsedMembers());
                }
                if (CollectionUtils.isEmpty(mCouponMemberAllot.getUnusedMembers())) {
                    mCouponMemberAllot.setUnusedMembers(result.getUnusedMembers());
                }
                paginationService.increasePage();

                
                        // A list that is empty but non-null still gets an adapter and simply shows
                        // no rows. Each bind replaces all three adapters with new ones.
                        if (UsedList!= null && SendList!= null&&UnusedList!= null) {
                            SendAdapter = new CarCouponUseAdapter(containerActivity, SendList);
                            listView2.setAdapter(SendAdapter);
                            UsedAdapter = new CarCouponUseAdapter(containerActivity, UsedList);
                            listView0.setAdapter(UsedAdapter);
                            UnusedAdapter = new CarCouponUseAdapter(containerActivity, UnusedList);
                            listView1.setAdapter(UnusedAdapter);
                            SendAdapter.notifyDataSetChanged();
                            UsedAdapter.notifyDataSetChanged();
                            UnusedAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(containerActivity, "没有获取到数据", Toast.LENGTH_SHORT).show();
                        }
                    }

            }
}
            
    

    class RadioTabProcess extends BaseRadioTabAndLabelProcess {
        public RadioTabProcess(View rootView) {
            // The arrays pair up by index: position 0 is the allotted tab, 1 is the used tab and 2
            // is the unused tab. This matches the branches in onTabOnChecked.
            super(rootView, new int[] { R.id.tab_lable_2, R.id.tab_lable_0, R.id.tab_lable_1 }, new int[] { R.id.radio_tab_2, R.id.radio_tab_0, R.id.radio_tab_1 });
        }

        /**
         * Only the newly checked tab acts. The call for the tab being unchecked does nothing.
         */
        protected void onTabOnChecked(CompoundButton buttonView, TextView tabLabel, boolean isChecked, int position) {
            if (isChecked) {
                // isFirstTab is true only for position 0. The visibility it sets on all three lists is
                // overridden by the branches below, which leave exactly one list visible.
                boolean isFirstTab = (position == 0 ? true : false);
                listView0.setVisibility(isFirstTab ? View.VISIBLE : View.GONE);
                listView1.setVisibility(isFirstTab ? View.VISIBLE : View.GONE);
                listView2.setVisibility(isFirstTab ? View.VISIBLE : View.GONE);
                if (position == 0) {
                    listView0.setVisibility(View.GONE);
                    listView2.setVisibility(View.VISIBLE);
                    listView1.setVisibility(View.GONE);
                } else if (position == 1) {
                    listView2.setVisibility(View.GONE);
                    listView1.setVisibility(View.GONE);
                    listView0.setVisibility(View.VISIBLE);
                } else {
                    listView1.setVisibility(View.VISIBLE);
                    listView0.setVisibility(View.GONE);
                    listView2.setVisibility(View.GONE);
                }

                // Position 0 refreshes UsedAdapter. Positions 1 and 2 refresh both UnusedAdapter
                // and SendAdapter. Each refresh is skipped while its adapter is still null, that
                // is, before a bind in which all three lists were present.
                if (isFirstTab && UsedAdapter!= null) {
                    Log.d(TAG, "cccc" + UsedAdapter.getCount());
                    UsedAdapter.notifyDataSetChanged();
                   

                }
                if (!isFirstTab && UnusedAdapter!= null) {
                    Log.d(TAG, "bbbb" + UnusedAdapter.getCount());
                    UnusedAdapter.notifyDataSetChanged();

                }

                if (!isFirstTab && SendAdapter!= null) {
                    Log.d(TAG, "aaa" + SendAdapter.getCount());
                    SendAdapter.notifyDataSetChanged();

                }

            }
        }

    }

    /**
     * Passes each result to doBindViewData. finish is left empty because this fragment has no
     * refresh indicator to stop.
     */
    class WSCallbackImpl extends WSCallback<GetCouponMemberAllotResponse, CouponMemberAllot> {

        public WSCallbackImpl(Context context) {
            super(context);
        }

        public void doBizSucceed(CouponMemberAllot result) {
            doBindViewData(result);
        }

        protected void finish() {
        }
    }

}
