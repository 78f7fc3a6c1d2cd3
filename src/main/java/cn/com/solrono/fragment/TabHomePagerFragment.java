package cn.com.solrono.fragment;

public class TabHomePagerFragment extends TabPagerFragment {
	public TabHomePagerFragment() {
		super("http://edu.example/static/portal/app/index.html", "TAB_HOME_REFRESH");
	}
}
