/*
 * Base class for a row of radio buttons, each paired with a label TextView at the same index.
 * Checking or unchecking a button sets its label's selected state, records the checked index and
 * calls onTabOnChecked. The constructor puts one shared listener on every button and then checks
 * the first one. initData and initViewComponent run from the base constructor, before the id
 * arrays are assigned.
 */
package com.belroria.ecs.controler;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import org.apache.commons.lang.ArrayUtils;

public abstract class BaseRadioTabAndLabelProcess extends BaseViewControler {

	/**
	 * 选中的位置
	 */
	protected int checkedIndex = 0;

	protected final int[] radioTabLableIds;
	protected final int[] radioTabIds;

	public BaseRadioTabAndLabelProcess(View rootView, int[] radioTabLableIds, int[] radioTabIds) {
		super(rootView);
		this.radioTabLableIds = radioTabLableIds;
		this.radioTabIds = radioTabIds;
		initSelfViewComponent();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initViewComponent() {
	}

	/**
	 * 加载本组件界面
	 */
	private void initSelfViewComponent() {

		int size = radioTabIds.length;

		for (int i = 0; i < size; i++) {
			final RadioButton radioTab = this.getViewById(radioTabIds[i]);
			radioTab.setOnCheckedChangeListener(radioTabOnCheckedChangeListener);
		}

		// 默认选中
		final RadioButton rbTab = this.getViewById(radioTabIds[0]);
		// radioTabIds must not be empty. If this call changes the button's state, the listener
		// fires here. The first onTabOnChecked call then runs inside this constructor, before a
		// subclass's own fields are initialized.
		rbTab.setChecked(true);
	}

	/**
	 * 选择按钮的选中事件注册
	 */
	private final CompoundButton.OnCheckedChangeListener radioTabOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			final int viewId = buttonView.getId();
			// indexOf gives -1 for an id that is not in radioTabIds. That -1 is still stored when
			// the button is checked, but no label or callback is touched. radioTabLableIds must be
			// at least as long as radioTabIds.
			final int position = ArrayUtils.indexOf(radioTabIds, viewId);
			if (isChecked) {
				checkedIndex = position;
			}
			if (position >= 0) {
				final TextView radioTabLable = getViewById(radioTabLableIds[position]);
				radioTabLable.setSelected(isChecked);
				onTabOnChecked(buttonView, radioTabLable, isChecked, position);
			}

			Log.d(TAG, "position = " + position + " isChecked = " + isChecked);
		}
	};

	public int getCheckedIndex() {
		return checkedIndex;
	}

	/**
	 * 选择按钮变化响应事件，在此函数中修改选中状态 <li>tabChild:RadioButton选择按钮</li> <li>radioTabLable：按钮标签</li> <li>isChecked：是否选中</li> <li>position：起始位置0 开始</li>
	 */
	protected abstract void onTabOnChecked(CompoundButton tabChild, TextView tabLable, boolean isChecked, int position);

}
