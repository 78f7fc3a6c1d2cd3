/*
 * Takes a payment charge string from the launching intent's "charge" extra and hands it to the
 * Ping++ PaymentActivity. onCreate starts PaymentTask, whose onPostExecute either opens
 * PaymentActivity for a result or shows an error dialog when the charge is null. onActivityResult
 * waits for that request's RESULT_OK, then closes this screen and broadcasts LOGIN_WEB_SUCCEED.
 */
package cn.com.solrono.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.pingplusplus.android.PaymentActivity;

/**
 * 使用Ping++ SDK的例子
 */
public class HaoReNaoPayActivity extends Activity {

	/**
	 * Ties the PaymentActivity result back to onActivityResult, so both places must use the same
	 * value.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private String charge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hao_re_nao_pay);

		charge = getIntent().getStringExtra("charge");
		if (charge != null) {
			new PaymentTask().execute(charge);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 支付页面返回处理
		if (charge != null && requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// Only RESULT_OK closes the screen, after a 3000 ms delay; other results leave it
				// open. LoginActivity's receiver also finishes on LOGIN_WEB_SUCCEED.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						HaoReNaoPayActivity.this.finish();
						Intent reset = new Intent("LOGIN_WEB_SUCCEED");
						sendBroadcast(reset);
					}
				}, 3000);
			}
		}
	}

	/**
	 * Null or empty extra lines are skipped, so "A", "B", "" gives "A\nB". Pressing the button
	 * closes the activity.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(HaoReNaoPayActivity.this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				HaoReNaoPayActivity.this.finish();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	class PaymentTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return charge;
		}

		@Override
		protected void onPostExecute(String data) {
			if (data == null) {
				showMsg("请求出错", "请检查URL", "URL无法获取charge");
			} else {
				Log.d("charge", data);
				Intent intent = new Intent(HaoReNaoPayActivity.this,
						PaymentActivity.class);
				intent.putExtra(PaymentActivity.EXTRA_CHARGE, data);
				startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			}
		}
	}
}
