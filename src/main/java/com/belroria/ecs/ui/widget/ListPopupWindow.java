/*
 * Wraps an Android PopupWindow whose content is an inflated layout holding a ListView and a
 * covering barrier view. Callers set the adapter, item listener, size, offsets and anchor, then
 * call show. show turns width and height into window layout sizes and drops the popup below the
 * anchor. The popup is focusable and outside-touchable, and a tap on the barrier layer dismisses
 * it.
 */
package com.belroria.ecs.ui.widget;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belroria.ecs.R;

public class ListPopupWindow{

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG = this.getClass().getName();
	
	private final Context context;
	private final PopupWindow popup;
	private final ListView listView;
	private final View viewBarrierLayer;
	private View anchorView;
	private int horizontalOffset;
	private int verticalOffset;
	/**
	 * Width and height default to MATCH_PARENT, so an unset popup fills the window width.
	 */
	private int width = ViewGroup.LayoutParams.MATCH_PARENT;
	private int height = ViewGroup.LayoutParams.MATCH_PARENT;
	private int gravity = Gravity.NO_GRAVITY;

	public View getAnchorView() {
		return anchorView;
	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}
	
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	

	/**
	 * Inflates the layout with no parent, then looks up the list and barrier views by id; both ids
	 * must exist in that layout, since the barrier view gets its click listener right here.
	 */
	public ListPopupWindow(Context context) {
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_list_view, null);
		listView = contentView.findViewById(android.R.id.list);
		viewBarrierLayer = contentView.findViewById(R.id.view_barrier_layer);

		popup = new PopupWindow(context);
		popup.setContentView(contentView);
		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.translucent));
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		viewBarrierLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	/**
	 * 设置列表的每个条目的监听器
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * 设置列表的数据适配器
	 */
	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/**
	 * 设置PopupWindow关闭事件监听器
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		popup.setOnDismissListener(onDismissListener);
	}

	/**
	 * 关闭PopupWindow窗口
	 */
	public void dismiss() {
		popup.dismiss();
	}

	/**
	 * 显示PopupWindow窗口
	 */
	public void show() {
		
		
		int widthSpec ;
		// Example: with width WRAP_CONTENT and an anchor 480 px wide, widthSpec becomes 480, so
		// the popup matches the anchor rather than its content; this needs setAnchorView first and
		// an anchor that is already laid out.
		if(width == ViewGroup.LayoutParams.MATCH_PARENT){
			widthSpec = ViewGroup.LayoutParams.MATCH_PARENT;
		}else if(width == ViewGroup.LayoutParams.WRAP_CONTENT){
			widthSpec = getAnchorView().getWidth();
		}else{
			widthSpec = width;
		}
		
		
		int heightSpec ;
		// Height is passed through as is: MATCH_PARENT, WRAP_CONTENT and fixed pixel values all
		// reach the window unchanged.
		if(height == ViewGroup.LayoutParams.MATCH_PARENT){
			heightSpec = ViewGroup.LayoutParams.MATCH_PARENT;
		}else if(height == ViewGroup.LayoutParams.WRAP_CONTENT){
			heightSpec = height;
		}else{
			heightSpec = height;
		}
		
		Log.d(TAG, " widthSpec = " + widthSpec + "   heightSpec = " + heightSpec);
				
		// The layout mode is applied and the window updated before showAsDropDown, which places
		// the popup under the anchor, shifted by the stored offsets.
		popup.setWindowLayoutMode(widthSpec, heightSpec);
		popup.update();
		popup.showAsDropDown(getAnchorView(), horizontalOffset, verticalOffset);
	}

	/**
	 * 在X轴上的偏移量
	 */
	public int getHorizontalOffset() {
		return horizontalOffset;
	}

	public void setHorizontalOffset(int horizontalOffset) {
		this.horizontalOffset = horizontalOffset;
	}

	/**
	 * 在Y轴上偏移位置
	 */
	public int getVerticalOffset() {
		return verticalOffset;
	}

	public void setVerticalOffset(int verticalOffset) {
		this.verticalOffset = verticalOffset;
	}

}
