/*
 * Forwards account, login, temperature-sync and social requests to the shared NetInfoHandle, and
 * returns each result through a listener stored for that action. Callers first pass a Context to
 * InitLoginClass. They then register the listener with the matching setter and call the action.
 * The action hands the stored context and listener to NetInfoHandle. Every action reads these
 * shared fields, so the listener in place at call time is the one that receives the result.
 */
package com.norribex.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import com.norribex.leyuobject.TempBean;
import com.norribex.leyuobject.ThirdpartAcountBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.NetInfoHandle.OnMultiNetWorkListener;
import com.norribex.network.NetInfoHandle.OnUserNetWorkListener;
import com.norribex.network.NetInfoHandle.onBabyMomentListener;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.ToolUtil;
import com.umeng.socialize.UMShareListener;

import java.util.List;

public class LeYuLogin {
	/**
	 * Created on the first getInstance call. Because listeners are instance fields on this shared
	 * object, a listener set by one caller replaces any listener set earlier for the same action.
	 */
	private static LeYuLogin login;
	private NetInfoHandle netclass;
	/**
	 * Only InitLoginClass assigns this, so until it runs every request forwards a null context.
	 */
	private Context context;
	private OnUserNetWorkListener registercallback;
	private OnUserNetWorkListener checkUserCallback;
	private OnUserNetWorkListener userInfoCallback;
	/**
	 * Both Login paths report here, so credential logins and third-party logins reach the same
	 * listener.
	 */
	private OnMultiNetWorkListener callback;
	private OnUserNetWorkListener findPasswordCallback;
	private OnUserNetWorkListener deleteTempCallback;
	private OnUserNetWorkListener pushTempCallback;
	private OnUserNetWorkListener sendSmsCallback;
	private OnUserNetWorkListener pushSystemIdCallback;
	private OnUserNetWorkListener syncUserData;
	private OnUserNetWorkListener sendUserDataCallback;
	private OnUserNetWorkListener shareDataCallback;
	private OnMultiNetWorkListener myTipCallback;
	private boolean initQQ;
	private boolean initWX;
	private OnUserNetWorkListener preCheckRecordCallback;
	private OnUserNetWorkListener addCheckRecordCallback;
	private OnUserNetWorkListener allCheckRecordCallback;
	private OnUserNetWorkListener privateMessageCallback;
	private OnUserNetWorkListener myInfoCallback;
	private onBabyMomentListener babyMomentCallback;
	private onBabyMomentListener babyErilyMomentCallback;
	private OnMultiNetWorkListener myffCountCallback;
	private OnUserNetWorkListener myduibaUrlCallback;
	private OnUserNetWorkListener addFamilyCallback;
	private OnUserNetWorkListener bindEmailCallback;
	private OnUserNetWorkListener bindMobileCallback;
	private OnMultiNetWorkListener thirdBindCallback;
	private OnUserNetWorkListener changePasswordCallback;
	private OnMultiNetWorkListener onLoginSaveThirdInfo;
	private OnUserNetWorkListener onThirdBindMobile;
	private OnUserNetWorkListener onCheckPhoneCode;
	private OnUserNetWorkListener onChangeMobile;

	public LeYuLogin() {
		netclass = NetInfoHandle.getInstance();

	}

	public void setChangeMobileCallback(OnUserNetWorkListener onChangeMobileCallback) {
		this.onChangeMobile = onChangeMobileCallback;

	}

	/**
	 * Passes a fixed literal between phone and code instead of taking that value from the caller,
	 * unlike bindMobile. newThirdBindMobile does the same.
	 */
	public void changeMobile(String phone,String code,String password) {
		netclass.changeMobile(context, phone, "0086",code, password, onChangeMobile);

	}

	public void setNewThirdBindMobileCallback(OnUserNetWorkListener onThirdBindMobileCallback) {
		this.onThirdBindMobile = onThirdBindMobileCallback;

	}

	public void newThirdBindMobile(String phone,String code,String password) {
		netclass.thirdBindMobile(context, phone, "0086",code, password, onThirdBindMobile);

	}

	public void setNewLoginSaveThirdInfoCallback(OnMultiNetWorkListener onLoginSaveThirdInfoCallback) {
		this.onLoginSaveThirdInfo = onLoginSaveThirdInfoCallback;

	}

	public void newLoginSaveThirdInfo(int update_num,ThirdpartAcountBean bean) {
		netclass.newLoginSaveThirdInfo(context, update_num,bean, onLoginSaveThirdInfo);

	}

