/*
 * Stand-in for Huafubao's payment screen: no UI; it answers the order it was opened with at once,
 * unpaid ("succ" false) unless a test called Huafubao.payNextOrder.
 */
package com.umpay.huafubao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HuafubaoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("succ", Huafubao.takePaid());
		setResult(RESULT_OK, data);
		finish();
	}
}
