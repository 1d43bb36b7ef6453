/*
 * Runs a phone-number SMS check before a password reset. Tapping the code label sends the typed
 * number through GetVerificationCodeAccess as a background task, and callback stores the result
 * string in codeRequestResult. On "OK", callback also starts counter, which keeps the label
 * disabled while it counts down. The submit button works only after such an "OK": it sends the
 * number and typed code through VerificationSmsCodeAccess. verifyCallback then passes the returned
 * string to ResetNewPasswordActivity as "verifykey" and closes this screen.
 */
package com.belroria.ecs.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belroria.ecs.R;
import com.belroria.ecs.ao.Access;
import com.belroria.ecs.ao.GetVerificationCodeAccess;
import com.belroria.ecs.ao.VerificationSmsCodeAccess;
import com.belroria.ecs.ayc.Callback;
import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.ayc.TaskGenerator;
import com.belroria.ecs.ayc.TaskParameter;
import com.belroria.ecs.ayc.WSCallback;
import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.controler.HandlerCounter;
import com.belroria.ecs.controler.HandlerCounter.CountDownCallbak;
import com.belroria.ecs.ui.widget.ClearableEditText;
import com.belroria.ecs.uo.vo.reponse.GetVerificationCodeResponse;
import com.belroria.ecs.uo.vo.reponse.VerificationSmsCodeResponse;
import com.belroria.ecs.uo.vo.request.GetVerificationCodeRequest;
import com.belroria.ecs.uo.vo.request.VerificationSmsCodeRequest;

public class GetIdentifyActivity extends BaseActivity {
	
	private Button btn_identify;
	private TextView tv_identify_code;
	private ImageButton btn_back;
	private ClearableEditText edit_verification_code;
	private ClearableEditText edit_number;
	/**
	 * One bundle is reused for every verify success, so each success overwrites the "verifykey"
	 * value before the bundle is attached to the intent.
	 */
	private Bundle bundle = new Bundle();
	// Result of the last verification code request ("OK" when the SMS was sent)
	private String codeRequestResult = "NO";
	// The submit listener set in initViewComponent, put back when a later code request returns "OK"
	private OnClickListener submitClick;

