/*
 * Lets the user pick recipients for one coupon from two lists, members and expensed entries, and
 * submit the allotment. The coupon arrives as JSON in the intent and is parsed twice: coupon stays
 * as received, while couponCopy receives a projected second count for the confirmation dialog. The
 * title's right button toggles select-all on whichever list fragment is on top, and a separate
 * flag is kept for each list. Submitting counts selections and opens
 * ActiveCouponPromptDialogFragment; doAllotCoupon gathers both lists' selections into an
 * AllotCouponRequest and runs it as an async task whose "OK" result closes the screen.
 */
package com.belroria.ecs.ui.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.AllotCouponAccess;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.ui.fragment.ActiveCouponPromptDialogFragment;
import com.belroria.ecs.ui.fragment.ActiveExpensedSelectFragment;
import com.belroria.ecs.ui.fragment.ActiveMemberSelectFragment;
import com.belroria.ecs.uo.vo.Coupon;
import com.belroria.ecs.uo.vo.reponse.AllotCouponResponse;
import com.belroria.ecs.uo.vo.request.AllotCouponRequest;
import com.belroria.ecs.utils.json.JsonUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/***********************************************************
 * 
 *  优惠券划拨: 选择会员
 * 
 **********************************************************/
public class ActivitePersonSelectActivity extends BaseFragmentActivity {
	public static final String  COUPON_ID_KEY = "coupon_id";
	public static final String  COUPON_INFO_KEY = "coupon_info";
	
	
	private Coupon coupon = null;	
	/**
	 * Rewritten by changeCouponSelectCount on every submit tap, while coupon keeps the received
	 * figures as the base for each count.
	 */
	private Coupon couponCopy = null;
	/**
	 * Carries the coupon id to the first fragment and to the expensed list; the member list
	 * re-added by its radio button gets no arguments.
	 */
	private Bundle bundle = new Bundle();	
	/**
	 * Select-all state for each list, kept so the right button text matches the list when the user
	 * switches tabs.
	 */
	private boolean memberSelectAll;
	private boolean expensedSelectAll;
	
