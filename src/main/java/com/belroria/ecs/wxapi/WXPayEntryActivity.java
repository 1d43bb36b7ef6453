/*
 * Receives payment callbacks from the IWXAPI SDK: each intent the activity gets, at creation or
 * later, is handed to the SDK, which calls back onReq or onResp on this handler. onResp routes the
 * result and then closes the activity.
 */
package com.belroria.ecs.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belroria.ecs.ui.activity.RechargePayActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = WXPayEntryActivity.class.getName();

	private IWXAPI api;
	private String orderNo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the newest callback.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		orderNo = req.transaction;
		System.out.println("req.transaction = " + req.transaction);
	}

	@Override
	public void onResp(BaseResp resp) {

		// Code 0 opens RechargePayActivity with the code as the errorcode extra, -1 shows a
		// payment-failed toast, and every other code shows a payment-cancelled toast.
		if (resp.errCode == 0) {
			Intent i  = new Intent(WXPayEntryActivity.this, RechargePayActivity.class);
			i.putExtra("errorcode", String.valueOf(resp.errCode));
			startActivity(i);

		} else if (resp.errCode == (-1)) {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
		}
		finish();

	}



}
