package com.norribex.leyubaby;

import static com.norribex.leyubaby.CommunityJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.fragment.CircleContentFragment;
import com.norribex.leyuobject.CircleBean;
import com.norribex.leyuobject.MomentBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.UploadService;
import com.norribex.tool.GsonUtils;
import com.norribex.ui.pullview.ClearEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import leyuserver.Store;

/** Section E, second part: circles, topics, homepages, friends, classes, search and campaigns. */
public class CommunityJobs2Test extends AppTestBase {

	/** The circles tab's page for one circle (the hot page has the user's id), shown. */
	static ListView circlePage(CommunityActivity main, String circleId) throws Exception {
		View tab = main.getSupportFragmentManager().findFragmentByTag("newCommunityFragment").getView();
		ViewPager pager = (ViewPager) tab.findViewById(R.id.id_new_circle_content);
		until(() -> pager.getAdapter().getCount() == 4);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			CircleContentFragment page = (CircleContentFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
			if (circleId.equals(page.getArguments().getString("circleId"))) {
				pager.setCurrentItem(i, false);
				until(() -> page.getView() != null);
				return (ListView) page.getView().findViewById(R.id.id_new_circle_lv);
			}
		}
		throw new AssertionError("no page for circle " + circleId);
	}

	/** The first card row of a circle page (the banner header, when there is one, comes before it). */
	static View firstCard(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.id_article_item_name) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Clicks each banner of a circle page once; returns the screens they open, the topic one first. */
	static List<Intent> clickBanners(Activity main, ListView page) throws Exception {
		// the banners head the list: when the cards came first the list may start below them, so scroll up
		until(() -> {
			page.setSelection(0);
			return page.findViewById(R.id.id_project_vp) != null && ((ViewPager) page.findViewById(R.id.id_project_vp)).getChildCount() == 2;
		});
		ViewPager banners = (ViewPager) page.findViewById(R.id.id_project_vp);
		List<Intent> opened = new java.util.ArrayList<>();
		for (int i = 0; i < banners.getChildCount(); i++) {
			click(banners.getChildAt(i));
			opened.add(shadowOf(main).getNextStartedActivity());
		}
		opened.sort(Comparator.comparing(intent -> intent.getComponent().getClassName().endsWith("TopicActivity") ? 0 : 1));
		return opened;
	}

