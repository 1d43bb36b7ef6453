/*
 * Builds and submits a form that creates a remission coupon, following the same flow as the quota
 * form. Here the expiry label is one of the bound form views, and a limit amount is added. The
 * service type is read in initData; for type 1 the limit row is hidden and the limit sent is
 * forced to 0.0. The expiry label is looked up in formInputs by view id, so initViewComponent must
 * fill formInputs before the label is set or onDateSet runs.
 */
package com.belroria.ecs.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.CreateRemissioCouponAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.ui.activity.ActivitePersonSelectActivity;
import com.belroria.ecs.uo.vo.Coupon;
import com.belroria.ecs.uo.vo.reponse.CreateRemissioCouponResponse;
import com.belroria.ecs.uo.vo.request.CreateRemissioCouponRequest;
import com.belroria.ecs.utils.json.JsonUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;

public class ActiveRemissionCreateFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener{

	private WSCallback callback;
	/**
	 * Bound text views keyed by view id; the expiry label is among the values passed to
	 * bindTextViewData.
	 */
	private Map<Integer,TextView> formInputs;
	private int serviceType = 1;
	
	@Override
	protected int getRootViewId() {
		return R.layout.active_remission_create;
	}

	@Override
	protected void initData() {
		serviceType = getArguments().getInt("activiteType",1);
	}
	
	@Override
	protected void initViewComponent() {
		// Type 1 is the default type, which has no limit amount row.
		boolean isDefaultType = serviceType == 1; 
		
		callback = new WSCallbackImpl(containerActivity);
		
		formInputs = ViewDataBindUtils.findBindTextViews(getView());
		
		getViewById(R.id.row_limit_amount).setVisibility(isDefaultType?View.GONE:View.VISIBLE);
		
		View btnSubmit  = getViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doCreateRemissioCoupon();
			}
		});
		Date defaultExpiryDate = DateUtils.addDays(new Date(), 30);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(defaultExpiryDate);
		
		final DatePickerDialog datePickerDialog= DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
		datePickerDialog.setCloseOnSingleTapDay(false);
		datePickerDialog.setYearRange(2015, 2020);
		// The label is fetched from formInputs, so the layout must bind it; a missing entry gives
		// null here.
		TextView labelExpiryTime = formInputs.get(R.id.label_expiry_time);
		labelExpiryTime.setText(DateFormatUtils.format(calendar, "yyyy-MM-dd"));
		labelExpiryTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				datePickerDialog.show(getFragmentManager(), DatePickerDialog.class.getName());
			}
			
		});
		
	}

	/**
	 * The month is zero-based, as when the dialog was built; only the date part of the calendar is
	 * formatted into the label.
	 */
	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear, dayOfMonth);
		TextView labelExpiryTime = formInputs.get(R.id.label_expiry_time);
		labelExpiryTime.setText(DateFormatUtils.format(calendar, "yyyy-MM-dd"));
	}
	
	private void doCreateRemissioCoupon(){
		CreateRemissioCouponRequest request = new CreateRemissioCouponRequest();
		request.setServiceType(serviceType);
		ViewDataBindUtils.bindTextViewData(formInputs.values(),request);
		// Set after binding so that, for type 1, whatever the hidden limit field held is replaced
		// by 0.0.
		if(serviceType == 1){
			request.setLimitAmount(0.0);
		}
		request.setAuthKey(StorePrfeUtils.getText(containerActivity, "APP_AUTHKEY_CACHE"));
		Access access = new CreateRemissioCouponAccess(request, containerActivity);
		TaskParameter parameter = new TaskParameter(access,  new DialogFragmentProgress(containerActivity).setMessage("提交中..."), callback);
		AsyncTask<Object, Integer, Object> task =  TaskGenerator.getInstance().generate(parameter);
		TaskContainer.getInstance().addAndRun(TAG, task);
	}
	
	
	class WSCallbackImpl extends WSCallback<CreateRemissioCouponResponse, Coupon>{
		
		public WSCallbackImpl(Context context) {
			super(context);
			// Caching is disabled in the constructor, so every instance starts with it off.
			setEnableCache(false);
		}

		/**
		 * A non-null coupon opens the person-selection screen with the coupon as JSON and finishes
		 * the host; null only shows a toast.
		 */
		@Override
		public void doBizSucceed(Coupon result) {
			if(result!=null){
				Intent intent = new Intent(context,ActivitePersonSelectActivity.class);
				intent.putExtra("coupon_info", JsonUtils.marshaller(result));
				context.startActivity(intent);
				containerActivity.finish();
			}else{
				Toast.makeText(context, "建券异常请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Left empty, so nothing is done here when the call ends.
		 */
		@Override
		protected void finish() {
			
		}
	}
	
}
