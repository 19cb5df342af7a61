/*
 * Stores the app's local data through LitePal: accounts and third-party bindings, babies, moments
 * (BabyListInfo rows) with their images and temperature readings, cached copies of other users and
 * their babies, circle lists and articles, body-temperature records and friends. One instance,
 * reached through getInstance, holds the database handle from LitePal's Connector. Many write
 * methods wrap their DataSupport calls in a transaction on that handle, so a failure before
 * setTransactionSuccessful rolls the batch back. Rows are matched by identifiers such as user_id,
 * baby_id, moment_id, create date or eid. Temperature rows carry a flag: 1 once synced with the
 * server, 0 before that, and -1 once marked for deletion.
 */
package com.norribex.babyfish.database.manager;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welnora.babyfish.gsonutil.AllInfoBean;
import com.welnora.babyfish.gsonutil.AllMomentBean;
import com.welnora.babyfish.gsonutil.ArticleBean;
import com.welnora.babyfish.gsonutil.BabyBean;
import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.LeyuCircleBean;
import com.welnora.babyfish.gsonutil.MomentBaseBean;
import com.welnora.babyfish.gsonutil.PicInfoBean;
import com.welnora.babyfish.gsonutil.PictureMomentBean;
import com.welnora.babyfish.gsonutil.TempBean;
import com.welnora.babyfish.gsonutil.TempBean1;
import com.welnora.babyfish.gsonutil.UserBean;
import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.database.beanTest.AccountInfo;
import com.norribex.babyfish.database.beanTest.ArticleInfo;
import com.norribex.babyfish.database.beanTest.Baby;
import com.norribex.babyfish.database.beanTest.BabyListInfo;
import com.norribex.babyfish.database.beanTest.BabyTempInfo;
import com.norribex.babyfish.database.beanTest.CircleListInfo;
import com.norribex.babyfish.database.beanTest.FolkInfo;
import com.norribex.babyfish.database.beanTest.ImageAddress;
import com.norribex.babyfish.database.beanTest.OneTempInfo;
import com.norribex.babyfish.database.beanTest.ThirdpartAcountInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;
import org.litepal.tablemanager.Connector;

public class LeyuDB {
	private static String tag = "LEYUBABY";
	/**
	 * This is the same database LitePal itself writes to, so beginTransaction and endTransaction
	 * here enclose the DataSupport reads and writes made between them. Every transactional method
	 * must reach endTransaction, which is why each call sits in a finally block.
	 */
	private SQLiteDatabase db = Connector.getDatabase();
	/**
	 * Lazily created singleton. getLastBabyTempInfo reads this field directly, so the instance is
	 * expected to come from getInstance.
	 */
	private static LeyuDB leyuDB = null;

	/**
	 * Synchronized so that two threads calling this for the first time at once cannot create two
	 * instances.
	 */
	public synchronized static LeyuDB getInstance() {
		if (leyuDB == null) {
			leyuDB = new LeyuDB();
		}
		return leyuDB;
	}

	/**
	 * Returns true when at least one AccountInfo row has this account id with the channel's type
	 * code: 2 for Mobile, 1 for Email. Any other RegisterType leaves the list empty, so the answer
	 * is false.
	 */
	public boolean hasRegister(String userName, RegisterType type) {
		// 判断用户是否注册过
		boolean register;
		List<AccountInfo> list = new ArrayList<AccountInfo>();
		switch (type) {
		case Mobile:
			list = DataSupport.select("account_id")
					.where("account_id = ? and account_type = ?", userName, "2")
					.find(AccountInfo.class);
			break;
		case Email:
			list = DataSupport.select("account_id")
					.where("account_id = ? and account_type = ?", userName, "1")
					.find(AccountInfo.class);
			break;
		default:
			break;
		}

		if (list.size() == 0) {
			register = false;
		} else {
			register = true;
		}
		return register;

	}

