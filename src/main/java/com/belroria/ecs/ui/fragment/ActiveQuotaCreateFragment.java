/*
 * Builds and submits a form that creates a quota coupon, then hands the created coupon to the
 * person-selection screen. initData reads the service type from the fragment arguments before
 * initViewComponent uses it, and service type 1 hides the activity name and description rows. The
 * expiry label starts thirty days ahead, and onDateSet rewrites it whenever the picker returns a
 * date. Pressing submit runs doCreateQuotaCoupon, which builds the request from the form and runs
 * it as a background task whose result reaches WSCallbackImpl.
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
import com.belroria.ecs.ao.CreateQuotaCouponAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.ui.activity.ActivitePersonSelectActivity;
import com.belroria.ecs.uo.vo.Coupon;
import com.belroria.ecs.uo.vo.reponse.CreateQuotaCouponResponse;
import com.belroria.ecs.uo.vo.request.CreateQuotaCouponRequest;
import com.belroria.ecs.utils.json.JsonUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;

public class ActiveQuotaCreateFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener{

	/**
	 * Result handler for the create request, shared by every submit from this fragment.
	 */
	private WSCallback callback;
	/**
	 * Text views found by binding in the layout, keyed by view id; their values are copied into
	 * each request.
	 */
	private Map<Integer,TextView> formInputs;
	/**
	 * Read from the "activiteType" argument, defaulting to 1 when the key is absent; 1 is the
	 * default type that hides the activity fields.
	 */
	private int serviceType = 1;
	
	private TextView labelExpiryTime;
	
	@Override
	protected int getRootViewId() {
		return R.layout.active_quota_create;
	}

	@Override
	protected void initData() {
		serviceType = getArguments().getInt("activiteType",1);
	}
	
	@Override
	protected void initViewComponent() {
		boolean isDefaultType = serviceType == 1; 
		// Each of these six views is shown only when serviceType is not 1; the last line states
		// the same test inverted.
		getViewById(R.id.iv01).setVisibility(isDefaultType?View.GONE:View.VISIBLE);
		getViewById(R.id.row_activity_name).setVisibility(isDefaultType?View.GONE:View.VISIBLE);
		getViewById(R.id.edit_activity_name).setVisibility(isDefaultType?View.GONE:View.VISIBLE);
		getViewById(R.id.view_activity_desc).setVisibility(isDefaultType?View.GONE:View.VISIBLE);
		getViewById(R.id.edit_activity_desc).setVisibility(isDefaultType?View.GONE:View.VISIBLE);
		getViewById(R.id.label_activity_desc).setVisibility(!isDefaultType?View.VISIBLE:View.GONE);
		
		callback = new WSCallbackImpl(containerActivity);
		// Caching is turned off on this callback before any request uses it.
		callback.setEnableCache(false);
		
		formInputs = ViewDataBindUtils.findBindTextViews(getView());
		
		labelExpiryTime = getViewById(R.id.label_expiry_time);
		View btnSubmit  = getViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doCreateQuotaCoupon();
			}
		});
		// The default expiry is today plus 30 days, so a form opened on the 1st of a 31-day month
		// defaults to the 31st.
		Date defaultExpiryDate = DateUtils.addDays(new Date(), 30);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(defaultExpiryDate);
		
		// The picker opens on the default date, and tapping a day does not close it by itself.
		final DatePickerDialog datePickerDialog= DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
		datePickerDialog.setCloseOnSingleTapDay(false);
		datePickerDialog.setYearRange(2015, 2020);
		labelExpiryTime.setText(DateFormatUtils.format(calendar, "yyyy-MM-dd"));
		labelExpiryTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				datePickerDialog.show(getFragmentManager(), DatePickerDialog.class.getName());
			}
		});
		
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// monthOfYear is zero-based like the Calendar.MONTH the dialog was built from; the time of
		// day stays current, but only the date is formatted.
		calendar.set(year, monthOfYear, dayOfMonth);
		labelExpiryTime.setText(DateFormatUtils.format(calendar, "yyyy-MM-dd"));
	}
	
	private void doCreateQuotaCoupon(){
		CreateQuotaCouponRequest request = new CreateQuotaCouponRequest();
		request.setServiceType(serviceType);
		TextView editFaceValue = getViewById(R.id.edit_face_value);
		request.setFaceValue(NumberUtils.toDouble(editFaceValue.getText().toString()));
		// The remaining form fields are copied from the bound text views into the request.
		ViewDataBindUtils.bindTextViewData(formInputs.values(),request);
		
		// The auth key is the value stored under "APP_AUTHKEY_CACHE".
		request.setAuthKey(StorePrfeUtils.getText(containerActivity, "APP_AUTHKEY_CACHE"));
		Access access = new CreateQuotaCouponAccess(request, containerActivity);
		// A progress dialog is shown while the task runs, and callback receives the result.
		TaskParameter parameter = new TaskParameter(access,  new DialogFragmentProgress(containerActivity).setMessage("提交中..."), callback);
		AsyncTask<Object, Integer, Object> task =  TaskGenerator.getInstance().generate(parameter);
		// The task is registered under this fragment's TAG and started.
		TaskContainer.getInstance().addAndRun(TAG, task);
	}
	
	
	class WSCallbackImpl extends WSCallback<CreateQuotaCouponResponse, Coupon>{

		public WSCallbackImpl(Context context) {
			super(context);
		}

		/**
		 * A non-null coupon is passed as JSON in the "coupon_info" extra to the person-selection
		 * screen, and the host activity is finished; a null coupon only shows a short toast and
		 * keeps the form open.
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
