package cn.com.solrono.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {
	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}
}
