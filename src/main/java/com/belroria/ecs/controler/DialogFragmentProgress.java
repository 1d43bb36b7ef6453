/*
 * Shows a ProgressDialogFragment for the Progress callbacks: doStart shows it, doEnd dismisses it
 * whatever the flag, and doProgress does nothing. setMessage returns this, so calls can be
 * chained.
 */
package com.belroria.ecs.controler;

import android.app.Activity;

import com.belroria.ecs.ayc.Progress;
import com.belroria.ecs.ui.fragment.ProgressDialogFragment;

public class DialogFragmentProgress implements Progress<String> {

	private final String TAG = this.getClass().getName();

	private final Activity activity;
	private final ProgressDialogFragment progressDialogFragment;

	public DialogFragmentProgress(final Activity activity) {
		this.activity = activity;
		progressDialogFragment = new ProgressDialogFragment();
	}

	@Override
	public void doStart() {
		try {
			// Any exception from show, including a null activity, is printed and swallowed, so
			// doStart never throws.
			progressDialogFragment.show(activity.getFragmentManager(), TAG);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doProgress(String value) {
	}

	@Override
	public void doEnd(boolean value) {
		// dismissAllowingStateLoss lets doEnd run even after the activity has saved its state.
		progressDialogFragment.dismissAllowingStateLoss();
	}

	/**
	 * 设置等待提示语
	 * 
	 * @param text
	 * @return
	 */
	public DialogFragmentProgress setMessage(String text) {
		progressDialogFragment.setProgressText(text);
		return this;
	}

	/**
	 * 设置等待提示语
	 * 
	 * @param textid
	 * @return
	 */
	public DialogFragmentProgress setMessage(int textid) {
		return setMessage(activity.getString(textid));
	}

}
