package cn.com.solrono.fragment;

public class TabMePagerFragment extends TabPagerFragment {
	public TabMePagerFragment() {
		super("http://edu.example/static/portal/app/me/index.html", "TAB_ME_REFRESH");
	}
}
