/*
 * Turns server JSON responses into strings, flags, JSON fragments and MomentJsonObj beans, and
 * builds the per-baby temperature request bodies sent back to the server. The single-key getters
 * parse the whole response on every call and cache what they read in static fields shared across
 * the class. The login, baby and account helpers walk nested objects and wrap any failure in a
 * RuntimeException. The moment parsers share handleJsonPicture for picture maps. The temperature
 * methods read and write sections keyed by baby id, each holding "created" and "deleted" parts.
 */
package com.norribex.babyfish.base.util;

import com.welnora.babyfish.gsonutil.TempBean;
import com.norribex.babyfish.database.beanTest.BabyTempInfo;
import com.norribex.babyfish.database.manager.LeyuDB;
import com.norribex.babyfish.volley.vendor.BabyJsonObj;
import com.norribex.babyfish.volley.vendor.MomentJsonObj;
import com.norribex.babyfish.volley.vendor.UserJsonObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析
 */
public class JsonUtil {
	/**
	 * Each method stores its parsed value in one of these shared static fields and then returns
	 * it. When parsing fails, the catch leaves the field unchanged, so the method returns the
	 * value from an earlier call (null, false or 0 before any success); getBabyTempUrl,
	 * getBabyTempEid, getResCode and getResMsg instead return "" then.
	 */
	private static JSONObject jsonObject;
	/**
	 * Each String field backs one getter and keeps the last value that getter parsed or defaulted;
	 * the default for a missing key differs by field rather than being uniform.
	 */
	private static String status, res_code, res_msg, nickname, gender, iconUrl, smallIconUrl,
			account, address, user_id, app_id, access_token, city, followers_count,
			friends_count, favorites_count, bi_followers_count, temp_url,eid, isAdmin,
			baby_id, createdtime, share_title, share_descrp, share_url, icon, icon_small,articles_count;
	/**
	 * These start at 0 and are read with getLong, which throws when the key is absent, so the
	 * timestamp getters return 0 until a call succeeds; the boxed Long they return is never null.
	 */
	private static long user_profile_timestamp, temp_timestamp;
	/**
	 * Read with getString without a has check, so it stays null until a response actually contains
	 * expired_seconds.
	 */
	private static String expired_seconds;
	/**
	 * Shared by hasBabyIcon, hasBabySmallIcon and hasFolks: when one of them gets unparsable input
	 * it returns whatever the last of the three computed, which may be an answer about a different
	 * key.
	 */
	private static boolean hasResponse = false;

	// 解析返回的image
	public static String getBabyTempUrl(String response) {
		// Any exception, including a missing "image" key, is swallowed without logging, and ""
		// is returned.
		try {
			jsonObject = new JSONObject(response);
			temp_url = jsonObject.getString("image");
            Iterator<?> keys = jsonObject.keys();
		} catch (Exception e) {
			temp_url = "";
		}
		return temp_url;
	}

	// 解析返回的eid
	public static String getBabyTempEid(String response) {
		// Any exception, including a missing "e_id" key, is swallowed without logging, and ""
		// is returned.
		try {
			jsonObject = new JSONObject(response);
			eid = jsonObject.getString("e_id");
            Iterator<?> keys = jsonObject.keys();
		} catch (Exception e) {
			eid = "";
		}
		return eid;
	}

