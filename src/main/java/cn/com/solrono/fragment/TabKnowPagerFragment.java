package cn.com.solrono.fragment;

public class TabKnowPagerFragment extends TabPagerFragment {
	public TabKnowPagerFragment() {
		super("http://edu.example/static/portal/app/know/index.html", "TAB_KNOW_REFRESH");
	}
}