	private WSCallback callback;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.active_person_select);
	}
	 
	@Override
	protected void initViewComponent() {
		mFragmentManager = getFragmentManager();
		// coupon is only set by initData, which BaseActivity.onCreate runs before this method.
		bundle.putInt(COUPON_ID_KEY, coupon.getCouponId());
		addFragment(getFirstFragmentClass(),bundle);  
		
		callback = new WSCallbackImpl(this);
				
		changeTitleRightClick(btnRightClickListener);
 
		RadioButton radioBtn0 = getViewById(R.id.radio_btn_0);
		RadioButton radioBtn1 = getViewById(R.id.radio_btn_1);
		
		radioBtn0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					addFragment(ActiveMemberSelectFragment.class);
					changeTitleRightText(memberSelectAll  ? "取消全选" : "全选");
				} else {
					hideFragment(ActiveMemberSelectFragment.class);
				} 
			}
		});
		
		radioBtn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					addFragment(ActiveExpensedSelectFragment.class, bundle);
					changeTitleRightText(expensedSelectAll  ?  "取消全选" : "全选");
				} else {
					hideFragment(ActiveExpensedSelectFragment.class);
				}  
			}
		});
		
		Button btnSubmit = getViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A count of zero shows a toast instead of the dialog; a non-zero count has
				// already written the projected figure into couponCopy.
				if(changeCouponSelectCount() == 0){
					Toast.makeText(ActivitePersonSelectActivity.this, "请选择会员", Toast.LENGTH_SHORT).show();
				}else{
					 // The dialog gets couponCopy so it shows the figure that includes the current
					 // selections.
					 ActiveCouponPromptDialogFragment dialogFragment = new ActiveCouponPromptDialogFragment(couponCopy);
					 dialogFragment.show(mFragmentManager, dialogFragment.getTAG()); 
				}
			}
		});
	}

	@Override
	protected void initData() {
		String couponJson = getIntent().getStringExtra(COUPON_INFO_KEY); 
		coupon = JsonUtils.unmarshaller(couponJson,Coupon.class);
		couponCopy = JsonUtils.unmarshaller(couponJson,Coupon.class);
	}
	
	
	@Override
	protected void initEnd() {
	}
	
	@Override
	protected void doBack() {
		finish();
	}

	@Override
	protected Class<? extends Fragment> getFirstFragmentClass() { 
		return ActiveMemberSelectFragment.class;
	}
	
	
	 private final View.OnClickListener btnRightClickListener = new android.view.View.OnClickListener() {
         @Override
         public void onClick(View v) {
        	 changeRightSelectText();
         }
    }; 
 
	
	private void changeRightSelectText(){
		String currentFragmentTag  = peekFragmentTagStack();
		ActiveMemberSelectFragment memberFMT ;
		ActiveExpensedSelectFragment expensedFMT ;
		
		if(StringUtils.equals(ActiveMemberSelectFragment.class.getName(), currentFragmentTag)){
			// Flips the flag; for example true becomes false, the text becomes "全选" and the
			// fragment's cancelAll runs.
			memberSelectAll = memberSelectAll ? false : true;
		    changeSelectText(memberSelectAll);
		    
		    // Looks the fragment up by the same class-name tag that sits on the tag stack.
		    memberFMT = (ActiveMemberSelectFragment)mFragmentManager.findFragmentByTag(currentFragmentTag);
		    if(memberSelectAll) memberFMT.selectAll();
		    else memberFMT.cancelAll();
		    
		}else if(StringUtils.equals(ActiveExpensedSelectFragment.class.getName(), currentFragmentTag)){
			expensedSelectAll = expensedSelectAll ? false : true;
		    changeSelectText(expensedSelectAll);
		    
		    expensedFMT = (ActiveExpensedSelectFragment)mFragmentManager.findFragmentByTag(currentFragmentTag);
		    if(expensedSelectAll) expensedFMT.selectAll();
		    else expensedFMT.cancelAll();
		}
	}
	
	
	/**
	 * Records the select-all state for the list named by the tag and then updates the button text;
	 * an unknown tag only changes the text.
	 */
	public void changeSelectText(boolean is,String currentFragmentTag){
		if(StringUtils.equals(ActiveMemberSelectFragment.class.getName(), currentFragmentTag)){
			memberSelectAll = is;
		}else if(StringUtils.equals(ActiveExpensedSelectFragment.class.getName(), currentFragmentTag)){
			expensedSelectAll = is;
		}
		
		changeSelectText(is);
	}
	
	private void changeSelectText(boolean is){
		changeTitleRightText(is ? "取消全选" : "全选");
	}
	
	
	/**
	 * Splits sendedUsedAmount on "/" and needs at least two parts. The second part, with a
	 * non-number read as 0, is raised by the selections from both lists, and the first part is
	 * kept. For "3/10" with 2 members and 1 expensed entry selected, this returns 3 and writes
	 * "3/13" to couponCopy.
	 */
	private int changeCouponSelectCount(){
		String[] arrays = StringUtils.split(coupon.getSendedUsedAmount(), "/");
		String[] arrayCopys = { arrays[0], arrays[1] };
		int sendCount = NumberUtils.toInt(arrays[1], 0);
		int sendCountCurrent = 0; 
		
		Fragment fragment_0 = mFragmentManager.findFragmentByTag(ActiveMemberSelectFragment.class.getName());
		Fragment fragment_1 = mFragmentManager.findFragmentByTag(ActiveExpensedSelectFragment.class.getName()); 

		if(fragment_0 != null) { 
			ActiveMemberSelectFragment fragment = (ActiveMemberSelectFragment)fragment_0; 
			// sendCountCurrent is still 0 before this block, so adding it to sendCount adds just
			// the member count.
			sendCountCurrent += fragment.getSelectCount(); 
		        sendCount         += sendCountCurrent;
		} 
 
		if(fragment_1 != null) { 
			ActiveExpensedSelectFragment fragment = (ActiveExpensedSelectFragment)fragment_1;
			int expensedCount = fragment.getSelectCount();
			sendCountCurrent  +=  expensedCount;
			sendCount         +=  expensedCount;
		} 
  
	
	        arrayCopys[1] = "" + sendCount;
		couponCopy.setSendedUsedAmount(StringUtils.join(arrayCopys, "/"));
		return sendCountCurrent;
	}
	
	//优惠券划拨
	public void doAllotCoupon(String safe){
		AllotCouponRequest request = new AllotCouponRequest();
		// The auth key comes from stored preferences, and safe is passed through from the caller
		// unchanged.
		request.setAuthKey(StorePrfeUtils.getText(this, "APP_AUTHKEY_CACHE"));
		request.setSafe(safe);
		
		// Only list fragments that have been added contribute ids; a list never opened leaves its
		// id field unset in the request.
		Fragment fragment_0 = mFragmentManager.findFragmentByTag(ActiveMemberSelectFragment.class.getName());
		Fragment fragment_1 = mFragmentManager.findFragmentByTag(ActiveExpensedSelectFragment.class.getName()); 

		if(fragment_0 != null) { 
			ActiveMemberSelectFragment fragment = (ActiveMemberSelectFragment)fragment_0;
			request.setMemberIds(fragment.getSelectMember());
		} 
				
		if(fragment_1 != null) { 
			ActiveExpensedSelectFragment fragment = (ActiveExpensedSelectFragment)fragment_1; 
			request.setNoMemberIds(fragment.getSelectMember());
		} 

		request.setCouponId(coupon.getCouponId());
		
		
		Access access = new AllotCouponAccess(request,this);  
		// The progress dialog shows "提交中..." while the task runs, and callback handles the
		// response.
		TaskParameter taskParameter = new TaskParameter(access,new DialogFragmentProgress(this).setMessage("提交中..."),callback);
		AsyncTask<Object, Integer , Object> task = TaskGenerator.getInstance().generate(taskParameter); 
		// The task is registered in the container under this activity's class name.
		TaskContainer.getInstance().addAndRun(TAG, task);
	}
	
	
	/**
	 * Handles the allotment response; only the result "OK" shows the success toast and closes the
	 * screen, and any other result leaves it open.
	 */
	class WSCallbackImpl extends WSCallback<AllotCouponResponse,String>{
		 public WSCallbackImpl(Context context) {
			super(context);
		}
		@Override
		protected void finish() {
		}
		@Override
		public void doBizSucceed(String result) {
			if(StringUtils.equals(result,"OK")){
			    Toast.makeText(ActivitePersonSelectActivity.this, "优惠券划拨成功", Toast.LENGTH_SHORT).show();
			    // Qualified with the activity, because an unqualified finish() here would call
			    // this callback's own empty finish.
			    ActivitePersonSelectActivity.this.finish();
			}
		} 
	}
}
