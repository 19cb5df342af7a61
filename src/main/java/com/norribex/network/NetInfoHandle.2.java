package com.norribex.network;

import android.content.Context;
import android.graphics.Bitmap;
import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.AccountBean;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.FolkBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.ThirdpartAcountBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.GsonUtils;
import com.velvonex.Tools.log;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class NetInfoHandle {

    public interface OnUserNetWorkListener
    {
    	/**
    	 * Result callback for single-action requests. On failure the object is a SuccuceBean; on
    	 * success it is whatever the caller passes, such as JSON text, an Integer or null.
    	 */
    	public <T> void handleResult(boolean isSuccess,T object);
    }
    
    public interface OnMultiNetWorkListener
    {
    	/**
    	 * All three arguments share one generic type, inferred per call as a common supertype.
    	 * Callers pass a Boolean, the login type and a result, so implementations must cast.
    	 */
    	public <T> void handleResult(T action,T isSuccess,T object);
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
							// The password and login type are not in the server reply. They are
							// set from the call arguments before the bean is saved locally.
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
}
