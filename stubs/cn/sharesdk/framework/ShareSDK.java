// Stand-in for the sharing service's client, which this project cannot fetch: nothing to stop.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void stopSDK(Context context) {
	}
}
