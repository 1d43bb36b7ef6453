/*
 * Bundles the Access, Progress and Callback a Task calls, putting a do-nothing default in place of
 * each missing one so Task can call them without null checks. The no-argument constructor uses all
 * three defaults; the other constructor goes through the setters, and each setter swaps null for
 * the matching default.
 */
package com.belroria.ecs.ayc;

import com.belroria.ecs.ao.Access;

public class TaskParameter {
	@SuppressWarnings({ "unchecked" })
	private final Progress NO_PROGRESS = new Progress<Integer>() {
		public void doStart() {
		}

		@Override
		public void doProgress(Integer value) {

		}

		@Override
		public void doEnd(boolean hasError) {

		}
	};

	@SuppressWarnings({ "unchecked" })
	private final Callback NO_CALLBACK = new Callback<Object>() {
		@Override
		public void doSucceed(Object result) {

		}

		@Override
		public void doFailure() {

		}
	};

	/**
	 * The default access returns a new non-null Object, so a task built with it reports success
	 * unless it is cancelled.
	 */
	private final Access NO_ACCESS = new Access() {
		@Override
		public Object access() {
			return new Object();
		}
	};

	private Access access;
	private Progress progress;
	private Callback callback;

	public TaskParameter() {
		this.access = NO_ACCESS;
		this.progress = NO_PROGRESS;
		this.callback = NO_CALLBACK;
	}

	public TaskParameter(Access access, Progress progress,
			@SuppressWarnings("rawtypes") Callback callback) {
		setAccess(access);
		setProgress(progress);
		setCallback(callback);
	}

	public Access getAccess() {
		return access;
	}
	
	public void setAccess(Access access){
		// A null argument restores the default, so getAccess never returns null.
		this.access = (access == null) ? NO_ACCESS : access;
	}

	public Progress getProgress() {
		return progress;
	}
	
	public void setProgress(Progress progress){
		this.progress = (progress == null) ? NO_PROGRESS : progress;
	}

	@SuppressWarnings("rawtypes")
	public Callback getCallback() {
		return callback;
	}
	
	public void setCallback(@SuppressWarnings("rawtypes") Callback callback){
		this.callback = (callback == null) ? NO_CALLBACK : callback;
	}
	
}
