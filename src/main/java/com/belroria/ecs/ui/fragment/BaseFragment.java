/*
 * Base fragment for the screens above: it inflates getRootViewId, keeps the host activity as
 * containerActivity, and logs each lifecycle callback. Both hooks run in onActivityCreated,
 * initData first and then initViewComponent, so arguments are read before views are set up. The
 * default initViewComponent builds a ViewProgress when the layout has both a loading and a content
 * container, and leaves progress null otherwise.
 */
package com.belroria.ecs.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belroria.ecs.R;
import com.belroria.ecs.controler.ViewProgress;
import com.belroria.ecs.ui.activity.BaseFragmentActivity;

public abstract class BaseFragment extends Fragment {

	protected final String TAG = getClass().getName();
	/**
	 * Null unless the layout has both containers; subclasses that use it depend on those
	 * containers existing.
	 */
	protected ViewProgress progress;
	/**
	 * Set in onAttach; the host must be a BaseFragmentActivity or the cast fails.
	 */
	protected BaseFragmentActivity containerActivity;
	
	protected abstract int getRootViewId();

	protected abstract void initData();

	protected void initViewComponent() {
		View loading = getViewById(R.id.loading_container);
		View content = getViewById(R.id.content_container);
		if(loading!=null && content!=null){
			progress = new ViewProgress(loading, content);
		}
	}

	public <T extends View> T getViewById(int id) {
		// This works only while the view exists.
		return getView().findViewById(id);
	}
	
	/**
	 * Same as the two-argument form with no arguments bundle.
	 */
	public static Fragment newInstance(Class<? extends Fragment> clazz){
		return newInstance(clazz, null);
	}
	
	public static Fragment newInstance(Class<? extends Fragment> clazz,Bundle bundle){
		Fragment fragment = null;
		try {
			// Uses the public no-argument constructor; any failure is printed and null is
			// returned, so callers must check the result.
			fragment = clazz.newInstance();
			if(bundle!=null)
				fragment.setArguments(bundle);
		} catch (Exception e) {
			e.printStackTrace();
			fragment = null;
		}
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, TAG+" onAttach");
		super.onAttach(activity);
		containerActivity = (BaseFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, TAG+" onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, TAG+" onCreateView");
		return inflater.inflate(getRootViewId(), container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, TAG+" onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// initData runs before initViewComponent, so fields such as serviceType are set before
		// views use them.
		initData();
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

}