	public OnUserNetWorkListener getCheckPhoneCodeCallback() {
		return onCheckPhoneCode;
	}

	public void setCheckPhoneCodeCallback(OnUserNetWorkListener onCheckPhoneCodeCallback) {
		this.onCheckPhoneCode = onCheckPhoneCodeCallback;

	}

	public void checkPhoneCode(String mobile, String number) {
		netclass.checkPhoneCode(context, mobile, number, onCheckPhoneCode);

	}

	/**
	 * Returns the same instance on every call after the first.
	 */
	public static LeYuLogin getInstance() {
		if (login == null) {
			login = new LeYuLogin();

		}
		return login;
	}

	public void InitLoginClass(Context context) {
		this.context = context;
	}

	public void setOnTipCallback(OnMultiNetWorkListener myTipCallback) {
		this.myTipCallback = myTipCallback;
	}

	public void getTips(int type, String content) {
		netclass.getTips(context, type, content, myTipCallback);
	}

	/**
	 * Results come back two ways: the caller's UMShareListener is passed straight through, and
	 * shareDataCallback must already be set with setOnShareDataCallback.
	 */
	public void shareTempData(int share_type, int ret_url, byte[] image, UMShareListener mListener) {
		netclass.thirdShare(context, "", share_type, ret_url, image, mListener, shareDataCallback);
	}

	public void setOnShareDataCallback(OnUserNetWorkListener shareDataCallback) {
		this.shareDataCallback = shareDataCallback;
	}

	/**
	 * The location arguments are forwarded as null.
	 */
	public void Login(int type, String login_id, String password) {
		Login(type, login_id, password, null, null);
	}

	/**
	 * A type of 2 or lower sends login_id, password and the optional coordinates. Any higher type
	 * takes the third-party route, which uses only the type. For example, type 3 becomes
	 * newLoginByThird(context, 3, callback), and login_id, password and coordinates are ignored.
	 */
	public void Login(int type, String login_id, String password, String place_lon, String place_lat) {

		if (type <= 2) {
			netclass.login(context, login_id, password, type, place_lon, place_lat, callback);
		} else {
			netclass.newLoginByThird(context, type, callback);

		}

	}

	public void setMultiNetWorkListener(OnMultiNetWorkListener callback) {
		this.callback = callback;
	}

	/**
	 * Returns the process-wide GlobalUserInfo object directly and sends no request, unlike
	 * getAllInfo.
	 */
	public GlobalUserInfo getUserInfo() {
		return GlobalUserInfo.getInstance();
	}

	/**
	 * logtype 1 checks the name as an email and 2 as a mobile number. Any other value sends
	 * nothing, and the listener is never called.
	 */
	public void CheckUserName(String userName, int logtype) {
		switch (logtype) {
		case 1:
			netclass.checkEmail(context, userName, checkUserCallback);
			break;
		case 2:
			netclass.checkMobile(context, userName, checkUserCallback);
			break;

		default:
			break;
		}

	}

	public void setCheckUserNameListener(OnUserNetWorkListener callback) {
		this.checkUserCallback = callback;
	}

	public void setUserInfoListener(OnUserNetWorkListener callback) {
		this.userInfoCallback = callback;
	}

	public void getAllInfo() {
		netclass.getAllInfo(context, userInfoCallback);
	}

	public void setOnRegisterListener(OnUserNetWorkListener callback) {
		this.registercallback = callback;
	}

	public void setOnSendSmsListener(OnUserNetWorkListener callback) {
		this.sendSmsCallback = callback;
	}

	public void registeLeYu(String loginName, String nickname, String password) {
		registeLeYu(loginName, nickname, password, null);
	}

	/**
	 * Does nothing when registercallback is unset, so setOnRegisterListener must be called first.
	 */
	public void registeLeYu(String loginName, String nickname, String password, String verifycode) {
		// type stays 1 for a null or empty verifycode. Any other value, such as "1234", sets type
		// 2, and the code is sent along.
		int type = 1;
		if ((netclass != null) && (registercallback != null)) {
			if ((verifycode == null) || (verifycode.equals(""))) {

			} else {
				type = 2;
			}
			// The password goes through ToolUtil.md5Encode first, so the raw string is not what
			// gets forwarded.
			netclass.registerAccount(context, loginName, nickname, ToolUtil.md5Encode(password), type, verifycode, registercallback);
		}

	}

