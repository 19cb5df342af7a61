package com.norribex.leyubaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.leyuobject.MomentBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.VolleyApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import leyuserver.Store;

/**
 * Section E: the community jobs, driven through the real screens against the backend replacement.
 */
public class CommunityJobsTest extends AppTestBase {

	// ---- helpers ----

	/** A small picture file, as the gallery or camera would give. */
	static String picture() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	/** Publishes a moment as the logged-in user through the app's own request; returns it. */
	static MomentBean publish(int type, String text) throws Exception {
		List<String> pics = type == 1 ? Arrays.asList(picture()) : null;
		final Object[] done = new Object[2];
		NetInfoHandle.getInstance().publishMoment(RuntimeEnvironment.getApplication(),
				type == 1 ? VolleyApi.MOMENTS_MOMENT_PICTURES_PUBISH : VolleyApi.MOMENTS_MOMENT_WORDS_PUBISH, type, 0, text,
				null, null, pics, new Bundle(), new NetInfoHandle.OnUserNetWorkListener() {
					public <T> void handleResult(boolean ok, T data) {
						done[1] = data;
						done[0] = ok;
					}
				});
		waitFor(() -> done[0] != null);
		assertEquals(Boolean.TRUE, done[0]);
		return (MomentBean) done[1];
	}

	/** Runs one of the app's own requests (the other side's doing) and waits for its result. */
	static Object request(java.util.function.Consumer<NetInfoHandle.OnUserNetWorkListener> call) throws Exception {
		final Object[] done = new Object[2];
		call.accept(new NetInfoHandle.OnUserNetWorkListener() {
			public <T> void handleResult(boolean ok, T data) {
				done[1] = data;
				done[0] = ok;
			}
		});
		waitFor(() -> done[0] != null);
		assertEquals(Boolean.TRUE, done[0]);
		return done[1];
	}

	/** The ShowBaby "all" feed of the main screen opened last. */
	static ListView feed;

	/** The ShowBaby "all" feed, with the row showing text clicked: the moment's detail screen. */
	static DetailActivity detailFromFeed(String text) throws Exception {
		CommunityActivity main = community(R.id.showbaby_layout);
		ListView list = feed = (ListView) main.getSupportFragmentManager().findFragmentByTag("showBabyFragment").getView()
				.findViewById(R.id.pinnedListView);
		until(() -> row(list, text) != null);
		click(row(list, text));
		return (DetailActivity) next(main, DetailActivity.class);
	}

