package cn.com.solrono.fragment;

public class TabCoursePagerFragment extends TabPagerFragment {
	public TabCoursePagerFragment() {
		super("http://edu.example/static/portal/app/courses/course-list.html", "TAB_COURSE_REFRESH");
	}
}
