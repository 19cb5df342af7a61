package com.norribex.network;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norribex.chart.ChartArrayView;
import com.norribex.chart.ChartTempObj;
import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.AccountBean;
import com.norribex.leyuobject.ActivityBean;
import com.norribex.leyuobject.ActivityContentBean;
import com.norribex.leyuobject.ActivityContentHeadBean;
import com.norribex.leyuobject.ActivityItemShareBean;
import com.norribex.leyuobject.ActivityShareBean;
import com.norribex.leyuobject.AddBabyBean;
import com.norribex.leyuobject.AdvertiseBean;
import com.norribex.leyuobject.AppUpdateBean;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.BannerBean;
import com.norribex.leyuobject.CareAndCommentBean;
import com.norribex.leyuobject.CareAndCommentDetailBean;
import com.norribex.leyuobject.CarouselPictureBean;
import com.norribex.leyuobject.CircleBean;
import com.norribex.leyuobject.DoctorBean;
import com.norribex.leyuobject.FolkBean;
import com.norribex.leyuobject.GuidePictureBean;
import com.norribex.leyuobject.HeightRankBean;
import com.norribex.leyuobject.MemberBean;
import com.norribex.leyuobject.MessageBean;
import com.norribex.leyuobject.MessageTagListBean;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.MomentCardBean;
import com.norribex.leyuobject.MomentPicBean;
import com.norribex.leyuobject.MomentProjectBean;
import com.norribex.leyuobject.MomentSickBean;
import com.norribex.leyuobject.MyActivityBean;
import com.norribex.leyuobject.PersonMessageBean;
import com.norribex.leyuobject.PersonMessageContentBean;
import com.norribex.leyuobject.ProjectBean;
import com.norribex.leyuobject.RegisterBean;
import com.norribex.leyuobject.ShareBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.TempBean;
import com.norribex.leyuobject.ThirdpartAcountBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.LogText;
import com.norribex.tool.LogUtil;
import com.norribex.tool.PermissionUtil;
import com.norribex.tool.TempUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.ListImage_object;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvonex.Tools.log;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求结果处理类
 *
 * Net info Handle
 *
 * 接口信息请求处理
 *
 * Issues network requests and hands each parsed result to a caller-supplied listener. Every
 * response path checks the listener for null, so callers may pass null to fire and forget.
 *
 * 访网络工具类管理类
 *
 * Wraps the user and social endpoints. Each method builds a form map, queues one request and turns
 * the reply into a listener callback. A reply is a success only when both data and bean are
 * non-null and the bean's code equals "E_0000", compared ignoring case.
 *
 * Wraps the social and activity requests. Each method builds a form map, queues it through
 * RequestUtil and turns the reply into one listener callback. A reply counts as success only when
 * both the raw string and the parsed SuccuceBean exist and res_code equals "E_0000", ignoring
 * case.
 *
 * Thin wrappers over the server endpoints. Every call goes through
 * RequestUtil.getRequestUtil().addRequest and reports back through one of the listener interfaces
 * below. A call counts as successful only when res_code equals "E_0000", ignoring case. If either
 * the raw response or the parsed status bean is null, the listener gets a local SuccuceBean with
 * code "E_60000" and the network-failure string instead.
 */
public class NetInfoHandle {

	private static NetInfoHandle mHandle = null;

	private NetInfoHandle() {
	}

	/* 获取实例化对象 */
	public synchronized static NetInfoHandle getInstance() {
		if (mHandle == null) {
			synchronized (NetInfoHandle.class) {
				if (mHandle == null) {
					mHandle = new NetInfoHandle();
				}
			}
		}
		return mHandle;
	}

	/**
	 * 校验手机验证码
	 * 
	 * @param context
	 * @param mobile
	 * @param phoneCode
	 * @param mListener
	 */
	public void checkPhoneCode(Context context, String mobile,
			String phoneCode, final OnUserNetWorkListener mListener) {
		Map<String, String> parmMap = new HashMap<String, String>();
		parmMap.put("mobile", mobile);
		parmMap.put("country_code", "0086");
		parmMap.put("sms_verify_code", phoneCode);

		RequestUtil
				.getRequestUtil()
				.addRequest(
						context,
						1,
						"https://api.babycloud.example/mCloud_User/v1/users/validate_phonecode",
						parmMap,
						null,
						0,
						new RequestUtil.MyResponseListener() {
							@Override
							public void responseData(String response,
									SuccuceBean bean) {
								log.e("==============" + response);
								if (response != null && bean != null) {
									if (bean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										
										if (mListener != null)
											mListener.handleResult(true, null);
									} else {
										//失败
										if (mListener != null)
											mListener.handleResult(false, bean);
									}
								} else {
									if (mListener != null) {
										SuccuceBean sBean = new SuccuceBean(
												"E_60000",
												LeYuApplication.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false, sBean);
									}

								}

							}
						}, new RequestUtil.MyErrorResponseListener() {
							@Override
							public void errorResponse(SuccuceBean bean) {
								//失败
								if (mListener != null)
									mListener.handleResult(false, bean);
							}
						});
	}

	/**
	 * 删除第三方用户
	 * 
	 * @param context
	 * @param userId
	 * @param mListener
	 */
	public void deleteThirdUser(Context context, String userId,
			final OnUserNetWorkListener mListener) {
		Map<String, String> parmMap = new HashMap<String, String>();
		parmMap.put("user_id", userId);

		RequestUtil
				.getRequestUtil()
				.addRequest(
						context,
						1,
						"https://api.babycloud.example/mCloud_User/v1/users/detele_thirduser",
						parmMap,
						null,
						0,
						new RequestUtil.MyResponseListener() {
							@Override
							public void responseData(String response,
									SuccuceBean bean) {

								if (response != null && bean != null) {
									if (bean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										
										if (mListener != null)
											mListener.handleResult(true, null);
									} else {
										//失败
										if (mListener != null)
											mListener.handleResult(false, bean);
									}
								} else {
									if (mListener != null) {
										SuccuceBean sBean = new SuccuceBean(
												"E_60000",
												LeYuApplication.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false, sBean);
									}
								}

							}
						}, new RequestUtil.MyErrorResponseListener() {
							@Override
							public void errorResponse(SuccuceBean bean) {
								//失败
								if (mListener != null)
									mListener.handleResult(false, bean);
							}
						});
	}

	/**
	 * 解绑微信
	 * 
	 * @param context
	 * @param thirdId
	 * @param userId
	 * @param mListener
	 */
	public void unBindWx(Context context, String thirdId, String userId,
			final OnUserNetWorkListener mListener) {
		Map<String, String> parmMap = new HashMap<String, String>();
		parmMap.put("user_id", userId);
		parmMap.put("thirdpart_id", thirdId);

		RequestUtil
				.getRequestUtil()
				.addRequest(
						context,
						1,
						"https://api.babycloud.example/mCloud_User/v1/users/solution_weixin",
						parmMap,
						null,
						0,
						new RequestUtil.MyResponseListener() {
							@Override
							public void responseData(String response,
									SuccuceBean bean) {
								// 解析数据
								if (response != null && bean != null) {
									if (bean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										
										if (mListener != null)
											mListener.handleResult(true, null);
									} else {
										//失败
										if (mListener != null)
											mListener.handleResult(false, bean);
									}
								} else {
									if (mListener != null) {
										SuccuceBean sBean = new SuccuceBean(
												"E_60000",
												LeYuApplication.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false, sBean);
									}
								}

							}
						}, new RequestUtil.MyErrorResponseListener() {
							@Override
							public void errorResponse(SuccuceBean bean) {
								//失败
								if (mListener != null)
									mListener.handleResult(false, bean);
							}
						});
	}

