/*
 * Binds member rows for coupon use, filling the number and time labels, and keeps a choice index
 * for callers.
 */
package com.belroria.ecs.ui.adapter;

import android.content.Context;

import com.belroria.ecs.R;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.uo.vo.AllottMember;

import java.util.List;

/**
 * 洗车优惠券使用
 */
public class CarCouponUseAdapter extends LineAndViewHolderAdapter<AllottMember> {

	/**
	 * Stored one-based: the default 1 refers to position 0, and row binding here does not read it.
	 */
	private int choiceItemIndex = 1;
	
	public CarCouponUseAdapter(Context context,List<AllottMember> vos){
		
		super(context,vos, new int[]{
				                R.id.label_number, 
				                R.id.label_time});
	}

	
	
	@Override
	protected int getViewId() {
		 return R.layout.item_wash_main_coupon;
	}
	
	/**
	 * Takes a zero-based position and stores it plus one, so 2 is stored as 3, then refreshes the
	 * list.
	 */
	public void changeItemChoice(int index){
		this.choiceItemIndex = index+1;
		
		notifyDataSetChanged();
	}

	@Override
	protected void setItemViewContent(ViewHolder holder, AllottMember entity,final int position) {
		
		ViewDataBindUtils.dataBindMatchTextView(holder.values(), entity);
	}


    public int getChoiceItemIndex() {
	
    	 return  choiceItemIndex;
    }
}
