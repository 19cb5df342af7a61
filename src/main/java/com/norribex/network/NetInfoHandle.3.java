package com.norribex.network;

import android.app.Activity;
import android.content.Context;
import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.ThirdpartAcountBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.LogText;
import com.norribex.tool.LogUtil;
import com.velvonex.Tools.log;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class NetInfoHandle {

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

}
