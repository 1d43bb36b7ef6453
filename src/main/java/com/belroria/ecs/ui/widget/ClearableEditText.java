/*
 * Adds a clear icon at the right of an EditText. A TextWatcher shows the icon while the text is
 * non-empty and hides it when empty. onTouchEvent empties the text when a touch ends over the
 * icon's strip.
 */
package com.belroria.ecs.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点击清空
 */
public class ClearableEditText extends EditText {

	private final Drawable clearDrawable;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		int size = (int) getTextSize();
		// setCompoundDrawables draws with the bounds set here, so the icon is a square whose side
		// equals the text size in pixels.
		clearDrawable.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showClear(s.length() > 0);
			}
		});
		// Sets the starting icon state for text from XML attributes. That text is applied in the
		// super constructor, before the watcher exists.
		showClear(length() > 0);
	}

	private void showClear(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit test uses x only, across the full height. For example, width 400, right padding
		// 16 and icon width 40 give a target of x ≥ 344. The touch is consumed only when the icon
		// is showing.
		if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