	public void getIdentifyingCode(String loginName) {
		// Skipped without notice when no SMS listener is set.
		if ((netclass != null) && (sendSmsCallback != null)) {
			netclass.getSmsInfo(context, loginName, sendSmsCallback);
		}
	}

	// 从服务器取用户的温度数据
	public void syncUserTempFromServe(String timeRegion, String changeRegion) {
		// Unlike the push methods, this has no null check on syncUserData, so the request is sent
		// even when no listener is registered.
		netclass.publishTempFromServeEvent(context, timeRegion, changeRegion, syncUserData);

	}

	public void setsyncUserDataListener(OnUserNetWorkListener callback) {
		this.syncUserData = callback;
	}

	/**
	 * The four lists and state are handed over as given. Nothing is sent unless
	 * sendUserDataCallback is set.
	 */
	public void syncUserTempToServe(List<TempBean> curVersionDelete, List<TempBean> curVersionCreate, List<TempBean> newVerDelete, List<TempBean> newVerCreate, int state) {
		if ((netclass != null) && (sendUserDataCallback != null)) {
			netclass.publishTempToServeEvent(context, curVersionDelete, curVersionCreate, newVerDelete, newVerCreate, state, sendUserDataCallback);
		}

	}

	public void setSendUserDataCallback(OnUserNetWorkListener callback) {
		this.sendUserDataCallback = callback;
	}

	public void syncUserDeleteToServe(String eid) {
		// Skipped when deleteTempCallback is unset.
		if ((netclass != null) && (deleteTempCallback != null)) {
			netclass.publishTempDeleteEvent(context, eid, deleteTempCallback);
		}

	}

	public void setDeleteTempCallback(OnUserNetWorkListener callback) {
		this.deleteTempCallback = callback;
	}

	/**
	 * Shares pushTempCallback with pushSimpleTempToServe2, which sends a whole TempBean instead of
	 * separate fields. Both are skipped when that listener is unset. Latitude comes before
	 * longitude here, the reverse of postSystemIdToServer.
	 */
	public void pushSimpleTempToServe(String subName, long time, float temp, Bitmap pic, String markInfor, float place_lat, float place_lon) {
		if ((netclass != null) && (pushTempCallback != null)) {
			netclass.publishSimpleTempEvent(context, subName, time, temp, pic, markInfor, place_lat, place_lon, pushTempCallback);
		}
	}

	public void pushSimpleTempToServe2(TempBean tempBean) {
		if ((netclass != null) && (pushTempCallback != null)) {
			netclass.publishTempEvent(context, tempBean, pushTempCallback);
		}
	}

	public void setPushTempListener(OnUserNetWorkListener callback) {
		this.pushTempCallback = callback;
	}

	public void postSystemIdToServer(String regedit_sn, String submanufactor_id, String place_lon, String place_lat) {
		if ((netclass != null) && (pushSystemIdCallback != null)) {
			// context is dereferenced here, so InitLoginClass must have run before this. The
			// device id read from TelephonyManager is sent along with the caller's values.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			netclass.updateDeviceId(context, regedit_sn, submanufactor_id, tm.getDeviceId(), place_lon, place_lat, pushSystemIdCallback);
		}
	}

	public void setPostSystemIdListener(OnUserNetWorkListener callback) {
		this.pushSystemIdCallback = callback;
	}

	public void findPassword(String loginName, int logtype) {
		// logtype 1 fills only email, and 2 fills only phone. Any other value leaves both null,
		// yet the request below is still sent.
		String email = null;
		String phone = null;
		switch (logtype) {
		case 1:
			email = loginName;
			break;
		case 2:
			phone = loginName;
			break;

		default:
			break;
		}

		netclass.findPassword(context, phone, email, findPasswordCallback);
	}

	public void setFindPassworkListener(OnUserNetWorkListener callback) {
		this.findPasswordCallback = callback;

	}

	/*
	 * 注销模块
	 */
	public void loginOut(boolean withdeivce_id) {
		// Takes no listener, so this class reports no outcome. withdeivce_id is forwarded
		// unchanged.
		netclass.logOut(context, withdeivce_id);
	}

	public void setChangePasswordCallback(OnUserNetWorkListener callback) {
		this.changePasswordCallback = callback;
	}

	public void setThirdBindCallback(OnMultiNetWorkListener callback) {
		this.thirdBindCallback = callback;
	}

	public void setAddFamilyCallback(OnUserNetWorkListener callback) {
		this.addFamilyCallback = callback;
	}

	public void setBindEmailCallback(OnUserNetWorkListener callback) {
		this.bindEmailCallback = callback;
	}

