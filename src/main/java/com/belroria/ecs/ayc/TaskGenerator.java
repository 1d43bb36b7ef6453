/*
 * Wraps a TaskParameter in an AsyncTask whose background step calls the parameter's Access and
 * whose UI-thread steps drive its Progress and Callback. On the UI thread doStart comes first, and
 * then doEnd followed by doSucceed or doFailure, or only doEnd(true) if the task is cancelled.
 */
package com.belroria.ecs.ayc;

import android.os.AsyncTask;

public class TaskGenerator{
	private static final TaskGenerator instance = new TaskGenerator();
	
	private TaskGenerator(){}
	
	public AsyncTask<Object, Integer, Object> generate(TaskParameter param) {
		return new Task(param);
	}
	
	public static TaskGenerator getInstance(){
		return instance;
	}
	
	class Task extends AsyncTask<Object, Integer, Object>{
		private final String TAG = getClass().getName();
		private TaskParameter param;
		public Task(TaskParameter param) {
			this.param = param;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object model = null;
			try {
				// Any exception from access is swallowed and leaves model null, so an access that
				// throws and one that returns null both end as failure.
				model = param.getAccess().access();
			} catch (Exception e) {
				// 统一请求异常处理
				e.printStackTrace();
			}
			return model;
		}

		@Override
		protected void onPreExecute() {
			param.getProgress().doStart();
		}

		@Override
		protected void onPostExecute(Object result) {
			// doEnd is always called before the callback: doEnd(true) then doFailure for null,
			// doEnd(false) then doSucceed otherwise.
			if (result == null) {
				param.getProgress().doEnd(true);
				param.getCallback().doFailure();
			} else {
				param.getProgress().doEnd(false);
				param.getCallback().doSucceed(result);
			}
		}

		@Override
		protected void onCancelled() {
			// A cancelled task gets no onPostExecute, so its progress is ended here.
			param.getProgress().doEnd(true);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Only the first value of each update is passed on.
			param.getProgress().doProgress(values[0]);
		}
	}
}
