package cn.com.solrono.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's stored values, all kept in one SharedPreferences file.
 */
public class UserMessage {
	private final SharedPreferences preferences;

	public UserMessage(Context context) {
		preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
	}

	public Map<String, String> getPreferences() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", preferences.getString("username", ""));
		params.put("password", preferences.getString("password", ""));
		return params;
	}

	public String GetCache(String key) {
		return preferences.getString(key, "");
	}
}
