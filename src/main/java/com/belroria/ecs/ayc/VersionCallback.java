/*
 * Adapts Callback<String>: both outcomes call finish first; a failure or a null string then shows
 * a short toast, and a non-null string goes to dobizSucceed.
 */
package com.belroria.ecs.ayc;

import android.content.Context;
import android.widget.Toast;

public abstract class VersionCallback implements Callback<String> {
	private Context context;

	public VersionCallback(Context context) {
		this.context = context;
	}

	@Override
	public void doSucceed(String result) {
		finish();

		if (result == null) {
			Toast.makeText(context, "请求的数据为空", Toast.LENGTH_SHORT).show();
		} else {
			dobizSucceed(result);
		}
	}

	@Override
	public void doFailure() {
		finish();
		Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
	}

	protected abstract void finish();

	protected abstract void dobizSucceed(String result);
}