	/**
	 * 发送验证码信息
	 * 
	 * @param context
	 * @param mobile
	 * @param mListener
	 */
	public void getSmsInfo(Context context, String mobile,
			final OnUserNetWorkListener mListener) {
		Map<String, String> parmMap = new HashMap<String, String>();
		parmMap.put("mobile", mobile);
		parmMap.put("country_code", "0086");
		RequestUtil
				.getRequestUtil()
				.addRequest(
						context,
						1,
						"https://api.babycloud.example/mCloud_User/v1/users/getsms_verify_code",
						parmMap,
						null,
						0,
						new RequestUtil.MyResponseListener() {
							@Override
							public void responseData(String response,
									SuccuceBean bean) {
								log.e("=========" + response);
								if (response != null && bean != null) {
									if (bean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										
										if (mListener != null) {
											try {
												int expired_seconds = new JSONObject(
														response).getInt("expired_seconds");
												mListener.handleResult(true,
														String.valueOf(expired_seconds));
											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									} else {
										//失败
										if (mListener != null)
											mListener.handleResult(false, bean);
									}

								} else {
									if (mListener != null) {
										SuccuceBean sBean = new SuccuceBean(
												"E_60000",
												LeYuApplication.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false, sBean);
									}
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {
							@Override
							public void errorResponse(SuccuceBean bean) {
								//失败
								if (mListener != null)
									mListener.handleResult(false, bean);
							}
						});
	}

	/**
	 * 校验手机号
	 * 
	 * @param context
	 * @param mobile
	 * @param mListener
	 */
	public void checkMobile(Context context, String mobile,
			final OnUserNetWorkListener mListener) {
		Map<String, String> parmMap = new HashMap<String, String>();
		parmMap.put("mobile", mobile);
		parmMap.put("country_code", "0086");
		RequestUtil
				.getRequestUtil()
				.addRequest(
						context,
						1,
						"https://api.babycloud.example/mCloud_User/v1/users/valid_mobile",
						parmMap,
						null,
						0,
						new RequestUtil.MyResponseListener() {
							@Override
							public void responseData(String response,
									SuccuceBean bean) {
								// 解析数据
								if (response != null && bean != null) {
									if (bean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										
										if (mListener != null)
											mListener.handleResult(true, null);
									} else {
										//失败
										if (mListener != null)
											mListener.handleResult(false, bean);
									}
								} else {
									if (mListener != null) {
										SuccuceBean sBean = new SuccuceBean(
												"E_60000",
												LeYuApplication.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false, sBean);
									}
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {
							@Override
							public void errorResponse(SuccuceBean bean) {
								//失败
								if (mListener != null)
									mListener.handleResult(false, bean);
							}
						});
	}

	/**
	 * 校验邮箱
	 * 
	 * @param context
	 * @param email
	 * @param mListener
	 */
	public void checkEmail(Context context, String email,
			final OnUserNetWorkListener mListener) {
		Map<String, String> parmMap = new HashMap<String, String>();
		parmMap.put("email", email);

		RequestUtil
				.getRequestUtil()
				.addRequest(
						context,
						1,
						"https://api.babycloud.example/mCloud_User/v1/users/valid_email",
						parmMap,
						null,
						0,
						new RequestUtil.MyResponseListener() {
							@Override
							public void responseData(String response,
									SuccuceBean bean) {
								// 解析数据
								if (response != null && bean != null) {
									if (bean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										
										if (mListener != null)
											mListener.handleResult(true, null);
									} else {
										//失败
										if (mListener != null)
											mListener.handleResult(false, bean);
									}
								} else {
									if (mListener != null) {
										SuccuceBean sBean = new SuccuceBean(
												"E_60000",
												LeYuApplication.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false, sBean);
									}
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {
							@Override
							public void errorResponse(SuccuceBean bean) {
								//失败
								if (mListener != null)
									mListener.handleResult(false, bean);
							}
						});
	}

	/**
	 * 找回密码
	 * 
	 * @param context
	 * @param mobile
	 * @param email
	 * @param mListener
	 */
	public void findPassword(Context context, String mobile, String email,
			final OnUserNetWorkListener mListener) {
		String url = null;
		Map<String, String> parmMap = new HashMap<String, String>();
		if (mobile != null && !mobile.isEmpty()) {
			parmMap.put("mobile", mobile);
			parmMap.put("country_code", "0086");
			url = "https://api.babycloud.example/mCloud_User/v1/users/forgotpswbysms";
		} else if (email != null && !email.isEmpty()) {
			parmMap.put("email", email);
			url = "https://api.babycloud.example/mCloud_User/v1/users/forgotpswbygetmail";
		}
		RequestUtil
				.getRequestUtil()
				.specialRequest(context, 1, url, parmMap,
						new RequestUtil.MyResponseListener() {
							@Override
							public void responseData(String response,
									SuccuceBean bean) {
								log.e("=====找回密码======" + response);
								if (response != null && bean != null) {
									if (bean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										
										if (mListener != null)
											mListener.handleResult(true, null);
									} else {
										//失败
										if (mListener != null)
											mListener.handleResult(false, bean);
									}
								} else {
									if (mListener != null) {
										SuccuceBean sBean = new SuccuceBean(
												"E_60000",
												LeYuApplication.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false, sBean);
									}
								}
							}

						}, new RequestUtil.MyErrorResponseListener() {
							@Override
							public void errorResponse(SuccuceBean bean) {
								//失败
								if (mListener != null)
									mListener.handleResult(false, bean);
							}
						});

	}

	/**
	 * 注册账号
	 * 
	 * @param context
	 * @param loginName
	 * @param nickName
	 * @param password
	 * @param type
	 * @param sms_verify_code
	 * @param mListener
	 */
	public void registerAccount(Context context, final String loginName,
			final String nickName, final String password, final int type,
			String sms_verify_code, final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("login_name", loginName);
		map.put("type", Integer.toString(type));
		map.put("nickname", nickName);
		map.put("password", password);
		map.put("place_lat", String.valueOf(ToolUtil.place_lat));
		map.put("place_lon", String.valueOf(ToolUtil.place_lon));

		if (type == 2) {
			map.put("sms_verify_code", sms_verify_code);
		}
		RequestUtil.getRequestUtil().specialRequest(context, 1,
				"https://api.babycloud.example/mCloud_User/v1/users/register", map, new RequestUtil.MyResponseListener() {
					@Override
					public void responseData(String response, SuccuceBean bean) {
						// 解析数据
						if (response != null && bean != null) {
							if (bean.getRes_code().equalsIgnoreCase(
									"E_0000")) {
								//解析数据
								RegisterBean rBean = GsonUtils.gsonToBean(
										response, RegisterBean.class);
								if (rBean != null) {
									//保存数据
									UserBean aBean = new UserBean();
									aBean.setAccount(loginName);
									aBean.setLoginType(type);
									aBean.setNickname(nickName);
									aBean.setPassword(password);
									aBean.setUser_id(rBean.getUser_id());
									aBean.setTemp_timestamp(rBean
											.getTemp_timestamp());
									aBean.setUser_profile_timestamp(rBean
											.getUser_profile_timestamp());
									aBean.setStatus(rBean.getStatus());
									aBean.saveThrows();
									
									//保存用户信息
									LeYuPrefsClass.getInstance().saveUserName(loginName);
									LeYuPrefsClass.getInstance().setLoginType(type);
									LeYuPrefsClass.getInstance().saveUserId(rBean.getUser_id());
									GlobalUserInfo.getInstance().setUserInfo(aBean);
									
									if (mListener != null)
										mListener.handleResult(true, null);
								} else {
									if (mListener != null)
										mListener.handleResult(false, bean);
								}
							} else {
								//失败
								if (mListener != null)
									mListener.handleResult(false, bean);
							}
						} else {
							if (mListener != null) {
								SuccuceBean sBean = new SuccuceBean(
										"E_60000",
										LeYuApplication.getContext()
												.getResources()
												.getString(
														R.string.code_netwrok_fail));
								mListener.handleResult(false, sBean);
							}
						}

					}
				}, new RequestUtil.MyErrorResponseListener() {
					@Override
					public void errorResponse(SuccuceBean bean) {
						//失败
						if (mListener != null)
							mListener.handleResult(false, bean);
					}
				});
	}

	/**
	 * 更新用户资料
	 * 
	 * @param context
	 * @param nickname
	 * @param mListener
	 */
	public void updateUserInfo(Context context, String nickname,
			final OnUserNetWorkListener mListener) {
		final UserBean uBean = GlobalUserInfo.getInstance().getUserInfo();
		Map<String, String> parmMap = new HashMap<String, String>();
		parmMap.put("user_id", uBean.getUser_id());

		if (nickname != null && !nickname.isEmpty()) {
			parmMap.put("nickname", nickname);
			uBean.setNickname(nickname);
		}

		final UserBean bean = uBean;
		RequestUtil
				.getRequestUtil()
				.addRequest(
						context,
						1,
						"https://api.babycloud.example/mCloud_User/v1/users/change_info",
						parmMap,
						null,
						0,
						new RequestUtil.MyResponseListener() {
							@Override
							public void responseData(String response,
									SuccuceBean sBean) {
								// 解析数据
								if (response != null && sBean != null) {
									if (sBean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										//网络访问成功，数据库更新
										LeyuDB.getInstance().saveOrUpdateUserInfo(bean);
										if (mListener != null)
											mListener.handleResult(true, null);
									} else {
										//网络访问不成功，数据库更新，标记3，表明没有更新
										bean.setIconType(3);
										LeyuDB.getInstance().saveOrUpdateUserInfo(bean);
										if (mListener != null)
											mListener.handleResult(false, sBean);
									}
								} else {
									//网络访问不成功，数据库更新，标记3，表明没有更新
									bean.setIconType(3);
									LeyuDB.getInstance().saveOrUpdateUserInfo(bean);
									if (mListener != null) {
										SuccuceBean fBean = new SuccuceBean(
												"E_60000",
												LeYuApplication.getContext()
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
								//网络访问不成功，数据库更新，标记3，表明没有更新
								bean.setIconType(3);
								LeyuDB.getInstance().saveOrUpdateUserInfo(bean);
								if (mListener != null)
									mListener.handleResult(false, sBean);
							}
						});
	}

	/**
	 * 更新用户头像
	 * 
	 * @param context
	 * @param bmpPath
	 * @param icon
	 * @param mListener
	 */
	public void updateUserIcon(Context context, String bmpPath, Bitmap icon,
			final OnUserNetWorkListener mListener) {
		final UserBean uBean = GlobalUserInfo.getInstance().getUserInfo();
		Map<String, String> parmMap = new HashMap<String, String>();
		parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		uBean.setLocalIconPath(bmpPath);

		RequestUtil
				.getRequestUtil()
				.addRequest(
						context,
						1,
						"https://api.babycloud.example/mCloud_User/v1/users/change_user_icon",
						parmMap,
						BitmapUtil.bitmapToBytes(icon),
						1,
						new RequestUtil.MyResponseListener() {
							@Override
							public void responseData(String response,
									SuccuceBean sBean) {
								// 解析数据
								if (response != null && sBean != null) {
									if (sBean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										// 新头像的地址记入用户信息和数据库
										uBean.setIcon(GsonUtils.gsonToBean(response, UserBean.class).getIcon());
										LeyuDB.getInstance().saveOrUpdateUserInfo(uBean);
										if (mListener != null)
											mListener.handleResult(true,
													response);
									} else {
										if (mListener != null)
											mListener.handleResult(false, sBean);
									}
								} else {
									if (mListener != null) {
										SuccuceBean fBean = new SuccuceBean(
												"E_60000",
												LeYuApplication.getContext()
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
								if (mListener != null)
									mListener.handleResult(false, sBean);
							}
						});
	}

	/**
	 * 添加宝贝
	 * 
	 * @param context
	 * @param bmpPath
	 * @param icon
	 * @param babyName
	 * @param babyBirth
	 * @param gender
	 * @param number
	 * @param mListener
	 */
	public void addBabyRequest(Context context, final String bmpPath,
			Bitmap icon, final String babyName, final String babyBirth,
			final int gender, int number, final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickname", babyName);
		map.put("gender", Integer.toString(gender));
		map.put("birth", babyBirth);
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		log.e("=====nickname========" + babyName);
		log.e("======gender=======" + Integer.toString(gender));
		log.e("=====nickname========" + babyBirth);
		log.e("======gender=======" + GlobalUserInfo.getInstance().getUserInfo().getUser_id());
		
		RequestUtil
		.getRequestUtil()
		.addRequest(
						context,
						1,
						"https://api.babycloud.example/mCloud_User/v1/users/add_baby",
						map,
						BitmapUtil.bitmapToBytes(icon),
						1,
						new RequestUtil.MyResponseListener() {
							@Override
							public void responseData(String response,
									SuccuceBean bean) {
								log.e("===================" + response);
								if (response != null && bean != null) {
									if (bean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										//成功解析
										AddBabyBean addBabyBean = GsonUtils
												.gsonToBean(response, AddBabyBean.class);
										if (addBabyBean != null) {
											BabyBean babyBean = new BabyBean();
											babyBean.setBaby_id(addBabyBean
													.getBaby_id());
											babyBean.setIcon(addBabyBean
													.getIcon());
											babyBean.setIcon_small(addBabyBean
													.getIcon_small());
											babyBean.setUser_profile_timestamp(addBabyBean.getUser_profile_timestamp());
											babyBean.setUser_id(GlobalUserInfo
													.getInstance()
													.getUserInfo().getUser_id());
											babyBean.setNickname(babyName);
											babyBean.setGender(gender);
											babyBean.setBirth(babyBirth);
											babyBean.setLocalIconPath(bmpPath);
											babyBean.setIconType(2);
											babyBean.saveFast();

											//保存到内存中
											GlobalUserInfo.getInstance()
													.getBabiesInfo()
													.add(babyBean);
											if (mListener != null)
												mListener.handleResult(true,
														null);
										} else {
											if (mListener != null)
												mListener.handleResult(false, bean);
										}
									} else {
										if (mListener != null)
											mListener.handleResult(false, bean);
									}
								} else {
									if (mListener != null) {
										SuccuceBean sBean = new SuccuceBean(
												"E_60000",
												LeYuApplication.getContext()
														.getResources()
														.getString(
																R.string.code_netwrok_fail));
										mListener.handleResult(false, sBean);
									}
								}
							}
						}, new RequestUtil.MyErrorResponseListener() {
							@Override
							public void errorResponse(SuccuceBean bean) {
								if (mListener != null)
									mListener.handleResult(false, bean);
							}
						});
	}

	/**
	 * 更新宝贝资料
	 * 
	 * @param context
	 * @param baby_id
	 * @param birth
	 * @param gender
	 * @param nickname
	 * @param mListener
	 */
	public void updateBabyInfo(Context context, final String baby_id,
			String birth, int gender, String nickname,
			final OnUserNetWorkListener mListener) {
		List<BabyBean> beans = GlobalUserInfo.getInstance().getBabiesInfo();
		BabyBean tBean = null;
		for (BabyBean babyBean : beans) {
			if (babyBean.getBaby_id().equals(baby_id)) {
				tBean = babyBean;
				break;
			}
		}

		Map<String, String> parmMap = new HashMap<String, String>();
		parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		parmMap.put("baby_id", baby_id);

		if (birth != null && !birth.isEmpty()) {
			parmMap.put("birth", birth);
			tBean.setBirth(birth);
		}

		if (gender != -1) {
			parmMap.put("gender", Integer.toString(gender));
			tBean.setGender(gender);
		}
		if (nickname != null && !nickname.isEmpty()) {
			parmMap.put("nickname", nickname);
			tBean.setNickname(nickname);
		}

		final BabyBean bean = tBean;
		RequestUtil
				.getRequestUtil()
				.addRequest(
						context,
						1,
						"https://api.babycloud.example/mCloud_User/v1/users/update_baby",
						parmMap,
						null,
						0,
						new RequestUtil.MyResponseListener() {
							@Override
							public void responseData(String response,
									SuccuceBean sBean) {
								// 解析数据
								if (response != null && sBean != null) {
									if (sBean.getRes_code().equalsIgnoreCase(
											"E_0000")) {
										LeyuDB.getInstance().saveOrUpdateBabyInfo(bean);
										
										if (mListener != null)
											mListener.handleResult(true, null);
									} else {
										if (mListener != null)
											mListener.handleResult(false, sBean);
									}
								} else {
									if (mListener != null) {
										SuccuceBean fBean = new SuccuceBean(
												"E_60000",
												LeYuApplication.getContext()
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
								if (mListener != null)
									mListener.handleResult(false, sBean);
							}
						});
	}
    
    /**
     * 向服务器修改baby icon数据
     * @param mContext
     * @param baby_id
     * @param bitmapPath
     * @param mBitmap
     * @param mListener
     */
    public void updateBabyIcon(final Context mContext,String baby_id,final String bitmapPath ,final Bitmap mBitmap,final OnUserNetWorkListener mListener)
    {
    	// 根据baby_id获得当前的babybean
    	List<BabyBean> beans =GlobalUserInfo.getInstance().getBabiesInfo();
    	BabyBean tBean = null;
    	for (BabyBean bean : beans) {
			if(bean.getBaby_id().equals(baby_id))
			{
				tBean = bean;
				break;
			}
		}
    	
        Map<String, String> parmMap = new HashMap<String, String>();
        // Requires a loaded global user; the id is read from GlobalUserInfo at call time.
        parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        parmMap.put("baby_id", baby_id);
        
		// The local icon path is set before the upload, so it is kept even when the request fails.
		tBean.setLocalIconPath(bitmapPath);
        int net_status = 1;
        byte[] by = BitmapUtil.bitmapToBytes(mBitmap);
        RequestUtil.getRequestUtil().addRequest(mContext, net_status, "https://api.cloudapp.example/mCloud_User/v1/users/change_baby_icon", parmMap,by, 1, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String JsonData,SuccuceBean errorInfo) {
        		// Either value being null is reported as the local network-failure code E_60000,
        		// not as a server error.
        		if (JsonData == null||errorInfo==null) {
        			if (mListener!=null) {
        				SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
        				mListener.handleResult(false, fBean);
					}
				}else {
					// E_0000 is the only success code here; it is compared case-insensitively.
					if (errorInfo.getRes_code().equalsIgnoreCase("E_0000")) {
						if (mListener!=null) {
							mListener.handleResult(true, JsonData);						}
					}
					else {
						if (mListener!=null) {
							mListener.handleResult(false, errorInfo);
						}
				}			
			}
				
			}}, new RequestUtil.MyErrorResponseListener() {
				@Override
				public void errorResponse(SuccuceBean errorInfo) {
					if (mListener!=null) {
        			mListener.handleResult(false, errorInfo);	
				}
			}
        });
    }

    
    /**
     * 登录操作
     * @param mContext
     * @param name
     * @param password
     */
    public void login(Context mContext, final String name, final String password,final int type,final String place_lon,final String place_lat,final OnMultiNetWorkListener mListener) {
    	Map<String, String> parmMap = new HashMap<String, String>();
    	parmMap.put("login_name", name);
    	parmMap.put("type", Integer.toString(type));
    	parmMap.put("password",password);
    	parmMap.put("place_lon",place_lon);
    	parmMap.put("place_lat", place_lat);
    	int net_status = 1;
        RequestUtil.getRequestUtil().specialRequest(mContext, net_status, "https://api.cloudapp.example/mCloud_User/v1/users/login", parmMap, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String JsonData,SuccuceBean errorInfo) {
        		if (JsonData == null||errorInfo==null) {
        			if (mListener!=null) {
        				SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
        				// The login type is passed back in the middle slot so the listener can
        				// tell which login method finished.
        				mListener.handleResult(false, type, fBean);
 					}
 				}else {
 					if (errorInfo.getRes_code().equalsIgnoreCase("E_0000")) {
						// 将用户的基本信息保存本地
						UserBean bean = GsonUtils.gsonToBean(JsonData, UserBean.class);
						if (bean!=null) {
							// The account, password and login type are not in the server reply.
							// They are set from the call arguments before the bean is saved locally.
							bean.setAccount(name);
							bean.setPassword(password);
							bean.setLoginType(type);
 							// The user id is stored before notifying the listener, so getAllInfo
 							// called from the callback can read it.
 							LeYuPrefsClass.getInstance().saveUserId(bean.getUser_id());
							if (mListener!=null) {
	 							// The listener is told of success before the user row is written
	 							// to the database. Code reacting to the callback runs before the
	 							// save below.
	 							mListener.handleResult(true,type,null);
 							}
 							LeyuDB.getInstance().saveOrUpdateUserInfo(bean);
 						}
					} else {
	 					if (mListener!=null) {
							mListener.handleResult(false, type, errorInfo);
						}
     				}		
 				}
			}

		}, new RequestUtil.MyErrorResponseListener() {
			@Override
			public void errorResponse(SuccuceBean errorInfo) {
				if (mListener!=null) {
    				mListener.handleResult(false, type, errorInfo);	
    			}
			}
		});
    }
    
    /**
     * 获取用户的全部信息（宝宝、亲友、第三方账号），并保存到本地
     * @param mContext
     * @param mListener
     */
    public void getAllInfo(Context mContext,final OnUserNetWorkListener mListener)
    {
    	Map<String, String> parmMap = new HashMap<String, String>();
    	// The user id comes from prefs, not GlobalUserInfo, so this works right after login, which
    	// saves the id but does not fill the global user.
    	final String user_id = LeYuPrefsClass.getInstance().getUserId();
    	parmMap.put("user_id", user_id);
    	int net_status = 1;
        RequestUtil.getRequestUtil().addRequest(mContext, net_status, "https://api.cloudapp.example/mCloud_User/v1/users/get_info", parmMap, null, 0, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String JsonData,SuccuceBean errorInfo) {
        		if (JsonData == null||errorInfo==null) {
        			if (mListener!=null) {
        				SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
        				mListener.handleResult(false, fBean);
					}
				}else {
					if (errorInfo.getRes_code().equalsIgnoreCase("E_0000")) {
						AccountBean bean = GsonUtils.gsonToBean(JsonData, AccountBean.class);
						if (bean!=null) {
							UserBean uBean = bean.getUser();
							// 宝宝信息，第一个宝宝作为当前宝宝
							GlobalUserInfo.getInstance().getBabiesInfo().clear();
							GlobalUserInfo.getInstance().setCurrentBabyId(null);
							LeYuPrefsClass.getInstance().removeCurrentBabyId();
							if (bean.getBabies()!=null) {
								for (int i = 0; i < bean.getBabies().length; i++) {
									BabyBean baby = bean.getBabies()[i];
									baby.setUser_id(user_id);
									GlobalUserInfo.getInstance().getBabiesInfo().add(baby);
									LeyuDB.getInstance().saveOrUpdateBabyInfo(baby);
									// The first baby in the server's order becomes the current
									// baby, both in prefs and in memory.
									if (i==0) {
										LeYuPrefsClass.getInstance().saveCurrenBabyId(baby.getBaby_id());
										GlobalUserInfo.getInstance().setCurrentBabyId(baby.getBaby_id());
									}
								}
								uBean.setBabies(bean.getBabies());
							}
							// 亲友信息
							GlobalUserInfo.getInstance().getFolks().clear();
							if (bean.getFolks()!=null) {
								for (int i = 0; i < bean.getFolks().length; i++) {
									FolkBean folk = bean.getFolks()[i];
									folk.setCurrent_user_id(user_id);
									GlobalUserInfo.getInstance().getFolks().add(folk);
									// The folk count pref only records whether folks exist: 1 if
									// the array has entries, 0 if it is null.
									LeYuPrefsClass.getInstance().saveUserFolksNum(1);
									LeyuDB.getInstance().saveOrUpdateFolkInfo(folk);
								}
							}else {
								LeYuPrefsClass.getInstance().saveUserFolksNum(0);
							}
							// 第三方账号：QQ
							GlobalUserInfo.getInstance().setQq(null);
							uBean.setThird_qq(null);
							if (uBean.getQq()!=null) {
								ThirdpartAcountBean qq = uBean.getQq();
								qq.setType(3);
								qq.setUser_id(user_id);
								LeyuDB.getInstance().saveOrUpdateThirdInfo(qq);
								GlobalUserInfo.getInstance().setQq(qq);
								uBean.setThird_qq("qq");
							}
							// 微博
							GlobalUserInfo.getInstance().setWeibo(null);
							uBean.setThird_weibo(null);
							if (uBean.getWeibo()!=null) {
								uBean.getWeibo().setType(4);
								uBean.getWeibo().setUser_id(user_id);
								LeyuDB.getInstance().saveOrUpdateThirdInfo(uBean.getWeibo());
								GlobalUserInfo.getInstance().setWeibo(uBean.getWeibo());
								uBean.setThird_weibo("weibo");
							}
							// 微信
							GlobalUserInfo.getInstance().setWechat(null);
							uBean.setThird_wechat(null);
							if (uBean.getWechat()!=null) {
								uBean.getWechat().setType(5);
								uBean.getWechat().setUser_id(user_id);
								LeyuDB.getInstance().saveOrUpdateThirdInfo(uBean.getWechat());
								GlobalUserInfo.getInstance().setWechat(uBean.getWechat());
								uBean.setThird_wechat("wechat");
							}
							// The user id from prefs is forced onto the bean, babies, folks and
							// third-party rows, so local records stay keyed to the id this request
							// was made with.
							uBean.setUser_id(user_id);
							GlobalUserInfo.getInstance().setUserInfo(uBean);
							LeyuDB.getInstance().saveOrUpdateUserInfo(uBean);
							// 以数据库中的用户信息为准
							UserBean rBean = LeyuDB.getInstance().getUserBeanInfo(user_id);
							if (rBean!=null) {
								rBean.setBabies(bean.getBabies());
								GlobalUserInfo.getInstance().setUserInfo(rBean);
							}
							if (mListener!=null) {
								mListener.handleResult(true, null);
							}
						}
					}
					else {
						if (mListener!=null) {
							mListener.handleResult(false, errorInfo);
						}
					}
				}
			}
		}, new RequestUtil.MyErrorResponseListener() {
			@Override
			public void errorResponse(SuccuceBean errorInfo) {
				if (mListener!=null) {
					mListener.handleResult(false, errorInfo);
				}
			}
		});
    }
    
    /**
     * 添加亲友
     * @param mContext
     * @param folks
     * @param mListener 成功时返回1，已发送过请求时返回2
     */
    public void addFamily(Context mContext,String folks,final OnUserNetWorkListener mListener)
    {
    	Map<String, String> parmMap = new HashMap<String, String>();
    	parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
    	parmMap.put("folks", folks);
    	int net_status = 1;
        RequestUtil.getRequestUtil().addRequest(mContext, net_status, "https://api.cloudapp.example/mCloud_User/v1/users/add_folks", parmMap, null, 0, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String JsonData,SuccuceBean errorInfo) {
        		if (JsonData == null||errorInfo==null) {
        			if (mListener!=null) {
        				SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
        				mListener.handleResult(false, fBean);
					}
				}else {
					if (errorInfo.getRes_code().equalsIgnoreCase("E_0000")) {
						// The family-request pref is 1 after a successful add and reset to 0 by
						// removeFamily.
						LeYuPrefsClass.getInstance().saveFamilyRequest(1);
						if (mListener!=null) {
							mListener.handleResult(true, 1);
						}
					}
					else if (errorInfo.getRes_code().equalsIgnoreCase("E_0000_0035")) {
						if (mListener!=null) {
							mListener.handleResult(true, 2);
						}
					}
					else {
						if (mListener!=null) {
							mListener.handleResult(false, errorInfo);
						}
					}
				}
			}
		}, new RequestUtil.MyErrorResponseListener() {
			@Override
			public void errorResponse(SuccuceBean errorInfo) {
				if (mListener!=null) {
					mListener.handleResult(false, errorInfo);
				}
			}
		});
    }
    
    /**
     * 回应亲友请求
     * @param mContext
     * @param folks_id
     * @param status
     * @param mListener
     */
    public void returnfamily(Context mContext,String folks_id,int status,final OnUserNetWorkListener mListener)
    {
    	Map<String, String> parmMap = new HashMap<String, String>();
    	parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
    	parmMap.put("folks_id", folks_id);
    	parmMap.put("status", String.valueOf(status));
    	int net_status = 1;
        RequestUtil.getRequestUtil().addRequest(mContext, net_status, "https://api.cloudapp.example/mCloud_User/v1/users/answer_folks", parmMap, null, 0, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String JsonData,SuccuceBean errorInfo) {
        		if (JsonData == null||errorInfo==null) {
        			if (mListener!=null) {
        				SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
        				mListener.handleResult(false, fBean);
					}
				}else {
					if (errorInfo.getRes_code().equalsIgnoreCase("E_0000")) {
						if (mListener!=null) {
							mListener.handleResult(true, JsonData);
						}
					}
					else {
						if (mListener!=null) {
							mListener.handleResult(false, errorInfo);
						}
					}
				}
			}
		}, new RequestUtil.MyErrorResponseListener() {
			@Override
			public void errorResponse(SuccuceBean errorInfo) {
				if (mListener!=null) {
					mListener.handleResult(false, errorInfo);
				}
			}
		});
    }
    
    /**
     * 移除亲友
     * @param mContext
     * @param folk_id
     * @param mListener
     */
    public void removeFamily(Context mContext,final String folk_id,final OnUserNetWorkListener mListener)
    {
    	Map<String, String> parmMap = new HashMap<String, String>();
    	parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
    	parmMap.put("folks_id", folk_id);
    	int net_status = 1;
        RequestUtil.getRequestUtil().addRequest(mContext, net_status, "https://api.cloudapp.example/mCloud_User/v1/users/remove_folk", parmMap, null, 0, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String JsonData,SuccuceBean errorInfo) {
        		if (JsonData == null||errorInfo==null) {
        			if (mListener!=null) {
        				SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
        				mListener.handleResult(false, fBean);
					}
				}else {
					if (errorInfo.getRes_code().equalsIgnoreCase("E_0000")) {
						LeYuPrefsClass.getInstance().saveFamilyRequest(0);
						LeYuPrefsClass.getInstance().saveUserFolksNum(0);
						if (mListener!=null) {
							mListener.handleResult(true, null);
						}
						// The whole in-memory folk list is emptied, while the database drops only
						// the row for folk_id.
						GlobalUserInfo.getInstance().getFolks().clear();
						LeyuDB.getInstance().deleteFolkInfo(folk_id);
					}
					else {
						if (mListener!=null) {
							mListener.handleResult(false, errorInfo);
						}
					}
				}
			}
		}, new RequestUtil.MyErrorResponseListener() {
			@Override
			public void errorResponse(SuccuceBean errorInfo) {
				if (mListener!=null) {
					mListener.handleResult(false, errorInfo);
				}
			}
		});
    }

    /**
     * 第三方登陆换取资料信息接口（全部情况）
     * @param mContext
     * @param type 登录类型
     * @param thirdpartAcountBean
     * @param mListener
     */
    public void newLoginSaveThirdInfo(Context mContext,final int type,ThirdpartAcountBean thirdpartAcountBean,final OnMultiNetWorkListener mListener)
    {
    	   Map<String, String> returnInfos = new HashMap<String, String>();
           returnInfos.put("nickname", 	  thirdpartAcountBean.getNickName());
           returnInfos.put("thirdpart_id", thirdpartAcountBean.getThirdpart_id());
           returnInfos.put("thirdpart_expired_date", thirdpartAcountBean.getThirdpart_expired_date());
           returnInfos.put("thirdpart_token", thirdpartAcountBean.getThirdpart_token());
           
           // Only types 3 (QQ), 5 (wechat) and 4 (weibo) send a request. Any other type returns
           // without calling the listener.
           if(type == 3)
           {
        	   // QQ登录
        	   saveThirdInfo(mContext,thirdpartAcountBean,returnInfos,"https://api.cloudapp.example/mCloud_User/v1/users/save_qq_info",type,mListener);
           }else if(type == 5)
           {
        	   // 微信
        	   saveThirdInfo(mContext,thirdpartAcountBean,returnInfos,"https://api.cloudapp.example/mCloud_User/v1/users/save_wechat_info",type,mListener);
           }else if(type == 4)
           {
        	   // 微博
        	   saveThirdInfo(mContext,thirdpartAcountBean,returnInfos,"https://api.cloudapp.example/mCloud_User/v1/users/save_twitter_info",type,mListener);
           }
    }
    
    /**
     * 用来出来第三方登陆的通用接口
     * @param mContext
     * @param thirdpartAcountBean
     * @param returnInfos
     * @param url
     * @param mListener
     */
    private void saveThirdInfo(final Context mContext,final ThirdpartAcountBean thirdpartAcountBean,Map<String, String> returnInfos,String url,final int type,final OnMultiNetWorkListener mListener)
    {
    	int net_status = 1;
        RequestUtil
                .getRequestUtil()
                .specialRequest(mContext, net_status, url, returnInfos,
                new RequestUtil.MyResponseListener() {
					@Override
					public void responseData(final String JsonData,final SuccuceBean errorInfo) {
						if (JsonData == null||errorInfo==null) {
		        			if (mListener!=null) {
		        				SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
		        				mListener.handleResult(false, type, fBean);
		 					}
		 				}else {
		 					log.e("=====1179=====saveThirdInfo========"+JsonData);
		 					if (errorInfo.getRes_code().equalsIgnoreCase("E_0000")) {
				 					try {	
				 						JSONObject jsonObject = new JSONObject(JsonData);
				 						// Only status 1 saves the user and binding locally. Any
				 						// other status still reaches the listener as success with
				 						// the raw JSON.
				 						int status = jsonObject.getInt("status");
				 						if(status==1)
				 						{
					 						// 状态为1代表第三方登陆成功
				 							
				 							UserBean uBean = GsonUtils.gsonToBean(JsonData, UserBean.class);
				 							switch (type) {
											case 3:
					 							uBean.setLoginType(type);
					 							uBean.setThird_qq("qq");
					 							thirdpartAcountBean.setType(type);
					 							// Only the QQ branch copies the babies already held
					 							// in memory onto the new user bean.
					 							int size = GlobalUserInfo.getInstance().getBabiesInfo().size();
					 							if (size>0) {
					 								BabyBean[] mBabyBeans = new BabyBean[size];
					 								for (int i = 0; i < size; i++) {
					 									mBabyBeans[i] = GlobalUserInfo.getInstance().getBabiesInfo().get(i);
											}
					 								uBean.setBabies(mBabyBeans);
					 							}
					 							GlobalUserInfo.getInstance().setUserInfo(uBean);

					 							GlobalUserInfo.getInstance().getUserInfo().setThird_qq("qq");
					 							GlobalUserInfo.getInstance().setQq(thirdpartAcountBean);
					 							LeYuPrefsClass.getInstance().setLoginType(3);
					 							
					 							break;
					 						case 5:
					 							uBean.setLoginType(type);
					 							uBean.setThird_wechat("wechat");
					 							thirdpartAcountBean.setType(type);

					 							GlobalUserInfo.getInstance().setUserInfo(uBean);
					 				 			GlobalUserInfo.getInstance().getUserInfo().setThird_wechat("wechat");
					 							GlobalUserInfo.getInstance().setWechat(thirdpartAcountBean);
					 							LeYuPrefsClass.getInstance().setLoginType(5);
					 							
					 							break;
					 						case 4:
					 							uBean.setLoginType(type);
					 							uBean.setThird_weibo("weibo");
					 							thirdpartAcountBean.setType(type);

					 							GlobalUserInfo.getInstance().setUserInfo(uBean);
					 							GlobalUserInfo.getInstance().getUserInfo().setThird_weibo("weibo");
					 							GlobalUserInfo.getInstance().setWeibo(thirdpartAcountBean);
					 							LeYuPrefsClass.getInstance().setLoginType(4);
					 							
					 							break;
											default:
												break;
											}

					 						// Runs for every status-1 reply, including types
					 						// outside 3, 4 and 5, which reach here without setting
					 						// the binding's type.
					 						LeyuDB.getInstance().saveOrUpdateThirdInfo(thirdpartAcountBean);
					 						LeyuDB.getInstance().saveOrUpdateUserInfo(uBean);
					 						
					 						// Saving the user id last lets a later getAllInfo
					 						// fetch data for this third-party user.
					 						LeYuPrefsClass.getInstance().saveUserId(uBean.getUser_id());
				 						}
				 						// On this success path the listener gets the JSON text and
				 						// the error bean in the last two slots, not the login
				 						// type. Failure paths pass the type in the middle slot.
				 						if (mListener!=null) {
											mListener.handleResult(true, JsonData,errorInfo);
				 						}
									} catch (Exception e) {
									}
									
							} else {
			 					if (mListener!=null) {
									mListener.handleResult(false, type, errorInfo);
								}
		     				}
		 					}
					}
				}, new RequestUtil.MyErrorResponseListener() {
					
					@Override
					public void errorResponse(SuccuceBean errorInfo) {
						if (mListener!=null) {
							mListener.handleResult(false, type, errorInfo);
						}
					}
				});
    }


	/**
	 * Logs in with a QQ (3), Sina (4) or WeChat (5) account against the new_login endpoints. Any
	 * other type does nothing and never calls the listener. context must be an Activity because it
	 * is cast for the authorization calls. When isThirdOut returns true and LeyuDB holds a record
	 * for the type, the stored credentials are sent without authorization. Otherwise authorization
	 * runs and its result is sent.
	 */
	public void newLoginByThird(final Context context, final int type, final OnMultiNetWorkListener mListener) {
		// This is set only when stored credentials were sent. As a result, the authorization
		// fallback below never runs in addition to a stored-credential request.
		boolean isLogin = false;
		final ThirdLoginUtil mLoginUtil = ThirdLoginUtil.getInstance();
		if (type == 3) {
			log.e("第三方授权信息111111111111111");
			if (mLoginUtil.isThirdOut((Activity) context, SHARE_MEDIA.QQ)) {
				log.e("第三方授权信息2222222222222222222222222");
				ThirdpartAcountBean bean = LeyuDB.getInstance().getThirdInfo(type);
				if (bean != null) {
					isLogin = true;
					// These keys must match the ones authorization returns, because
					// handleNetRequest reads thirdpart_id, thirdpart_token and
					// thirdpart_expired_date back from this same map.
					Map<String, String> returnInfos = new HashMap<String, String>();
					returnInfos.put("nickname", bean.getNickName());
					returnInfos.put("thirdpart_id", bean.getThirdpart_id());
					returnInfos.put("thirdpart_expired_date", bean.getThirdpart_expired_date());
					returnInfos.put("thirdpart_token", bean.getThirdpart_token());
					handleNetRequest(context, returnInfos,
							"https://api.babycloud.example/mCloud_User/v1/users/new_login_qq", type, mListener);
				}
			}

			if (!isLogin) {
				log.e("第三方授权信息3333333333333333333333333333333");
				// false selects login rather than binding; thirdBind passes true. A null result
				// means authorization gave no data. It is reported as E_60000 with the
				// no-permission message, which differs from the network-failure message that
				// shares the same code.
				mLoginUtil.thirdLoginOrBind((Activity) context, SHARE_MEDIA.QQ, false, new SimpleThirdInfoListener() {

					@Override
					public void result(Map<String, String> returnInfos) {
						if (returnInfos != null) {
							log.e("第三方授权信息信息为：" + returnInfos.keySet());
							handleNetRequest(context, returnInfos,
									"https://api.babycloud.example/mCloud_User/v1/users/new_login_qq", type, mListener);
						} else if (mListener != null) {
							SuccuceBean fBean = new SuccuceBean("E_60000",
									LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_noPermission));
							mListener.handleResult(false, type, fBean);
						}
					}

					@Override
					public void returnType(ThirdLoginUtil.Enum_ReturnType type) {

					}
				});

			}

		}
		if (type == 4) {
			LogUtil.e("第三方授权信息", "111111111111111");
			if (mLoginUtil.isThirdOut((Activity) context, SHARE_MEDIA.SINA)) {
				LogUtil.e("第三方授权信息", "2222222222222222222222222");
				ThirdpartAcountBean bean = LeyuDB.getInstance().getThirdInfo(type);
				if (bean != null) {
					isLogin = true;
					Map<String, String> returnInfos = new HashMap<String, String>();
					returnInfos.put("nickname", bean.getNickName());
					returnInfos.put("thirdpart_id", bean.getThirdpart_id());
					returnInfos.put("thirdpart_expired_date", bean.getThirdpart_expired_date());
					returnInfos.put("thirdpart_token", bean.getThirdpart_token());
					handleNetRequest(context, returnInfos,
							"https://api.babycloud.example/mCloud_User/v1/users/new_login_twitter", type, mListener);
					LogUtil.e("第三方授权信息", "3333333333333333333333333333333");
				}
			}
			if (!isLogin) {
				mLoginUtil.thirdLoginOrBind((Activity) context, SHARE_MEDIA.SINA, false, new SimpleThirdInfoListener() {

					@Override
					public void result(Map<String, String> returnInfos) {
						if (returnInfos != null) {
							handleNetRequest(context, returnInfos,
									"https://api.babycloud.example/mCloud_User/v1/users/new_login_twitter", type, mListener);
						} else if (mListener != null) {
							SuccuceBean fBean = new SuccuceBean("E_60000",
									LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_noPermission));
							mListener.handleResult(false, type, fBean);
						}
						LogUtil.e("第三方授权信息", "444444===" + (returnInfos != null ? returnInfos.keySet() : null));
					}

					@Override
					public void returnType(ThirdLoginUtil.Enum_ReturnType type) {

					}
				});
			}
		}
		if (type == 5) {
			if (mLoginUtil.isThirdOut((Activity) context, SHARE_MEDIA.WEIXIN)) {
				ThirdpartAcountBean bean = LeyuDB.getInstance().getThirdInfo(type);
				if (bean != null) {
					isLogin = true;
					Map<String, String> returnInfos = new HashMap<String, String>();
					returnInfos.put("nickname", bean.getNickName());
					returnInfos.put("thirdpart_id", bean.getThirdpart_id());
					returnInfos.put("thirdpart_expired_date", bean.getThirdpart_expired_date());
					returnInfos.put("thirdpart_token", bean.getThirdpart_token());
					handleNetRequest(context, returnInfos,
							"https://api.babycloud.example/mCloud_User/v1/users/new_login_wx", type, mListener);
				}
			}
			if (!isLogin) {
				LogUtil.e("222222222222", "222222222222222222");
				mLoginUtil.thirdLoginOrBind((Activity) context, SHARE_MEDIA.WEIXIN, false, new SimpleThirdInfoListener() {

					@Override
					public void result(Map<String, String> returnInfos) {
						if (returnInfos != null) {
							handleNetRequest(context, returnInfos,
									"https://api.babycloud.example/mCloud_User/v1/users/new_login_wx", type, mListener);
						} else if (mListener != null) {
							SuccuceBean fBean = new SuccuceBean("E_60000",
									LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_noPermission));
							mListener.handleResult(false, type, fBean);
						}
					}

					@Override
					public void returnType(ThirdLoginUtil.Enum_ReturnType type) {

					}
				});
			}
		}
	}

	/**
	 * Same flow as newLoginByThird, but against the login_qq, login_weibo and login_wx endpoints.
	 */
	public void loginByThird(final Context context, final int type, final OnMultiNetWorkListener mListener) {
		boolean isLogin = false;
		final ThirdLoginUtil mLoginUtil = ThirdLoginUtil.getInstance();
		if (type == 3) {
			LogUtil.e("第三方授权信息", "111111111111111");
			if (mLoginUtil.isThirdOut((Activity) context, SHARE_MEDIA.QQ)) {
				LogUtil.e("第三方授权信息", "2222222222222222222222222");
				ThirdpartAcountBean bean = LeyuDB.getInstance().getThirdInfo(type);
				if (bean != null) {
					isLogin = true;
					Map<String, String> returnInfos = new HashMap<String, String>();
					returnInfos.put("nickname", bean.getNickName());
					returnInfos.put("thirdpart_id", bean.getThirdpart_id());
					returnInfos.put("thirdpart_expired_date", bean.getThirdpart_expired_date());
					returnInfos.put("thirdpart_token", bean.getThirdpart_token());
					handleNetRequest(context, returnInfos,
							"https://api.babycloud.example/mCloud_User/v1/users/login_qq", type, mListener);
				}
			}

			if (!isLogin) {
				LogUtil.e("第三方授权信息", "3333333333333333333333333333333");
				mLoginUtil.thirdLoginOrBind((Activity) context, SHARE_MEDIA.QQ, false, new SimpleThirdInfoListener() {

					@Override
					public void result(Map<String, String> returnInfos) {
						if (returnInfos != null) {
							LogUtil.e("第三方授权信息", "信息为：" + returnInfos.keySet());
							handleNetRequest(context, returnInfos,
									"https://api.babycloud.example/mCloud_User/v1/users/login_qq", type, mListener);
						} else if (mListener != null) {
							SuccuceBean fBean = new SuccuceBean("E_60000",
									LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_noPermission));
							mListener.handleResult(false, type, fBean);
						}
					}

					@Override
					public void returnType(ThirdLoginUtil.Enum_ReturnType type) {

					}
				});

			}

		}
		if (type == 4) {
			LogUtil.e("第三方授权信息", "111111111111111");
			if (mLoginUtil.isThirdOut((Activity) context, SHARE_MEDIA.SINA)) {
				LogUtil.e("第三方授权信息", "2222222222222222222222222");
				ThirdpartAcountBean bean = LeyuDB.getInstance().getThirdInfo(type);
				if (bean != null) {
					isLogin = true;
					Map<String, String> returnInfos = new HashMap<String, String>();
					returnInfos.put("nickname", bean.getNickName());
					returnInfos.put("thirdpart_id", bean.getThirdpart_id());
					returnInfos.put("thirdpart_expired_date", bean.getThirdpart_expired_date());
					returnInfos.put("thirdpart_token", bean.getThirdpart_token());
					handleNetRequest(context, returnInfos,
							"https://api.babycloud.example/mCloud_User/v1/users/login_weibo", type, mListener);
					LogUtil.e("第三方授权信息", "3333333333333333333333333333333");
				}
			}
			if (!isLogin) {
				mLoginUtil.thirdLoginOrBind((Activity) context, SHARE_MEDIA.SINA, false, new SimpleThirdInfoListener() {

					@Override
					public void result(Map<String, String> returnInfos) {
						if (returnInfos != null) {
							handleNetRequest(context, returnInfos,
									"https://api.babycloud.example/mCloud_User/v1/users/login_weibo", type, mListener);
						} else if (mListener != null) {
							SuccuceBean fBean = new SuccuceBean("E_60000",
									LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_noPermission));
							mListener.handleResult(false, type, fBean);
						}
						LogUtil.e("第三方授权信息", "444444===" + (returnInfos != null ? returnInfos.keySet() : null));
					}

					@Override
					public void returnType(ThirdLoginUtil.Enum_ReturnType type) {

					}
				});
			}
		}
		if (type == 5) {
			if (mLoginUtil.isThirdOut((Activity) context, SHARE_MEDIA.WEIXIN)) {
				ThirdpartAcountBean bean = LeyuDB.getInstance().getThirdInfo(type);
				if (bean != null) {
					isLogin = true;
					Map<String, String> returnInfos = new HashMap<String, String>();
					returnInfos.put("nickname", bean.getNickName());
					returnInfos.put("thirdpart_id", bean.getThirdpart_id());
					returnInfos.put("thirdpart_expired_date", bean.getThirdpart_expired_date());
					returnInfos.put("thirdpart_token", bean.getThirdpart_token());
					handleNetRequest(context, returnInfos,
							"https://api.babycloud.example/mCloud_User/v1/users/login_wx", type, mListener);
				}
			}
			if (!isLogin) {
				LogUtil.e("222222222222", "222222222222222222");
				mLoginUtil.thirdLoginOrBind((Activity) context, SHARE_MEDIA.WEIXIN, false, new SimpleThirdInfoListener() {

					@Override
					public void result(Map<String, String> returnInfos) {
						if (returnInfos != null) {
							handleNetRequest(context, returnInfos,
									"https://api.babycloud.example/mCloud_User/v1/users/login_wx", type, mListener);
						} else if (mListener != null) {
							SuccuceBean fBean = new SuccuceBean("E_60000",
									LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_noPermission));
							mListener.handleResult(false, type, fBean);
						}
					}

					@Override
					public void returnType(ThirdLoginUtil.Enum_ReturnType type) {

					}
				});
			}
		}
	}

	/**
	 * Sends the account map to url and turns the reply into a listener call. A successful reply
	 * saves the account and the user and reports success for any type. Only 3, 4 and 5 set the
	 * login type and the per-platform account in GlobalUserInfo.
	 */
	protected void handleNetRequest(final Context context, final Map<String, String> returnInfos, String url, final int type,
			final OnMultiNetWorkListener mListener) {

		RequestUtil.getRequestUtil().specialRequest(context, 1, url, returnInfos, new RequestUtil.MyResponseListener() {

			@Override
			public void responseData(String response, SuccuceBean sBean) {
				LogText.saveFile(response,"leyulog333");
				// A missing body or result bean is treated as a network failure, not as a server
				// rejection.
				if (response != null && sBean != null) {
					log.e("第三方登录返回结果结果为：" + response);
					if(sBean.getRes_code().equalsIgnoreCase("E_0000")){
						try {
							JSONObject jsonObject = new JSONObject(response);
							int status = jsonObject.getInt("status");
							// Only status 1 counts as a logged-in reply. Any other status is
							// passed back with the server's result bean.
							if (status == 1) {
								UserBean uBean = GsonUtils.gsonToBean(response, UserBean.class);
								final ThirdpartAcountBean bean = new ThirdpartAcountBean();
								bean.setUser_id(uBean.getUser_id());
								bean.setStatus(1);
								// Id, token and expiry are read back from the request map, not
								// from the reply. Only the user id and nickname come from the
								// parsed user.
								bean.setThirdpart_expired_date(returnInfos.get("thirdpart_expired_date"));
								bean.setThirdpart_id(returnInfos.get("thirdpart_id"));
								bean.setThirdpart_token(returnInfos.get("thirdpart_token"));
								bean.setNickName(uBean.getNickname());
								if (type == 3) {
									uBean.setLoginType(type);
									uBean.setThird_qq("qq");
									bean.setType(type);
									// Only the QQ branch copies the babies held in GlobalUserInfo
									// onto the new user before it replaces the stored one. With an
									// empty list, the babies parsed from the reply are left as
									// they are.
									int size = GlobalUserInfo.getInstance().getBabiesInfo().size();
									if (size > 0) {
										BabyBean[] mBabyBeans = new BabyBean[size];
										for (int i = 0; i < size; i++) {
											mBabyBeans[i] = GlobalUserInfo.getInstance().getBabiesInfo().get(i);
										}
										uBean.setBabies(mBabyBeans);
									}
									GlobalUserInfo.getInstance().setUserInfo(uBean);
									GlobalUserInfo.getInstance().getUserInfo().setThird_qq("qq");
									GlobalUserInfo.getInstance().setQq(bean);
									LeYuPrefsClass.getInstance().setLoginType(3);
								} else if (type == 4) {
									uBean.setLoginType(type);
									uBean.setThird_weibo("weibo");
									bean.setType(type);
									GlobalUserInfo.getInstance().setUserInfo(uBean);
									GlobalUserInfo.getInstance().getUserInfo().setThird_weibo("weibo");
									GlobalUserInfo.getInstance().setWeibo(bean);
									LeYuPrefsClass.getInstance().setLoginType(4);
								} else if (type == 5) {
									uBean.setLoginType(type);
									uBean.setThird_wechat("wechat");
									bean.setType(type);
									GlobalUserInfo.getInstance().setUserInfo(uBean);
									GlobalUserInfo.getInstance().getUserInfo().setThird_wechat("wechat");
									GlobalUserInfo.getInstance().setWechat(bean);
									LeYuPrefsClass.getInstance().setLoginType(5);
								}
								// Memory state is set first, then the database and the saved user
								// id. The listener is told last, so a caller reacting to success
								// finds all of them already updated.
								LeyuDB.getInstance().saveOrUpdateThirdInfo(bean);
								LeyuDB.getInstance().saveOrUpdateUserInfo(uBean);
								LeYuPrefsClass.getInstance().saveUserId(uBean.getUser_id());
								if (mListener != null) {
									mListener.handleResult(true, type, null);
								}
							}else{
								if (mListener != null) {
									mListener.handleResult(false, type, sBean);
								}
							}
						} catch (Exception e) {

						}
					}else if(sBean.getRes_code().equalsIgnoreCase("E_0000_0062")){
						// 把第三方账号信息交给调用方
						final ThirdpartAcountBean bean = new ThirdpartAcountBean();
						bean.setStatus(1);
						bean.setThirdpart_expired_date(returnInfos.get("thirdpart_expired_date"));
						bean.setThirdpart_id(returnInfos.get("thirdpart_id"));
						bean.setThirdpart_token(returnInfos.get("thirdpart_token"));
						bean.setNickName(returnInfos.get("nickname"));
						bean.setType(type);

						if(mListener != null){
							// Unlike every other call, the second argument here is the account
							// bean rather than the type. Nothing is written to GlobalUserInfo,
							// LeyuDB or the prefs on this path, and the nickname comes from the
							// request map because no user was parsed.
							mListener.handleResult(false,bean,sBean);
						}
					}else{
						if (mListener != null) {
							// Any other result code is returned unchanged, together with the type.
							mListener.handleResult(false, type, sBean);
						}
					}
				}  else if (mListener != null) {
					SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources()
							.getString(R.string.code_netwrok_fail));
					mListener.handleResult(false, type, fBean);
				}
			}
		}, new RequestUtil.MyErrorResponseListener() {

			@Override
			public void errorResponse(SuccuceBean sBean) {
				// Transport errors forward the request layer's bean as it is.
				if (mListener != null) {
					mListener.handleResult(false, type, sBean);
				}
			}
		});
	}


	/**
	 * 开始第三方绑定
	 */
	public void thirdBind(final Context context, final int type, final OnMultiNetWorkListener mListener) {
		// Types other than 3, 4 and 5 do nothing and never call the listener.
		if (type == 3) {
			ThirdLoginUtil mLoginUtil = ThirdLoginUtil.getInstance();
			// true selects binding. The current user id is added to the authorization map before
			// sending, so a user must already be set in GlobalUserInfo.
			mLoginUtil.thirdLoginOrBind((Activity) context, SHARE_MEDIA.QQ, true, new SimpleThirdInfoListener() {

				@Override
				public void result(Map<String, String> returnInfos) {
					if (returnInfos != null) {
						LogUtil.e("qq绑定返回结果", "结果为：" + returnInfos.keySet());
						returnInfos.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
						handleBindInfo(context, returnInfos,
								"https://api.babycloud.example/mCloud_User/v1/users/binding_qq", type, mListener);
					} else if (mListener != null) {
						SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication
								.getContext().getResources().getString(R.string.code_netwrok_noPermission));
						mListener.handleResult(false, type, fBean);
					}
				}
			});
		} else if (type == 4) {
			ThirdLoginUtil mLoginUtil = ThirdLoginUtil.getInstance();
			mLoginUtil.thirdLoginOrBind((Activity) context, SHARE_MEDIA.SINA, true, new SimpleThirdInfoListener() {

				@Override
				public void result(Map<String, String> returnInfos) {
					if (returnInfos != null) {
						LogUtil.e("weibo绑定返回结果", "结果为：" + returnInfos.keySet());
						returnInfos.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
						handleBindInfo(context, returnInfos,
								"https://api.babycloud.example/mCloud_User/v1/users/binding_weibo", type, mListener);
					} else if (mListener != null) {
						SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication
								.getContext().getResources().getString(R.string.code_netwrok_noPermission));
						mListener.handleResult(false, type, fBean);
					}
				}
			});
		} else if (type == 5) {
			ThirdLoginUtil mLoginUtil = ThirdLoginUtil.getInstance();
			mLoginUtil.thirdLoginOrBind((Activity) context, SHARE_MEDIA.WEIXIN, true, new SimpleThirdInfoListener() {

				@Override
				public void result(Map<String, String> returnInfos) {
					if (returnInfos != null) {
						LogUtil.e("wechat绑定返回结果", "结果为：" + returnInfos.keySet());
						returnInfos.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
						handleBindInfo(context, returnInfos,
								"https://api.babycloud.example/mCloud_User/v1/users/binding_wechat", type, mListener);
					} else if (mListener != null) {
						SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication
								.getContext().getResources().getString(R.string.code_netwrok_noPermission));
						mListener.handleResult(false, type, fBean);
					}
				}
			});
		}
	}

	/**
	 * 
	 * @param context
	 * @param returnInfos
	 * @param url
	 * @param thirdpart_type ：3为QQ，4为微博，5为微信
	 * @param mListener
	 */
	protected 	void handleBindInfo(final Context context, final Map<String, String> returnInfos, String url, final int thirdpart_type, final OnMultiNetWorkListener mListener) {
		RequestUtil.getRequestUtil().addRequest(context, 1, url,
				returnInfos, null, 0, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String str, SuccuceBean sBean) {
				if(str ==null ||sBean ==null) {
					if (mListener != null) {
						SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
						mListener.handleResult(false, thirdpart_type, fBean);
					}
					return;
				}
				if(!sBean.getRes_code().equalsIgnoreCase("E_0000")) {
					if (mListener != null)
						mListener.handleResult(false,thirdpart_type, sBean);
					return;
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(str);
					int isSuccess = jsonObject.getInt("status");
					if(isSuccess != 1) {
						if (mListener != null)
							mListener.handleResult(false,thirdpart_type, sBean);
						return;
					}
					UserBean uBean = new UserBean();
					ThirdpartAcountBean bean = new ThirdpartAcountBean();
					String user_id = returnInfos.get("user_id");
					bean.setUser_id(user_id);
					bean.setStatus(1);
					bean.setThirdpart_expired_date(returnInfos.get("thirdpart_expired_date"));
					bean.setThirdpart_id(returnInfos.get("thirdpart_id"));
					bean.setThirdpart_token(returnInfos.get("thirdpart_token"));
					if (thirdpart_type == 3) {
						uBean.setThird_qq("qq");
						bean.setType(3);
						GlobalUserInfo.getInstance().getUserInfo().setThird_qq("qq");
						GlobalUserInfo.getInstance().setQq(bean);
					} else if (thirdpart_type == 4) {
						uBean.setThird_weibo("weibo");
						bean.setType(4);
						GlobalUserInfo.getInstance().getUserInfo().setThird_weibo("weibo");
						GlobalUserInfo.getInstance().setWeibo(bean);
					} else if (thirdpart_type == 5) {
						uBean.setThird_wechat("wechat");
						bean.setType(5);
						GlobalUserInfo.getInstance().getUserInfo().setThird_wechat("wechat");
						GlobalUserInfo.getInstance().setWechat(bean);
					}
					LeyuDB.getInstance().saveOrUpdateThirdInfo(bean);
					uBean.setUser_id(user_id);
					LeyuDB.getInstance().saveOrUpdateUserInfo(uBean);
					if (mListener != null)
						mListener.handleResult(true, thirdpart_type, null);
				} catch (Exception e) {

				}
			}
		}, new RequestUtil.MyErrorResponseListener() {
			@Override
			public void errorResponse(SuccuceBean sBean) {
				if (mListener != null)
					mListener.handleResult(false, thirdpart_type, sBean);
			}
		});
	}

	/**
	 * 解除第三方绑定
	 * @param context
	 * @param thirdpart_type 3-QQ,5-微信,4-微博
	 * @param mListener
	 */
	public void unThirdBind(Context context,final int thirdpart_type, final OnUserNetWorkListener mListener) {
		String url = null;
		Map<String, String> map = new HashMap<>();
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
		if (thirdpart_type == 3) {
			map.put("thirdpart_id", GlobalUserInfo.getInstance().getQq().getThirdpart_id());
			url = "https://api.babyapp.example/mCloud_User/v1/users/solution_qq";
		} else if (thirdpart_type == 5) {
			map.put("thirdpart_id", GlobalUserInfo.getInstance().getWechat().getThirdpart_id());
			url = "https://api.babyapp.example/mCloud_User/v1/users/solution_weixin";
		} else if (thirdpart_type == 4) {
			map.put("thirdpart_id", GlobalUserInfo.getInstance().getWeibo().getThirdpart_id());
			url = "https://api.babyapp.example/mCloud_User/v1/users/solution_weibo";
		}
		RequestUtil.getRequestUtil().addRequest(context, 1, url,
				map, null, 0, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String str, SuccuceBean sBean) {
				if(str ==null ||sBean ==null) {
					if (mListener != null) {
						SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
						mListener.handleResult(false, fBean);
					}
					return;
				}
				if(!sBean.getRes_code().equalsIgnoreCase("E_0000")) {
					if (mListener != null)
						mListener.handleResult(false, sBean);
					return;
				}
				if (thirdpart_type == 3) {
					GlobalUserInfo.getInstance().setQq(null);
					GlobalUserInfo.getInstance().getUserInfo().setThird_qq(null);
				} else if (thirdpart_type == 5) {
					GlobalUserInfo.getInstance().setWechat(null);
					GlobalUserInfo.getInstance().getUserInfo().setThird_wechat(null);
				} else if (thirdpart_type == 4) {
					GlobalUserInfo.getInstance().setWeibo(null);
					GlobalUserInfo.getInstance().getUserInfo().setThird_weibo(null);
				}
				LeyuDB.getInstance().deleteThirdInfo(thirdpart_type);
				if (mListener != null)
					mListener.handleResult(true, null);
			}
		}, new RequestUtil.MyErrorResponseListener() {

			@Override
			public void errorResponse(SuccuceBean str) {
				if (mListener != null)
					mListener.handleResult(false, str);
			}
		});
	}

	/**
	 * 更换手机号码
	 * @param context
	 * @param login_name
	 * @param country_code 国家码
	 * @param sms_verify_code 短信验证码
	 * @param password  密码
	 * @param mListener
	 */
	public void changeMobile(Context context, final String login_name, String country_code, String sms_verify_code, final String password, final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<>();
		map.put("login_name", login_name);
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
		map.put("country_code", country_code);
		map.put("sms_verify_code",sms_verify_code);
		map.put("type", String.valueOf(2));
		map.put("password", password);

		log.e("====login_name======" + login_name);
		log.e("====user_id======" + GlobalUserInfo.getInstance().getUserInfo().getUser_id());
		log.e("====country_code======" + country_code);
		log.e("====type======" + String.valueOf(2));
		RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babyapp.example/mCloud_User/v1/users/change_binding",
				map, null, 0, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String str, SuccuceBean sBean) {
				if(str ==null ||sBean ==null) {
					if (mListener != null) {
						SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
						mListener.handleResult(false, fBean);
					}
					return;
				}
				log.e("======changeMobile========"+str);
				if(!sBean.getRes_code().equalsIgnoreCase("E_0000")) {
					if (mListener != null)
						mListener.handleResult(false, sBean);
					return;
				}
				UserBean bean = GlobalUserInfo.getInstance().getUserInfo();
				bean.setMobile(login_name);
				LeyuDB.getInstance().saveOrUpdateUserInfo(bean);
				if (mListener != null)
					mListener.handleResult(true,null);
			}
		}, new RequestUtil.MyErrorResponseListener() {

			@Override
			public void errorResponse(SuccuceBean sBean) {
				if (mListener != null)
					mListener.handleResult(false, sBean);
			}
		});
	}

	/**
	 * 修改密码
	 * @param context
	 * @param password
	 * @param new_password
	 * @param mListener
	 */
	public void changePassword(Context context, final String password, final String new_password, final OnUserNetWorkListener mListener) {
		Map<String, String> parmMap = new HashMap<>();
		parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
		parmMap.put("password", password);
		parmMap.put("new_password", new_password);
		RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babyapp.example/mCloud_User/v1/users/change_password",
				parmMap, null, 0, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String str, SuccuceBean sBean) {
				if(str ==null ||sBean ==null) {
					if (mListener != null) {
						SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
						mListener.handleResult(false, fBean);
					}
					return;
				}
				if(!sBean.getRes_code().equalsIgnoreCase("E_0000")) {
					if (mListener != null)
						mListener.handleResult(false, sBean);
					return;
				}
				LeYuPrefsClass.getInstance().saveUserPasswork(new_password);
				UserBean bean = GlobalUserInfo.getInstance().getUserInfo();
				bean.setPassword(new_password);
				LeyuDB.getInstance().saveOrUpdateUserInfo(bean);
				if (mListener != null)
					mListener.handleResult(true,null);
			}
		}, new RequestUtil.MyErrorResponseListener() {

			@Override
			public void errorResponse(SuccuceBean sBean) {
				if (mListener != null)
					mListener.handleResult(false, sBean);
			}
		});
	}

	/**
	 * 增加邮箱
	 * @param context
	 * @param email
	 * @param mListener
	 */
	public void bindEmail(Context context, final String email, final OnUserNetWorkListener mListener) {
		Map<String, String> parmMap = new HashMap<>();
		parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
		parmMap.put("email", email);
		RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babyapp.example/mCloud_User/v1/users/lock_email",
				parmMap, null, 0, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String str, SuccuceBean sBean) {
				if(str ==null ||sBean ==null) {
					if (mListener != null) {
						SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
						mListener.handleResult(false, fBean);
					}
					return;
				}
				if(!sBean.getRes_code().equalsIgnoreCase("E_0000")) {
					if (mListener != null)
						mListener.handleResult(false, sBean);
					return;
				}
				UserBean bean = GlobalUserInfo.getInstance().getUserInfo();
				bean.setEmail(email);
				LeyuDB.getInstance().saveOrUpdateUserInfo(bean);
				if (mListener != null)
					mListener.handleResult(true,null);
			}
		}, new RequestUtil.MyErrorResponseListener() {

			@Override
			public void errorResponse(SuccuceBean sBean) {
				if (mListener != null)
					mListener.handleResult(false, sBean);
			}
		});
	}

	/**
	 * 第三方账号绑定操作
	 * @param context
	 * @param login_name  即 邮箱
	 * @param password
	 * @param mListener
	 */
	public void thirdBindEmail(Context context, final String login_name, final String password, final OnUserNetWorkListener mListener) {
		Map<String, String> parmMap = new HashMap<>();
		parmMap.put("login_name", login_name);
		parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
		parmMap.put("password", password);
		parmMap.put("type", String.valueOf(1));
		RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babyapp.example/mCloud_User/v1/users/binding",
				parmMap, null, 0, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String str, SuccuceBean sBean) {
				if(str ==null ||sBean ==null) {
					if (mListener != null) {
						SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
						mListener.handleResult(false, fBean);
					}
					return;
				}
				if(!sBean.getRes_code().equalsIgnoreCase("E_0000")) {
					if (mListener != null)
						mListener.handleResult(false, sBean);
					return;
				}
				UserBean bean = GlobalUserInfo.getInstance().getUserInfo();
				bean.setEmail(login_name);
				bean.setPassword(password);
				LeyuDB.getInstance().saveOrUpdateUserInfo(bean);
				if (mListener != null)
					mListener.handleResult(true,null);
			}
		}, new RequestUtil.MyErrorResponseListener() {

			@Override
			public void errorResponse(SuccuceBean sBean) {
				if (mListener != null)
					mListener.handleResult(false, sBean);
			}
		});
	}

	/**
	 * 增加手机
	 * @param context
	 * @param mobile 手机号
	 * @param country_code 国家码
	 * @param sms_verify_code 验证码
	 * @param mListener
	 */
	public void bindMobile(Context context, final String mobile, String country_code, String sms_verify_code, final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
		map.put("country_code", country_code);
		map.put("sms_verify_code", sms_verify_code);
		RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babyapp.example/mCloud_User/v1/users/lock_mobile",
				map, null, 0, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String str, SuccuceBean sBean) {
				if(str ==null ||sBean ==null) {
					if (mListener != null) {
						SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
						mListener.handleResult(false, fBean);
					}
					return;
				}
				if(!sBean.getRes_code().equalsIgnoreCase("E_0000")) {
					if (mListener != null)
						mListener.handleResult(false, sBean);
					return;
				}
				UserBean bean = GlobalUserInfo.getInstance().getUserInfo();
				bean.setMobile(mobile);
				LeyuDB.getInstance().saveOrUpdateUserInfo(bean);
				if (mListener != null)
					mListener.handleResult(true,null);
			}
		}, new RequestUtil.MyErrorResponseListener() {

			@Override
			public void errorResponse(SuccuceBean sBean) {
				if (mListener != null)
					mListener.handleResult(false, sBean);
			}
		});
	}

	/**
	 * 第三方账号绑定到手机号
	 * @param context
	 * @param login_name 手机号
	 * @param country_code 国家码
	 * @param sms_verify_code 短信验证码
	 * @param password 密码
	 * @param mListener
	 */
	public void thirdBindMobile(Context context, final String login_name, String country_code, String sms_verify_code, final String password, final OnUserNetWorkListener mListener) {
		Map<String, String> map = new HashMap<>();
		map.put("login_name", login_name);
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
		map.put("country_code", country_code);
		map.put("sms_verify_code",sms_verify_code);
		map.put("type", String.valueOf(2));
		map.put("password", password);

		log.e("====login_name======" + login_name);
		log.e("====user_id======" + GlobalUserInfo.getInstance().getUserInfo().getUser_id());
		log.e("====country_code======" + country_code);
		log.e("====type======" + String.valueOf(2));
		RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babyapp.example/mCloud_User/v1/users/binding",
				map, null, 0, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String str, SuccuceBean sBean) {
				if(str ==null ||sBean ==null) {
					if (mListener != null) {
						SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
						mListener.handleResult(false, fBean);
					}
					return;
				}
				log.e("======thirdBindMobile========"+str);
				if(!sBean.getRes_code().equalsIgnoreCase("E_0000")) {
					if (mListener != null)
						mListener.handleResult(false, sBean);
					return;
				}
				UserBean bean = GlobalUserInfo.getInstance().getUserInfo();
				bean.setMobile(login_name);
				bean.setPassword(password);
				LeyuDB.getInstance().saveOrUpdateUserInfo(bean);
				if (mListener != null)
					mListener.handleResult(true,null);
			}
		}, new RequestUtil.MyErrorResponseListener() {

			@Override
			public void errorResponse(SuccuceBean sBean) {
				if (mListener != null)
					mListener.handleResult(false, sBean);
			}
		});
	}

	/**
	 * 用户登出
	 * @param context
	 * @param unbind  是否解绑
	 */
	public void logOut(final Context context , final boolean unbind){
		int type = LeYuPrefsClass.getInstance().getLoginType();
		String userId = LeYuPrefsClass.getInstance().getUserId();
		if(unbind) {
			LeyuDB.getInstance().deleteUserAllInfo(userId);
		}
		boolean doctor =LeYuPrefsClass.getInstance().isDoctorUse();
		boolean first =LeYuPrefsClass.getInstance().isFirstUse();
		boolean voice =LeYuPrefsClass.getInstance().isVoiceOn();
		boolean body =LeYuPrefsClass.getInstance().isBodyRun();
		boolean face =LeYuPrefsClass.getInstance().isFaceRun();
		boolean album =LeYuPrefsClass.getInstance().isAlbum();
		String loginName =LeYuPrefsClass.getInstance().getUserName();
		int advertiseTime  =LeYuPrefsClass.getInstance().getAdvertiseTime();
		LeYuPrefsClass.getInstance().clearSetting();
		if(ToolUtil.checkString(loginName))
			LeYuPrefsClass.getInstance().saveUserName(loginName);
		LeYuPrefsClass.getInstance().saveDoctorUse(doctor);
		LeYuPrefsClass.getInstance().saveFirstUse(first);
		LeYuPrefsClass.getInstance().saveVoiceOn(voice);
		LeYuPrefsClass.getInstance().saveBodyRun(body);
		LeYuPrefsClass.getInstance().saveFaceRun(face);
		LeYuPrefsClass.getInstance().saveAlbum(album);
		LeYuPrefsClass.getInstance().saveAdvertiseTime(advertiseTime);
		GlobalUserInfo.getInstance().reset();
		if (type == 3) {
			ThirdLoginUtil.getInstance().deleteThirdAuthory((Activity) context, SHARE_MEDIA.QQ);
		} else if (type == 4) {
			ThirdLoginUtil.getInstance().deleteThirdAuthory((Activity) context, SHARE_MEDIA.SINA);
		}
		if (type == 5) {
			ThirdLoginUtil.getInstance().deleteThirdAuthory((Activity) context, SHARE_MEDIA.WEIXIN);
		}
		Map<String, String> parmMap = new HashMap<>();
		parmMap.put("user_id", userId);
		RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babyapp.example/mCloud_User/v1/users/logout",
				parmMap, null, 0, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String str, SuccuceBean sBean) {
			}
		}, new RequestUtil.MyErrorResponseListener() {

			@Override
			public void errorResponse(SuccuceBean sBean) {
			}
		});
	}

	/**
	 * APP更新接口
	 * @param system_type 系统类型
	 * @param system_version 操作系统版本
	 * @param client_version 应用版本
	 * @param originate 设备来源，为空时不传
	 */
	public void checkUpdateApp(final Context mContext, String system_type, String system_version, String client_version, String originate,
							   final OnUserNetWorkListener mListener){
		Map<String, String> map = new HashMap<>();
		map.put("system_type", system_type);
		map.put("system_version", system_version);
		map.put("client_version", client_version);
		if (!(originate == null || originate.isEmpty()))
			map.put("originate", originate);
		String url = "https://api.babyapp.example/mcloud_configure/v1/version";
		RequestUtil.getRequestUtil().addRequest(mContext, 1, url,
				map, null, 0, new RequestUtil.MyResponseListener() {
			@Override
			public void responseData(String str, SuccuceBean sBean) {
				if(str ==null ||sBean ==null) {
					if (mListener != null) {
						SuccuceBean fBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
						mListener.handleResult(false, fBean);
					}
					return;
				}
				if(!sBean.getRes_code().equalsIgnoreCase("E_0000")) {
					if (mListener != null)
						mListener.handleResult(false, sBean);
					return;
				}
				AppUpdateBean bean = GsonUtils.gsonToBean(str, AppUpdateBean.class);
				if (mListener != null)
					mListener.handleResult(true, bean);
			}
		}, new RequestUtil.MyErrorResponseListener() {

			@Override
			public void errorResponse(SuccuceBean sBean) {
				if (mListener != null)
					mListener.handleResult(false, sBean);
			}
		});
	}

	/**
	 * 成长圈--发布
	 */
	public void publishMoment(Context context, String url, int type,
			int privacy, String content, String place_lat, String place_lon,
			List<String> pics, Bundle parm,
			final OnUserNetWorkListener mListener) {
		// 创建参数
		Map<String, String> map = new HashMap<String, String>();
		// 创建二进制数据
		List<byte[]> bytes = null;
		int bmpType = 2;
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("baby_id", GlobalUserInfo.getInstance().getCurrentBabyId());
		map.put("type", Integer.toString(type));
		map.put("privacy", Integer.toString(privacy));
		if (content != null && !content.isEmpty()) {
			map.put("text", content);
		}
		switch (type) {
		case 1:// 图片
			bytes = new ArrayList<byte[]>();
			// All pictures go in as a single byte array, the first and only element of bytes.
			bytes.add(BitmapUtil.newGetSrcToBitmaps(pics));
			break;
		case 2:// 身高体重
			map.put("height", parm.getString("height"));
			map.put("weight", parm.getString("weight"));
			break;
		case 3:// 疫苗
			map.put("vaccine", parm.getString("vaccine"));
			map.put("adverse_reaction", parm.getString("adverse_reaction"));
			break;
		case 4:// 宝宝体温
			map.put("start_timestamp", parm.getString("startStamp"));
			map.put("end_timestamp", parm.getString("endStamp"));
			// The device's default zone ID is sent so the server can read the timestamps in local
			// time.
			map.put("tz", TimeZone.getDefault().getID());
			break;
		case 5:// 生病

			if (pics != null && pics.size() > 0) {
				bytes = new ArrayList<byte[]>();
				bytes.add(BitmapUtil.newGetSrcToBitmaps(pics));
				// bmpType becomes 6 only when pictures are attached. Otherwise it stays 2 and
				// bytes stays null.
				bmpType = 6;
			}
			// These Bundle keys (startStamp, sick, medicine, needle, influsion, syptom, hospital)
			// must match what the caller put in. They are renamed to the form fields here.
			map.put("start_timestamp", parm.getString("startStamp"));
			map.put("end_timestamp", parm.getString("endStamp"));
			if (parm.getString("sick") != null
					&& !parm.getString("sick").isEmpty()) {
				map.put("illness", parm.getString("sick"));
			}
			if (parm.getString("medicine") != null
					&& !parm.getString("medicine").isEmpty()) {
				map.put("medication", parm.getString("medicine"));
			}
			// Only the exact string "0" leaves the field out. Any other value, including a missing
			// key, is put into the map.
			if (!String.valueOf(0).equals(parm.getString("needle"))) {
				map.put("muscle_needle", parm.getString("needle"));
			}
			if (!String.valueOf(0).equals(parm.getString("influsion"))) {
				map.put("infusion", parm.getString("influsion"));
			}
			if (parm.getString("hospital") != null
					&& !parm.getString("hospital").isEmpty()) {
				map.put("hospital", parm.getString("hospital"));
			}
			map.put("symptom", parm.getString("syptom"));
			map.put("tz", TimeZone.getDefault().getID());

			break;
		case 6:// 视频
			bytes = new ArrayList<byte[]>();
			// bytes.get(0);显示图片，bytes.get(1)显示视频 因为图片在前，视频在后
			byte[] bmp = BitmapUtil
					.newCompressBitmap(parm.getString("path"));
			bytes.add(bmp);
			LogUtil.e("测试", "bmp=" + bmp.length);
			byte[] video = BitmapUtil.getVideoBytes(parm
					.getString("videoPath"));
			bytes.add(video);
			LogUtil.e("测试", "video=" + video.length);
			int bmpType2 = 2;
			// This evaluates to 7.
			bmpType = bmpType2 + 1 + 4;
			break;
		}
		LogUtil.e("参数", "值：" + map.toString());
		RequestUtil.getRequestUtil().addMomentRequest(context,
				1, url, map, bytes, bmpType,
				new RequestUtil.MyResponseListener() {

					@Override
					public void responseData(String str, SuccuceBean sBean) {
						// A null body or bean is reported as code E_60000 with the network-failure
						// text.
						if (str != null && sBean != null) {
							// Only E_0000, compared ignoring case, counts as success. Any other
							// code hands the server's SuccuceBean back unchanged.
							if (sBean.getRes_code().equalsIgnoreCase(
									"E_0000")) {
								MomentBean bean = null;
								JSONObject json;
								try {
									json = new JSONObject(str);
									// 将接收的数据转换为MomentBean bean
									if (type == 4) {
										bean = momentToBean(str, json.getInt("type"),
												false, context,
												parm.getString("path"));
									} else {
										bean = momentToBean(str, json.getInt("type"),
												false, context, null);
									}
									if (mListener != null) {
										mListener.handleResult(true, bean);
									}
								} catch (Exception e) {
									if (mListener != null) {
										mListener.handleResult(false, new SuccuceBean("E_60000",
												LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail)));
									}
								}
							} else {
								if (mListener != null) {
									mListener.handleResult(false, sBean);
								}
							}
						} else {
							if (mListener != null) {
								SuccuceBean fBean = new SuccuceBean("E_60000",
										LeYuApplication.getContext()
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

	// 将从服务器拿下来的的json数据转化为该类对应的数据
	public MomentBean momentToBean(String str, int type, boolean isTitle,
			Context mContext, String path) throws JSONException {
		MomentBean bean = null;
		switch (type) {
		case 0:// 文本
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources()
								.getString(R.string.moment_text));
			}
			break;
		case 1:// 图片
			bean = new MomentBean();
			MomentPicBean pBean = GsonUtils.gsonToBean(str,
					MomentPicBean.class);
			changeToMomentBean(bean, pBean);
			if (pBean.getPic_url() != null) {
				List<ListImage_object> pics = new ArrayList<ListImage_object>();
				List<String> pic = GsonUtils
						.handlePicMap(pBean.getPic_url());
				List<String> picSmall = GsonUtils.handlePicMap(pBean
						.getPic_url_small());
				// picSmall is indexed by pic's positions, so it must hold at least as many entries
				// as pic.
				for (int i = 0; i < pic.size(); i++) {
					ListImage_object obj = new ListImage_object(
							1, picSmall.get(i),
							1, pic.get(i));
					pics.add(obj);
				}
				bean.setPhotoPic(pics);
				if (isTitle) {
					bean.setTitle(bean.getUser().getNickname()
							+ mContext.getResources().getString(
									R.string.moment_photo));
				}
			}
			break;
		case 2:// 身高体重
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			bean.setHeight(ToolUtil.getHeightStr(bean.getHeight(), 3) + "cm");
			bean.setWeight(ToolUtil.getHeightStr(bean.getWeight(), 1) + "kg");
			bean.setBmi(ToolUtil.getHeightStr(bean.getBmi(), 1));
			bean.setHeight_rank(ToolUtil.getHeightStr(bean.getHeight_rank(), 2)
					+ "的儿童");
			bean.setWeight_rank(ToolUtil.getHeightStr(bean.getWeight_rank(), 2)
					+ "的儿童");
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_height));
			}
			break;
		case 3:// 疫苗
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_vaccine));
			}
			break;
		case 4:// 宝宝体温
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			boolean flag = false;
			String realPath = BitmapUtil.getRealFilePath("Leyu/.tmp",
					bean.getMoment_id() + ".png");
			// The chart image passed in from publishMoment is moved into the cache under the
			// moment id. This way the published image is reused instead of redrawn. flag is set
			// once the source file exists, whatever renameTo returns.
			if (ToolUtil.checkString(path)) {
				File file = new File(path);
				if (file.exists()) {
					File realFile = new File(realPath);
					file.renameTo(realFile);
					flag = true;
				}
			}
			// The chart is drawn only when nothing was moved and no cached png exists for this
			// moment id. Only then are the temperatures sorted.
			if (!flag && !new File(realPath).exists()) {
				TempBean[] tBeans = bean.getTemperatures();
				Arrays.sort(tBeans, new TempUtil());
				bean.setTemperatures(tBeans);
				tempToPic(mContext, realPath, tBeans);
			}

			List<ListImage_object> pics = new ArrayList<ListImage_object>();
			ListImage_object obj = new ListImage_object(
					2, realPath,
					2, realPath);
			pics.add(obj);
			bean.setPhotoPic(pics);
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_temp));
			}
			break;
		case 5:// 生病
			bean = new MomentBean();
			MomentSickBean cBean = GsonUtils.gsonToBean(str,
					MomentSickBean.class);
			changeToMomentBean(bean, cBean);
			bean.setIllness(cBean.getIllness());
			bean.setSymptom(cBean.getSymptom());
			bean.setMedication(cBean.getMedication());
			bean.setMuscle_needle(cBean.getMuscle_needle());
			bean.setInfusion(cBean.getInfusion());
			bean.setHospital(cBean.getHospital());
			bean.setStart_timestamp(cBean.getStart_timestamp());
			bean.setEnd_timestamp(cBean.getEnd_timestamp());
			if( cBean.getTemperatures() != null){
				TempBean[] cBeans = cBean.getTemperatures();
				Arrays.sort(cBeans, new TempUtil());
				bean.setTemperatures(cBeans);
			}
			// A single pic_url wins over the newphototype lists. The lists are read only when
			// pic_url is null.
			if (cBean.getPic_url() != null) {
				List<ListImage_object> objs = new ArrayList<ListImage_object>();
				objs.add(new ListImage_object(1, cBean
						.getPic_url(), 1, cBean
						.getPic_url()));
				bean.setPhotoPic(objs);
			} else if (cBean.getNewphototype_small() != null) {
				List<ListImage_object> sicPics = new ArrayList<ListImage_object>();
				List<String> pic = GsonUtils.handlePicMap(cBean
						.getNewphototype());
				List<String> picSmall = GsonUtils.handlePicMap(cBean
						.getNewphototype_small());
				for (int i = 0; i < pic.size(); i++) {
					ListImage_object sicObj = new ListImage_object(
							1, picSmall.get(i),
							1, pic.get(i));
					sicPics.add(sicObj);
				}
				bean.setPhotoPic(sicPics);
			}
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_sick));
			}

			break;
		case 6:// 视频
			bean = new MomentBean();
			MomentSickBean vBean = GsonUtils.gsonToBean(str,
					MomentSickBean.class);
			changeToMomentBean(bean, vBean);
			bean.setVideo_url(vBean.getVideo_url());
			if (ToolUtil.checkString(vBean.getPic_url())) {
			}
			// The photo list is built even when pic_url is empty or null.
			List<ListImage_object> objs = new ArrayList<ListImage_object>();
			objs.add(new ListImage_object(1, vBean
					.getPic_url(), 1, vBean.getPic_url()));
			bean.setPhotoPic(objs);
			break;
		default:
			break;
		}
		// Unknown types return null without touching baby info.
		if (bean != null) {
			handleBabyInfo(bean);
		}

		return bean;
	}

	/**
	 * Draws the temperatures as a chart bitmap off screen and saves it to realPath. The tBeans
	 * must already be in the order the chart should show.
	 */
	public void tempToPic(Context mContext, String realPath, TempBean[] tBeans) {
		SimpleDateFormat formatHour = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		List<ChartTempObj> objBeans = new ArrayList<ChartTempObj>();
		long startTime = 0, endTime = 0, avg = 0;
		try {
			// tBeans must be non-empty because index 0 and the last index are read. If either
			// parse fails, startTime or endTime stays 0 and the points are drawn from the epoch.
			startTime = formatHour.parse(tBeans[0].getTime_created())
					.getTime();
			endTime = formatHour.parse(
					tBeans[tBeans.length - 1].getTime_created())
							.getTime();
			// avg is the span divided by the gaps. Example: start 10:00:00, end 10:30:00, 4
			// readings gives 1,800,000 / 3 = 600,000 ms, so points 1 and 2 are drawn 10 and 20
			// minutes after the start.
			avg = (endTime - startTime) / Math.max(1, tBeans.length - 1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tBeans.length; i++) {
			TempBean tBean = tBeans[i];
			ChartTempObj obj = new ChartTempObj();
			// The raw value is divided by ten before charting, so a reading of "375" becomes 37.5.
			obj.setTemp(Float.valueOf(tBean.getTemperature()) / 10f);
			obj.setTime(ToolUtil.getTempDate(tBean.getTime_created()));
			// The first and last points are pinned to the parsed first and last times. Only the
			// inner points are spread by avg.
			if (i == 0) {
				obj.setDrawTime(new Date(startTime));
			} else if (i == tBeans.length - 1) {
				obj.setDrawTime(new Date(endTime));
			} else {
				obj.setDrawTime(new Date(i * avg + startTime));
			}
			objBeans.add(obj);

		}
		ChartArrayView mChartWeekView = new ChartArrayView(mContext);
		mChartWeekView.setViewRect(ToolUtil.CURVEWIDTH, ToolUtil.CURVEHEIGHT);
		mChartWeekView.setAvgTemp(true);
		mChartWeekView.AddTemp(objBeans);
		mChartWeekView
				.setBackgroundColor(ToolUtil.tempBackgroundColor2);
		mChartWeekView.setGroupColorX(ToolUtil.tempLineColor2);
		mChartWeekView.UpdataAll();
		Bitmap bmp = mChartWeekView.getChartBitmap();
		BitmapUtil.savePhotoDisk(bmp, realPath);
	}

	public MomentBean momentToBean(String str, int type, boolean isTitle,
			Context mContext) throws JSONException {
		MomentBean bean = null;
		switch (type) {
		case 0:// 文本
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources()
								.getString(R.string.moment_text));
			}
			break;
		case 1:// 图片
			bean = new MomentBean();
			MomentPicBean pBean = GsonUtils.gsonToBean(str,
					MomentPicBean.class);
			changeToMomentBean(bean, pBean);
			if (pBean.getPic_url() != null) {
				List<ListImage_object> pics = new ArrayList<ListImage_object>();
				List<String> pic = GsonUtils
						.handlePicMap(pBean.getPic_url());
				List<String> picSmall = GsonUtils.handlePicMap(pBean
						.getPic_url_small());
				for (int i = 0; i < pic.size(); i++) {
					ListImage_object obj = new ListImage_object(
							1, picSmall.get(i),
							1, pic.get(i));
					pics.add(obj);
				}
				bean.setPhotoPic(pics);
				if (isTitle) {
					bean.setTitle(bean.getUser().getNickname()
							+ mContext.getResources().getString(
									R.string.moment_photo));
				}
			}
			break;
		case 2:// 身高体重
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			bean.setHeight(ToolUtil.getHeightStr(bean.getHeight(), 3) + "cm");
			bean.setWeight(ToolUtil.getHeightStr(bean.getWeight(), 1) + "kg");
			bean.setBmi(ToolUtil.getHeightStr(bean.getBmi(), 1));
			bean.setHeight_rank(ToolUtil.getHeightStr(bean.getHeight_rank(), 2)
					+ "的儿童");
			bean.setWeight_rank(ToolUtil.getHeightStr(bean.getWeight_rank(), 2)
					+ "的儿童");
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_height));
			}
			break;
		case 3:// 疫苗
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_vaccine));
			}
			break;
		case 4:// 宝宝体温
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			String realPath = BitmapUtil.getRealFilePath("Leyu/.tmp",
					bean.getMoment_id() + ".png");
			// Unlike the five-argument overload, the temperatures are always sorted here, even
			// when the cached image is reused.
			TempBean[] tBeans = bean.getTemperatures();
			Arrays.sort(tBeans, new TempUtil());
			bean.setTemperatures(tBeans);
			if (!new File(realPath).exists()) {
				tempToPic(mContext, realPath, tBeans);
			}
			List<ListImage_object> pics = new ArrayList<ListImage_object>();
			ListImage_object obj = new ListImage_object(
					2, realPath,
					2, realPath);
			pics.add(obj);
			bean.setPhotoPic(pics);
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_temp));
			}
			break;
		case 5:// 生病
			bean = new MomentBean();
			MomentSickBean cBean = GsonUtils.gsonToBean(str,
					MomentSickBean.class);
			changeToMomentBean(bean, cBean);
			bean.setIllness(cBean.getIllness());
			bean.setSymptom(cBean.getSymptom());
			bean.setMedication(cBean.getMedication());
			bean.setMuscle_needle(cBean.getMuscle_needle());
			bean.setInfusion(cBean.getInfusion());
			bean.setHospital(cBean.getHospital());
			bean.setStart_timestamp(cBean.getStart_timestamp());
			bean.setEnd_timestamp(cBean.getEnd_timestamp());
			if( cBean.getTemperatures() != null){
				TempBean[] cBeans = cBean.getTemperatures();
				Arrays.sort(cBeans, new TempUtil());
				bean.setTemperatures(cBeans);
			}
			if (cBean.getPic_url() != null) {
				List<ListImage_object> objs = new ArrayList<ListImage_object>();
				objs.add(new ListImage_object(1, cBean
						.getPic_url(), 1, cBean
						.getPic_url()));
				bean.setPhotoPic(objs);
			} else if (cBean.getNewphototype_small() != null) {
				List<ListImage_object> sicPics = new ArrayList<ListImage_object>();
				List<String> pic = GsonUtils.handlePicMap(cBean
						.getNewphototype());
				List<String> picSmall = GsonUtils.handlePicMap(cBean
						.getNewphototype_small());
				for (int i = 0; i < pic.size(); i++) {
					ListImage_object sicObj = new ListImage_object(
							1, picSmall.get(i),
							1, pic.get(i));
					sicPics.add(sicObj);
				}
				bean.setPhotoPic(sicPics);
			}
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_sick));
			}

			break;
		case 6:// 视频
			bean = new MomentBean();
			MomentSickBean vBean = GsonUtils.gsonToBean(str,
					MomentSickBean.class);
			changeToMomentBean(bean, vBean);
			// video_url is preferred and video is the fallback. If both are empty, no video url is
			// set.
			if (ToolUtil.checkString(vBean.getVideo_url())) {
				bean.setVideo_url(vBean.getVideo_url());
			} else if (ToolUtil.checkString(vBean.getVideo())) {
				bean.setVideo_url(vBean.getVideo());
			}
			// videopic_url is preferred over pic_url. If both are empty, the photo list is left
			// unset.
			if (ToolUtil.checkString(vBean.getVideopic_url())) {
				List<ListImage_object> objs = new ArrayList<ListImage_object>();
				objs.add(new ListImage_object(1, vBean
						.getVideopic_url(), 1, vBean
						.getVideopic_url()));
				bean.setPhotoPic(objs);
			} else if (ToolUtil.checkString(vBean.getPic_url())) {
				List<ListImage_object> objs = new ArrayList<ListImage_object>();
				objs.add(new ListImage_object(1, vBean
						.getPic_url(), 1, vBean
						.getPic_url()));
				bean.setPhotoPic(objs);
			}

			break;
		default:
			break;
		}
		if (bean != null) {
			handleBabyInfo(bean);
		} else {
			bean = null;
		}
		return bean;
	}

	/**
	 * Copies the fields shared by every moment type. Type-specific fields are set by the caller
	 * afterwards.
	 */
	private void changeToMomentBean(MomentBean bean, MomentBean pBean) {
		bean.setCreate_date(pBean.getCreate_date());
		bean.setMoment_id(pBean.getMoment_id());
		bean.setBaby_id(pBean.getBaby_id());
		bean.setInner_type(pBean.getInner_type());
		bean.setType(pBean.getType());
		bean.setTitle(pBean.getTitle());
		bean.setText(pBean.getText());
		bean.setCared(pBean.isCared());
		bean.setReaded(pBean.getReaded());
		bean.setPrivacy(pBean.getPrivacy());
		bean.setPlace_lat(pBean.getPlace_lat());
		bean.setPlace_lon(pBean.getPlace_lon());
		bean.setHtml_url(pBean.getHtml_url());
		bean.setUser(pBean.getUser());
		bean.setCares_count(pBean.getCares_count());
		bean.setTopic(pBean.getTopic());
		bean.setComments_count(pBean.getComments_count());
		// image is copied only when non-empty, so an image already on bean is kept otherwise.
		if (ToolUtil.checkString(pBean.getImage())) {
			bean.setImage(pBean.getImage());
		}
	}

	public void handleBabyInfo(MomentBean bean) {
		// getUser() is dereferenced, so a bean with a baby_id must also carry a user.
		if (ToolUtil.checkString(bean.getBaby_id())
				&& bean.getUser().getBabies() != null) {
			// Only the first two babies are looked at. A baby_id that does not match the first
			// baby always takes the second baby's birth date. A non-null babies array needs at
			// least one entry.
			if (bean.getUser().getBabies().length > 1) {
				if (bean.getBaby_id().equals(
						bean.getUser().getBabies()[0].getBaby_id())) {
					bean.setBabyInfo(ToolUtil.calculateAge(bean.getUser()
							.getBabies()[0].getBirth()));
				} else {
					bean.setBabyInfo(ToolUtil.calculateAge(bean.getUser()
							.getBabies()[1].getBirth()));
				}
			} else {
				bean.setBabyInfo(ToolUtil.calculateAge(bean.getUser()
						.getBabies()[0].getBirth()));
			}
		}
	}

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
								if (url.endsWith(
										"/mCloud_Social/v1/moments/mybaby_moment_modifies"
										)) {
									if (mListener != null) {
										mListener.handleResult(true, response,
												null, null);
									}
								} else if (url
										.endsWith("/mCloud_Social/v1/moments/my_earlier_moments")) {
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
				.endsWith("/mCloud_Social/v1/moments/get_more_comments")) {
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
									if (url.endsWith("/mCloud_Social/v1/moments/get_cares")) {
										if (infoBean.getMore_cares() > 0) {
											ishaveMore = true;
										}
										if (infoBean.getCares() != null) {
											listdata = Arrays.asList(infoBean
													.getCares());
										}
									} else if (url.endsWith("/mCloud_Social/v1/moments/get_more_comments")) {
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
								if (url.endsWith("/mCloud_Social/v1/moments/delete_moment")) {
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
										.endsWith(
										"/mCloud_Social/v1/moments/delete_favorite"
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

    /**
     * Fetches the current user's moments older than create_date. network_delay is always sent as
     * 0, and success reports a list of MomentBean plus a next-page flag.
     */
    public void getAllBabyMoment(Context context, long create_date, final OnMultiNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        // getUserInfo() is dereferenced directly, so user info must be present before any request
        // in this class is made.
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/all_earlier_moments", map, null, 0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    // Only E_0000, compared ignoring case, counts as success. Any other res_code
                    // is passed back unchanged as the failure value.
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            // The list starts empty, so a reply without "moments" still reports
                            // success with an empty list, never null.
                            List<MomentBean> mList = new ArrayList<MomentBean>();
                            boolean isNextPage = false;
                            JSONObject jsonObject = new JSONObject(response);
                            // The nextpage flag is true only when the key is present and its value
                            // is above 0. For example, "nextpage":2 gives true, while a missing
                            // key or "nextpage":0 gives false.
                            if (jsonObject.has("nextpage") && jsonObject.getInt("nextpage") > 0) {
                                isNextPage = true;
                            }
                            if (jsonObject.has("moments") && jsonObject.getString("moments") != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("moments");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject mObject = jsonArray.getJSONObject(i);
                                    // Only moments whose type is 6 or lower are kept. When
                                    // momentToBean returns null for a moment, that moment is
                                    // skipped as well.
                                    if (mObject.getInt("type") <= 6) {
                                        MomentBean bean = momentToBean(mObject.toString(), mObject.getInt("type"), true, context);
                                        if (bean != null) {
                                            // Each request marks its beans with its own cache
                                            // flag. This one uses 1; rank uses 2, circle articles
                                            // and published cards use 3, and project articles use
                                            // 4.
                                            bean.setCacheFlag(1);
                                            mList.add(bean);
                                        }
                                    }
                                }
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, mList, isNextPage);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean, null);
                        }
                    }
                } else {
                    if (mListener != null) {
                        // When either the body or the parsed status is null, the listener gets a
                        // locally built E_60000 status carrying the network-failure string.
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail, null);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                // Transport errors go straight to the listener with the SuccuceBean supplied by
                // RequestUtil.
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean, null);
                }
            }
        });


    }

    /**
     * Fetches the resource-library project list for the current user. Success reports a list of
     * ProjectBean, which may be null, plus a next-page flag.
     */
    public void selectAllProject(Context context, long create_date, final OnMultiNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/get_resourcelibrary", map, null, 0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            List<ProjectBean> mList = null;
                            boolean isNextPage = false;
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("nextpage") && jsonObject.getInt("nextpage") > 0) {
                                isNextPage = true;
                            }
                            if (jsonObject.has("projects") && jsonObject.getString("projects") != null && !jsonObject.getString("projects").isEmpty()) {
                                // mList stays null when "projects" is missing or empty. Success
                                // here can therefore carry a null list, while the moment and
                                // article requests always send an empty one.
                                mList = GsonUtils.gsonToList(jsonObject.getString("projects"), ProjectBean.class);
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, mList, isNextPage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean, null);
                        }
                    }
                } else {
                    if (mListener != null) {
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail, null);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean, null);
                }
            }
        });
    }

    /**
     * Fetches the baby rank for the current user. Success reports the type-1 rank entries as
     * MomentBean with cache flag 2.
     */
    public void selectBabyRank(Context context, String modify_date, final OnMultiNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/square/baby_rank", map, null, 0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        String last_modified = null;
                        try {
                            List<MomentBean> mList = new ArrayList<MomentBean>();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("circle")) {
                                jsonObject.getInt("circle");
                            }
                            if (jsonObject.has("rank")) {
                                // handleJsonPicture turns the rank object into a list of JSON
                                // strings, and each string is parsed as one MomentPicBean.
                                List<String> pBeans = ToolUtil.handleJsonPicture(jsonObject.getJSONObject("rank"));
                                for (int i = 0; i < pBeans.size(); i++) {
                                    String cObject = pBeans.get(i);
                                    MomentPicBean pBean = GsonUtils.gsonToBean(cObject, MomentPicBean.class);
                                    MomentBean bean = new MomentBean();
                                    changeToMomentBean(bean, pBean);
                                    // In the rank path, handleBabyInfo runs only for entries that
                                    // carry pictures. The circle, project and publish paths call
                                    // it whether or not pictures are present.
                                    if (pBean.getPic_url() != null) {
                                        List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                        List<String> pic = GsonUtils.handlePicMap(pBean.getPic_url());
                                        List<String> picSmall = GsonUtils.handlePicMap(pBean.getPic_url_small());
                                        for (int j = 0; j < pic.size(); j++) {
                                            // Small and full pictures are paired by index, so
                                            // pic_url_small must list at least as many entries as
                                            // pic_url.
                                            ListImage_object mObj = new ListImage_object(1, picSmall.get(j), 1, pic.get(j));
                                            pics.add(mObj);
                                        }
                                        bean.setPhotoPic(pics);
                                        handleBabyInfo(bean);
                                    }
                                    // Rank beans are marked with cache flag 2, which keeps them
                                    // apart from the 1, 3 and 4 used by the other requests.
                                    bean.setCacheFlag(2);
                                    // Every rank entry is parsed, but only beans whose type is 1
                                    // are passed to the listener.
                                    if (bean.getType() == 1) {
                                        mList.add(bean);
                                    }
                                }
                            }

                            if (mListener != null) {
                                mListener.handleResult(true, mList, last_modified);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean, null);
                        }
                    }
                } else {
                    if (mListener != null) {
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail, null);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean, null);
                }
            }
        });
    }

    /**
     * Fetches one page of articles in the given project older than create_date, with the caller's
     * network_delay. Success reports MomentBean items with cache flag 4.
     */
    public void selectOneProjectArticles(Context context, long create_date, int network_delay, String project_id, final OnMultiNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(network_delay));
        map.put("project_id", project_id);
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/get_resourcelibrary_articles", map, null, 0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            List<MomentBean> mList = null;
                            boolean isNextPage = false;
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("nextpage") && jsonObject.getInt("nextpage") > 0) {
                                isNextPage = true;
                            }
                            // The list is created before the "articles" check. Success therefore
                            // always carries a non-null list, which is empty when "articles" is
                            // missing or blank.
                            mList = new ArrayList<MomentBean>();
                            if (jsonObject.has("articles") && jsonObject.getString("articles") != null && !jsonObject.getString("articles").isEmpty()) {
                                List<MomentProjectBean> pBeans = GsonUtils.gsonToList(jsonObject.getString("articles"), MomentProjectBean.class);
                                for (MomentProjectBean pBean : pBeans) {
                                    MomentBean bean = new MomentBean();
                                    changeToMomentBean(bean, pBean);
                                    List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                    // Each project article carries a single picture URL, so that
                                    // URL fills both the small and the full slot.
                                    ListImage_object imgPic = new ListImage_object(1, pBean.getPic_url(), 1, pBean.getPic_url());
                                    pics.add(imgPic);
                                    bean.setPhotoPic(pics);
                                    // The project id comes from the request argument, not from the
                                    // response. Every article in the page is tagged with the
                                    // project that was asked for.
                                    bean.setProject_id(project_id);
                                    bean.setCacheFlag(4);
                                    // article_id is stored as the moment id, so project articles
                                    // share that field with ordinary moments.
                                    bean.setMoment_id(pBean.getArticle_id());
                                    bean.setHtml_url(pBean.getHtml_url());
                                    handleBabyInfo(bean);
                                    mList.add(bean);
                                }
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, mList, isNextPage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean, null);
                        }
                    }
                } else {
                    if (mListener != null) {
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail, null);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean, null);
                }
            }
        });
    }

    /**
     * 说明:获取所有育乐圈列表
     *
     * @param context
     * @param create_date
     * @param mListener
     */
    public void getLeyuCircleList(Context context, long create_date, final OnMultiNetWorkListener mListener) {
        // Unlike the other list requests, this one sends no user_id, only the paging date and a
        // network_delay of 0.
        Map<String, String> map = new HashMap<>();
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/square/get_circles", map, null, 0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            List<CircleBean> mList = null;
                            boolean isNextPage = false;
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("nextpage") && jsonObject.getInt("nextpage") > 0) {
                                isNextPage = true;
                            }
                            if (jsonObject.has("circles") && jsonObject.getString("circles") != null && !jsonObject.getString("circles").isEmpty()) {
                                // mList stays null when "circles" is missing or empty, so
                                // receivers must handle a null list on success.
                                mList = GsonUtils.gsonToList(jsonObject.getString("circles"), CircleBean.class);
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, mList, isNextPage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean, null);
                        }
                    }
                } else {
                    if (mListener != null) {
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail, null);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean, null);
                }
            }
        });
    }

    /**
     * 说明:获取育乐圈详细信息
     *
     * @param context
     * @param circle_id
     * @param create_date
     * @param mListener
     */
    public void selectLeyuCircleContent(Context context, String circle_id, long create_date, final onBabyMomentListener mListener) {
        // Fetches one page of articles in the given circle for the current user. Success reports
        // the list, the next-page flag and the member count through the four-slot listener.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("circle_id", circle_id);
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/square/get_circle_articles", map, null, 0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            List<MomentBean> mList = null;
                            boolean isNextPage = false;
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("nextpage") && jsonObject.getInt("nextpage") > 0) {
                                isNextPage = true;
                            }
                            // The list is created before the "articles" check, so success always
                            // carries a non-null list, even when the page has no articles.
                            mList = new ArrayList<MomentBean>();
                            if (jsonObject.has("articles") && jsonObject.getString("articles") != null && !jsonObject.getString("articles").isEmpty()) {
                                List<MomentPicBean> pBeans = GsonUtils.gsonToList(jsonObject.getString("articles"), MomentPicBean.class);
                                for (MomentPicBean pBean : pBeans) {
                                    MomentBean bean = new MomentBean();
                                    changeToMomentBean(bean, pBean);
                                    if (pBean.getPic_url() != null) {
                                        List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                        List<String> pic = GsonUtils.handlePicMap(pBean.getPic_url());
                                        List<String> picSmall = GsonUtils.handlePicMap(pBean.getPic_url_small());
                                        for (int i = 0; i < pic.size(); i++) {
                                            ListImage_object obj = new ListImage_object(1, picSmall.get(i), 1, pic.get(i));
                                            pics.add(obj);
                                        }
                                        bean.setPhotoPic(pics);
                                    }
                                    bean.setArticle_weight(pBean.getArticle_weight());
                                    // Circle articles are marked with cache flag 3, the same flag
                                    // publishCard gives a newly published card. Both are also
                                    // tagged with the circle id.
                                    bean.setCacheFlag(3);
                                    bean.setCircle_id(circle_id);
                                    handleBabyInfo(bean);
                                    mList.add(bean);
                                }
                            }
                            // The count stays 0 when the server omits circle_people.
                            int circlePeople = 0;
                            if (jsonObject.has("circle_people")) {
                                circlePeople = jsonObject.getInt("circle_people");
                            }
                            if (mListener != null) {
                                // Success delivers four values: true, the article list, the
                                // next-page flag and the circle member count.
                                mListener.handleResult(true, mList, isNextPage, circlePeople);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On failure the last two slots are null, and the SuccuceBean in the
                        // second slot carries the error code and message.
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean, null, null);
                        }
                    }
                } else {
                    if (mListener != null) {
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail, null, null);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean, null, null);
                }
            }
        });
    }

    /**
     * 说明:发布图文信息
     *
     * @param context
     * @param coverList
     */
    public void publishCard(Context context, final String circle_id, String title, String content, ArrayList<String> coverList, String topic, final OnUserNetWorkListener mListener) {

        // Publishes a card to the given circle as the current user. On success the listener
        // receives a MomentBean built from the reply, tagged with the circle id, the user id and
        // cache flag 3.
        Map<String, String> map = new HashMap<>();
        byte[] bmps = null;
        // The user id is captured once before sending. The bean built from the reply therefore
        // carries the id of the user who published, even if the global user changes while the
        // request is in flight.
        final String user_id = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
        map.put("user_id", user_id);
        map.put("circle_id", circle_id);
        // When checkString rejects an optional field, the field is left out of the form entirely
        // instead of being sent empty.
        if (ToolUtil.checkString(title)) {
            map.put("title", title);
        }
        if (ToolUtil.checkString(content)) {
            map.put("text", content);
        }
        if (ToolUtil.checkString(topic)) {
            map.put("topic", topic);
        }

        // Images are encoded only when at least one cover path is given. Otherwise null is passed
        // and the upload carries no image bytes.
        if (coverList != null && coverList.size() > 0) {
            bmps = BitmapUtil.newGetSrcToBitmaps(coverList);
        }

        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/square/article_publish", map, bmps, 3, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            MomentPicBean pBean = GsonUtils.gsonToBean(response, MomentPicBean.class);
                            MomentBean bean = new MomentBean();
                            // If the response does not parse into a MomentPicBean, the listener is
                            // still told success and receives an empty MomentBean.
                            if (pBean != null) {
                                changeToMomentBean(bean, pBean);
                                if (pBean.getPic_url() != null) {
                                    List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                    List<String> pic = GsonUtils.handlePicMap(pBean.getPic_url());
                                    List<String> picSmall = GsonUtils.handlePicMap(pBean.getPic_url_small());
                                    for (int i = 0; i < pic.size(); i++) {
                                        ListImage_object obj = new ListImage_object(1, picSmall.get(i), 1, pic.get(i));
                                        pics.add(obj);
                                    }
                                    bean.setPhotoPic(pics);
                                }
                                handleBabyInfo(bean);
                                bean.setCircle_id(circle_id);
                                JSONObject object = new JSONObject(response);
                                // The moment id is read from the raw response's circleArticle_id
                                // field, not from the parsed bean. getString throws JSONException
                                // when that key is absent.
                                bean.setMoment_id(object.getString("circleArticle_id"));
                                bean.setUser_id(user_id);
                                bean.setCacheFlag(3);
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, bean);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean);
                        }
                    }
                } else {
                    if (mListener != null) {
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean);
                }
            }
        });
    }

    /**
     * Requests the doctor service for the current user and the currently selected baby. On success
     * the whole response is parsed into a DoctorBean and handed to the listener.
     */
    public void requestDoctorService(Context context, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("baby_id", GlobalUserInfo.getInstance().getCurrentBabyId());
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Business/v1/business_bbb/ask_chunyu_service", map, null, 0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        DoctorBean bean = GsonUtils.gsonToBean(response, DoctorBean.class);
                        if (mListener != null) {
                            mListener.handleResult(true, bean);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean);
                        }
                    }
                } else {
                    if (mListener != null) {
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean);
                }
            }
        });
    }

    /**
     * 请求问医生服务，不处理返回结果
     */
    public void uploadDataToDoctor(Context context) {
        // Posts to the same endpoint with the same parameters as requestDoctorService. Both
        // callbacks are empty, so the reply and any error are ignored.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("baby_id", GlobalUserInfo.getInstance().getCurrentBabyId());
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Business/v1/business_bbb/ask_chunyu_service", map, null, 0, new RequestUtil.MyResponseListener() {

            // The response is ignored on purpose, because this call is only meant to send the
            // request.
            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {

            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {

            }
        });
    }

    /**
     * Fetches one page of a user's moments for a baby. create_date is sent as a string of the
     * given long.
     */
    public void selectUserMomentInfo(Context mContext, String user_id, String baby_id, long create_date, final OnMultiNetWorkListener mListener) {
        String mUrl = "https://api.babycloud.example/mCloud_Social/v1/moments/get_user_moments";
        Map<String, String> map = new HashMap<>();
        // The id of the logged-in user is read at call time, separately from the user being
        // viewed.
        map.put("login_user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("user_id", user_id);
        map.put("baby_id", baby_id);
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(mContext, 1, mUrl, map, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                // A missing body or missing SuccuceBean is reported as a network failure. The code
                // E_60000 and the message come from application resources, so no Activity is
                // needed.
                if (response != null && sBean != null) {
                    // Only E_0000, in any case, counts as success. Any other code is passed back
                    // unchanged as the failure payload.
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean isMore = false;
                            List<MomentBean> mList = new ArrayList<>();
                            // More pages exist only when nextpage is present and positive; a
                            // missing value or 0 leaves isMore false.
                            if (object.has("nextpage") && object.getInt("nextpage") > 0) {
                                isMore = true;
                            }
                            // An absent or empty "moments" value gives an empty list, which is
                            // still reported as success.
                            if (object.has("moments") && object.getString("moments") != null && !object.getString("moments").isEmpty()) {
                                JSONArray jArray = object.getJSONArray("moments");
                                for (int j = 0; j < jArray.length(); j++) {
                                    JSONObject obj = jArray.getJSONObject(j);
                                    // Types above 6 are skipped. Types 0 to 6, and any negative
                                    // type, go through momentToBean.
                                    if (obj.getInt("type") > 6) {
                                        continue;
                                    } else {
                                        // Converted entries that come back null are dropped, so
                                        // the list can be shorter than the JSON array.
                                        MomentBean mBean = NetInfoHandle.this.momentToBean(obj.toString(), obj.getInt("type"), false, mContext);
                                        if (mBean != null) {
                                            mList.add(mBean);
                                        }
                                    }
                                }
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, mList, isMore);
                            }
                        } catch (JSONException e) {
                            // On malformed JSON the exception is only logged and mListener is
                            // never called, so callers waiting on a result get none.
                            e.printStackTrace();
                        }
                    } else if (mListener != null) {
                        mListener.handleResult(false, sBean, null);
                    }
                } else if (mListener != null) {
                    sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, sBean, null);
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

    /**
     * Fetches one page of a user's articles. Only inner_type 1 and inner_type 2 entries are kept;
     * all others are silently left out.
     */
    public void selectUserArticleInfo(Context mContext, String user_id, long create_date, final OnMultiNetWorkListener mListener) {
        String mUrl = "https://api.babycloud.example/mCloud_Social/v1/moments/get_user_articles";
        Map<String, String> map = new HashMap<>();
        map.put("login_user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("user_id", user_id);
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(mContext, 1, mUrl, map, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean isMore = false;
                            List<MomentBean> mList = new ArrayList<>();
                            if (object.has("nextpage") && object.getInt("nextpage") > 0) {
                                isMore = true;
                            }
                            if (object.has("articles") && ToolUtil.checkString(object.getString("articles"))) {
                                JSONArray jArray = object.getJSONArray("articles");
                                for (int j = 0; j < jArray.length(); j++) {
                                    JSONObject objMoment = jArray.getJSONObject(j);
                                    int innerType = objMoment.getInt("inner_type");
                                    MomentBean bean;
                                    MomentProjectBean pBean;
                                    ArrayList<ListImage_object> photo;
                                    ListImage_object cPicBean;
                                    // inner_type 1 carries a single picture, used as both the
                                    // thumbnail and the full image.
                                    if (innerType == 1) {
                                        pBean = GsonUtils.gsonToBean(objMoment.toString(), MomentProjectBean.class);
                                        bean = new MomentBean();
                                        NetInfoHandle.this.changeToMomentBean(bean, pBean);
                                        photo = new ArrayList<>();
                                        cPicBean = new ListImage_object(1, pBean.getPic_url(), 1, pBean.getPic_url());
                                        photo.add(cPicBean);
                                        bean.setPhotoPic(photo);
                                        NetInfoHandle.this.handleBabyInfo(bean);
                                        mList.add(bean);
                                    } else if (innerType == 2) {
                                        MomentPicBean pBean_p = GsonUtils.gsonToBean(objMoment.toString(), MomentPicBean.class);
                                        MomentBean bean_p = new MomentBean();
                                        NetInfoHandle.this.changeToMomentBean(bean_p, pBean_p);
                                        // With no pic_url the bean keeps no photo list, but it is
                                        // still added.
                                        if (pBean_p.getPic_url() != null) {
                                            ArrayList<ListImage_object> photo_p = new ArrayList<>();
                                            List<String> pic = GsonUtils.handlePicMap(pBean_p.getPic_url());
                                            List<String> pic_small = GsonUtils.handlePicMap(pBean_p.getPic_url_small());
                                            // pic and pic_small are indexed in parallel, so
                                            // pic_small must hold at least as many entries as pic.
                                            for (int i = 0; i < pic.size(); i++) {
                                                ListImage_object cPicBean_p = new ListImage_object(1, pic_small.get(i), 1, pic.get(i));
                                                photo_p.add(cPicBean_p);
                                            }
                                            bean_p.setPhotoPic(photo_p);
                                        }
                                        NetInfoHandle.this.handleBabyInfo(bean_p);
                                        mList.add(bean_p);
                                    }
                                }
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, mList, isMore);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (mListener != null) {
                        mListener.handleResult(false, sBean, null);
                    }
                } else if (mListener != null) {
                    sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, sBean, null);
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

    /**
     * Fetches the current user's favourites. Each entry wraps the favourited item under "moment"
     * next to its own create_date.
     */
    public void selectUserFavoriteInfo(Context mContext, long create_date, final OnMultiNetWorkListener mListener) {
        String mUrl = "https://api.babycloud.example/mCloud_Social/v1/moments/get_user_favorites";
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(mContext, 1, mUrl, map, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean isMore = false;
                            List<MomentBean> mList = new ArrayList<>();
                            if (object.has("nextpage") && object.getInt("nextpage") > 0) {
                                isMore = true;
                            }
                            if (object.has("favorites") && ToolUtil.checkString(object.getString("favorites"))) {
                                JSONArray jArray = object.getJSONArray("favorites");
                                for (int j = 0; j < jArray.length(); j++) {
                                    JSONObject obj = jArray.getJSONObject(j);
                                    if (obj.has("moment")) {
                                        obj.getString("moment");
                                    }
                                    // getJSONObject throws when "moment" is absent. The catch
                                    // below then drops the whole page, not just this entry.
                                    JSONObject objMoment = obj.getJSONObject("moment");
                                    int innerType = objMoment.getInt("inner_type");
                                    MomentBean bean;
                                    MomentProjectBean pBean;
                                    ArrayList<ListImage_object> photo;
                                    ListImage_object cPicBean;
                                    // inner_type 0 is a plain moment: types above 6 are skipped,
                                    // and it is converted as a favourite (true).
                                    if (innerType == 0) {
                                        if (objMoment.getInt("type") <= 6) {
                                            MomentBean mBean = NetInfoHandle.this.momentToBean(obj.getString("moment"), objMoment.getInt("type"), true, mContext);
                                            if (mBean != null) {
                                                // The favourite's own create_date, read from the
                                                // outer entry rather than the moment, is stored
                                                // through setHeadType.
                                                mBean.setHeadType(obj.getLong("create_date"));
                                                mList.add(mBean);
                                            }
                                        } else {
                                            continue;
                                        }
                                    } else if (innerType == 1) {
                                        pBean = GsonUtils.gsonToBean(obj.getString("moment"), MomentProjectBean.class);
                                        bean = new MomentBean();
                                        NetInfoHandle.this.changeToMomentBean(bean, pBean);
                                        bean.setHeadType(obj.getLong("create_date"));
                                        photo = new ArrayList<>();
                                        cPicBean = new ListImage_object(1, pBean.getPic_url(), 1, pBean.getPic_url());
                                        photo.add(cPicBean);
                                        bean.setPhotoPic(photo);
                                        NetInfoHandle.this.handleBabyInfo(bean);
                                        // Project favourites always have one picture, so the type
                                        // is forced to 1.
                                        bean.setType(1);
                                        mList.add(bean);
                                    } else if (innerType == 2) {
                                        MomentCardBean pBean_c = GsonUtils.gsonToBean(obj.getString("moment"), MomentCardBean.class);
                                        MomentBean bean_c = new MomentBean();
                                        NetInfoHandle.this.changeToMomentBean(bean_c, pBean_c);
                                        bean_c.setHeadType(obj.getLong("create_date"));
                                        // A card with no pictures becomes type 0; a card with at
                                        // least one picture becomes type 1.
                                        if (pBean_c.getPic() == null || pBean_c.getPic().size() <= 0) {
                                            bean_c.setType(0);
                                        } else {
                                            ArrayList<ListImage_object> photo_c = new ArrayList<>();
                                            List<String> pic_c = GsonUtils.handlePicMap(pBean_c.getPic());
                                            List<String> pic_c_small = GsonUtils.handlePicMap(pBean_c.getPic_small());
                                            // The thumbnail list is indexed in parallel with
                                            // pic_c, so it must be at least as long.
                                            for (int i = 0; i < pic_c.size(); i++) {
                                                ListImage_object cPicBean_c = new ListImage_object(1, pic_c_small.get(i), 1, pic_c.get(i));
                                                photo_c.add(cPicBean_c);
                                            }
                                            bean_c.setPhotoPic(photo_c);
                                            bean_c.setType(1);
                                        }
                                        NetInfoHandle.this.handleBabyInfo(bean_c);
                                        mList.add(bean_c);
                                    }

                                }
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, mList, isMore);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (mListener != null) {
                        mListener.handleResult(false, sBean, null);
                    }
                } else if (mListener != null) {
                    sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, sBean, null);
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

    /**
     * Asks the server for share content and hands the returned title, description and URL to
     * mListener, which opens the third-party share. bmp travels with the request.
     */
    public void thirdShare(Context mContext, String share_id, int inner_type, final int shareType, byte[] bmp, final UMShareListener listener, final OnUserNetWorkListener mListener) {
        String mUrl = "https://api.babycloud.example/mCloud_Social/v1/moments/share";
        Map<String, String> map = new HashMap<>();
        // share_id is sent only when it is non-null and non-empty.
        if (share_id != null && !share_id.isEmpty()) {
            map.put("share_id", share_id);
        }
        map.put("inner_type", Integer.toString(inner_type));
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        // Held in a final local so the response callback can use it for the share.
        final Context context = mContext;
        RequestUtil.getRequestUtil().addRequest(context, 1, mUrl, map, bmp, 2, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        ShareBean mBean = GsonUtils.gsonToBean(response, ShareBean.class);
                        if (mBean != null) {
                            // The listener starts the share sheet with the returned content.
                            if (mListener != null) {
                                mListener.handleResult(true, mBean);
                            }
                        } else if (mListener != null) {
                            // A successful code whose body does not map to ShareBean is still
                            // reported as success, with a null payload and no share opened.
                            mListener.handleResult(true, null);
                        }
                    } else if (mListener != null) {
                        mListener.handleResult(false, sBean);
                    }
                } else if (mListener != null) {
                    sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, sBean);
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
     * Deletes a message of the given type. message_id is sent only when non-empty; a successful
     * result carries a null payload.
     */
    public void deleteMessage(Context mContext, String message_id, int type, final OnUserNetWorkListener mListener) {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("type", String.valueOf(type));
        if (message_id != null && !message_id.isEmpty()) {
            map.put("message_id", message_id);
        }
        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mcloud_messages/v1/delete", map, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        if (mListener != null) {
                            mListener.handleResult(true, null);
                        }
                    } else if (mListener != null) {
                        mListener.handleResult(false, sBean);
                    }
                } else if (mListener != null) {
                    sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, sBean);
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
     * Fetches new messages. On success the raw response string is handed over unparsed for the
     * caller to read.
     */
    public void getMessage(Context mContext, final OnUserNetWorkListener mListener)
    {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mcloud_messages/v1/get_new_messages", map, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        if (mListener != null) {
                            mListener.handleResult(true,response);
                        }
                    } else if (mListener != null) {
                        mListener.handleResult(false, sBean);
                    }
                } else if (mListener != null) {
                    sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, sBean);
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
     * Fetches older messages of a type. create_date and type are sent as decimal strings, and the
     * raw response is passed on as in getMessage.
     */
    public void getEarlierMessage(Context mContext, long create_date, int type, final OnUserNetWorkListener mListener) {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("create_date", String.valueOf(create_date));
        map.put("type", String.valueOf(type));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mcloud_messages/v1/dope", map, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        if (mListener != null) {
                            mListener.handleResult(true,response);
                        }
                    } else if (mListener != null) {
                        mListener.handleResult(false, sBean);
                    }
                } else if (mListener != null) {
                    sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, sBean);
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
     * Registers the push device token with the platform name and the OS release string, for
     * example "9".
     */
    public void updatePushToken(Context mContext, String device_token,final OnUserNetWorkListener mListener) {
        // Runs only when a user id is stored in LeYuPrefsClass. Otherwise no request is sent and
        // mListener is never called.
        if (ToolUtil.checkString(LeYuPrefsClass.getInstance().getUserId())) {
            Map<String, String> map = new HashMap<>();
            // The id checked above comes from LeYuPrefsClass, but the id sent comes from
            // GlobalUserInfo.
            map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
            map.put("system_type", "android");
            map.put("system_version", Build.VERSION.RELEASE);
            map.put("device_token", device_token);
            RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_User/v1/users/token_update", map, null, 0, new RequestUtil.MyResponseListener() {
                @Override
                public void responseData(String response, SuccuceBean sBean) {
                    if (response != null && sBean != null) {
                        if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                            if (mListener != null) {
                                mListener.handleResult(true,response);
                            }
                        } else if (mListener != null) {
                            mListener.handleResult(false, sBean);
                        }
                    } else if (mListener != null) {
                        sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, sBean);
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
										// and the listener reports failure.
										JSONObject cObj1 = cObj.getJSONObject(GlobalUserInfo.getInstance().getBabiesInfo().get(0).getBaby_id());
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
										if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 1) {
											JSONObject cObj2 = cObj.getJSONObject(GlobalUserInfo.getInstance().getBabiesInfo().get(1).getBaby_id());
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
									if (mListener != null) {
										mListener.handleResult(false, new SuccuceBean("E_60000",
												LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail)));
									}
									return;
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
	 * image?}}}}. The first known baby is always written, even as {}. A second baby is written only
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
			obj.put(GlobalUserInfo.getInstance().getBabiesInfo().get(0).getBaby_id(), baby1);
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
				obj.put(GlobalUserInfo.getInstance().getBabiesInfo().get(1).getBaby_id(), baby2);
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

    /**
     * Fetches one moment by id and turns it into a MomentBean according to inner_type: 0 is a
     * plain moment, 1 a project, 2 a card. It reads the logged-in user from GlobalUserInfo, so a
     * user must already be loaded.
     */
    public void getMomentInfo(final Context mContext, String moment_id, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("moment_id", moment_id);
        map.put("login_userid", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST,
                "https://api.babycloud.example/mCloud_Social/v1/moments/get_moment", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        // A null data or bean means no usable response. It is reported with the
                        // locally built "E_60000" bean below, not a server code.
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {

                                JSONObject o;
                                try {
                                    o = new JSONObject(data);

                                    MomentBean fBean = null;
                                    // An inner_type other than 0, 1 or 2 leaves fBean null, and
                                    // that null is still delivered with success true.
                                    if (o.getInt("inner_type") == 0) {
                                        // Types above 6 are not handled. With a listener present
                                        // the call ends here with false and null. With no listener
                                        // the moment is still converted.
                                        if (o.getInt("type") > 6 && mListener != null) { // 不是系统支持的type
                                            mListener.handleResult(false, null);
                                            return;
                                        }
                                        fBean = momentToBean(o.toString(), o.getInt("type"), true, mContext);

                                    } else if (o.getInt("inner_type") == 1) {
                                        MomentProjectBean pBean = GsonUtils.gsonToBean(o.toString(),
                                                MomentProjectBean.class);
                                        fBean = new MomentBean();
                                        changeToMomentBean(fBean, pBean);
                                        List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                        // A project carries exactly one picture, so its pic_url
                                        // serves as both the small and the large image.
                                        ListImage_object imgPic = new ListImage_object(
                                                1, pBean.getPic_url(),
                                                1, pBean.getPic_url());

                                        pics.add(imgPic);
                                        fBean.setPhotoPic(pics);
                                        handleBabyInfo(fBean);
                                        // As in the card branch, type 1 goes with a non-empty
                                        // picture list.
                                        fBean.setType(1);
                                    } else if (o.getInt("inner_type") == 2) {
                                        MomentCardBean cBean = GsonUtils.gsonToBean(o.toString(),
                                                MomentCardBean.class);
                                        fBean = new MomentBean();
                                        changeToMomentBean(fBean, cBean);
                                        // The card's pic and pic_small lists take precedence, and
                                        // pic_url is the fallback. With neither, the bean gets
                                        // type 0 and no picture list.
                                        if (cBean.getPic() != null && cBean.getPic().size() > 0) {
                                            List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                            List<String> pic = GsonUtils.handlePicMap(cBean.getPic());
                                            List<String> picSmall = GsonUtils.handlePicMap(cBean.getPic_small());

                                            // The same index j reads both lists, so picSmall must
                                            // have at least as many entries as pic. A shorter
                                            // picSmall throws IndexOutOfBoundsException, which the
                                            // JSONException catch does not handle.
                                            for (int j = 0; j < pic.size(); j++) {
                                                ListImage_object imgPic = new ListImage_object(
                                                        1, picSmall.get(j),
                                                        1, pic.get(j));
                                                pics.add(imgPic);
                                            }
                                            fBean.setPhotoPic(pics);
                                            fBean.setType(1);
                                        } else if (cBean.getPic_url() != null && cBean.getPic_url().size() > 0) {
                                            List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                            List<String> pic = GsonUtils.handlePicMap(cBean.getPic_url());
                                            // Both lists come from pic_url, so each thumbnail and
                                            // full image share one URL.
                                            List<String> picSmall = GsonUtils.handlePicMap(cBean.getPic_url());
                                            for (int j = 0; j < pic.size(); j++) {
                                                ListImage_object imgPic = new ListImage_object(
                                                        1, picSmall.get(j),
                                                        1, pic.get(j));
                                                pics.add(imgPic);
                                            }
                                            fBean.setPhotoPic(pics);
                                            fBean.setType(1);
                                        } else {
                                            fBean.setType(0);
                                        }
                                        handleBabyInfo(fBean);

                                    }

                                    // Reached with success true even when fBean is still null.
                                    if (mListener != null) {
                                        mListener.handleResult(true, fBean);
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
                                // Built locally with code E_60000 and the localized
                                // network-failure text, so this path still hands the caller a
                                // SuccuceBean.
                                SuccuceBean sBean = new SuccuceBean("E_60000",
                                        LeYuApplication.getContext().getResources()
                                                .getString(R.string.code_netwrok_fail));
                                mListener.handleResult(false, sBean);
                            }
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

            // The SuccuceBean built by RequestUtil for a transport error is passed through
            // unchanged.
            @Override
            public void errorResponse(SuccuceBean error) {
                if (mListener != null) {
                    mListener.handleResult(false, error);
                }
            }
        });
    }

    /**
     * 上报设备信息
     *
     * @param context
     * @param device
     * @param serial
     * @param mobileId
     * @param mListener
     */
    public void updateDeviceId(Context context, String device, String serial, String mobileId, String place_lon,
                               String place_lat, final OnUserNetWorkListener mListener) {
        // Reports this device to the server. Both success and rejection deliver the server's
        // SuccuceBean.
        Map<String, String> map = new HashMap<>();
        map.put("device", device);
        map.put("serial", serial);
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("system", "android");
        // This is the Android OS release string, not the app version.
        map.put("version", Build.VERSION.RELEASE);
        // Latitude and longitude come from ToolUtil's static fields, not from the place_lat and
        // place_lon parameters.
        map.put("place_lat", String.valueOf(ToolUtil.place_lat));
        map.put("place_lon", String.valueOf(ToolUtil.place_lon));
        map.put("mobile_id", mobileId);

        RequestUtil.getRequestUtil().addRequest(context, Request.Method.POST,
                "https://api.babycloud.example/mCloud_User/v1/device/record", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                if (mListener != null) {
                                    mListener.handleResult(true, bean);
                                }
                            } else {
                                if (mListener != null) {
                                    mListener.handleResult(false, bean);
                                }
                            }
                        } else {
                            if (mListener != null) {
                                SuccuceBean sBean = new SuccuceBean("E_60000",
                                        LeYuApplication.getContext().getResources()
                                                .getString(R.string.code_netwrok_fail));
                                mListener.handleResult(false, sBean);
                            }
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean error) {
                if (mListener != null) {
                    mListener.handleResult(false, error);
                }
            }
        });
    }

    /**
     * 获取首页热门消息
     *
     * @param mListener
     */
    public void getHomePage(final Context mContext, final OnUserNetWorkListener mListener) {
        // This call uses a plain Volley StringRequest through RequestManager instead of
        // RequestUtil, so the response is parsed here. With no method given, it is a GET. Success
        // delivers the raw response string, not a bean.
        StringRequest mRequest = new StringRequest(
                "https://api.babycloud.example/app_managements/v1/message/get_hotmessage_first",
                new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // A null response triggers no callback. mListener is called with no null check, so
                // it must be non-null.
                if (response != null) {
                    SuccuceBean bean = GsonUtils.gsonToBean(response, SuccuceBean.class);
                    // If the response does not parse, bean is null and null is delivered with
                    // false.
                    if (bean != null && bean.getRes_code().equalsIgnoreCase("E_0000")) {
                        mListener.handleResult(true, response);
                    } else {
                        mListener.handleResult(false, bean);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                SuccuceBean bean = new SuccuceBean();
                // Volley errors get the local code "E_500000". The message comes from the
                // exception and may be null.
                bean.setRes_code("E_500000");
                bean.setRes_msg(error.getMessage());
                mListener.handleResult(false, bean);

            }
        });
        // The first attempt times out after 10 s. Volley grows the timeout by timeout × multiplier
        // on each retry, so the single retry waits 20 s, about 30 s in all before the error
        // listener runs.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        RequestManager.addRequest(mRequest, mContext);
    }

    /**
     * Success and server rejection both deliver the raw data string. Only a missing response
     * delivers a SuccuceBean.
     */
    public void getSuggestionInfo(Context mContext, String userId, String text,
                                  final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("text", text);
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST,
                "https://api.babycloud.example/mCloud_Social/v1/square/suggestion", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {

                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // Exceptions thrown by the listener itself are caught and logged
                                // here, so they do not reach the network callback.
                                try {
                                    if (mListener != null) {
                                        mListener.handleResult(true, data);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (mListener != null) {
                                    mListener.handleResult(false, data);
                                }
                            }
                        } else {
                            if (mListener != null) {
                                SuccuceBean sBean = new SuccuceBean("E_60000",
                                        LeYuApplication.getContext().getResources()
                                                .getString(R.string.code_netwrok_fail));
                                mListener.handleResult(false, sBean);
                            }
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     *
     * 获取首页热门文章(type为0)或精选动态
     *
     * @param page
     * @param pageSize
     * @param mListener
     */
    public void getSelectArticleOrMoment(final Context mContext, int page, int pageSize, final int type,
                                         final OnMultiNetWorkListener mListener) {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        if (page > 0) {
            map.put("page", String.valueOf(page));
        }
        if (pageSize > 0) {
            map.put("pagesize", String.valueOf(pageSize));
        }
        String getUrl;
        if (type == 0) {
            getUrl = "https://api.babycloud.example/mCloud_Social/v1/square/get_circlearticlebyhotlist";
        } else {
            getUrl = "https://api.babycloud.example/mCloud_Social/v1/moments/get_momentsbyselect";
        }
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST, getUrl, map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean sBean) {
                        if (data != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                if (type == 0) {// Article
                                    JSONObject object;
                                    try {
                                        object = new JSONObject(data);
                                        List<MomentBean> beans = new ArrayList<>();
                                        // Only a present, non-empty "articles" value is converted.
                                        // Otherwise an empty list is delivered along with the
                                        // total.
                                        if (object.has("articles") && object.getString("articles") != null
                                                && !object.getString("articles").isEmpty()) {
                                            List<MomentPicBean> pBeans = GsonUtils.gsonToList(
                                                    object.getString("articles"),
                                                    MomentPicBean.class);

                                            for (MomentPicBean pBean : pBeans) {
                                                MomentBean bean = new MomentBean();
                                                changeToMomentBean(bean, pBean);

                                                // Pictures are attached only when pic_url is
                                                // present. pic_url_small must then line up with it
                                                // index by index.
                                                if (pBean.getPic_url() != null) {
                                                    List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                                    List<String> pic = GsonUtils.handlePicMap(pBean.getPic_url());
                                                    List<String> picSmall = GsonUtils
                                                            .handlePicMap(pBean.getPic_url_small());
                                                    for (int i = 0; i < pic.size(); i++) {
                                                        ListImage_object obj = new ListImage_object(
                                                                1, picSmall.get(i),
                                                                1, pic.get(i));
                                                        pics.add(obj);
                                                    }
                                                    bean.setPhotoPic(pics);
                                                }

                                                // Each source tags its beans with its own cache
                                                // flag: 3 here, 5 for selected moments, 6 for friend
                                                // moments.
                                                bean.setCacheFlag(3);
                                                bean.setCircle_id(
                                                        GlobalUserInfo.getInstance().getUserInfo().getUser_id());
                                                handleBabyInfo(bean);
                                                beans.add(bean);
                                            }

                                        }

                                        // "total" is required. If it is missing, getInt throws,
                                        // and the parsed list is dropped without a callback.
                                        int totalSize = object.getInt("total");

                                        mListener.handleResult(true, beans, totalSize);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {

                                    try {
                                        List<MomentBean> beans = new ArrayList<>();
                                        JSONObject json = new JSONObject(data);

                                        if (json.has("moments") && json.getString("moments") != null) {

                                            JSONArray jArray = json.getJSONArray("moments");
                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject obj = jArray.getJSONObject(i);
                                                // Moments with type above 6 are skipped, so the
                                                // delivered list can be shorter than the returned
                                                // array.
                                                if (obj.getInt("type") <= 6) { // 只处理系统支持的type
                                                    MomentBean bean = momentToBean(obj.toString(), obj.getInt("type"),
                                                            true, mContext);
                                                    // momentToBean can return null, and those entries
                                                    // are left out rather than delivered.
                                                    if (bean != null) {
                                                        bean.setCacheFlag(5);
                                                        beans.add(bean);
                                                    }
                                                }
                                            }
                                        }
                                        int totalSize = json.getInt("total");
                                        mListener.handleResult(true, beans, totalSize);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                mListener.handleResult(false, sBean, 0);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean, 0);
                        }

                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error, 0);
                        }
                    }
                });

    }

    /**
     * 获取关注状态的相关Moment
     *
     * @param mListener
     */
    public void getFriendMoment(final Context mContext, long create_date, final OnMultiNetWorkListener mListener) {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST,
                "https://api.babycloud.example/mCloud_Social/v1/moments/get_momentsbyfirends", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean sBean) {
                        if (data != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                try {
                                    List<MomentBean> beans = new ArrayList<>();
                                    JSONObject json = new JSONObject(data);

                                    if (json.has("moments") && json.getString("moments") != null) {

                                        JSONArray jArray = json.getJSONArray("moments");
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject obj = jArray.getJSONObject(i);
                                            if (obj.getInt("type") <= 6) { // 只处理系统支持的type
                                                MomentBean bean = momentToBean(obj.toString(), obj.getInt("type"), true,
                                                        mContext);
                                                if (bean != null) {
                                                    bean.setCacheFlag(6);
                                                    beans.add(bean);
                                                }
                                            }
                                        }
                                    }
                                    boolean flag = false;
                                    // If "nextpage" is absent, flag stays false, which tells the
                                    // caller there are no more pages.
                                    if (json.has("nextpage") && json.getInt("nextpage") > 0) { // 还有下一页
                                        flag = true;

                                    }
                                    mListener.handleResult(true, beans, flag);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                mListener.handleResult(false, sBean, false);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean, false);
                        }

                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error, false);
                        }
                    }
                });
    }

    /**
     * 获取自己的邀请码
     *
     * @param mListener
     */
    public void getInvotationCode(Context mContext, int type, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("type", String.valueOf(type));
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST,
                "https://api.babycloud.example/mCloud_User/v1/users/get_invitation_code", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean sBean) {
                        if (data != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                try {
                                    // The parse only checks that data is a JSON object; the raw
                                    // string is what gets delivered. A body that is not JSON gives
                                    // no callback.
                                    new JSONObject(data);
                                    mListener.handleResult(true, data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);
                        }

                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * 添加亲人
     *
     * @param invitation_code
     * @param mListener
     */
    public void addMember(Context mContext, String invitation_code, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        // The logged-in user is sent as folk_id, and the invitation code selects who gets added.
        map.put("folk_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("invitation_code", invitation_code);
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST,
                "https://api.babycloud.example/mCloud_User/v1/users/add_Member", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean sBean) {
                        if (data != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                JSONObject object;
                                try {
                                    object = new JSONObject(data);
                                    // Only the "result" field is delivered, as a string. If it is
                                    // missing, the JSONException means no callback.
                                    String result = object.getString("result");
                                    mListener.handleResult(true, result);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);
                        }

                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * 删除亲人
     *
     * @param mListener
     */
    public void removeFolk(Context mContext, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        // getFolks() must hold at least one entry, and the first must be a FolkBean. Otherwise
        // this throws before any request is sent. Only that first entry is ever sent.
        map.put("folks_id", GlobalUserInfo.getInstance().getFolks().get(0).getUser_id());
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST,
                "https://api.babycloud.example/mCloud_User/v1/users/remove_folk", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean sBean) {
                        if (data != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // As in getSuggestionInfo, a listener exception is caught and
                                // logged rather than propagated.
                                try {
                                    mListener.handleResult(true, data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });

    }

    /**
     * 加关注(method为0)或取消关注
     */
    public void addOrCancleFollow(Context mContext, String follow_id, int method, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("follow_id", follow_id);
        String url;
        // method 0 follows and any other value unfollows. Success delivers null as data, so
        // callers should check only issucceed.
        if (method == 0) {
            url = "https://api.babycloud.example/mCloud_User/v1/users/add_follow";
        } else {
            url = "https://api.babycloud.example/mCloud_User/v1/users/cancel_follow";
        }
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST, url, map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean sBean) {
                        if (data != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                mListener.handleResult(true, null);
                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });

    }

    /**
     * Loads one page of the follow list for user_id as seen by the logged-in user. Success gives
     * (true, List<MemberBean>, hasNext, totalfollow); every failure gives (false, SuccuceBean,
     * false, 0).
     */
    public void getFollowList(Context context, String user_id, int type,
                              int page, int pageSize, final onBabyMomentListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        // The logged-in user's id is read here, so a user must already be stored in GlobalUserInfo
        // before this is called.
        map.put("login_user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("type", String.valueOf(type));
        // A page or pageSize of zero or less is left out of the request, so the server's own
        // default applies.
        if (page > 0) {
            map.put("page", String.valueOf(page));
        }
        if (pageSize > 0) {
            map.put("pagesize", String.valueOf(pageSize));
        }
        RequestUtil.getRequestUtil().addRequest(context, 1,
                "https://api.service.example/mCloud_User/v1/users/get_followslist", map, null, 0,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase(
                                    "E_0000")) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    boolean hasNext = false;
                                    // More pages are assumed when the reply reports a "pagesize"
                                    // of at least 20. For example, 20 gives true and 19 gives
                                    // false.
                                    if (object.getInt("pagesize") >= 20) {
                                        hasNext = true;
                                    }
                                    List<MemberBean> list = new ArrayList<MemberBean>();
                                    // A missing or empty "list" leaves the empty ArrayList in
                                    // place, so the listener never receives a null list on
                                    // success.
                                    if (object.has("list")
                                            && !ToolUtil.isEmpty(object
                                            .getString("list"))) {
                                        list = GsonUtils.gsonToList(
                                                object.getString("list"),
                                                MemberBean.class);
                                    }
                                    listener.handleResult(true, list, hasNext,object.getInt("totalfollow"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean, false,0);
                            }
                        } else {
                            // Used when data or bean is null. It builds a local "E_60000" bean
                            // carrying the code_netwrok_fail text, so callers always get a
                            // SuccuceBean on failure.
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, errorBean, false,0);
                        }
                    }
                },
                new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        // Only this error path checks for a null listener. The success path calls
                        // it directly.
                        if (listener != null) {
                            listener.handleResult(false, error, false,0);
                        }
                    }
                });
    }
    
    

    /**
     * Fetches follow and fan counts for user_id. Success gives (true, totalfollow, totalfans) as
     * Integers. Failure gives (false, SuccuceBean, null).
     */
    public void getFollowCount(Context context, String user_id,final OnMultiNetWorkListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        RequestUtil.getRequestUtil().addRequest(context, 1,
                "https://api.service.example/mCloud_User/v1/users/get_followscount", map, null, 0,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase(
                                    "E_0000")) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    int friendCount = 0;
                                    int fansCount = 0;
                                    friendCount = object.getInt("totalfollow");
                                    fansCount = object.getInt("totalfans");
                                    listener.handleResult(true, friendCount, fansCount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean,null);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, errorBean, null);
                        }
                    }
                },
                new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error, null);
                        }
                    }
                });
    }

    /**
     * Asks about the relation between the logged-in user and follow_id. Success delivers the
     * reply's "followtype" as an Integer.
     */
    public void getUsersRelationship(Context context,String follow_id,final OnUserNetWorkListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("follow_id", follow_id);
        RequestUtil.getRequestUtil().addRequest(context, 1,
                "https://api.service.example/mCloud_User/v1/users/is_follow", map, null, 0,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    int follow_type = 0;
                                    follow_type = object.getInt("followtype");
                                    listener.handleResult(true, follow_type);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, errorBean);
                        }
                    }
                },
                new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * Searches users by nickname for the given page. Success gives (true, List<MemberBean>,
     * hasNext). Failure gives (false, SuccuceBean, false).
     */
    public void selectUserByNickname(Context context, String nick_name,
                                     final int page, int pageSize,
                                     final OnMultiNetWorkListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("nickname", nick_name);
        if (page > 0) {
            map.put("page", String.valueOf(page));
        }
        if (pageSize > 0) {
            map.put("pagesize", String.valueOf(pageSize));
        }
        RequestUtil.getRequestUtil().addRequest(context, 1,
                "https://api.service.example/mCloud_User/v1/users/search_userlistBynickname", map, null, 0,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase(
                                    "E_0000")) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    boolean hasNext = false;
                                    // More pages are assumed while "total" reaches page * 20. For
                                    // example, total 45 on page 2 gives 45 >= 40, so true; on page
                                    // 3 it gives 45 < 60, so false. With page 0 the page is not
                                    // sent and 0 * 20 makes any total count as true.
                                    if (object.getInt("total") >= page * 20) {
                                        hasNext = true;
                                    }
                                    List<MemberBean> list = new ArrayList<MemberBean>();
                                    if (object.has("list")
                                            && !ToolUtil.isEmpty(object
                                            .getString("list"))) {
                                        list = GsonUtils.gsonToList(
                                                object.getString("list"),
                                                MemberBean.class);
                                    } else {
                                        hasNext = false;
                                    }
                                    listener.handleResult(true, list, hasNext);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean, false);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, errorBean, false);
                        }
                    }
                },
                new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error, false);
                        }
                    }
                });
    }
    
    /**
     * Loads recommended users for the logged-in user. Success delivers a List<MemberBean>, which
     * is empty rather than null when "list" is missing or empty.
     */
    public void getRecommandUser(Context context, final OnUserNetWorkListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1,"https://api.service.example/mCloud_User/v1/users/getsamebaby", map, null, 0,
                new RequestUtil.MyResponseListener(){
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    List<MemberBean> list = new ArrayList<MemberBean>();
                                    if (object.has("list") && !ToolUtil.isEmpty(object.getString("list"))) {
                                        list = GsonUtils.gsonToList(object.getString("list"),MemberBean.class);
                                    }
                                    listener.handleResult(true, list);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, errorBean);
                        }
                    }
                },
                new RequestUtil.MyErrorResponseListener(){
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * Success hands the raw reply string to the listener unparsed.
     */
    public void preCheckRecord(Context context,final OnUserNetWorkListener listener) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1,"https://api.service.example/mCloud_Social/v1/checkrecord/pre_checkrecord", map, null,0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase(
                                    "E_0000")) {
                                // This catch wraps only the listener call, so an exception thrown
                                // inside the callback is printed instead of reaching the request
                                // layer.
                                try {
                                    listener.handleResult(true, data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, errorBean);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * Success hands the raw reply string to the listener unparsed.
     */
    public void addCheckRecord(Context context,final OnUserNetWorkListener listener) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1,"https://api.service.example/mCloud_Social/v1/checkrecord/add_checkrecord", map, null,0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase(
                                    "E_0000")) {
                                try {
                                    listener.handleResult(true, data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean);
                            }
                        } else {
                            // When data is null but a bean arrived with code "E_0030_0021", that
                            // bean is passed through as is. Every other null case is reported as
                            // the generic "E_60000" failure.
                            if(bean != null && bean.getRes_code().equalsIgnoreCase("E_0030_0021")){
                                listener.handleResult(false, bean);
                            }else{
                                SuccuceBean bean2 = new SuccuceBean("E_60000",
                                        LeYuApplication.getContext().getResources()
                                                .getString(R.string.code_netwrok_fail));
                                listener.handleResult(false, bean2);
                            }
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * Success delivers the reply's "total" as an Integer.
     */
    public void getAllCheckRecord(Context context,final OnUserNetWorkListener listener){
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1,"https://api.service.example/mCloud_Social/v1/gold/get_totalgold", map, null,0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase(
                                    "E_0000")) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    // A missing "total" throws, and then no callback is made.
                                    listener.handleResult(true, object.getInt("total"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean);
                            }
                        } else {
                            SuccuceBean bean2 = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, bean2);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * Success hands the raw reply JSON string to the listener. Parsing is left to the caller.
     */
    public void getMyInfo(Context context,final OnUserNetWorkListener listener){
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1,"https://api.service.example/mCloud_User/v1/users/get_myinfo", map, null,0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                listener.handleResult(true, data);
                            } else {
                                listener.handleResult(false, bean);
                            }
                        } else {
                            SuccuceBean bean2 = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, bean2);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * sender_id is taken from the caller, not from GlobalUserInfo. Success delivers a null result,
     * so callers should check only the ok flag.
     */
    public void sendPrivateMessage(Context context,String sender_id,String receiver_id, String text, final OnUserNetWorkListener listener){
        Map<String,String> map = new HashMap<String,String>();
        map.put("sender_id",sender_id);
        map.put("receiver_id",receiver_id);
        map.put("text",text);
        RequestUtil.getRequestUtil().addRequest(context, 1,"https://api.service.example/mCloud_Social/v1/moments/private_message/send", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                listener.handleResult(true,null);
                            } else {
                                listener.handleResult(false, bean);
                            }
                        } else {
                            SuccuceBean bean2 = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, bean2);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * Loads one page of conversations for the logged-in user. create_date is sent as a decimal
     * string to mark where the page starts. Success gives (true, List<PersonMessageBean>,
     * hasNext).
     */
    public void getPrivateMessageList(final Context context, final long create_date,final OnMultiNetWorkListener listener){
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("create_date",String.valueOf(create_date));
        RequestUtil.getRequestUtil().addRequest(context, 1,"https://api.service.example/mCloud_Social/v1/moments/private_message/conversation_list", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    boolean hasNext = false;
                                    List<PersonMessageBean> list = new ArrayList<PersonMessageBean>();
                                    /**
                                     * 先检测数据是否还有看页
                                     */
                                    if(jsonObject.has("next_page")) {
                                        if(jsonObject.getInt("next_page") > 0) {
                                            hasNext = true;
                                        }
                                    }
                                    // Conversations are read only when the key is present and
                                    // ToolUtil.checkString accepts its string form. Otherwise an
                                    // empty list is delivered.
                                    if(jsonObject.has("conversation_list") && ToolUtil.checkString(jsonObject.getString("conversation_list"))) {
                                        JSONArray items = jsonObject.getJSONArray("conversation_list");
                                        for(int i = 0; i < items.length();i++) {
                                            // Each row needs "conversation_id", "new_messages", a
                                            // nested "user" and a nested "latest_message". Any
                                            // missing key throws, and the whole reply is dropped
                                            // with no callback.
                                            JSONObject object = items.getJSONObject(i);
                                            PersonMessageBean messageBean = new PersonMessageBean();
                                            // Every bean is stamped with the logged-in user's id
                                            // so rows can be linked to the account that loaded
                                            // them.
                                            messageBean.setLogin_user_id(GlobalUserInfo.getInstance().getUserInfo().getUser_id());
                                            messageBean.setConversation_id(object.getString("conversation_id"));
                                            messageBean.setNick_name(object.getJSONObject("user").getString("nick_name"));
                                            messageBean.setIcon(object.getJSONObject("user").getString("icon"));
                                            messageBean.setText(object.getJSONObject("latest_message").getString("text"));
                                            // The message time is read with getInt, so it must fit
                                            // in an int even though the request cursor is a long.
                                            messageBean.setCreate_date(object.getJSONObject("latest_message").getInt("create_date"));
                                            messageBean.setUser_id(object.getJSONObject("user").getString("user_id"));
                                            messageBean.setNew_messages(object.getInt("new_messages"));
                                            list.add(messageBean);
                                        }
                                    }
                                    listener.handleResult(true, list,hasNext);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean, false);
                            }
                        } else {
                            SuccuceBean bean2 = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, bean2, false);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error, false);
                        }
                    }
                });
    }

    /**
     * Loads one page of messages between the logged-in user and other_id, which is sent as
     * "another_id". Success gives (true, List<PersonMessageContentBean>, hasNext).
     */
    public void getPrivateMessageDetail(Context context, long create_date,String other_id,final OnMultiNetWorkListener listener) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("create_date",String.valueOf(create_date));
        map.put("another_id",other_id);
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.service.example/mCloud_Social/v1/moments/private_message/conversation_info", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    boolean hasNext = false;
                                    List<PersonMessageContentBean> list = new ArrayList<PersonMessageContentBean>();
                                    /**
                                     * 先检测数据是否还有看页
                                     */
                                    if(jsonObject.has("next_page")) {
                                        if(jsonObject.getInt("next_page") > 0) {
                                            hasNext = true;
                                        }
                                    }
                                    if(jsonObject.has("conversation_info") && ToolUtil.checkString(jsonObject.getString("conversation_info"))) {
                                        JSONObject object = jsonObject.getJSONObject("conversation_info");
                                        // The sender and receiver are read once for the whole
                                        // conversation and copied onto every message bean below.
                                        String send_id = object.getJSONObject("sender").getString("user_id");
                                        String send_name = object.getJSONObject("sender").getString("nick_name");
                                        String receiver_id = object.getJSONObject("receiver").getString("user_id");
                                        String receiver_name = object.getJSONObject("receiver").getString("nick_name");
                                        // Messages in "message_sended" are tagged type 1 and carry
                                        // the sender's id and nickname.
                                        if(object.has("message_sended") && ToolUtil.checkString(object.getString("message_sended"))) {
                                            JSONArray items = object.getJSONArray("message_sended");
                                            for(int i = 0; i < items.length();i++) {
                                                JSONObject object1 = items.getJSONObject(i);
                                                PersonMessageContentBean contentBean = new PersonMessageContentBean();
                                                contentBean.setLogin_user_id(GlobalUserInfo.getInstance().getUserInfo().getUser_id());
                                                contentBean.setText(object1.getString("text"));
                                                contentBean.setCreate_date(object1.getInt("create_date"));
                                                contentBean.setUser_id(send_id);
                                                // Both loops store the conversation's receiver id
                                                // here, whichever side wrote the message.
                                                contentBean.setReceive_id_flag(receiver_id);
                                                contentBean.setNick_name(send_name);
                                                contentBean.setType(1);
                                                list.add(contentBean);
                                            }
                                        }
                                        // Messages in "message_received" are tagged type 2 and
                                        // carry the receiver's id and nickname.
                                        if(object.has("message_received") && ToolUtil.checkString(object.getString("message_received"))) {
                                            JSONArray items = object.getJSONArray("message_received");
                                            for(int i = 0; i < items.length();i++) {
                                                JSONObject object1 = items.getJSONObject(i);
                                                PersonMessageContentBean contentBean = new PersonMessageContentBean();
                                                contentBean.setLogin_user_id(GlobalUserInfo.getInstance().getUserInfo().getUser_id());
                                                contentBean.setText(object1.getString("text"));
                                                contentBean.setCreate_date(object1.getInt("create_date"));
                                                contentBean.setUser_id(receiver_id);
                                                contentBean.setReceive_id_flag(receiver_id);
                                                contentBean.setNick_name(receiver_name);
                                                contentBean.setType(2);
                                                list.add(contentBean);
                                            }
                                        }
                                        // The two arrays are appended one after the other. Sorting
                                        // by the bean's natural order merges them into one
                                        // sequence. It runs only when "conversation_info" was
                                        // present, and an empty list is left as is.
                                        Collections.sort(list);
                                    }
                                    // hasNext comes only from "next_page", so a page can report
                                    // more data even when its message list is empty.
                                    listener.handleResult(true, list,hasNext);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean, false);
                            }
                        } else {
                            SuccuceBean bean2 = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, bean2, false);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error, false);
                        }
                    }
                });
    }
    /**
     * 删除私聊会话
     */
    public void getPrivateMessageDelete(Context mContext, String conversation_id, final OnUserNetWorkListener mListener) {
        // The user id is read when the request is built, not when the reply comes back, so a
        // current user must exist at call time.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("conversation_id", conversation_id);
        // mListener must be non-null: responseData calls it without a check, and only
        // errorResponse guards against null.
        RequestUtil.getRequestUtil().addRequest(mContext,
                1,
                "https://api.babycloud.example/mCloud_Social/v1/moments/private_message/conversation_delete", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                mListener.handleResult(true, null);
                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            // A missing response or bean is reported as "E_60000" with the
                            // localized network-failure text, so callers get the same bean type as
                            // for a server error.
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);

                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });

    }
    /**
     * 得到活动广场列表
     */
    public void getActivityList(Context mContext, final int page, final int pageSize,
                                final OnMultiNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        // page and pageSize are sent only when positive. For example, page 0 leaves the key out,
        // and the server decides which page that means.
        if (page > 0) {
            map.put("page", String.valueOf(page));
        }
        if (pageSize > 0) {
            map.put("pagesize", String.valueOf(pageSize));
        }
        LogUtil.e("测试", "结果为：" + map.toString());
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/get_activity_list", map, null,
                0,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            LogUtil.e("详情返回结果", response);
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // Both keys are required. A missing key makes getInt throw
                                    // JSONException, which is caught below without calling the
                                    // listener.
                                    int mPageSize = object.getInt("pagesize");
                                    int mPage = object.getInt("page");
                                    boolean nextPage = mPageSize > mPage ? true : false;
                                    List<ActivityBean> beans=new ArrayList<>();
                                    // A missing or empty "list" keeps the empty ArrayList, so the
                                    // callback never receives a null list.
                                    if(object.has("list")&& ToolUtil.checkString(object.getString("list"))){
                                        beans = GsonUtils.gsonToList(object.getString("list"),ActivityBean.class);
                                    }
                                    mListener.handleResult(true, beans, nextPage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean, false);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean, false);

                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error, false);
                        }
                    }
                });

    }

    /**
     * 得到活动内容列表
     */
    public void getActivityItemList(Context mContext,  String activity_id,int orderway, final int page, final int pageSize,
                                    final onBabyMomentListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("activity_id", activity_id);
        // orderway is always sent, including 0. page and pageSize follow the same positive-only
        // rule as getActivityList.
        map.put("orderway", String.valueOf(orderway));
        if (page > 0) {
            map.put("page", String.valueOf(page));
        }
        if (pageSize > 0) {
            map.put("pagesize", String.valueOf(pageSize));
        }
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/get_activity_itemlist", map, null,
                0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        // 网络加载成功
                        try {
                            JSONObject object = new JSONObject(response);
                            // These values are discarded, but each read still requires its key to
                            // be present and numeric. Otherwise the JSONException aborts the
                            // callback.
                            object.getInt("pagesize");
                            object.getInt("page");
                            boolean nextPage = false;
                            // Here "nextpage" is an integer and any value above 0 means more data.
                            // getMyActivity reads the same key as a boolean instead.
                            if (object.has("nextpage") && object.getInt("nextpage") > 0) {
                                nextPage = true;
                            }
                            ActivityContentHeadBean headBean = null;
                            // "activity" and "list" are read with getString and no has() check, so
                            // a reply without either key throws instead of yielding null.
                            if (ToolUtil.checkString(object.getString("activity"))) {
                                headBean = GsonUtils.gsonToBean(object.getString("activity"),
                                        ActivityContentHeadBean.class);
                            }
                            List<ActivityContentBean> beans = new ArrayList<>();
                            if (ToolUtil.checkString(object.getString("list"))) {
                                beans = GsonUtils.gsonToList(object.getString("list"), ActivityContentBean.class);
                            }
                            // An empty page forces nextPage to false even if the server reported
                            // more, so a caller paging on this flag stops at an empty page.
                            if (beans.size() == 0) {
                                nextPage = false;
                            }
                            // The head bean goes in the second slot and the list in the third,
                            // matching the interface's parameter order (success, head, list, obj).
                            mListener.handleResult(true, headBean, beans, nextPage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // 网络加载失败
                        mListener.handleResult(false, sBean, false, null);
                    }
                } else {
                    SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                            .getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, errorBean, false, null);

                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean error) {
                if (mListener != null) {
                    mListener.handleResult(false, error, false, null);
                }
            }
        });

    }

    /**
     * 获取我的活动列表
     */
    public void getMyActivity(Context mContext, final long create_date,
                              final OnMultiNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        // Paging here is keyed by create_date rather than a page number. The long is sent as its
        // plain decimal string.
        map.put("create_date", String.valueOf(create_date));
        LogUtil.e("测试", "结果为：" + map.toString());
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/get_MyJoinactivity", map, null,
                0,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                try {
                                    JSONObject object = new JSONObject(response);
                                    boolean nextPage = false;
                                    List<MyActivityBean> beans = new ArrayList<>();
                                    // org.json getBoolean accepts a Boolean or the strings
                                    // "true"/"false". A numeric "nextpage" such as 1 throws
                                    // JSONException here, which skips the callback.
                                    if (object.has("nextpage")) {
                                        nextPage = object.getBoolean("nextpage");
                                    }
                                    if (object.has("list") && ToolUtil.checkString(object.getString("list"))) {
                                        beans = GsonUtils.gsonToList(object.getString("list"), MyActivityBean.class);
                                    }
                                    mListener.handleResult(true, beans, nextPage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean, false);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean, false);

                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error, false);
                        }
                    }
                });

    }

    /**
     * 参加活动
     */
    public void joinActivity(Context mContext,  String activity_id,  Bundle b,
                             final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        // "text" is optional and becomes "description" only when checkString accepts it. Otherwise
        // the key is left out of the form.
        if (b.containsKey("text") && ToolUtil.checkString(b.getString("text"))) {
            map.put("description", b.getString("text"));
        }
        map.put("activity_id", activity_id);
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        // The bundle must carry a "path" string list. It is dereferenced here for logging and then
        // passed to the encoder.
        LogUtil.e("测试", "结果为：" + map.toString() + "  ;" + b.getStringArrayList("path").toString());
        // The images are encoded before the request is queued, so this runs on the caller's
        // thread.
        byte[] mByte = BitmapUtil.newGetSrcToBitmaps(b.getStringArrayList("path"));
        // This is the only request in this class that sends a byte payload and passes 3 instead of
        // 0 as the sixth argument.
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/add_activityitem", map, mByte,
                3,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                ActivityContentBean bean = GsonUtils.gsonToBean(response, ActivityContentBean.class);
                                // Unlike the delete calls, success here hands back the created
                                // item.
                                mListener.handleResult(true, bean);

                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);

                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });

    }

    /**
     * 取消或删除 活动 activity_id
     */
    public void cancelActivity(Context mContext,  String activity_id,
                               final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("activity_id", activity_id);
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        LogUtil.e("测试", "结果为：" + map.toString());
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/delete_activityitem", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                mListener.handleResult(true, null);
                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);

                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });

    }

    /**
     * 点赞活动
     */
    public void praiseActivity(Context mContext,  String activity_item_id,
                               final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("activity_item_id", activity_item_id);
        // This endpoint takes the acting user as "fromuser_id", not "user_id" as the other
        // activity calls do.
        map.put("fromuser_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        LogUtil.e("测试", "结果为：" + map.toString());
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/add_activitycare", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                mListener.handleResult(true, null);
                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);

                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });

    }

    /**
     * 分享活动内容
     */
    public void cardActivity(Context mContext, String activity_item_id,
                             final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("activity_item_id", activity_item_id);
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        LogUtil.e("测试", "结果为：" + map.toString());
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/share_activityitem", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // The listener is called on success only when "activityItem"
                                    // is present and accepted by checkString.
                                    if (object.has("activityItem") && ToolUtil.checkString(object.getString("activityItem"))) {
                                        ActivityItemShareBean bean = GsonUtils.gsonToBean(object.getString("activityItem"), ActivityItemShareBean.class);
                                        mListener.handleResult(true, bean);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);

                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });

    }

    /**
     * 分享活动
     */
    public void shareActivity(Context mContext, String activity_id,
                              final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("activity_id", activity_id);
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        Log.e("测试", "结果为：" + map.toString());
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/share_activity", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        Log.e("测试", "返回结果为："+response);
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // As in cardActivity, the success callback depends on a
                                    // present, non-empty "activity" object.
                                    if (object.has("activity") && ToolUtil.checkString(object.getString("activity"))) {
                                        ActivityShareBean bean = GsonUtils.gsonToBean(object.getString("activity"), ActivityShareBean.class);
                                        mListener.handleResult(true, bean);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);

                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });

    }

    /**
     * 查询未读消息
     */
    public void getUnReadMessage(Context mContext, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        LogUtil.e("测试", "结果为：" + map.toString());
        RequestUtil.getRequestUtil().addRequest(mContext,
                1,
                "https://api.babycloud.example/mCloud_Social/v1/square/message_list", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                mListener.handleResult(true, response);
                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);

                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });

    }

    public void getAdvertise(final Context mContext,  final OnUserNetWorkListener mListener) {
        // This request sends an empty form and does not depend on the current user.
        Map<String, String> map = new HashMap<String, String>();
        RequestUtil.getRequestUtil().addRequest(mContext,
                1,
                "https://api.babycloud.example/mcloud_configure/v1/explain/page", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                final AdvertiseBean dBean=LeyuDB.getInstance().getAdvertise();
                                final AdvertiseBean bean = GsonUtils.gsonToBean(response, AdvertiseBean.class);
                                //判断用户版本和本地版本是否是一致的，不一致下载保存 替换本地图片
                                ImageLoader.getInstance()
                                        .loadImage(bean.getPage_url(), new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                super.onLoadingComplete(imageUri, view, loadedImage);
                                                // The picture is written only when decoding produced
                                                // a bitmap and external write permission is granted.
                                                // Without either, neither the file nor the database
                                                // changes.
                                                if (loadedImage != null && PermissionUtil.selfPermissionGranted(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                                    //保存图片
                                                    BitmapUtil.saveOrClearPhoto(loadedImage, "Leyu/.advertise",
                                                            bean.getVersion() + ".jpg");
                                                    // The database is replaced only when nothing is
                                                    // stored or the stored version is lower. For
                                                    // example, stored 5 and new 5 leaves the record
                                                    // unchanged.
                                                    if(dBean==null||dBean.getVersion()<bean.getVersion()){
                                                        //版本不一致更新数据库
                                                        LeyuDB.getInstance().saveAdvertise(bean);
                                                    }
                                                }
                                            }
                                        });
                                if(mListener!=null){
                                    mListener.handleResult(true, bean);
                                }
                            } else {
                                // 网络加载失败
                                if(mListener!=null){
                                    mListener.handleResult(false, sBean);
                                }
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
                            if(mListener!=null){
                                mListener.handleResult(false, errorBean);
                            }
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });

    }


    /**
     * 获取兑吧自动登录地址
     */
    public void getDuibaUrl(Context mContext, final int credits, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        // credits is sent as its decimal string, for example 120 becomes "120". Zero and negative
        // values are sent unchanged.
        map.put("credits", Integer.toString(credits));
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/duiba/autologin_url", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                mListener.handleResult(true, response);
                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });

    }


    //读取广告
    public void getBannerAdvertise(Context mContext, String location, final OnUserNetWorkListener mListener){

        Map<String, String> map = new HashMap<String, String>();
        map.put("location", location);

        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/get_advertisement", map, null, 0
                , new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    List<BannerBean> beans = new ArrayList<>();
                                    // If "advertisements" is absent or fails checkString, an empty
                                    // list is delivered with success true, not null.
                                    if(obj.has("advertisements")&&ToolUtil.checkString(obj.getString("advertisements"))){
                                        beans= GsonUtils.gsonToList(obj.getString("advertisements"),
                                                BannerBean.class);
                                        // The banner type comes from the requested location: INDEX
                                        // gives 1, DISCOVERY gives 2, CIRCLE gives 3. Any other
                                        // location leaves the parsed type untouched. location must
                                        // be non-null once advertisements are present, since
                                        // equals is called on it.
                                        if(location.equals(ToolUtil.INDEX)){
                                            for (BannerBean bean: beans) {
                                                bean.setBannerType(1);
                                            }
                                        }else if(location.equals(ToolUtil.DISCOVERY)){
                                            for (BannerBean bean: beans) {
                                                bean.setBannerType(2);
                                            }
                                        }else if(location.equals(ToolUtil.CIRCLE)){
                                            for (BannerBean bean: beans) {
                                                bean.setBannerType(3);
                                            }
                                        }
                                    }

                                    mListener.handleResult(true, beans);;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        // The error path tolerates a null listener. The success and failure paths
                        // above call it directly, so callers must pass a non-null listener.
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });



    }

    //获取用户信息
    public void getUserInfo(Context context,String user_id,final OnUserNetWorkListener mListener){
        Map<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("user_id", user_id);
        RequestUtil.getRequestUtil().addRequest(context , 1, "https://api.babycloud.example/mCloud_User/v1/users/get_info", parmMap, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                        // The whole response is mapped to AccountBean, so it must contain a user
                        // object, or getUser() returns nothing to set the id on.
                        AccountBean bean=GsonUtils.gsonToBean(response, AccountBean.class);
                        UserBean uBean=bean.getUser();
                        // The returned user always carries the user_id that was requested.
                        uBean.setUser_id(user_id);
                        // Babies are copied only when the account has them, so a null list never
                        // overwrites what the user bean already holds.
                        if(bean.getBabies()!=null) {
                            uBean.setBabies(bean.getBabies());
                        }
                        if(mListener!=null){
                            mListener.handleResult(true,uBean);
                        }
                    }else {
                        if (mListener != null) {
                            mListener.handleResult(false,sBean);
                        }
                    }
                }else {
                    if(mListener!=null) {
                        SuccuceBean fBean=new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false,fBean);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {
            @Override
            public void errorResponse(SuccuceBean sBean) {
                if (mListener != null) {
                    mListener.handleResult(false,sBean);
                }
            }
        });
    }

    //推荐活动标签接口
    public void getTopSearch(Context mContext, final OnUserNetWorkListener mListener){

        Map<String, String> map = new HashMap<String, String>();

        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/square/topsearch", map, null, 0
                , new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                                // datas is created before the try, so a parse failure still
                                // delivers success with an empty list.
                                List<String> datas=new ArrayList<>();
                                try {
                                    JSONObject obj = new JSONObject(response);

                                    // Only a present "result" that passes checkString is parsed.
                                    // Otherwise the tag list stays empty.
                                    if(obj.has("result")&&ToolUtil.checkString(obj.getString("result"))){
                                        datas=GsonUtils.gsonToList1(obj.getString("result"),String.class);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                mListener.handleResult(true, datas);
                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });
    }

    //模糊搜索接口
    public void blurSearch(Context mContext,int type, String content,long createDate,final onBabyMomentListener mListener){

        // Requires GlobalUserInfo to already hold a user, because the user_id is read from it
        // before the request is built. The same holds for every method below that sends user_id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("type", String.valueOf(type));
        map.put("content", content);
        map.put("create_date", String.valueOf(createDate));
        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/square/seek_projects", map, null, 0
                , new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                                List<ProjectBean> projectBeans=new ArrayList<>();
                                List<MomentBean> beans=new ArrayList<>();
                                List<String> contents=new ArrayList<>();
                                boolean nextPage=false;
                                try {
                                    JSONObject object=new JSONObject(response);
                                    // "nextpage" is read with getInt, so the key must be present.
                                    // Without it the JSONException skips "contents" and "result",
                                    // and the listener still gets success with empty lists and
                                    // nextPage false. Any value above zero means another page
                                    // exists, e.g. 1 gives true and 0 gives false.
                                    if(object.getInt("nextpage")>0){
                                        nextPage=true;
                                    }

                                    //获取响应词
                                    if(object.has("contents")&&ToolUtil.checkString(object.getString("contents")))
                                    {
                                        contents=GsonUtils.gsonToList(object.getString("contents"),String.class);
                                    }
                                    // A missing or empty "result" is not an error. The listener
                                    // still receives success with the empty lists created above.
                                    if(!object.has("result")||!ToolUtil.checkString(object.getString("result"))) {
                                        //没有数据
                                    }else {
                                        // type 1 parses "result" as projects. Any other type
                                        // parses it as MomentPicBean entries and converts each one
                                        // into a MomentBean.
                                        if(type == 1) {
                                            projectBeans=GsonUtils.gsonToList(object.getString("result"),ProjectBean.class);
                                        }else {
                                            List<MomentPicBean> pBeans=GsonUtils.gsonToList(object.getString("result"),MomentPicBean.class);
                                            for (MomentPicBean pBean: pBeans) {
                                                MomentBean bean=new MomentBean();
                                                changeToMomentBean(bean,pBean);
                                                // Photos are built only when pic_url is non-null.
                                                // Otherwise the moment goes out without photo data.
                                                if(pBean.getPic_url()!=null){
                                                    List<ListImage_object> pics=new ArrayList<>();
                                                    List<String> pic= GsonUtils.handlePicMap(pBean.getPic_url());
                                                    List<String> picSmall= GsonUtils.handlePicMap(pBean.getPic_url_small());
                                                    // The loop runs over the full-size list and reads
                                                    // the small list at the same index. pic_url_small
                                                    // must therefore yield at least as many entries as
                                                    // pic_url, or get(i) throws. Entry i pairs small URL
                                                    // i with full URL i.
                                                    for (int i = 0; i < pic.size(); i++) {
                                                        ListImage_object obj = new ListImage_object(1,picSmall.get(i),1,pic.get(i));
                                                        pics.add(obj);
                                                    }
                                                    bean.setPhotoPic(pics);
                                                }
                                                // The weight is set after the conversion call, so
                                                // this value is the one the bean keeps.
                                                bean.setArticle_weight(pBean.getArticle_weight());
                                                handleBabyInfo(bean);
                                                beans.add(bean);
                                            }
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The list handed on matches the type that was sent: projects for
                                // 1, moments otherwise. The other list stays empty.
                                if(type == 1) {
                                    mListener.handleResult(true, projectBeans, contents, nextPage);
                                }else {
                                    mListener.handleResult(true, beans, contents, nextPage);
                                }

                            } else {
                                // A non-success code is reported with every other slot null, so
                                // the server's SuccuceBean is not passed to the caller here.
                                mListener.handleResult(false, null,null,null);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            // On network failure the error bean travels in the result slot, with
                            // content and nextPage null.
                            mListener.handleResult(false, errorBean, null,null);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error, null,null);
                        }
                    }
                });
    }


    //获取小提示
    public void getTips(Context mContext,int type,String content,final OnMultiNetWorkListener mListener){

        Map<String, String> map = new HashMap<String, String>();
        // Only user_id and type go to the server. content is not sent and is handed back unchanged
        // in every callback, which lets the caller tie each reply to the text it asked with.
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("type", String.valueOf(type));

        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/square/get_tipsbyuser_id", map, null, 0
                , new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                                // On success the raw response string is passed on, and the caller
                                // does its own parsing.
                                mListener.handleResult(true, response,content);
                            } else {
                                mListener.handleResult(false, sBean,content);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean,content);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error,content);
                        }
                    }
                });

    }

    // 获取轮播图
    public void getCarouselPicture(Context context, final OnUserNetWorkListener mListener) {
        Map<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/get_carouselpicture",parmMap, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                        try {
                            JSONObject obj = new JSONObject(response);
                            List<CarouselPictureBean> beans = new ArrayList<>();
                            // A missing or empty "result" yields an empty carousel list rather
                            // than null.
                            if(obj.has("result")&&ToolUtil.checkString(obj.getString("result"))){
                                beans= GsonUtils.gsonToList(obj.getString("result"),
                                        CarouselPictureBean.class);
                            }

                            mListener.handleResult(true, beans);;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        mListener.handleResult(false, sBean);
                    }
                } else {
                    SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, errorBean);
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {
            @Override
            public void errorResponse(SuccuceBean error) {
                if (mListener != null) {
                    mListener.handleResult(false, error);
                }
            }
        });
    }

    // 获取引导图
    public void getGuidePicture(Context context, final OnUserNetWorkListener mListener) {
        Map<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/get_guidepicture",parmMap, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                        // The whole response, not a sub-field, is mapped to GuidePictureBean.
                        GuidePictureBean guideBean = GsonUtils.gsonToBean(response, GuidePictureBean.class);
                        mListener.handleResult(true, guideBean);
                    } else {
                        mListener.handleResult(false, sBean);
                    }
                } else {
                    SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, errorBean);
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {
            @Override
            public void errorResponse(SuccuceBean error) {
                if (mListener != null) {
                    mListener.handleResult(false, error);
                }
            }
        });
    }

    // 关闭轮播图
    public void closePicture(Context context,String picture_id, final OnUserNetWorkListener mListener) {
        Map<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        parmMap.put("picture_id", picture_id);
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/close_carouselpicture",parmMap, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                // The raw response is logged before the null check, so a null response is logged
                // too.
                log.e(response);
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                        // The raw response is passed back as the result on success.
                        mListener.handleResult(true,response);
                    } else {
                        mListener.handleResult(false, sBean);
                    }
                } else {
                    SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, errorBean);
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {
            @Override
            public void errorResponse(SuccuceBean error) {
                if (mListener != null) {
                    mListener.handleResult(false, error);
                }
            }
        });
    }

    //更新用户版本
    public void uploadVersion(Context mContext,final OnUserNetWorkListener mListener){

        Map<String, String> map = new HashMap<String, String>();
        // The keys are filled in order, and appversions comes last. If getPackageInfo throws
        // NameNotFoundException, the first three keys are already in the map, and the request is
        // still sent without appversions.
        try {
            map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
            map.put("nickname", GlobalUserInfo.getInstance().getUserInfo().getNickname());
            map.put("system_type","android");
            PackageManager pm = mContext.getPackageManager();
            // versionCode is sent as decimal text, e.g. 42 becomes "42".
            map.put("appversions", String.valueOf(pm.getPackageInfo(mContext.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_User/v1/users/saveorupdateappversions", map, null, 0
                , new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                                // The caller gets the raw response on success, since nothing is
                                // parsed from it here.
                                mListener.handleResult(true, response);
                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });



    }

    //获取家人绑定信息
    public void getFamilyBindMessage(Context mContext,final OnUserNetWorkListener mListener){

        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());


        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mcloud_messages/v1/get_folks", map, null, 0
                , new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；


                                // The bind list goes out as the raw response string, and the
                                // caller parses it.
                                mListener.handleResult(true, response);
                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });



    }

    /**
     * Single-result callback. issucceed is true only for res_code "E_0000". The runtime type of
     * data depends on the method called: a MomentBean, the raw JSON string, the "result" string,
     * null, or a SuccuceBean on failure. Callers must know which one to cast to.
     */
    public interface OnUserNetWorkListener {
        <T> void handleResult(boolean issucceed, T data);
    }

	/**
	 * Listener for login and bind results. The first argument is a success flag and the third is a
	 * SuccuceBean or null. The second is normally the login type as an Integer. For result code
	 * E_0000_0062 it is a ThirdpartAcountBean instead, so implementations must check its class
	 * before casting. All three arguments share T, so the compiler infers a common supertype and
	 * no cast is checked here.
	 */
	public static interface OnMultiNetWorkListener {
		public <T> void handleResult(T object1, T object2, T object3);
	}

    /**
     * Used by getActivityItemList. The arguments arrive as (success flag, head bean, content list,
     * has-next-page flag). On failure they are (false, SuccuceBean, false, null), so the second
     * argument changes type with the outcome.
     */
    public interface onBabyMomentListener {
        <T> void handleResult(T success, T head, T list, T obj);
    }
}
