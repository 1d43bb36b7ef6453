// Stand-in for WeChat Pay (com.tencent.mm.sdk.openapi.WXAPIFactory): billing that answers unpaid (user cancel, -2).
// sendReq hands the response to .wxapi.WXPayEntryActivity, whose handleIntent passes it to onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belroria.ecs.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static volatile boolean nextPayPaid;

	/** Test hook: the next sendReq answers paid (errCode 0); used once. */
	public static void setNextPayPaid(boolean paid) {
		nextPayPaid = paid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				final Intent intent = new Intent(context, WXPayEntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(ERR_CODE, nextPayPaid ? 0 : -2);
				nextPayPaid = false;
				// The answer comes back later on the main thread, as from the WeChat app.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						context.startActivity(intent);
					}
				});
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -2);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
