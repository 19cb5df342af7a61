package com.norribex.network;
import android.content.Context;
import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.CareAndCommentBean;
import com.norribex.leyuobject.CareAndCommentDetailBean;
import com.norribex.leyuobject.HeightRankBean;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.LogUtil;
import com.norribex.tool.ToolUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetInfoHandle {

	// 排名

	public void selectHeighRank(Context context, String height,
			String weigh,  final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("height", height);
		map.put("weight", weigh);
		int count = GlobalUserInfo.getInstance().getBabiesInfo().size();
		// There must be at least one baby, or get(0) throws. With exactly two, the second is used
		// only when its id matches the current baby id. Every other case, including three or more
		// babies, uses the first.
		BabyBean babyBean1 = GlobalUserInfo.getInstance().getBabiesInfo()
				.get(0);
		if (count == 2) {
			BabyBean babyBean2 = GlobalUserInfo.getInstance().getBabiesInfo()
					.get(1);
			if (GlobalUserInfo.getInstance().getCurrentBabyId()
					.equalsIgnoreCase(babyBean2.getBaby_id())) {
				map.put("birth", babyBean2.getBirth());
				map.put("gender", String.valueOf(babyBean2.getGender()));
			} else {
				map.put("birth", babyBean1.getBirth());
				map.put("gender", String.valueOf(babyBean1.getGender()));
			}
		} else {
			map.put("birth", babyBean1.getBirth());
			map.put("gender", String.valueOf(babyBean1.getGender()));
		}
		RequestUtil
				.getRequestUtil()
				.addRequest(context,
						1,
						"https://api.babycircle.example/mCloud_Social/v1/moments/bmi_rank",
						map, null, 0, new RequestUtil.MyResponseListener() {

							@Override
							public void responseData(String response,
									SuccuceBean bean) {
								// Results take three forms: E_0000 passes the parsed bean, any
								// other code passes the server's SuccuceBean, and a null response
								// or bean becomes a synthetic E_60000 network failure. getRes_code
								// must not be null here.
								if (response != null && bean != null) {
									if (bean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										HeightRankBean rankBean = GsonUtils
												.gsonToBean(response,
														HeightRankBean.class);
										if (mListener != null) {
											mListener
													.handleResult(true, rankBean);
										}
									} else {
										if (mListener != null) {
											mListener
													.handleResult(false, bean);
										}
									}
								} else {
									if (mListener != null) {
										SuccuceBean failtrueBean = new SuccuceBean(
												"E_60000",
												LeYuApplication
														.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false,
												failtrueBean);
									}
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {

							// Transport errors pass the listener's bean through unchanged.
							@Override
							public void errorResponse(SuccuceBean bean) {
								if (mListener != null) {
									mListener.handleResult(false, bean);
								}
							}
						});
	}


	/**
	 * The generic T is inferred at each call site. On success its type depends on the method; on
	 * failure it is always a SuccuceBean, or null in the cases that pass null.
	 */
	public interface OnUserNetWorkListener {
		public <T> void handleResult(boolean isSuc, T object);
	}

	/**
	 * 网络传输监听
	 * 
	 */
	public interface OnMultiNetWorkListener {
		/**
		 * In getMomentCareOrComment the arguments are (list, hasMore, isfavorite) on success and
		 * (null, SuccuceBean, null) on failure.
		 */
		public <T> void handleResult(T object1, T object2, T object3);
	}

	/**
	 * The first argument is the success flag. The rest carry either the raw response string or the
	 * parsed lists, with unused slots passed as null.
	 */
	public interface onBabyMomentListener {
		public <T> void handleResult(T object1, T object2, T object3, T object4);
	}

	public void getBabyMoment(Context context, final String url, long time,
			final onBabyMomentListener mListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("baby_id", GlobalUserInfo.getInstance().getCurrentBabyId());
		// create_date is sent as the decimal form of time, for example 1500000000000 becomes
		// "1500000000000". network_delay is always "0".
		map.put("create_date", String.valueOf(time));
		map.put("network_delay", String.valueOf(0));
		RequestUtil.getRequestUtil().addRequest(context, 1, url, map, null, 0,
				new RequestUtil.MyResponseListener() {

					@Override
					public void responseData(String response, SuccuceBean bean) {
						if (response != null && bean != null) {
							if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
								// Success is reported with the raw response string only for these
								// two urls. For any other url a successful response produces no
								// callback.
								if (url.equals(
										"https://api.babycircle.example/mCloud_Social/v1/moments/mybaby_moment_modifies"
										)) {
									if (mListener != null) {
										mListener.handleResult(true, response,
												null, null);
									}
								} else if (url
										.equals("https://api.babycircle.example/mCloud_Social/v1/moments/my_earlier_moments")) {
									if (mListener != null) {
										mListener.handleResult(true, response,
												null, null);
									}
								}
							} else {
								if (mListener != null) {
									mListener.handleResult(false, bean, null,
											null);
								}
							}
						} else {
							if (mListener != null) {
								SuccuceBean failtrueBean = new SuccuceBean(
										"E_60000",
										LeYuApplication
												.getContext()
												.getResources()
												.getString(R.string.code_netwrok_fail));
								mListener.handleResult(false, failtrueBean,
										null, null);
							}
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(SuccuceBean bean) {
						if (mListener != null) {
							mListener.handleResult(false, bean, null, null);
						}
					}
				});
	}
	
	private void handleEarlyMoment(onBabyMomentListener mListener,String response){
		try {
			JSONObject jObj = new JSONObject(response);
			boolean isNextPage = false;
			// nextpage defaults to false when the response does not carry it.
			if (jObj.has("nextpage")) {
				isNextPage = jObj.getBoolean("nextpage");
			}
			List<MomentBean> createList = new ArrayList<MomentBean>();
			if (jObj.has("moments")
					&& ToolUtil.checkString(jObj.getString("moments"))) {
				JSONArray jArray = jObj.getJSONArray("moments");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject ob = jArray.getJSONObject(i);
					int type = ob.getInt("type");
					// Moments whose type is above 6 are skipped, and so are entries that
					// momentToBean turns into null.
					if (type <= 6) {
						MomentBean bean = momentToBean(ob.toString(),
								ob.getInt("type"), false, null);
						if (bean != null) {
							// Each kept moment is given the current user and the current baby id,
							// replacing whatever the response carried.
							bean.setUser(GlobalUserInfo.getInstance().getUserInfo());
							bean.setHeadTime(ToolUtil.getHeadTime(bean.getCreate_date()));
							bean.setUser_id(GlobalUserInfo.getInstance()
									.getUserInfo().getUser_id());
							bean.setBaby_id(GlobalUserInfo.getInstance()
									.getCurrentBabyId());
							createList.add(bean);
						}
					}
				}
			}
			// Any exception while parsing skips this call, so the listener hears nothing on
			// malformed JSON.
			if (mListener != null) {
				mListener.handleResult(true, createList, isNextPage,
						null);
			}

		} catch (Exception e) {
		}
		
	}

	// 更新宝宝文章
	private void handleModifyMoment(onBabyMomentListener mListener,
			String response) {
		LogUtil.e("===============11111111111111111111111111111111111111");
		try {
			JSONObject jObj = new JSONObject(response);
			long upTime = 0;
			if (jObj.has("update_date")) {
				upTime = jObj.getLong("update_date");
				// The update time is saved under the current baby id before any list is parsed, so
				// it persists even if parsing later throws and the listener is never called.
				LeYuPrefsClass
						.getInstance()
						.save(GlobalUserInfo.getInstance().getCurrentBabyId(),
								ToolUtil.getShowTime(upTime));
			}
			List<MomentBean> createList = new ArrayList<MomentBean>();
			List<MomentBean> upDateList = new ArrayList<MomentBean>();
			List<MomentBean> deleteList = new ArrayList<MomentBean>();
			if (jObj.has("created")
					&& ToolUtil.checkString(jObj.getString("created"))) {
				JSONArray jArray = jObj.getJSONArray("created");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject ob = jArray.getJSONObject(i);
					int type = ob.getInt("type");
					if (type <= 6) {
						MomentBean bean = momentToBean(ob.toString(),
								ob.getInt("type"), false, null);
						if (bean != null) {
							bean.setUser(GlobalUserInfo.getInstance().getUserInfo());
							bean.setHeadTime(ToolUtil.getHeadTime(bean.getCreate_date()));
							bean.setUser_id(GlobalUserInfo.getInstance()
									.getUserInfo().getUser_id());
							bean.setBaby_id(GlobalUserInfo.getInstance()
									.getCurrentBabyId());
							createList.add(bean);
						}
					}
				}
			}
			if (jObj.has("updated")
					&& ToolUtil.checkString(jObj.getString("updated"))) {
				JSONArray jArray = jObj.getJSONArray("updated");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject ob = jArray.getJSONObject(i);
					int type = ob.getInt("type");
					if (type <= 6) {
						MomentBean bean = momentToBean(ob.toString(),
								ob.getInt("type"), false, null);
						if (bean != null) {
							bean.setUser(GlobalUserInfo.getInstance().getUserInfo());
							bean.setHeadTime(ToolUtil.getHeadTime(bean.getCreate_date()));
							bean.setUser_id(GlobalUserInfo.getInstance()
									.getUserInfo().getUser_id());
							bean.setBaby_id(GlobalUserInfo.getInstance()
									.getCurrentBabyId());
							upDateList.add(bean);
						}
					}
				}
			}
			if (jObj.has("deleted")
					&& ToolUtil.checkString(jObj.getString("deleted"))) {
				deleteList = GsonUtils.gsonToList(jObj.getString("deleted"),
						MomentBean.class);
				// Deleted moments are removed from the local database here, before the listener
				// runs. Created and updated moments are only handed to the listener, not stored.
				LeyuDB.getInstance().deleteMoment(deleteList);
			}
			if (mListener != null) {
				mListener.handleResult(true, createList, upDateList,
						deleteList);
			}
		} catch (Exception e) {
		}
	}

	public void sendCareComment(Context context, final String moment_id,
			int inner_type, final boolean isAllUser,
			final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("inner_type", String.valueOf(inner_type));
		map.put("moment_id", moment_id);
		RequestUtil
				.getRequestUtil()
				.addMomentRequest(
						context,
						1,
						"https://api.babycircle.example/mCloud_Social/v1/moments/care",
						map, null, 0, new RequestUtil.MyResponseListener() {

							@Override
							public void responseData(String response,
									SuccuceBean bean) {
								if (response != null && bean != null) {
									if (bean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										// The local moment is updated only when isAllUser is
										// false, and this happens before the listener is called.
										if (!isAllUser) {
											LeyuDB.getInstance().updateMoment(
													moment_id, 1, 0);
										}
										CareAndCommentDetailBean commentDetailBean = GsonUtils
												.gsonToBean(response,
														CareAndCommentDetailBean.class);
										if (mListener != null) {
											mListener.handleResult(
													true,
													commentDetailBean);
										}

									} else {
										if (mListener != null) {
											mListener
													.handleResult(false, bean);
										}
									}
								} else {
									if (mListener != null) {
										SuccuceBean failtrueBean = new SuccuceBean(
												"E_60000",
												LeYuApplication
														.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false,
												failtrueBean);
									}
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {

							@Override
							public void errorResponse(SuccuceBean bean) {
								if (mListener != null) {
									mListener.handleResult(false, bean);
								}
							}
						});
	}

	/**
	 * 获取宝宝的赞或者评论信息（通过时间点）
	 */
	public void getMomentCareOrComment(Context context,
			final String moment_id, long create_date, final String url,
			final OnMultiNetWorkListener mListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("moment_id", moment_id);
		map.put("create_date", String.valueOf(create_date));
		map.put("network_delay", String.valueOf(0));
		// user_id is sent only for get_more_comments, and only when ToolUtil.checkString accepts
		// it.
		if (url
				.equals("https://api.babycircle.example/mCloud_Social/v1/moments/get_more_comments")) {
			String userId = GlobalUserInfo.getInstance().getUserInfo()
					.getUser_id();
			if (ToolUtil.checkString(userId)) {
				map.put("user_id", userId);
			}
		}
		RequestUtil.getRequestUtil().addRequest(context, 1, url, map, null, 0,
				new RequestUtil.MyResponseListener() {

					@Override
					public void responseData(String response, SuccuceBean bean) {
						if (response != null && bean != null) {
							if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
								// With no listener the response is not parsed at all.
								if (mListener != null) {
									CareAndCommentBean infoBean = GsonUtils
											.gsonToBean(response,
													CareAndCommentBean.class);
									boolean ishaveMore = false;
									List<CareAndCommentDetailBean> listdata = new ArrayList<CareAndCommentDetailBean>();
									int isfavorite = -1;
									if (url.equals("https://api.babycircle.example/mCloud_Social/v1/moments/get_cares")) {
										if (infoBean.getMore_cares() > 0) {
											ishaveMore = true;
										}
										if (infoBean.getCares() != null) {
											listdata = Arrays.asList(infoBean
													.getCares());
										}
									} else if (url.equals("https://api.babycircle.example/mCloud_Social/v1/moments/get_more_comments")) {
										if (infoBean.getMore_comments() > 0) {
											ishaveMore = true;
										}
										if (infoBean.getComments() != null) {
											listdata = Arrays.asList(infoBean
													.getComments());
										}
										// isfavorite stays -1 for get_cares and is read from the
										// response only for get_more_comments.
										isfavorite = infoBean.getIsfavorite();
									}
									// Success is reported as (list, hasMore, isfavorite) and
									// failure as (null, SuccuceBean, null), so callers tell them
									// apart by a null first argument. The list comes from
									// Arrays.asList and is fixed-size.
									mListener.handleResult(listdata,
											ishaveMore, isfavorite);
								}
							} else {
								if (mListener != null) {
									mListener.handleResult(null, bean, null);
								}
							}
						} else {
							if (mListener != null) {
								SuccuceBean failtrueBean = new SuccuceBean(
										"E_60000",
										LeYuApplication
												.getContext()
												.getResources()
												.getString(R.string.code_netwrok_fail));
								mListener.handleResult(null, failtrueBean, null);
							}
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(SuccuceBean bean) {
						if (mListener != null) {
							mListener.handleResult(null, bean, null);
						}
					}
				});
	}

	public void publishComment(Context context, final String moment_id,
			int inner_type, String text, String at,
			final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("moment_id", moment_id);
		map.put("inner_type", String.valueOf(inner_type));
		map.put("text", text);
		// at is left out of the request when it is null or empty. text is sent as given.
		if (at != null && !at.isEmpty()) {
			map.put("at", at);
		}
		RequestUtil
				.getRequestUtil()
				.addMomentRequest(
						context,
						1,
						"https://api.babycircle.example/mCloud_Social/v1/moments/comment_publish",
						map, null, 0, new RequestUtil.MyResponseListener() {

							@Override
							public void responseData(String response,
									SuccuceBean bean) {
								if (response != null && bean != null) {
									if (bean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										CareAndCommentDetailBean commentDetailBean = GsonUtils
												.gsonToBean(response,
														CareAndCommentDetailBean.class);
										if (mListener != null) {
											mListener.handleResult(true,
													commentDetailBean);
										}
									} else {
										if (mListener != null) {
											mListener
													.handleResult(false, bean);
										}
									}
								} else {
									if (mListener != null) {
										SuccuceBean failtrueBean = new SuccuceBean(
												"E_60000",
												LeYuApplication
														.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false,
												failtrueBean);
									}
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {

							@Override
							public void errorResponse(SuccuceBean bean) {
								if (mListener != null) {
									mListener.handleResult(false, bean);
								}
							}
						});
	}

	public void setPublicOrPrivacy(Context context, final String moment_id,
			final int privacy, final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("moment_id", moment_id);
		map.put("privacy", String.valueOf(privacy));
		RequestUtil
				.getRequestUtil()
				.addRequest(
						context,
						1,
						"https://api.babycircle.example/mCloud_Social/v1/moments/set_privacy",
						map, null, 0, new RequestUtil.MyResponseListener() {

							@Override
							public void responseData(String response,
									SuccuceBean bean) {
								if (response != null && bean != null) {
									if (bean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										try {
											JSONObject jObj = new JSONObject(
													response);
											// Without a privacy field, or without a listener,
											// nothing is reported and the local database is not
											// touched. The listener is told before the database
											// update.
											if (jObj.has("privacy")) {
												if (mListener != null) {
													// This local privacy comes from the response and
													// shadows the privacy parameter, so the server's
													// value is what gets reported and stored.
													int privacy = jObj
															.getInt("privacy");
													mListener.handleResult(
															true, privacy);
													MomentBean momentBean = new MomentBean();
													// Zero is written through setToDefault rather than
													// setPrivacy(0). Every nonzero value is stored as 1,
													// so a response privacy of 2 is saved as 1.
													if (privacy == 0) {
														momentBean
																.setToDefault("privacy");
													} else {
														momentBean
																.setPrivacy(1);
													}
													momentBean
															.setMoment_id(moment_id);
													LeyuDB.getInstance().updateMoment(
															momentBean);
												}
											}
										} catch (Exception e) {
										}
									} else {
										if (mListener != null) {
											mListener
													.handleResult(false, bean);
										}
									}
								} else {
									if (mListener != null) {
										SuccuceBean failtrueBean = new SuccuceBean(
												"E_60000",
												LeYuApplication
														.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false,
												failtrueBean);
									}
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {

							@Override
							public void errorResponse(SuccuceBean bean) {
								if (mListener != null) {
									mListener.handleResult(false, bean);
								}
							}
						});
	}

	/**
	 * 删除宝宝文章或者取消收藏
	 */
	public void deleteBabyMoment(Context context, String moment_id,
			String comment_id, int inner_type, final String url,
			final int type, final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("moment_id", moment_id);
		map.put("inner_type", String.valueOf(inner_type));
		// comment_id is sent only when it is neither null nor empty.
		if (comment_id != null && !comment_id.isEmpty()) {
			map.put("comment_id", comment_id);
		}
		RequestUtil.getRequestUtil().addRequest(context, 1, url, map, null, 0,
				new RequestUtil.MyResponseListener() {

					@Override
					public void responseData(String response, SuccuceBean bean) {
						if (response != null && bean != null) {
							if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
								if (url.equals("https://api.babycircle.example/mCloud_Social/v1/moments/delete_moment")) {
									// For delete_moment, a type above 1 leaves local data
									// untouched. Type 1 also lowers the article count. Type 1 or
									// below deletes the moment locally.
									if (type <= 1)
									{
										if(type==1)
										{
											int count = GlobalUserInfo
													.getInstance()
													.getUserInfo()
													.getArticles_count() - 1;
											// The count is kept at or above zero: a stored count
											// of 0 stays 0 instead of becoming -1.
											if(count<0)
											{
												count = 0;
											}
											GlobalUserInfo
													.getInstance()
													.getUserInfo()
													.setArticles_count(count);
											LeyuDB.getInstance().saveOrUpdateUserInfo(
													GlobalUserInfo
															.getInstance()
															.getUserInfo());
										}
										LeyuDB.getInstance().deleteMoment(
												moment_id);
										
									}
								} else if (url
										.equals(
										"https://api.babycircle.example/mCloud_Social/v1/moments/delete_favorite"
										)) {
									// The favorites count is lowered by one, with a floor of zero,
									// and saved to the database before the listener is called.
									int count = GlobalUserInfo
											.getInstance().getUserInfo()
											.getFavorites_count() - 1;
									if(count<0)
									{
										count = 0;
									}
									GlobalUserInfo.getInstance().getUserInfo()
											.setFavorites_count(count);
									LeyuDB.getInstance()
											.saveOrUpdateUserInfo(
													GlobalUserInfo
															.getInstance()
															.getUserInfo());
								}
								// Any successful response reports success with a null object,
								// including urls other than the two handled above.
								if (mListener != null) {
									mListener.handleResult(true, null);
								}
							} else {
								if (mListener != null) {
									mListener.handleResult(false, bean);
								}
							}
						} else {
							if (mListener != null) {
								SuccuceBean failtrueBean = new SuccuceBean(
										"E_60000",
										LeYuApplication
												.getContext()
												.getResources()
												.getString(R.string.code_netwrok_fail));
								mListener.handleResult(false, failtrueBean);
							}
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(SuccuceBean bean) {
						if (mListener != null) {
							mListener.handleResult(false, bean);
						}
					}
				});
	}

	/**
	 * 举报宝宝文章
	 */
	public void reportMoment(Context context, final String moment_id,
			final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("moment_id", moment_id);
		RequestUtil
				.getRequestUtil()
				.addRequest(
						context,
						1,
						"https://api.babycircle.example/mCloud_Social/v1/moments/tip_moment",
						map, null, 0, new RequestUtil.MyResponseListener() {

							@Override
							public void responseData(String response,
									SuccuceBean bean) {
								if (response != null && bean != null) {
									if (bean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										// A successful report carries no payload, so the object is
										// null.
										if (mListener != null) {
											mListener.handleResult(true, null);
										}
									} else {
										if (mListener != null) {
											mListener
													.handleResult(false, bean);
										}
									}
								} else {
									if (mListener != null) {
										SuccuceBean failtrueBean = new SuccuceBean(
												"E_60000",
												LeYuApplication
														.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false,
												failtrueBean);
									}
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {

							@Override
							public void errorResponse(SuccuceBean bean) {
								if (mListener != null) {
									mListener.handleResult(false, bean);
								}
							}
						});
	}
	
	/** 收藏*/
	public void collectMoment(Context context, final String moment_id,
			int inner_type, final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("moment_id", moment_id);
		map.put("inner_type", String.valueOf(inner_type));
		RequestUtil
				.getRequestUtil()
				.addRequest(
						context,
						1,
						"https://api.babycircle.example/mCloud_Social/v1/moments/collect_moment",
						map, null, 0, new RequestUtil.MyResponseListener() {

							@Override
							public void responseData(String response,
									SuccuceBean bean) {
								if (response != null && bean != null) {
									if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
										// The favorites count is raised by one with no upper bound
										// and saved before the listener is called.
										int count = GlobalUserInfo
												.getInstance().getUserInfo()
												.getFavorites_count() + 1;
										GlobalUserInfo.getInstance().getUserInfo()
												.setFavorites_count(count);
										LeyuDB.getInstance()
												.saveOrUpdateUserInfo(
														GlobalUserInfo
																.getInstance()
																.getUserInfo());
										if (mListener != null) {
											mListener.handleResult(true, null);
										}
									} else {
										if (mListener != null) {
											mListener.handleResult(false, bean);
										}
									}
								} else {
									if (mListener != null) {
										SuccuceBean failtrueBean = new SuccuceBean(
												"E_60000",
												LeYuApplication
														.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false,
												failtrueBean);
									}
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {

							@Override
							public void errorResponse(SuccuceBean bean) {
								if (mListener != null) {
									mListener.handleResult(false, bean);
								}
							}
						});
	}

}
