/*
 * Fetches an upload key and token from a server with an HTTP POST, then uploads the voice file
 * whose path arrives in the "voicepath" extra to Qiniu storage, showing progress in a bar and a
 * percent label. The token request starts from onCreate on a background thread, and the upload
 * begins only inside that request's success callback, once both key and token are parsed. When
 * storage reports success, the screen closes and broadcasts VOICE_UPLOAD_SUCCESS carrying the url
 * field of the storage reply; when it does not, it broadcasts VOICE_UPLOAD_FAIL. The cancel button
 * sets a volatile flag that the upload's cancellation signal polls, then closes the screen.
 */
package cn.com.solrono.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.solrono.utils.UserMessage;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadVoiceActivity extends Activity implements View.OnClickListener{
	private String ext;
	private ProgressBar pbProgress; 
   	private TextView tvProgress;
   	private String uploadtoken;
   	private String filepath;
   	private String uploadkey;
   	private Button button;
	private String username;
	private String password;
   	/**
   	 * Set on the UI thread by cancel() and read through the upload's cancellation signal, hence
   	 * volatile; once true it is never reset.
   	 */
   	private volatile boolean isCancelled = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_voice);
		pbProgress = (ProgressBar) findViewById(R.id.progressBar);
        tvProgress = (TextView) findViewById(R.id.tvprogress);
        button = (Button) findViewById(R.id.bt_cancel);
        button.setOnClickListener(this);
        Intent intent = getIntent();
        filepath = intent.getStringExtra("voicepath");
        username = intent.getStringExtra("username");
        password = intent.getStringExtra("password");
        // Sent as the ext body parameter of the token request, so the server issues a key for a
        // 3gp file.
        ext = "3gp";
        getTokenThread thread = new getTokenThread();
        thread.start();
		
        
	}
	public class getTokenThread extends Thread{

		@Override
		public void run() {
			// The cached login token is sent in the Authorization header as "Token " followed by
			// its value.
			String login_token = new UserMessage(UploadVoiceActivity.this).GetCache("login_token");
			String url =  "http://upload-host.example/upload/qiniu_token/";
			// The constructor argument is a timeout of 60000 milliseconds.
			HttpUtils utils = new HttpUtils(60000);
			RequestParams params = new RequestParams();
			params.addHeader("Authorization","Token "+login_token);
			params.addBodyParameter("ext",ext);
			utils.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String responseStream = responseInfo.result;
					try {
						// The reply must be JSON with string fields key and token; if either is
						// missing, the JSONException is caught below, no upload starts and the
						// screen stays open.
						JSONObject jsonObject = new JSONObject(responseStream);
						uploadkey = jsonObject.getString("key");
						uploadtoken = jsonObject.getString("token");
						UploadManager uploadManager = new UploadManager();
                        // Uploads the file at filepath under the server-issued key, authorised by
                        // the token; only the completion handler and the options below report back
                        // to this activity.
                        uploadManager.put(filepath, uploadkey, uploadtoken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject res) {//res包含hash、key等信息，具体字段取决于上传策略的设置。
								// On success the reply must hold a url field; it is read before
								// finish(), so if it is missing, the exception is printed and
								// neither finish nor broadcast happens.
								if (info.isOK()){
									try {
										String voiceurl = res.getString("url");
										finish();
										Intent intent = new Intent("VOICE_UPLOAD_SUCCESS");
										intent.putExtra("voiceurl",voiceurl);
										sendBroadcast(intent);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}else{
									finish();
									Intent intent = new Intent("VOICE_UPLOAD_FAIL");
									sendBroadcast(intent);
									Toast.makeText(UploadVoiceActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
								}
                            }
                        }, new UploadOptions(null, null, false, new UpProgressHandler(){
                            @Override
                            public void progress(String key, double percent) {
								// percent is a fraction from 0.0 to 1.0 and the cast truncates, so
								// 0.456 shows 45%; the success toast appears only when percent
								// reaches 1.0.
								int uploadpercent = (int) (percent*100);
                                pbProgress.setProgress(uploadpercent);
								tvProgress.setText(uploadpercent+"%");
								if (uploadpercent == 100){
									Toast.makeText(UploadVoiceActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
								}
                            }
                        },new UpCancellationSignal() {
                            @Override
                            public boolean isCancelled() {
                                // Polled by the upload manager; it returns true once cancel() has
                                // run, which stops the upload.
                                return isCancelled;
                            }
                        }));//上传数据
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A failed token request only shows a toast; nothing is broadcast and the
					// screen stays open.
					Toast.makeText(UploadVoiceActivity.this,"获取失败，请查看网络连接",Toast.LENGTH_SHORT).show();
					error.printStackTrace();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		cancel();

	}

	/**
	 * Sets the flag before closing, so an upload in progress stops at its next cancellation check
	 * even though the screen is gone.
	 */
	private void cancel() {
		isCancelled = true;
		Toast.makeText(UploadVoiceActivity.this,"已取消上传",Toast.LENGTH_SHORT).show();
		finish();
	}
}
