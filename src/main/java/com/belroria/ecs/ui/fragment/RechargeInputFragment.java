/*
 * Collects a member number and a recharge amount in bound text views, prefilled from the "phone"
 * and "money" arguments. The scan label opens the barcode CaptureActivity and passes along any
 * current non-blank entries, then finishes the host activity. The OK button requires every bound
 * field to be non-blank. It then copies them into a Bundle and sends it to RechargePayActivity as
 * "rechargePayInfo".
 */
package com.belroria.ecs.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.ui.activity.RechargePayActivity;
import com.google.zxing.client.android.CaptureActivity;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RechargeInputFragment extends BaseFragment {


    /**
     * Bound text views keyed by view id, filled by ViewDataBindUtils from the root view and read
     * again on each click.
     */
    private Map<Integer, TextView> rechargeEdits;
    private String phone;
    private String money;

    @Override
    protected int getRootViewId() {
        return R.layout.recharge_info_input;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // The "" default turns a missing key into empty text rather than null. Without any
            // arguments, both fields stay null.
            phone = getArguments().getString("phone", "");
            money = getArguments().getString("money", "");
        }
    }

    @Override
    protected void initViewComponent() {
        rechargeEdits = ViewDataBindUtils.findBindTextViews(getView());
        rechargeEdits.get(R.id.edit_member_no).setText(phone);
        rechargeEdits.get(R.id.edit_money).setText(money);
        getViewById(R.id.label_scan_code).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(containerActivity, CaptureActivity.class);
                // The current field text is read again here, so the scanner gets what the user has
                // typed rather than the original arguments.
                phone = rechargeEdits.get(R.id.edit_member_no).getText().toString();
                money = rechargeEdits.get(R.id.edit_money).getText().toString();
                // Blank values are left out of the intent, so the receiver sees the key missing
                // rather than empty.
                if (StringUtils.isNotBlank(money)) {
                    intent.putExtra("money", money);
                }
                if (StringUtils.isNotBlank(phone)) {
                    intent.putExtra("phone", phone);
                }

                startActivity(intent);
                containerActivity.finish();
            }
        });

        getViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bindTextViewDataBundle = doBindTextViewData();
                // A null Bundle means validation failed and a toast was already shown. The isEmpty
                // check also stops navigation when nothing was bound.
                if (bindTextViewDataBundle != null && !bindTextViewDataBundle.isEmpty()) {
                    Intent intent = new Intent(containerActivity, RechargePayActivity.class);
                    intent.putExtra("rechargePayInfo", bindTextViewDataBundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Stops at the first bound view whose text is blank, shows a toast asking for complete
     * information, and returns null. Otherwise it copies all the values into a new Bundle. For
     * example, a filled member number with money "  " gives null, and no payment screen opens.
     */
    private Bundle doBindTextViewData() {
        Collection<? extends TextView> textViews = rechargeEdits.values();
        for (TextView textView : textViews) {
            String text = textView.getText().toString();
            if (StringUtils.isBlank(text)) {
                Toast.makeText(containerActivity, "请输入完整的信息", Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        Bundle bundle = new Bundle();
        ViewDataBindUtils.bindTextViewDataBundle(textViews, bundle);
        return bundle;
    }
}
