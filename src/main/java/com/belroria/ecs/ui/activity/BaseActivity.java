/*
 * Base for the app's screens. onCreate runs a fixed sequence of hooks: setIFeature,
 * setContentView, status bar tint, initData, initViewComponent, back button wiring, initEnd.
 * Subclasses can therefore read intent data in initData and use it when building views. The
 * hardware back key and the title's back button both lead to doBack. The title helpers look up
 * label_title, btn_add and btn_back and do nothing when the layout lacks them. Each lifecycle
 * callback logs with the class name.
 */
package com.belroria.ecs.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Map;

public abstract class BaseActivity extends Activity {

	/**
	 * getClass() gives the runtime subclass, so each screen logs and registers tasks under its own
	 * class name.
	 */
	protected final String TAG = getClass().getName();
	protected SystemBarTintManager tintManager;// 根据不同的sdk,采用相应的方式来管理栏

	protected abstract void setContentView();
	protected abstract void initData();
	protected abstract void initViewComponent();
	protected abstract void setIFeature();
	protected abstract void initEnd();
	protected abstract void doBack();

	/** 初始化tint控制 **/
	protected void setStatusBarToCustom() {
		// The translucent flag is only set from KITKAT on, but the tint manager is created and
		// enabled on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.keynote_blue);// 自定义颜色
	}

	/** 设置状态栏全透明 **/
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// ORing in the flag bit keeps the window's other flags; clearing ANDs with the bit's
			// complement.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	//==================================== 生命周期  ======================================== 

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	Log.d(TAG,TAG + " onCreate");
		super.onCreate(savedInstanceState);
		// setIFeature runs before setContentView, after which Window features can no longer be
		// requested.
		setIFeature();
		setContentView();
		setStatusBarToCustom();
		initData();
		initViewComponent();
		// Runs after initViewComponent, so a left-click listener set there is replaced by the
		// doBack listener.
		intTitleLeftClick();
	    initEnd();
	}
    
	@Override
	protected void onRestart() {
		Log.d(TAG,TAG + " onRestart");
		super.onRestart();
	}

	@Override
	protected void onStart() {
		Log.d(TAG,TAG + " onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.d(TAG,TAG + " onStop");
		super.onStop();
	}

	@Override
	protected void onResume() {
		Log.d(TAG,TAG + " onResume");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		Log.d(TAG,TAG + " onPause");
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG,TAG + " onDestroy");
		super.onDestroy();
	}
	
	//==================================== 公共方法  ======================================== 
	
	public <T extends View> T getViewById(int viewId){
		// A wrong target type fails at the caller's assignment, and an unknown id gives null.
		return findViewById(viewId) ;	
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed and super is never called, so the activity closes only if the
		// subclass's doBack finishes it; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击手机back按钮
			Log.d(TAG, "点击物理返回键");
			doBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	//====================================设置 titile====================================
	public void changeTitle(String titleText){
		TextView textView = getViewById(R.id.label_title);
		if(textView != null) textView.setText(titleText); 
	}
	
	public void changeTitleTextAndRightClick(String title, View.OnClickListener l){
		changeTitle(title);
		changeTitleRightClick(l);
	}
	
	public void changeTitleTextAndLeftClick(String title, View.OnClickListener l){
		changeTitle(title);
		changeTitleLeftClick(l);
	}
	
	public void changeTitleRightClick(View.OnClickListener clickListener){
		View view = getViewById(R.id.btn_add);
		if(view != null) {
			// A null listener hides the button and clears its click handler, and a non-null one
			// shows it.
			view.setVisibility( clickListener == null ? View.GONE : View.VISIBLE);
			view.setOnClickListener(clickListener);
		} 
	}
	
	public void changeTitleRightText(String text){
		View view = getViewById(R.id.btn_add);
		// Text is only set when btn_add is a TextView, which includes Button.
		if(view != null && view instanceof TextView) {
			TextView textView = (TextView) view; 
			textView.setText(text);
		} 
	}
	
	private void intTitleLeftClick(){
		changeTitleLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		}); 
	}
	public void changeTitleLeftClick(View.OnClickListener clickListener){
		View view = getViewById(R.id.btn_back);
		if(view != null) view.setOnClickListener(clickListener); 
	}
	
	/**
	 * Keys the map by view id; the stored view is null when the layout has no such id.
	 */
	protected void addBindView(Map map,Integer viewId){
		map.put(viewId, getViewById(viewId));
	}
}
