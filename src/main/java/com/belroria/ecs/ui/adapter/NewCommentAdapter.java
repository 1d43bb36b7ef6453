/*
 * Binds a list of Evaluate entries to rows of the item_comment layout. Each row's text views are
 * filled through ViewDataBindUtils.dataBindMatchTextView, and its rating bar is set by hand.
 */
package com.belroria.ecs.ui.adapter;

import android.content.Context;
import android.widget.RatingBar;

import com.belroria.ecs.R;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.uo.vo.Evaluate;

import java.util.List;

/**
 * 评价列表
 */
public class NewCommentAdapter extends LineAndViewHolderAdapter<Evaluate> {

	public NewCommentAdapter(Context context,List<Evaluate> vos){
		
		// These ids are handed to the base adapter. The same R.id.rb is later fetched with
		// getViewByKey in setItemViewContent.
		super(context,vos, new int[]{
				                R.id.label_phone, 
				                R.id.label_evaluate_Time, 
				                R.id.label_evaluation_content,
				                R.id.rb});
	}

	@Override
	protected int getViewId() {
		 return R.layout.item_comment;
	}

	@Override
	protected void setItemViewContent(ViewHolder holder, Evaluate entity,final int position) {
		
		ViewDataBindUtils.dataBindMatchTextView(holder.values(), entity);
		
		// The level is an Integer, so it is set here rather than through a $tag.
		RatingBar ratingBar = holder.getViewByKey(R.id.rb);
		// A null level shows as zero stars. The Integer is unboxed only after the null check, so a
		// null level cannot throw.
		ratingBar.setRating(entity.getEvaluationLevel() == null ? 0 : entity.getEvaluationLevel());
	}

}
