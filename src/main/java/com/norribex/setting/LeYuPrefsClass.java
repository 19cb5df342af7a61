/*
 * Keeps the app's user and feature settings in one process-wide object backed by the
 * SharedPreferences file managed by PrefsClassBase. Init loads most values into fields once, using
 * defaults for missing keys. After that, their getters return memory, and each save method updates
 * the field and commits to storage together. The family request, sign data, version, advertise
 * time and search histories have no field and are read from storage on every call. The cookie,
 * user id and current baby id reload lazily from storage when their cached field is empty.
 */
package com.norribex.setting;

import android.content.Context;

import com.norribex.tool.ToolUtil;

public class LeYuPrefsClass extends PrefsClassBase {
	
	private static final String USER_LOGIN_TYPE = "user_login_type";
	private static final String USER_COOKIE = "user_cookie";
	private static final String USER_PASSWORK = "user_password";
	private static final String USER_NAME = "user_name";
	private static final String USER_ID = "user_id";
	/**
	 * 存储用户绑定设备序列号
	 */
	private static final String LEYU_DEV_SERIAL = "leyu_dev_serial";
	private static final String LEYU_FAMLILY_ID = "leyu_family_id";
	private static final String LEYU_FAMLILY = "leyu_family";
	private static final String USER_CURRENT_BABY = "user_current_baby";
	//版本号
	private static final String VERSION="version"; 
	/**
	 * 签约时间
	 */
	private static final String SIGN_DATE="signDate"; 
	/**
	 * 签约用户的Id
	 */
	private static final String SIGN_USER_ID="sign_user_id"; 
	/**
	 * Mirrors READ_EXTERNAL_STORAGE_PERMISSION; it stays true until Init reads a stored value.
	 */
	private boolean open_read_permission = true;
	/**
	 * sp存储，是否提醒框提醒
	 */
	private static final String READ_EXTERNAL_STORAGE_PERMISSION = "read_external_storage_permission";
	
	private static final String APP_NO_DOT="app_no_dot";
	private boolean mNoDot=true;
	private static final String APP_TEMP_STATUS="app_temp_status";
	private int mTempStatus=0;
	private static final String APP_BODY_LOWTOAST="app_body_lowtoast";
	private boolean mBodyLow=true;
	private static final String APP_BODY_RUN="app_body_run";
	private boolean mBodyRun=true;
	private static final String APP_FACE_RUN="app_face_run";
	private boolean mFaceRun=true;
	private static final String APP_VOICE_ON="app_voice_on";
	private boolean mVoiceOn=true;
	/**
	 * 存储第一次进入APP
	 */
	private static final String APP_FIRST_USE="app_first_use";
	private boolean mFirstUse=true;
	private static final String APP_DOCTOR_FIRST_USE="app_doctor_first_use";
	private boolean mDoctorUse=true;
	private static final String APP_ALBUM="app_album";
	private boolean mFirstAlbum=true;
	
	private static final String FACE_MILK_MAX="face_milk_max";
	private static final String FACE_MILK_MIN="face_milk_min";
	private static final String FACE_BATHWATER_MAX="face_bathwater_max";
	private static final String FACE_BATHWATER_MIN="face_bathwater_min";
	private static final String FACE_BATHROOM_MAX="face_bathroom_max";
	private static final String FACE_BATHROOM_MIN="face_bathroom_min";
	private static final String FACE_BED_MAX="face_bed_max";
	private static final String FACE_BED_MIN="face_bed_min";
	/**
	 * Cached bounds for the face thresholds, filled by Init with defaults when nothing is stored:
	 * milk 5/2, bathwater 5/1, bathroom 10/7 and bed 8/4 (max/min).
	 */
	private int mMilkMax,mMilkMin,mWaterMax,mWaterMin,mRoomMax,mRoomMin,mBedMax,mBedMin;
	
	private static LeYuPrefsClass instance = null;

	private String mUserName,mUserPasswork;
	private int mLoginType;
	private String mCookie;
	/**
	 * Init does not load this; it stays null until getCurrentBabyId first reads storage or a save
	 * sets it.
	 */
	private String currentBabyId = null;
	private String user_id;
	private String dev_serial;

	private boolean family_request;
	
	private String mSignDate;
	
	private String mSignUserId;
	
	/**
	 * Becomes true only at the end of Init; setInit lets callers override it.
	 */
	private boolean isInit=false;
	
