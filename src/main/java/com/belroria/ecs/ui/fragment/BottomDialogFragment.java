/*
 * Shows a translucent, full-screen sheet with three rows. The cancel row closes it. The other two
 * rows each open a screen from the host (GetIdentifyActivity or ContactActivity) and then close
 * the sheet.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;

import com.belroria.ecs.R;
import com.belroria.ecs.ui.activity.ContactActivity;
import com.belroria.ecs.ui.activity.GetIdentifyActivity;
import com.belroria.ecs.ui.widget.ClearableEditText;

public class BottomDialogFragment extends BaseDialogFragment {
    private TableRow tr_cancel;
    private TableRow tr_sms;
    private TableRow tr_contact;
    private Context context;
    private ClearableEditText et1;
    private ClearableEditText et2;

    /**
     * Used by the system when it re-creates the sheet; initData then takes the host as context.
     */
    public BottomDialogFragment() {
    }

    public BottomDialogFragment(Context context, ClearableEditText et1,
                                ClearableEditText et2) {
        this.context = context;
        this.et1 = et1;
        this.et2 = et2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built. STYLE_NORMAL with a
        // translucent, title-less theme lets the getpassword layout draw the whole sheet.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

    }

    @Override
    protected int getRootViewId() {
        return R.layout.getpassword;
    }

    @Override
    protected void initData() {
        // Replaces any context passed to the constructor with the current host activity. The
        // intents below then start from a live activity, even after the sheet is re-created.
        context = getActivity();
    }

    @Override
    protected void initViewComponent() {
        tr_cancel = getViewById(R.id.tr_cancel);
        tr_sms = getViewById(R.id.tr_sms);
        tr_contact = getViewById(R.id.tr_contact);

        tr_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss still closes the sheet after the host has saved its
                // state. A plain dismiss would throw in that case.
                dismissAllowingStateLoss();
            }
        });

        tr_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("短信验证");
                // The new screen is started first and the sheet is dismissed afterwards. This way
                // the sheet is not still open when the user comes back.
                Intent intent = new Intent(context, GetIdentifyActivity.class);
                startActivity(intent);
                dismissAllowingStateLoss();
            }
        });
        tr_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("联系我们");
                Intent intent = new Intent(context, ContactActivity.class);
                startActivity(intent);
                dismissAllowingStateLoss();
            }
        });


    }
}
