package cn.com.solrono.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.solrono.ui.R;
import cn.com.solrono.utils.HaoReNaoWebView;

/**
 * A tab page: shows its url in a web view and reloads it when the tab's refresh action arrives.
 */
public class TabPagerFragment extends Fragment {
	private final String url;
	private final String refreshAction;
	private HaoReNaoWebView webView;
	private BroadcastReceiver receiver;

	protected TabPagerFragment(String url, String refreshAction) {
		this.url = url;
		this.refreshAction = refreshAction;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = (HaoReNaoWebView) inflater.inflate(R.layout.fragment_tab, container, false);
		webView.SetupView(url, webView);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				webView.reload();
			}
		};
		getActivity().registerReceiver(receiver, new IntentFilter(refreshAction));
		return webView;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}
}
