/*
 * Adapts ProgressViewControler to the Progress callbacks. doStart shows the loading area, and
 * doEnd passes its flag to stop as the error flag, so true shows the error area and false shows
 * the content. Progress values are ignored.
 */
package com.belroria.ecs.controler;

import android.view.View;

import com.belroria.ecs.ayc.Progress;

public class ViewProgress implements Progress<Integer> {

	private ProgressViewControler progressViewControler;

	public ViewProgress(final View loadingContainer, final View contentContainer) {
		progressViewControler = new ProgressViewControler(loadingContainer, contentContainer);
	}

	@Override
	public void doStart() {
		progressViewControler.start();
	}

	@Override
	public void doProgress(Integer value) {
	}

	@Override
	public void doEnd(boolean value) {
		progressViewControler.stop(value);
	}

	public void setErrorAfterProcess(ProgressViewControler.ErrorAfterProcess errorAfterProcess) {
		progressViewControler.setErrorAfterProcess(errorAfterProcess);
	}

}
