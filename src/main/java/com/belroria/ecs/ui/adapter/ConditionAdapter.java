/*
 * Shows a single-choice list of condition values and marks one row selected from a one-based
 * choice index.
 */
package com.belroria.ecs.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.uo.bo.KeyValue;

import java.util.List;

public class ConditionAdapter extends LineAndViewHolderAdapter<KeyValue> {

	private int choiceItemIndex = 1;
	
	
	public ConditionAdapter(Context context,List<KeyValue> keyValues){
		super(context,keyValues, new int[]{R.id.label_condition});
	}
	
	@Override
	protected int getViewId() {
		 return R.layout.item_condition_choice;
	}
	
	public void changeItemChoice(int index){
		
		// The zero-based argument is stored plus one; the refresh re-binds the rows so only the
		// new choice stays selected.
		this.choiceItemIndex = index+1;
		
		notifyDataSetChanged();
	}

	@Override
	protected void setItemViewContent(ViewHolder holder, KeyValue entity,final int position) {
		
		TextView conditionLabel = holder.getViewByKey(R.id.label_condition);
		
		conditionLabel.setText(entity.getValue());
		
		Log.d(TAG,  "choiceItemIndex = " + choiceItemIndex + "  position = " + position);
		
		// Subtracting one maps the stored index back to a position: 1 selects position 0, and 3
		// selects position 2.
		conditionLabel.setSelected(choiceItemIndex-1 == position);
	}

	
	public int getChoiceItemIndex() {
	
		 return  choiceItemIndex;
	}

}
