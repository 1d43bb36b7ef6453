/*
 * Binds balance flow rows, filling the type, time and money labels from each entity and colouring
 * the money by its sign.
 */
package com.belroria.ecs.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.uo.vo.BalanceFlow;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 余额流水
 */
public class BalanceFlowAdapter extends LineAndViewHolderAdapter<BalanceFlow> {

	/**
	 * Two colours resolved once in the constructor: index 0 is keynote_orange and index 1 is
	 * keynote_green.
	 */
	final  int[]  colors;
	
	public BalanceFlowAdapter(Context context,List<BalanceFlow> vos){
		
		super(context,vos, new int[]{
				                R.id.label_type, 
				                R.id.label_time, 
				                R.id.label_money});
		
		colors = new int[2];
		colors[0] = getContext().getResources().getColor(R.color.keynote_orange);
		colors[1] = getContext().getResources().getColor(R.color.keynote_green);
	}

	
	
	@Override
	protected int getViewId() {
		 return R.layout.item_balance_flow;
	}

	@Override
	protected void setItemViewContent(ViewHolder holder, BalanceFlow entity,final int position) {
		
		ViewDataBindUtils.dataBindMatchTextView(holder.values(), entity);
		
		TextView labelMoney = holder.getViewByKey(R.id.label_money);
		
		// A money string starting with '+' uses keynote_orange, and anything else, including null,
		// uses keynote_green; so "+50.00" is orange and "-20.00" is green.
		labelMoney.setTextColor(StringUtils.startsWith(entity.getMoney(),"+") ? colors[0] : colors[1]);

	}

	
}