	private int folksNum=0;
	
	private LeYuPrefsClass() {
	}
	
	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}
	
	/**
	 * @return the instance
	 */
	public synchronized static LeYuPrefsClass getInstance() {
		// Lazy creation under the class lock, so concurrent first calls share one instance;
		// loading still needs Init, either called directly or reached through check().
		if (instance == null)
			instance = new LeYuPrefsClass();
		return instance;
	}

	@Override
	public void Init(Context contxt) {
		// Must run first: every read helper calls check(), which would re-enter Init on this same
		// singleton while settings is still null and recurse without end.
		super.Init(contxt);
		open_read_permission = readBoolean(READ_EXTERNAL_STORAGE_PERMISSION, true);
		// The one-argument readString returns "" for an absent key, so these string fields start
		// as "" rather than null after Init.
		mUserName=readString(USER_NAME);
		mUserPasswork=readString(USER_PASSWORK);
		// readInt without a default yields 0 when no login type was stored.
		mLoginType=readInt(USER_LOGIN_TYPE);
		mCookie=readString(USER_COOKIE);
		user_id=readString(USER_ID);
		mTempStatus=readInt(APP_TEMP_STATUS, 0);
		mNoDot=readBoolean(APP_NO_DOT, true);
		dev_serial=readString(LEYU_DEV_SERIAL);
		mFirstUse=readBoolean(APP_FIRST_USE, true);
		mVoiceOn=readBoolean(APP_VOICE_ON, true);
		mFaceRun=readBoolean(APP_FACE_RUN, true);
		mBodyRun=readBoolean(APP_BODY_RUN, true);
		mBodyLow=readBoolean(APP_BODY_LOWTOAST, true);
		mFirstAlbum=readBoolean(APP_ALBUM, true);
		mDoctorUse=readBoolean(APP_DOCTOR_FIRST_USE, true);
		mMilkMax=readInt(FACE_MILK_MAX, 5);
		mMilkMin=readInt(FACE_MILK_MIN, 2);
		mWaterMax=readInt(FACE_BATHWATER_MAX, 5);
		mWaterMin=readInt(FACE_BATHWATER_MIN, 1);
		mRoomMax=readInt(FACE_BATHROOM_MAX, 10);
		mRoomMin=readInt(FACE_BATHROOM_MIN, 7);
		mBedMax=readInt(FACE_BED_MAX, 8);
		mBedMin=readInt(FACE_BED_MIN, 4);
		mSignDate=readString(SIGN_DATE);
		mSignUserId=readString(SIGN_USER_ID);
		folksNum=readInt(USER_FOLKS_NUM,0);
		// Set only after every field is loaded, so a true isInit() means the cached values came
		// from storage.
		isInit=true;
	}
	
	public int getUserFolksNum() {
		return folksNum;
	}
	private static final String USER_FOLKS_NUM="user_folks_num";
	/**
	 * Like the other save methods, this updates the cached field before committing, so the getter
	 * sees the new value even if the commit returns false.
	 */
	public void saveUserFolksNum(int folksNum) {
		this.folksNum=folksNum;
		saveInt(USER_FOLKS_NUM,folksNum);
	}

	public boolean isReadPermission() {
		return open_read_permission;
	}

	public void saveReadPermission(boolean permission) {
		this.open_read_permission = permission;
		saveBoolean(READ_EXTERNAL_STORAGE_PERMISSION, open_read_permission);
	}
	
	public String getDev_serial() {
		return dev_serial;
	}

	public void saveDev_serial(String dev_serial) {
		this.dev_serial = dev_serial;
		saveString(LEYU_DEV_SERIAL,dev_serial);
	}
	
	public boolean isNoDot() {
		return mNoDot;
	}

	public void saveNoDot(boolean noDot) {
		this.mNoDot = noDot;
		saveBoolean(APP_NO_DOT, mNoDot);
	}
	
	public int getTempStatus() {
		return mTempStatus;
	}

	public void saveTempStatus(int tempStatus) {
		this.mTempStatus = tempStatus;
		saveInt(APP_TEMP_STATUS, tempStatus);
	}
	
	public int getMilkMax() {
		return mMilkMax;
	}

	/**
	 * No check ties a min to its max; for example, saveMilkMax(1) with a stored min of 2 is kept
	 * as is.
	 */
	public void saveMilkMax(int milkMax) {
		this.mMilkMax = milkMax;
		saveInt(FACE_MILK_MAX, milkMax);
	}

	public int getMilkMin() {
		return mMilkMin;
	}

	public void saveMilkMin(int milkMin) {
		this.mMilkMin = milkMin;
		saveInt(FACE_MILK_MIN, milkMin);
	}

	public int getWaterMax() {
		return mWaterMax;
	}

	public void saveWaterMax(int waterMax) {
		this.mWaterMax = waterMax;
		saveInt(FACE_BATHWATER_MAX, waterMax);
	}

	public int getWaterMin() {
		return mWaterMin;
	}

	public void saveWaterMin(int waterMin) {
		this.mWaterMin = waterMin;
		saveInt(FACE_BATHWATER_MIN, waterMin);
	}

	public int getRoomMax() {
		return mRoomMax;
	}

	public void saveRoomMax(int roomMax) {
		this.mRoomMax = roomMax;
		saveInt(FACE_BATHROOM_MAX, roomMax);
	}

	public int getRoomMin() {
		return mRoomMin;
	}

	public void saveRoomMin(int roomMin) {
		this.mRoomMin = roomMin;
		saveInt(FACE_BATHROOM_MIN, roomMin);
	}

	public int getBedMax() {
		return mBedMax;
	}

	public void saveBedMax(int bedMax) {
		this.mBedMax = bedMax;
		saveInt(FACE_BED_MAX, bedMax);
	}

	public int getBedMin() {
		return mBedMin;
	}

	public void saveBedMin(int bedMin) {
		this.mBedMin = bedMin;
		saveInt(FACE_BED_MIN, bedMin);
	}

	public boolean isBodyLow() {
		return mBodyLow;
	}

	public void saveBodyLow(boolean bodyLow) {
		this.mBodyLow = bodyLow;
		saveBoolean(APP_BODY_LOWTOAST, bodyLow);
	}

	public boolean isBodyRun() {
		return mBodyRun;
	}

	public void saveBodyRun(boolean bodyRun) {
		this.mBodyRun = bodyRun;
		saveBoolean(APP_BODY_RUN, bodyRun);
	}

	public boolean isFaceRun() {
		return mFaceRun;
	}

	public void saveFaceRun(boolean faceRun) {
		this.mFaceRun = faceRun;
		saveBoolean(APP_FACE_RUN, faceRun);
	}

	public boolean isVoiceOn() {
		return mVoiceOn;
	}

	public void saveVoiceOn(boolean voiceOn) {
		this.mVoiceOn = voiceOn;
		saveBoolean(APP_VOICE_ON, voiceOn);
	}
	
	public boolean isAlbum() {
		return mFirstAlbum;
	}

	public void saveAlbum(boolean album) {
		this.mFirstAlbum = album;
		saveBoolean(APP_ALBUM, album);
	}

	public boolean isFirstUse() {
		return mFirstUse;
	}

	public void saveFirstUse(boolean mFirstUse) {
		this.mFirstUse = mFirstUse;
		saveBoolean(APP_FIRST_USE, mFirstUse);
	}
	
	public boolean isDoctorUse() {
		return mDoctorUse;
	}

	public void saveDoctorUse(boolean mDoctorUse) {
		this.mDoctorUse = mDoctorUse;
		saveBoolean(APP_DOCTOR_FIRST_USE, mDoctorUse);
	}

	public String getUserName() {
		return mUserName;
	}

	public void saveUserName(String userName) {
		this.mUserName = userName;
		saveString(USER_NAME, userName);
	}

	public String getUserPasswork() {
		return mUserPasswork;
	}

	public void saveUserPasswork(String userPasswork) {
		this.mUserPasswork = userPasswork;
		saveString(USER_PASSWORK, userPasswork);
	}

	public int getLoginType() {
		return mLoginType;
	}

	/**
	 * Named set, but it persists the value like the save methods do.
	 */
	public void setLoginType(int loginType) {
		this.mLoginType = loginType;
		saveInt(USER_LOGIN_TYPE, loginType);
	}

	public void saveCookie(String cookie) {
		mCookie = cookie;
		saveString(USER_COOKIE, cookie);
	}

	public String getCookie() {
		// The reload runs only while the field is null, for example before Init or after
		// saveCookie(null); the read itself reaches Init through check() when settings is unset.
		if (mCookie == null) {
			mCookie = readString(USER_COOKIE);
		}
		return mCookie;
	}

	public void saveUserId(String user_id) {
		this.user_id = user_id;
		saveString(USER_ID, user_id);
	}

	public String getUserId() {
		// Reloads from storage whenever ToolUtil.checkString rejects the cached id, so an emptied
		// field picks up the stored id on the next call.
		if (!ToolUtil.checkString(user_id)) {
			user_id = readString(USER_ID);
		}
		return user_id;
	}

	public void removeCurrentBabyId() {
		// Clears both the field and the key; the next getCurrentBabyId then reads "" from storage,
		// not null.
		currentBabyId = null;
		remove(USER_CURRENT_BABY);
	}

	public void saveCurrenBabyId(String babyId) {
		currentBabyId = babyId;
		saveString(USER_CURRENT_BABY, currentBabyId);
	}

	public String getCurrentBabyId() {
		if (currentBabyId == null) {
			currentBabyId = readString(USER_CURRENT_BABY);
		}
		return currentBabyId;
	}
	
	/**
	 * The request, sign, version, advertise and history accessors below have no cached field, so
	 * each get reads storage and sees the latest commit under that key.
	 */
	public void saveFamilyRequest(int request) {
		saveInt(LEYU_FAMLILY, request);
	}
	
	public int getFamilyRequest() {
		// Returns 0 when no request was saved.
		return readInt(LEYU_FAMLILY, 0);
	}
	
	public void saveFamilyRequestId(String request_id) {
		saveString(LEYU_FAMLILY_ID, request_id);
	}
	
	public String getFamilyRequestId() {
		// Returns null, not "", for a missing key, unlike the one-argument readString.
		return readString(LEYU_FAMLILY_ID, null);
	}
	
	public void saveSignDate(String date) {
		saveString(SIGN_DATE, date);
	}
	
	public String getSignDate() {
		// Reads storage rather than the mSignDate field loaded by Init, so it reflects saves made
		// after Init.
		return readString(SIGN_DATE, null);
	}
	

	public void saveSignUserId(String signUserId) {
		saveString(SIGN_USER_ID, signUserId);
	}
	
	public String getSignUserId() {
		return readString(SIGN_USER_ID, null);
	}
	
	public void saveVersion(int version) {
		saveInt(VERSION, version);
	}
	
	public int getVersion()
	{
		// Returns 0 when no version was saved.
		return readInt(VERSION);
	}
	
    public  void removeKey(String key)
    {
    	// Commits only if the key exists; any cached field tied to that key keeps its value.
    	remove(key);
    }
    
    public void clearSetting() {
    	// Resets the baby id in memory before wiping the whole file; the other cached fields keep
    	// their in-memory values until Init runs again.
    	removeCurrentBabyId();
		clear();
	}

	/**
	 * Caller-chosen keys share the file with the named settings, so a key such as "user_name"
	 * would overwrite that setting too.
	 */
	public void save(String key,String value)
	{
		saveString(key, value);
	}
	
	public String get(String key)
	{
		// Returns "" for a missing key.
		return readString(key);
	}
	
	public String get(String key,String default_value)
	{
		return readString(key, default_value);
	}
	
	public void saveNum(String key,int value)
	{
		saveInt(key, value);
	}
	
	public int getNum(String key)
	{
		// Returns 0 for a missing key.
		return readInt(key);
	}
	//广告时间key
	private static final String ADVERTISE_TIME = "advertise_time";
	public void saveAdvertiseTime(int value) //广告停留时间
	{
		// An unsaved time reads back as 0.
		saveInt(ADVERTISE_TIME, value);
	}
	
	public int getAdvertiseTime() //广告停留时间
	{
		return readInt(ADVERTISE_TIME);
	}
	private static final String PROJECT_SEARCH_HISTORY = "project_search_history";
	public void saveProjectHistory(String value)
	{
		// The whole history is kept as one string value; any splitting into entries is left to the
		// caller.
		saveString(PROJECT_SEARCH_HISTORY,value);
	}
	public String readProjectHistory()
	{
		return readString(PROJECT_SEARCH_HISTORY);
	}
	private static final String CIRCLE_SEARCH_HISTORY = "circle_search_history";
	public void saveCircleHistory(String value)
	{
		saveString(CIRCLE_SEARCH_HISTORY,value);
	}
	public String readCircleHistory()
	{
		return readString(CIRCLE_SEARCH_HISTORY);
	}
}