	/**
	 * Upserts the third-party binding for one user and login type from a JSON object that must
	 * contain thirdpart_id, thirdpart_token, thirdpart_expired_date and status. A missing key
	 * throws JSONException, which is caught; the transaction then ends without being marked
	 * successful, so nothing is written.
	 */
	public void saveThirdPartAccountInfo(JSONObject tInfo, int type,
			String user_id) {
		db.beginTransaction();
		try {
			List<ThirdpartAcountInfo> mTaInfos = DataSupport.where(
					"user_id=? and type=?", user_id, String.valueOf(type))
					.find(ThirdpartAcountInfo.class);
			// 用于保存thirdPart的account信息
			ThirdpartAcountInfo tAcountInfo = new ThirdpartAcountInfo();
			tAcountInfo.setUser_id(user_id);
			tAcountInfo.setType(type);
			tAcountInfo.setThirdpart_id(tInfo.getString("thirdpart_id"));
			tAcountInfo.setThirdpart_token(tInfo.getString("thirdpart_token"));
			tAcountInfo.setThirdpart_expired_date(tInfo
					.getString("thirdpart_expired_date"));
			tAcountInfo.setStatus(tInfo.getInt("status"));

			// A new binding is linked to the user's first AccountInfo, so the account row must
			// already exist. Otherwise get(0) throws and the same rollback happens.
			if (mTaInfos.size() == 0) {
				List<AccountInfo> aInfos = DataSupport.where("user_id=?",
						user_id).find(AccountInfo.class);
				AccountInfo aInfo = aInfos.get(0);
				tAcountInfo.setaInfo(aInfo);
				tAcountInfo.save();
			} else {
				tAcountInfo.update(mTaInfos.get(0).getId());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Inserts a new AccountInfo for a freshly registered user without checking whether a row with
	 * the same user id already exists. The password is stored exactly as it is passed in.
	 */
	public void saveRegisterAccount(String userName, String nickName,
			String password, int type, String userID, long temp_timestamp,
			long user_profile_timestamp, long leyu_time_lastsync, int status) {
		LogUtil.e("数据库", "进入数据库保存信息" + userName + ":" + nickName);
		db.beginTransaction();
		try {
			AccountInfo aInfo = new AccountInfo();
			aInfo.setAcount_id(userName);
			aInfo.setAccount_type(type);
			aInfo.setNickname(nickName);
			aInfo.setUser_id(userID);
			aInfo.setStatus(status);
			aInfo.setPassword(password);
			aInfo.setUser_profile_timestamp(user_profile_timestamp);
			aInfo.setTemp_timestamp(temp_timestamp);
			aInfo.setLeyu_time_lastsync(leyu_time_lastsync);
			try {
				// saveThrows reports a failed insert as a DataSupportException. It is only logged
				// here, so execution continues and the outer transaction is still committed.
				aInfo.saveThrows();
				if (aInfo.save()) {
					LogUtil.e("用户注册信息", "用户注册信息保存成功了");
				} else {
					LogUtil.e("用户注册信息", "保存失败");
				}
			} catch (DataSupportException e) {
				LogUtil.e("失败原因", e.getMessage());
				e.printStackTrace();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Upserts the user's profile from a server JSON object, keyed by user_id. account, nickname
	 * and user_profile_timestamp are required and icon is optional; create_date is required only
	 * when the row is new. Only JSONException is caught. Any other exception leaves through the
	 * finally, which ends the transaction without success, so the change is rolled back.
	 */
	public void saveAccountInfoThird(JSONObject mAccountInfo, int type,
			String user_id) {
		// 保存特定Account下的信息
		db.beginTransaction();
		try {
			List<AccountInfo> mAInfos = DataSupport.where("user_id=?", user_id)
					.find(AccountInfo.class);
			AccountInfo aInfo = new AccountInfo();
			aInfo.setAcount_id(mAccountInfo.getString("account"));
			aInfo.setNickname(mAccountInfo.getString("nickname"));
			if (mAccountInfo.has("icon"))
				aInfo.setIconUrl(mAccountInfo.getString("icon"));
			aInfo.setUser_profile_timestamp(mAccountInfo
					.getLong("user_profile_timestamp"));
			// 第一次创建将用户信息保存到数据库中
			if (mAInfos.size() == 0) {
				aInfo.setUser_id(user_id);
				aInfo.setAccount_type(type);
				aInfo.setCreatetime(mAccountInfo.getString("create_date"));
				aInfo.save();
			} else {
				// On an existing row the user id, account type and create time are not set, so the
				// update leaves them unchanged.
				aInfo.update(mAInfos.get(0).getId());
			}

			db.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Inserts a minimal AccountInfo row from the given fields. status must be a decimal integer
	 * string; otherwise parseInt throws, the empty catch swallows the exception and the
	 * transaction rolls back.
	 */
	public void saveAccountInfo_Third(int type, String status, String user_id,
			long user_profile_timestamp, long temp_timestamp) {
		db.beginTransaction();
		try {
			AccountInfo info = new AccountInfo();
			info.setAccount_type(type);
			info.setStatus(Integer.parseInt(status));
			info.setUser_id(user_id);
			info.setUser_profile_timestamp(user_profile_timestamp);
			info.setTemp_timestamp(temp_timestamp);
			info.save();
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Upserts the logged-in user's full profile. All counts, status, gender and isAdmin arrive as
	 * strings and go through Integer.parseInt. A null or non-numeric value, for example "" for
	 * friendsCount, therefore aborts the whole save silently: the catch is empty and
	 * setTransactionSuccessful is skipped.
	 */
	public void saveLoginAccount(int type, String bi_followers_count,
			String status, String nickname, String city,
			String favouritesCount, String address, String friendsCount,
			String createTime, String articlesCount, String account,
			String gender, String user_id, long user_profile_timestamp,
			String isAdmin, long temp_timestamp, String followersCount,
			String password, String icon, String icon_small, int iconType) {
		LogUtil.e("进入保存用户登录信息", "创建时间" + createTime);
		db.beginTransaction();
		try {
			List<AccountInfo> mAInfos = DataSupport.where("user_id=?", user_id)
					.find(AccountInfo.class);
			LogUtil.e("第一次登录mm", "info信息：" + mAInfos);
			AccountInfo aInfo = new AccountInfo();
			aInfo.setNickname(nickname);
			aInfo.setPassword(password);
			aInfo.setStatus(Integer.parseInt(status));
			aInfo.setGender(Integer.parseInt(gender));
			aInfo.setIsAdmin(Integer.parseInt(isAdmin));
			aInfo.setBi_followes_count(Integer.parseInt(bi_followers_count));
			aInfo.setFollowers_count(Integer.parseInt(followersCount));
			aInfo.setFriends_counts(Integer.parseInt(friendsCount));
			aInfo.setFavorites_count(Integer.parseInt(favouritesCount));
			aInfo.setArticles_count(Integer.parseInt(articlesCount));
			aInfo.setCreatetime(createTime);
			aInfo.setUser_profile_timestamp(user_profile_timestamp);
			aInfo.setTemp_timestamp(temp_timestamp);

			aInfo.setIconUrl(icon);
			aInfo.setSmallIconUrl(icon_small);
			aInfo.setIconType(iconType);

			// 保存address和city信息
			aInfo.setAddress(address);
			aInfo.setCity(city);
			// Account id, user id and type are written only on the first insert; an existing
			// user's row is updated by its id. LitePal's update writes only fields that differ
			// from their Java default, so a count of 0 or a null icon here does not overwrite a
			// stored value.
			if (mAInfos.size() == 0) {
				aInfo.setUser_id(user_id);
				aInfo.setAcount_id(account);
				aInfo.setAccount_type(type);
				aInfo.save();
			} else {
				aInfo.update(mAInfos.get(0).getId());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Upserts a binding from a map of server fields, and a missing key just yields a null string.
	 * Unlike saveThirdPartAccountInfo, the existing row is looked up by user id alone, so the
	 * user's first ThirdpartAcountInfo row is overwritten whatever its type.
	 */
	public void saveThirdAccountInfo(String userId,
			Map<String, String> returnInfos, int type, int status) {
		// 保存第三方绑定信息
		db.beginTransaction();
		try {
			List<ThirdpartAcountInfo> tInfos = DataSupport.where("user_id=?",
					userId).find(ThirdpartAcountInfo.class);
			List<AccountInfo> accountInfos = DataSupport.where("user_id=?",
					userId).find(AccountInfo.class);
			ThirdpartAcountInfo info = new ThirdpartAcountInfo();

			// Here the account link is optional: when the user has no AccountInfo row, the binding
			// is saved unlinked instead of failing.
			if (accountInfos != null && accountInfos.size() > 0) {
				info.setaInfo(accountInfos.get(0));
			}
			info.setUser_id(userId);
			info.setThirdpart_expired_date(returnInfos
					.get("thirdpart_expired_date"));
			info.setThirdpart_id(returnInfos.get("thirdpart_id"));
			info.setThirdpart_token(returnInfos.get("thirdpart_token"));
			info.setType(type);
			info.setStatus(status);
			if (tInfos != null && tInfos.size() > 0) {
				// 当存在时对表项进行更新
				info.update(tInfos.get(0).getId());
			} else {
				// 第一次登陆时增加一行数据。
				info.save();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Inserts a baby for the user with icon type 1. gender must parse as an integer, and the user
	 * must already have an AccountInfo row. Otherwise Integer.valueOf or get(0) throws, the empty
	 * catch swallows the exception and the transaction rolls back.
	 */
	public void saveBabyInfo(String userID, String nickname, String birth,
			String gender, String imageURL, String baby_id, String icon,
			String icon_small, String thumbnail, String thumbnailURL) {
		// 保存和用户关联的小孩信息
		LogUtil.e("保存宝贝信息", "进入保存宝贝信息" + userID + ":" + baby_id + ":"
				+ nickname);
		db.beginTransaction();
		try {
			Baby baby = new Baby();
			baby.setUser_id(userID);
			baby.setBaby_id(baby_id);
			baby.setNickname(nickname);
			baby.setBirthday(birth);
			baby.setGender(Integer.valueOf(gender));
			baby.setLocalIconPath(imageURL);
			baby.setIconType(1);
			baby.setIconUrl(icon);
			baby.setSmallIconUrl(icon_small);
			baby.setAccount(DataSupport.where("user_id=?", userID)
					.find(AccountInfo.class).get(0));
			baby.save();
			if (baby.save()) {
				LogUtil.e("添加宝宝信息", "添加宝宝信息保存成功了");
			} else {
				LogUtil.e("添加宝宝信息", "添加宝宝信息保存失败");
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Reconciles up to two babies from a server JSON array with the user's local rows; len is the
	 * number of entries the caller says the array holds. Matching is by position only: entry 0
	 * updates the first local row and entry 1 the second, and baby_id is never compared. When the
	 * local count equals len, the rows are updated. When there are no local rows, they are
	 * inserted and linked to the account. Any other mismatch, such as one local row with len 2,
	 * writes nothing but still commits.
	 */
	public void updateBabyInfo(JSONArray babys, String user_id, int len) {
		LogUtil.e("更新宝贝信息", "进入更新宝贝信息" + user_id);
		db.beginTransaction();
		try {
			AccountInfo mInfo = DataSupport.where("user_id=?", user_id)
					.find(AccountInfo.class).get(0);
			int uId = mInfo.getId();
			// A user without an AccountInfo row has already failed at get(0) above. This guard
			// returns before any write, and because setTransactionSuccessful is skipped the
			// transaction simply ends.
			if (uId < 1 || len < 1) {
				LogUtil.e("数据库出现错误", "数据库出现错误， 表AccountInfo没有创建");
				return;
			} else {
				List<Baby> babyInfos = DataSupport.where("user_id=?", user_id)
						.find(Baby.class);
				int babySize = babyInfos.size();
				if (babySize == len) {
					// 第一种情况 数据库中已有宝宝信息，而且返回的数据的宝宝也有信息
					JSONObject jObject = babys.getJSONObject(0);
					Baby mBaby = new Baby();
					mBaby.setBirthday(jObject.getString("birth"));
					mBaby.setGender(jObject.getInt("gender"));
					mBaby.setNickname(jObject.getString("nickname"));
					mBaby.setIconUrl(jObject.getString("icon"));

					// Only birth, gender, nickname and icon change; baby_id and the account link
					// keep their stored values.
					mBaby.update(babyInfos.get(0).getId());

					if (len > 1) {
						JSONObject mObject = babys.getJSONObject(1);
						Baby baby2 = new Baby();
						baby2.setBirthday(mObject.getString("birth"));
						baby2.setGender(mObject.getInt("gender"));
						baby2.setNickname(mObject.getString("nickname"));
						baby2.setIconUrl(mObject.getString("icon"));
						baby2.update(babyInfos.get(1).getId());
					}
					LogUtil.e("更新宝贝信息", "更新成功1" + babyInfos.get(0).getId());
				} else if (babySize == 0) {
					// 第二种情况 数据库中没有宝宝信息，但是返回的数据中有一个小宝宝的数据
					//第三种情况 数据库中没有宝宝信息，但是返回的数据中有两个小宝宝的信息
					JSONObject jObject = babys.getJSONObject(0);
					Baby mBaby = new Baby();
					mBaby.setBaby_id(jObject.getString("baby_id"));
					mBaby.setUser_id(user_id);
					mBaby.setBirthday(jObject.getString("birth"));
					mBaby.setGender(jObject.getInt("gender"));
					mBaby.setNickname(jObject.getString("nickname"));
					mBaby.setIconUrl(jObject.getString("icon"));
					mBaby.setAccount(mInfo);
					mBaby.save();
					if (len > 1) {
						JSONObject mObject = babys.getJSONObject(1);
						Baby baby2 = new Baby();
						baby2.setBaby_id(mObject.getString("baby_id"));
						baby2.setUser_id(user_id);
						baby2.setBirthday(mObject.getString("birth"));
						baby2.setGender(mObject.getInt("gender"));
						baby2.setNickname(mObject.getString("nickname"));
						baby2.setIconUrl(mObject.getString("icon"));
						baby2.setAccount(mInfo);
						baby2.save();
					}
					LogUtil.e("更新宝贝信息", "更新成功2" + user_id);
				}

			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}

	}

	// 更新用户的账号密码
	public void updatePassWord(String userID, String newPsw) {
		// Stores the upper-cased result of ToolUtil.md5Encode, so callers pass the plain text.
		// When the user has no row, the early return skips setTransactionSuccessful and nothing is
		// written.
		db.beginTransaction();
		try {
			List<AccountInfo> mInfos = DataSupport.where("user_id=?", userID)
					.find(AccountInfo.class);
			if (mInfos.size() == 0) {
				LogUtil.e("数据库出现错误", "数据库中不存在此账号！");
				return;
			} else {
				AccountInfo aInfo = new AccountInfo();
				aInfo.setPassword(ToolUtil.md5Encode(newPsw).toUpperCase());
				aInfo.update(mInfos.get(0).getId());
				LogUtil.e("修改新密码", "密码修改成功！！");
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	// 更新最后的乐语同步时间
	public void updateSyncTime(String userID, long newStamp) {
		// Writes the last sync time onto the user's account row; a missing user only logs and
		// returns. Passing 0 leaves the stored value unchanged, because LitePal's update skips
		// fields that hold their default value.
		db.beginTransaction();
		try {
			List<AccountInfo> mInfos = DataSupport.where("user_id=?", userID)
					.find(AccountInfo.class);
			if (mInfos.size() == 0) {
				LogUtil.e("数据库出现错误", "数据库中不存在此账号！");
				return;
			} else {
				AccountInfo aInfo = new AccountInfo();
				aInfo.setLeyu_time_lastsync(newStamp);
				aInfo.update(mInfos.get(0).getId());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Saves a moment just published, read from the server's JSON response, under the baby
	 * identified by its user_id and baby_id. Common fields are copied first; then type selects the
	 * extra data: 0 is text, 1 text with pictures, 2 height and weight, 3 vaccine. values carries
	 * local extras: file paths for type 1, or BMI, weight rank and height rank for type 2. A
	 * return from inside the try still runs the finally, which commits unless an exception has set
	 * failed.
	 */
	public boolean savePublicContentInfo(JSONObject response,
			ArrayList<String> values) {
		// 添加动态信息
		db.beginTransaction();
		boolean failed = false;
		try {
			LogUtil.e("进入保存发布信息", "进入了保存发布的信息表");
			Baby baby = DataSupport.where("user_id=? and baby_id=?",
					response.getString("user_id"),
					response.getString("baby_id")).find(Baby.class).get(0);
			BabyListInfo bListInfo;
			int type = response.getInt("type");
			bListInfo = new BabyListInfo();
			// 无论是哪种类型的动态信息，以下的信息都是有的！
			bListInfo.setMoment_id(response.getString("moment_id"));
			bListInfo.setPrivacy(response.getInt("privacy"));
			bListInfo.setCreateDate(response.getLong("create_date"));
			bListInfo.setCareCount(response.getInt("cares_count"));
			bListInfo.setCommentCount(response.getInt("comments_count"));
			bListInfo.setBaby(baby);
			switch (type) {
			case 0:
				// 纯文本动态
				bListInfo.setType(0);
				bListInfo.setText(response.getString("text"));
				bListInfo.save();
				if (bListInfo.save()) {
					return true;
				} else {
					return false;
				}
			case 1:
				// 图文信息动态
				bListInfo.setType(1);
				if (response.has("text")) {
					bListInfo.setText(response.getString("text"));
				}
				// 处理图片信息
				JSONObject pObject = response.getJSONObject("pic_url");
				// The remote picture URLs come from the pic_url object. values.get(i) pairs each
				// URL with the local path at the same position, so values needs at least as many
				// entries as picUrls. If it has fewer, the loop throws, failed is set and
				// everything is rolled back.
				ArrayList<String> picUrls = JsonUtil
						.handleJsonPicture(pObject);
				// The moment is saved before its images so that each ImageAddress can refer to a
				// stored row.
				bListInfo.save();
				int i = 0;
				if (values.size() > 0) {
					LogUtil.e("本地图片的数量", "数量为:" + values.size());
				}
				for (String string : picUrls) {
					ImageAddress iAddress = new ImageAddress();
					iAddress.setImageUrl(string);
					iAddress.setSmallImageUrl(string);
					iAddress.setBabyListInfo(bListInfo);
					iAddress.setLocalImageUrl(values.get(i));
					iAddress.save();
					i++;
					if (iAddress.save()) {
						LogUtil.e("图片保存成功", "图片保存" + string);
					}
				}
				if (bListInfo.isSaved()) {
					return true;
				} else {
					return false;
				}
			case 2:
				// 身体相关信息
				bListInfo.setType(2);
				if (response.has("text")) {
					bListInfo.setText(response.getString("text"));
				}
				bListInfo.setHeight(response.getString("height") + " cm");
				// Weight is rounded to one decimal. For "3.456", times 10 is 34.56, Math.round
				// gives 35, and divided by 10 that is 3.5, stored as "3.5 kg". Height is kept
				// exactly as sent, with " cm" appended.
				String weigh = String
						.valueOf((float) Math.round(Float.valueOf(response
								.getString("weight")) * 10f) / 10f)
						+ " kg";
				bListInfo.setWeight(weigh);
				// values must hold the BMI, weight rank and height rank at indexes 0, 1 and 2.
				bListInfo.setBmi(values.get(0));
				bListInfo.setWeight_rank(values.get(1));
				bListInfo.setHeight_rank(values.get(2));

				bListInfo.save();
				if (bListInfo.save()) {
					return true;
				} else {
					return false;
				}

			case 3:
				// 疫苗信息
				bListInfo.setType(3);
				try {
					if (response.has("text")) {
						bListInfo.setText(response.getString("text"));
					}
					bListInfo.setVaccine(response.getString("vaccine"));
					bListInfo.setAdverse_reaction(response
							.getString("adverse_reaction"));
					// A failed saveThrows is only logged; the save() call that follows decides the
					// return value.
					bListInfo.saveThrows();
				} catch (DataSupportException e) {
					LogUtil.e("123456", e.getMessage());
					e.printStackTrace();
				}
				if (bListInfo.save()) {
					return true;
				} else {
					return false;
				}
			default:
				break;
			}
		} catch (Exception e) {
			failed = true;
			e.printStackTrace();
		} finally {
			if (!failed) {
				db.setTransactionSuccessful();
			}
			db.endTransaction();
		}
		// Reached for an unknown type or after an exception. For an unknown type nothing was
		// saved, and the transaction is still committed.
		return false;

	}

	// 用于保存发布和获取的信息
	public <T> boolean savePublicContentInfo1(T t, ArrayList<String> values,
			String baby_id, String user_id) {
		// Generic twin of savePublicContentInfo that takes a parsed bean instead of JSON. t must
		// be a MomentBaseBean; type 1 also needs a PictureMomentBean, and types 2 to 5 an
		// AllMomentBean. A wrong class throws ClassCastException, which is caught: the method
		// returns false and the transaction rolls back. This version adds type 4 (a temperature
		// series) and type 5 (an illness), and both store their temperature readings as
		// OneTempInfo children.
		db.beginTransaction();
		boolean failed = false;
		try {
			LogUtil.e("进入保存发布信息", "进入了保存发布的信息表");
			Baby baby = DataSupport.where("user_id=? and baby_id=?", user_id,
					baby_id).find(Baby.class).get(0);
			BabyListInfo bListInfo;
			bListInfo = new BabyListInfo();
			MomentBaseBean moment = (MomentBaseBean) t;
			bListInfo.setReaded(moment.getReaded());
			// 无论是哪种类型的动态信息，以下的信息都是有的！
			bListInfo.setMoment_id(moment.getMoment_id());
			bListInfo.setPrivacy(moment.getPrivacy());
			bListInfo.setCreateDate(moment.getCreate_date());
			bListInfo.setCareCount(moment.getCares_count());
			bListInfo.setCommentCount(moment.getComments_count());
			bListInfo.setBaby(baby);
			switch (moment.getType()) {
			case 0:
				// 纯文本动态
				bListInfo.setType(0);
				bListInfo.setText(moment.getText());
				bListInfo.save();
				if (bListInfo.save()) {
					return true;
				} else {
					return false;
				}
			case 1:
				// 图文信息动态
				PictureMomentBean pMoment = (PictureMomentBean) t;
				bListInfo.setType(1);
				if (pMoment.getText() != null) {
					bListInfo.setText(pMoment.getText());
				}
				// 处理图片信息
				Map<String, String> tmpPics = pMoment.getPic_url();
				ArrayList<String> picUrls = GsonUtils.handlePicMap(tmpPics);
				bListInfo.save();
				int i = 0;
				if (values.size() > 0) {
					LogUtil.e("本地图片的数量", "数量为:" + values.size());
				}
				for (String string : picUrls) {
					ImageAddress iAddress = new ImageAddress();
					iAddress.setImageUrl(string);
					iAddress.setSmallImageUrl(string);
					iAddress.setBabyListInfo(bListInfo);
					iAddress.setLocalImageUrl(values.get(i));
					iAddress.save();
					i++;
					if (iAddress.save()) {
						LogUtil.e("图片保存成功", "图片保存" + string);
					}
				}
				if (bListInfo.isSaved()) {
					return true;
				} else {
					return false;
				}
			case 2: {
				// 身体相关信息
				bListInfo.setType(2);
				AllMomentBean hMoment = (AllMomentBean) t;
				if (hMoment.getText() != null) {
					bListInfo.setText(hMoment.getText());
				}
				// A non-null values means the raw numbers need formatting and the BMI and ranks
				// were computed locally. Null means the bean already carries display strings,
				// which are stored as they are.
				if (values != null) {
					bListInfo.setHeight(hMoment.getHeight() + " cm");
					String weigh = String
							.valueOf((float) Math.round(Float.valueOf(hMoment
									.getWeight()) * 10f) / 10f)
							+ " kg";
					bListInfo.setWeight(weigh);
					bListInfo.setBmi(values.get(0));
					bListInfo.setWeight_rank(values.get(1));
					bListInfo.setHeight_rank(values.get(2));
				} else {
					bListInfo.setHeight(hMoment.getHeight());
					bListInfo.setWeight(hMoment.getWeight());
					bListInfo.setBmi(hMoment.getBmi());
					bListInfo.setWeight_rank(hMoment.getWeight_rank());
					bListInfo.setHeight_rank(hMoment.getHeight_rank());
				}

				bListInfo.save();
				if (bListInfo.save()) {
					return true;
				} else {
					return false;
				}
			}

			case 3: {
				// 疫苗信息
				AllMomentBean vMoment = (AllMomentBean) t;
				bListInfo.setType(3);
				try {
					if (vMoment.getText() != null) {
						bListInfo.setText(vMoment.getText());
					}
					bListInfo.setVaccine(vMoment.getVaccine());
					bListInfo.setAdverse_reaction(vMoment.getAdverse_reaction());
					bListInfo.saveThrows();
				} catch (DataSupportException e) {
					LogUtil.e("123456", e.getMessage());
					e.printStackTrace();
				}
				if (bListInfo.save()) {
					return true;
				} else {
					return false;
				}
			}
			case 4:
				// 体温信息
				AllMomentBean tMoment = (AllMomentBean) t;
				bListInfo.setType(4);
				if (tMoment.getText() != null) {
					bListInfo.setText(tMoment.getText());
				}
				bListInfo.setStart_timestamp(tMoment.getStart_timestamp());
				bListInfo.setEnd_timestamp(tMoment.getEnd_timestamp());
				// saveThrows stores the moment before its readings so that saveTempForMoment can
				// link each reading to it. A failure here throws, sets failed and rolls the
				// transaction back.
				bListInfo.saveThrows();
				// 将体温信息一个一个的保存到数据库中
				saveTempForMoment(bListInfo, tMoment.getTemperatures());
				return true;
			case 5: {
				// 疾病信息
				AllMomentBean sMoment = (AllMomentBean) t;
				bListInfo.setType(5);
				if (sMoment.getText() != null) {
					bListInfo.setText(sMoment.getText());
				}

				bListInfo.setIllness(sMoment.getIllness());
				bListInfo.setSymptom(sMoment.getSymptom());
				bListInfo.setMedication(sMoment.getMedication());
				bListInfo.setMuscle_needle(sMoment.getMuscle_needle());
				bListInfo.setInfusion(sMoment.getInfusion());
				bListInfo.setHospital(sMoment.getHospital());
				bListInfo.setStart_timestamp(sMoment.getStart_timestamp());
				bListInfo.setEnd_timestamp(sMoment.getEnd_timestamp());

				bListInfo.saveThrows();
				// An illness moment keeps at most one picture: the server URL paired with the
				// first local path in values.
				if (values != null && values.size() > 0) {
					if (values.size() > 0) {
						LogUtil.e("本地图片的数量", "数量为:" + values.size());
					}
					ImageAddress iAddress = new ImageAddress();
					iAddress.setImageUrl(sMoment.getPic_url());
					iAddress.setSmallImageUrl(sMoment.getPic_url());
					iAddress.setBabyListInfo(bListInfo);
					iAddress.setLocalImageUrl(values.get(0));
					iAddress.save();
					if (iAddress.save()) {
						LogUtil.e("图片保存成功", "图片保存" + sMoment.getPic_url());
					}
				}

				// 将体温信息保存
				saveTempForMoment(bListInfo, sMoment.getTemperatures());
				return true;
			}
			default:
				break;
			}
		} catch (Exception e) {
			failed = true;
			e.printStackTrace();
		} finally {
			if (!failed) {
				db.setTransactionSuccessful();
			}
			db.endTransaction();
		}
		return false;

	}

	/**
	 * 将体温相关的信息保存到数据库中，疾病和体温打分相关的信息
	 * 
	 * @param bListInfo
	 * @param beans
	 */
	private void saveTempForMoment(BabyListInfo bListInfo, TempBean1[] beans) {
		// Builds one OneTempInfo per reading, each linked to the given moment, and inserts them
		// all in one saveAll batch; a null array writes nothing. The moment must already be saved
		// for the link to be stored.
		if (beans != null) {
			List<OneTempInfo> infos = new ArrayList<OneTempInfo>();
			for (int i = 0; i < beans.length; i++) {
				OneTempInfo info = new OneTempInfo();
				info.setbInfo(bListInfo);
				info.setTime_created(beans[i].getTime_created());
				info.setTemperature(beans[i].getTemperature());
				infos.add(info);
			}
			DataSupport.saveAll(infos);
		}
	}

	/**
	 * Same steps as saveTempForMoment; settingMomentInfo calls this one for moments that come
	 * through saveMoment.
	 */
	private void saveTempForMoment1(BabyListInfo bListInfo, TempBean1[] beans) {
		if (beans != null) {
			List<OneTempInfo> infos = new ArrayList<OneTempInfo>();
			for (int i = 0; i < beans.length; i++) {
				OneTempInfo info = new OneTempInfo();
				info.setbInfo(bListInfo);
				info.setTime_created(beans[i].getTime_created());
				info.setTemperature(beans[i].getTemperature());
				infos.add(info);
			}
			DataSupport.saveAll(infos);
		}
	}

	// 这个函数用来判断是否已经存在了这个动态信息，当有新的动态插入时通过此函数判断是否是更新操作还是添加操作
	private boolean saveMoment(Object obj, String baby_id, String user_id,
			int flag) {
		// flag selects the copy: 0 for the user's own moments, 1 for cached moments of other users
		// written through saveCacheUserInfo. An existing row with the same moment_id and cache
		// value gets only its counters, privacy, read state, cared state and type refreshed by id;
		// text, pictures and type-specific details are left alone. Otherwise the moment is
		// inserted through settingMomentInfo, under the baby whose cacheflag equals flag.
		BabyListInfo Info = new BabyListInfo();
		MomentBaseBean mBean = (MomentBaseBean) obj;
		List<BabyListInfo> judgeInfos = DataSupport.where(
				"moment_id=? and cache=?", mBean.getMoment_id(),
				String.valueOf(flag)).find(BabyListInfo.class);

		if (judgeInfos != null && judgeInfos.size() > 0) {
			// 用于更新最新的乐群动态信息
			if (flag == 1) {
				Info.setCache(1);
			}
			Info.setReaded(mBean.getReaded());
			Info.setType(mBean.getType());
			Info.setPrivacy(mBean.getPrivacy());
			Info.setCareCount(mBean.getCares_count());
			Info.setCommentCount(mBean.getComments_count());
			Info.setCreateDate(mBean.getCreate_date());
			Info.setMoment_id(mBean.getMoment_id());
			Info.setInner_type(mBean.getInner_type());
			int isCared = mBean.isCared() ? 1 : 0;
			Info.setIsCared(isCared);
			Info.update(judgeInfos.get(0).getId());
		} else {
			// get(0) throws when no baby has this cacheflag. saveMoment has no catch, so the
			// exception goes to the caller's handler.
			Info.setBaby((Baby) DataSupport
					.where("user_id=? and baby_id=? and cacheflag=?", user_id,
							baby_id, String.valueOf(flag)).find(Baby.class)
					.get(0));
			settingMomentInfo(obj, flag, Info, mBean);
		}
		return true;
	}

	/**
	 * Fills a new BabyListInfo from the bean and inserts it together with its children; text is
	 * set only when it is non-empty. Type 1 saves the moment before its ImageAddress rows so that
	 * they can link to it. Types 4 and 5 save with saveThrows and then add their temperature
	 * readings. An unknown type saves nothing.
	 */
	private void settingMomentInfo(Object obj, int flag, BabyListInfo Info,
			MomentBaseBean mBean) {
		if (flag == 1) {
			Info.setCache(1);
		}
		Info.setReaded(mBean.getReaded());
		Info.setType(mBean.getType());
		Info.setPrivacy(mBean.getPrivacy());
		Info.setCareCount(mBean.getCares_count());
		Info.setCommentCount(mBean.getComments_count());
		Info.setCreateDate(mBean.getCreate_date());
		Info.setMoment_id(mBean.getMoment_id());
		Info.setInner_type(mBean.getInner_type());
		int isCared = mBean.isCared() ? 1 : 0;
		Info.setIsCared(isCared);
		if ((mBean.getText() != null) && !mBean.getText().isEmpty()) {
			Info.setText(mBean.getText());
		}
		Info.setType(mBean.getType());
		switch (mBean.getType()) {
		case 0:
			Info.save();
			break;
		case 1:
			Info.save();
			PictureMomentBean pBean = (PictureMomentBean) obj;
			ArrayList<String> pictures = GsonUtils.handlePicMap(pBean
					.getPic_url());
			for (String pic : pictures) {
				ImageAddress imageAddress = new ImageAddress();
				imageAddress.setImageUrl(pic);
				imageAddress.setSmallImageUrl(pic);
				imageAddress.setBabyListInfo(Info);
				imageAddress.save();
				if (imageAddress.save()) {
				}
			}
			break;
		case 2:
			AllMomentBean aBean = (AllMomentBean) obj;
			// Height is multiplied by 1000, rounded and divided by 10, so "0.523" gives 523 and
			// then "52.3 cm". Weight and BMI are rounded to one decimal, e.g. "15.26" becomes
			// 15.3. The ranks are fractions turned into percents: "0.4567" gives 456.7, rounded
			// 457, then 45.7 followed by the suffix. Any non-numeric string makes Float.valueOf
			// throw.
			String height = String
					.valueOf((float) Math.round(Float.valueOf(aBean.getHeight())
							* 1000f) / 10f) + " cm";
			String weight = String
					.valueOf((float) Math.round(Float.valueOf(aBean.getWeight())
							* 10f) / 10f) + " kg";
			String bmi = String.valueOf((float) Math.round(Float.valueOf(aBean
					.getBmi()) * 10f) / 10f);
			String weight_rank = String
					.valueOf((float) Math.round(Float.valueOf(aBean
							.getWeight_rank()) * 1000f) / 10f)
					+ "%的儿童";
			String heigh_rank = String
					.valueOf((float) Math.round(Float.valueOf(aBean
							.getHeight_rank()) * 1000f) / 10f)
					+ "%的儿童";
			Info.setHeight(height);
			Info.setWeight(weight);
			Info.setBmi(bmi);
			Info.setWeight_rank(weight_rank);
			Info.setHeight_rank(heigh_rank);
			Info.save();
			break;
		case 3:
			aBean = (AllMomentBean) obj;
			Info.setVaccine(aBean.getVaccine());
			Info.setAdverse_reaction(aBean.getAdverse_reaction());
			Info.save();
			break;
		case 4:
			aBean = (AllMomentBean) obj;
			Info.setStart_timestamp(aBean.getStart_timestamp());
			Info.setEnd_timestamp(aBean.getEnd_timestamp());
			Info.saveThrows();
			saveTempForMoment1(Info, aBean.getTemperatures());
			break;
		case 5:
			aBean = (AllMomentBean) obj;
			// Only a non-empty pic_url produces an image row.
			if (aBean.getPic_url() != null
					&& !TextUtils.isEmpty(aBean.getPic_url())) {
				ImageAddress iAddress = new ImageAddress();
				iAddress.setImageUrl(aBean.getPic_url());
				iAddress.setSmallImageUrl(aBean.getPic_url());
				iAddress.setBabyListInfo(Info);
				iAddress.save();
				if (iAddress.save()) {
				}
			}
			Info.setIllness(aBean.getIllness());
			Info.setSymptom(aBean.getSymptom());
			Info.setMedication(aBean.getMedication());
			Info.setMuscle_needle(aBean.getMuscle_needle());
			Info.setInfusion(aBean.getInfusion());
			Info.setHospital(aBean.getHospital());
			Info.setStart_timestamp(aBean.getStart_timestamp());
			Info.setEnd_timestamp(aBean.getEnd_timestamp());
			Info.saveThrows();

			saveTempForMoment1(Info, aBean.getTemperatures());
			break;
		}
	}

	// 动态布局的更新，更新乐评数量
	public boolean updateCareCount(String baby_id, String user_id,
			long createDate) {
		boolean result;
		int careCount;
		// The moment is found by its create date and by the baby's local row id, which is what the
		// baby_id column of BabyListInfo holds here; the server baby_id is not used. The stored
		// care count is read, incremented by one and written back with isCared set to 1, e.g. 4
		// becomes 5. Returns false when the baby or the moment is missing.
		List<Baby> babies = DataSupport.where("baby_id=? and user_id=?",
				baby_id, user_id).find(Baby.class);
		if (babies != null && babies.size() == 0) {
			result = false;
		} else {
			List<BabyListInfo> infos = DataSupport.where(
					"createdate=? and baby_id=?", String.valueOf(createDate),
					String.valueOf(babies.get(0).getId())).find(
					BabyListInfo.class);
			if (infos == null || infos.size() == 0) {
				result = false;
			} else {
				int id = infos.get(0).getId();
				careCount = infos.get(0).getCareCount() + 1;
				BabyListInfo info = new BabyListInfo();
				info.setCareCount(careCount);
				info.setIsCared(1);// 进行点赞状态的更改
				info.update(id);
				result = true;
			}
		}
		return result;
	}

	// 更新评论数量
	public boolean updateCommentCount(String baby_id, String user_id,
			long time, int count) {
		boolean result;
		// count is added to the stored value, so a negative count lowers it: 3 with count -1 gives
		// 2. Moments are matched the same way as in updateCareCount.
		List<Baby> babies = DataSupport.where("baby_id=? and user_id=?",
				baby_id, user_id).find(Baby.class);
		if (babies != null && babies.size() == 0) {
			result = false;
			LogUtil.e("数据库", "baby信息存取失败");
		} else {
			List<BabyListInfo> infos = DataSupport.where(
					"createdate=? and baby_id=?", String.valueOf(time),
					String.valueOf(babies.get(0).getId())).find(
					BabyListInfo.class);
			if (infos.size() == 0) {
				result = false;
			} else {
				int i = infos.get(0).getId();
				int j = infos.get(0).getCommentCount() + count;
				BabyListInfo localBabyListInfo = new BabyListInfo();
				localBabyListInfo.setCommentCount(j);
				localBabyListInfo.update(i);
				result = true;
			}
		}
		return result;
	}

	// 更新评论是否可见
	public boolean updateCommentPrivacy(String baby_id, String user_id,
			long time, int value) {
		boolean result;
		List<Baby> babies = DataSupport.where("baby_id=? and user_id=?",
				baby_id, user_id).find(Baby.class);
		if (babies != null && babies.size() == 0) {
			result = false;
			LogUtil.e("数据库", "baby信息存取失败");
		} else {
			List<BabyListInfo> infos = DataSupport.where(
					"createdate=? and baby_id=?", String.valueOf(time),
					String.valueOf(babies.get(0).getId())).find(
					BabyListInfo.class);
			if (infos.size() == 0) {
				result = false;
			} else {
				int id = infos.get(0).getId();
				BabyListInfo localBabyListInfo = new BabyListInfo();
				// Privacy 1 is written directly. Any other value resets the column with
				// setToDefault, because LitePal's update ignores fields that hold their default
				// value, so a plain setPrivacy(0) would change nothing.
				if (value == 1) {
					localBabyListInfo.setPrivacy(value);
				} else {
					localBabyListInfo.setToDefault("privacy");
				}
				localBabyListInfo.update(id);
				result = true;
			}
		}
		return result;
	}

	public boolean addPublicContentInfo(Object obj, String babyId,
			String userId) {
		// Inserts or refreshes one of the user's own moments through saveMoment with flag 0. The
		// finally always marks the transaction successful, so writes made before an exception are
		// kept, and the method then returns false.
		db.beginTransaction();
		try {
			if (saveMoment(obj, babyId, userId, 0)) {
				LogUtil.e("addPublicContentInfo", "item添加成功了");
			}
			return true;
		} catch (Exception e) {
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return false;
	}

	public boolean updatePublicContentInfo(Object obj, String baby_id,
			String user_id) {
		// Replaces a moment: the baby's rows with the same create date are deleted, then
		// saveMoment with flag 0 stores the moment again. Returns false if the baby is missing or
		// anything throws, and the finally commits in both cases.
		db.beginTransaction();
		try {
			List<Baby> babies = DataSupport.where("baby_id=? and user_id=?",
					baby_id, user_id).find(Baby.class);
			if (babies == null || babies.size() == 0) {
				return false;
			}
			MomentBaseBean mBean = (MomentBaseBean) obj;
			List<BabyListInfo> infos = DataSupport.where(
					"createdate=? and baby_id=?",
					String.valueOf(mBean.getCreate_date()),
					String.valueOf(babies.get(0).getId())).find(
					BabyListInfo.class);

			if (infos != null && infos.size() > 0) {
				// 用于更新最新的乐群动态信息
				DataSupport.deleteAll(BabyListInfo.class,
						"createdate=? and baby_id=?",
						String.valueOf(mBean.getCreate_date()),
						String.valueOf(babies.get(0).getId()));
			}
			saveMoment(obj, baby_id, user_id, 0);

		} catch (Exception e) {
			return false;
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return true;
	}

	// 更新用户关注的动态信息，不可删除
	public void updateUserMomentInfo(Object obj, String baby_id, String user_id) {
		// Runs outside any transaction. A matching moment, found by create date and the baby's
		// local row id, is updated in place, so its id and the rows that point to it stay valid.
		// Only the counters, privacy, read and cared state, type and moment_id change. A missing
		// moment is inserted through saveMoment with flag 0.
		List<Baby> babies = DataSupport.where("baby_id=? and user_id=?",
				baby_id, user_id).find(Baby.class);
		if (babies == null || babies.size() == 0) {
			return;
		}
		MomentBaseBean mBean = (MomentBaseBean) obj;
		List<BabyListInfo> infos = DataSupport.where(
				"createdate=? and baby_id=?",
				String.valueOf(mBean.getCreate_date()),
				String.valueOf(babies.get(0).getId())).find(BabyListInfo.class);

		if (infos != null && infos.size() > 0) {
			// 用于更新用户的关注信息，这里不可以删除再插入
			BabyListInfo Info = new BabyListInfo();
			Info.setReaded(mBean.getReaded());
			Info.setType(mBean.getType());
			Info.setPrivacy(mBean.getPrivacy());
			Info.setCareCount(mBean.getCares_count());
			Info.setCommentCount(mBean.getComments_count());
			Info.setCreateDate(mBean.getCreate_date());
			Info.setMoment_id(mBean.getMoment_id());
			Info.setInner_type(mBean.getInner_type());
			int isCared = mBean.isCared() ? 1 : 0;
			Info.setIsCared(isCared);
			Info.update(infos.get(0).getId());
		} else {
			saveMoment(obj, baby_id, user_id, 0);
		}
	}

	// 删除
	public boolean deletePublicContentInfo(long create_date, String baby_id,
			String user_id) {
		// 删除动态信息
		db.beginTransaction();
		// Deletes every moment of the baby that has this create date. Returns true whenever the
		// baby exists, even if no row matched.
		try {
			List<Baby> babies = DataSupport.where("baby_id=? and user_id=?",
					baby_id, user_id).find(Baby.class);
			if (babies.size() == 0) {
				return false;
			} else {
				if (babies != null && babies.size() > 0) {
					DataSupport.deleteAll(BabyListInfo.class,
							"createdate=? and baby_id=?",
							String.valueOf(create_date),
							String.valueOf(babies.get(0).getId()));
				}
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return false;
	}

	// ///////////////////////查询数据函数//////////////////////////
	public boolean hasUserInfo(String acount) {
		// True when any AccountInfo row has this value in its acount_id column.
		List<AccountInfo> mInfos = DataSupport.where("acount_id=?", acount)
				.find(AccountInfo.class);
		if (mInfos.size() > 0 && mInfos.get(0) != null) {
			return true;
		}
		return false;
	}

	public void updateBabyInfo(ContentValues values, String baby_id) {
		db.beginTransaction();
		try {
			// Applies the given column values to every Baby row with this server baby_id. The
			// condition ignores cacheflag, so cached copies are changed too.
			DataSupport.updateAll(Baby.class, values, "baby_id = ?", baby_id);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	public Baby findBabyByBabyId(String baby_id) {
		Baby baby = null;
		db.beginTransaction();
		try {
			// Returns the first Baby with this server baby_id, own or cached, or null when none
			// exists or the query fails.
			List<Baby> infos = DataSupport.where("baby_id=?", baby_id).find(
					Baby.class);
			if (infos.size() > 0) {
				baby = DataSupport.where("baby_id=?", baby_id).find(Baby.class)
						.get(0);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return baby;
	}

	public List<Baby> findBabiesByUserId(String user_id) {
		List<Baby> babies = null;
		db.beginTransaction();
		try {
			// Returns null, not an empty list, when the user has no babies.
			List<Baby> infos = DataSupport.where("user_id=?", user_id).find(
					Baby.class);
			if (infos.size() > 0) {
				babies = DataSupport.where("user_id=?", user_id).find(
						Baby.class);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return babies;
	}

	public void updateAccountInfo(ContentValues values, String user_id) {
		db.beginTransaction();
		try {
			// Writes the given columns to every AccountInfo row with this user id; a cached copy
			// made by saveCacheUserInfo for the same id also matches.
			DataSupport.updateAll(AccountInfo.class, values, "user_id = ?",
					user_id);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	public AccountInfo findUserByUseId(String user_id) {
		AccountInfo mInfo = null;
		db.beginTransaction();
		try {
			// Returns the user's first AccountInfo, or null: a missing user makes get(0) throw,
			// and the exception is caught and printed.
			mInfo = DataSupport.where("user_id=?", user_id)
					.find(AccountInfo.class).get(0);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return mInfo;
	}

	/**
	 * 缓存用户信息，可以单独将用户和小孩信息作为缓存保存进数据库中，随后保存动态信息
	 * 
	 * @param obj
	 * @param userId
	 * @return 保存成功返回true
	 */

	public boolean saveCacheUserInfo(Object obj, String userId) {
		// Caches another user's data so that one of their moments can be stored. In order it
		// writes the account row tagged with cacheuser_id "moment_cache", then the babies with
		// cacheflag 1, then the moment through saveMoment with flag 1. obj must be a
		// MomentBaseBean that is either an AllInfoBean or a PicInfoBean. Returns true on success
		// and false after an exception, and the finally commits in both cases.
		db.beginTransaction();
		MomentBaseBean mBean = (MomentBaseBean) obj;
		String babyId = mBean.getBaby_id();
		try {
			UserBean uBean;
			if (obj instanceof AllInfoBean) {
				AllInfoBean aBean = (AllInfoBean) obj;
				uBean = aBean.getUser();
			} else {
				PicInfoBean pBean = (PicInfoBean) obj;
				uBean = pBean.getUser();
			}

			// 验证缓存 userInfo是否存在，不存在时新建并保存
			AccountInfo mInfo = null;
			List<AccountInfo> accountInfos = DataSupport.where(
					"user_id=? and cacheuser_id=?", uBean.getUser_id(),
					"moment_cache").find(AccountInfo.class);
			if (accountInfos == null || accountInfos.size() <= 0) {
				mInfo = new AccountInfo();
				mInfo.setCacheUser_id("moment_cache");
				mInfo.setUser_id(uBean.getUser_id());
				mInfo.setNickname(uBean.getNickname());
				mInfo.setSmallIconUrl(uBean.getIcon_small());
				mInfo.setIconUrl(uBean.getIcon());
				mInfo.setArticles_count(uBean.getArticles_count());
				mInfo.setFavorites_count(uBean.getFavorites_count());
				mInfo.setCity(uBean.getCity());
				mInfo.save();
			} else {
				mInfo = accountInfos.get(0);
			}
			// 保存一个小孩的信息，缓存小孩的信息。
			List<Baby> babies = DataSupport.where("user_id=? and cacheflag=?",
					uBean.getUser_id(), String.valueOf(1)).find(Baby.class);
			// 判断子宝宝信息在数据库中是否存在
			BabyBean[] bBeans = uBean.getBabies();
			// When some babies are cached but fewer than the server lists, exactly one is taken to
			// be missing. If the first server baby matches the cached one, the second is saved;
			// otherwise the first is. For example, cached [A] with server [B, A] saves B.
			if (babies != null && babies.size() > 0) {
				if (babies.size() < bBeans.length) {
					// 有个不等于表示没有找到相应宝贝。
					if (bBeans[0].getBaby_id().equals(babies.get(0).getBaby_id())) {
						saveCacheBaby(bBeans[1], mInfo);
					} else {
						saveCacheBaby(bBeans[0], mInfo);
					}
				}
			} else {
				// With no babies cached, one or two are saved. With two, the baby this moment
				// belongs to is saved first.
				if (bBeans.length == 1) {
					saveCacheBaby(bBeans[0], mInfo);
				} else if (bBeans.length == 2) {
					if (bBeans[0].getBaby_id().equals(babyId)) {
						saveCacheBaby(bBeans[0], mInfo);
						saveCacheBaby(bBeans[1], mInfo);
					} else {
						saveCacheBaby(bBeans[1], mInfo);
						saveCacheBaby(bBeans[0], mInfo);
					}
				}
			}
			// 相关信息保存完毕后，保存moment动态信息
			saveMoment(obj, babyId, mInfo.getUser_id(), 1);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return false;
	}

	// 用于保存宝贝对象
	public Baby saveCacheBaby(BabyBean babyBean, AccountInfo mInfo) {
		// Inserts a cached Baby with cacheflag 1, linked to the given account, and returns it. It
		// does not check for an existing copy.
		Baby baby = new Baby();
		baby.setBaby_id(babyBean.getBaby_id());
		baby.setUser_id(mInfo.getUser_id());
		baby.setCacheFlag(1);
		baby.setNickname(babyBean.getNickname());
		baby.setBirthday(babyBean.getBirth());
		baby.setGender(babyBean.getGender());
		baby.setIconType(1);
		baby.setIconUrl(babyBean.getIcon());
		baby.setSmallIconUrl(babyBean.getIcon_small());
		baby.setAccount(mInfo);
		baby.save();
		return baby;
	}

	// 保存相关的乐群信息，最多保存num个
	public boolean saveLeyuList(List<LeyuCircleBean> mBeans, String userId,
			int num) {
		// Inserts at most num circles, in list order: 5 beans with num 3 saves the first 3.
		// save_type 1 marks a current entry. There is no transaction and no check for existing
		// rows.
		int sum;
		if (mBeans.size() > num) {
			sum = num;
		} else {
			sum = mBeans.size();
		}
		for (int i = 0; i < sum; i++) {
			CircleListInfo info = new CircleListInfo();
			LeyuCircleBean bean = mBeans.get(i);
			info.setSave_type(1);
			info.setUser_id(userId);
			info.setCircle_id(bean.getCircle_id());
			info.setCreate_date(bean.getCreate_date());
			info.setLevel(bean.getLevel());
			info.setPic_url(bean.getPic_url());
			info.setTitle(bean.getTitle());
			info.setDescription(bean.getDescription());
			info.save();
		}
		return true;
	}

	// 更新保存信息
	public boolean updateAndSaveList(List<LeyuCircleBean> mBeans,
			String userId, int num) {
		// 如果已经保存了表项就更新信息
		List<CircleListInfo> infos = DataSupport.where("user_id=?", userId)
				.find(CircleListInfo.class);
		// Stored rows are overwritten by position, without matching circle_id, for as many entries
		// as both lists have.
		if (infos != null && infos.size() > 0) {
			// 更新已有的表项
			for (int i = 0; i < infos.size() && i < mBeans.size(); i++) {
				CircleListInfo info = new CircleListInfo();
				LeyuCircleBean bean = mBeans.get(i);
				info.setSave_type(1);
				info.setUser_id(userId);
				info.setCircle_id(bean.getCircle_id());
				info.setCreate_date(bean.getCreate_date());
				info.setLevel(bean.getLevel());
				info.setPic_url(bean.getPic_url());
				info.setTitle(bean.getTitle());
				info.setDescription(bean.getDescription());
				info.update(infos.get(i).getId());
			}

			// New circles are appended only while the stored count is below num, and that count is
			// read once from infos. For example, 2 stored rows, 5 beans and num 4 update 2 rows
			// and then append beans 2 and 3.
			if (mBeans.size() > infos.size()) {
				// 增加新的表项
				for (int i = infos.size(); infos.size() < num && i < mBeans
						.size() && i < num; i++) {
					// 增加表项，直到将现有的表项填满为止
					CircleListInfo info = new CircleListInfo();
					LeyuCircleBean bean = mBeans.get(i);
					info.setSave_type(1);
					info.setUser_id(userId);
					info.setCircle_id(bean.getCircle_id());
					info.setCreate_date(bean.getCreate_date());
					info.setLevel(bean.getLevel());
					info.setPic_url(bean.getPic_url());
					info.setTitle(bean.getTitle());
					info.setDescription(bean.getDescription());
					info.save();
				}
			} else {
				// 多余的表项标记为过期
				for (int i = mBeans.size(); i < infos.size(); i++) {
					CircleListInfo tmpInfo = infos.get(i);
					tmpInfo.setSave_type(0);// 改变保存类型，表示信息过期了。
					tmpInfo.update(tmpInfo.getId());
				}
			}
		} else {
			saveLeyuList(mBeans, userId, num);
		}
		return true;
	}

	public boolean isExist(String circle_id) {
		// 判断是否存在这个乐群的相关信息
		return false;
	}

	public void destroyDB() {
		// Closes the handle that the singleton holds; nothing here reopens it or clears the
		// instance.
		if (db != null) {
			db.close();
		}
	}

	// 清除选定圈子的所有的信息
	public void clearCircleArticles(int circle_id, String user_id) {
		// Matches articles by their circlelistinfo_id link column and the current user, whereas
		// saveCircleArticles uses circle_id. Each article's image rows are deleted first, by
		// articleinfo_id, and then the articles. There is no transaction, so a failure midway
		// leaves the work partly done.
		List<ArticleInfo> mInfos = DataSupport.where(
				"circlelistinfo_id=? and currentUser_id=?",
				String.valueOf(circle_id), user_id).find(ArticleInfo.class);
		if (mInfos != null && mInfos.size() > 0) {
			for (int s = 0; s < mInfos.size(); s++) {
				ArticleInfo info = mInfos.get(s);
				// 将相应的图片删除
				if (info.getImages() != null && info.getImages().size() > 0) {
					DataSupport.deleteAll(ImageAddress.class,
							"articleinfo_id=?", String.valueOf(info.getId()));
				}
			}
			DataSupport.deleteAll(ArticleInfo.class,
					"circlelistinfo_id=? and currentUser_id=?",
					String.valueOf(circle_id), user_id);
		}
	}

	/**
	 * Replaces the stored articles of one circle for the current user: old image rows and articles
	 * are deleted, then each bean is saved in order with saveOneArticle. Any exception returns
	 * false, and because setTransactionSuccessful is skipped the deletes are rolled back as well.
	 */
	public boolean saveCircleArticles(List<ArticleBean> beans, String user_id,
			String circle_id) {
		// 删除相应圈子的旧文章后重新保存
		db.beginTransaction();
		try {
			List<ArticleInfo> mArticleInfos = DataSupport.where(
					"circle_id=? and currentUser_id=?", circle_id, user_id)
					.find(ArticleInfo.class);
			if (mArticleInfos != null && mArticleInfos.size() > 0) {
				for (int s = 0; s < mArticleInfos.size(); s++) {
					ArticleInfo info = mArticleInfos.get(s);
					// 将相应的图片删除
					if (info.getImages() != null && info.getImages().size() > 0) {
						DataSupport.deleteAll(ImageAddress.class,
								"articleinfo_id=?",
								String.valueOf(info.getId()));
					}
				}
				DataSupport.deleteAll(ArticleInfo.class,
						"circle_id=? and currentUser_id=?", circle_id, user_id);
			}

			for (int i = 0; i < beans.size(); i++) {
				ArticleBean bean = beans.get(i);
				saveOneArticle(bean, user_id, circle_id);
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			return false;
		} finally {
			db.endTransaction();
		}
		return true;

	}

	/**
	 * Inserts one article with the author's profile and the first one or two of the author's
	 * babies copied onto it. The author must list at least one baby, or bBeans[0] throws to the
	 * caller. Head pictures are set only when non-empty. Images are saved after the article, and
	 * only when both picture maps are non-empty. The small URL at each index pairs with the large
	 * one, so the small map must be at least as long as the large one.
	 */
	private boolean saveOneArticle(ArticleBean bean, String user_id,
			String circle_id) {
		UserBean uBean = bean.getUser();
		BabyBean[] bBeans = uBean.getBabies();
		ArticleInfo info = new ArticleInfo();
		info.setCurrentUser_id(user_id);
		info.setCircle_id(circle_id);
		info.setReaded(bean.getReaded());
		info.setIs_care(bean.isCared());
		info.setMoment_id(bean.getMoment_id());
		info.setInner_type(bean.getInner_type());
		info.setText(bean.getText());
		info.setTitle(bean.getTitle());
		info.setCreate_date(bean.getCreate_date());
		info.setCares_count(bean.getCares_count());
		info.setComments_count(bean.getComments_count());

		info.setCity(uBean.getCity());
		info.setArticles_count(uBean.getArticles_count());
		info.setFavorites_count(uBean.getFavorites_count());
		// 写入发布者相关信息
		info.setUser_id(uBean.getUser_id());
		info.setNickName(uBean.getNickname());
		if (uBean.getIcon_small() != null && !uBean.getIcon_small().isEmpty()) {
			info.setHead_pic(uBean.getIcon_small());

		}
		if (uBean.getIcon() != null && !uBean.getIcon().isEmpty()) {
			info.setHead_pic_normal(uBean.getIcon());
		}
		info.setBaby_id1(bBeans[0].getBaby_id());
		info.setBaby_name1(bBeans[0].getNickname());
		info.setBaby_birth1(bBeans[0].getBirth());
		if (bBeans.length > 1) {
			info.setBaby_id2(bBeans[1].getBaby_id());
			info.setBaby_name2(bBeans[1].getNickname());
		}
		info.save();
		// 保存相关的图片
		if (bean.getPic_url() != null && !bean.getPic_url().isEmpty()
				&& bean.getPic_url_small() != null
				&& bean.getPic_url_small().size() > 0) {
			List<String> pics = GsonUtils.handlePicMap(bean.getPic_url());
			List<String> smallPics = GsonUtils.handlePicMap(bean
					.getPic_url_small());

			for (int j = 0; j < pics.size(); j++) {
				ImageAddress mAddress = new ImageAddress();
				mAddress.setmArticleInfo(info);
				mAddress.setImageType(0);
				mAddress.setImageUrl(pics.get(j));
				mAddress.setSmallImageUrl(smallPics.get(j));
				mAddress.save();

			}

		}
		return true;
	}

	/**
	 * Refreshes a circle's stored articles by position: the first rows are overwritten with
	 * updateOneArticle, and any extra beans are inserted. Stored rows beyond the bean count are
	 * left untouched. The finally commits even after an exception, which the empty catch hides.
	 */
	public void updateArticles(List<ArticleBean> beans, String user_id,
			String circle_id) {

		db.beginTransaction();
		try {
			List<ArticleInfo> infos = DataSupport
					.where("circle_id=? and currentUser_id=?", circle_id, user_id)
					.find(ArticleInfo.class);
			if (infos == null) {
				for (int i = 0; i < beans.size(); i++) {
					ArticleBean bean = beans.get(i);
					saveOneArticle(bean, user_id, circle_id);
				}
			} else if (infos != null && infos.size() >= beans.size()) {
				// 更新现有的动态信息
				for (int i = 0; i < beans.size(); i++) {
					ArticleInfo info = infos.get(i);
					ArticleBean bean = beans.get(i);
					updateOneArticle(bean, info);
				}
			} else if (infos != null && infos.size() < beans.size()) {
				for (int i = 0; i < infos.size(); i++) {
					updateOneArticle(beans.get(i), infos.get(i));
				}
				for (int i = infos.size(); i < beans.size(); i++) {
					ArticleBean bean = beans.get(i);
					saveOneArticle(bean, user_id, circle_id);
				}
			}
		} catch (Exception e) {
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Overwrites one stored article from a bean through a ContentValues update. This writes every
	 * listed column, including nulls for a missing small head picture or a missing second baby,
	 * which an entity update would skip. Pictures are synchronised first when the bean has any; an
	 * article with no pictures keeps its old image rows.
	 */
	private void updateOneArticle(ArticleBean bean, ArticleInfo info) {

		UserBean uBean = bean.getUser();
		BabyBean[] bBeans = uBean.getBabies();
		ContentValues values = new ContentValues();
		values.put("moment_id", bean.getMoment_id());
		values.put("inner_type", bean.getInner_type());
		values.put("text", bean.getText());
		values.put("title", bean.getTitle());
		values.put("create_date", bean.getCreate_date());
		values.put("comments_count", bean.getComments_count());
		values.put("cares_count", bean.getCares_count());
		values.put("is_care", bean.isCared());

		if (bean.getPic_url() != null && !bean.getPic_url().isEmpty()) {
			List<String> pics = GsonUtils.handlePicMap(bean.getPic_url());
			List<String> smallPics = GsonUtils.handlePicMap(bean
					.getPic_url_small());
			updatePictures(pics, smallPics, info);
		}
		// 写入发布者相关信息
		values.put("user_id", uBean.getUser_id());
		values.put("nickName", uBean.getNickname());
		if (uBean.getIcon_small() != null && !uBean.getIcon_small().isEmpty()) {
			values.put("head_pic", uBean.getIcon_small());
		} else {
			values.putNull("head_pic");
		}
		values.put("baby_id1", bBeans[0].getBaby_id());
		values.put("baby_name1", bBeans[0].getNickname());
		values.put("baby_birth1", bBeans[0].getBirth());
		if (bBeans.length > 1) {
			values.put("baby_id2", bBeans[1].getBaby_id());
			values.put("baby_name2", bBeans[1].getNickname());
		} else {
			values.putNull("baby_id2");
			values.putNull("baby_name2");
		}
		DataSupport.update(ArticleInfo.class, values, info.getId());

	}

	/**
	 * Reuses the article's image rows in place. First every existing row is given type -1; then
	 * each row that receives a new URL is reset to the default type by updataOnePictures, so the
	 * leftovers keep -1. With 4 stored rows and 2 pictures, rows 0 and 1 are rewritten and rows 2
	 * and 3 stay at -1. With more pictures than rows, all rows are rewritten and the remaining
	 * pictures inserted. smallPics must be at least as long as pics.
	 */
	private void updatePictures(List<String> pics, List<String> smallPics,
			ArticleInfo info) {

		List<ImageAddress> addresses = DataSupport.where("articleinfo_id=?",
				String.valueOf(info.getId())).find(ImageAddress.class);
		if (addresses != null && addresses.size() > 0) {
			if (pics == null && smallPics == null) {
				ContentValues values = new ContentValues();
				values.put("type", String.valueOf(-1));
				DataSupport.updateAll(ImageAddress.class, values,
						"articleinfo_id=?", String.valueOf(info.getId()));
			} else if (pics.size() <= addresses.size()) {
				ContentValues values = new ContentValues();
				values.put("type", String.valueOf(-1));
				DataSupport.updateAll(ImageAddress.class, values,
						"articleinfo_id=?", String.valueOf(info.getId()));
				for (int i = 0; i < pics.size(); i++) {
					updataOnePictures(pics.get(i), smallPics.get(i), addresses
							.get(i).getId());
				}
			} else if (pics.size() > addresses.size()) {
				for (int i = 0; i < addresses.size(); i++) {
					updataOnePictures(pics.get(i), smallPics.get(i), addresses
							.get(i).getId());
				}
				for (int i = addresses.size(); i < pics.size(); i++) {
					ImageAddress mAddress = new ImageAddress();
					mAddress.setmArticleInfo(info);
					mAddress.setImageType(0);
					mAddress.setImageUrl(pics.get(i));
					mAddress.setSmallImageUrl(smallPics.get(i));
					mAddress.save();
				}
			}

		} else {
			if (pics != null) {
				for (int i = 0; i < pics.size(); i++) {
					ImageAddress mAddress = new ImageAddress();
					mAddress.setmArticleInfo(info);
					mAddress.setImageType(0);
					mAddress.setImageUrl(pics.get(i));
					mAddress.setSmallImageUrl(smallPics.get(i));
					mAddress.save();
				}
			}

		}

	}

	/**
	 * setToDefault("type") is what clears a -1 mark, because LitePal's update ignores fields that
	 * hold their default value.
	 */
	private void updataOnePictures(String pic, String pic_small, int id) {
		ImageAddress mAddress = new ImageAddress();
		mAddress.setToDefault("type");
		mAddress.setImageUrl(pic);
		mAddress.setSmallImageUrl(pic_small);
		mAddress.update(id);
	}

	// 根据moment_id删除动态信息
	public boolean deleteBabyMoment(String moment_id) {
		// Deletes every moment row with this moment_id, own and cached alike. Returns true when at
		// least one row was removed.
		int result = DataSupport.deleteAll(BabyListInfo.class,
				"moment_id=?", moment_id);
		return result > 0;
	}
	
	
	// 删除打上删除标签的体温
	public boolean deleteAllServerTemp() {
		// Purges every temperature row flagged -1 by deleteFlagTemperatrue, across all babies.
		db.beginTransaction();
		try {
			  DataSupport.deleteAll(BabyTempInfo.class,"flag=?",String.valueOf(-1));
			
		} catch (Exception e) {
			return false;
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		
		return true;

	}
	// 删除服务器上存在的体温信息
	public boolean deleteAllServerTemp(ArrayList<String> eids) {
		db.beginTransaction();
		try {
			// Deletes the local rows whose eid appears in the list, with one delete per eid.
			for (int i = 0; i < eids.size(); i++) {
				 DataSupport.deleteAll(BabyTempInfo.class,"eid=?",eids.get(i));
			}
		} catch (Exception e) {
			return false;
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return false;
	}

	/**
	 * Soft-deletes a reading: the first row with this eid gets flag -1. That hides it from
	 * findBabyTempInfos(String) and lets findBabyCreateOrDeleteTempInfos with flag -1 list it.
	 * Returns false when no row has this eid.
	 */
	public boolean deleteFlagTemperatrue(String eid) {
		// 打上删除标签
		db.beginTransaction();

		try {
			List<BabyTempInfo> mInfos = DataSupport.where("eid=?", eid).find(
					BabyTempInfo.class);
			if (mInfos != null && mInfos.size() > 0) {
				int id = mInfos.get(0).getId();
				BabyTempInfo info = new BabyTempInfo();
				info.setFlag(-1);
				info.update(id);
				return true;
			}
		} catch (Exception e) {

		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return false;
	}

	/**
	 * Removes the first row with this eid outright, whatever its flag.
	 */
	public boolean deleteTemperatrue(String eid) {
		// 进行删除数据库操作
		db.beginTransaction();
		try {
			List<BabyTempInfo> mInfos = DataSupport.where("eid=?", eid).find(
					BabyTempInfo.class);
			if (mInfos != null && mInfos.size() > 0) {
				mInfos.get(0).delete();
				return true;
			}
		} catch (Exception e) {
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}

		return false;
	}

	/**
	 * Removes the first reading taken at this time that has flag 0, i.e. one not yet synced. A
	 * synced reading with the same time is left alone.
	 */
	public boolean deleteNoSyncTemperatrue(long timecreate) {
		db.beginTransaction();
		try {
			List<BabyTempInfo> mInfos = DataSupport.where(
					"time_created=? and flag=?", String.valueOf(timecreate),
					String.valueOf(0)).find(BabyTempInfo.class);
			if (mInfos != null && mInfos.size() > 0) {
				mInfos.get(0).delete();
				return true;
			}

		} catch (Exception e) {
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return false;
	}

	/**
	 * Looks up the baby's local row id, which is what the baby_id column of BabyTempInfo stores,
	 * and returns the baby's readings except those flagged -1. Returns null when no such baby
	 * exists.
	 */
	public List<BabyTempInfo> findBabyTempInfos(String baby_id) {
		List<BabyTempInfo> list = null;
		db.beginTransaction();
		try {
			List<Baby> babies = DataSupport.where("baby_id=?", baby_id).find(
					Baby.class);
			if (babies != null && babies.size() > 0) {
				list = DataSupport.where("baby_id=? and flag!=?",
						String.valueOf(babies.get(0).getId()),
						String.valueOf(-1)).find(BabyTempInfo.class);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return list;
	}

	/**
	 * Returns every reading of every baby, including rows flagged -1.
	 */
	public List<BabyTempInfo> findAllTempInfos() {
		List<BabyTempInfo> list = null;
		db.beginTransaction();
		try {
			list = DataSupport.findAll(BabyTempInfo.class);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return list;
	}

	/**
	 * Collects the eid of every stored reading, one entry per row, in the order findAll returns
	 * them.
	 */
	public List<String> findAllTempEids() {
		List<String> eids = new ArrayList<>();
		db.beginTransaction();
		try {
			List<BabyTempInfo> list = DataSupport.findAll(BabyTempInfo.class);
			for (BabyTempInfo info : list) {
				eids.add(info.getEid());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return eids;
	}

	/**
	 * Returns the baby's readings with time_created between start and end, both ends included. The
	 * dates are converted to whole seconds, so a Date at 90,500 ms compares as 90. Unlike the
	 * single-argument overload, rows flagged -1 are included.
	 */
	public List<BabyTempInfo> findBabyTempInfos(String baby_id, Date start,
			Date end) {
		ArrayList<BabyTempInfo> list = null;
		db.beginTransaction();
		try {
			ArrayList<Baby> babies = (ArrayList<Baby>) DataSupport.where(
					"baby_id=?", baby_id).find(Baby.class);
			if (babies != null && babies.size() > 0) {
				list = (ArrayList<BabyTempInfo>) DataSupport.where(
						"baby_id=? and time_created>=? and time_created<=?",
						String.valueOf(babies.get(0).getId()),
						String.valueOf(start.getTime() / 1000),
						String.valueOf(end.getTime() / 1000)).find(
						BabyTempInfo.class);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return list;
	}

	/**
	 * Inserts readings downloaded from the server as synced rows with flag 1 and their eid. Each
	 * integer temperature is divided by 10: 365 is stored as "36.5℃". Returns true once all are
	 * saved, and false if the baby is unknown or a save throws; the finally commits either way.
	 * Existing rows with the same eid are not checked.
	 */
	public boolean saveAllSeverTemp(List<TempBean> tBeans, String user_id,
			String baby_id) {
		db.beginTransaction();
		try {
			List<Baby> babies = DataSupport.where("user_id=? and baby_id=?",
					user_id, baby_id).find(Baby.class);
			if (babies != null && babies.size() > 0) {
				Baby baby = babies.get(0);
				for (int i = 0; i < tBeans.size(); i++) {
					BabyTempInfo info = new BabyTempInfo();
					info.setBaby(baby);
					info.setEid(tBeans.get(i).getEid());
					info.setFlag(1);
					info.setTime_created(tBeans.get(i).getTime_created());
					info.setTemperature(tBeans.get(i).getTemperature() * 1.0
							/ 10.0 + "℃");
					info.save();
				}
				return true;
			}

		} catch (Exception ex) {
			return false;
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return false;
	}

	/**
	 * Inserts one reading for an already loaded Baby, storing temp as given together with its time
	 * zone, image path, URL, eid and the caller's flag. A null baby returns false before anything
	 * is written.
	 */
	public boolean saveTemperature(Baby baby, String temp, long time,
			String tz, String path, String url, String baby_id, String user_id,
			String eid, int flag) {
		// 用于保存体温信息
		db.beginTransaction();
		try {
			BabyTempInfo mInfo = new BabyTempInfo();
			if (baby == null) {
				return false;
			} else {
				mInfo.setBaby(baby);
			}
			mInfo.setTemperature(temp);
			mInfo.setTime_created(time);
			mInfo.setTz(tz);
			mInfo.setEid(eid);
			mInfo.setFlag(flag);
			mInfo.setImage(path);
			mInfo.setUrl(url);
			mInfo.save();
			if (mInfo.save()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Marks a pending reading as synced: the first row with this time_created and flag 0 gets flag
	 * 1 and the given eid. The row is reloaded by id before the update. Returns false when no
	 * pending row matches.
	 */
	public boolean updateTemperature(long time, String eid) {
		db.beginTransaction();
		try {
			List<BabyTempInfo> mInfos = DataSupport.where(
					"time_created=? and flag=?", String.valueOf(time),
					String.valueOf(0)).find(BabyTempInfo.class);
			if (mInfos != null && mInfos.size() > 0) {
				BabyTempInfo info = DataSupport.find(BabyTempInfo.class,
						mInfos.get(0).getId());
				info.setFlag(1);
				info.setEid(eid);
				info.update(mInfos.get(0).getId());
				return true;
			}
		} catch (Exception e) {
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return false;
	}

	/**
	 * Returns the baby's readings whose flag equals the argument exactly, for example 0 for
	 * readings not yet synced or -1 for those marked deleted. Returns null when the baby is
	 * unknown.
	 */
	public List<BabyTempInfo> findBabyCreateOrDeleteTempInfos(String baby_id,
			int flag) {
		ArrayList<BabyTempInfo> list = null;
		db.beginTransaction();
		try {
			ArrayList<Baby> babies = (ArrayList<Baby>) DataSupport.where(
					"baby_id=?", baby_id).find(Baby.class);
			if (babies != null && babies.size() > 0) {
				list = (ArrayList<BabyTempInfo>) DataSupport.where(
						"baby_id=? and flag=?",
						String.valueOf(babies.get(0).getId()),
						String.valueOf(flag)).find(BabyTempInfo.class);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return list;

	}

	/**
	 * Like updateTemperature, but matches the first reading with this time_created whatever its
	 * flag.
	 */
	private boolean updateTemperatrue(long time, String eid) {

		db.beginTransaction();
		try {
			List<BabyTempInfo> mInfos = DataSupport.where(
					"time_created=?", String.valueOf(time)).find(
					BabyTempInfo.class);
			if (mInfos != null && mInfos.size() > 0) {
				int id = mInfos.get(0).getId();
				BabyTempInfo info = new BabyTempInfo();
				info.setFlag(1);
				info.setEid(eid);
				info.update(id);
				return true;
			}
		} catch (Exception e) {

		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return false;
	}
	
	/**
	 * Returns the user's stored temperature timestamp, or 0 when the user has no account row.
	 */
	public long getTempTimeStamp(String user_id){
		long stamp = 0l;
		db.beginTransaction();
		try {
			ArrayList<AccountInfo> accountInfos = (ArrayList<AccountInfo>) DataSupport.where("user_id=?",user_id).find(AccountInfo.class);
			if(accountInfos != null && accountInfos.size() > 0 ) {
				stamp = accountInfos.get(0).getTemp_timestamp();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();		
		}
		return stamp;
	}
	/**
	 * Returns leyu_time_lastsync, as written at registration or by updateSyncTime, or 0 when the
	 * user is unknown.
	 */
	public long getLastSyncTimeStampe(String user_id) {
		long stamp = 0l;
		db.beginTransaction();
		try {
			ArrayList<AccountInfo> accountInfos = (ArrayList<AccountInfo>) DataSupport.where("user_id=?",user_id).find(AccountInfo.class);
			if(accountInfos != null && accountInfos.size() > 0 ) {
				stamp = accountInfos.get(0).getLeyu_time_lastsync();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();		
		}
		return stamp;
		
	}

	/**
	 * Returns the last reading in the order findBabyTempInfos lists them, rows flagged -1
	 * excluded, or null when there are none or the baby is unknown. It goes through the static
	 * leyuDB field, so getInstance must have been called first.
	 */
	public BabyTempInfo getLastBabyTempInfo(String baby_id) {
		BabyTempInfo info = null;
		ArrayList<BabyTempInfo> infos = (ArrayList<BabyTempInfo>) leyuDB
				.findBabyTempInfos(baby_id);
		if (infos != null && infos.size() > 0) {
			info = infos.get(infos.size() - 1);
		}
		return info;
	}

	/**
	 * Login channel checked by hasRegister: Email maps to account_type 1 and Mobile to 2.
	 */
	public enum RegisterType {
		Email, Mobile
	}

	/**
	 * Upserts a friend entry keyed by the pair of current user id and friend user id. An existing
	 * row is rewritten by id with the new account, icon, nickname and status.
	 */
	public void saveOrUpdataFolk(String curUserId, String user_id,
			String nickname, String icon, String account, int status) {
		// 保存好友的账号信息
		db.beginTransaction();
		try {
			FolkInfo mFolkInfo = new FolkInfo();
			mFolkInfo.setAccount(account);
			mFolkInfo.setUser_id(user_id);
			mFolkInfo.setCurrent_user_id(curUserId);
			mFolkInfo.setIcon(icon);
			mFolkInfo.setNickname(nickname);
			mFolkInfo.setStatus(status);
			List<FolkInfo> infos = DataSupport.where(
					"current_user_id=? and user_id=?", curUserId, user_id)
					.find(FolkInfo.class);
			if (infos != null && infos.size() > 0) {
				mFolkInfo.update(infos.get(0).getId());
			} else {
				mFolkInfo.save();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

}
