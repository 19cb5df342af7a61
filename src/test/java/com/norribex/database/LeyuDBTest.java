/*
 * Runs LeyuDB under Robolectric against a LitePal database, checking how users, babies, moments,
 * temperature readings and private messages are saved, updated, queried and deleted. setUp nulls
 * the static instance field of three singletons by reflection before each test, so each test
 * builds new instances. The prefs singleton is initialised before LeyuDB is fetched. Helpers build
 * beans with only the fields a test looks at.
 */
package com.norribex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.PersonMessageBean;
import com.norribex.leyuobject.PersonMessageContentBean;
import com.norribex.leyuobject.TempBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The local store the account, moment and temperature jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LeyuDBTest {

	private LeyuDB db;

	/** A fresh start, as after launching the app: new singletons, database opened through LitePal. */
	@Before
	public void setUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (Class<?> c : new Class<?>[] { LeyuDB.class, GlobalUserInfo.class, LeYuPrefsClass.class }) {
			// Each of the three classes must declare a static field named instance; nulling it
			// makes the next getInstance build a new object.
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		LitePal.initialize(context);
		// The tests store the signed-in user id in these prefs, so they are initialised before any
		// account lookup.
		LeYuPrefsClass.getInstance().Init(context);
		db = LeyuDB.getInstance();
	}

	private static UserBean user(String userId, String nickname) {
		UserBean user = new UserBean();
		user.setUser_id(userId);
		user.setNickname(nickname);
		return user;
	}

	private static BabyBean baby(String babyId, String userId, String nickname) {
		BabyBean baby = new BabyBean();
		baby.setBaby_id(babyId);
		baby.setUser_id(userId);
		baby.setNickname(nickname);
		baby.setBirth("2023-05-01");
		return baby;
	}

	@Test
	public void userAndBabiesAreLoadedForTheSignedInUserOnly() {
		// Two users with one baby each are stored; the second save with the same baby id replaces
		// the nickname instead of adding a row.
		db.saveOrUpdateUserInfo(user("u1", "Ann"));
		db.saveOrUpdateUserInfo(user("u2", "Bob"));
		db.saveOrUpdateBabyInfo(baby("b1", "u1", "Mia"));
		db.saveOrUpdateBabyInfo(baby("b9", "u2", "Leo"));
		db.saveOrUpdateBabyInfo(baby("b1", "u1", "Mia Rose")); // same baby_id: updated, not added
		LeYuPrefsClass.getInstance().saveUserId("u1");

		GlobalUserInfo info = GlobalUserInfo.getInstance(); // loads the stored account

		assertEquals("Ann", info.getUserInfo().getNickname());
		// The other user's baby is not attached, leaving exactly one.
		assertEquals(1, info.getUserInfo().getBabies().length);
		assertEquals("Mia Rose", info.getBabiesInfo().get(0).getNickname());
		// The single baby becomes the current baby, both in memory and in the prefs.
		assertEquals("b1", info.getCurrentBabyId());
		assertEquals("b1", LeYuPrefsClass.getInstance().getCurrentBabyId());
		assertEquals("Bob", db.getUserBeanInfo("u2").getNickname());
	}

	@Test
	public void noStoredAccountMeansNotSignedIn() {
		db.saveOrUpdateUserInfo(user("u1", "Ann"));
		LeYuPrefsClass.getInstance().saveUserId("u3");
		// A stored user id with no matching user reads as not signed in, and the lookup returns
		// null instead of an empty bean.
		assertFalse(db.getAccountInfo());
		assertNull(db.getUserBeanInfo("u3"));
	}

	@Test
	public void updateKeepsUnsetFieldsAndSetToDefaultClearsCounts() {
		UserBean first = user("u1", "Ann");
		first.setMobile("13800000000");
		first.setArticles_count(4);
		first.setFavorites_count(2);
		db.saveOrUpdateUserInfo(first);

		UserBean withBabies = user("u1", null);
		withBabies.setBabies(new BabyBean[0]);
		withBabies.setFavorites_count(0);
		db.saveOrUpdateUserInfo(withBabies); // carries babies: zero counts are not written
		// Still the earlier 2, not the 0 sent in the update.
		assertEquals(2, db.getUserBeanInfo("u1").getFavorites_count());

		// Without babies, zero counts are written. Even the favorites count, which this bean never
		// set, ends up 0.
		UserBean noBabies = user("u1", "Annie");
		noBabies.setArticles_count(0);
		db.saveOrUpdateUserInfo(noBabies);

		UserBean stored = db.getUserBeanInfo("u1");
		assertEquals("Annie", stored.getNickname());
		assertEquals("13800000000", stored.getMobile()); // null in the update: left alone
		assertEquals(0, stored.getArticles_count()); // cleared through setToDefault
		assertEquals(0, stored.getFavorites_count());
	}

	@Test
	public void momentPrivacyCanBeClearedWithoutLosingItsText() {
		MomentBean moment = new MomentBean();
		moment.setMoment_id("m1");
		moment.setText("first steps");
		moment.setPrivacy(1);
		moment.setCares_count(2);
		db.saveOrUpdateMoment(moment);

		// The two-argument update changes only the privacy.
		db.updateMoment("m1", 0);
		assertEquals(0, db.getMoment("m1").getPrivacy());
		db.updateMoment("m1", 1, 0); // a care counts once
		db.updateMoment("m1", 1, 0);
		MomentBean stored = db.getMoment("m1");
		// 2 stored plus a single care gives 3; the repeated call adds nothing, and the text is
		// untouched.
		assertEquals(3, stored.getCares_count());
		assertEquals("first steps", stored.getText());
	}

	private static TempBean temp(String eid, long time, String tenths) {
		// The time is stored as its millisecond value in text.
		TempBean bean = new TempBean(String.valueOf(time), tenths);
		bean.setE_id(eid);
		return bean;
	}

	@Test
	public void readingsAreFoundByBabyAndTimeRange() {
		// Times are measured from now, so the recent-reading checks hold whenever the test runs.
		long now = System.currentTimeMillis();
		long hour = 60 * 60 * 1000L;
		// With the current baby set to b1, the queries see only the first list.
		GlobalUserInfo.getInstance().setCurrentBabyId("b1");
		db.saveListTemp(new ArrayList<>(Arrays.asList(temp("e1", now - 5 * hour, "371"), temp("e2", now - 3 * hour, "385"),
				temp("e3", now - hour, "368"), temp("e1", now - 5 * hour, "371"))), "b1"); // e1 twice: stored once
		db.saveListTemp(new ArrayList<>(Arrays.asList(temp("x1", now - 2 * hour, "400"))), "b2");
		db.updateTemp("e3"); // flag 2: hidden from the chart

		// From six to two hours ago, e1 at five hours and e2 at three hours fall inside; the
		// repeated e1 appears only once.
		List<TempBean> window = db.getTemp(new Date(now - 6 * hour), new Date(now - 2 * hour));
		assertEquals(2, window.size());
		assertEquals("e1", window.get(0).getE_id()); // oldest first
		assertEquals("e2", window.get(1).getE_id());
		// From two hours ago to now, only the hidden e3 and the other baby's reading lie inside,
		// and an empty result comes back as null, not an empty list.
		assertNull(db.getTemp(new Date(now - 2 * hour), new Date(now)));
		// First and last skip the hidden reading, so the latest visible one is e2.
		assertEquals("e2", db.getLastTempInfo().getE_id());
		assertEquals("e1", db.getFirstTempInfo().getE_id());
		assertEquals("385", db.lateLyMaxTemp().getTemperature());
		assertTrue(db.lateLyTemp());
	}

	private static void conversation(String owner, String other) {
		PersonMessageBean bean = new PersonMessageBean();
		// Both the conversation and its message carry the owning login user, which is what
		// deletion goes by.
		bean.setConversation_id(owner + "-" + other);
		bean.setLogin_user_id(owner);
		bean.setUser_id(other);
		bean.save();
		PersonMessageContentBean message = new PersonMessageContentBean();
		message.setLogin_user_id(owner);
		message.setReceive_id_flag(other);
		message.setUser_id(other);
		message.setText("hello from " + owner);
		message.save();
	}

	@Test
	public void deletingAnAccountRemovesItsOwnPrivateMessagesOnly() {
		conversation("u1", "u2"); // u1's chat with u2
		conversation("u2", "u1"); // u2's chat with u1, stored for u2 on the same phone

		// Only rows whose login user is u1 are removed; u2's rows stay even though they name u1 as
		// the other party.
		db.deleteUserAllInfo("u1");

		List<PersonMessageBean> left = DataSupport.findAll(PersonMessageBean.class);
		assertEquals(1, left.size());
		assertEquals("u2-u1", left.get(0).getConversation_id());
		List<PersonMessageContentBean> messages = DataSupport.findAll(PersonMessageContentBean.class);
		assertEquals(1, messages.size());
		assertEquals("hello from u2", messages.get(0).getText());
	}
}
