/*
 * Builds form-parameter maps for social-feed, temperature, messaging and account endpoints,
 * submits them through the RequestUtil singleton, and hands each outcome to a listener the caller
 * supplies. The showInSuccess*Item methods insert a pending ShowListItem_object into a
 * DataView_listView and into a caller-owned map of per-baby lists. The publish*TypeBaby methods
 * send the matching data in a separate call. Pending items are found again by their millisecond
 * timestamp through updateItem and deleteItem. Temperature sync methods combine
 * SharedPreferencesUtil, LeyuDB and JsonUtil, and several requests are deferred through an Android
 * Handler.
 */
package com.norribex.babyfish.base.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.welnora.babyfish.gsonutil.AllInfoBean;
import com.welnora.babyfish.gsonutil.CareAndCommentBean;
import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.MomentBaseBean;
import com.welnora.babyfish.gsonutil.PicInfoBean;
import com.norribex.babyfish.database.beanTest.Baby;
import com.norribex.babyfish.database.beanTest.BabyTempInfo;
import com.norribex.babyfish.database.manager.LeyuDB;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.DataView_listView;
import com.norribex.babyfish.dataview.PullToRefreshLayout;
import com.norribex.babyfish.dataview.ShowListItem_object;
import com.norribex.babyfish.main.draw.DrawItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class PublishMessageUtil {
	/**
	 * Log tag used by getTempFromEventMap; the other log calls in this class pass literal tags.
	 */
	private static final String tag = PublishMessageUtil.class.getSimpleName();

	/**
	 * Callback shared by most request methods here. A reported failure arrives as null, with two
	 * exceptions: collectMoment passes an empty string, and reportMoment signals success with a
	 * fixed marker string instead of the response body. selectEarlyBabyMoment and
	 * selectModifyBabyMoment report failure to a refresh view and never call this listener in that
	 * case.
	 */
	public interface OnNetWorkListener {
		public void handleResult(String result);
	}

	/**
	 * Milliseconds added to the current time when a pending item is stamped, so a placeholder
	 * created at 1,000,000 ms gets 1,005,000. deleteItem and updateItem match entries by exact
	 * timestamp equality, so callers must keep the stamped value rather than recompute it.
	 */
	private static int delayTime = 5000;

	/**
	 * Single static slot set through setHeigtRankListener, so each registration replaces the
	 * previous listener for the whole process.
	 */
	public static HeighRankListener hRankListener;

	/**
	 * Appends item to the list stored under babyid, creating an empty ArrayList when the key is
	 * absent. No timestamp check is made, so saving the same item twice leaves two entries;
	 * updateItem is the replacing variant.
	 */
	public static void saveItem(Map<String, List<ShowListItem_object>> map, ShowListItem_object item, String babyid) {

		List<ShowListItem_object> list = map.get(babyid);
		if (list == null) {
			list = new ArrayList<ShowListItem_object>();
		}
		list.add(item);

		// This put is what registers a newly created list; for an existing list it stores the same
		// reference again and changes nothing.
		map.put(babyid, list);
	}

	/**
	 * Removes the first entry in the babyid list whose timestamp equals the given one. An unknown
	 * babyid or an unmatched timestamp leaves the map unchanged.
	 */
	public static void deleteItem(long timestamp, Map<String, List<ShowListItem_object>> map, String babyid) {
		List<ShowListItem_object> list = map.get(babyid);
		if (list != null) {
			for (ShowListItem_object item : list) {
				if (item.getTimeStamp() == timestamp) {
					list.remove(item);
					// The loop must stop right after the remove, because continuing a for-each
					// over an ArrayList that was just modified throws
					// ConcurrentModificationException on the next step.
					break;
				}
			}
		}
	}
	/**
	 * Replaces the cached entry that has item's timestamp, or just appends item when none matches.
	 * The replacement goes to the end of the list, so its position changes: replacing the first of
	 * three entries makes it the third.
	 */
	public static void updateItem(Map<String, List<ShowListItem_object>> map, ShowListItem_object item, String baby_id) {
		List<ShowListItem_object> list2 = map.get(baby_id);
		if (list2 == null) {
			list2 = new ArrayList<ShowListItem_object>();
		}
		for (ShowListItem_object object : list2) {
			if (object.getTimeStamp()==item.getTimeStamp()) {
				list2.remove(object);
				// As in deleteItem, the loop stops after the removal to avoid
				// ConcurrentModificationException.
				break;
			}
		}
		list2.add(item);
		// Needed only when the list was created above because the key was missing.
		map.put(baby_id, list2);
	}
	// 普通心情保存与发布
	private static Map<String, String> getParmMap(String txt, String user_id, String baby_id, int privacy) {
		// Parameters for a text moment, type 0. The text is put unconditionally, so a null txt is
		// stored as a null value, unlike the picture, vaccine, height, temperature and illness
		// builders, which skip empty text.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("baby_id", baby_id);
		map.put("type", Integer.toString(0));
		map.put("privacy", Integer.toString(privacy));
		map.put("text", txt);

		return map;

	}

	/**
	 * Shows a text moment before its upload finishes. The item is marked as uploading, receives
	 * inSuccessNum through setUpLoadingSucess, and starts with zero praise and message counts. It
	 * is then cached under baby_id and added to the list view.
	 */
	public static void showInSuccessTextItem(String text, int privacy,  int inSuccessNum, final DataView_listView datalistView,
			Map<String, List<ShowListItem_object>> map, String baby_id) {

		ShowListItem_object textItem = new ShowListItem_object();

		textItem.setContent(text);
		// getShowTime expects seconds, so the milliseconds are divided by 1000 first and the
		// sub-second part is dropped: 5,123,456 ms becomes 5,123 s.
		textItem.setTime(getShowTime(System.currentTimeMillis() / 1000));
		// The identity timestamp stays in milliseconds and is pushed ahead by delayTime, so it is
		// 5 s later than the displayed time. deleteItem and updateItem later match on this value.
		textItem.setTimeStamp(System.currentTimeMillis() + delayTime);
		textItem.setPraiseCount(0);
		textItem.setMeeageCount(0);
		textItem.setType(0);
		textItem.setPrivacy(privacy);
		textItem.setUpLoadingSucess(inSuccessNum);
		textItem.setUpLoading(true);

		saveItem(map, textItem, baby_id);

		datalistView.AddData(textItem);
		// Moves the list selection to position 0 after the insert.
		datalistView.setSelection(0);
	}

	/**
	 * Formats a time given in seconds since the epoch as year-month-day hour:minute:second, using
	 * the default time zone and locale. An input of 0 yields the epoch instant shown in that zone.
	 * A new SimpleDateFormat is built per call, which keeps calls independent, since that class is
	 * not thread-safe.
	 */
	public static String getShowTime(long millis) {

		// The conversion back to milliseconds is done in long arithmetic, so realistic second
		// values do not overflow.
		Date date = new Date(millis * 1000);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String t = formatter.format(date);

		return t;

	}

	/**
	 * Sends the text moment built by getParmMap. The listener receives the response body on
	 * success, and null on an unsuccessful response or a transport error; a null listener is
	 * tolerated on every path.
	 */
	public static void publishTextTypeBaby(String contentString, Context mContext, int privacy, String user_id,
			String baby_id, final OnNetWorkListener mListener) {

		// No files are attached here; publishBitmapTypeBaby passes its image paths in this same
		// argument position.
		RequestUtil.getRequestUtil().addUserRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/moment_words_publish", getParmMap(contentString, user_id, baby_id, privacy), null, null, new RequestUtil.MyResponseListenr() {

			@Override
			public void responseData(String response, boolean success) {
				if (success) {
					if (mListener != null) {
						mListener.handleResult(response);
					}
				} else {
					if (mListener != null) {
						mListener.handleResult(null);
					}
				}
			}
		}, new RequestUtil.MyErrorResponseListener() {

			@Override
			public void errorResponse(String tag) {
				if (mListener != null) {
					mListener.handleResult(null);
				}

			}
		});

	}

	// 图片心情保存与发布
	private static Map<String, String> getParmPictureMap(String txt, int privacy, String user_id, String baby_id) {
		// Picture moment parameters, type 1. Text is added only when it is non-null and non-empty,
		// so a photo-only post carries just the ids, type and privacy.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("baby_id", baby_id);
		map.put("type", Integer.toString(1));
		map.put("privacy", Integer.toString(privacy));
		if (txt != null && !txt.isEmpty()) {
			map.put("text", txt);
		}
		return map;
	}

	/**
	 * Pending-item builder for picture moments. souce must not be null because it is iterated
	 * directly; an empty list yields an item with no images.
	 */
	public static void showInSuccessPictureItem(ArrayList<String> souce, String str, DataView_listView datalistView,
			Map<String, List<ShowListItem_object>> map, String baby_id, int privacy, int upLoadingSucessNum)

	{
		ShowListItem_object pictureItem = new ShowListItem_object();
		pictureItem.setPraiseCount(0);
		pictureItem.setMeeageCount(0);
		if (str != null && !str.isEmpty()) {
			pictureItem.setContent(str);
		}

		for (String url : souce) {
			// Each local path serves as both image sources, and both are typed SDFile.
			pictureItem.addImageList(DataView_enum.ImageType.SDFile, url, DataView_enum.ImageType.SDFile, url);
		}

		pictureItem.setType(1);
		pictureItem.setPrivacy(privacy);
		pictureItem.setUpLoadingSucess(upLoadingSucessNum);
		pictureItem.setTime(getShowTime((System.currentTimeMillis() / 1000)));
		pictureItem.setTimeStamp((System.currentTimeMillis() + delayTime));
		pictureItem.setUpLoading(true);

		saveItem(map, pictureItem, baby_id);
		// 添加数据
		datalistView.AddData(pictureItem);
		datalistView.setSelection(0);
	}

	/**
	 * Uploads the picture moment, passing the path list as the file argument of addUserRequest.
	 * Results are handled as in publishTextTypeBaby.
	 */
	public static void publishBitmapTypeBaby(String content, ArrayList<String> path, int privacy, Context mContext,
			String user_id, String baby_id, final OnNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addUserRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/moment_pictures_publish", getParmPictureMap(content, privacy, user_id, baby_id), path, null, new RequestUtil.MyResponseListenr() {

			@Override
			public void responseData(String response, boolean success) {
				if (success) {
					if (mListener != null) {
						mListener.handleResult(response);
					}
				} else {
					if (mListener != null) {
						mListener.handleResult(null);
					}
				}

			}
		}, new RequestUtil.MyErrorResponseListener() {

			@Override
			public void errorResponse(String tag) {
				if (mListener != null) {
					mListener.handleResult(null);
				}

			}
		});
	}

	// 疫苗心情保存与发布
	private static Map<String, String> getParamVaccineMap(String[] result, String user_id, String baby_id, int privacy) {
		// Vaccine moment parameters, type 3. result needs at least three entries: index 0 is the
		// vaccine, 1 the adverse reaction, 2 the optional text. result[2] must be non-null here
		// because isEmpty is called on it directly.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("baby_id", baby_id);
		map.put("type", Integer.toString(3));
		map.put("privacy", Integer.toString(privacy));
		map.put("vaccine", result[0]);
		map.put("adverse_reaction", result[1]);
		if (!result[2].isEmpty()) {
			map.put("text", result[2]);
		}
		return map;
	}

	/**
	 * Pending-item builder for vaccine moments, reading the same three-slot array as
	 * getParamVaccineMap; here result[2] may be null. The adverse-reaction value is stored through
	 * setReject.
	 */
	public static void showInSuccessVaccineItem(String[] result, int privacy, int inSuccessNum, Context mContext,
			DataView_listView datalistView, Map<String, List<ShowListItem_object>> map, String baby_id) {
		ShowListItem_object vaccineItem = new ShowListItem_object();

		if (result[2] != null && !result[2].isEmpty()) {
			vaccineItem.setContent(result[2]);
		}

		vaccineItem.setVaccine(result[0]);

		vaccineItem.setReject(result[1]);
		vaccineItem.setTime(getShowTime(System.currentTimeMillis() / 1000));
		vaccineItem.setTimeStamp(System.currentTimeMillis() + delayTime);
		vaccineItem.setPraiseCount(0);
		vaccineItem.setMeeageCount(0);
		vaccineItem.setType(3);
		vaccineItem.setPrivacy(privacy);
		vaccineItem.setUpLoading(true);
		vaccineItem.setUpLoadingSucess(inSuccessNum);
		saveItem(map, vaccineItem, baby_id);

		// 添加数据
		datalistView.AddData(vaccineItem);
		datalistView.setSelection(0);
	}

	/**
	 * Sends the vaccine map; the callbacks forward the body or null, as in the other publish
	 * methods.
	 */
	public static void publishVaccineTypeBaby(String[] result, Context mContext, int privacy, String user_id,
			String baby_id, final OnNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addUserRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/moment_vaccine_publish",
				getParamVaccineMap(result, user_id, baby_id, privacy), null, null, new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mListener != null) {
								mListener.handleResult(response);
							}
						} else {
							if (mListener != null) {
								mListener.handleResult(null);
							}
						}

					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (mListener != null) {
							mListener.handleResult(null);
						}

					}
				});
	}

	/**
	 * Replaces whatever listener hRankListener held before.
	 */
	public static void setHeigtRankListener(HeighRankListener listener) {
		hRankListener = listener;
	}

	// 用户体重排名
	private static Map<String, String> getParamRankMap(String[] result, String user_id, String baby_id) {
		// Rank query parameters. Height and weight come from result[0] and result[1]. Birth date
		// and gender are copied from the first local Baby row matching user_id and baby_id, found
		// with a LitePal query. When no row exists they are omitted, and the request carries only
		// height and weight.
		Map<String, String> map = new HashMap<String, String>();
		map.put("height", result[0]);
		map.put("weight", result[1]);
		List<Baby> list = DataSupport.where("user_id=? and baby_id=?", user_id, baby_id).find(Baby.class);
		if (list.size() != 0) {
			map.put("birth", list.get(0).getBirthday());
			map.put("gender", String.valueOf(list.get(0).getGender()));
		}

		return map;
	}

	public static void selectHeightRank(final String[] result, final Context mContext, final String user_id, final String baby_id,
			final OnNetWorkListener mListener) {
		// Unlike the other senders, this one works on a new background thread, so the database
		// lookup in getParamRankMap does not block the caller's thread.
		new Thread() {
			public void run() {
				RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/bmi_rank", getParamRankMap(result, user_id, baby_id), null, null,
						new RequestUtil.MyResponseListenr() {

							@Override
							public void responseData(String response, boolean success) {
								if (success) {
									if (mListener != null) {
										mListener.handleResult(response);
									}
								} else {
									if (mListener != null) {
										mListener.handleResult(null);
									}
								}

							}
						}, new RequestUtil.MyErrorResponseListener() {

							@Override
							public void errorResponse(String tag) {
								if (mListener != null) {
									mListener.handleResult(null);
								}

							}
						});
			}
			

		}.start();
	}

	// 身高体重心情保存与发布
	private static Map<String, String> getParamHeighMap(String[] result, int privacy, String user_id, String baby_id) {
		// Height/weight moment parameters, type 2. result[0] is the height, result[1] the weight,
		// and result[2] optional text that must still be non-null. The finished map is logged.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("baby_id", baby_id);
		map.put("type", Integer.toString(2));
		map.put("privacy", Integer.toString(privacy));
		if (!result[2].isEmpty()) {
			map.put("text", result[2]);
		}
		map.put("height", result[0]);
		map.put("weight", result[1]);
		LogUtil.e("MAP值", map.toString());

		return map;
	}

	/**
	 * Pending item for a height/weight moment. The BMI and both rank fields start as empty strings
	 * rather than null.
	 */
	public static void showInSuccessHeighItem(String content, String height, String weight, int privacy,
			int inSuccessNum, Context mContext, DataView_listView datalistView, Map<String, List<ShowListItem_object>> map,
			String baby_id) {
		ShowListItem_object heightItem = new ShowListItem_object();
		if (content != null && !content.isEmpty()) {
			heightItem.setContent(content);
		}

		heightItem.setTime(getShowTime(System.currentTimeMillis() / 1000));
		heightItem.setTimeStamp(System.currentTimeMillis() + delayTime);
		heightItem.setPraiseCount(0);
		heightItem.setMeeageCount(0);
		heightItem.setHeight(height);
		heightItem.setWeight(weight);
		heightItem.setBmi("");
		heightItem.setWeightRank("");
		heightItem.setHeighRank("");
		heightItem.setType(2);
		heightItem.setPrivacy(privacy);
		heightItem.setUpLoading(true);
		heightItem.setUpLoadingSucess(inSuccessNum);

		saveItem(map, heightItem, baby_id);

		// 添加数据
		datalistView.AddData(heightItem);
		datalistView.setSelection(0);
	}

	/**
	 * Sends the height/weight map built by getParamHeighMap; body or null goes to the listener.
	 */
	public static void publishHeighTypeBaby(String[] result, Context mContext, int privacy, String user_id,
			String baby_id, final OnNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addUserRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/moment_bmi_publish",
				getParamHeighMap(result, privacy, user_id, baby_id), null, null, new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mListener != null) {
								mListener.handleResult(response);
							}
						} else {
							if (mListener != null) {
								mListener.handleResult(null);
							}
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (mListener != null) {
							mListener.handleResult(null);
						}

					}
				});
	}

	// 体温心情保存与发布
	public static void showInSuccessTempItem(String content, String start, String end, int privacy, int inSuccessNum,
			String path, DataView_listView datalistView, Map<String, List<ShowListItem_object>> map, String baby_id) {
		// Pending item for a temperature moment, type 4. start and end must be decimal integer
		// strings: Long.valueOf parses "1700" but throws NumberFormatException for "17.0" or null.
		// path is one local image used for both sources.
		ShowListItem_object temptItem = new ShowListItem_object();
		if (content != null && !content.isEmpty()) {
			temptItem.setContent(content);
		}

		temptItem.setStart_timestamp(Long.valueOf(start));
		temptItem.setEnd_timestamp(Long.valueOf(end));
		temptItem.setTime(getShowTime(System.currentTimeMillis() / 1000));
		temptItem.setTimeStamp(System.currentTimeMillis() + delayTime);

		temptItem.setPraiseCount(0);
		temptItem.setMeeageCount(0);
		temptItem.setPrivacy(privacy);
		temptItem.setType(4);

		temptItem.addImageList(DataView_enum.ImageType.SDFile, path, DataView_enum.ImageType.SDFile, path);
		temptItem.setUpLoading(true);
		temptItem.setUpLoadingSucess(inSuccessNum);
		saveItem(map, temptItem, baby_id);

		// 添加数据
		datalistView.AddData(temptItem);
		datalistView.setSelection(0);
	}

	/**
	 * Temperature moment parameters, read from the Bundle keys startStamp, endStamp and content.
	 * The stamps are forwarded as given, content is sent as text only when non-empty, and tz
	 * carries the default time zone ID.
	 */
	protected static Map<String, String> getParamTempMap(Bundle b, int privacy, String user_id, String baby_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("baby_id", baby_id);
		map.put("type", Integer.toString(4));
		map.put("privacy", Integer.toString(privacy));
		map.put("start_timestamp", b.getString("startStamp"));
		map.put("end_timestamp", b.getString("endStamp"));
		map.put("tz", TimeZone.getDefault().getID());
		if (b.getString("content") != null && !b.getString("content").isEmpty()) {
			map.put("text", b.getString("content"));
		}

		LogUtil.e("MAP值", map.toString());
		return map;
	}

	/**
	 * Sends the temperature map; body or null goes to the listener.
	 */
	public static void publishTempTypeBaby(Bundle b, Context mContext, int privacy, String user_id, String baby_id,
			final OnNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addUserRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/moment_temperature_publish",
				getParamTempMap(b, privacy, user_id, baby_id), null, null, new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mListener != null) {
								mListener.handleResult(response);
							}
						} else {
							if (mListener != null) {
								mListener.handleResult(null);
							}
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (mListener != null) {
							mListener.handleResult(null);
						}

					}
				});

	}

	// 疾病心情保存与发布
	public static void showInSuccessSickItem(Bundle b, int inSuccessSum, int privacy, String baby_Id, Context mContext,
			DataView_listView datalistView, Map<String, List<ShowListItem_object>> map) {
		// Pending item for an illness moment, type 5, built from a Bundle. needle, influsion,
		// startStamp and endStamp must hold numeric strings, because they are parsed without
		// checks. The other keys are optional, except syptom, which is stored as is, even when
		// null. The key spellings must match those that getParamIllnessRecordMap and the caller
		// use.
		ShowListItem_object sickItem = new ShowListItem_object();
		if (b.getString("content") != null && !b.getString("content").isEmpty()) {
			sickItem.setContent(b.getString("content"));
		}

		sickItem.setTime(getShowTime(System.currentTimeMillis() / 1000));
		sickItem.setTimeStamp(System.currentTimeMillis() + delayTime);

		sickItem.setPraiseCount(0);
		sickItem.setMeeageCount(0);
		sickItem.setPrivacy(privacy);
		sickItem.setType(5);

		if (b.getString("pictures") != null && !b.getString("pictures").isEmpty()) {
			// pictures holds one path, used for both image sources.
			sickItem.addImageList(DataView_enum.ImageType.SDFile, b.getString("pictures"), DataView_enum.ImageType.SDFile, b.getString("pictures"));
		}
		if (b.getString("sick") != null && !b.getString("sick").isEmpty()) {
			sickItem.setIllness(b.getString("sick"));
		}
		sickItem.setSymptom(b.getString("syptom"));
		if (b.getString("medicine") != null && !b.getString("medicine").isEmpty()) {
			sickItem.setMedication(b.getString("medicine"));
		}
		// A count of zero leaves the field unset: needle "2" stores 2, while "0" is skipped.
		if (Integer.valueOf(b.getString("needle")) != 0) {
			sickItem.setMuscle_needle(Integer.valueOf(b.getString("needle")));
		}
		if (Integer.valueOf(b.getString("influsion")) != 0) {
			sickItem.setInfusion(Integer.valueOf(b.getString("influsion")));
		}
		if (b.getString("hospital") != null && !b.getString("hospital").isEmpty()) {
			sickItem.setHospital(b.getString("hospital"));
		}
		sickItem.setStart_timestamp(Long.valueOf(b.getString("startStamp")));
		sickItem.setEnd_timestamp(Long.valueOf(b.getString("endStamp")));
		sickItem.setUpLoading(true);
		sickItem.setUpLoadingSucess(inSuccessSum);
		saveItem(map, sickItem, baby_Id);
		// 添加数据
		datalistView.AddData(sickItem);
		datalistView.setSelection(0);
	}

	/**
	 * Illness moment parameters from the same Bundle keys. The two counts are compared as text, so
	 * only the exact string "0" is left out: "00" would be sent, and a missing key adds a null
	 * value. Empty illness, medicine, hospital and content values are omitted.
	 */
	protected static Map<String, String> getParamIllnessRecordMap(Bundle b, String user_id, String baby_id, int privacy) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("baby_id", baby_id);
		map.put("type", Integer.toString(5));
		map.put("privacy", Integer.toString(privacy));
		map.put("start_timestamp", b.getString("startStamp"));
		map.put("end_timestamp", b.getString("endStamp"));
		if (b.getString("content") != null && !b.getString("content").isEmpty()) {
			map.put("text", b.getString("content"));
		}
		if (b.getString("sick") != null && !b.getString("sick").isEmpty()) {
			map.put("illness", b.getString("sick"));
		}
		if (b.getString("medicine") != null && !b.getString("medicine").isEmpty()) {
			map.put("medication", b.getString("medicine"));
		}
		if (!String.valueOf(0).equals(b.getString("needle"))) {
			map.put("muscle_needle", b.getString("needle"));
		}
		if (!String.valueOf(0).equals(b.getString("influsion"))) {
			map.put("infusion", b.getString("influsion"));
		}
		if (b.getString("hospital") != null && !b.getString("hospital").isEmpty()) {
			map.put("hospital", b.getString("hospital"));
		}
		// symptom is always added, even when the Bundle has no value for it.
		map.put("symptom", b.getString("syptom"));
		map.put("tz", TimeZone.getDefault().getID());
		LogUtil.e("MAP值", map.toString());
		return map;
	}

	/**
	 * Sends the illness map through addUserShareRequest, passing the single pictures path from the
	 * Bundle as the attachment argument.
	 */
	public static void publishIllnessRecordTypeBaby(Bundle b, Context mContext, int privacy, String user_id,
			String baby_id, final OnNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addUserShareRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/moment_illness_publish",
				getParamIllnessRecordMap(b, user_id, baby_id, privacy), b.getString("pictures"), null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							LogUtil.e("生病记录返回结果", "结果为：" + response);
							if (mListener != null) {
								mListener.handleResult(response);
							}
						} else {
							if (mListener != null) {
								mListener.handleResult(null);
							}
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (mListener != null) {
							mListener.handleResult(null);
						}

					}
				});

	}

	/**
	 * Parameters shared by selectEarlyBabyMoment and selectModifyBabyMoment; the time is sent as
	 * its decimal string. A four-argument overload with the same name builds delete parameters.
	 */
	private static Map<String, String> getBabyMap(String user_id, String baby_id,long time) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("baby_id", baby_id);
		map.put("create_date", String.valueOf(time));
		return map;
	}

	/**
	 * Loads a baby's earlier moments. Only a success reaches the listener. An unsuccessful
	 * response or an error calls refreshView.loadFinihsed(1, false) instead, so refreshView must
	 * be non-null whenever a request can fail.
	 */
	public static void selectEarlyBabyMoment(long create_date, Context mContext, final PullToRefreshLayout refreshView,String userId, String babyId,
			final OnNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/my_earlier_moments", getBabyMap(userId, babyId ,create_date), null, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mListener != null) {
								mListener.handleResult(response);
							}
						} else {
							refreshView.loadFinihsed(1,false);
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						refreshView.loadFinihsed(1,false);
					}
				});
	}

	/**
	 * Parameters for changing one moment's privacy value.
	 */
	private static Map<String, String> getPirvacyMap(String user_id, String moment_id, int privacy) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("moment_id", moment_id);
		map.put("privacy", String.valueOf(privacy));
		return map;
	}

	/**
	 * Receives the privacy value the server returns.
	 */
	public interface GetPirvacyListener {
		public void result(int result);
	}

	public interface GetCareAndCommentListener {
		public void handle(List<CareAndCommentBean> datas, int praiseCount);
	}

	public interface PublicCommentListener {
		public void handleComment(CareAndCommentBean bean);
	}

	public interface PraiseListenr {
		public void handleResult(CareAndCommentBean object);
	}

	public interface HeighRankListener {
		public void handleResponse(ArrayList<String> result);
	}

	/**
	 * Sets a moment's privacy. The listener is called only when the response is successful, parses
	 * as JSON and contains a privacy key; for example, {"privacy":1} delivers 1. Malformed JSON is
	 * printed and dropped, and no error listener is registered, so a failed request produces no
	 * callback.
	 */
	public static void setPublicOrPrivacy(String moment_id, String user_id, int privacy, Context mContext, final GetPirvacyListener mListener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/set_privacy", getPirvacyMap(user_id, moment_id, privacy), null, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							try {
								JSONObject jObj = new JSONObject(response);
								if (jObj.has("privacy")) {
									if (mListener != null) {
										mListener.result(jObj.getInt("privacy"));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, null);
	}

	/**
	 * inner_type carries the caller's type integer as a decimal string.
	 */
	private static Map<String, String> getCollectMap(String user_id, String moment_Id, int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("moment_id", moment_Id);
		map.put("inner_type", String.valueOf(type));
		return map;
	}

	/**
	 * Sends the collect request. A success forwards the body when a listener is set. The
	 * unsuccessful branch calls the listener without a null check and passes an empty string, so
	 * callers must supply one. No error listener is registered.
	 */
	public static void collectMoment(String moment_id, String user_id, int type, Context mContext,
			final OnNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/collect_moment", getCollectMap(user_id, moment_id, type), null, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mListener != null) {
								mListener.handleResult(response);
							}
						}else {
							mListener.handleResult("");
						}
					}
				}, null);
	}

	/**
	 * Plain user and moment id map; reportMoment reuses it.
	 */
	private static Map<String, String> getDelCollectMap(String user_id, String moment_Id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("moment_id", moment_Id);
		LogUtil.e("map值", map.toString());
		return map;
	}

	public static void delCollectMoment(String moment_id, String user_id, Context mContext,
			final OnNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/delete_favorite", getDelCollectMap(user_id, moment_id), null, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mListener != null) {
								mListener.handleResult(response);
							}
						} else {
							if (mListener != null) {
								mListener.handleResult(null);
							}
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (mListener != null) {
							mListener.handleResult(null);
						}

					}
				});
	}

	/**
	 * Reports a moment with the same parameters as delCollectMoment. A success is signalled with
	 * the fixed string "abc" instead of the body, so the listener can only tell success (non-null)
	 * from failure (null).
	 */
	public static void reportMoment(String moment_id, String user_id, Context mContext,
			final OnNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/tip_moment", getDelCollectMap(user_id, moment_id), null, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mListener != null) {
								mListener.handleResult("abc");
							}
						} else {
							if (mListener != null) {
								mListener.handleResult(null);
							}
						}
					}
				}, null);
	}

	/**
	 * Paging parameters for selectAllCaresAndComment. It overloads getCareMap(String, String,
	 * int), and Java picks this one when the second argument is a long.
	 */
	private static Map<String, String> getCareMap(String moment_id,long create_date,int network_delay) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("moment_id", moment_id);
		map.put("create_date", String.valueOf(create_date));
		map.put("network_delay", String.valueOf(network_delay));
		return map;
	}

	/**
	 * The endpoint is supplied by the caller, so this path serves any URL that accepts moment_id,
	 * create_date and network_delay. The success body is logged before being forwarded.
	 */
	public static void selectAllCaresAndComment(String moment_id, long create_date_,int network_delay_, Context mContext, 
			final OnNetWorkListener readlistener,String url) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, url, getCareMap(moment_id, create_date_,network_delay_), null, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							LogUtil.e("测试错误dadfadfads", "结果字符串为："+response);
							if (readlistener != null) {
								readlistener.handleResult(response);
							}
						} else {
							if (readlistener != null) {
								readlistener.handleResult(null);
							}
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (readlistener != null) {
							readlistener.handleResult(null);
						}
					}
				});

	}

	/**
	 * Loads a baby's modified moments. As in selectEarlyBabyMoment, failures go only to
	 * refreshView.refreshFinished(1), never to the listener.
	 */
	public static void selectModifyBabyMoment(long create_date, Context mContext, String user_id, String baby_id,final PullToRefreshLayout refreshView,
			final OnNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/mybaby_moment_modifies", getBabyMap(user_id, baby_id,create_date), null, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mListener != null) {
								mListener.handleResult(response);
							}
						} else {
							refreshView.refreshFinished(1);
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						refreshView.refreshFinished(1);
					}
				});
	}

	/**
	 * Keys are assigned by position, not by parameter name. The first argument is sent as user_id,
	 * the second as moment_id, the type as inner_type and content as text. publishComment
	 * therefore passes contentString as the moment id and position as inner_type.
	 */
	private static Map<String, String> getCommentMap(String reviews_id, String text, int type, String content) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", reviews_id);
		map.put("moment_id", text);
		map.put("inner_type", String.valueOf(type));
		map.put("text", content);
		return map;
	}

	/**
	 * Publishes a comment using the user id read from SharedPreferencesUtil. A successful response
	 * is parsed into a CareAndCommentBean with GsonUtils, and a parse failure is printed with no
	 * callback. Unsuccessful responses are ignored and no error listener is set, so the caller
	 * hears back only on a parsed success.
	 */
	public static void publishComment(String contentString, int position, String content, Context mContext,
			SharedPreferencesUtil sUtil, final PublicCommentListener mpublicCommentListener) {
		String reviews_id = sUtil.getString("leyu_user_id", "user_id");
		RequestUtil.getRequestUtil().addUserRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/comment_publish",
				getCommentMap(reviews_id, contentString, position, content), null, null, new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							try {
								CareAndCommentBean bean = GsonUtils.gsonToBean(response, CareAndCommentBean.class);
								if (mpublicCommentListener != null) {
									mpublicCommentListener.handleComment(bean);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}
				}, null);
	}

	/**
	 * Care request parameters: pos is sent as moment_id and type as inner_type. This overload is
	 * chosen when the second argument is a String.
	 */
	private static Map<String, String> getCareMap(String userId, String pos, int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("inner_type", String.valueOf(type));
		map.put("moment_id", pos);
		LogUtil.e("点赞MAP","值为："+ map.toString());
		return map;
	}

	/**
	 * Sends a care request 100 ms later through a Handler created on the calling thread, so that
	 * thread needs a Looper. The method returns true at once, before any response. On success, a
	 * ShowListItem_object item is updated in place: praise count plus one, running flag cleared,
	 * clicked flag set. dataListView, which must then be a DataView_listView, is refreshed. For
	 * any other item, the response is parsed into a CareAndCommentBean for praiseListenr.
	 */
	public static boolean sendCareMoment(final Object item, final String moment_id, final int position,
			final Context mContext, final SharedPreferencesUtil sUtil, final LeyuDB db, final Object dataListView,
			Map<String, List<ShowListItem_object>> babySaveMap, final PraiseListenr praiseListenr,final boolean isAllUser) {
		
		// Both ids are read before the post, so the delayed request uses the values current at
		// call time.
		final String userId = sUtil.getString("leyu_user_id", "user_id");
		final String baby_id = sUtil.getString("currentBaby", "baby_id");
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				RequestUtil.getRequestUtil().addUserRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/care", getCareMap(userId, moment_id, position), null, null,
						new RequestUtil.MyResponseListenr() {

							@Override
							public void responseData(String response, boolean success) {
								if (success) {
									if (item != null  && item instanceof ShowListItem_object) {
										ShowListItem_object showObject = (ShowListItem_object) item;
										showObject.setPraiseCount(showObject.getPraiseCount() + 1);
										showObject.setRunPraise(false);
										showObject.setClickPraise(true);
										((DataView_listView)dataListView).notifyDataSetChanged();
										// For a per-baby list, where isAllUser is false, the
										// change is also written to babySaveMap through
										// updateItem, keyed by the item's timestamp. The stored
										// care count is then updated in LeyuDB.
										if (!isAllUser) {
											updateItem(babySaveMap, showObject, baby_id);
											boolean saveSucess = db.updateCareCount(baby_id, userId,showObject.getTimeStamp());
											if (saveSucess) {
											}
										}
									}else {
										if (praiseListenr != null) {
											try {
												CareAndCommentBean bean = GsonUtils.gsonToBean(response, CareAndCommentBean.class);
												praiseListenr.handleResult(bean);
											} catch (Exception e) {
												e.printStackTrace();
											}
							
										}
									}

								} else {
									// Both failure paths report null to praiseListenr, including
									// when item was a list entry.
									if (praiseListenr != null) {
										praiseListenr.handleResult(null);
									}

								}

							}
						}, new RequestUtil.MyErrorResponseListener() {

							@Override
							public void errorResponse(String tag) {
								if (praiseListenr != null) {
									praiseListenr.handleResult(null);
								}

							}
						});
				
			}
		}, 100);
		
		return true;
	}

	/**
	 * Uses the same care endpoint as sendCareMoment, but sends immediately and takes the user id
	 * as an argument instead of reading preferences. It returns true before the response arrives
	 * and forwards the raw body or null.
	 */
	public static boolean sendArticleCareMoment(final String moment_id, final int position, final Context mContext,
			String userId, final OnNetWorkListener mlistener) {
		
		RequestUtil.getRequestUtil().addUserRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/care", getCareMap(userId, moment_id, position), null, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mlistener != null) {
								mlistener.handleResult(response);
							}
						} else {
							if (mlistener != null) {
								mlistener.handleResult(null);
							}

						}

					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (mlistener != null) {
							mlistener.handleResult(null);
						}

					}
				});

		return true;
	}

	/**
	 * create_date and network_delay are sent as decimal strings next to the two user ids and the
	 * baby id.
	 */
	protected static Map<String, String> getUserMomentMap(String login_user_id,String user_id, String baby_id,long create_date,int network_delay) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("login_user_id", login_user_id);
		map.put("user_id", user_id);
		map.put("baby_id", baby_id);
		map.put("create_date", String.valueOf(create_date));
		map.put("network_delay", String.valueOf(network_delay));
		return map;
	}

	/**
	 * Uses the addRequest overload without the two extra null arguments. A success forwards the
	 * body, and any failure yields null.
	 */
	public static void selectUserMomentInfo(Context mContext, String login_user_id, String user_id, String baby_id,long create_date,int network_delay,
			final OnNetWorkListener mlistener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/get_user_moments", getUserMomentMap(login_user_id, user_id, baby_id,create_date,network_delay),
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mlistener != null) {
								mlistener.handleResult(response);
							}

						} else {
							if (mlistener != null) {
								mlistener.handleResult(null);
							}

						}

					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (mlistener != null) {
							mlistener.handleResult(null);
						}
					}
				});

	}
	
	/**
	 * Same shape as getUserMomentMap without baby_id.
	 */
	protected static Map<String, String> getUserArticleInfo(String login_user_id, String user_id,long create_date,int network_delay) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("login_user_id", login_user_id);
		map.put("user_id", user_id);
		map.put("create_date", String.valueOf(create_date));
		map.put("network_delay", String.valueOf(network_delay));
		return map;
	}

	/**
	 * Same pattern as selectUserMomentInfo, aimed at the articles endpoint.
	 */
	public static void selectUserArticleInfo(Context mContext, String login_user_id, String user_id,long create_date,int network_delay,
			final OnNetWorkListener mlistener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/get_user_articles", getUserArticleInfo(login_user_id, user_id,create_date,network_delay),
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mlistener != null) {
								mlistener.handleResult(response);
							}

						} else {
							if (mlistener != null) {
								mlistener.handleResult(null);
							}

						}

					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (mlistener != null) {
							mlistener.handleResult(null);
						}

					}
				});

	}
	
	
	protected static Map<String, String> getUserFavoriteInfo(String user_id,long create_date,int network_delay) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("create_date", String.valueOf(create_date));
		map.put("network_delay", String.valueOf(network_delay));
		return map;
	}

	/**
	 * Defers the favorites request by 200 ms through a Handler bound to the calling thread's
	 * Looper. The result arrives later as the body or null.
	 */
	public static void selectUserFavoriteInfo(final Context mContext,final String user_id,final long create_date,final int network_delay,
			final OnNetWorkListener mlistener) {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/get_user_favorites", getUserFavoriteInfo(user_id,create_date,network_delay),
						new RequestUtil.MyResponseListenr() {

							@Override
							public void responseData(String response, boolean success) {
								if (success) {
									if (mlistener != null) {
										mlistener.handleResult(response);
									}

								} else {
									if (mlistener != null) {
										mlistener.handleResult(null);
									}

								}

							}
						}, new RequestUtil.MyErrorResponseListener() {

							@Override
							public void errorResponse(String tag) {
								if (mlistener != null) {
									mlistener.handleResult(null);
								}

							}
						});
				
			}
		}, 200);
		
		
	}
	/**
	 * create_date is sent as a decimal string.
	 */
	private static Map<String, String> getAllMap(String userId,long creat_date) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("create_date", String.valueOf(creat_date));
		return map;
	}
	/**
	 * Fills item from a parsed moment bean. Common user and moment fields are set first through
	 * MomentUtil, then the type-specific handler runs and a title is built from the author's
	 * nickname and a fixed phrase per type. The type codes match the builders above: 0 text, 1
	 * pictures, 2 height/weight, 3 vaccine, 4 temperature, 5 illness. object must be a PicInfoBean
	 * for type 1 and an AllInfoBean for the other handled types, or the cast throws
	 * ClassCastException. Any other type keeps only the common fields and gets no title.
	 */
	public static void handleInfo(Object object,ShowListItem_object item, Context mcontext){
		MomentUtil.getUserInfo(object, item);
		MomentUtil.getUniversalMoment(object, item);
		MomentBaseBean mBaseBean = (MomentBaseBean)object;
		AllInfoBean allInfoBean = null;
		PicInfoBean pBean = null;
		switch (mBaseBean.getType()) {
		case 0:
			allInfoBean = (AllInfoBean)object;
			MomentUtil.handleTextMoment(object,item);
			item.setTitel(allInfoBean.getUser().getNickname()+"发表了宝宝的文本记录");
			break;
		case 1:
			pBean = (PicInfoBean)object;
			MomentUtil.handlePicMoment(object,item);
			item.setTitel(pBean.getUser().getNickname()+"发表了宝宝的图片记录");
			break;
		case 2:
			allInfoBean = (AllInfoBean)object;
			MomentUtil.handleHeightMoment(object,item);
			item.setTitel(allInfoBean.getUser().getNickname()+"发表了宝宝的身高记录");
			break;
		case 3:
			allInfoBean = (AllInfoBean)object;
			MomentUtil.handleVaccineMoment(object, item);
			item.setTitel(allInfoBean.getUser().getNickname()+"发表了宝宝的疫苗记录");
			break;
		case 4:
			allInfoBean = (AllInfoBean)object;
			// Only the temperature handler needs the Context.
			MomentUtil.handleTemperatureMoment(object,item,mcontext);
			item.setTitel(allInfoBean.getUser().getNickname()+"发表了宝宝的体温记录");
			break;
		case 5:
			allInfoBean = (AllInfoBean)object;
			MomentUtil.handleSickMoment(object, item);
			item.setTitel(allInfoBean.getUser().getNickname()+"发表了宝宝的生病记录");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Loads the all-babies feed for create_date. Both failure paths call the listener without a
	 * null check, so a listener is required.
	 */
	public static void getAllBabyMoment(long create_date, Context mContext, String user_id,final OnNetWorkListener mlistener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/all_earlier_moments", getAllMap(user_id, create_date), null, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mlistener != null) {
								mlistener.handleResult(response);
							}
						} else {
							mlistener.handleResult(null);
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						mlistener.handleResult(null);
					}
				});
	}
	private static Map<String, String> getCircleMap(long create_date,int network_delay) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("create_date", String.valueOf(create_date));
		map.put("network_delay", String.valueOf(network_delay));
		return map;
	}
	/**
	 * Loads circles. A success is null-checked, but an unsuccessful response calls the listener
	 * directly, so a listener is required.
	 */
	public static void getLeyuCircleList(Context mContext,long create_date,int network_delay,
			final OnNetWorkListener mlistener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/square/get_circles", getCircleMap(create_date,network_delay), null, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mlistener != null) {
								mlistener.handleResult(response);
							}
						} else {
							mlistener.handleResult(null);
						}

					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (mlistener != null) {
							mlistener.handleResult(null);
						}

					}
				});
	}
	private static Map<String, String> getCircleContentMap(String user_id,String circle_id, long create_date_,int network_delay_) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("circle_id", circle_id);
		map.put("create_date", String.valueOf(create_date_));
		map.put("network_delay", String.valueOf(network_delay_));
		return map;
	}
	
	/**
	 * Loads one circle's articles; the body or null goes to the listener.
	 */
	public static void selectLeyuCircleContent(Context mContext,String user_id,String circle_id,long create_date_,int network_delay_,
			final OnNetWorkListener mlistener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/square/get_circle_articles", getCircleContentMap(user_id, circle_id,create_date_,network_delay_), null, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mlistener != null) {
								mlistener.handleResult(response);
							}
						} else {
							if (mlistener != null) {
								mlistener.handleResult(null);
							}
						}

					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (mlistener != null) {
							mlistener.handleResult(null);
						}

					}
				});
	}
	/**
	 * Article parameters. Any of the four values may be null and is stored as such.
	 */
	private static Map<String, String> getCardMap(String user_id,String circle_id, String title, String text) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("user_id", user_id);
			map.put("circle_id", circle_id);
			map.put("title", title);
			map.put("text", text);
		} catch (Exception e) {
		}
		return map;

	}
	/**
	 * Publishes an article, passing pics as the attachment argument; the body or null goes to the
	 * listener.
	 */
	public static void publishCard(Context mContext,String user_id,String circle_id,String title,String text,ArrayList<String> pics,
			final OnNetWorkListener mlistener){
		RequestUtil.getRequestUtil().addUserRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/square/article_publish", getCardMap(user_id, circle_id, title, text), pics, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mlistener != null) {
								mlistener.handleResult(response);
							}
						} else {
							if (mlistener != null) {
								mlistener.handleResult(null);
							}
						}

					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (mlistener != null) {
							mlistener.handleResult(null);
						}

					}
				});
	 }
	
	private static  Map<String, String> getProjectMap(long create_date_,int network_delay_) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("create_date", String.valueOf(create_date_));
			map.put("network_delay", String.valueOf(network_delay_));
		} catch (Exception e) {
		}
		return map;
		
	}
	/**
	 * Loads projects for create_date and network_delay; the body or null goes to the listener.
	 */
	public static void selectAllProject(long create_date_,int network_delay_,Context mContext, final OnNetWorkListener mlistener){
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/square/get_projects", getProjectMap(create_date_,network_delay_), null, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mlistener != null) {
								mlistener.handleResult(response);
							}
						} else {
							if (mlistener != null) {
								mlistener.handleResult(null);
							}
						}

					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (mlistener != null) {
							mlistener.handleResult(null);
						}

					}
				});
	}
	private static Map<String, String> getPArticleMap(long create_date_,int network_delay_,String project_id,String user_id) {
		
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("create_date", String.valueOf(create_date_));
			map.put("network_delay", String.valueOf(network_delay_));
			map.put("project_id", project_id);
			map.put("user_id", user_id);
		} catch (Exception e) {
		}
		return map;
	}
	/**
	 * Loads one project's articles; the body or null goes to the listener.
	 */
	public static void selectOneProjectArticles(long create_date_,int network_delay_,String project_id,String user_id,Context mContext, final OnNetWorkListener mlistener){
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/square/get_projects_articles", getPArticleMap(create_date_,network_delay_,project_id,user_id), null, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mlistener != null) {
								mlistener.handleResult(response);
							}
						} else {
							if (mlistener != null) {
								mlistener.handleResult(null);
							}
						}

					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (mlistener != null) {
							mlistener.handleResult(null);
						}

					}
				});
	}
	private static Map<String, String> getBabyRankMap(String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("user_id", user_id);
		} catch (Exception e) {
		}
		return map;
	}
	/**
	 * Requests the baby rank for user_id; the body or null goes to the listener.
	 */
	public static void selectBabyRank(String user_id,Context mContext, final OnNetWorkListener mlistener){
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/square/baby_rank", getBabyRankMap(user_id), null, null,
				new RequestUtil.MyResponseListenr() {

					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mlistener != null) {
								mlistener.handleResult(response);
							}
						} else {
							if (mlistener != null) {
								mlistener.handleResult(null);
							}
						}

					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(String tag) {
						if (mlistener != null) {
							mlistener.handleResult(null);
						}

					}
				});
	}

	/**
	 * Delete parameters. comment_id is added only when non-null and non-empty, so one builder
	 * serves calls with or without it. This overloads getBabyMap(String, String, long) by argument
	 * count.
	 */
	private static Map<String, String> getBabyMap(String user_id, String moment_id,String comment_id,int inner_type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("moment_id", moment_id);
		map.put("inner_type", String.valueOf(inner_type));
		if (comment_id != null && !comment_id.isEmpty()) {
			map.put("comment_id", comment_id);
		}
		LogUtil.e("Map值", map.toString());
		return map;
	}
	/**
	 * Runs the delete 500 ms later through a Handler tied to the calling thread's Looper, against
	 * the URL the caller chooses. The method returns at once; the body or null arrives later.
	 */
	public static void deleteBabyMoment(String user_id, String moment_id,String comment_id,final int innerType, Context mContext,String url,
			final OnNetWorkListener mlistener) {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				RequestUtil.getRequestUtil().addRequest(mContext, 1, url, getBabyMap(user_id, moment_id, comment_id, innerType), null, null, 
						new RequestUtil.MyResponseListenr() {
							
							@Override
							public void responseData(String response, boolean success) {
								if (success) {
									if (mlistener != null) {
										mlistener.handleResult(response);
									}
								} else {
									if (mlistener != null) {
										mlistener.handleResult(null);
									}
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {
							
							@Override
							public void errorResponse(String tag) {
								if (mlistener != null) {
									mlistener.handleResult(null);
								}
								
							}
						});
				
			}
		}, 500);
		
	}
	
	/**
	 * Listener for single temperature uploads. handleResult serves the variant that takes explicit
	 * ids. handle(num, eid) serves the preference-based variant: num is 1 with the returned eid on
	 * success, 0 with an empty string on failure.
	 */
	public interface OnSimpleTempListener{
		public void handleResult(String result);
		public void handle(int num,String eidStr);
	}
	/**
	 * Listener for batch temperature uploads. The variant with an explicit user id reports the
	 * body or null through handleResult. The preference-based variant reports only update(true) or
	 * update(false).
	 */
	public interface OnUpdateTempListener{
		public void handleResult(String result);
		public void update(boolean num);
	}
	
	
	/**
	 * Uploads one reading from a DrawItem through addSimpleTempRequest. The image path goes both
	 * in the file argument and in the parameters, and the outcome is the body or null through
	 * handleResult.
	 */
	public static void publishSimpleTempEvent(Context mContext,String user_id,String baby_id,DrawItem item,
			final OnSimpleTempListener mListener){
		
		RequestUtil.getRequestUtil().addSimpleTempRequest(mContext, 1, "https://api.babycloud.example/mCloud_Business/v1/business_bbb/temp_event_up",item.getImgPath(),getTempEventMap(user_id, baby_id, item.getTime_create(), item.getTemp(), item.getImgPath()),
				new RequestUtil.MyResponseListenr() {
			
			@Override
			public void responseData(String response, boolean success) {
				
				if (success) {
					try {
						if (mListener != null) {
							mListener.handleResult(response);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}else {
					if (mListener != null) {
						mListener.handleResult(null);
					}
					
				}
			}
		}, new RequestUtil.MyErrorResponseListener() {
			@Override
			public void errorResponse(String tag) {
				if (mListener != null) {
					mListener.handleResult(null);
				}
			}
		});
		
	}
	/**
	 * Calls the sync endpoint with timestamp and last-sync values supplied by the caller; the body
	 * or null goes to the listener.
	 */
	public static void publishTempFromServeEvent(Context mContext,String user_id,long timestamp,long lasySyc,final  OndownLoadTempListener mListener){
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Business/v1/business_bbb/simple_syncs", getTempFromEventMap(user_id, timestamp, lasySyc),
				new RequestUtil.MyResponseListenr() {
					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (mListener != null) {
								mListener.handleResult(response);
							}
						}else {
							if (mListener != null) {
								mListener.handleResult(null);
							}
						}
						
					}
				} ,
				new RequestUtil.MyErrorResponseListener() {
					
					@Override
					public void errorResponse(String tag) {
						if (mListener != null) {
							mListener.handleResult(null);
						}
						
					}
				});
		
	}
	/**
	 * Uploads deleted and created readings as a JSON body built by JsonUtil, with user_id and
	 * dataNo as parameters. getBytes() encodes with the platform default charset. The body or null
	 * goes to handleResult, and no local database rows are touched, unlike the preference-based
	 * overload.
	 */
	public static void publishTempToServeEvent(Context mContext,String user_id,String baby_id, List<BabyTempInfo> deleteInfo ,List<BabyTempInfo> createInfo ,int dataNo,final OnUpdateTempListener listener) {
		byte[] binary = JsonUtil.objectToJsonObject(baby_id,deleteInfo, createInfo).toString().getBytes();
		RequestUtil.getRequestUtil().addRequestTempUpdate(mContext,  1, "https://api.babycloud.example/mCloud_Business/v1/business_bbb/temp_upload", getTempToEventMap(user_id, dataNo), binary, 
				new RequestUtil.MyResponseListenr() {
					
					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							if (listener != null) {
								listener.handleResult(response);
							}
						}else {
							if (listener != null) {
								listener.handleResult(null);
							}
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {
					
					@Override
					public void errorResponse(String tag) {
						if (listener != null) {
							listener.handleResult(null);
						}
					}
				});
		
	}
	/**
	 * Preference-based single upload. The ids come from SharedPreferencesUtil, and the matching
	 * local Baby rows are looked up once before sending. The listener is called only when at least
	 * one such row exists, without a null check. A success extracts the eid with
	 * JsonUtil.getBabyTempEid and calls handle(1, eid). A failure calls handle(0, ""), and a
	 * transport error does so only when its tag is non-null.
	 */
	public static void publishSimpleTempEvent(Context mContext,SharedPreferencesUtil spUtil,LeyuDB db,DrawItem item,	final OnSimpleTempListener mListener){
		String userId = spUtil.getString("leyu_user_id", "user_id");
		String baby_id = spUtil.getString("currentBaby", "baby_id");
		final long time_created = item.getTime_create();
		final float temp = item.getTemp();
		final String imagePath = item.getImgPath();
		final List<Baby> mBabys = DataSupport.where("user_id=? and baby_id=?", userId,baby_id).find(Baby.class);
		
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Business/v1/business_bbb/temp_event_up", getTempEventMap(userId, baby_id, time_created, temp, imagePath),
				new RequestUtil.MyResponseListenr() {
					
					@Override
					public void responseData(String response, boolean success) {
						if (success) {
							try {
								
								// Any exception while extracting the eid or inside handle is
								// printed, and the listener then gets no failure call.
								String eidStr = JsonUtil.getBabyTempEid(response);
								if (mBabys != null && mBabys.size() > 0) {
									mListener.handle(1, eidStr);
									
								}
							
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							
						}else {
							if (mBabys != null && mBabys.size() > 0) {
								mListener.handle(0, "");
								
							}
							
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {
					@Override
					public void errorResponse(String tag) {
						// A transport error with a null tag is ignored entirely.
						if (tag != null) {
							if (mBabys != null && mBabys.size() > 0) {
								mListener.handle(0, "");
							}
							
						}
					}
				});
		
	}
	/**
	 * The temperature is sent as ten times its value cast to int, which truncates: 36.5f becomes
	 * 365, and 37.25f gives 372.5, cut down to 372. imagePath is included only when non-empty, and
	 * tz is the default time zone ID.
	 */
	private static Map<String, String> getTempEventMap(String user_id,String baby_id,long time_created,float temperature,String imagePath){
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("user_id", user_id);
			map.put("baby_id", baby_id);
			map.put("time_created", Long.toString(time_created));
			int temp = (int) (temperature*10);
			map.put("temperature", Integer.toString(temp));
			map.put("tz", TimeZone.getDefault().getID());
			if (imagePath != null && !imagePath.equals("")) {
				map.put("imagePath", imagePath);
			}
		} catch (Exception e) {
		}
		return map;
		
	}
	
	/**
	 * Receives the sync response body, or null where the sending method reports failures.
	 */
	public interface OndownLoadTempListener{
		public void handleResult(String result);
	}
	
	/**
	 * Deletes one reading on the server, identified by the DrawItem's eid; the request is posted
	 * to a Handler on the calling thread. On success the local row is removed with
	 * deleteTemperatrue. An unsuccessful response, or an error with a non-null tag, calls
	 * deleteFlagTemperatrue instead. Nothing is reported back to the caller.
	 */
	public static void publishTempDeleteEvent(Context mContext,final SharedPreferencesUtil spUtil,final LeyuDB db,DrawItem item){
		final String userId = spUtil.getString("leyu_user_id", "user_id");
		final String baby_id = spUtil.getString("currentBaby", "baby_id");
		final String eid = item.getEid();
	
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Business/v1/business_bbb/temp_event_deleteone", getTempDeleteEventMap(userId, baby_id, eid),
						new RequestUtil.MyResponseListenr() {
							
							@Override
							public void responseData(String response, boolean success) {
								if (success) {
									// Runs only after the server call succeeded.
									db.deleteTemperatrue(eid);
								}else {
									db.deleteFlagTemperatrue(eid);
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {
					
						@Override
						public void errorResponse(String tag) {
							if (tag != null) {
								db.deleteFlagTemperatrue(eid);
							}
						}
					});
				
			}
		});
		
	}
	private static Map<String, String> getTempDeleteEventMap(String user_id,String baby_id,String eid){
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("user_id", user_id);
			map.put("baby_id", baby_id);
			map.put("e_id", eid);
		} catch (Exception e) {
		}
		return map;

	}
	
	
	/**
	 * Preference-based sync request. The temperature timestamp comes from the preference key
	 * leyu_temp_timestamp, which defaults to 0, and the last-sync time comes from LeyuDB for the
	 * user. Only a successful response reaches the listener. Unsuccessful responses and errors
	 * produce no callback, since no error listener is registered.
	 */
	public static void publishTempFromServeEvent(Context mContext,final SharedPreferencesUtil spUtil,final LeyuDB db,final OndownLoadTempListener mListener){
		final Long timestamp = spUtil.getLong("leyu_temp_timestamp", 0L);
		final String user_id = spUtil.getString("leyu_user_id", "user_id");
		final long lastsync = db.getLastSyncTimeStampe(user_id);
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Business/v1/business_bbb/simple_syncs", getTempFromEventMap(user_id, timestamp, lastsync),
						new RequestUtil.MyResponseListenr() {
							@Override
							public void responseData(String response, boolean success) {
								if (success) {
									if (mListener != null) {
										mListener.handleResult(response);
									}
								}
								
							}
						} ,
						null);	
			}
		});
		
	}
	
	/**
	 * Both stamps are sent as decimal strings under temp_timestamp and time_lastsync and logged
	 * under the class tag.
	 */
	private static Map<String, String> getTempFromEventMap(String user_id,Long timeStamp,long lasySync){
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("user_id", user_id);
			map.put("temp_timestamp", Long.toString(timeStamp));
			map.put("time_lastsync", Long.toString(lasySync));
			LogUtil.e(tag, "timestamp==1599=="+timeStamp+"===lastsync==="+lasySync);
		} catch (Exception e) {
		}
		return map;

	}
	
	/**
	 * 同步到服务器上
	 */
	public static void publishTempToServeEvent(Context mContext,final SharedPreferencesUtil spUtil,final LeyuDB db,String baby_id, List<BabyTempInfo> deleteInfo ,List<BabyTempInfo> createInfo ,int dataNo,final OnUpdateTempListener listener) {
		// Preference-based batch upload that also updates LeyuDB. On success
		// JsonUtil.getCreateTempEidString extracts the eid list for baby_id. Entry i+1 of that
		// list goes to the row whose time_created matches createInfo index i, so createInfo must
		// keep the order it was serialized in. Three created readings take entries 1, 2 and 3.
		// listener must be non-null; it gets update(true) or update(false).
		final String user_id = spUtil.getString("leyu_user_id", "user_id");
		// The JSON body is serialized now, but the success callback reads createInfo and
		// deleteInfo again later, so the caller should leave both lists unchanged until the
		// callback runs.
		byte[] binary = JsonUtil.objectToJsonObject(baby_id,deleteInfo, createInfo).toString().getBytes();
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				RequestUtil.getRequestUtil().addRequestTempUpdate(mContext,  1, "https://api.babycloud.example/mCloud_Business/v1/business_bbb/temp_upload", getTempToEventMap(user_id, dataNo), binary, 
						new RequestUtil.MyResponseListenr() {
							
							@Override
							public void responseData(String response, boolean success) {
								if (success) {
									JsonUtil.getTempFileNo(response);
									String str = JsonUtil.getCreateTempEidString(response,baby_id);
									// The eid lookup takes 1-based positions while createInfo is
									// 0-based, hence i+1.
									for (int i = 0; i < createInfo.size(); i++) {
										db.updateTemperature(createInfo.get(i).getTime_created(), JsonUtil.getCreateTempEid(str,i+1));
									}
									// deleteAllServerTemp runs once per deleteInfo entry, and not
									// at all when deleteInfo is empty.
									for (int i = 0; i < deleteInfo.size(); i++) {
										db.deleteAllServerTemp();
									}
									listener.update(true);
								}else {
									listener.update(false);
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {
							@Override
							public void errorResponse(String tag) {
								listener.update(false);
								
							}
						});
				
			}
		});
		
	}
	
	/**
	 * dataNo is sent as a decimal string.
	 */
	private static Map<String, String> getTempToEventMap(String user_id,int dataNo){
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("user_id", user_id);
			map.put("dataNo", String.valueOf(dataNo));
		} catch (Exception e) {
		}
		return map;

	}
	
	/**
	 * Shared by requestDoctorService and uploadDataToDoctor.
	 */
	private static Map<String, String> getDoctorMap(String user_id, String baby_id) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("user_id", user_id);
			map.put("baby_id", baby_id);
		} catch (Exception e) {
		}
		
		return map;
		
	}
	
	/**
	 * Requests the doctor service for one baby; the body or null goes to the listener.
	 */
	public static void requestDoctorService(Context mContext,String user_id, String baby_id, final OnNetWorkListener mListener) {
		
		RequestUtil.getRequestUtil().addRequest(mContext,  1, "https://api.babycloud.example/mCloud_Business/v1/business_bbb/ask_chunyu_service", getDoctorMap(user_id, baby_id), new RequestUtil.MyResponseListenr() {
			
			@Override
			public void responseData(String response, boolean success) {
				if (success) {
					if (mListener != null) {
						mListener.handleResult(response);
					}
				}else {
					if (mListener != null) {
						mListener.handleResult(null);
					}
				}
			}
		}, new RequestUtil.MyErrorResponseListener() {
			@Override
			public void errorResponse(String tag) {
				if (mListener != null) {
					mListener.handleResult(null);
				}
			}
		});
		
	}

	/**
	 * 上传数据到医生端
	 */
	public static void uploadDataToDoctor(Context mContext,String user_id,String baby_id) {
		// Fire-and-forget upload. Both callbacks are empty, so the caller learns nothing about the
		// outcome.
		RequestUtil.getRequestUtil().addRequest(mContext,  1, "https://api.babycloud.example/mCloud_Business/v1/business_bbb/temdata_upload", getDoctorMap(user_id, baby_id), new RequestUtil.MyResponseListenr() {
			
			@Override
			public void responseData(String response, boolean success) {
				
			}
		}, new RequestUtil.MyErrorResponseListener() {
			@Override
			public void errorResponse(String tag) {
				
			}
		});
	}

	/**
	 * Push registration parameters; the map is logged with Android Log.
	 */
	private static Map<String, String> getPushMap(String user_id, String system_type,String system_version,String device_token) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("user_id", user_id);
			map.put("system_type", system_type);
			map.put("system_version", system_version);  
			map.put("device_token", device_token); 
			Log.e("push参数", "参数为："+map.toString());
		} catch (Exception e) {
		}
		
		return map;
	}
	/**
	 * Updates the push token. Every path calls the listener without a null check, so a listener is
	 * required.
	 */
	public static void updatePushToken(Context mContext,String user_id, String system_type,String system_version,String device_token,
			final OnNetWorkListener mListener){
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_User/v1/users/token_update", getPushMap(user_id, system_type, system_version, device_token), new RequestUtil.MyResponseListenr() {
			
			@Override
			public void responseData(String response, boolean success) {
				if (success) {
					mListener.handleResult(response);
				}else {
					mListener.handleResult(null);
					
				}
			}
		}, new RequestUtil.MyErrorResponseListener() {
			
			@Override
			public void errorResponse(String tag) {
				mListener.handleResult(null);
			}
		});
	}

	//获取消息，system message，获取到某个userid 对应的消息列表
	private static Map<String, String> getMessageMap(String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("user_id", user_id);
		} catch (Exception e) {
		}
		return map;
	}
	
	/**
	 * Fetches the message list for user_id. The listener is required and receives the body or
	 * null.
	 */
	public static void getMessage(Context mContext, final String user_id ,final OnNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mcloud_messages/v1/message", getMessageMap(user_id), new RequestUtil.MyResponseListenr() {
			
			@Override
			public void responseData(String response, boolean success) {
				if (success) {
					mListener.handleResult(response);
				}else {
					mListener.handleResult(null);
				}
			}
		}, new RequestUtil.MyErrorResponseListener() {
			
			@Override
			public void errorResponse(String tag) {
				mListener.handleResult(null);
			}
		});
		
	}
	
	/**
	 * Earlier-message paging: the timestamp is sent as create_date, together with type and
	 * network_delay.
	 */
	private static Map<String, String> getEarlierMessageMap(String user_id,long timestamp,int type,int network_delay) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("user_id", user_id);
			map.put("create_date", String.valueOf(timestamp));
			map.put("type", String.valueOf(type));
			map.put("network_delay", String.valueOf(network_delay));
			Log.e("earlierMessage", "map: " + map.toString() );
		} catch (Exception e) {
		}
		return map;
	}
	
	/**
	 * Loads earlier messages. The listener is required and receives the body or null.
	 */
	public static void getEarlierMessage(Context mContext, final String user_id,long timestamp,int type ,int network_delay,final OnNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mcloud_messages/v1/dope", getEarlierMessageMap(user_id,timestamp,type,network_delay), new RequestUtil.MyResponseListenr() {
			
			@Override
			public void responseData(String response, boolean success) {
				if (success) {
					mListener.handleResult(response);
				}else {
					mListener.handleResult(null);
				}
			}
		}, new RequestUtil.MyErrorResponseListener() {
			
			@Override
			public void errorResponse(String tag) {
				mListener.handleResult(null);
			}
		});
		
	}
	
	//删除消息
	
	private static Map<String, String> getDeleteMessageMap(String user_id, String message_id,int type) {
		// message_id is optional; without it the request carries only user_id and type.
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("user_id", user_id);
			map.put("type", String.valueOf(type));
			if (message_id != null && ! message_id.isEmpty()) {
				map.put("message_id", message_id);
				
			}
			Log.e("deleteMessage", "map: " + map.toString() );
		} catch (Exception e) {
		}
		return map;
	}
	
	/**
	 * Deletes messages. The listener is required and receives the body or null.
	 */
	public static void deleteMessage(Context mContext, String user_id, String  message_id ,int type,final OnNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mcloud_messages/v1/delete", getDeleteMessageMap(user_id, message_id, type), new RequestUtil.MyResponseListenr() {
			
			@Override
			public void responseData(String response, boolean success) {
				if (success) {
					mListener.handleResult(response);
				}else {
					mListener.handleResult(null);
				}
			}
		}, new RequestUtil.MyErrorResponseListener() {
			
			@Override
			public void errorResponse(String tag) {
				mListener.handleResult(null);
			}
		});
	
	}

	//family同意或者拒绝
	private static Map<String, String> getFamilyMap(String user_id,String folks_id,int status) {
		// status is sent as a decimal string.
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("user_id", user_id);
			map.put("folks_id", folks_id);
			map.put("status", String.valueOf(status));
			Log.e("deleteMessage", "map: " + map.toString() );
		} catch (Exception e) {
		}
		return map;
	}
	/**
	 * Sends status for folks_id. The listener is required and receives the body or null.
	 */
	public static void returnFamily(Context mContext, String user_id, String  folks_id ,int status,final OnNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_User/v1/users/answer_folks", getFamilyMap(user_id, folks_id, status), new RequestUtil.MyResponseListenr() {
			@Override
			public void responseData(String response, boolean success) {
				if (success) {
					mListener.handleResult(response);
				}else {
					mListener.handleResult(null);
				}
			}
		}, new RequestUtil.MyErrorResponseListener() {
			
			@Override
			public void errorResponse(String tag) {
				mListener.handleResult(null);
			}
		});
	}
	
	//检测apk更新信息
		private static Map<String, String> getAppUpdateMap(String system_type,String system_version,String client_version,String originate) {
			// originate is optional and added only when non-empty.
			Map<String, String> map = new HashMap<String, String>();
			try {
				map.put("system_type", system_type);
				map.put("system_version", system_version);
				map.put("client_version", client_version);
				
				if (originate != null && ! originate.isEmpty()) {
					map.put("originate", originate);
					
				}
				Log.e("getAppUpdateMap", "map: " + map.toString() ); 
			} catch (Exception e) {
			}
			return map;
		}
		/**
		 * Queries version information. The listener is required and receives the body or null.
		 */
		public static void checkUpdateApp(Context mContext, String system_type, String system_version,String client_version,String originate,final OnNetWorkListener mListener) {
			RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mcloud_configure/v1/version", getAppUpdateMap(system_type, system_version, client_version, originate), new RequestUtil.MyResponseListenr() {
				@Override
				public void responseData(String response, boolean success) {
					if (success) {
						mListener.handleResult(response);
					}else {
						mListener.handleResult(null);
					}
				}
			}, new RequestUtil.MyErrorResponseListener() {
				
				@Override
				public void errorResponse(String tag) {
					mListener.handleResult(null);
				}
			});
		
		}
		
		

		/**
		 * Binding parameters for login_name, user_id, password and type.
		 */
		private static Map<String, String> getThirdEmainMap(String user_id, String login_name,String password,int type) {
			Map<String, String> map = new HashMap<String, String>();
			try {
				map.put("login_name", login_name);
				map.put("user_id", user_id);
				map.put("password", password);
				map.put("type", String.valueOf(type));
				
				
			} catch (Exception e) {
			}
			return map;
		}
		
		/**
		 * Uses the same binding endpoint as thirdBindMobile, which adds an SMS verification code
		 * and a country code. The listener is required.
		 */
		public static void thirdBindEmail(Context mContext, String user_id, String login_name,String password,int type,final OnNetWorkListener mListener){
			RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_User/v1/users/binding", getThirdEmainMap(user_id, login_name,password,type), new RequestUtil.MyResponseListenr() {
				
				@Override
				public void responseData(String response, boolean success) {
					if (success) {
						mListener.handleResult(response);
					}else {
						mListener.handleResult(null);
					}
				}
			}, new RequestUtil.MyErrorResponseListener() {
				@Override
				public void errorResponse(String tag) {
					mListener.handleResult(null);
				}
			});
			
		}
		
		/**
		 * Extends the email binding parameters with sms_verify_code and country_code.
		 */
		private static Map<String, String> getThirdMobileMap(String user_id, String login_name,String password,int type,String sms_verify_code,String country_code) {
			Map<String, String> map = new HashMap<String, String>();
			try {
				map.put("login_name", login_name);
				map.put("user_id", user_id);
				map.put("password", password);
				map.put("type", String.valueOf(type));
				map.put("sms_verify_code", sms_verify_code);
				map.put("country_code", country_code);
				
				
			} catch (Exception e) {
			}
			return map;
		}
		
		public static void thirdBindMobile(Context mContext, String user_id, String login_name,String password,int type,String sms_verify_code,String country_code,final OnNetWorkListener mListener){
			RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_User/v1/users/binding", getThirdMobileMap(user_id, login_name,password,type,sms_verify_code,country_code), new RequestUtil.MyResponseListenr() {
				
				@Override
				public void responseData(String response, boolean success) {
					if (success) {
						mListener.handleResult(response);
					}else {
						mListener.handleResult(null);
					}
				}
			}, new RequestUtil.MyErrorResponseListener() {
				@Override
				public void errorResponse(String tag) {
					mListener.handleResult(null);
				}
			});
			
		}
		
		
		
		
}
