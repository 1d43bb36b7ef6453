/*
 * A dialog that asks for a safety password. It focuses the input and asks for the soft keyboard.
 * Cancel dismisses it. Submit with non-blank text passes the text to the registered listener and
 * then dismisses, while blank text shows a toast and keeps the dialog open. The listener defaults
 * to a no-op, so submit never needs a null check.
 */
package com.belroria.ecs.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.belroria.ecs.R;

import org.apache.commons.lang.StringUtils;

public class SafeVerifyPromptDialogFragment extends BaseDialogFragment {

    /**
     * Takes varargs; submit calls it with one argument, the password as a String.
     */
    public interface OnBtnClickListener {
        public void onClick(Object... obj);
    }

    private EditText editSafePwd;
    /**
     * No-op listener that stands in whenever no real listener is set, so okBtnClickListener is
     * never null.
     */
    private final OnBtnClickListener NO_ON_BTN_CLICKLISTENER = new OnBtnClickListener() {
        @Override
        public void onClick(Object... obj) {
        }
    };
    private OnBtnClickListener okBtnClickListener = NO_ON_BTN_CLICKLISTENER;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.safe_verify_prompt;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViewComponent() {
        editSafePwd = getViewById(R.id.edit_safe_pwd);
        editSafePwd.requestFocus();
        // This needs getDialog() to return the dialog when initViewComponent runs, so the keyboard
        // is asked to appear along with the focused field.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        getViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        getViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String safePwd = editSafePwd.getText().toString();
                if (StringUtils.isBlank(safePwd)) {
                    Toast.makeText(getActivity(), "请输入安全密码", Toast.LENGTH_SHORT).show();
                } else {
                    // The listener runs before the dismiss, while the dialog is still attached.
                    okBtnClickListener.onClick(safePwd);
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    public void setOkBtnClickListener(OnBtnClickListener okBtnClickListener) {
        // Passing null restores the no-op listener instead of storing null.
        this.okBtnClickListener = okBtnClickListener == null ? NO_ON_BTN_CLICKLISTENER : okBtnClickListener;
    }
}
