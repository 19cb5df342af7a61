package com.norribex.leyubaby;

import static com.norribex.leyubaby.CommunityJobsTest.community;
import static com.norribex.leyubaby.CommunityJobsTest.shown;
import static com.norribex.leyubaby.CommunityJobsTest.until;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.norribex.database.LeyuDB;
import com.norribex.leyuobject.CircleBean;
import com.norribex.tool.GsonUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Issue 38: the circles tab with what the phone cached of the circles. */
public class CommunityTabsJobsTest extends AppTestBase {

	@Test
	public void circlesTabOpensWithACachedCircleOfAOneCharacterTitle() throws Exception {
		signUp("13917380001", "secret1", true);
		// a circle cached at an earlier start: no tag, a title of one character
		CircleBean cached = GsonUtils.gsonToBean("{\"circle_id\":\"9\",\"title\":\"孕\",\"level\":1}", CircleBean.class);
		List<CircleBean> circles = new ArrayList<CircleBean>();
		circles.add(cached);
		LeyuDB.getInstance().saveCircleBean(circles);

		CommunityActivity main = community(R.id.community_layout);
		View tab = main.getSupportFragmentManager().findFragmentByTag("newCommunityFragment").getView();
		ViewPager pager = (ViewPager) tab.findViewById(R.id.id_new_circle_content);
		// the server's circles follow and take the place of the cached one
		until(() -> pager.getAdapter().getCount() == 4);
		assertNotNull(shown(tab.findViewById(R.id.id_new_circle_title), "精选"));
	}
}
