/*
 * Withdrawal screen. It fills labelled text views from a bundle in the intent. When OK is pressed
 * it asks for a security value in a prompt dialog and sends a withdrawal request as an async task.
 * An inner callback gets the result and, on success, shows the returned message, sets RESULT_OK
 * and closes the activity. Back cancels all tasks in the shared task container before closing.
 */
package com.belroria.ecs.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.ApplyWithdrawDepositAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.ui.fragment.SafeVerifyPromptDialogFragment;
import com.belroria.ecs.uo.vo.reponse.ApplyWithdrawDepositResponse;
import com.belroria.ecs.uo.vo.request.ApplyWithdrawDepositRequest;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;

/**
 * 提现界面.
 */
public class FinanceWithdrawDepositActivity extends BaseActivity {

    public static final String WITHDRAWDEPOSIT_INFO_KEY = "withdrawdepositInfo";
    private Bundle bundle;
    private Map<Integer, TextView> labels;

    private WSCallback callbackApplyWithdrawDeposit;

    @Override
    protected void initData() {
        // May be null when the extra is missing; initViewComponent then leaves the labels
        // unfilled.
        bundle = getIntent().getBundleExtra(WITHDRAWDEPOSIT_INFO_KEY);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.withdraw_deposit);
    }

    @Override
    protected void initViewComponent() {
        changeTitle("提现");
        // Collects the bindable text views under the window's root view, keyed by integer, so the
        // bundle values can be written into them.
        labels = ViewDataBindUtils.findBindTextViews(getWindow().getDecorView().getRootView());
        if (bundle != null) {
            ViewDataBindUtils.dataBundleBindTextView(labels.values(), bundle);
        }

        getViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doApplyWithdrawDeposit();
            }
        });

        // Built once and shared by each submission made from the OK button.
        callbackApplyWithdrawDeposit = new WSCallbackApplyWithdrawDepositImpl(this);
    }

    @Override
    protected void setIFeature() {

    }

    @Override
    protected void initEnd() {

    }

    @Override
    protected void doBack() {
        TaskContainer.getInstance().removeAllAndCancel();
        finish();
    }

    /**
     * 申请提现.
     */
    private void doApplyWithdrawDeposit(String safe) {
        ApplyWithdrawDepositRequest request = new ApplyWithdrawDepositRequest();
        // The auth key comes from stored preferences under APP_AUTHKEY_CACHE; the safe value is
        // what the prompt dialog returned.
        request.setAuthKey(StorePrfeUtils.getText(this, "APP_AUTHKEY_CACHE"));
        request.setSafe(safe);
        Access access = new ApplyWithdrawDepositAccess(request, this);

        TaskParameter taskParameter = new TaskParameter(access, new DialogFragmentProgress(this).setMessage("提交中..."),
                callbackApplyWithdrawDeposit);
        AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
        // Queued in the shared task container under this activity's TAG and started.
        TaskContainer.getInstance().addAndRun(TAG, task);
    }

    private void doApplyWithdrawDeposit() {
        SafeVerifyPromptDialogFragment safeVerifyPromptDialogFragment = new SafeVerifyPromptDialogFragment();
        safeVerifyPromptDialogFragment.setOkBtnClickListener(new SafeVerifyPromptDialogFragment.OnBtnClickListener() {
            @Override
            public void onClick(Object... params) {
                // Only the first parameter is used, turned into a string (null becomes an empty
                // string); with no parameters nothing is sent.
                if (ArrayUtils.isNotEmpty(params)) {
                    doApplyWithdrawDeposit(ObjectUtils.toString(params[0]));
                }
            }
        });
        safeVerifyPromptDialogFragment.show(getFragmentManager(), TAG);
    }


    class WSCallbackApplyWithdrawDepositImpl extends WSCallback<ApplyWithdrawDepositResponse, String> {

        public WSCallbackApplyWithdrawDepositImpl(Context context) {
            super(context);
            setEnableCache(false);
        }

        @Override
        public void doBizSucceed(String result) {
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            // A caller waiting for RESULT_OK, as FinanceActivity does for
            // WITHDRAWDEPOSIT_REQUEST_CODE, then refreshes its data. The call is qualified because
            // a plain finish() here would resolve to the callback's own empty override.
            FinanceWithdrawDepositActivity.this.setResult(RESULT_OK);
            FinanceWithdrawDepositActivity.this.finish();
        }

        @Override
        protected void finish() {
        }
    }
}
