/*
 * Lists coupon use records, binding service type, remark, receive time and use time from each
 * entity, then replacing the service type label with a one-character marker.
 */
package com.belroria.ecs.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.uo.vo.UseCoupon;

import java.util.List;

/**
 * 优惠券使用情况
 */
public class CouponUseAdapter extends LineAndViewHolderAdapter<UseCoupon> {

	private final List<UseCoupon>  datas;
	
	public CouponUseAdapter(Context context,List<UseCoupon> vos){
		
		super(context,vos, new int[]{
				                R.id.label_service_type, 
				                R.id.label_coupon_remark, 
				                R.id.label_receive_time,
				                R.id.label_used_time});
		
		this.datas = vos;
	}

	
	
	@Override
	protected int getViewId() {
		 return R.layout.item_coupon_use;
	}

	@Override
	protected void setItemViewContent(ViewHolder holder, UseCoupon entity,final int position) {
		
		ViewDataBindUtils.dataBindMatchTextView(holder.values(), entity);
		
		TextView serviceTypeLabel = holder.getViewByKey(R.id.label_service_type);
			
		// Service type 1 gets the 洗 marker on shape_marker_bg_0, and any other value gets 保 on
		// shape_marker_bg_1. This runs after the bind, so it overrides whatever text the bind put
		// in that label.
		boolean  isWash = entity.getServiceType() == 1;
		
		final  int bgId   =  isWash ? R.drawable.shape_marker_bg_0 : R.drawable.shape_marker_bg_1;
		final  String  serviceTypeName = isWash ? "洗" : "保"; 
		
		serviceTypeLabel.setBackgroundResource(bgId);
		serviceTypeLabel.setText(serviceTypeName);
		
	}
	
	
	
	/**
	 * Returns the same list passed to the constructor, which also backs the adapter.
	 */
	public List<UseCoupon> getDatas(){
		 return  datas;
	}

	
}