	// 从返回的JSON中解析出iconUrl
	public static String getUserIconUrl(String response) {
		try {
			// The has check turns a missing key into "" without an exception, so only text that is
			// not a JSON object reaches the catch.
			jsonObject = new JSONObject(response);
			if (jsonObject.has("icon")) {
				iconUrl = jsonObject.getString("icon");
			} else {
				iconUrl = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return iconUrl;
	}

	public static String getUserSmallIconUrl(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("icon_small")) {
				smallIconUrl = jsonObject.getString("icon_small");
			} else {
				smallIconUrl = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return smallIconUrl;
	}

	// 从返回的JSON中解析出iconUrl
	public static String getBabyIcon(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("icon")) {
				// Reads the same "icon" key as getUserIconUrl but caches it in its own field, so
				// the two getters' fallback values do not affect each other.
				icon = jsonObject.getString("icon");
			} else {
				icon = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return icon;
	}

	// 返回的JSON中是否有iconUrl
	public static boolean hasBabyIcon(String response) {
		try {
			jsonObject = new JSONObject(response);
			// Only tests that the key exists; an empty icon string still counts as present.
			if (jsonObject.has("icon")) {
				hasResponse = true;
			} else {
				hasResponse = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hasResponse;
	}

	// 返回的JSON中是否有smallIconUrl
	public static boolean hasBabySmallIcon(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("icon_small")) {
				hasResponse = true;
			} else {
				hasResponse = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hasResponse;
	}

	// 从返回的JSON中解析出 icon_small
	public static String getBabySmallIcon(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("icon_small")) {
				icon_small = jsonObject.getString("icon_small");
			} else {
				icon_small = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return icon_small;
	}

	// 从返回的JSON中解析出 baby_id
	public static String getBabyIdByAdd(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("baby_id")) {
				baby_id = jsonObject.getString("baby_id");
			} else {
				baby_id = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return baby_id;
	}

	// 从返回的JSON中解析出 isAdmin
	public static String getIsAdmin(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("isAdmin")) {
				isAdmin = jsonObject.getString("isAdmin");
			} else {
				isAdmin = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isAdmin;
	}

	// 从返回的JSON中解析出 articles_count
	public static String getArticlesCount(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("articles_count")) {
				articles_count = jsonObject.getString("articles_count");
			} else {
				articles_count = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return articles_count;
	}

	// 从返回的JSON中解析出account
	public static String getAccount(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("account")) {
				account = jsonObject.getString("account");
			} else {
				account = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return account;
	}

	// 从返回的JSON中解析出gender
	public static String getGender(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("gender")) {
				gender = jsonObject.getString("gender");
			} else {
				// A missing gender yields "-1" rather than "", so a caller that runs
				// Integer.parseInt on the result still gets a number.
				gender = "-1";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gender;
	}

	// 从返回的JSON中解析出followers_count
	public static String getFollowersCount(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("followers_count")) {
				followers_count = jsonObject.getString("followers_count");
			} else {
				// The count getters, getCreatedTime and getStatus default to "0" for the same
				// reason: the result stays parseable as an integer when the key is absent.
				followers_count = "0";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return followers_count;
	}

	// 从返回的JSON中解析出friends_count
	public static String getFriendsCount(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("friends_count")) {
				friends_count = jsonObject.getString("friends_count");
			} else {
				friends_count = "0";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return friends_count;
	}

	// 从返回的JSON中解析出createdtime
	public static String getCreatedTime(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("createdtime")) {
				createdtime = jsonObject.getString("createdtime");
			} else {
				createdtime = "0";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createdtime;
	}

	// 从返回的JSON中解析出favorites_count
	public static String getFavoritesCount(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("favorites_count")) {
				favorites_count = jsonObject.getString("favorites_count");
			} else {
				favorites_count = "0";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return favorites_count;
	}

	// 从返回的JSON中解析出address
	public static String getAddress(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("address")) {
				address = jsonObject.getString("address");
			} else {
				address = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return address;
	}

	// 从返回的JSON中解析出nickname
	public static String getUserNickName(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("nickname")) {
				nickname = jsonObject.getString("nickname");
			} else {
				nickname = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nickname;
	}

	// 从返回的JSON中解析出city
	public static String getCity(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("city")) {
				city = jsonObject.getString("city");
			} else {
				city = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return city;
	}

	// 从返回的JSON中解析出bi_followers_count
	public static String getBiFollowersCount(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("bi_followers_count")) {
				bi_followers_count = jsonObject.getString("bi_followers_count");
			} else {
				bi_followers_count = "0";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bi_followers_count;
	}

	// 从返回的JSON中解析出access_token
	public static String getAccessToken(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("access_token")) {
				access_token = jsonObject.getString("access_token");
			} else {
				access_token = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return access_token;
	}

	public static String getAppId(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("app_id")) {
				app_id = jsonObject.getString("app_id");
			} else {
				app_id = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return app_id;
	}

	// 从返回的JSON中解析出 res_code
	public static String getResCode(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("res_code")) {
				res_code = jsonObject.getString("res_code");
			} else {
				// A missing res_code gives null while unparsable text gives "", so the two
				// failures can be told apart; calling equals on a null result would throw
				// NullPointerException.
				res_code = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			res_code = "";
		}
		return res_code;
	}

	// 从返回的JSON中解析出 res_msg
	public static String getResMsg(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("res_msg")) {
				res_msg = jsonObject.getString("res_msg");
			} else {
				// Unlike getResCode, both a missing key and unparsable text give "", so the result
				// is never null.
				res_msg = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			res_msg = "";
		}
		return res_msg;
	}

	// 从返回的JSON中解析出user_id
	public static String getUserId(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("user_id")) {
				user_id = jsonObject.getString("user_id");
			} else {
				user_id = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user_id;
	}

	// 从返回的JSON中解析出user_profile_timestamp
	public static Long getUserProfileTimestamp(String response) {
		try {
			jsonObject = new JSONObject(response);
			user_profile_timestamp = jsonObject.getLong("user_profile_timestamp");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user_profile_timestamp;
	}

	// 从返回的JSON中解析出status
	public static String getStatus(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("status")) {
				status = jsonObject.getString("status");
			} else {
				status = "0";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	// 从返回的JSON中解析出temp_timestamp
	public static Long getTempTimestamp(String response) {
		try {
			jsonObject = new JSONObject(response);
			temp_timestamp = jsonObject.getLong("temp_timestamp");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return temp_timestamp;
	}

	// 从返回的JSON中解析出expired_seconds
	public static String getExpiredSeconds(String response) {
		try {
			jsonObject = new JSONObject(response);
			expired_seconds = jsonObject.getString("expired_seconds");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return expired_seconds;
	}

	/**
	 * 此方法需要登录返回 { "res_code": "20000", "res_msg": "success",
	 * "expired_seconds": 259200, "user_profile_timestamp": 1429062661,
	 * "temp_timestamp": 1423217889, "babies": [ { "baby_id":
	 * "...", "family_id": "".... ] }
	 * @param response 用户登录返回的json数据
	 * @return 以"|"分隔的宝宝baby_id
	 */
	public static String getBabyObjectByLogin(String response) {
		try {
			jsonObject = new JSONObject(response);
			int size = jsonObject.length();
			// A missing babies key or a non-array value throws here and ends the call with a
			// RuntimeException rather than an empty string.
			JSONArray array = jsonObject.getJSONArray("babies");
			int len = array.length();
			String strings = "";
			for (int i = 0; i < len; i++) {
				LogUtil.d("debugTest", Integer.toString(i));
				JSONObject job = array.getJSONObject(i);
				// Appends each baby_id followed by "|", in array order: two babies "a" and "b"
				// give "a|b|" with a trailing separator, and an empty array gives "". A baby
				// without baby_id throws.
				strings += job.getString("baby_id") + "|";
			}
			// Reads every top-level value with getString; any exception thrown there also ends the
			// call with a RuntimeException, and the id string already built is lost.
			Iterator<?> keys = jsonObject.keys();
			String aa2 = "";
			while (keys.hasNext()) {
				String bb2 = keys.next().toString();
				String cc = jsonObject.getString(bb2);
				aa2 += cc;
			}
			return strings;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @param response
	 *            字符串类型的json responses
	 * @param flag
	 *            获取的键名
	 * @return
	 */
	public static String getBabyObjectByLogin(String response, String flag) {
		try {
			jsonObject = new JSONObject(response);
			int size = jsonObject.length();
			JSONArray array = jsonObject.getJSONArray("babies");
			int len = array.length();
			String strings = "";
			for (int i = 0; i < len; i++) {
				LogUtil.d("debugTest", Integer.toString(i));
				JSONObject job = array.getJSONObject(i);
				// Same loop as the one-argument overload but reads the key named by flag: flag
				// "nickname" with two babies gives "n1|n2|". Calling this with "baby_id" matches
				// the one-argument form.
				strings += job.getString(flag) + "|";
			}
			Iterator<?> keys = jsonObject.keys();
			String aa2 = "";
			while (keys.hasNext()) {
				String bb2 = keys.next().toString();
				String cc = jsonObject.getString(bb2);
				aa2 += cc;
			}
			return strings;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	
	public static JSONObject getFirstBabyInfo(String response){
		JSONObject ret = null;
		try {
			jsonObject = new JSONObject(response);
			int size = jsonObject.length();
			// Returns null only when babies is absent; an empty babies array makes
			// getJSONObject(0) throw, which surfaces as a RuntimeException.
			if (jsonObject.has("babies")) {
				JSONArray array = jsonObject.getJSONArray("babies");
				int len = array.length();
				ret = array.getJSONObject(0);
			}
		    return ret;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}	
	}
	
	public static JSONObject getSecondBabyInfo(String response){
		JSONObject ret = null;
		try {
			jsonObject = new JSONObject(response);
			int size = jsonObject.length();
			if (jsonObject.has("babies")) {
				JSONArray array = jsonObject.getJSONArray("babies");
				int len = array.length();
				// Index 1 is read only when at least two babies exist, so a one-baby or empty
				// array returns null instead of throwing.
				if (len > 1){
					ret = array.getJSONObject(1);
				}
			}
		    return ret;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}	
	}

	/**
	 * 解析返回json数据中的babies数组
	 */
	public static JSONArray getBabyInfoArray(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("babies")) {
				JSONArray array = jsonObject.getJSONArray("babies");
				// null is returned when the response has no babies key; a babies value that is not
				// an array makes getJSONArray throw, which becomes a RuntimeException.
				if (array != null) {
					return array;
				} else {
					return null;
				}

			} else {
				return null;
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String getFirstBabyId(String baby_id) {
		// Takes the first 32 characters, which is one whole id when the input is the "|"-joined
		// string from getBabyObjectByLogin and the ids are 32 characters long. Input shorter than
		// 32 characters throws StringIndexOutOfBoundsException.
		String suoxie = baby_id.substring(0, 32);
		return suoxie;
	}
	public static String getSecondBabyId(String baby_id) {
		String suoxie = null;
		// Index 32 holds the "|" after the first id, so the second id is read from 33 up to 65.
		// For "A|B|" with 32-character A and B, the length is 66 and substring(33, 65) is B.
		// Lengths 34 to 64 pass the check but throw; 33 or fewer return null.
		if (baby_id.length() > 33) {
			suoxie = baby_id.substring(33, 33+32);
		}
		return suoxie;
	}

	public static String getFolksInfoArray(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("folks")) {
				JSONArray array = jsonObject.getJSONArray("folks");
				if (array != null) {
                   
					// Returns the nickname of the first folks entry only; an empty folks array or
					// a first entry without nickname throws, which becomes a RuntimeException.
					return array.getJSONObject(0).getString("nickname");
				} else {
					return null;
				}

			} else {
				return null;
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean hasFolks(String response) {
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.has("folks")) {
				hasResponse = true;
			} else {
				hasResponse = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hasResponse;
	}

	public static JSONObject getUserInfo(String response) {
		try {
			jsonObject = new JSONObject(response);
			// getJSONObject throws when user is absent or is not an object, so this returns a
			// non-null object or throws a RuntimeException.
			JSONObject object = jsonObject.getJSONObject("user");
			return object;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static JSONObject getQQInfo(String response) {
		try {
			jsonObject = new JSONObject(response);
			JSONObject object = jsonObject.getJSONObject("user");
			// Both user and its qq object must exist; a user without a qq entry fails here instead
			// of returning null, and the weibo and wechat helpers behave the same way.
			JSONObject qq = object.getJSONObject("qq");
			return qq;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static JSONObject getWeiboInfo(String response) {
		try {
			jsonObject = new JSONObject(response);
			JSONObject object = jsonObject.getJSONObject("user");
			JSONObject qq = object.getJSONObject("weibo");
			return qq;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static JSONObject getWeChatInfo(String response) {
		try {
			jsonObject = new JSONObject(response);
			JSONObject object = jsonObject.getJSONObject("user");
			JSONObject qq = object.getJSONObject("wechat");
			return qq;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

//	{
//	    "pic_url": {
//	        "2": "url2",
//	        "3": "url3",
//	        "1": "url1"
//	    }
//	}

	public static ArrayList<String> handleJsonPicture(JSONObject jObject) {
		ArrayList<String> picList = new ArrayList<String>();
	    List<Integer> keyList = new ArrayList<Integer>();
	    
	    // Keys are parsed as integers and sorted numerically, so
	    // {"2":"url2","3":"url3","1":"url1"} gives [url1, url2, url3], and "10" sorts after "2",
	    // unlike a string sort. A non-numeric key throws NumberFormatException, which this method
	    // does not catch.
	    Iterator<?> keys = jObject.keys();
	    while(keys.hasNext()){
	    	keyList.add(Integer.parseInt(keys.next().toString()));
	    }
		Collections.sort(keyList);
	    
	    LogUtil.e("JSON解析", keyList.toString());
	    for (Integer i : keyList) {
	    	try {
				// The lookup rebuilds the key from the parsed integer. A key such as "01" becomes
				// 1, so getString("1") fails and that picture is skipped after the stack trace is
				// printed; the other pictures are still collected.
				String str = jObject.getString(String.valueOf(i));
				picList.add(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
	    LogUtil.e("JSON解析", picList.toString());
	    return picList;
	}
	
	public static MomentJsonObj getMomentInfo(String response) {
		try {
			jsonObject = new JSONObject(response);
			MomentJsonObj momentJsonObj = new MomentJsonObj();
			UserJsonObj userJsonObj = new UserJsonObj();
			List<BabyJsonObj> babies = new ArrayList<BabyJsonObj>();
			
			// The user object and its babies array are required. Each baby needs baby_id, birth,
			// gender, icon and icon_small, and gender must be an integer string for
			// Integer.parseInt; otherwise the whole call ends in a RuntimeException.
			JSONObject user = jsonObject.getJSONObject("user");
			if(!jsonObject.isNull("baby_id"))
			jsonObject.getString("baby_id");
			JSONArray babie = user.getJSONArray("babies");
			
			for (int i = 0; i<babie.length(); i++) {
				BabyJsonObj babyJsonObj = new BabyJsonObj();
				babyJsonObj.setBaby_id(babie.getJSONObject(i).getString("baby_id"));
				babyJsonObj.setBirth(babie.getJSONObject(i).getString("birth"));
				babyJsonObj.setGender(Integer.parseInt(babie.getJSONObject(i).getString("gender")));
				babyJsonObj.setIcon(babie.getJSONObject(i).getString("icon"));
				babyJsonObj.setIcon_small(babie.getJSONObject(i).getString("icon_small"));
				babies.add(babyJsonObj);
			}
			userJsonObj.setBabies(babies);
			momentJsonObj.setUserJsonObj(userJsonObj);
			// isNull is true both for an absent key and for an explicit JSON null, so these
			// optional fields are left unset in either case instead of throwing.
			if(!jsonObject.isNull("res_code"))
			momentJsonObj.setRes_code(jsonObject.getString("res_code"));
			if(!jsonObject.isNull("res_msg"))
			momentJsonObj.setRes_msg(jsonObject.getString("res_msg"));
			// create_date, moment_id and type have no isNull guard, so a response lacking any of
			// them fails the whole parse. The same applies to privacy, place_lat, place_lon,
			// comments_count and cares_count further down.
			momentJsonObj.setCreate_date(jsonObject.getLong("create_date"));
			momentJsonObj.setMoment_id(jsonObject.getString("moment_id"));
			if(!jsonObject.isNull("user_id"))
			momentJsonObj.setUser_id(jsonObject.getString("user_id"));
			momentJsonObj.setType(jsonObject.getInt("type"));
			//图片转换，整理成集合
			if(!jsonObject.isNull("pic_url"))
			{
				// A NumberFormatException from a non-numeric picture key is caught by the outer
				// catch (Exception) and rethrown wrapped, like the JSON failures.
				JSONObject pObject = jsonObject.getJSONObject("pic_url");
				momentJsonObj.setPictures(handleJsonPicture(pObject));
			}
			if(!jsonObject.isNull("height"))
			momentJsonObj.setHeight(jsonObject.getString("height"));
			if(!jsonObject.isNull("weight"))
			momentJsonObj.setWeight(jsonObject.getString("weight"));
			if(!jsonObject.isNull("bmi"))
			momentJsonObj.setBmi(jsonObject.getString("bmi"));
			if(!jsonObject.isNull("height_rank"))
			momentJsonObj.setHeight_rank(jsonObject.getString("height_rank"));
			if(!jsonObject.isNull("weight_rank"))
			momentJsonObj.setWeight_rank(jsonObject.getString("weight_rank"));
			if(!jsonObject.isNull("vaccine"))
			momentJsonObj.setVaccine(jsonObject.getString("vaccine"));
			if(!jsonObject.isNull("adverse_reaction"))
			momentJsonObj.setAdverse_reaction(jsonObject.getString("adverse_reaction"));
			// The setter receives "" when text is absent or JSON null, rather than being skipped
			// as the other optional fields are.
			if(!jsonObject.isNull("text"))
				momentJsonObj.setText(jsonObject.getString("text"));
			else
				momentJsonObj.setText("");		
			momentJsonObj.setPrivacy(jsonObject.getInt("privacy"));
			// The coordinates are read as double and narrowed to float, which keeps about seven
			// significant digits; for example, 31.2304167 may come back as about 31.230417.
			momentJsonObj.setPlace_lat((float)jsonObject.getDouble("place_lat"));
			momentJsonObj.setPlace_lon((float)jsonObject.getDouble("place_lon"));
			momentJsonObj.setComments_count(jsonObject.getInt("comments_count"));
			momentJsonObj.setCares_count(jsonObject.getInt("cares_count"));
			return momentJsonObj;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	public static MomentJsonObj getNewMoment(JSONObject jsonObj) {
		MomentJsonObj momentJsonObj = new MomentJsonObj();
					try {
						// All fields are set in sequence inside one try. A JSONException stops at
						// the first missing required key and returns the object with only the
						// earlier fields set: a missing type, for example, leaves just create_date
						// filled.
						momentJsonObj.setCreate_date(jsonObj.getLong("create_date"));
						momentJsonObj.setType(jsonObj.getInt("type"));
						momentJsonObj.setPrivacy(jsonObj.getInt("privacy"));
						momentJsonObj.setPlace_lat((float)jsonObj.getDouble("place_lat"));
						momentJsonObj.setPlace_lon((float)jsonObj.getDouble("place_lon"));
						momentJsonObj.setComments_count(jsonObj.getInt("comments_count"));
						momentJsonObj.setCares_count(jsonObj.getInt("cares_count"));
						momentJsonObj.setMoment_id(jsonObj.getString("moment_id"));
						// inner_type and the optional cared flag are read here but not by
						// getMomentInfo, while this method sets no user, babies, res_code, res_msg
						// or user_id.
						momentJsonObj.setInner_type(jsonObj.getInt("inner_type"));
						//关注问题
						if(!jsonObj.isNull("cared"))
							momentJsonObj.setCared(jsonObj.getBoolean("cared"));
						// Only JSONException is caught, so a NumberFormatException from a
						// non-numeric picture key leaves this method uncaught.
						if(!jsonObj.isNull("pic_url"))
							momentJsonObj.setPictures(handleJsonPicture(jsonObj.getJSONObject("pic_url")));
						if(!jsonObj.isNull("height")) 
						momentJsonObj.setHeight(jsonObj.getString("height"));
						if(!jsonObj.isNull("weight")) 
						momentJsonObj.setWeight(jsonObj.getString("weight"));
						if(!jsonObj.isNull("bmi")) 
						momentJsonObj.setBmi(jsonObj.getString("bmi"));
						if(!jsonObj.isNull("height_rank"))
						momentJsonObj.setHeight_rank(jsonObj.getString("height_rank"));
						if(!jsonObj.isNull("weight_rank")) 
						momentJsonObj.setWeight_rank(jsonObj.getString("weight_rank"));
						if(!jsonObj.isNull("vaccine")) 
						momentJsonObj.setVaccine(jsonObj.getString("vaccine"));
						if(!jsonObj.isNull("adverse_reaction")) 
						momentJsonObj.setAdverse_reaction(jsonObj.getString("adverse_reaction"));
						if(!jsonObj.isNull("text")) 
							momentJsonObj.setText(jsonObj.getString("text"));
						else
							momentJsonObj.setText("");		
					} catch (JSONException exception) {
						exception.printStackTrace();
					}
		return momentJsonObj;
	}
	public static String getShareTitle(String response) {
		try {
			jsonObject = new JSONObject(response);
			// getString throws on a missing title, so the previously cached title is returned;
			// description and url in the next two methods behave the same way.
			share_title = jsonObject.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return share_title;
	}

	public static String getShareDescription(String response) {
		try {
			jsonObject = new JSONObject(response);
			share_descrp = jsonObject.getString("description");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return share_descrp;
	}

	public static String getShareUrl(String response) {
		try {
			jsonObject = new JSONObject(response);
			share_url = jsonObject.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return share_url;
	}
	
	//从服务器  获取体温数据信息
	public static ArrayList<TempBean> getCreateTempFromServer2(String json, String baby_id, LeyuDB leyuDB) {
		ArrayList<TempBean> createTempList = new ArrayList<TempBean>();
		try {
            // Expects the response keyed by baby id, each entry holding a created array whose
            // items carry e_id, time_created, temperature and an optional image. A response
            // without this baby's key yields an empty list.
            jsonObject = new JSONObject(json);
            if (jsonObject.has(baby_id)) {
            	jsonObject = jsonObject.getJSONObject(baby_id);
            	if (jsonObject.has("created")) {
	            	JSONArray createArray = jsonObject.getJSONArray("created");
	        		for (int i = 0; i < createArray.length(); i++) {
	        			JSONObject obj = createArray.getJSONObject(i);
	        			// The local row with the same e_id is deleted through leyuDB before the
	        			// bean is built. If a later entry fails to parse, the rows for the earlier
	        			// entries are already gone while only a partial list is returned.
	        			leyuDB.deleteTemperatrue(obj.getString("e_id"));
	        			TempBean bean = new TempBean();
	        			bean.setEid(obj.getString("e_id"));
	        			bean.setTime_created(obj.getLong("time_created"));
	        			bean.setTemperature(obj.getInt("temperature"));
	        			if(obj.has("image")) {
	        				bean.setImage(obj.getString("image"));
	        			}
	        			createTempList.add(bean);
					}
            	}
        	}
        	// Sorting uses TempBean's own ordering and runs only when the whole parse succeeds;
        	// after a JSONException the partial list comes back in server order.
        	Collections.sort(createTempList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return createTempList;
	}
	
	// 获取要删除的体温eid   
	public static ArrayList<String> getDeleteTempEidFromServer(String json,  String baby_id1,  String baby_id2,  LeyuDB leyuDB) {
		ArrayList<String> eids = new ArrayList<String>();
		try {
			// Only e_ids already stored locally are returned, so deletions for records the local
			// database does not hold are dropped. Baby ids that are null or equal to the literal
			// "baby_id" are skipped.
			List<String> list = leyuDB.findAllTempEids(); //本地数据库的eid
			jsonObject = new JSONObject(json);
			if (baby_id1 != null && !baby_id1.equals("baby_id") && jsonObject.has(baby_id1)) { 
	        	JSONObject baby1 = jsonObject.getJSONObject(baby_id1);
	        	if (baby1.has("deleted")) {
	        		JSONArray deleteArray1 = baby1.getJSONArray("deleted");
	        		for (int i = 0; i < deleteArray1.length(); i++) {
	    				if (list.contains(deleteArray1.getJSONObject(i).getString("e_id"))) {
	    					eids.add(deleteArray1.getJSONObject(i).getString("e_id"));
	    				}
	        		}
	        	}
			}
			if (baby_id2 != null && !baby_id2.equals("baby_id") && jsonObject.has(baby_id2)) {
				JSONObject baby2 = jsonObject.getJSONObject(baby_id2);
	        	if (baby2.has("deleted")) {
	        		JSONArray deleteArray2 = baby2.getJSONArray("deleted");
		        	for (int i = 0; i < deleteArray2.length(); i++) {
						if (list.contains(deleteArray2.getJSONObject(i).getString("e_id"))) {
							// An e_id listed under both babies is added twice, because eids is a
							// list with no duplicate check.
							eids.add(deleteArray2.getJSONObject(i).getString("e_id"));
						}
					}
	        	}
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eids;
	}
	
	// 获取要删除的体温eid   
		public static ArrayList<String> getDeleteTempEidFromServer2(String json,  String baby_id1,  String baby_id2,  LeyuDB leyuDB) {
			ArrayList<String> eids = new ArrayList<String>();
			try {
				jsonObject = new JSONObject(json);
				// Unlike getDeleteTempEidFromServer, every e_id in the deleted arrays is returned
				// without checking it against the local database.
				if (baby_id1 != null && !baby_id1.equals("baby_id") && jsonObject.has(baby_id1)) { 
		        	JSONObject baby1 = jsonObject.getJSONObject(baby_id1);
		        	if (baby1.has("deleted")) {
		        		JSONArray deleteArray1 = baby1.getJSONArray("deleted");
		        		for (int i = 0; i < deleteArray1.length(); i++) {
		        			eids.add(deleteArray1.getJSONObject(i).getString("e_id"));
		        		}
		        	}
				}
				if (baby_id2 != null && !baby_id2.equals("baby_id") && jsonObject.has(baby_id2)) {
					JSONObject baby2 = jsonObject.getJSONObject(baby_id2);
		        	if (baby2.has("deleted")) {
		        		JSONArray deleteArray2 = baby2.getJSONArray("deleted");
			        	for (int i = 0; i < deleteArray2.length(); i++) {
							eids.add(deleteArray2.getJSONObject(i).getString("e_id"));
						}
		        	}
		        }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return eids;
		}
	
	public static JSONObject objectToJsonObject(String baby_id1, List<BabyTempInfo> deleteInfo1, List<BabyTempInfo> createInfo1,
			String baby_id2, List<BabyTempInfo> deleteInfo2, List<BabyTempInfo> createInfo2) {
		JSONObject baby1 = null;
		JSONObject baby2 = null;
		JSONObject babyJsonObject = new JSONObject();
		JSONObject create, createJsonObject, deleteJsonObject;
		JSONArray deleteJsonArray = new JSONArray();
		try {
			// Builds {baby_id1: {"deleted": [{"event_id": eid}, ...], "created": {"1": {...}, "2":
			// {...}}}}, with created entries keyed by their 1-based position; the third record,
			// for example, goes under "3".
			for (int i = 0; i < deleteInfo1.size(); i++) {
				deleteJsonObject = new JSONObject();
				deleteJsonObject.put("event_id", deleteInfo1.get(i).getEid());
				deleteJsonArray.put(deleteJsonObject);
			}
			
			create = new JSONObject();
			for (int i = 0; i < createInfo1.size(); i++) {
				createJsonObject = new JSONObject();
				createJsonObject.put("time_created", createInfo1.get(i).getTime_created());
				createJsonObject.put("tz", createInfo1.get(i).getTz());
				createJsonObject.put("temperature", createInfo1.get(i).getTemperature());
				if(createInfo1.get(i).getImage() != null && !createInfo1.get(i).getImage().equals("")) {
					// image holds the string BitmapUtil.GetImageStr returns for the stored image
					// value, and is added only when that value is non-null and non-empty.
					createJsonObject.put("image", BitmapUtil.GetImageStr(createInfo1.get(i).getImage()));
				} 
				create.put(String.valueOf(i+1), createJsonObject);
				createJsonObject = null;
			}
			
			// baby1 is created only after both lists are processed. Any exception before this
			// point, such as a null deleteInfo1 or createInfo1, leaves it null with nothing
			// logged.
			baby1 = new JSONObject();
			baby1.put("deleted", deleteJsonArray);
			baby1.put("created", create);
		} catch (Exception e) {
		}
		
		if (baby_id2 != null && !baby_id2.equals("baby_id")) {
			try {
				// 第二个宝宝使用独立的删除列表
				deleteJsonArray = new JSONArray();
				for (int i = 0; i < deleteInfo2.size(); i++) {
					deleteJsonObject = new JSONObject();
					deleteJsonObject.put("event_id", deleteInfo2.get(i).getEid());
					deleteJsonArray.put(deleteJsonObject);
				}
				create = new JSONObject();
				for (int i = 0; i < createInfo2.size(); i++) {
					createJsonObject = new JSONObject();
					createJsonObject.put("time_created", createInfo2.get(i).getTime_created());
					createJsonObject.put("tz", createInfo2.get(i).getTz());
					createJsonObject.put("temperature", createInfo2.get(i).getTemperature());
					if(createInfo2.get(i).getImage() != null && !createInfo2.get(i).getImage().equals("")) {
						createJsonObject.put("image", BitmapUtil.GetImageStr(createInfo2.get(i).getImage()));
					} 
					create.put(String.valueOf(i+1), createJsonObject);
					createJsonObject = null;
				}
				baby2 = new JSONObject();
				baby2.put("deleted", deleteJsonArray);
				baby2.put("created", create);
			} catch (Exception e) {
			} 
		}
		
		try {
			// put with a null value stores no entry for that id. Because both puts share one try,
			// a failure while putting baby_id1 also skips baby_id2.
			babyJsonObject.put(baby_id1, baby1);
			if (baby_id2 != null && !baby_id2.equals("baby_id")) {
				babyJsonObject.put(baby_id2, baby2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		LogUtil.e("解析的温度数据对象===1204====", babyJsonObject.toString());
		return babyJsonObject;
	}
	
	public static JSONObject objectToJsonObject(String baby_id, List<BabyTempInfo> deleteInfo, List<BabyTempInfo> createInfo) {
		JSONObject baby = null;
		JSONObject babyJsonObject = new JSONObject();
		JSONObject create, createJsonObject;
		JSONArray deleteJsonArray = new JSONArray();
		try {
			if (deleteInfo != null && deleteInfo.size() > 0) {
				for (int i = 0; i < deleteInfo.size(); i++) {
					// Here deleted holds bare eid strings, not {"event_id": ...} objects as in the
					// six-argument overload, and either list may be null.
					deleteJsonArray.put(deleteInfo.get(i).getEid());
				}
			}
			create = new JSONObject();
			if (createInfo !=null && createInfo.size() > 0) {
				for (int i = 0; i < createInfo.size(); i++) {
					createJsonObject = new JSONObject();
					createJsonObject.put("time_created", createInfo.get(i).getTime_created());
					createJsonObject.put("tz", createInfo.get(i).getTz());
					createJsonObject.put("temperature", createInfo.get(i).getTemperature());
					if(createInfo.get(i).getImage() != null && !createInfo.get(i).getImage().equals("")) {
						createJsonObject.put("image", BitmapUtil.GetImageStr(createInfo.get(i).getImage()));
					} 
					create.put(String.valueOf(i+1), createJsonObject);
					createJsonObject = null;
				}
			}
			baby = new JSONObject();
			// Empty sections are left out, so with nothing to delete or create the baby's entry is
			// an empty object {}.
			if (deleteJsonArray.length() > 0) {
				baby.put("deleted", deleteJsonArray);
			}
			if (create.length() > 0) {
				baby.put("created", create);
			}
		} catch (Exception e) {
		}
		
		try {
			babyJsonObject.put(baby_id, baby);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		LogUtil.e("解析的温度数据对象===1204====", babyJsonObject.toString());
		return babyJsonObject;
	}
	
	public static JSONObject createObjectToJsonObject(String baby_id, List<BabyTempInfo> createInfo) {
		JSONObject baby = null;
		JSONObject babyJsonObject = new JSONObject();
		JSONObject create, createJsonObject;
		try {
			create = new JSONObject();
			// A null createInfo throws here, is swallowed by the empty catch and leaves baby null,
			// so the result has no entry for baby_id. An empty list still yields {"created": {}}.
			for (int i = 0; i < createInfo.size(); i++) {
				createJsonObject = new JSONObject();
				createJsonObject.put("time_created", createInfo.get(i).getTime_created());
				createJsonObject.put("tz", createInfo.get(i).getTz());
				createJsonObject.put("temperature", createInfo.get(i).getTemperature());
				if(createInfo.get(i).getImage() != null && !createInfo.get(i).getImage().equals("")) {
					createJsonObject.put("image", BitmapUtil.GetImageStr(createInfo.get(i).getImage()));
				} 
				create.put(String.valueOf(i+1), createJsonObject);
				createJsonObject = null;
			}
			baby = new JSONObject();
			baby.put("created", create);
		} catch (Exception e) {
		}
		try {
			babyJsonObject.put(baby_id, baby);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.e("解析的温度数据对象===1204====", babyJsonObject.toString());
		return babyJsonObject;
	}

	public byte[] jsonToByte(JSONObject jsonObject) {
		String str = jsonObject.toString();
		// Encodes with the platform default charset; unlike every other member, this is an
		// instance method and needs a JsonUtil object.
		return str.getBytes();
	}
	
	public static int getTempFileNo(String json) {
		int dataNo = -1;
		try {
			jsonObject = new JSONObject(json);
			// -1 is returned when dataNo is missing or not an integer, or when the text does not
			// parse.
			dataNo = jsonObject.getInt("dataNo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataNo;
	}
	
	public static String getCreateTempEidString(String json, String baby_id) {
		String eidString = null;
		try {
			jsonObject = new JSONObject(json);
			if (jsonObject.has("created")) {
				// Walks into created and then the baby_id object, reusing the shared field at each
				// level. A missing baby_id throws after has("created") has passed, and null is
				// returned, the same as when created is absent.
				jsonObject = jsonObject.getJSONObject("created");
                jsonObject = jsonObject.getJSONObject(baby_id);
                eidString = jsonObject.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eidString;
	}
	
	public static String getCreateTempEid(String json, int i) {
		String eid = null;
		try {
			jsonObject = new JSONObject(json);
			// Looks up the key that is the decimal form of i, so i = 2 reads "2". It can take the
			// text returned by getCreateTempEidString, and returns null when that key is absent or
			// the text does not parse.
			eid = jsonObject.getString(String.valueOf(i));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eid;
	}

}
