package com.norribex.network;

import android.content.Context;
import android.graphics.Bitmap;
import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.MessageBean;
import com.norribex.leyuobject.MessageTagListBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.TempBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.LogUtil;
import com.norribex.tool.ToolUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetInfoHandle {

	/**
	 * The result type depends on the call. It can be null, the raw response string, a parsed list,
	 * or a SuccuceBean describing the failure.
	 */
	public interface OnUserNetWorkListener {
		<T> void handleResult(boolean success, T result);
	}

	/**
	 * In getMesagesByTag, status carries the success flag. data carries the message list or a
	 * SuccuceBean. extra carries the next-page Boolean or null.
	 */
	public interface OnMultiNetWorkListener {
		<T> void handleResult(T status, T data, T extra);
	}

	public void publishSimpleTempEvent(Context context, String dev_serial,
			long time_created, float temperature, Bitmap bmp,String path,
			float place_lat, float place_lon,
			final OnUserNetWorkListener mListener) {
		LogUtil.e("上传单条体温");
		Map<String, String> map = new HashMap<>();
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("baby_id", GlobalUserInfo.getInstance().getCurrentBabyId());
		map.put("time_created", "" + time_created);
		// The temperature goes out as an integer in tenths of a degree, and the cast truncates:
		// 37.56 becomes "375", not "376". The same value is stored locally, so both sides agree.
		map.put("temperature", "" + (int) (temperature * 10));
		// Sends the device's time zone ID, such as "Asia/Shanghai", so the server can interpret
		// time_created.
		map.put("tz", TimeZone.getDefault().getID());
		// 经纬度
		map.put("place_lat", String.valueOf(ToolUtil.place_lat));
		map.put("place_lon", String.valueOf(ToolUtil.place_lon));
		map.put("dev_serial", dev_serial);
		byte[] image = null;
		// Without a bitmap, the upload is sent with no image bytes.
		if (bmp != null) {
			image = BitmapUtil.bitmapToBytes(bmp);
		}
		// The local record is built before the request so that every callback path can persist it.
		// The success path stores it with flag 1 and the server e_id. The failure paths store it
		// with flag 0.
		final TempBean bean = new TempBean();
		// The server gets time_created in seconds, but the local record keeps milliseconds by
		// appending "000" to the text: 1500000000 becomes "1500000000000".
		bean.setTime_created(time_created + "000");
		bean.setTemperature((int) (temperature * 10) + "");
		bean.setBaby_id(GlobalUserInfo.getInstance().getCurrentBabyId());
		if(path!=null){
			bean.setUrl(path);
		}
		bean.setPlace_lat((float) ToolUtil.place_lat);
		bean.setPlace_lon((float) ToolUtil.place_lon);
		RequestUtil.getRequestUtil().addRequest(context,
				1,
				"https://api.babycare.example/mCloud_Business/v1/business_bbb/temp_event_up", map, image,
				4, new RequestUtil.MyResponseListener() {

					@Override
					public void responseData(String str,
							SuccuceBean sBean) {
						if (str != null && sBean != null) {
							// The status code is compared without regard to case, so "e_0000" also
							// counts as success.
							if (sBean.getRes_code().equalsIgnoreCase(
									"E_0000")) {
								try {
									JSONObject obj = new JSONObject(str);
									bean.setE_id(obj.getString("e_id"));
									bean.setFlag(1);
									// Only a non-empty img_url replaces the stored image.
									if (obj.getString("img_url") != null && !obj.getString("img_url").equals("")) {
										bean.setImage(obj.getString("img_url"));
									}
									bean.save();
								} catch (Exception e) {
								}
								if (mListener != null) {
									mListener.handleResult(true, null);
								}
							} else {
								if (mListener != null) {
									mListener.handleResult(false, sBean);
								}
								bean.setFlag(0);
								bean.save();
							}
						} else {
							if (mListener != null) {
								// E_60000 is built locally when no body or status came back, and
								// it carries the localized network-failure text.
								SuccuceBean fBean = new SuccuceBean("E_60000",
												LeYuApplication
														.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
								mListener.handleResult(false, fBean);
							}
							bean.setFlag(0);
							bean.save();
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(SuccuceBean sBean) {
						if (mListener != null) {
							mListener.handleResult(false, sBean);
						}
						bean.setFlag(0);
						bean.save();
					}
				});
	}

	public void publishTempEvent(Context context, final TempBean bean,
			final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("baby_id", GlobalUserInfo.getInstance().getCurrentBabyId());
		// This reverses the local milliseconds format back to seconds for the server. A
		// time_created that is not numeric throws NumberFormatException before any request is
		// made.
		map.put("time_created", "" + Long.parseLong(bean.getTime_created())/1000);
		map.put("temperature", bean.getTemperature());
		map.put("tz", TimeZone.getDefault().getID());
		// 经纬度
		map.put("place_lat", String.valueOf(ToolUtil.place_lat));
		map.put("place_lon", String.valueOf(ToolUtil.place_lon));
		map.put("dev_serial", bean.getDev_serial());
		byte[] image = null;
		// The image is reread from the stored path, so a path that no longer exists affects only
		// the image part.
		if (bean.getUrl() != null) {
			image = BitmapUtil.getSrcToByte(bean.getUrl());
		}
		// The row id is captured now so the callback updates the existing row instead of inserting
		// a second copy.
		final long id = bean.getId();
		RequestUtil.getRequestUtil().addRequest(context,
				1,
				"https://api.babycare.example/mCloud_Business/v1/business_bbb/temp_event_up", map, image,
				4, new RequestUtil.MyResponseListener() {

					@Override
					public void responseData(String str,
							SuccuceBean sBean) {
						if (str != null && sBean != null) {
							if (sBean.getRes_code().equalsIgnoreCase(
									"E_0000")) {
								try {
									JSONObject obj = new JSONObject(str);
									bean.setE_id(obj.getString("e_id"));
									bean.setFlag(1);
									if (obj.has("img_url") && obj.getString("img_url") != null && !obj.getString("img_url").equals("")) {
										bean.setImage(obj.getString("img_url"));
									}
									// The bean already has a row, so it is updated by id rather
									// than saved again.
									bean.update(id);
								} catch (Exception e) {
								}
								if (mListener != null) {
									mListener.handleResult(true, str);
								}
							} else {
								if (mListener != null) {
									mListener.handleResult(false, sBean);
								}
							}
						} else {
							if (mListener != null) {
								SuccuceBean fBean = new SuccuceBean(
										"E_60000",
										LeYuApplication
												.getContext()
												.getResources()
												.getString(
														R.string.code_netwrok_fail));
								mListener.handleResult(false, fBean);
							}
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(SuccuceBean sBean) {
						if (mListener != null) {
							mListener.handleResult(false, sBean);
						}
					}
				});
	}

	public void publishTempDeleteEvent(Context context, final String eid,
			final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<>();
		map.put("e_id", eid);
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("baby_id", GlobalUserInfo.getInstance().getCurrentBabyId());
		RequestUtil.getRequestUtil().addRequest(context,
				1,
				"https://api.babycare.example/mCloud_Business/v1/business_bbb/temp_event_deleteone", map, null,
				0, new RequestUtil.MyResponseListener() {

					@Override
					public void responseData(String str,
							SuccuceBean sBean) {
						if (str != null && sBean != null) {
							if (sBean.getRes_code().equalsIgnoreCase(
									"E_0000")) {
								// The listener is called only when the local row was actually
								// removed. If the delete fails, no result is reported.
								boolean del = LeyuDB.getInstance().deleteTemp(
										eid);
								if (mListener != null && del) {
									mListener.handleResult(true, null);
								}
							} else {
								// When the server rejects the delete, the row is not removed and
								// is passed to updateTemp instead.
								LeyuDB.getInstance().updateTemp(eid);
								if (mListener != null) {
									mListener.handleResult(false, sBean);
								}
							}
						} else {
							LeyuDB.getInstance().updateTemp(eid);
							if (mListener != null) {
								SuccuceBean fBean = new SuccuceBean(
										"E_60000",
										LeYuApplication
												.getContext()
												.getResources()
												.getString(
														R.string.code_netwrok_fail));
								mListener.handleResult(false, fBean);
							}
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(SuccuceBean sBean) {
						LeyuDB.getInstance().updateTemp(eid);
						if (mListener != null) {
							mListener.handleResult(false, sBean);
						}
					}
				});
	}

	public void publishTempFromServeEvent(Context context, String tempstamp,
			String lastsync, final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("temp_timestamp", tempstamp);
		map.put("time_lastsync", lastsync);
		RequestUtil.getRequestUtil().addRequest(context,
				1,
				"https://api.babycare.example/mCloud_Business/v1/business_bbb/simple_syncs", map, null,
				0, new RequestUtil.MyResponseListener() {

					@Override
					public void responseData(String str,
							SuccuceBean sBean) {
						if (str != null && sBean != null) {
							if (sBean.getRes_code().equalsIgnoreCase(
									"E_0000")) {
								try {
									if (mListener != null) {
										// On success the raw response body is passed on for the
										// caller to parse.
										mListener.handleResult(true, str);

									}
								} catch (Exception e) {
								}
							} else if (sBean.getRes_code().equalsIgnoreCase(
									"E_0010_0002")) {
								if (mListener != null) {
									mListener.handleResult(true, null);
								}
							} else {
								if (mListener != null) {
									mListener.handleResult(false, sBean);
								}
							}
						} else {
							if (mListener != null) {
								SuccuceBean fBean = new SuccuceBean(
										"E_60000",
										LeYuApplication
												.getContext()
												.getResources()
												.getString(
														R.string.code_netwrok_fail));
								mListener.handleResult(false, fBean);
							}
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(SuccuceBean sBean) {
						if (mListener != null) {
							mListener.handleResult(false, sBean);
						}
					}
				});
	}

	public void publishTempToServeEvent(Context context,
			final List<TempBean> deleteInfo1, final List<TempBean> createInfo1,
			final List<TempBean> deleteInfo2, final List<TempBean> createInfo2, int dataNo,
			final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("dataNo", String.valueOf(dataNo));
		// If tempToJson fails, this is null and the request is sent without a file body.
		byte[] file = tempToJson(deleteInfo1, createInfo1, deleteInfo2, createInfo2);
		RequestUtil.getRequestUtil().addRequest(context,
				1,
				"https://api.babycare.example/mCloud_Business/v1/business_bbb/temp_upload", map, file,
				6, new RequestUtil.MyResponseListener() {

					@Override
					public void responseData(String str,
							SuccuceBean sBean) {
						if (str != null && sBean != null) {
							if (sBean.getRes_code().equalsIgnoreCase(
									"E_0000")) {
								try {
									JSONObject obj = new JSONObject(str);
									if (deleteInfo1 != null &&
											deleteInfo1.size() > 0) {
										// Local rows are removed only after the server confirms
										// the upload.
										LeyuDB.getInstance().deleteListTemp(deleteInfo1);
									}
									if (deleteInfo2 != null &&
											deleteInfo2.size() > 0) {
										LeyuDB.getInstance().deleteListTemp(deleteInfo2);
									}
									if (obj.has("created")) {
										JSONObject cObj = obj.getJSONObject("created");
										// The "created" reply is keyed by baby id, then by the
										// same 1-based index that tempToJson wrote. The first
										// record is read under "1". A missing key throws, is
										// caught below, and skips the rest of the local updates,
										// but the listener still reports success.
										JSONObject cObj1 = cObj.getJSONObject(((BabyBean) GlobalUserInfo.getInstance().getBabiesInfo().get(0)).getBaby_id());
										if (cObj1 != null) {
											for (int i = 0;i < createInfo1.size();i++) {
												String eid = cObj1.getString(String.valueOf(i+1));
												createInfo1.get(i).setE_id(eid);
												createInfo1.get(i).setFlag(1);
												// Records in the create lists hold time_created in
												// seconds while they are uploaded. Appending "000"
												// turns them into the local milliseconds format.
												createInfo1.get(i).setTime_created(createInfo1.get(i).getTime_created()+"000");
											}
											LeyuDB.getInstance().updateListTemp(createInfo1);
										}
										JSONObject cObj2 = cObj.getJSONObject(((BabyBean) GlobalUserInfo.getInstance().getBabiesInfo().get(1)).getBaby_id());
										if (cObj2 != null) {
											for (int i = 0;i < createInfo2.size();i++) {
												String eid = cObj2.getString(String.valueOf(i+1));
												createInfo2.get(i).setE_id(eid);
												createInfo2.get(i).setFlag(1);
												createInfo2.get(i).setTime_created(createInfo2.get(i).getTime_created()+"000");
											}
											LeyuDB.getInstance().updateListTemp(createInfo2);
										}
									}
								} catch (Exception e) {
								}
								if (mListener != null) {
									mListener.handleResult(true, null);
								}
							} else {
								if (mListener != null) {
									mListener.handleResult(false, sBean);
								}
							}
						} else {
							if (mListener != null) {
								SuccuceBean fBean = new SuccuceBean(
										"E_60000",
										LeYuApplication
												.getContext()
												.getResources()
												.getString(
														R.string.code_netwrok_fail));
								mListener.handleResult(false, fBean);
							}
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(SuccuceBean sBean) {
						if (mListener != null) {
							mListener.handleResult(false, sBean);
						}
					}
				});
	}

	/**
	 * Builds {babyId: {"deleted": [e_id...], "created": {"1": {time_created, tz, temperature,
	 * image?}}}}. The current baby is always written, even as {}. A second baby is written only
	 * when more than one baby is known. Empty lists leave out their key. Returns null if a
	 * JSONException occurs.
	 */
	private byte[] tempToJson(List<TempBean> deleteInfo1, List<TempBean> createInfo1, List<TempBean> deleteInfo2, List<TempBean> createInfo2) {
		byte[] bytes = null;
		try {
			JSONArray delete1 = new JSONArray();
			if (deleteInfo1 != null &&
					deleteInfo1.size() > 0) {
				for (TempBean dBean : deleteInfo1) {
					delete1.put(dBean.getE_id());
				}
			}
			JSONObject create1 = new JSONObject();
			if (createInfo1 != null &&
					createInfo1.size() > 0) {
				JSONObject createJsonObject1;
				for (int i = 0;i < createInfo1.size();i++) {
					createJsonObject1 = new JSONObject();
					createJsonObject1.put("time_created", createInfo1.get(i).getTime_created());
					createJsonObject1.put("tz", createInfo1.get(i).getTz());
					createJsonObject1.put("temperature", createInfo1.get(i).getTemperature());
					// The image is included only when the record has a non-empty image value.
					if (createInfo1.get(i).getImage() != null &&
							!createInfo1.get(i).getImage().isEmpty()) {
						createJsonObject1.put("image", BitmapUtil.GetImageStr(createInfo1.get(i).getImage()));
					}
					// These keys are 1-based and must match the lookup in
					// publishTempToServeEvent's reply handling.
					create1.put(String.valueOf(i+1), createJsonObject1);
				}
			}
			JSONObject baby1 = new JSONObject();
			if (delete1.length() > 0) {
				baby1.put("deleted", delete1);
			}
			if (create1.length() > 0) {
				baby1.put("created", create1);
			}
			JSONObject obj = new JSONObject();
			obj.put(GlobalUserInfo.getInstance().getCurrentBabyId(), baby1);
			// The second baby's lists are serialized only when more than one baby is known.
			// Otherwise deleteInfo2 and createInfo2 are ignored.
			if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 1) {
				JSONArray delete2 = new JSONArray();
				if (deleteInfo2 != null &&
						deleteInfo2.size() > 0) {
					for (TempBean dBean : deleteInfo2) {
						delete2.put(dBean.getE_id());
					}
				}
				JSONObject create2 = new JSONObject();
				if (createInfo2 != null &&
						createInfo2.size() > 0) {
					JSONObject createJsonObject2;
					for (int i = 0;i < createInfo2.size();i++) {
						createJsonObject2 = new JSONObject();
						createJsonObject2.put("time_created", createInfo2.get(i).getTime_created());
						createJsonObject2.put("tz", createInfo2.get(i).getTz());
						createJsonObject2.put("temperature", createInfo2.get(i).getTemperature());
						if (createInfo2.get(i).getImage() != null &&
								!createInfo2.get(i).getImage().isEmpty()) {
							createJsonObject2.put("image", BitmapUtil.GetImageStr(createInfo2.get(i).getImage()));
						}
						create2.put(String.valueOf(i + 1), createJsonObject2);
					}
				}
				JSONObject baby2 = new JSONObject();
				if (delete2.length() > 0) {
					baby2.put("deleted", delete2);
				}
				if (create2.length() > 0) {
					baby2.put("created", create2);
				}
				obj.put(((BabyBean) GlobalUserInfo.getInstance().getBabiesInfo().get(1)).getBaby_id(), baby2);
			}
			// getBytes uses the platform default charset.
			bytes = obj.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	public void getMessageTagList(Context mContext,
			final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		RequestUtil
				.getRequestUtil()
				.addRequest(mContext,
						1,
						"https://api.babycare.example/mcloud_messages/v1/message_tag_list", map, null,
						0, new RequestUtil.MyResponseListener() {
							@Override
							public void responseData(String str,
									SuccuceBean bean) {
								if (str != null && bean != null) {
									if (bean.getRes_code()
											.equalsIgnoreCase(
													"E_0000")) {
										try {
											JSONObject obj = new JSONObject(str);
											if (obj.has("tag_list")
													&& ToolUtil
															.checkString(obj
																	.getString("tag_list"))) {
												List<MessageTagListBean> beans = GsonUtils.gsonToList(
														obj.getString("tag_list"),
														MessageTagListBean.class);
												if (mListener != null) {
													mListener.handleResult(
															true, beans);
												}
											} else {
												if (mListener != null) {
													mListener.handleResult(
															false, bean);
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										if (mListener != null) {
											mListener.handleResult(false, bean);
										}
									}
								} else {
									if (mListener != null) {
										SuccuceBean sBean = new SuccuceBean(
												"E_60000",
												LeYuApplication
														.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false, sBean);
									}
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {

							@Override
							public void errorResponse(SuccuceBean sBean) {
								if (mListener != null) {
									mListener.handleResult(false, sBean);
								}
							}
						});
	}

	public void getMesagesByTag(Context context, long creatDate, String tagId,
			final OnMultiNetWorkListener mListener) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("tag_id", tagId);
		map.put("create_date", String.valueOf(creatDate));
		RequestUtil
				.getRequestUtil()
				.addRequest(context,
						1,
						"https://api.babycare.example/mcloud_messages/v1/get_messages_bytag", map, null,
						0, new RequestUtil.MyResponseListener() {
							@Override
							public void responseData(String str,
									SuccuceBean bean) {
								if (str != null && bean != null) {
									if (bean.getRes_code()
											.equalsIgnoreCase(
													"E_0000")) {
										try {
											JSONObject obj = new JSONObject(str);
											if (obj.has("messages")
													&& ToolUtil
															.checkString(obj
																	.getString("messages"))) {
												boolean nextPage = false;
												List<MessageBean> mBeans = new ArrayList<MessageBean>();
												// A positive nextpage value means more messages can
												// be requested.
												if (obj.has("nextpage")
														&& obj.getInt("nextpage") > 0) {
													nextPage = true;
												}
												JSONArray jArray = obj
														.getJSONArray("messages");
												for (int i = 0; i < jArray
														.length(); i++) {
													JSONObject item = jArray
															.getJSONObject(i);
													MessageBean messageBean = GsonUtils
															.gsonToBean(
																	item.getString("message"),
																	MessageBean.class);
													// For type 6 messages, the displayed text is taken
													// from the item's description field instead of the
													// embedded message.
													if (messageBean
															.getMessage_type() == 6) {
														messageBean
																.getMessage_data()
																.getContent()
																.setText(
																		item.getString("description"));
													}
													mBeans.add(messageBean);
												}
												if (mListener != null) {
													mListener.handleResult(
															true, mBeans,
															nextPage);
												}
											} else {
												// A reply without messages still counts as success,
												// with null data and null extra.
												if (mListener != null) {
													mListener.handleResult(
															true, null, null);
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										if (mListener != null) {
											mListener.handleResult(false, bean,
													null);
										}
									}
								} else {
									if (mListener != null) {
										SuccuceBean sBean = new SuccuceBean(
												"E_60000",
												LeYuApplication
														.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false, sBean,
												null);
									}
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {

							@Override
							public void errorResponse(SuccuceBean sBean) {
								if (mListener != null) {
									mListener.handleResult(false, sBean, null);
								}
							}
						});
	}
}
