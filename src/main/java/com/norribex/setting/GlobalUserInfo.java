/*
 * Keeps the user's profile, babies, family members, linked third-party accounts and current baby
 * id in one process-wide singleton. Several getters call LeyuDB.getInstance().getAccountInfo()
 * when their field is unset. They then return whatever the field holds afterwards, which may still
 * be unset. reset clears this state so those fallbacks apply again.
 */
package com.norribex.setting;

import com.norribex.database.LeyuDB;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.FolkBean;
import com.norribex.leyuobject.ThirdpartAcountBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.tool.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  <p>用户实体类</p>
 */
public class GlobalUserInfo {
    private static GlobalUserInfo instance = null;

    private GlobalUserInfo(){
        userInfo = new UserBean();
        babiesInfo = new ArrayList<>();
        folks = new ArrayList<>();
    }


    /**
     * The first call builds the instance and then loads account data from LeyuDB. Because instance
     * is assigned before that load, a call back into getInstance from the same thread passes the
     * reentrant lock and gets this object rather than building another.
     */
    public static synchronized GlobalUserInfo getInstance() {
        if (instance == null) {
            synchronized (GlobalUserInfo.class){
                if (instance == null){
                    instance = new GlobalUserInfo();
                    LeyuDB.getInstance().getAccountInfo();
                }
            }
        }
        return instance;
    }

    /**
     * The lists are cleared in place, so lists already returned by the getters are emptied too.
     * userInfo becomes null, which makes the next getUserInfo reload. babyNumber returns to 1, not
     * 0, so getBabyNumber does not reload after a reset.
     */
    public void reset(){
        userInfo = null;
        babiesInfo.clear();
        folks.clear();
        qq = null;
        weibo = null;
        wechat = null;
        babyNumber = 1;
        currentBabyId = null;
    }

    /**用户信息*/
    private UserBean userInfo;

    /**用户的宝宝信息*/
    private List<BabyBean> babiesInfo;

    /**用户家人信息*/
    private List<FolkBean> folks ;

    /**用户的第三方信息*/
    private ThirdpartAcountBean qq,weibo,wechat;

    /**宝宝数量*/
    private int babyNumber = 1;

    /**当前宝宝信息*/
    private String currentBabyId = null;

    public UserBean getUserInfo() {
        if (userInfo == null) {
            LeyuDB.getInstance().getAccountInfo();
        }
        return userInfo;
    }

    public void setUserInfo(UserBean userInfo) {
        this.userInfo = userInfo;
    }

    public List<BabyBean> getBabiesInfo() {
        return babiesInfo;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through here and reset
     * will clear the caller's list.
     */
    public void setBabiesInfo(List<BabyBean> babiesInfo) {
        this.babiesInfo = babiesInfo;
    }

    public List<FolkBean> getFolks() {
        return folks;
    }

    public void setFolks(List<FolkBean> folks) {
        this.folks = folks;
    }

    public ThirdpartAcountBean getQq() {
        return qq;
    }

    public void setQq(ThirdpartAcountBean qq) {
        this.qq = qq;
    }

    public ThirdpartAcountBean getWeibo() {
        return weibo;
    }

    public void setWeibo(ThirdpartAcountBean weibo) {
        this.weibo = weibo;
    }

    public ThirdpartAcountBean getWechat() {
        return wechat;
    }

    public void setWechat(ThirdpartAcountBean wechat) {
        this.wechat = wechat;
    }

    public int getBabyNumber() {
        if (babyNumber == 0){
           LeyuDB.getInstance().getAccountInfo();
        }
        return babyNumber;
    }

    public void setBabyNumber(int babyNumber) {
        this.babyNumber = babyNumber;
    }

    /**
     * The lookup order is the cached id, then the first baby in babiesInfo, then the saved
     * preference if it passes ToolUtil.checkString, and last a LeyuDB load. After that load the
     * field is returned as it stands, which is null unless the load set it.
     */
    public String getCurrentBabyId() {
        if (currentBabyId == null){
            if (babiesInfo.size() > 0){
                currentBabyId = babiesInfo.get(0).getBaby_id();
            }else {
                if (ToolUtil.checkString(LeYuPrefsClass.getInstance().getCurrentBabyId())){
                    currentBabyId = LeYuPrefsClass.getInstance().getCurrentBabyId();
                }else {
                    LeyuDB.getInstance().getAccountInfo();
                }
            }
        }
        return currentBabyId;
    }

    public void setCurrentBabyId(String currentBabyId) {
        this.currentBabyId = currentBabyId;
    }
}
