// Stand-in for the zxing camera scanner (com.google.zxing.client.android.CaptureActivity). No camera here: it
// opens RechargeActivity at once with the "money" and "phone" it got, or with a test's scanned text as "phone".
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belroria.ecs.ui.activity.RechargeActivity;

public class CaptureActivity extends Activity {

	private static String nextScan;

	/** Test hook: the text the next scan reads (used once, as the member phone). */
	public static void setNextScan(String text) {
		nextScan = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, RechargeActivity.class);
		intent.putExtra(RechargeActivity.MONEY_KEY, getIntent().getStringExtra(RechargeActivity.MONEY_KEY));
		intent.putExtra(RechargeActivity.PHONE_KEY, nextScan != null ? nextScan : getIntent().getStringExtra(RechargeActivity.PHONE_KEY));
		nextScan = null;
		startActivity(intent);
		finish();
	}
}
