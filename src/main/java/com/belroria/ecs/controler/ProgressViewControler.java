/*
 * Switches a root view between a loading area, an error area and a separate content view. start
 * shows the loading area and hides the other two. stop(false) shows the content, while stop(true)
 * shows only the error area. Clicking the error area calls the ErrorAfterProcess, if one is set.
 * initViewComponent runs from the base constructor, before contentContainer is assigned, so it
 * only looks up views.
 */
package com.belroria.ecs.controler;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belroria.ecs.R;

public class ProgressViewControler extends BaseViewControler {

	private View progressContainer;
	private TextView labelProgress;
	private TextView labelError;
	private LinearLayout llerror;
	private final View contentContainer;

	public ProgressViewControler(View rootView, View contentContainer) {
		super(rootView);
		this.contentContainer = contentContainer;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initViewComponent() {

		progressContainer = getViewById(R.id.progress_container);
		labelProgress = getViewById(R.id.label_progress);
		labelError = getViewById(R.id.label_error);
		// The root must contain ll_error, or setOnClickListener below throws during construction.
		llerror = getViewById(R.id.ll_error);

		llerror.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener reads the field at click time, so setErrorAfterProcess may be
				// called after construction. If it is null, clicks do nothing.
				if (errorAfterProcess != null) {
					errorAfterProcess.execute();
				}
			}
		});

	}

	private ErrorAfterProcess errorAfterProcess;

	public void setErrorAfterProcess(ErrorAfterProcess errorAfterProcess) {
		this.errorAfterProcess = errorAfterProcess;
	}

	public void setProgressText(final int resid) {
		labelProgress.setText(resid);
	}

	public void setProgressText(String text) {
		labelProgress.setText(text);
	}

	public void start() {
		progressContainer.setVisibility(View.VISIBLE);
		llerror.setVisibility(View.GONE);
		contentContainer.setVisibility(View.GONE);
	}

	public void stop(boolean isError) {

		// The error branch leaves contentContainer alone, so after start it stays GONE.
		if (isError) {

			progressContainer.setVisibility(View.GONE);
			llerror.setVisibility(View.VISIBLE);

		} else {
			progressContainer.setVisibility(View.GONE);
			llerror.setVisibility(View.GONE);
			contentContainer.setVisibility(View.VISIBLE);
		}

	}

	public interface ErrorAfterProcess {
		public void execute();
	}

}
