/*
 * Lets a merchant pay for a recharge whose details arrive in an intent bundle, using Alipay or
 * WeChat Pay. The OK button first creates a precharge record on the server. The returned sign
 * string is parsed as a JSON map for WeChat, or passed whole to the Alipay task. Alipay reports
 * back through CallbackAliPayImpl and WeChat through onNewIntent with an errorcode extra. Either
 * success path queries the recharge status, which opens the receipt screen or shows a dialog and
 * leaves. The OK button is disabled while a payment is in flight and enabled again on failure, on
 * resume or when the status call finishes.
 */
package com.belroria.ecs.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.CreatePrechargeRecordAccess;
import com.belroria.ecs.ao.GetRechargeStatusAccess;
import com.belroria.ecs.ayc.Callback;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.uo.po.PayResult;
import com.belroria.ecs.uo.vo.MerchantBaseInfo;
import com.belroria.ecs.uo.vo.Precharge;
import com.belroria.ecs.uo.vo.reponse.CreatePrechargeRecordResponse;
import com.belroria.ecs.uo.vo.reponse.GetBaseInfoResponse;
import com.belroria.ecs.uo.vo.reponse.GetRechargeStatusResponse;
import com.belroria.ecs.uo.vo.reponse.LoginResponse;
import com.belroria.ecs.uo.vo.request.CreatePrechargeRecordRequest;
import com.belroria.ecs.uo.vo.request.GetRechargeStatusRequest;
import com.belroria.ecs.utils.json.JsonUtils;
import com.belroria.ecs.utils.reflect.BeanUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Unchecked warnings are suppressed for the cast of the parsed JSON map and for the raw Callback
 * and WSCallback fields.
 */
@SuppressWarnings("unchecked")
public class RechargePayActivity extends BaseActivity {
	private TableRow rowAliPay;
	private TableRow rowWXPay;
	
	/**
	 * The caller puts the recharge fields under this extra key, and that one bundle feeds both the
	 * labels and the order request.
	 */
	public static final String RECHARGE_PAY_INFO_KEY="rechargePayInfo";
	private Bundle rechargeBundle;
	private Map<Integer, TextView> rechargeLabels;
	
	/**
	 * Server code for the chosen method: "3" for the Alipay row and "4" for the WeChat row. After
	 * the order is created, only "4" takes the WeChat path and any other value goes to Alipay.
	 */
	private String payType="";
	private MerchantBaseInfo merchantBaseInfo;
	/**
	 * Order returned by the server, read for its number in the status query and for its number and
	 * time on the receipt.
	 */
	private Precharge precharge;
	private String errorcode;
	private WSCallback callbackCreatePrechargeRecord;
	private Callback callbackAliPayImpl;
	private WSCallback callbackGetRechargeStatus;
	
	/**
	 * WeChat request fields parsed from the order's sign string; they are set in doBizSucceed
	 * before doWXPay starts the task that reads them.
	 */
	private Map<String,String> payReq;
	/**
	 * 微信支付
	 */
	private IWXAPI api;
	@Override
	protected void initData() {
		// The WeChat API object is created once here, and the app is registered again just before
		// each payment request.
		api = WXAPIFactory.createWXAPI(this,"WX_APP_ID_PLACEHOLDER");
		rechargeBundle=getIntent().getBundleExtra(RechargePayActivity.RECHARGE_PAY_INFO_KEY);
		// Cached base info is used first and the cached login response is the fallback; if neither
		// has a result, merchantBaseInfo stays null.
		GetBaseInfoResponse getBaseInfoResponse=StorePrfeUtils.getObject(this,GetBaseInfoResponse.class);
		if(getBaseInfoResponse!=null && getBaseInfoResponse.getResult()!=null){
			merchantBaseInfo=getBaseInfoResponse.getResult();
		}else{
			LoginResponse loginResponse=StorePrfeUtils.getObject(this,LoginResponse.class);
			if(loginResponse!=null && loginResponse.getResult()!=null){
				merchantBaseInfo=loginResponse.getResult();
			}
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.recharge_pay);
	}

	@Override
	protected void setIFeature() {
	}

