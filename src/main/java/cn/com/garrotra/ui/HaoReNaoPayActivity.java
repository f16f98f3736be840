/*
 * Shows a payment screen whose one text view states the amount passed in the intent's charge
 * extra, in yuan.
 */
package cn.com.garrotra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.garrotra.R;

public class HaoReNaoPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		TextView charge = findViewById(R.id.charge);
		// If the charge extra is missing, getStringExtra gives null and string concatenation
		// writes the word null into the line.
		charge.setText("支付金额：" + getIntent().getStringExtra("charge") + " 元");
	}
}
