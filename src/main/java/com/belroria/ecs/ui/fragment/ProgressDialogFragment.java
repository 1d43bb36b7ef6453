/*
 * Shows a translucent, title-less progress dialog with a rotating image and a text label. Callers
 * store the label text with setProgressText. onResume shows that text if it is not blank and
 * starts the rotation, and onPause stops the rotation and resets the label to the loading string.
 * The animation and both views are fetched in initViewComponent, so they must be set before the
 * fragment resumes.
 */
package com.belroria.ecs.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belroria.ecs.R;

import org.apache.commons.lang.StringUtils;

public class ProgressDialogFragment extends BaseDialogFragment {

    private Animation rotateAnimation;
    private ImageView imageProgress;
    private TextView labelProgress;
    private String progressText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL is the normal dialog style; the translucent, title-less theme means only the
        // layout's own views are shown, with no title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.progress_dialog;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViewComponent() {
        // The animation is loaded once and reused on every resume, so each restart reuses this
        // same instance.
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.progress_rotate);
        imageProgress = getViewById(R.id.image_progress);
        labelProgress = getViewById(R.id.label_progress);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(TAG, TAG + " onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Blank or null text leaves the label as it is: the layout default on first show, or the
        // loading string after a pause. For example, "  " fails isNotBlank and is ignored.
        if (StringUtils.isNotBlank(progressText)) {
            labelProgress.setText(progressText);
        }
        imageProgress.startAnimation(rotateAnimation);
    }

    @Override
    public void onPause() {
        super.onPause();
        imageProgress.clearAnimation();
        // The reset means a later resume with no new text shows the loading string, not the old
        // message.
        labelProgress.setText(R.string.loading);
    }

    public String getProgressText() {
        return progressText;
    }

    /**
     * The text is only stored here and is not shown until the next onResume, so calling this while
     * the dialog is already showing does not change the label.
     */
    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

}