	@Override
	protected void initViewComponent() {
		callbackCreatePrechargeRecord=new WSCallbackCreatePrechargeRecordImpl(this);
		callbackGetRechargeStatus=new WSCallbackGetRechargeStatusImpl(this);
		callbackAliPayImpl=new CallbackAliPayImpl();
		
		changeTitle("充值");
		// Labels are collected from the window's root view so binding can reach TextViews anywhere
		// in the layout; with no bundle they keep their layout text.
		rechargeLabels=ViewDataBindUtils.findBindTextViews(getWindow().getDecorView().getRootView());
		if(rechargeBundle!=null){
			ViewDataBindUtils.dataBundleBindTextView(rechargeLabels.values(),rechargeBundle);
		}
		rowAliPay=getViewById(R.id.row_ali_pay);
		rowWXPay=getViewById(R.id.row_wx_pay);
		// Alipay is preselected, so payType starts as "3" to match the default row.
		rowAliPay.setSelected(true);
		payType="3";
		rowAliPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a row toggles it, and only selecting it changes payType and clears the
				// other row. Tapping the selected row again therefore leaves both rows unselected
				// with payType unchanged, and the OK handler below rejects that state.
				rowAliPay.setSelected(!rowAliPay.isSelected());
				if(rowAliPay.isSelected()){
					payType="3";
					rowWXPay.setSelected(false);
				}
			}
		});
		rowWXPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rowWXPay.setSelected(!rowWXPay.isSelected());
				if(rowWXPay.isSelected()){
					payType="4";
					rowAliPay.setSelected(false);
				}
			}
		});
		getViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!(rowWXPay.isSelected() ||rowAliPay.isSelected())){
					Toast.makeText(RechargePayActivity.this, "请选择一种支付方式", Toast.LENGTH_SHORT).show();
					return;
				}
				doCreatePrechargeRecord();
			}
		});
	}

	@Override
	protected void initEnd() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Enabling the button on resume lets the user try again after coming back from a payment
		// app without a result reaching this screen.
		getViewById(R.id.btn_ok).setEnabled(true);
	};
	
	@Override
	protected void doBack() {
		// Asks the shared task container to remove and cancel its tasks, including a pending
		// status check, before the screen closes.
		TaskContainer.getInstance().removeAllAndCancel();
		getViewById(R.id.btn_ok).setEnabled(true);
		finish();
	}
	
	/**
	 * 创建充值订单
	 */
	private void doCreatePrechargeRecord(){
		// Clearing the old order makes doGetRechargeStatus do nothing until the new order arrives.
		precharge=null;
		CreatePrechargeRecordRequest createPrechargeRecordRequest=new CreatePrechargeRecordRequest();
		// Request fields are copied from the recharge bundle, then payType and the cached auth key
		// are set on top.
		BeanUtils.copyBundleToProperties(rechargeBundle,createPrechargeRecordRequest);
		createPrechargeRecordRequest.setPayType(payType);
		createPrechargeRecordRequest.setAuthKey(StorePrfeUtils.getText(this,"APP_AUTHKEY_CACHE"));
		Access access=new CreatePrechargeRecordAccess(createPrechargeRecordRequest,this);
		TaskParameter taskParameter=new TaskParameter(access,new DialogFragmentProgress(this).setMessage("充值下单中..."),callbackCreatePrechargeRecord );
		AsyncTask<Object, Integer,Object> task=TaskGenerator.getInstance().generate(taskParameter);
		// Each kind of task has its own container key: TAG with 1 for order creation, 2 for
		// Alipay, 3 for the status check and 4 for WeChat.
		TaskContainer.getInstance().addAndRun(TAG+1, task);
	}
	
	class WSCallbackCreatePrechargeRecordImpl extends WSCallback<CreatePrechargeRecordResponse, Precharge>{
		public WSCallbackCreatePrechargeRecordImpl(Context context) {
			super(context);
			// Caching is disabled, so a new order never gets an earlier cached response.
			setEnableCache(false);
		}
		@Override
		protected void finish() {
			
		}
		@Override
		public void doBizSucceed(Precharge result) {
			Toast.makeText(context, "创建下单成功", Toast.LENGTH_SHORT).show();
			Type mapType = new TypeToken<HashMap<String,String>>() {}.getType(); 
			// The sign field holds a JSON object. It is parsed into a string map even on the
			// Alipay path, where the same string is also sent unchanged as the order info.
			payReq =(Map<String, String>) JsonUtils.unmarshaller(result.getSign(),mapType);
			precharge=result;
			// The button stays disabled until a failure path, onResume or the status callback's
			// finish enables it, which blocks a second order for the same recharge.
			getViewById(R.id.btn_ok).setEnabled(false);
			if("4".equals(payType)){
				System.out.println("微信支付");
				doWXPay();
			}else{
				doAliPlay(result.getSign());
			}
			
		}
	}
	
	/***
	 * 微信支付
	 */
	public void doWXPay(){
		Access access=new WXAccess();
		// No progress dialog and no callback are given; the WeChat result is handled in
		// onNewIntent instead.
		TaskParameter taskParameter = new TaskParameter(access,null,null);
		AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
		TaskContainer.getInstance().addAndRun(TAG+4, task);
	}
	
	private void doAliPlay(String orderInfo){
		Access access=new AliPayAccess(orderInfo);
		// PayTask runs inside the generated AsyncTask, and its raw result string goes to
		// callbackAliPayImpl.
		TaskParameter taskParameter = new TaskParameter(access,null,callbackAliPayImpl);
		AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
		TaskContainer.getInstance().addAndRun(TAG+2, task);
	}
	
	private void doGetRechargeStatus(){
		// Nothing is sent when no order is stored, for example when a payment result arrives after
		// a new order has cleared precharge.
		if(precharge!=null){
			GetRechargeStatusRequest getRechargeStatusRequest=new GetRechargeStatusRequest();
			getRechargeStatusRequest.setRechargeNo(precharge.getNo());
			getRechargeStatusRequest.setAuthKey(StorePrfeUtils.getText(this,"APP_AUTHKEY_CACHE"));
			Access access=new GetRechargeStatusAccess(getRechargeStatusRequest,this);
			TaskParameter taskParameter=new TaskParameter(access,new DialogFragmentProgress(this).setMessage("充值到账确认中..."),callbackGetRechargeStatus );
			AsyncTask<Object, Integer,Object> task=TaskGenerator.getInstance().generate(taskParameter);
			TaskContainer.getInstance().addAndRun(TAG+3, task);
		}
	}
	
	class WXAccess implements Access{

		@Override
		public String access() {
			//微信支付申请对象,调起微信支付,成功跳转回应用后
			// 处理返回结果
			PayReq request = new PayReq();
			// Keys are the lowercase names found in the parsed sign map; a key that is missing
			// leaves its request field null.
			request.appId	= payReq.get("appid");
			request.partnerId= payReq.get("partnerid");
			request.prepayId= payReq.get("prepayid");
			request.nonceStr= payReq.get("noncestr");
			request.timeStamp= payReq.get("timestamp");
			request.packageValue = payReq.get("package");
			request.sign= payReq.get("sign");
			//将该app注册到微信 
			api.registerApp("WX_APP_ID_PLACEHOLDER");
			api.sendReq(request);
			// The returned string is not read, because doWXPay gives this task no callback.
			return " ";
		}
		
	}
	
	
	class AliPayAccess implements Access{
		private final String playInfo;
		public AliPayAccess(String orderInfo){
			this.playInfo=orderInfo;
		}
		@Override
		public String access() {
			// pay blocks until Alipay returns a result, so it has to run off the main thread, as
			// it does inside this task.
			PayTask alipay = new PayTask(RechargePayActivity.this);
			//调用支付接口
			String result = alipay.pay(this.playInfo);
			return result;
		}
		
	}
	
	class CallbackAliPayImpl implements Callback<String>{

		@Override
		public void doSucceed(String result) {
			PayResult payResult = new PayResult(result);
			payResult.getResult();

			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
			if (TextUtils.equals(resultStatus, "9000")) {
				doGetRechargeStatus();
			} else if(TextUtils.equals(resultStatus, "8000")){
				// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				doGetRechargeStatus();
			} else {
				// 其他状态代表支付失败
				getViewById(R.id.btn_ok).setEnabled(true);
				Toast.makeText(RechargePayActivity.this, "支付失败,请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void doFailure() {
			// Reached when the task itself fails; like any non-success status, it enables the
			// button again and shows the failure toast.
			getViewById(R.id.btn_ok).setEnabled(true);
			Toast.makeText(RechargePayActivity.this, "支付失败,请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
	
	class WSCallbackGetRechargeStatusImpl extends WSCallback<GetRechargeStatusResponse, String>{
		public WSCallbackGetRechargeStatusImpl(Context context) {
			super(context);
			setEnableCache(false);
		}
		@Override
		protected void finish() {
			// Enables the button once the status call is over.
			getViewById(R.id.btn_ok).setEnabled(true);
		}
		@Override
		public void doBizSucceed(String result) {
			// "OK" opens the receipt screen and closes this one. "FAIL" and "WAIT" show a dialog
			// whose button or cancel also closes the screen. Any other value shows nothing.
			if("OK".equals(result)){
				Toast.makeText(context, "代充成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(RechargePayActivity.this,RechargeOKActivity.class);
				Bundle bundle=new Bundle();
				// The receipt reuses memberNo and money from the incoming bundle and sends the
				// merchant phone as merchantNo; without cached base info the label keeps its
				// layout text.
				bundle.putString("memberNo",rechargeBundle.getString("memberNo"));
				bundle.putString("money",rechargeBundle.getString("money"));
				bundle.putString("merchantNo",merchantBaseInfo != null ? merchantBaseInfo.getPhone() : null);
				bundle.putString("rechargeNo",precharge.getNo());
				bundle.putString("rechargeTime",precharge.getTime());
				intent.putExtra("rechargeOKInfo", bundle);
				startActivity(intent);
				// doBack runs after startActivity, so pending tasks are cancelled and this screen
				// is removed beneath the receipt.
				doBack();
				
			}else if("FAIL".equals(result)){
				AlertDialog.Builder builder=new AlertDialog.Builder(RechargePayActivity.this);
				builder.setMessage("代充到账失败,请您联系示例平台客服热线").setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which){
						doBack();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						doBack();
					}
				}).show();
			}else if("WAIT".equals(result)){
				AlertDialog.Builder builder=new AlertDialog.Builder(RechargePayActivity.this);
				builder.setMessage("代充到账延时,请您联系示例平台客服热线").setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which){
						doBack();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						doBack();
					}
				}).show();
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String code= intent.getStringExtra("errorcode");
		// Only errorcode "0" counts as a WeChat success; a missing extra gives null and is handled
		// as a failure.
		if("0".equals(code)){
			doGetRechargeStatus();
		}else{
			getViewById(R.id.btn_ok).setEnabled(true);
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
	

	
}
