package com.belroria.ecs.controler;

import android.view.View;

public abstract class BaseViewControler {

	/**
	 * 日志TAG
	 */
	protected final String TAG = this.getClass().getName();

	/**
	 * 界面控件对象
	 */
	protected final View rootView;

	/**
	 * 构造函数
	 * @param rootView 根节点
	 */
	public BaseViewControler(View rootView) {
		this.rootView = rootView;
		// These run inside the subclass's super() call, so fields the subclass assigns in its own
		// constructor are still unset here.
		this.initData();
		this.initViewComponent();
	}

	/**
	 * 初始化对象数据组件
	 */
	protected abstract void initData();

	/**
	 * 初始化界面组件
	 */
	protected abstract void initViewComponent();

	/**
	 * 获取指定ViewId控件对象
	 * @param viewId
	 * @return
	 */
	public <T extends View> T getViewById(final int viewId) {
		// A wrong target type fails with ClassCastException where the result is assigned.
		return rootView.findViewById(viewId);
	}

}
