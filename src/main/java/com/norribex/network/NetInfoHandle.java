package com.norribex.network;
import android.content.Context;
import android.graphics.Bitmap;
import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.AddBabyBean;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.RegisterBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.ToolUtil;
import com.velvonex.Tools.log;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求结果处理类
 *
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
								if (response != null && bean != null) {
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


	public interface OnUserNetWorkListener {
		public <T> void handleResult(boolean success, T bean);
	}
}