	/** Clicks a view in the dialog shown last. */
	static void clickInDialog(int id) {
		click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id));
		settle();
	}

	/** The text view in the dialog shown last whose text is text, clicked. */
	static void clickInDialog(String text) {
		click(exact(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
		settle();
	}

	/** The shown TextView whose text is text, or null. */
	static TextView exact(View view, String text) {
		TextView t = shown(view, text);
		return t == null || t.getText().toString().equals(text) ? t : exactBelow(view, text);
	}

	private static TextView exactBelow(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView t = exactBelow(((ViewGroup) view).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Lets posted work and layout passes run. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			settle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	/** The next screen the activity started, launched for real. */
	static Activity next(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return open(expected, intent);
	}

	/** The main screen opened last, to leave it as a user would. */
	static org.robolectric.android.controller.ActivityController<CommunityActivity> mainScreen;

	/** The main screen with one bottom tab clicked. */
	static CommunityActivity community(int tabId) {
		mainScreen = Robolectric.buildActivity(CommunityActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class).setType("AutoLogin")).setup();
		CommunityActivity main = mainScreen.get();
		settle();
		click(main.findViewById(tabId));
		settle();
		return main;
	}

	/** The shown TextView whose text contains text, or null. */
	static TextView shown(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView t = shown(((ViewGroup) view).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The list row that shows text, scrolled into view as a user would (the screen is phone-sized). */
	static View rowInView(ListView list, String text) throws InterruptedException {
		int[] next = {0};
		until(() -> {
			if (row(list, text) != null) {
				return true;
			}
			list.setSelection(next[0]++ % Math.max(1, list.getCount()));
			return false;
		});
		return row(list, text);
	}

	/** The list row (a direct child of the list) that shows text. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shown(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Store.Moment moment(String id) {
		return server.moments().stream().filter(m -> m.moment_id.equals(id)).findFirst().get();
	}

	/** The privacy of the moment's rows in the phone's database; -1 while it holds none. */
	static int storedPrivacy(String id) {
		List<MomentBean> rows = org.litepal.crud.DataSupport.where("moment_id=?", id).find(MomentBean.class);
		return rows.isEmpty() ? -1 : rows.get(0).getPrivacy();
	}

	// ---- E1 ----

	@Test
	public void browseShowBabyFeedsAndRank() throws Exception {
		signUp("13917000001", "secret1", true);
		publish(1, "E1 晒娃照片");
		signUp("13917000002", "secret2", true);
		CommunityActivity main = community(R.id.showbaby_layout);
		View tab = main.getSupportFragmentManager().findFragmentByTag("showBabyFragment").getView();
		ListView list = (ListView) tab.findViewById(R.id.pinnedListView);
		// all: the newest public moments, the other user's photo first
		until(() -> row(list, "E1 晒娃照片") != null);
		// the rank header holds the most-liked photo moments; its page opens that moment's detail
		ViewPager rank = (ViewPager) tab.findViewById(R.id.id_project_vp);
		until(() -> rank.getAdapter().getCount() > 0 && rank.getChildCount() > 0);
		click(rank.getChildAt(0));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("detail_rank", detail.getStringExtra("type"));
		// follow the author from the row; the friends feed then shows the photo
		click(row(list, "E1 晒娃照片").findViewById(R.id.dataView_care));
		String followed = main.getString(R.string.growtime_care_complete);
		until(() -> ((TextView) row(list, "E1 晒娃照片").findViewById(R.id.dataView_care_tv)).getText().toString().equals(followed));
		click(tab.findViewById(R.id.id_show_baby_title_friend));
		until(() -> row(list, "E1 晒娃照片") != null);
		// hot: the server's hottest public moment comes first
		click(tab.findViewById(R.id.id_show_baby_title_select));
		Store.Moment hottest = server.moments().stream().filter(m -> !m.deleted && m.inner_type == 0 && m.privacy == 0)
				.sorted(Comparator.comparingInt((Store.Moment m) -> -(m.cares.size() + m.comments.size()))
						.thenComparingLong(m -> -m.create_date)).findFirst().get();
		until(() -> list.getChildCount() > 1 && shown(list.getChildAt(1), hottest.text) != null);
	}

	// ---- E2 ----

	@Test
	public void momentDetailShowsContentLikesAndComments() throws Exception {
		String owner = signUp("13917000011", "secret1", true);
		MomentBean m = publish(1, "E2 详情内容");
		request(l -> NetInfoHandle.getInstance().publishComment(RuntimeEnvironment.getApplication(), m.getMoment_id(), 0, "E2 自己的评论", null, l));
		signUp("13917000012", "secret2", true);
		request(l -> NetInfoHandle.getInstance().sendCareComment(RuntimeEnvironment.getApplication(), m.getMoment_id(), 0, true, l));
		// from the feed
		DetailActivity detail = detailFromFeed("E2 详情内容");
		ListView comments = (ListView) detail.findViewById(R.id.comment_lv);
		until(() -> ((ViewGroup) detail.findViewById(R.id.id_circle_ll_content)).getChildCount() == 1);
		assertEquals("nick0011", ((TextView) detail.findViewById(R.id.id_comment_fName)).getText().toString());
		assertEquals("1", ((TextView) detail.findViewById(R.id.id_comment_heart_num)).getText().toString());
		assertTrue(detail.findViewById(R.id.id_comment_gridview).isShown());
		// a photo moment shows no temperature chart
		assertTrue(!detail.findViewById(R.id.id_comment_chartView).isShown());
		rowInView(comments, "E2 自己的评论");
		// from a push link: the moment is fetched by id
		Intent push = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("pushMomentId", m.getMoment_id());
		DetailActivity pushed = open(DetailActivity.class, push);
		until(() -> shown(root(pushed), "E2 详情内容") != null);
		rowInView((ListView) pushed.findViewById(R.id.comment_lv), "E2 自己的评论");
		assertTrue(moment(m.getMoment_id()).readed >= 1);
		assertEquals(owner, moment(m.getMoment_id()).user_id);
	}

	// ---- E3 ----

	@Test
	public void likeAMomentAndSeeWhoLiked() throws Exception {
		String owner = signUp("13917000021", "secret1", true);
		MomentBean m = publish(1, "E3 点赞我");
		for (int i = 0; i < 6; i++) {
			signUp("1391700003" + i, "secret1", true);
			request(l -> NetInfoHandle.getInstance().sendCareComment(RuntimeEnvironment.getApplication(), m.getMoment_id(), 0, true, l));
		}
		String me = signUp("13917000022", "secret2", true);
		// like from the feed row
		CommunityActivity main = community(R.id.showbaby_layout);
		ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("showBabyFragment").getView()
				.findViewById(R.id.pinnedListView);
		until(() -> row(list, "E3 点赞我") != null);
		assertEquals("6", ((TextView) row(list, "E3 点赞我").findViewById(R.id.dataView_Praise)).getText().toString());
		click(row(list, "E3 点赞我").findViewById(R.id.dataView_Praise_image));
		until(() -> "7".equals(((TextView) row(list, "E3 点赞我").findViewById(R.id.dataView_Praise)).getText().toString()));
		assertTrue(moment(m.getMoment_id()).cares.containsKey(me));
		assertTrue(server.messages(owner).stream().filter(x -> x.type == 4 && me.equals(x.sender)).count() == 1);
		// the detail shows six likers and opens the full list of who liked
		click(row(list, "E3 点赞我"));
		DetailActivity detail = (DetailActivity) next(main, DetailActivity.class);
		until(() -> ((ViewGroup) detail.findViewById(R.id.id_circle_ll_content)).getChildCount() == 6);
		assertEquals("7", ((TextView) detail.findViewById(R.id.id_comment_heart_num)).getText().toString());
		assertTrue(detail.findViewById(R.id.id_praise_more).isShown());
		click(detail.findViewById(R.id.id_praise_more));
		Activity who = next(detail, CommentListShowActivity.class);
		ListView likers = (ListView) who.findViewById(R.id.id_comment_activity_lv);
		rowInView(likers, "nick0030");
		// a liker's row opens that user's homepage
		View mine = rowInView(likers, "nick0022");
		likers.performItemClick(mine, likers.getPositionForView(mine), 0);
		Intent home = shadowOf(who).getNextStartedActivity();
		assertEquals(GrowingTimeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(me, ((com.norribex.leyuobject.UserBean) home.getSerializableExtra("info")).getUser_id());
	}

	// ---- E4 ----

	@Test
	public void commentReplyWithAtDeleteAndReportComments() throws Exception {
		String owner = signUp("13917000041", "secret1", true);
		MomentBean m = publish(0, "E4 求评论");
		String other = signUp("13917000042", "secret2", true);
		request(l -> NetInfoHandle.getInstance().publishComment(RuntimeEnvironment.getApplication(), m.getMoment_id(), 0, "E4 别人的评论", null, l));
		String me = signUp("13917000043", "secret3", true);
		DetailActivity detail = detailFromFeed("E4 求评论");
		ListView comments = (ListView) detail.findViewById(R.id.comment_lv);
		until(() -> row(comments, "E4 别人的评论") != null);
		// tapping a comment starts a reply "@nick: "
		View theirs = row(comments, "E4 别人的评论");
		comments.performItemClick(theirs, comments.getPositionForView(theirs), 0);
		android.widget.EditText box = (android.widget.EditText) detail.findViewById(R.id.id_comment_et);
		assertEquals("@nick0042: ", box.getText().toString());
		box.append("E4 我的回复");
		click(detail.findViewById(R.id.id_comment_send));
		until(() -> row(comments, "E4 我的回复") != null);
		Store.Comment reply = moment(m.getMoment_id()).comments.stream().filter(c -> me.equals(c.user_id)).findFirst().get();
		assertEquals("@nick0042: E4 我的回复", reply.text);
		assertEquals(other, reply.at);
		assertTrue(server.messages(other).stream().anyMatch(x -> x.type == 6 && me.equals(x.sender)));
		assertTrue(server.messages(owner).stream().anyMatch(x -> x.type == 3 && me.equals(x.sender)));
		// swipe my comment: delete; swipe theirs: report
		swipeAndClick(row(comments, "E4 我的回复"), row(comments, "E4 我的回复").findViewById(R.id.holder), "删除");
		until(() -> row(comments, "E4 我的回复") == null);
		assertTrue(moment(m.getMoment_id()).comments.stream().noneMatch(c -> me.equals(c.user_id)));
		Store.Comment theirComment = moment(m.getMoment_id()).comments.get(0);
		swipeAndClick(row(comments, "E4 别人的评论"), row(comments, "E4 别人的评论").findViewById(R.id.holder), "举报");
		until(() -> detail.getString(R.string.report_success).equals(toast()));
		assertTrue(server.reports().stream().anyMatch(r -> r[0].equals(me) && r[1].equals(theirComment.comment_id)));
	}

	// ---- E5 ----

	@Test
	public void manageOwnMomentAndReportAnothers() throws Exception {
		signUp("13917000051", "secret1", true);
		MomentBean theirs = publish(0, "E5 别人的时刻");
		String me = signUp("13917000052", "secret2", true);
		MomentBean mine = publish(0, "E5 我的时刻");
		// privacy: private
		DetailActivity detail = detailFromFeed("E5 我的时刻");
		click(detail.findViewById(R.id.actionbar_right));
		clickInDialog(R.id.share_btn6);
		clickInDialog(R.id.scr_privacy_private);
		until(() -> moment(mine.getMoment_id()).privacy == 1 && storedPrivacy(mine.getMoment_id()) == 1);
		ImageView lock = (ImageView) detail.findViewById(R.id.id_comment_privacy);
		until(() -> lock.isShown() && shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.img_privacy);
		// privacy: friends only
		click(detail.findViewById(R.id.actionbar_right));
		clickInDialog(R.id.share_btn6);
		clickInDialog(R.id.scr_privacy_friend);
		until(() -> moment(mine.getMoment_id()).privacy == 2);
		until(() -> shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.img_friend);
		// privacy: public again
		click(detail.findViewById(R.id.actionbar_right));
		clickInDialog(R.id.share_btn6);
		clickInDialog(R.id.scr_privacy_public);
		until(() -> moment(mine.getMoment_id()).privacy == 0 && !lock.isShown() && storedPrivacy(mine.getMoment_id()) == 0);
		// the feed behind dropped my moment when it stopped being public and kept the other user's
		until(() -> java.util.stream.IntStream.range(0, feed.getAdapter().getCount()).mapToObj(feed.getAdapter()::getItem)
				.noneMatch(o -> o instanceof MomentBean && mine.getMoment_id().equals(((MomentBean) o).getMoment_id())));
		rowInView(feed, "E5 别人的时刻");
		// delete
		click(detail.findViewById(R.id.actionbar_right));
		clickInDialog(R.id.share_btn7);
		clickInDialog("删除");
		until(detail::isFinishing);
		assertTrue(moment(mine.getMoment_id()).deleted);
		// report another's moment
		DetailActivity other = detailFromFeed("E5 别人的时刻");
		click(other.findViewById(R.id.actionbar_right));
		clickInDialog(R.id.share_btn6);
		until(() -> other.getString(R.string.report_success).equals(toast()));
		assertTrue(server.reports().stream().anyMatch(r -> r[0].equals(me) && r[1].equals(theirs.getMoment_id())));
	}

	// ---- E6 ----

	@Test
	public void collectAMomentSeeMyFavouritesAndMyPosts() throws Exception {
		signUp("13917000061", "secret1", true);
		MomentBean theirs = publish(1, "E6 值得收藏");
		String me = signUp("13917000062", "secret2", true);
		request(l -> NetInfoHandle.getInstance().publishCard(RuntimeEnvironment.getApplication(), "2", "E6 我的帖子", "辅食心得",
				null, null, l));
		DetailActivity detail = detailFromFeed("E6 值得收藏");
		until(() -> detail.findViewById(R.id.actionbar_right_image_collect).isShown());
		settle();
		click(detail.findViewById(R.id.actionbar_right_image_collect));
		until(() -> moment(theirs.getMoment_id()).favorites.containsKey(me));
		waitFor(() -> detail.getString(R.string.collect_success).equals(toast()));
		// Me tab: my favourites and my posts
		CommunityActivity main = community(R.id.set_layout);
		View set = main.getSupportFragmentManager().findFragmentByTag("setFragment").getView();
		click(set.findViewById(R.id.set_collection_rl));
		Activity collect = next(main, MyCollectActivity.class);
		ListView favourites = (ListView) collect.findViewById(R.id.id_stickynavlayout_innerscrollview);
		until(() -> row(favourites, "E6 值得收藏") != null);
		click(set.findViewById(R.id.set_post_rl));
		Activity posts = next(main, MyCardActivity.class);
		ListView cards = (ListView) posts.findViewById(R.id.id_stickynavlayout_innerscrollview);
		until(() -> row(cards, "E6 我的帖子") != null || row(cards, "辅食心得") != null);
		// removing the favourite from the detail
		click(detail.findViewById(R.id.actionbar_right_image_collect));
		until(() -> detail.getString(R.string.cancel_collect_success).equals(toast()));
		assertTrue(!moment(theirs.getMoment_id()).favorites.containsKey(me));
	}

	// ---- E7 ----

	@Test
	public void shareAMomentReachesTheShareStandInAndReportsItsOutcome() throws Exception {
		signUp("13917000071", "secret1", true);
		publish(0, "E7 分享我");
		signUp("13917000072", "secret2", true);
		DetailActivity detail = detailFromFeed("E7 分享我");
		click(detail.findViewById(R.id.actionbar_right));
		int toasts = ShadowToast.shownToastCount();
		clickInDialog(R.id.share_btn1);
		// the server's share page is fetched, then the share SDK stand-in reports "not installed", once per tap
		until(() -> detail.getString(R.string.scr_share_fail).equals(toast()));
		settle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}
}
