package com.norribex.network;

import android.app.Activity;
import android.content.Context;
import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.AppUpdateBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.ThirdpartAcountBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.ToolUtil;
import com.velvonex.Tools.log;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Net info Handle
 */
public class NetInfoHandle {

	public interface OnUserNetWorkListener {
		<T> void handleResult(boolean result, T resultObj);
	}
	public interface OnMultiNetWorkListener {
		<T> void handleResult(T isSuccess, T resultObj,T t);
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
				if (mListener != null) {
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
					mListener.handleResult(true, null);
				}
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
}