	public void setBindMobileCallback(OnUserNetWorkListener callback) {
		this.bindMobileCallback = callback;
	}

	public void thirdBind(int type) {
		// Reports through OnMultiNetWorkListener, like Login and getTips, rather than
		// OnUserNetWorkListener.
		netclass.thirdBind(context, type, thirdBindCallback);
	}

	public void changePassword(String old_password, String new_password) {
		netclass.changePassword(context, old_password, new_password, changePasswordCallback);
	}

	public void bindEmal(String email) {
		netclass.bindEmail(context, email, bindEmailCallback);
	}

	public void bindMobile(String mobile, String country_code,String sms_verify_code) {
		// The country code comes from the caller here, unlike changeMobile and newThirdBindMobile.
		netclass.bindMobile(context, mobile, country_code,sms_verify_code, bindMobileCallback);
	}

	public void addFamily(String folks) {
		netclass.addFamily(context, folks, addFamilyCallback);
	}

	public void setPreCheckRecordCallback(OnUserNetWorkListener preCheckRecordCallback) {
		this.preCheckRecordCallback = preCheckRecordCallback;
	}

	public void setAddCheckRecordCallback(OnUserNetWorkListener addCheckRecordCallback) {
		this.addCheckRecordCallback = addCheckRecordCallback;
	}

	public void setAllCheckRecordCallback(OnUserNetWorkListener allCheckRecordCallback) {
		this.allCheckRecordCallback = allCheckRecordCallback;
	}

	public void setPrivateMessageCallback(OnUserNetWorkListener privateMessageCallback) {
		this.privateMessageCallback = privateMessageCallback;
	}

	public void preCheckRecord() {
		// The three check-record actions take only the context and each report to their own
		// listener, so each setter must precede its action.
		netclass.preCheckRecord(context, preCheckRecordCallback);
	}

	public void addCheckRecord() {
		netclass.addCheckRecord(context, addCheckRecordCallback);
	}

	public void getAllCheckRecord() {
		netclass.getAllCheckRecord(context, allCheckRecordCallback);
	}

	public void sendPrivateMessage(String sender_id, String user_id, String body) {
		// sender_id, user_id and body are passed through without checks.
		netclass.sendPrivateMessage(context, sender_id, user_id, body, privateMessageCallback);
	}

	public void setMyInfoCallback(OnUserNetWorkListener myInfoCallback) {
		this.myInfoCallback = myInfoCallback;
	}

	public void getMyInfo() {
		// Sends no null check, so a missing myInfoCallback does not stop the request.
		netclass.getMyInfo(context, myInfoCallback);
	}

	public void setBabyMomentCallback(onBabyMomentListener babyMomentCallback) {
		this.babyMomentCallback = babyMomentCallback;
	}

	public void getBabyMoment(long timeline) {
		// Both baby-moment methods call the same NetInfoHandle.getBabyMoment with their own fixed
		// endpoint and their own listener, so results of the two requests never mix. timeline is
		// forwarded unchanged.
		netclass.getBabyMoment(context, "https://api.vendor.example/mCloud_Social/v1/moments/mybaby_moment_modifies", timeline, babyMomentCallback);
	}

	public void setBabyEarlierMomentCallback(onBabyMomentListener babyErilyMomentCallback) {
		this.babyErilyMomentCallback = babyErilyMomentCallback;
	}

	public void getBabyEarlierMoment(long timeline) {
		netclass.getBabyMoment(context, "https://api.vendor.example/mCloud_Social/v1/moments/my_earlier_moments", timeline, babyErilyMomentCallback);
	}

	public void setMyffCountCallback(OnMultiNetWorkListener myffCountCallback) {
		this.myffCountCallback = myffCountCallback;
	}

	public void getMyFF(String user_id) {
		// Results arrive through an OnMultiNetWorkListener, not the OnUserNetWorkListener used by
		// most actions here.
		netclass.getFollowCount(context, user_id, myffCountCallback);
	}

	public OnUserNetWorkListener getMyduibaUrlCallback() {
		return myduibaUrlCallback;
	}

	public void setMyduibaUrlCallback(OnUserNetWorkListener myduibaUrlCallback) {
		this.myduibaUrlCallback = myduibaUrlCallback;

	}

	public void getDuiba(int integral) {
		// integral is forwarded unchanged, and the result goes to myduibaUrlCallback, which
		// getMyduibaUrlCallback also exposes.
		netclass.getDuibaUrl(context, integral, myduibaUrlCallback);
	}

}
