/*
 * Edits a member remark in a dialog. The field is prefilled from the old remark and the keyboard
 * is raised. A non-blank entry is handed to a caller-set listener, and the dialog then closes. The
 * old remark travels in the arguments bundle, so it survives re-creation. The listener is a plain
 * field, so a re-created dialog starts with the no-op listener.
 */
package com.belroria.ecs.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.belroria.ecs.R;

import org.apache.commons.lang.StringUtils;

public class ChangeMemberMarkDialogFragment extends BaseDialogFragment {
    private EditText editMark;
    /**
     * Default listener that does nothing. The submit handler can then call okBtnClickListener
     * without a null check.
     */
    private final OnBtnClickListener NO_ON_BTN_CLICKLISTENER = new OnBtnClickListener() {
        @Override
        public void onClick(Object... params) {
        }
    };
    private OnBtnClickListener okBtnClickListener = NO_ON_BTN_CLICKLISTENER;
    private String oldtext;
    /**
     * Used by the system when it re-creates the dialog; the remark comes back from the arguments.
     */
    public ChangeMemberMarkDialogFragment() {
    }

    public ChangeMemberMarkDialogFragment(String oldremark){
        Bundle args = new Bundle();
        // Kept in the arguments, not a field, so an instance the system re-creates can read the
        // remark back in initData. A non-null remark is expected here, because initViewComponent
        // calls isEmpty on it.
        args.putString("oldremark", oldremark);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.change_mark;
    }

    @Override
    protected void initData() {
        oldtext = getArguments().getString("oldremark");
    }

    @Override
    protected void initViewComponent() {
        editMark = getViewById(R.id.mark_text);
        editMark.requestFocus();
        // Together with requestFocus, SOFT_INPUT_STATE_VISIBLE asks the window to show the
        // keyboard as soon as the dialog opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // An empty remark or "-" means there is no remark, so the field starts empty. Otherwise
        // the cursor goes to the end: for "VIP" the selection is 3.
        if(oldtext.isEmpty() || oldtext.equals("-")){
            editMark.setText("");
        }else{
            editMark.setText(oldtext);
            editMark.setSelection(editMark.getText().length());
        }
        getViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        
        getViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mark = editMark.getText().toString();
                // isBlank also rejects whitespace only, so "  " shows the toast and the dialog
                // stays open.
                if (StringUtils.isBlank(mark)) {
                    Toast.makeText(getActivity(),"请输入备注信息", Toast.LENGTH_SHORT).show();
                } else {
                    // The text arrives as the only element of params. The dialog closes only after
                    // the listener returns.
                    okBtnClickListener.onClick(mark);
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    public void setOkBtnClickListener(OnBtnClickListener okBtnClickListener) {
        // Passing null puts the no-op listener back, so submit never has to deal with a missing
        // listener.
        this.okBtnClickListener = (null == okBtnClickListener ? NO_ON_BTN_CLICKLISTENER : okBtnClickListener);
    }

    public static interface OnBtnClickListener {
        public void onClick(Object... params);
    }
}