	/** Runs the upload service the screen started, as the host would. */
	static void runStartedService() {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertNotNull("no upload service started", intent);
		} while (!UploadService.class.getName().equals(intent.getComponent().getClassName()));
		Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
	}

	// ---- E8 ----

	@Test
	public void browseCirclesHotPostsAndBanners() throws Exception {
		signUp("13917000081", "secret1", true);
		request(l -> NetInfoHandle.getInstance().publishCard(RuntimeEnvironment.getApplication(), "2", null, "E8 辅食帖子", null, null, l));
		String me = signUp("13917000082", "secret2", true);
		// Discover's banners are cached when the screen is left
		View discover = community(R.id.projectActivity_layout).getSupportFragmentManager().findFragmentByTag("projectFragment").getView();
		until(() -> discover.findViewById(R.id.id_project_vp) != null && ((ViewPager) discover.findViewById(R.id.id_project_vp)).getChildCount() > 0);
		mainScreen.pause().stop();
		waitFor(() -> mainScreen.get().curSaveFlag && com.norribex.database.LeyuDB.getInstance().getBanner(2).size() > 0);
		int discoverBanners = com.norribex.database.LeyuDB.getInstance().getBanner(2).size();
		CommunityActivity main = community(R.id.community_layout);
		// hot: the server's hottest card comes first; the circle banners head the page
		ListView hot = circlePage(main, me);
		Store.Moment hottest = server.moments().stream().filter(m -> !m.deleted && m.inner_type == 2)
				.sorted(Comparator.comparingInt((Store.Moment m) -> -(m.cares.size() + m.comments.size()))
						.thenComparingLong(m -> -m.create_date)).findFirst().get();
		until(() -> firstCard(hot) != null && shown(firstCard(hot), hottest.text) != null);
		List<Intent> opened = clickBanners(main, hot);
		assertEquals(RankActivity.class.getName(), opened.get(1).getComponent().getClassName());
		assertTrue(opened.get(1).getStringExtra("url").endsWith("/static/banner4.png"));
		assertEquals(TopicActivity.class.getName(), opened.get(0).getComponent().getClassName());
		assertEquals("3", opened.get(0).getStringExtra("circle_id"));
		// leaving the screen caches the circle banners apart from Discover's, where the page reads them
		mainScreen.pause().stop();
		waitFor(() -> mainScreen.get().curSaveFlag && com.norribex.database.LeyuDB.getInstance().getBanner(3).size() == 2);
		assertEquals(discoverBanners, com.norribex.database.LeyuDB.getInstance().getBanner(2).size());
		mainScreen.start().resume();
		// one circle: its newest cards; a card opens its detail
		ListView food = circlePage(main, "2");
		until(() -> row(food, "E8 辅食帖子") != null);
		click(row(food, "E8 辅食帖子"));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("detail_artical", detail.getStringExtra("type"));
	}

	// ---- E9 ----

	@Test
	public void postACardToACircle() throws Exception {
		String me = signUp("13917000091", "secret1", true);
		CommunityActivity main = community(R.id.community_layout);
		ListView fever = circlePage(main, "1");
		View publish = main.findViewById(R.id.id_publish_card);
		assertTrue(publish.isShown());
		click(publish);
		NewEditCardActivity edit = (NewEditCardActivity) next(main, NewEditCardActivity.class);
		((android.widget.EditText) edit.findViewById(R.id.id_photo_tv)).setText("E9 发烧护理心得");
		click(edit.findViewById(R.id.actionbar_right));
		settle();
		assertTrue(edit.isFinishing());
		// the card shows at once as uploading, the upload service publishes it
		until(() -> row(fever, "E9 发烧护理心得") != null);
		assertTrue(row(fever, "E9 发烧护理心得").findViewById(R.id.id_article_uploading).isShown());
		runStartedService();
		until(() -> server.moments().stream().anyMatch(m -> m.inner_type == 2 && "1".equals(m.circle_id) && me.equals(m.user_id)
				&& "E9 发烧护理心得".equals(m.text)));
		until(() -> !row(fever, "E9 发烧护理心得").findViewById(R.id.id_article_uploading).isShown());
		// once published, the card opens its detail
		click(row(fever, "E9 发烧护理心得"));
		assertEquals(DetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- E10 ----

	@Test
	public void topicPageLikeFollowAndPostToTheTopic() throws Exception {
		String author = signUp("13917000101", "secret1", true);
		MomentBean card = (MomentBean) request(l -> NetInfoHandle.getInstance().publishCard(RuntimeEnvironment.getApplication(), "3", null,
				"E10 晒娃话题帖", null, "晒娃", l));
		String me = signUp("13917000102", "secret2", true);
		CommunityActivity main = community(R.id.community_layout);
		ListView hot = circlePage(main, me);
		TopicActivity topic = open(TopicActivity.class, clickBanners(main, hot).get(0));
		ListView list = (ListView) topic.findViewById(R.id.id_activity_content_lv);
		assertEquals("#晒娃#", ((TextView) topic.findViewById(R.id.id_top_head_content)).getText().toString());
		until(() -> row(list, "E10 晒娃话题帖") != null);
		// like and follow from the topic page
		click(row(list, "E10 晒娃话题帖").findViewById(R.id.id_article_item_Praise_image));
		until(() -> moment(card.getMoment_id()).cares.containsKey(me));
		click(row(list, "E10 晒娃话题帖").findViewById(R.id.dataView_care));
		until(() -> server.follows(me, author));
		// join: the editor starts with "#晒娃#"
		click(topic.findViewById(R.id.id_topic_join));
		NewEditCardActivity edit = (NewEditCardActivity) next(topic, NewEditCardActivity.class);
		android.widget.EditText text = (android.widget.EditText) edit.findViewById(R.id.id_photo_tv);
		assertEquals("#晒娃#", text.getText().toString());
		text.append("E10 我也晒一个");
		click(edit.findViewById(R.id.actionbar_right));
		settle();
		until(() -> row(list, "E10 我也晒一个") != null);
		runStartedService();
		until(() -> server.moments().stream().anyMatch(m -> m.inner_type == 2 && "3".equals(m.circle_id) && me.equals(m.user_id)
				&& "晒娃".equals(m.topic) && "E10 我也晒一个".equals(m.text)));
		until(() -> !row(list, "E10 我也晒一个").findViewById(R.id.id_article_uploading).isShown());
		// a card whose upload fails stays on the topic page, no longer uploading; the circle's page lives on
		ListView circle = circlePage(main, "3");
		click(topic.findViewById(R.id.id_topic_join));
		edit = (NewEditCardActivity) next(topic, NewEditCardActivity.class);
		((android.widget.EditText) edit.findViewById(R.id.id_photo_tv)).append("E10 没发出去");
		click(edit.findViewById(R.id.actionbar_right));
		until(() -> row(list, "E10 没发出去") != null);
		System.setProperty("leyu.server", "http://127.0.0.1:9");
		try {
			runStartedService();
			until(() -> !row(list, "E10 没发出去").findViewById(R.id.id_article_uploading).isShown());
		} finally {
			System.setProperty("leyu.server", server.url());
		}
		circle.setSelection(circle.getCount() - 1);
		settle();
		until(() -> row(circle, "E10 我也晒一个") != null);
	}

	// ---- E11 ----

	@Test
	public void userHomepageFollowAndMessage() throws Exception {
		String owner = signUp("13917000111", "secret1", true);
		publish(1, "E11 主页动态");
		request(l -> NetInfoHandle.getInstance().publishCard(RuntimeEnvironment.getApplication(), "1", null, "E11 主页帖子", null, null, l));
		String me = signUp("13917000112", "secret2", true);
		CommunityActivity main = community(R.id.showbaby_layout);
		ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("showBabyFragment").getView()
				.findViewById(R.id.pinnedListView);
		until(() -> row(list, "E11 主页动态") != null);
		click(row(list, "E11 主页动态").findViewById(R.id.dataView_head));
		GrowingTimeActivity home = (GrowingTimeActivity) next(main, GrowingTimeActivity.class);
		assertEquals("nick0111", ((TextView) home.findViewById(R.id.grow_name)).getText().toString());
		assertEquals("小鱼", ((TextView) home.findViewById(R.id.grow__baby_name)).getText().toString());
		until(() -> "粉丝 0".equals(((TextView) home.findViewById(R.id.grow_follower)).getText().toString()));
		// growth tab: the owner's moments; posts tab: the owner's cards
		until(() -> shown(root(home), "E11 主页动态") != null);
		click(home.findViewById(R.id.newtie_rl));
		until(() -> shown(root(home), "E11 主页帖子") != null);
		// a message needs a follow first
		click(home.findViewById(R.id.grow_send_message));
		assertEquals("请先关注，在发送私信！", toast());
		click(home.findViewById(R.id.grow_care_tv));
		until(() -> home.getString(R.string.growtime_care_complete).equals(((TextView) home.findViewById(R.id.grow_care_tv)).getText().toString()));
		assertTrue(server.follows(me, owner));
		click(home.findViewById(R.id.grow_send_message));
		Activity chat = next(home, PersonMessageContentActivity.class);
		((android.widget.EditText) chat.findViewById(R.id.id_person_content_send)).setText("E11 你好");
		click(chat.findViewById(R.id.id_person_send));
		until(() -> server.privateMessages().stream().anyMatch(p -> me.equals(p.sender) && owner.equals(p.receiver) && "E11 你好".equals(p.text)));
		// the homepage opened again counts the new fan
		Intent again = new Intent(RuntimeEnvironment.getApplication(), GrowingTimeActivity.class).putExtra("info", home.info);
		GrowingTimeActivity reopened = open(GrowingTimeActivity.class, again);
		until(() -> "粉丝 1".equals(((TextView) reopened.findViewById(R.id.grow_follower)).getText().toString()));
	}

	// ---- E12 ----

	@Test
	public void friendsAndFansListsAndFindFriendsByNickname() throws Exception {
		String friend = signUp("13917000121", "secret1", true);
		String searched = signUp("13917000122", "secret1", true);
		request(l -> NetInfoHandle.getInstance().updateUserInfo(RuntimeEnvironment.getApplication(), "E12小鱼妈妈", l));
		String fan = signUp("13917000123", "secret1", true);
		String me = signUp("13917000124", "secret2", true);
		request(l -> NetInfoHandle.getInstance().addOrCancleFollow(RuntimeEnvironment.getApplication(), friend, 0, l));
		login("13917000123", com.norribex.tool.ToolUtil.md5Encode("secret1"));
		request(l -> NetInfoHandle.getInstance().addOrCancleFollow(RuntimeEnvironment.getApplication(), me, 0, l));
		login("13917000124", com.norribex.tool.ToolUtil.md5Encode("secret2"));
		CommunityActivity main = community(R.id.set_layout);
		View set = main.getSupportFragmentManager().findFragmentByTag("setFragment").getView();
		// friends: unfollow through the action sheet
		click(set.findViewById(R.id.friend_ll));
		Activity friends = next(main, FreindOrFollowerActivity.class);
		ListView list = (ListView) friends.findViewById(R.id.pinnedListView);
		until(() -> row(list, "nick0121") != null);
		click(row(list, "nick0121").findViewById(R.id.care));
		clickInDialog("取消关注");
		until(() -> !server.follows(me, friend));
		// fans: follow back
		click(set.findViewById(R.id.fans_ll));
		Activity fans = next(main, FreindOrFollowerActivity.class);
		ListView fanList = (ListView) fans.findViewById(R.id.pinnedListView);
		until(() -> row(fanList, "nick0123") != null);
		click(row(fanList, "nick0123").findViewById(R.id.care));
		until(() -> server.follows(me, fan));
		// find friends: suggestions first, then a nickname search, then follow
		click(friends.findViewById(R.id.actionbar_right));
		Activity add = next(friends, AddFriendActivity.class);
		ListView found = (ListView) add.findViewById(R.id.pinnedListView);
		until(() -> found.getAdapter().getCount() > 1);
		android.widget.EditText nickname = (android.widget.EditText) add.findViewById(R.id.id_friend_et);
		nickname.setText("E12小鱼妈妈");
		nickname.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		until(() -> row(found, "E12小鱼妈妈") != null && row(found, "nick0121") == null);
		click(row(found, "E12小鱼妈妈").findViewById(R.id.care));
		until(() -> server.follows(me, searched));
	}

	// ---- E13 ----

	@Test
	public void parentingClassesProjectsAndArticles() throws Exception {
		signUp("13917000131", "secret1", true);
		CommunityActivity main = community(R.id.projectActivity_layout);
		View tab = main.getSupportFragmentManager().findFragmentByTag("projectFragment").getView();
		ListView projects = (ListView) tab.findViewById(R.id.id_project_lv);
		// the discovery banners: an article and a page
		until(() -> {
			projects.setSelection(0);
			return projects.findViewById(R.id.id_project_vp) != null && projects.getChildCount() >= 3
					&& ((ViewPager) projects.findViewById(R.id.id_project_vp)).getChildCount() > 0;
		});
		ViewPager banners = (ViewPager) projects.findViewById(R.id.id_project_vp);
		for (int i = 0; i < banners.getChildCount(); i++) {
			click(banners.getChildAt(i));
		}
		until(() -> {
			Intent started = shadowOf(main).getNextStartedActivity();
			return started != null && started.getComponent() != null && DetailActivity.class.getName().equals(started.getComponent().getClassName())
					&& "1001".equals(((MomentBean) started.getSerializableExtra("item")).getMoment_id());
		});
		// a project opens its articles; an article opens as a page in the detail
		projects.performItemClick(projects.getChildAt(1), 1, 0);
		Intent world = shadowOf(main).getNextStartedActivity();
		assertEquals(ProjectWorldActivity.class.getName(), world.getComponent().getClassName());
		String projectId = world.getStringExtra("project_id");
		Activity articles = open(ProjectWorldActivity.class, world);
		ListView list = (ListView) articles.findViewById(R.id.id_world_lv);
		List<Store.Moment> expected = server.moments().stream().filter(m -> m.inner_type == 1 && projectId.equals(m.project_id))
				.collect(java.util.stream.Collectors.toList());
		assertTrue(expected.size() > 0);
		until(() -> expected.stream().allMatch(m -> row(list, m.title) != null));
		View first = row(list, expected.get(0).title);
		list.performItemClick(first, list.getPositionForView(first), 0);
		DetailActivity detail = (DetailActivity) next(articles, DetailActivity.class);
		android.webkit.WebView page = (android.webkit.WebView) detail.findViewById(R.id.id_comment_webview);
		assertEquals(expected.get(0).extra.get("html_url").getAsString(), shadowOf(page).getLastLoadedUrl());
	}

	// ---- E14 ----

	@Test
	public void searchArticlesAndCirclePostsWithHotWordsAndHistory() throws Exception {
		signUp("13917000141", "secret1", true);
		request(l -> NetInfoHandle.getInstance().publishCard(RuntimeEnvironment.getApplication(), "1", null, "E14 湿疹护理经验", null, null, l));
		signUp("13917000142", "secret2", true);
		CommunityActivity main = community(R.id.projectActivity_layout);
		click(main.getSupportFragmentManager().findFragmentByTag("projectFragment").getView().findViewById(R.id.id_right_search));
		Activity search = next(main, SearchProjectActivity.class);
		// the hot words come from the server
		until(() -> shown(root(search), "辅食") != null);
		ClearEditText box = (ClearEditText) search.findViewById(R.id.project_search_et);
		shadowOf(search).setCurrentFocus(box);
		box.setText("发烧");
		box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		Activity found = next(search, ProjectSearchInfoActivity.class);
		ListView list = (ListView) found.findViewById(R.id.id_world_lv);
		until(() -> row(list, "宝宝发烧的正确测温方法") != null);
		View article = row(list, "宝宝发烧的正确测温方法");
		list.performItemClick(article, list.getPositionForView(article), 0);
		assertEquals("1001", shadowOf(found).getNextStartedActivity().getStringExtra("pushMomentId"));
		// the search is kept in the history, shown the next time; a hot word searches too
		Activity again = open(SearchProjectActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchProjectActivity.class));
		ListView history = (ListView) again.findViewById(R.id.project_search_history_lv);
		until(() -> row(history, "发烧") != null);
		until(() -> shown(root(again), "辅食") != null);
		click(shown(root(again), "辅食"));
		assertEquals("辅食", shadowOf(again).getNextStartedActivity().getStringExtra("searchContent"));
		// circle posts: the circles tab's search
		click(main.findViewById(R.id.community_layout));
		settle();
		click(main.getSupportFragmentManager().findFragmentByTag("newCommunityFragment").getView().findViewById(R.id.id_right_search));
		Activity circleSearch = next(main, SearchProjectActivity.class);
		ClearEditText circleBox = (ClearEditText) circleSearch.findViewById(R.id.project_search_et);
		shadowOf(circleSearch).setCurrentFocus(circleBox);
		circleBox.setText("湿疹");
		circleBox.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		Activity posts = next(circleSearch, CircleSearchInfoActivity.class);
		ListView postList = (ListView) posts.findViewById(R.id.id_world_lv);
		until(() -> row(postList, "E14 湿疹护理经验") != null);
		assertEquals("[湿疹]", com.norribex.setting.LeYuPrefsClass.getInstance().readCircleHistory());
	}

	@Test
	public void aNewSearchWithoutResultsEmptiesTheList() throws Exception {
		signUp("13917000143", "secret1", true);
		Activity found = open(ProjectSearchInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProjectSearchInfoActivity.class).putExtra("searchContent", "发烧"));
		ListView list = (ListView) found.findViewById(R.id.id_world_lv);
		until(() -> row(list, "宝宝发烧的正确测温方法") != null);
		// a word no article holds: the search button runs it, and the earlier rows go
		ClearEditText box = (ClearEditText) found.findViewById(R.id.project_search_et);
		box.setText("没有这个词");
		click(found.findViewById(R.id.project_search_cancel));
		answered("seek_projects");
		settle();
		assertTrue(row(list, "宝宝发烧的正确测温方法") == null);
	}

	// ---- E15 ----

	@Test
	public void campaignsListDetailLikeAndShare() throws Exception {
		String other = signUp("13917000151", "secret1", true);
		Bundle entry = new Bundle();
		entry.putString("text", "E15 别人的作品");
		entry.putStringArrayList("path", new java.util.ArrayList<>(java.util.Arrays.asList(picture())));
		request(l -> NetInfoHandle.getInstance().joinActivity(RuntimeEnvironment.getApplication(), "201", entry, l));
		String me = signUp("13917000152", "secret2", true);
		ActivityContentActivity campaign = openCampaign();
		until(() -> "晒出宝宝的笑脸".equals(((TextView) campaign.findViewById(R.id.id_activity_header_title)).getText().toString()));
		ListView list = (ListView) campaign.findViewById(R.id.id_activity_content_lv);
		until(() -> row(list, "E15 别人的作品") != null);
		// like another's entry
		click(row(list, "E15 别人的作品").findViewById(R.id.id_activity_praiserl));
		until(() -> server.activityItems().stream().anyMatch(i -> other.equals(i.user_id) && i.cares.contains(me)));
		// the rules page
		click(list.getChildAt(0));
		Intent rules = shadowOf(campaign).getNextStartedActivity();
		assertEquals(RankActivity.class.getName(), rules.getComponent().getClassName());
		// share the campaign: the server's share page, then the share stand-in's outcome
		click(campaign.findViewById(R.id.actionbar_right));
		clickInDialog(R.id.share_btn1);
		until(() -> campaign.getString(R.string.scr_share_fail).equals(toast()));
	}

	@Test
	public void joinACampaignWithAPhotoSeeMyEntriesAndWithdraw() throws Exception {
		String me = signUp("13917000153", "secret1", true);
		// the gallery holds one photo
		android.content.ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		android.content.ContentValues photo = new android.content.ContentValues();
		photo.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "e15.png");
		photo.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
		android.net.Uri uri = media.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		try (java.io.OutputStream out = media.openOutputStream(uri)) {
			android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// the screens are singleTask: the host hands them the later intents through onNewIntent
		org.robolectric.android.controller.ActivityController<ActivityContentActivity> content = Robolectric.buildActivity(
				ActivityContentActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActivityContentActivity.class)
						.putExtra("activity_id", "201")).setup();
		ActivityContentActivity campaign = content.get();
		until(() -> ((TextView) campaign.findViewById(R.id.id_activity_header_title)).getText().length() > 0);
		// join: pick the photo from the gallery, write the words, publish
		click(campaign.findViewById(R.id.id_activity_content_join));
		Intent joinIntent = shadowOf(campaign).getNextStartedActivity();
		org.robolectric.android.controller.ActivityController<ActivityJoinActivity> join = Robolectric.buildActivity(
				ActivityJoinActivity.class, joinIntent).setup();
		android.widget.GridView photos = (android.widget.GridView) join.get().findViewById(R.id.id_activity_gv);
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		Activity album = next(join.get(), NewAlbumDetailActivity.class);
		android.widget.GridView cells = (android.widget.GridView) album.findViewById(R.id.id_album_gridview);
		until(() -> cells.getChildCount() > 1);
		click(cells.getChildAt(1).findViewById(R.id.id_album_checkbox));
		click(album.findViewById(R.id.id_album_compelete));
		join.newIntent(shadowOf(album).getNextStartedActivity());
		android.widget.EditText words = (android.widget.EditText) join.get().findViewById(R.id.id_activity_tv);
		words.setText("E15 我的作品");
		click(join.get().findViewById(R.id.actionbar_right));
		content.newIntent(shadowOf(join.get()).getNextStartedActivity());
		until(() -> campaign.findViewById(R.id.id_activity_content_cancel).isShown());
		Store.ActivityItem mine = server.activityItems().stream().filter(i -> me.equals(i.user_id)).findFirst().get();
		assertEquals("E15 我的作品", mine.description);
		assertEquals(1, mine.pics.size());
		// my entries: the Discover tab's right button on the campaigns page; the row shows the account's age
		CommunityActivity main = community(R.id.projectActivity_layout);
		View discover = main.getSupportFragmentManager().findFragmentByTag("projectFragment").getView();
		click(discover.findViewById(R.id.id_activity));
		click(discover.findViewById(R.id.id_right));
		Activity myEntries = next(main, MyActivityActivity.class);
		until(() -> shown(root(myEntries), "E15 我的作品") != null);
		assertEquals("0天", ((TextView) root(myEntries).findViewById(R.id.id_content_time)).getText().toString());
		// withdraw
		click(campaign.findViewById(R.id.id_activity_content_cancel));
		until(() -> campaign.findViewById(R.id.id_activity_content_canjia).isShown());
		assertTrue(server.activityItems().stream().noneMatch(i -> me.equals(i.user_id)));
	}

	/** The Discover tab's campaigns page with the running campaign clicked. */
	static ActivityContentActivity openCampaign() throws Exception {
		CommunityActivity main = community(R.id.projectActivity_layout);
		View tab = main.getSupportFragmentManager().findFragmentByTag("projectFragment").getView();
		click(tab.findViewById(R.id.id_activity));
		settle();
		ListView list = (ListView) tab.findViewById(R.id.id_activity_lv);
		until(() -> list.getChildCount() >= 2);
		list.performItemClick(list.getChildAt(0), 0, 0);
		return (ActivityContentActivity) next(main, ActivityContentActivity.class);
	}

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
