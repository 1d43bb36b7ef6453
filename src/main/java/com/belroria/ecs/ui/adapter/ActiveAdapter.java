/*
 * Lists coupons, each row showing its service type, a highlighted shop-use limit and a coloured
 * state, with delete and send buttons for coupons that have not expired. Delete asks for
 * confirmation and then runs a removal request as a background task; on an OK reply the callback
 * drops the coupon from datas and refreshes. Send looks up the coupon by id in the same list and
 * opens ActivitePersonSelectActivity with it as JSON. datas is the same list handed to the base
 * adapter, so removing from it changes what the list shows.
 */
package com.belroria.ecs.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.RemoveCouponAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.ui.activity.ActivitePersonSelectActivity;
import com.belroria.ecs.uo.vo.Coupon;
import com.belroria.ecs.uo.vo.reponse.RemoveCouponResponse;
import com.belroria.ecs.uo.vo.request.CouponIdRequest;
import com.belroria.ecs.utils.json.JsonUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

public class ActiveAdapter extends LineAndViewHolderAdapter<Coupon> {

	/**
	 * Row backgrounds indexed by service type minus one (0 or 1), with index 2 used for expired
	 * coupons; shapeXBgs holds the matching backgrounds for the status view.
	 */
	final int[] shapeBgs = {R.drawable.shape_bg_0,R.drawable.shape_bg_1,R.drawable.shape_bg_2};
	final int[] shapeXBgs = {R.drawable.shape_bg_0_0,R.drawable.shape_bg_1_0,R.drawable.shape_bg_2_0};
	
	/**
	 * Names for service types 1 and 2, looked up at type minus one.
	 */
	final String[] serviceNames = {"洗车券","保养券"};
	
    final  String shopUseLimitFormat;
	final  AbsoluteSizeSpan absoluteSizeSpan;
	final  ForegroundColorSpan foregroundColorSpan;
	
	
	/**
	 * Offset of the first '{' in the format string, where the substituted shop limit begins; -1 if
	 * the format has none.
	 */
	final  int sytleStratIndex;
	
	final List<Coupon>  datas;
	
