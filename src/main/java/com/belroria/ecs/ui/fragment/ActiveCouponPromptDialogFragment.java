/*
 * A translucent dialog that shows a coupon's details and asks for a password before coupons are
 * allotted. The coupon travels as JSON in the arguments: the constructor stores it, initData reads
 * it back, and initViewComponent binds it to the labels, so initData must have run first for
 * anything to show. Submit passes the entered password to the hosting
 * ActivitePersonSelectActivity's doAllotCoupon and closes the dialog. Cancel only closes it.
 */
package com.belroria.ecs.ui.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.ui.activity.ActivitePersonSelectActivity;
import com.belroria.ecs.uo.vo.Coupon;
import com.belroria.ecs.utils.json.JsonUtils;

import java.text.MessageFormat;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ActiveCouponPromptDialogFragment extends BaseDialogFragment {

    /**
     * Indexed by service type minus one, so type 1 shows the first name and type 2 shows the
     * second.
     */
    final String[] serviceNames = {"洗车券", "保养券"};
    private Map<Integer, TextView> labels;
    private Coupon coupon;
    private EditText editSafePwd;

    /**
     * Used by the system when it re-creates the dialog; the coupon comes back from the arguments.
     */
    public ActiveCouponPromptDialogFragment() {
    }

    /**
     * The coupon is serialised into the arguments so the no-argument constructor can rebuild the
     * same coupon from them.
     */
    public ActiveCouponPromptDialogFragment(Coupon coupon) {
        Bundle args = new Bundle();
        args.putString(Coupon.class.getName(), JsonUtils.marshaller(coupon));
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.active_coupon_prompt;
    }

    @Override
    protected void initViewComponent() {

        labels = ViewDataBindUtils.findBindTextViews(getView());
        if (coupon != null) {
            ViewDataBindUtils.dataBindTextView(labels.values(), coupon);
            TextView labelFaceValue_ = labels.get(R.id.label_face_value_);
            // Prefixes the yuan sign to the face value that the binder already set, so 50 becomes
            // ￥50.
            labelFaceValue_.setText("￥" + labelFaceValue_.getText());
            String shopUseLimit = coupon.getShopUseLimit();
            String shopUseLimitFormat = getString(R.string.use_merchant_limit);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_large));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.keynote_orange_1));
            // The highlight starts at the first brace in the format, which is where MessageFormat
            // places the limit text, provided the text before the brace has no quotes or other
            // placeholders.
            int sytleStratIndex = StringUtils.indexOf(shopUseLimitFormat, "{");

            String useMerchantLimit = MessageFormat.format(shopUseLimitFormat, shopUseLimit);

            // For a format "Use at {0}" and a limit "A1", the brace is at index 7, so the styled
            // span covers 7 to 9.
            int sytleEndIndex = sytleStratIndex + shopUseLimit.length();

            Log.d(TAG, useMerchantLimit);
            Spannable span = new SpannableString(useMerchantLimit);

            span.setSpan(absoluteSizeSpan, sytleStratIndex, sytleEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(foregroundColorSpan, sytleStratIndex, sytleEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            int resIndex = coupon.getServiceType().intValue() -1;
            // The sent/used amount is split on the slash, and the part after it is shown as the
            // coupon count, so "10/3" shows 3.
            String[] array = StringUtils.split(coupon.getSendedUsedAmount(), "/");

            ((TextView) getViewById(R.id.label_coupon_count)).setText(array[1]);
            ((TextView) getViewById(R.id.lable_service_type)).setText(serviceNames[resIndex]);
            ((TextView) getViewById(R.id.lable_shop_use_limit)).setText(span);
            // Requesting focus and setting the always-visible soft input mode opens the keyboard
            // on the password field as soon as the dialog shows.
            editSafePwd = getViewById(R.id.edit_safe_pwd);
            editSafePwd.requestFocus();
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        }



        getViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss keeps the dismissal from failing when the host's state has
                // already been saved.
                dismissAllowingStateLoss();
            }
        });

        getViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String safePwd = editSafePwd.getText().toString();
                // Blank or whitespace-only input only shows a toast and leaves the dialog open.
                if (StringUtils.isBlank(safePwd)) {
                    Toast.makeText(getActivity(), "请输入安全密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The password is handed over only when the host is the person-select activity;
                // with any other host the dialog stays open.
                if (getActivity() instanceof ActivitePersonSelectActivity) {
                    ((ActivitePersonSelectActivity) getActivity()).doAllotCoupon(editSafePwd.getText().toString());
                    dismissAllowingStateLoss();

                }
            }
        });
    }

    @Override
    protected void initData() {
        // Restores the coupon from the JSON that the one-argument constructor stored under the
        // Coupon class name.
        coupon = JsonUtils.unmarshaller(getArguments().getString(Coupon.class.getName()), Coupon.class);
    }
}