	@Override
	protected void initData() {
		changeTitle("使用手机号登录");
	}
	@Override
	protected void setContentView() {
		setContentView(R.layout.sms_login);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The countdown callback is registered in initViewComponent, and only callback starts the
	 * counter, after a code request returns "OK".
	 */
	HandlerCounter counter = new HandlerCounter(1, 60);

	@Override
	protected void initViewComponent() {
		
		btn_identify = getViewById(R.id.btn_reset_password);
		tv_identify_code = getViewById(R.id.label_scan_code);
		btn_back = getViewById(R.id.btn_back);
		edit_verification_code = getViewById(R.id.edit_identify_number);
		edit_number = getViewById(R.id.edit_number);
		
		// Opens LoginActivity without finishing this screen, unlike doBack, which only finishes.
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(GetIdentifyActivity.this,LoginActivity.class);
				startActivity(intent);
			}
		});
		
		tv_identify_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked, so any non-empty text, spaces included, is sent as
				// the phone number.
				if(edit_number.getText().toString().isEmpty()){
					Toast.makeText(getApplicationContext(), "请先输入电话号码", Toast.LENGTH_SHORT).show();
				}else{
					doGetVerificationCode();
				}

				
			}
		});

		// The listener is also kept in submitClick, so callback can put it back after a failed
		// request has swapped in the error-only listener.
		btn_identify.setOnClickListener(submitClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting needs the last code request to have returned "OK"; a later non-"OK"
				// result overwrites codeRequestResult and blocks this again.
				if(codeRequestResult.equals("OK")){
					if(edit_number.getText().toString().isEmpty() || edit_verification_code.getText().toString().isEmpty()){
						Toast.makeText(getApplicationContext(), "手机号码不能为空或者是验证码不能为空", Toast.LENGTH_SHORT).show();
					}else{
						doLoginResetPassword();
					}
					
				}else{
					Toast.makeText(getApplicationContext(), "验证码输入有误", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	
		counter.setOnCountDownCallbak(new CountDownCallbak() {
			@Override
			public void down(int seconds) {
				// While the count is positive the label is disabled, so no second code request can
				// start. At zero or below it is re-enabled with its request text.
				if (seconds <= 0) {
					tv_identify_code.setText("获取验证码");
					tv_identify_code.setClickable(true);
				} else {
					tv_identify_code.setClickable(false);
					tv_identify_code.setText(seconds + "秒");
				}
			}
		});
		
	
	}

	@Override
	protected void setIFeature() {
		
	}

	
	@Override
	protected void initEnd() {
		
	}
	
	/**
	 * Sends the phone number and typed code for checking; the outcome goes to verifyCallback.
	 */
	protected void doLoginResetPassword(){
		VerificationSmsCodeRequest request = new VerificationSmsCodeRequest();
		request.setPhoneNum(edit_number.getText().toString());
		request.setCode(edit_verification_code.getText().toString());

		Access vcsa = new VerificationSmsCodeAccess(request, this);
		TaskParameter taskParameter = new TaskParameter();
		taskParameter.setAccess(vcsa);
		taskParameter.setCallback(verifyCallback);
		taskParameter.setProgress(new DialogFragmentProgress(this).setMessage("正在提交..."));
		// The generated task is registered under TAG and started by the container rather than
		// executed here.
		AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
		TaskContainer.getInstance().addAndRun(TAG, task);
	}
	
	/**
	 * Asks for an SMS code for the typed number; the result string goes to callback and is stored
	 * in codeRequestResult.
	 */
	protected void doGetVerificationCode(){
		GetVerificationCodeRequest request = new GetVerificationCodeRequest();
		request.setPhoneNum(edit_number.getText().toString());

		Access vca = new GetVerificationCodeAccess(request, this);
		TaskParameter taskParameter = new TaskParameter();
		taskParameter.setAccess(vca);
		taskParameter.setCallback(callback);
		taskParameter.setProgress(new DialogFragmentProgress(this).setMessage("验证码获取中..."));
		AsyncTask<Object, Integer, Object> task = TaskGenerator.getInstance().generate(taskParameter);
		// Each tap while the label is clickable queues a new request.
		TaskContainer.getInstance().addAndRun(TAG, task);
	}

	@Override
	protected void doBack() {
		  finish();
	}


	/**
	 * The result string becomes codeRequestResult. "OK" puts the submit listener back and starts the countdown.
	 * Any other value replaces the submit listener with one that only shows an error toast.
	 */
	Callback callback = new WSCallback<GetVerificationCodeResponse, String>(this) {
		public void doBizSucceed(String result) {
			codeRequestResult = result;
			if (codeRequestResult.equals("OK")) {
				btn_identify.setOnClickListener(submitClick);
				counter.start();
			} else {
				// Kept until a later request returns "OK".
				btn_identify.setOnClickListener(new OnClickListener() {				
					@Override
					public void onClick(View v) {
						Toast.makeText(getApplicationContext(), "验证码错误,请重新获取", Toast.LENGTH_SHORT).show();
					}
				});
				Toast.makeText(getApplicationContext(), "验证码发送失败", Toast.LENGTH_SHORT).show();
			}
		}

		// Left empty, so this callback does nothing extra at WSCallback's finish step.
		@Override
		protected void finish() {
		}
	};
	
	
	/**
	 * Any successful result, whatever its content, moves on to the reset screen.
	 */
	Callback verifyCallback = new WSCallback<VerificationSmsCodeResponse, String>(this) {
		public void doBizSucceed(String result) {
				Intent intent =new Intent(GetIdentifyActivity.this,ResetNewPasswordActivity.class);
				bundle.putString("verifykey", result);
				intent.putExtras(bundle);
				startActivity(intent);
				// The call is qualified because the callback's own finish() is an empty override,
				// so an unqualified call would not close the activity.
				GetIdentifyActivity.this.finish();
			}

		@Override
		protected void finish() {
		}
	};

}