	public ActiveAdapter(Context context, List<Coupon> datas) {
		super(context,datas, new int[]{
				                R.id.view_coupon, 
				                R.id.view_stauts, 
				                R.id.image_expired, 
				                R.id.lable_coupon_remark, 
				                R.id.lable_shop_use_limit, 
				                R.id.label_sended_used_amount, 
				                R.id.label_face_value, 
				                R.id.lable_service_type, 
				                R.id.lable_expiry_time, 
				                R.id.btn_del, 
				                R.id.btn_send});
		
		shopUseLimitFormat = context.getString(R.string.use_merchant_limit);
		
		absoluteSizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.font_large));
		foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.keynote_orange));
		
		sytleStratIndex = StringUtils.indexOf(shopUseLimitFormat, "{");
		
		this.datas = datas;
	}

	
	
	@Override
	protected int getViewId() {
		return R.layout.item_active;
	}
	
	@Override
	protected void setItemViewContent(ViewHolder holder, Coupon entity,
			int position) {
		
		ViewDataBindUtils.dataBindMatchTextView(holder.values(), entity);
		
		// Worked case: service type 2 gives index 1, so the second name and shape_bg_1 are used.
		// If the coupon is expired, index becomes 2 after the name is chosen, which gives
		// shape_bg_2, shows the expired image and hides both buttons.
		int  index = entity.getServiceType() - 1;
		
		TextView lableServiceType =  holder.getViewByKey(R.id.lable_service_type);
		TextView lableShopUseLimit =  holder.getViewByKey(R.id.lable_shop_use_limit);
			
		lableServiceType.setText(serviceNames[index]);
		lableShopUseLimit.setText(getShopUseLimitSpannable(entity.getShopUseLimit()));
		
		//是否过期
		if(entity.getExpire() == 1){
			index = 2;
		}
		
		holder.getViewByKey(R.id.view_coupon).setBackgroundResource(shapeBgs[index]);
		holder.getViewByKey(R.id.view_stauts).setBackgroundResource(shapeXBgs[index]);
		holder.getViewByKey(R.id.image_expired).setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		
		//删除按钮
		Button btnDel = holder.getViewByKey(R.id.btn_del);
		
		//分发按钮
		Button btnSend = holder.getViewByKey(R.id.btn_send);
		
		//过期情况下不显示
		btnDel.setVisibility((index != 2 )&& entity.getCanDel() != 0 ? View.VISIBLE : View.GONE);
		// Delete needs a non-expired coupon and a non-zero canDel; send needs only a non-expired
		// coupon.
		btnSend.setVisibility( index != 2 ?  View.VISIBLE : View.GONE);
		
		// Rows are recycled, so a hidden button has its listener cleared instead of keeping the
		// listener of a coupon shown earlier.
		if(btnDel.getVisibility()==View.VISIBLE){
			btnDel.setOnClickListener(new DelClick(entity.getCouponId()));
		}
		else{
			btnDel.setOnClickListener(null);
		}
		
		if(btnSend.getVisibility()==View.VISIBLE){
			btnSend.setOnClickListener(new SendClick(entity.getCouponId()));
		}
		else{
			btnSend.setOnClickListener(null);
		}
	}

	
	/**
	 * Holds only the coupon id and asks for confirmation before removal; the negative button has
	 * no listener, so it just closes the dialog.
	 */
	class DelClick implements View.OnClickListener{

		private final Integer  couponId;
		
		public DelClick(Integer  couponId){
			this.couponId = couponId;
		}
		
		@Override
		public void onClick(View v) {
            
			new   AlertDialog.Builder(ActiveAdapter.this.getContext()).setMessage("是否删除该优惠券?") 
	        .setPositiveButton(R.string.ok, new  DialogInterface.OnClickListener(){
	                 @Override
	                 public void onClick(DialogInterface dialog,int whichButton){
	                	 
	                	 ActiveAdapter.this.doRemoveCoupon(couponId);
	                 }
	        })
	         .setNegativeButton(R.string.cancel, null).show();
			
		}

	}
	
	
	
	/**
	 * Resolves the coupon at click time by comparing ids in datas; if no coupon with that id is
	 * left, the click does nothing, otherwise the whole coupon goes as JSON under the extra key
	 * coupon_info.
	 */
	class SendClick implements View.OnClickListener{

		private final Integer  couponId;
		
		public SendClick(Integer  couponId){
			this.couponId = couponId;
		}
		
		@Override
		public void onClick(View v) {
            Coupon  couponObject = null;
			
            if(!CollectionUtils.isEmpty(datas)){
            	for(Coupon data : datas){
            		if(data.getCouponId().compareTo(couponId)==0){
            			couponObject = data; 
            			break;
            		}
            	}
            }
            
			if(couponObject != null){
				Intent intent = new Intent(ActiveAdapter.this.getContext(),ActivitePersonSelectActivity.class);
				
				intent.putExtra("coupon_info", JsonUtils.marshaller(couponObject));
				
				ActiveAdapter.this.getContext().startActivity(intent);
			}
		}
	}
	
	
	/**
	 * Fills the format's placeholder with shopUseLimit and gives the inserted text the font_large
	 * size and keynote_orange colour. The span starts at the '{' offset and runs for the length of
	 * shopUseLimit, so a format "Only at {0}" has offset 8, and "Shop A" gives a span from 8 to
	 * 14.
	 */
	private Spannable getShopUseLimitSpannable(final String shopUseLimit){
		
		String  useMerchantLimit = MessageFormat.format(shopUseLimitFormat, shopUseLimit);
		int sytleEndIndex =  sytleStratIndex + shopUseLimit.length(); 
		
		Log.d(TAG,useMerchantLimit);
		
		Spannable  span = new  SpannableString(useMerchantLimit);
		
		span.setSpan(absoluteSizeSpan, sytleStratIndex, sytleEndIndex,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		span.setSpan(foregroundColorSpan, sytleStratIndex, sytleEndIndex,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
		return  span;
	}
	
	/**
	 * The adapter's context must be an Activity, because it is cast to one for the progress
	 * dialog. The auth key comes from stored preferences under APP_AUTHKEY_CACHE. TaskGenerator
	 * builds the task from the access, a progress dialog and the callback, and TaskContainer adds
	 * and starts it under this adapter's class-name TAG.
	 */
	private  void doRemoveCoupon(Integer couponId){
		
		CouponIdRequest request = new CouponIdRequest();
		
		request.setCouponId(couponId);
        
		Access  access = new  RemoveCouponAccess(request,getContext());
		
		request.setAuthKey(StorePrfeUtils.getText(getContext(),"APP_AUTHKEY_CACHE"));
		
		
		TaskParameter  taskParameter = new TaskParameter(access,new DialogFragmentProgress((Activity)getContext()).setMessage("删除中..."),new WSCallbackRemoveCouponImpl(getContext(),couponId));
		
		AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
		
		TaskContainer.getInstance().addAndRun(TAG, task);
	}
	
	
	/**
	 * Removal callback bound to one coupon id, with caching turned off through
	 * setEnableCache(false).
	 */
	class WSCallbackRemoveCouponImpl extends WSCallback<RemoveCouponResponse, String> {

		private final Integer  couponId;
		
		public WSCallbackRemoveCouponImpl(Context context,Integer couponId) {
			super(context);
			this.couponId = couponId;
			setEnableCache(false);
		}

		@Override
		public void doBizSucceed(String response) {

			// Only an exact OK reply removes the coupon. The first matching id is removed through
			// the iterator, which avoids the concurrent-modification failure of removing inside a
			// for-each loop, and notifyDataSetChanged redraws the rows.
			if("OK".equals(response)){
				
				if(!CollectionUtils.isEmpty(datas)){
	            	for(Iterator<Coupon> iter = datas.iterator();iter.hasNext();){
	            		Coupon  data = iter.next();
	            		if(data.getCouponId().compareTo(couponId)==0){
	            			iter.remove();
	            			notifyDataSetChanged();
	            			break;
	            		}
	            	}
	            }
				
			}
		
		}

		@Override
		protected void finish() {
			
		}
	}
}
