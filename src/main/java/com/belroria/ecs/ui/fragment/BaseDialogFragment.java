/*
 * Base dialog fragment that inflates the layout from getRootViewId and logs each lifecycle
 * callback under TAG. Subclasses get two hooks. initData runs in onCreate, before any view exists.
 * initViewComponent runs in onActivityCreated, once the view from onCreateView is in place, so
 * view lookups belong only in the second hook.
 */
package com.belroria.ecs.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseDialogFragment extends DialogFragment {

	/**
	 * The runtime class name, so each subclass logs under its own name.
	 */
	protected final String TAG = getClass().getName();
	
	protected abstract int getRootViewId();
	protected abstract void initData();
	protected abstract void initViewComponent();

	/**
	 * A type mismatch throws ClassCastException at the caller's assignment. This works only
	 * while the view exists.
	 */
	public <T extends View> T getViewById(int id) {
		return getView().findViewById(id);
	}
	
	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, TAG+" onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, TAG+" onCreate");
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate while getView is still null.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, TAG+" onCreateView");
		// Passing false attaches nothing here; the framework adds the returned view itself.
		return inflater.inflate(getRootViewId(), container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, TAG+" onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		initViewComponent();
	}

	@Override
	public void onStart() {
		Log.d(TAG, TAG+" onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		Log.d(TAG, TAG+" onResume");
		super.onResume();
	}
	
	@Override
	public void onPause() {
		Log.d(TAG, TAG+" onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.d(TAG, TAG+" onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log.d(TAG, TAG+" onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, TAG+" onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Log.d(TAG, TAG+" onDetach");
		super.onDetach();
	}

	public String getTAG() {
		return TAG;
	}
	
}
