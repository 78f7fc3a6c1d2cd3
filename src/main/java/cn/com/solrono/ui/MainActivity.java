/*
 * Hosts a four-tab screen: a ViewPager fed by InnerPagerAdapter, switched by four radio buttons.
 * onCreate also starts the push service, reads the stored username and password, and starts an
 * asynchronous update check that may open an update dialog. Each tab click switches the page,
 * unchecks the other buttons and broadcasts a per-tab refresh action. It also resets the shared
 * header's title and right button. Two back presses within two seconds end the process.
 */
package cn.com.solrono.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.solrono.fragment.TabCoursePagerFragment;
import cn.com.solrono.fragment.TabHomePagerFragment;
import cn.com.solrono.fragment.TabKnowPagerFragment;
import cn.com.solrono.fragment.TabMePagerFragment;
import cn.com.solrono.utils.StatusBar;
import cn.com.solrono.utils.UserMessage;
import cn.com.solrono.utils.Utils;
import cn.sharesdk.framework.ShareSDK;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements
		View.OnClickListener {

	private RadioButton rbHome,rbKnow,rbMe,rbCourse;
	private RadioGroup rgMenu;
	private ViewPager viewpager;
	private FragmentPagerAdapter adapter;
	/**
	 * Time in ms of the last back press. It starts at 0, so the first press always shows the
	 * toast.
	 */
	private long firstPressed;
	private ImageButton backimage;
	private TextView titletext;
	private ImageButton selectimage;
	private UserMessage userMessage;
	private String username;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
			StatusBar.compat(this,getResources().getColor(R.color.holo_blue_light));
		}
		PushManager.getInstance().initialize(this.getApplicationContext());
		rbHome = (RadioButton) this.findViewById(R.id.rb_tab_home);
		rbKnow = (RadioButton) this.findViewById(R.id.rb_tab_know);
		rbMe = (RadioButton) this.findViewById(R.id.rb_tab_me);
		rbCourse =(RadioButton) this.findViewById(R.id.rb_tab_course);

		rbHome.setOnClickListener(this);
		rbKnow.setOnClickListener(this);
		rbMe.setOnClickListener(this);
		rbCourse.setOnClickListener(this);

		viewpager = (ViewPager) this.findViewById(R.id.vp_pager);
		// A limit of 4 with only four pages keeps every fragment once created, so switching tabs
		// does not rebuild any of them.
		viewpager.setOffscreenPageLimit(4);
		adapter = new InnerPagerAdapter(getSupportFragmentManager());
		viewpager.setAdapter(adapter);
		userMessage = new UserMessage(this);
		Map<String, String> params = userMessage.getPreferences();
		username = params.get("username");
		password = params.get("password");
		// This only starts the request; an exception while building it is printed and setup goes
		// on.
		try {
			getServerVersionNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		backimage = (ImageButton)findViewById(R.id.left_btn);
		titletext = (TextView)findViewById(R.id.title_text);
		selectimage = (ImageButton) findViewById(R.id.right_btn);
		// The screen opens on the home tab, so the left button is hidden and the right button
		// starts as the home search action.
		backimage.setVisibility(View.INVISIBLE);
		titletext.setText("首页");
		selectimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,WebActivity.class);
				String openurl ="http://edu.example/static/portal/app/courses/course-list-search.html";
				// The URL is a constant without that flag, so cbonappear is false here; the check
				// matters only if the URL comes to carry cbonappear=true.
				if(openurl.contains("cbonappear=true")){
					intent.putExtra("cbonappear",true);
				}else{
					intent.putExtra("cbonappear", false);
				}
				intent.putExtra("opennewwindow", openurl);
				MainActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Pages are indexed home 0, course 1, know 2, me 3, matching getItem. The other buttons
		// are unchecked by hand so that only the tapped one stays checked.
		switch (v.getId()) {
		case R.id.rb_tab_home:
			viewpager.setCurrentItem(0);
			rbKnow.setChecked(false);
			rbMe.setChecked(false);
			rbCourse.setChecked(false);
			Intent home = new Intent("TAB_HOME_REFRESH");
			sendBroadcast(home);
			selectimage.setImageResource(android.R.drawable.ic_menu_search);
			selectimage.setVisibility(View.VISIBLE);
			titletext.setText("首页");
			// Home and course each put a new listener on the shared right button, replacing the
			// previous tab's; know and me hide the button instead.
			selectimage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this,WebActivity.class);
					String openurl ="http://edu.example/static/portal/app/courses/course-list-search.html";
					if(openurl.contains("cbonappear=true")){
						intent.putExtra("cbonappear",true);
					}else{
						intent.putExtra("cbonappear", false);
					}
					intent.putExtra("opennewwindow", openurl);
					MainActivity.this.startActivity(intent);
				}
			});
			break;

		case R.id.rb_tab_course:
			viewpager.setCurrentItem(1);
			rbHome.setChecked(false);
			rbMe.setChecked(false);
			rbKnow.setChecked(false);
			Intent course = new Intent("TAB_COURSE_REFRESH");
			sendBroadcast(course);
			selectimage.setImageResource(R.drawable.reveal_icon);
			selectimage.setVisibility(View.VISIBLE);
			titletext.setText("课程");
			selectimage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this,WebActivity.class);
					// On the course tab the right button opens the category page instead of
					// search.
					String openurl ="http://edu.example/static/portal/app/courses/course-category.html";
					if(openurl.contains("cbonappear=true")){
						intent.putExtra("cbonappear",true);
					}else{
						intent.putExtra("cbonappear", false);
					}
					intent.putExtra("opennewwindow", openurl);
					MainActivity.this.startActivity(intent);
				}
			});
			break;

		case R.id.rb_tab_know:
			viewpager.setCurrentItem(2);
			rbHome.setChecked(false);
			rbMe.setChecked(false);
			rbCourse.setChecked(false);
			Intent know = new Intent("TAB_KNOW_REFRESH");
			sendBroadcast(know);
			selectimage.setVisibility(View.INVISIBLE);
			titletext.setText("知道");
			break;
		case R.id.rb_tab_me:
			viewpager.setCurrentItem(3);
			rbKnow.setChecked(false);
			rbHome.setChecked(false);
			rbCourse.setChecked(false);
			Intent me = new Intent("TAB_ME_REFRESH");
			sendBroadcast(me);
			selectimage.setVisibility(View.INVISIBLE);
			titletext.setText("我");
			break;
		}
	}

	private class InnerPagerAdapter extends FragmentPagerAdapter {

		public InnerPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0–3 return null; getCount of 4 keeps the pager from asking for
			// them.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new TabHomePagerFragment();
				break;
			case 1:
				fragment = new TabCoursePagerFragment();
				break;
			case 2:
				fragment = new TabKnowPagerFragment();
				break;
			case 3:
				fragment = new TabMePagerFragment();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 4;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reports every touch that reaches the activity itself as not handled.
		return false;
	}

	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms stores that time. A second press at 11500 passes
		// 10000+2000>11500 and kills the process; a press at 12500 only shows the toast again and
		// resets the time.
		if (firstPressed + 2000 > System.currentTimeMillis()) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			Toast.makeText(this, "真的要走了吗？", Toast.LENGTH_SHORT).show();
			firstPressed = System.currentTimeMillis();
		}
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	private void getServerVersionNumber() throws Exception {
		String os = "Android";
		String os_version = Build.VERSION.RELEASE;
		String app_version = Utils.getVersionName(this);
		String version_line = "stable";
		// Builds a GET query from the OS name, the app version from Utils.getVersionName, the
		// fixed "stable" line and the OS release string.
		String versionUrl = "http://edu.example/update/check_for_updates/?"
				+ "os=" + os + "&app_version="
				+ app_version + "&version_line=" + version_line
				+ "&os_version=" + os_version;
		// Timeout of 60 × 1000 = 60000 ms. The callbacks run later, and onFailure only prints the
		// error.
		HttpUtils httpUtils = new HttpUtils(60 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, versionUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(json);
							// 校验响应中必需的字段
							jsonObject.getString("previous_version");
							jsonObject.getString("latest_version");
							jsonObject.getString("version_line");
							boolean need_update = jsonObject
									.getBoolean("need_update");
							if (need_update) {
								showUpdateDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						e.printStackTrace();
					}
				});
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_popup_reminder);
		String app_name = getString(R.string.app_name);
		builder.setTitle(app_name + "新版本更新");
		builder.setMessage(app_name + "最新版本来了，您可以升级至最新版本，立即更新！");
		// Not cancelable: back or outside taps do not close it, so the user must choose one of the
		// two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 // Asks an app store to open this app's listing through a market: URI.
				 Intent viewIntent = new
				 Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=cn.com.solrono.ui"));
				 startActivity(viewIntent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
