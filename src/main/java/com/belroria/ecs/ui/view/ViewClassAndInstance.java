/*
 * Holds a View subclass type and a View object in two mutable fields; the accessors store and
 * return them without checking that they match.
 */
package com.belroria.ecs.ui.view;

import android.view.View;

public class ViewClassAndInstance {

	private Class<? extends View> classzz;// 对象的类型
	private View instance; // 对象的值

	public Class<? extends View> getClasszz() {
		return classzz;
	}

	public void setClasszz(Class<? extends View> classzz) {
		this.classzz = classzz;
	}

	public View getInstance() {
		return instance;
	}

	public void setInstance(View instance) {
		this.instance = instance;
	}

}
