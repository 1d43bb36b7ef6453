/*
 * Contact screen that opens the phone dialer with a support number when its table row is tapped.
 */
package com.belroria.ecs.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TableRow;

import com.belroria.ecs.R;

public class ContactActivity extends BaseActivity {
	private TableRow tr_contact;
	/**
	 * Only a fallback; initData replaces it with the contact_phone_number string resource.
	 */
	private String number = "400-0000-000";

	@Override
	protected void initData() {
		changeTitle("联系我们");
		number = getString(R.string.contact_phone_number);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.contact_main);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void initViewComponent() {
		tr_contact = getViewById(R.id.tr_contact);
		tr_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// ACTION_DIAL only puts the number in the dialer for the user to confirm. The
				// number is read at click time, so the resource value from initData is used.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + number));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void setIFeature() {

	}

	@Override
	protected void initEnd() {

	}

	@Override
	protected void doBack() {
		finish();
	}

}
