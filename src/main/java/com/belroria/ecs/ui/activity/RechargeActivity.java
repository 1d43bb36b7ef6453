/*
 * Member recharge entry that hosts RechargeInputFragment, forwarding optional phone and money
 * values from the launching intent. Non-blank values go into the fragment's bundle; with none, the
 * fragment is added without arguments. Back cancels all tasks and finishes.
 */
package com.belroria.ecs.ui.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.belroria.ecs.R;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ui.fragment.RechargeInputFragment;

import org.apache.commons.lang.StringUtils;

/**
 * 会员充值主画面
 *
 */
public class RechargeActivity extends BaseFragmentActivity {
    /**
     * These keys name both the incoming intent extras and the fragment bundle entries, so senders
     * and the fragment must use the same strings.
     */
    public static final String PHONE_KEY = "phone";
    public static final String MONEY_KEY = "money";

    @Override
    protected Class<? extends Fragment> getFirstFragmentClass() {
        return RechargeInputFragment.class;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.recharge_main);
    }

    @Override
    protected void initEnd() {
    }


    @Override
    protected void doBack() {
        TaskContainer.getInstance().removeAllAndCancel();
        finish();
    }

    @Override
    protected void initViewComponent() {
        // The fragment manager is assigned before any addFragment call below.
        mFragmentManager = getFragmentManager();
        //接收传入的数据;
        String phoneStr = getIntent().getStringExtra(PHONE_KEY);
        String moneyStr = getIntent().getStringExtra(MONEY_KEY);

        // Example: phone set and money a blank string gives a bundle with only the phone entry;
        // both null or blank takes the no-argument path.
        if (StringUtils.isNotBlank(phoneStr) || StringUtils.isNotBlank(moneyStr)) {
            //有数据则传给Fragment;
            Bundle bundle = new Bundle();
            if (StringUtils.isNotBlank(phoneStr)) {
                bundle.putString(PHONE_KEY, phoneStr);
            }
            if (StringUtils.isNotBlank(moneyStr)) {
                bundle.putString(MONEY_KEY, moneyStr);
            }
            addFragment(getFirstFragmentClass(), bundle);
        }else{
            addFragment(getFirstFragmentClass());
        }

        changeTitle("会员充值");
    }
}
