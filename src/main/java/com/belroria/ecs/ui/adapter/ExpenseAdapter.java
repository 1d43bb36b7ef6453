/*
 * Binds expense rows by filling the service name, service time and expense money labels from each
 * entity through ViewDataBindUtils, with no other per-row logic.
 */
package com.belroria.ecs.ui.adapter;

import android.content.Context;

import com.belroria.ecs.R;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.uo.vo.Expense;

import java.util.List;

/**
 * 消费记录
 */
public class ExpenseAdapter extends LineAndViewHolderAdapter<Expense> {

	public ExpenseAdapter(Context context,List<Expense> vos){
		
		super(context,vos, new int[]{
				                R.id.label_service_name, 
				                R.id.label_service_time, 
				                R.id.label_expense_money});
	}

	
	
	@Override
	protected int getViewId() {
		 return R.layout.item_expense;
	}

	@Override
	protected void setItemViewContent(ViewHolder holder, Expense entity,final int position) {
		
		ViewDataBindUtils.dataBindMatchTextView(holder.values(), entity);
			
	}

	
}
