/*
 * Stores the app's local data through LitePal and chooses, for each write, between updating an
 * existing row by its id and inserting a new one. A single shared instance keeps the SQLite handle
 * from Connector, and batch methods run inside a transaction on that handle. When such a batch
 * fails, the exception is caught, the transaction is never marked successful, and endTransaction
 * rolls it back. Many lookups read the current user or baby from GlobalUserInfo or LeYuPrefsClass,
 * so they depend on getAccountInfo having first loaded the user, babies and relatives into
 * GlobalUserInfo. Temperature readings (TempBean) are keyed by baby_id and by time_created, held
 * as epoch-millisecond strings. The chart path getTempInfo → handleTempRequest → getTemp walks
 * ChartTimeTool time windows until a window has readings or it passes the stored range.
 */
package com.norribex.database;

import android.database.sqlite.SQLiteDatabase;

import com.norribex.chart.ChartTimeTool;
import com.norribex.chart.EnumTimeType;
import com.norribex.chart.Enum_ChartOrientation;
import com.norribex.leyuobject.ActivityBean;
import com.norribex.leyuobject.AdvertiseBean;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.BannerBean;
import com.norribex.leyuobject.CarouselPictureBean;
import com.norribex.leyuobject.CircleBean;
import com.norribex.leyuobject.FolkBean;
import com.norribex.leyuobject.GuidePictureBean;
import com.norribex.leyuobject.MessageBean;
import com.norribex.leyuobject.MessageInfoBean;
import com.norribex.leyuobject.MessageTagListBean;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.PersonMessageBean;
import com.norribex.leyuobject.PersonMessageContentBean;
import com.norribex.leyuobject.ProjectBean;
import com.norribex.leyuobject.RefreshDateBean;
import com.norribex.leyuobject.TempBean;
import com.norribex.leyuobject.ThirdpartAcountBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.ToolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class LeyuDB {

    /**
     * Used here only to begin, mark and end transactions; the reads and writes go through
     * DataSupport. closeDb sets it to null and nothing sets it again, so a transactional method
     * called after closeDb throws a NullPointerException.
     */
    private SQLiteDatabase db;

    /**
     * Created lazily on the first getInstance call. closeDb clears only db, not this reference, so
     * later calls get the same object back.
     */
    private static LeyuDB instance;

    /**
     * The method itself is synchronized, so when two threads make the first call at once, only one
     * instance is built and both get it.
     */
    public static synchronized LeyuDB getInstance() {
        if (instance == null) {
            synchronized (LeyuDB.class) {
                instance = new LeyuDB();
            }
        }
        return instance;
    }

    private LeyuDB() {
        // The handle is taken once, when the singleton is built, and kept for its whole lifetime.
        db = Connector.getDatabase();
    }

    /**
     * After this call the instance stays in place but holds no handle; see the rule on db.
     */
    public void closeDb() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Looks only at the user's cacheFlag 0 row. LitePal's update skips fields that hold default
     * values, so when the bean has no babies array, counts of 0 or below are marked setToDefault
     * to store 0 explicitly. For example, friends_count 0 would otherwise leave an old value of 12
     * in place, and a gender of -1 is stored as 0.
     */
    public void saveOrUpdateUserInfo(UserBean bean) {
        List<UserBean> beans = DataSupport.where("user_id=? and cacheFlag=?", bean.getUser_id(), String.valueOf(0)).find(UserBean.class);
        if (beans != null && beans.size() > 0) {
            if (bean.getBabies() == null) {
                if (bean.getArticles_count() <= 0) {
                    bean.setToDefault("articles_count");
                }
                if (bean.getFavorites_count() <= 0) {
                    bean.setToDefault("favorites_count");
                }
                if (bean.getGender() <= 0) {
                    bean.setToDefault("gender");
                }
                if (bean.getFriends_count() <= 0) {
                    bean.setToDefault("friends_count");
                }
                if (bean.getBi_followers_count() <= 0) {
                    bean.setToDefault("bi_followers_count");
                }
                if (bean.getMid_temp_timestamp() <= 0) {
                    bean.setToDefault("mid_temp_timestamp");
                }
            }

            // When duplicates exist, only the first matching row is updated; the others keep their
            // old values.
            bean.update(beans.get(0).getId());
        } else {
            // save() reports failure through its boolean result, which is dropped here, so a
            // failed insert goes unnoticed.
            bean.save();
        }
    }

    /**
     * Returns the first cacheFlag 0 row for the id, or null when there is none.
     */
    public UserBean getUserBeanInfo(String user_id) {
        UserBean bean = null;
        List<UserBean> beans = DataSupport.where("user_id=? and cacheFlag=?", user_id, String.valueOf(0)).find(UserBean.class);
        if (beans != null && beans.size() > 0) {
            bean = beans.get(0);
        }
        return bean;
    }

    /**
     * Upserts by baby_id among cacheFlag 0 rows. Unlike saveOrUpdateUserInfo, a new row goes in
     * with saveThrows, so a failed insert throws to the caller.
     */
    public void saveOrUpdateBabyInfo(BabyBean bean) {
        List<BabyBean> beans = DataSupport.where("baby_id=? and cacheFlag=?", bean.getBaby_id(), String.valueOf(0)).find(BabyBean.class);
        if (beans != null && beans.size() > 0) {
            // 0 (girl) is LitePal's default, so it is written only when named
            if (bean.getGender() <= 0) {
                bean.setToDefault("gender");
            }
            bean.update(beans.get(0).getId());
        } else {
            bean.saveThrows();
        }
    }

    /**
     * The relation is keyed by the pair (current_user_id, user_id), so the same user_id may be
     * stored once under each current user.
     */
    public void saveOrUpdateFolkInfo(FolkBean bean) {
        db.beginTransaction();
        try {
            List<FolkBean> beans = DataSupport.where("current_user_id=? and user_id=?", bean.getCurrent_user_id(), bean.getUser_id()).find(
                    FolkBean.class);
            if (beans != null && beans.size() > 0) {
                bean.update(beans.get(0).getId());
            } else {
                bean.saveThrows();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Returning from catch still runs finally. Because setTransactionSuccessful was never
            // reached, endTransaction rolls back, and a saveThrows failure ends quietly with
            // nothing stored.
            return;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Upserts a linked account keyed by the pair (thirdpart_id, user_id), inside a transaction
     * that rolls back on any exception.
     */
    public void saveOrUpdateThirdInfo(ThirdpartAcountBean bean) {
        db.beginTransaction();
        try {
            List<ThirdpartAcountBean> beans = DataSupport.where("thirdpart_id=? and user_id=?", bean.getThirdpart_id(), bean.getUser_id()).find(
                    ThirdpartAcountBean.class);
            if (beans != null && beans.size() > 0) {
                bean.update(beans.get(0).getId());
            } else {
                bean.saveThrows();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The user id comes from LeYuPrefsClass rather than GlobalUserInfo, so this works before
     * getAccountInfo has run. The type codes match getAccountInfo: 3 with qq, 4 with weibo, 5 with
     * wechat. Returns the first match or null.
     */
    public ThirdpartAcountBean getThirdInfo(int type) {
        ThirdpartAcountBean bean = null;
        String user_id = LeYuPrefsClass.getInstance().getUserId();
        List<ThirdpartAcountBean> beans = DataSupport.where("user_id=? and type=?", user_id, String.valueOf(type)).find(ThirdpartAcountBean.class);
        if (beans != null && beans.size() > 0) {
            bean = beans.get(0);
        }
        return bean;
    }

    /**
     * Rebuilds the in-memory session from the database. It returns true only when the stored user
     * id passes ToolUtil.checkString and a cacheFlag 0 user row exists for it. On the way it
     * attaches linked accounts, up to two babies, the current baby choice and the relatives to
     * GlobalUserInfo, then stores the user bean there last. Babies and relatives are added to the
     * lists from getBabiesInfo() and getFolks() with no clearing here.
     */
    public boolean getAccountInfo() {
        boolean flag = false;
        db.beginTransaction();
        try {
            String user_id = LeYuPrefsClass.getInstance().getUserId();
            // The early return still runs finally, which marks the transaction successful and ends
            // it.
            if (!ToolUtil.checkString(user_id)) {
                return false;
            }
            List<UserBean> uBean = DataSupport.where("user_id=? and cacheFlag=?", user_id, String.valueOf(0)).find(UserBean.class);
            if (uBean != null && uBean.size() > 0) {
                flag = true;
                UserBean bean = uBean.get(0);
                // Each provider's account is looked up only when the user row names it, compared
                // without regard to case. Type 3 is read when third_qq is "qq", 4 for "weibo" and
                // 5 for "wechat".
                if (bean.getThird_qq() != null && bean.getThird_qq().equalsIgnoreCase("qq")) {
                    List<ThirdpartAcountBean> qBeans = DataSupport.where("type=? and user_id=?", String.valueOf(3), user_id).find(
                            ThirdpartAcountBean.class);
                    if (qBeans != null && qBeans.size() > 0) {
                        GlobalUserInfo.getInstance().setQq(qBeans.get(0));
                    }
                }
                if (bean.getThird_weibo() != null && bean.getThird_weibo().equalsIgnoreCase("weibo")) {
                    List<ThirdpartAcountBean> wBeans = DataSupport.where("type=? and user_id=?", String.valueOf(4), user_id).find(
                            ThirdpartAcountBean.class);
                    if (wBeans != null && wBeans.size() > 0) {
                        GlobalUserInfo.getInstance().setWeibo(wBeans.get(0));
                    }
                }
                if (bean.getThird_wechat() != null && bean.getThird_wechat().equalsIgnoreCase("wechat")) {
                    List<ThirdpartAcountBean> cBeans = DataSupport.where("type=? and user_id=?", String.valueOf(5), user_id).find(
                            ThirdpartAcountBean.class);
                    if (cBeans != null && cBeans.size() > 0) {
                        GlobalUserInfo.getInstance().setWechat(cBeans.get(0));
                    }
                }
                List<BabyBean> beans = DataSupport.where("user_id=? and cacheFlag=?", user_id, String.valueOf(0)).find(BabyBean.class);
                if (beans != null && beans.size() > 0) {
                    boolean flag_second = true;
                    // The array is sized to every baby row, but only the first two rows are
                    // loaded. Any slot past index 1 stays null.
                    BabyBean[] tempBabies = new BabyBean[beans.size()];
                    BabyBean bean1 = beans.get(0);
                    tempBabies[0] = bean1;
                    GlobalUserInfo.getInstance().getBabiesInfo().add(bean1);
                    if (beans.size() > 1) {
                        BabyBean bean2 = beans.get(1);
                        tempBabies[1] = bean2;
                        GlobalUserInfo.getInstance().getBabiesInfo().add(bean2);
                        // The second baby becomes current only when the saved current id matches
                        // its baby_id, ignoring case. Otherwise the first baby is chosen and its
                        // id is written back to preferences. Example: two babies and an empty
                        // saved id gives baby 1 with babyNumber 1; a saved id equal to baby 2's
                        // gives baby 2 with babyNumber 2.
                        if (ToolUtil.checkString(LeYuPrefsClass.getInstance().getCurrentBabyId())) {
                            if (bean2.getBaby_id().equalsIgnoreCase(LeYuPrefsClass.getInstance().getCurrentBabyId())) {
                                flag_second = false;
                                GlobalUserInfo.getInstance().setCurrentBabyId(bean2.getBaby_id());
                                GlobalUserInfo.getInstance().setBabyNumber(2);
                            }
                        }
                    }
                    if (flag_second) {
                        LeYuPrefsClass.getInstance().saveCurrenBabyId(bean1.getBaby_id());
                        GlobalUserInfo.getInstance().setCurrentBabyId(bean1.getBaby_id());
                        GlobalUserInfo.getInstance().setBabyNumber(1);
                    }
                    bean.setBabies(tempBabies);
                }

                // Any relative row under this user sets haveFamily to true, and each row is
                // appended to the global relatives list.
                List<FolkBean> fBeans = DataSupport.where("current_user_id=?", user_id).find(FolkBean.class);
                if (fBeans != null && fBeans.size() > 0) {
                    bean.setHaveFamily(true);
                    for (FolkBean folkBean : fBeans) {
                        GlobalUserInfo.getInstance().getFolks().add(folkBean);
                    }
                } else {
                    bean.setHaveFamily(false);
                }
                // The user bean is published only after its babies and haveFamily are set, so
                // readers of getUserInfo see the complete bean.
                GlobalUserInfo.getInstance().setUserInfo(bean);
            } else {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
            return flag;
        } finally {
            // The transaction is marked successful on every path, including after an exception.
            // The body only reads, so the GlobalUserInfo changes already made are all that stays.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return flag;
    }

    /**
     * Upserts by moment_id among cacheFlag 0 rows only. The same moment may also exist under cache
     * flags 2–4 from saveCacheMoment.
     */
    public void saveOrUpdateMoment(MomentBean bean) {
        List<MomentBean> beans = DataSupport.where("moment_id=? and cacheFlag=?", bean.getMoment_id(), String.valueOf(0)).find(MomentBean.class);
        if (beans != null && beans.size() > 0) {
            bean.update(beans.get(0).getId());
        } else {
            bean.saveThrows();
        }
    }

    /**
     * The first saveThrows failure stops the loop and rolls back every moment written earlier in
     * this batch.
     */
    public void saveOrUpdateMoment(List<MomentBean> beans) {
        db.beginTransaction();
        try {
            for (MomentBean momentBean : beans) {
                saveOrUpdateMoment(momentBean);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    // cacheFlag 3:circle 4:projectId
    public void saveCacheMoment(List<MomentBean> beans, int cacheFlag, String typeId) {
        List<MomentBean> dBeans = null;
        if (typeId == null || typeId.isEmpty()) {
            if (cacheFlag == 2) {
                dBeans = DataSupport.where("cacheFlag=?", String.valueOf(cacheFlag)).find(MomentBean.class);
            } else {
                dBeans = DataSupport.where("cacheFlag=?", String.valueOf(cacheFlag)).order("create_date asc").find(MomentBean.class);
            }
        } else {
            if (cacheFlag == 3) {
                dBeans = DataSupport.where("cacheFlag=? and circle_id=?", String.valueOf(cacheFlag), typeId).order("create_date asc").find(
                        MomentBean.class);
            } else if (cacheFlag == 4) {
                dBeans = DataSupport.where("cacheFlag=? and project_id=?", String.valueOf(cacheFlag), typeId).order("create_date asc")
                        .find(MomentBean.class);
            }
        }

        if (dBeans != null && dBeans.size() > 0) {
            int i = 0;
            for (i = 0; i < dBeans.size() && i < beans.size(); i++) {
                MomentBean saveBean = beans.get(i);
                // cacheFlag is set only on beans that overwrite a row. Beans inserted at the tail
                // or in the else branch keep whatever cacheFlag they already carry.
                saveBean.setCacheFlag(cacheFlag);
                // Empty or zero fields are marked setToDefault because LitePal's update skips
                // default values. Without this, a new bean with no text would leave the
                // overwritten row's old text in place.
                if (!ToolUtil.checkString(beans.get(i).getText())) {
                    saveBean.setToDefault("text");
                }
                if (saveBean.getType() == 0) {
                    saveBean.setToDefault("type");
                }
                if (saveBean.getInner_type() == 0) {
                    saveBean.setToDefault("inner_type");
                }
                if (saveBean.getComments_count() == 0) {
                    saveBean.setToDefault("comments_count");
                }
                if (saveBean.getCares_count() == 0) {
                    saveBean.setToDefault("cares_count");
                }
                if (saveBean.getReaded() == 0) {
                    saveBean.setToDefault("readed");
                }
                if (saveBean.getInner_type() == 0) {
                    saveBean.setToDefault("inner_type");
                }
                if (!ToolUtil.checkString(saveBean.getPic_url_content())) {
                    saveBean.setToDefault("pic_url_content");
                }
                if (saveBean.getPlace_lat() == 0) {
                    saveBean.setToDefault("place_lat");
                }
                if (saveBean.getPlace_lon() == 0) {
                    saveBean.setToDefault("place_lon");
                }
                if (!ToolUtil.checkString(saveBean.getImage())) {
                    saveBean.setToDefault("image");
                }

                // The bean takes over the database id of the stored row in the same position,
                // whatever its moment_id was.
                saveBean.update(dBeans.get(i).getId());
            }
            if (beans.size() > dBeans.size()) {
                for (; i < beans.size(); i++) {
                    beans.get(i).save();
                }
            }
        } else {
            // With no stored rows, every bean goes in through saveFast, which saves the bean's own
            // fields only.
            for (MomentBean momentBean : beans) {
                momentBean.saveFast();
            }
        }
    }

    /**
     * Reads back what saveCacheMoment stored, newest first. cacheFlag 2 is read in no set order. A
     * typeId with a flag other than 3 or 4 returns null.
     */
    public List<MomentBean> getCacheMoment(int cacheFlag, String typeId) {
        List<MomentBean> beans = null;
        if (typeId == null || typeId.isEmpty()) {
            if (cacheFlag == 2) {
                beans = DataSupport.where("cacheFlag=?", String.valueOf(cacheFlag)).find(MomentBean.class);
            } else {
                beans = DataSupport.where("cacheFlag=?", String.valueOf(cacheFlag)).order("create_date desc").find(MomentBean.class);
            }
        } else {
            if (cacheFlag == 3) {
                beans = DataSupport.where("cacheFlag=? and circle_id=?", String.valueOf(cacheFlag), typeId).order("create_date desc").find(
                        MomentBean.class);
            } else if (cacheFlag == 4) {
                beans = DataSupport.where("cacheFlag=? and project_id=?", String.valueOf(cacheFlag), typeId).order("create_date desc")
                        .find(MomentBean.class);
            }
        }
        return beans;
    }

    /**
     * Matches every user, baby and cache flag whose unUpload column equals the argument built from
     * true.
     */
    public List<MomentBean> getUnuploadMoment() {
        return DataSupport.where("unUpload=?", String.valueOf(true)).find(MomentBean.class);
    }

    /**
     * The query serves only as an existence check. The delete then acts on the passed bean's own
     * stored identity, not on the rows it found.
     */
    public void deleteMoment(MomentBean bean) {
        List<MomentBean> beans = DataSupport.where("moment_id=?", bean.getMoment_id()).find(MomentBean.class);
        if (beans != null && beans.size() > 0) {
            bean.delete();
        }
    }

    /**
     * Removes every row with this moment_id, under any cache flag.
     */
    public void deleteMoment(String momentId) {
        List<MomentBean> beans = DataSupport.where("moment_id=?", momentId).find(MomentBean.class);
        if (beans != null && beans.size() > 0) {
            for (MomentBean momentBean : beans) {
                momentBean.delete();
            }
        }
    }

    /**
     * Runs single-bean deletes in one transaction; an exception rolls back the deletes already
     * done.
     */
    public void deleteMoment(List<MomentBean> beans) {
        db.beginTransaction();
        try {
            for (MomentBean momentBean : beans) {
                deleteMoment(momentBean);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Pages the current baby's moments newest first. createDate of 0 or below gives the first
     * page; otherwise only rows strictly older than createDate are read. Any cacheFlag other than
     * 1 reads flag 0. Example: num 20 with the create_date of the last moment shown returns the
     * next 20 older ones.
     */
    public List<MomentBean> getMoments(int num, long createDate, int cacheFlag) {
        List<MomentBean> beans = null;
        String cache = "0";
        if (cacheFlag == 1) {
            cache = "1";
        }
        String babayId = GlobalUserInfo.getInstance().getCurrentBabyId();
        if (createDate <= 0) {
            beans = DataSupport.where("baby_id=? and cacheFlag=?", babayId, cache).order("create_date desc").limit(num).find(MomentBean.class);
        } else {
            beans = DataSupport.where("baby_id=? and create_date<? and cacheFlag=?", GlobalUserInfo.getInstance().getCurrentBabyId(),
                    String.valueOf(createDate), cache).order("create_date desc").limit(num).find(MomentBean.class);
        }
        return beans;
    }

    /**
     * Searches all cache flags and returns the first match, or null when ToolUtil.checkList
     * rejects the result.
     */
    public MomentBean getMoment(String moment_id) {
        List<MomentBean> beans = DataSupport.where("moment_id=?", moment_id).find(MomentBean.class);
        if (ToolUtil.checkList(beans)) {
            return beans.get(0);
        }
        return null;
    }

    /**
     * Applied to each row with the moment_id, under any cache flag. A care adds isCare only when
     * the row is not already cared, so repeats don't count twice. A positive comment value always
     * adds exactly 1. Example: cares 4 with isCare 1 on an uncared row gives cared and 5; a second
     * call leaves it at 5.
     */
    public void updateMoment(String momentId, int isCare, int comment) {
        List<MomentBean> beans = DataSupport.where("moment_id=?", momentId).find(MomentBean.class);
        if (beans != null && beans.size() > 0) {
            for (MomentBean momentBean : beans) {
                if (isCare > 0) {
                    if (!momentBean.isCared()) {
                        momentBean.setCared(true);
                        momentBean.setCares_count(momentBean.getCares_count() + isCare);
                    }
                }

                if (comment > 0) {
                    momentBean.setComments_count(momentBean.getComments_count() + 1);
                }

                momentBean.update(momentBean.getId());
            }
        }
    }

    /**
     * Privacy 0 has to go through setToDefault because update would skip a 0 value. Every nonzero
     * argument stores 1.
     */
    public void updateMoment(String momentId, int privacy) {
        List<MomentBean> beans = DataSupport.where("moment_id=?", momentId).find(MomentBean.class);
        if (beans != null && beans.size() > 0) {
            for (MomentBean momentBean : beans) {
                if (privacy == 0) {
                    momentBean.setToDefault("privacy");
                } else {
                    momentBean.setPrivacy(1);
                }

                momentBean.update(momentBean.getId());
            }
        }
    }

    /**
     * The rows with the argument's moment_id take the argument's set values (and the fields it
     * marked setToDefault).
     */
    public void updateMoment(MomentBean bean) {
        List<MomentBean> beans = DataSupport.where("moment_id=?", bean.getMoment_id()).find(MomentBean.class);
        if (beans != null && beans.size() > 0) {
            for (MomentBean momentBean : beans) {
                // The same bean is written to each matching row id in turn, so every copy ends
                // with identical values.
                bean.update(momentBean.getId());
            }
        }
    }

    /**
     * Overwrites the whole table slot by slot, pairing bean i with the stored row of rank i by
     * create_date ascending, and inserts any extra beans. Surplus old rows are never deleted.
     * Because a plain update skips default values, a zero or null field in a new bean keeps the
     * old row's value.
     */
    public void saveProjectBean(List<ProjectBean> beans) {
        List<ProjectBean> dBeans = DataSupport.order("create_date asc").find(ProjectBean.class);
        if (dBeans != null && dBeans.size() > 0) {
            int i = 0;
            for (i = 0; i < dBeans.size() && i < beans.size(); i++) {
                beans.get(i).update(dBeans.get(i).getId());
            }
            if (beans.size() > dBeans.size()) {
                for (; i < beans.size(); i++) {
                    beans.get(i).save();
                }
            }
        } else {
            for (ProjectBean projectBean : beans) {
                projectBean.save();
            }
        }
    }

    /**
     * Read order is level descending, unlike the create_date order used when overwriting.
     */
    public List<ProjectBean> getProjectBean() {
        return DataSupport.order("level desc").find(ProjectBean.class);
    }

    /**
     * Keeps a single row. The first stored row is overwritten by id, or one is inserted when the
     * table is empty. A circle of 0 or a null last_modified is skipped by update, so the old value
     * stays.
     */
    public void saveRefreshProject(String last_modified, long circle) {
        RefreshDateBean bean = DataSupport.findFirst(RefreshDateBean.class);
        RefreshDateBean rBean = new RefreshDateBean();
        rBean.setCircle(circle);
        rBean.setLast_modified(last_modified);
        if (bean != null) {
            rBean.update(bean.getId());
        } else {
            rBean.save();
        }
    }

    /**
     * Returns the single refresh row, or null before anything has been saved.
     */
    public RefreshDateBean getRefreshDateBean() {
        return DataSupport.findFirst(RefreshDateBean.class);
    }

    /**
     * Uses the same slot-by-slot overwrite as saveProjectBean, ranked by create_date ascending.
     * Surplus old circles stay in place.
     */
    public void saveCircleBean(List<CircleBean> beans) {
        List<CircleBean> cBeans = DataSupport.order("create_date asc").find(CircleBean.class);
        if (cBeans != null && cBeans.size() > 0) {
            int i = 0;
            for (i = 0; i < cBeans.size() && i < beans.size(); i++) {
                beans.get(i).update(cBeans.get(i).getId());
            }
            if (beans.size() > cBeans.size()) {
                for (; i < beans.size(); i++) {
                    beans.get(i).save();
                }
            }
        } else {
            for (CircleBean circletBean : beans) {
                circletBean.save();
            }
        }
    }

    /**
     * Ordered by level descending, highest first.
     */
    public List<CircleBean> getCircle() {
        return DataSupport.order("level desc").find(CircleBean.class);
    }

    /**
     * A bean with an e_id is inserted only when no row already has that e_id; an existing row is
     * left unchanged, not updated. A bean without an e_id is always inserted, so saving it twice
     * stores two rows. Null beans are ignored.
     */
    public void saveTemp(TempBean bean) {
        if (bean != null) {
            if (bean.getE_id() != null) {
                bean.saveIfNotExist("e_id=?", bean.getE_id());
            } else {
                bean.saveFast();
            }
        }
    }

    /**
     * An exception rolls back every reading saved earlier in this batch.
     */
    public void saveListTemp(List<TempBean> beans) {
        db.beginTransaction();
        try {
            for (TempBean momentBean : beans) {
                saveTemp(momentBean);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts without the e_id check saveTemp makes. A null or empty list commits an empty
     * transaction.
     */
    public void firstSaveListTemp(List<TempBean> beans) {
        db.beginTransaction();
        try {
            if (beans != null) {
                if (beans.size() > 0) {
                    for (TempBean momentBean : beans) {
                        momentBean.saveFast();
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Both lists go in one transaction, so a failure in either rolls back both.
     */
    public void firstSaveListTemp(List<TempBean> beans, List<TempBean> bean2s) {
        db.beginTransaction();
        try {
            if (beans != null) {
                if (beans.size() > 0) {
                    for (TempBean momentBean : beans) {
                        momentBean.saveFast();
                    }
                }
            }
            if (bean2s != null && bean2s.size() > 0) {
                for (TempBean tempBean : bean2s) {
                    tempBean.saveFast();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Each bean is tagged with the baby id and flag 0 before insertion. A bean whose e_id already
     * exists is skipped by saveIfNotExist, so the stored row's flag does not change.
     */
    public void saveListTemp(List<TempBean> beans, String baby_id) {
        db.beginTransaction();
        try {
            for (TempBean momentBean : beans) {
                momentBean.setBaby_id(baby_id);
                momentBean.setFlag(0);
                saveTemp(momentBean);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Marks only the first row with this e_id as flag 2. getLastTempInfo, getFirstTempInfo and
     * getTemp skip flag-2 rows; the 24-hour checks and counts do not.
     */
    public void updateTemp(String eid) {
        db.beginTransaction();
        try {
            List<TempBean> beans = DataSupport.where("e_id=?", eid).find(TempBean.class);
            if (beans != null && beans.size() > 0) {
                TempBean bean = beans.get(0);
                bean.setFlag(2);
                bean.update(bean.getId());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Each bean is written to its own database id. Zero or null fields are skipped by update and
     * keep their stored values.
     */
    public void updateListTemp(List<TempBean> beans) {
        db.beginTransaction();
        try {
            for (TempBean momentBean : beans) {
                momentBean.update(momentBean.getId());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the baby's readings with the given flag, but only when GlobalUserInfo holds at least
     * one baby; with none, it returns null after committing. Each returned time_created is cut to
     * its first ten characters; the change is not saved. Example: "1500000000123" becomes
     * "1500000000". A shorter or null time throws, and the catch returns null.
     */
    public List<TempBean> getCreateOrDeleteTempInfo(String babyID, int flag) {
        db.beginTransaction();
        List<TempBean> beans = null;
        try {
            if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 0) {
                beans = DataSupport.where("baby_id=? and flag=?", babyID, String.valueOf(flag)).find(TempBean.class);
                for (TempBean bean : beans) {
                    String time = bean.getTime_created().trim();
                    time = time.substring(0, 10);
                    bean.setTime_created(time);
                }
                // Returning here skips setTransactionSuccessful. The body only reads, so the
                // rollback in finally changes nothing.
                return beans;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return null;
        } finally {
            db.endTransaction();
        }
        return beans;
    }

    /**
     * Returns null when no row has this database id or its e_id is null or empty.
     */
    public String getTempBeanEid(long databaseId) {
        String eId = null;
        TempBean bean = DataSupport.find(TempBean.class, databaseId);
        if (bean != null) {
            if (bean.getE_id() != null && !bean.getE_id().equals("")) {
                eId = bean.getE_id();
            }
        }
        return eId;
    }

    /**
     * Deletes every row with the e_id, does nothing for an id that fails checkString, and returns
     * true either way.
     */
    public boolean deleteTemp(String eid) {
        if (ToolUtil.checkString(eid)) {
            DataSupport.deleteAll(TempBean.class, "e_id=?", eid);
        }
        return true;
    }

    /**
     * Deletes are keyed by e_id, so beans without one remove nothing, and duplicates sharing an
     * e_id all go.
     */
    public void deleteListTemp(List<TempBean> beans) {
        db.beginTransaction();
        try {
            for (TempBean momentBean : beans) {
                deleteTemp(momentBean.getE_id());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * True when the first one or first two babies in GlobalUserInfo have no readings at all, flag
     * 2 included. With no babies loaded it returns false. Babies past the second are not counted.
     */
    public boolean newUser() {
        boolean newUser = false;
        if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 1) {
            String babyId = GlobalUserInfo.getInstance().getBabiesInfo().get(0).getBaby_id();
            String babyId2 = GlobalUserInfo.getInstance().getBabiesInfo().get(1).getBaby_id();
            int count = DataSupport.where("baby_id = ?", babyId).count(TempBean.class);
            count = count + DataSupport.where("baby_id = ?", babyId2).count(TempBean.class);
            if (count == 0) {
                newUser = true;
            }
        } else if (GlobalUserInfo.getInstance().getBabiesInfo().size() == 1) {
            String babyId = GlobalUserInfo.getInstance().getBabiesInfo().get(0).getBaby_id();
            int count = DataSupport.where("baby_id = ?", babyId).count(TempBean.class);
            if (count == 0) {
                newUser = true;
            }
        }
        return newUser;
    }

    /**
     * Finds the greatest time_created among the current baby's rows not flagged 2, then loads the
     * rows at exactly that time and returns the first. With no such rows, maxTime is null, the
     * second query matches nothing, and null is returned.
     */
    public TempBean getLastTempInfo() {
        db.beginTransaction();
        TempBean bean = null;
        try {
            String babyId = GlobalUserInfo.getInstance().getCurrentBabyId();
            String maxTime = DataSupport.select("time_created").where("baby_id=? and flag!=?", babyId, String.valueOf(2))
                    .max(TempBean.class, "time_created", String.class);
            List<TempBean> beans = DataSupport.where("baby_id=? and time_created=? and flag!=?", babyId, maxTime,
                    String.valueOf(2)).find(TempBean.class);

            if (beans != null && beans.size() > 0) {
                bean = beans.get(0);
                return bean;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return null;
        } finally {
            db.endTransaction();
        }
        return bean;
    }

    /**
     * Mirror of getLastTempInfo that uses the smallest time_created, giving the oldest reading not
     * flagged 2.
     */
    public TempBean getFirstTempInfo() {
        db.beginTransaction();
        TempBean bean = null;
        try {
            String babyId = GlobalUserInfo.getInstance().getCurrentBabyId();
            String minTime = DataSupport.select("time_created").where("baby_id=? and flag!=?", babyId, String.valueOf(2))
                    .min(TempBean.class, "time_created", String.class);
            List<TempBean> beans = DataSupport.where("baby_id=? and time_created=? and flag!=?", babyId, minTime,
                    String.valueOf(2)).find(TempBean.class);

            if (beans != null && beans.size() > 0) {
                bean = beans.get(0);
                return bean;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return null;
        } finally {
            db.endTransaction();
        }
        return bean;
    }

    // 是否存在24小时内检测的体温
    public boolean lateLyTemp() {
        // The window runs from now minus 86,400,000 ms (24*60*60*1000) up to now, inclusive at
        // both ends, compared with time_created as millisecond strings. Rows flagged 2 count here.
        String babyId = GlobalUserInfo.getInstance().getCurrentBabyId();
        Date end = new Date();
        Date start = new Date(end.getTime() - 24 * 60 * 60 * 1000);
        List<TempBean> beans = DataSupport.where("baby_id=? and time_created>=? and time_created<=?", babyId, String.valueOf(start.getTime()),
                String.valueOf(end.getTime()

                )).order("time_created asc").find(TempBean.class);
        if (beans != null && beans.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Uses the same 24-hour window as lateLyTemp and returns the row with the highest temperature,
     * or null. When several rows share the top value, the first one the database returns is used.
     */
    public TempBean lateLyMaxTemp() {
        String babyId = GlobalUserInfo.getInstance().getCurrentBabyId();
        Date end = new Date();
        Date start = new Date(end.getTime() - 24 * 60 * 60 * 1000);
        List<TempBean> beans = DataSupport.where("baby_id=? and time_created>=? and time_created<=?", babyId, String.valueOf(start.getTime()),
                String.valueOf(end.getTime())).order("temperature desc").find(TempBean.class);
        if (beans != null && beans.size() > 0) {
            return beans.get(0);
        }
        return null;
    }

    /**
     * Covers the whole table across all babies and flags, read as an int.
     */
    public int lateMaxTemp() {
        return DataSupport.max(TempBean.class, "temperature", int.class);
    }

    /**
     * Gives the same rows as lateLyMaxTemp, highest temperature first, and returns null instead of
     * an empty list.
     */
    public List<TempBean> lateLyMaxTemps() {
        String babyId = GlobalUserInfo.getInstance().getCurrentBabyId();
        Date end = new Date();
        Date start = new Date(end.getTime() - 24 * 60 * 60 * 1000);
        List<TempBean> beans = DataSupport.where("baby_id=? and time_created>=? and time_created<=?", babyId, String.valueOf(start.getTime()),
                String.valueOf(end.getTime())).order("temperature desc").find(TempBean.class);

        if (beans == null || beans.size() <= 0) {
            beans = null;
        }
        return beans;
    }

    /**
     * Reads the current baby's newest and oldest time_created over all flags and passes them as
     * Dates to handleTempRequest. With no readings, Long.valueOf receives null and throws, so the
     * catch returns null.
     */
    public List<TempBean> getTempInfo(Date date, Enum_ChartOrientation orientationType, EnumTimeType timeType) {
        db.beginTransaction();
        List<TempBean> list = null;
        try {
            String babyId = GlobalUserInfo.getInstance().getCurrentBabyId();
            String maxTime = DataSupport.select("time_created").where("baby_id=?", babyId).max(TempBean.class, "time_created", String.class);

            String minTime = DataSupport.select("time_created").where("baby_id=?", babyId).min(TempBean.class, "time_created", String.class);
            Date maxDate = new Date(Long.valueOf(maxTime));
            Date minDate = new Date(Long.valueOf(minTime));
            if (ToolUtil.checkString(maxTime)) {
                list = handleTempRequest(date, orientationType, timeType, maxDate, minDate);
                return list;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return null;
        } finally {
            db.endTransaction();
        }
        return list;
    }

    /**
     * 
     * @param date 当前显示的界面的中心时间
     * @param orientationType 朝前还是朝后
     * @param timeType 时间类型
     * @param maxDate 数据库中时间最大值
     * @param minDate 数据库中时间最小值
     */
    private List<TempBean> handleTempRequest(Date date, Enum_ChartOrientation orientationType, EnumTimeType timeType, Date maxDate, Date minDate) {
        List<TempBean> beans = null;
        switch (orientationType) {
        // With no date, the window is centred on the newest reading. A date after the newest or
        // before the oldest reading gives null without querying.
        case None:
            if (date == null) {
                date = maxDate;
            } else {
                if (checkAferDate(date, maxDate) || checkBeforeDate(date, minDate)) {
                    // 斯切时间区域超出最大值或者最小值
                    beans = null;
                    break;
                }
            }
            // The window runs from the first to the last date ChartTimeTool returns for this time
            // type and centre.
            ArrayList<Date> dates = ChartTimeTool.getInstance().getCurrentTime(timeType, date);
            Date start = dates.get(0);

            Date end = dates.get(dates.size() - 1);
            beans = getTemp(start, end);
            break;
        // Starts at the window around date. While a window has no readings, it moves to the
        // earlier window getUpTime gives from the current start. It stops at the first window with
        // readings, or returns null once that window's start falls before the oldest reading.
        // Example: empty current window, empty previous one, readings two windows back: that third
        // window is returned.
        case Left:
            if (checkBeforeDate(date, minDate)) {
                // 斯切时间区域超出最大值或者最小值
                beans = null;
                break;
            }

            dates = ChartTimeTool.getInstance().getCurrentTime(timeType, date);
            start = dates.get(0);
            end = dates.get(dates.size() - 1);

            beans = getTemp(start, end);
            while (true) {
                if (beans == null || beans.size() == 0) {
                    dates = ChartTimeTool.getInstance().getUpTime(timeType, start);
                    start = dates.get(0);

                    end = dates.get(dates.size() - 1);
                    beans = getTemp(start, end);
                    if (beans != null && beans.size() > 0) {
                        break;
                    }

                    if (checkBeforeDate(start, minDate)) {
                        beans = null;
                        break;
                    }

                } else {
                    break;
                }
            }
            break;
        // Mirrors Left, moving forward with getNextTime from the current window's end. It stops at
        // the first window with readings, or returns null once that window's end passes the newest
        // reading.
        case Right:
            if (checkAferDate(date, maxDate)) {
                // 切时间区域超出最大值或者最小值
                beans = null;
                break;
            }

            dates = ChartTimeTool.getInstance().getCurrentTime(timeType, date);
            start = dates.get(0);
            end = dates.get(dates.size() - 1);
            beans = getTemp(start, end);
            while (true) {
                if (beans == null || beans.size() == 0) {
                    dates = ChartTimeTool.getInstance().getNextTime(timeType, end);
                    start = dates.get(0);
                    end = dates.get(dates.size() - 1);
                    beans = getTemp(start, end);
                    if (beans != null && beans.size() > 0) {
                        break;
                    }
                    if (checkAferDate(end, maxDate)) {
                        // 切时间区域超出最大值或者最小值
                        beans = null;
                        break;
                    }
                } else {
                    break;
                }
            }
            break;
        }
        return beans;
    }

    /**
     * The test is strict, so a date equal to the newest reading counts as in range.
     */
    private boolean checkAferDate(Date date, Date maxDate) {
        if (date.after(maxDate)) {
            return true;
        }

        return false;
    }

    /**
     * The test is strict, so a date equal to the oldest reading counts as in range.
     */
    private boolean checkBeforeDate(Date date, Date minDate) {
        if (date.before(minDate)) {
            return true;
        }

        return false;
    }

    /**
     * Both bounds are inclusive and compared as millisecond strings. Rows flagged 2 are left out,
     * results come oldest first, and an empty result becomes null so callers test only for null.
     */
    public List<TempBean> getTemp(Date start, Date end) {
        List<TempBean> beans;
        String babyId = GlobalUserInfo.getInstance().getCurrentBabyId();

        beans = DataSupport.where("baby_id=? and time_created>=? and time_created<=? and flag!=?", babyId, String.valueOf(start.getTime()),
                String.valueOf(end.getTime()), String.valueOf(2)).order("time_created asc").find(TempBean.class);

        if (beans == null || beans.size() <= 0) {
            beans = null;
        }
        return beans;
    }
    
    
    /**
     * Inserts only when no row has this message_id; an existing row is left unchanged.
     */
    public void savePraiseAndCommentMessage(MessageInfoBean bean) {
        List<MessageInfoBean> beans = DataSupport.where("message_id=?", bean.getMessage_id()).find(MessageInfoBean.class);
        if (beans == null || beans.size() <= 0) {
            bean.save();
        }
    }
    
    /**
     * Deletes only the first row with the id and reports whether one was found.
     */
    public boolean deletePraiseAndCommentMessage(String message_id){
        boolean flag=false;
        List<MessageInfoBean> beans = DataSupport.where("message_id=?", message_id).find(MessageInfoBean.class);
        if (beans != null && beans.size() > 0) {
            beans.get(0).delete();
            flag=true;
        }
        return flag;
    }
    

    /**
     * Every bean is stamped with the logged-in user's id from GlobalUserInfo, so getUserInfo()
     * must be set. Any exception rolls back the batch.
     */
    public void saveOrUpdateMessageList(List<MessageTagListBean> beans) {
        db.beginTransaction();
        try {
            for (MessageTagListBean momentBean : beans) {
                momentBean.setUser_id(GlobalUserInfo.getInstance().getUserInfo().getUser_id());
                saveOrUpdateMessageList(momentBean);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Matched by tag_id alone, not by user. A new_msg of 0 or below is written as the default 0,
     * so a zero unread count clears the stored one instead of being skipped.
     */
    public void saveOrUpdateMessageList(MessageTagListBean messageBean) {
        List<MessageTagListBean> beans = DataSupport.where("tag_id=?", messageBean.getTag_id()).find(MessageTagListBean.class);
        if (beans != null && beans.size() > 0) {
            if (messageBean.getNew_msg() <= 0) {
                messageBean.setToDefault("new_msg");
            }
            messageBean.update(beans.get(0).getId());
        } else {
            messageBean.save();
        }
    }

    /**
     * Returns the current user's lists newest first, or null when there are none or the user id
     * fails checkString.
     */
    public List<MessageTagListBean> getMessageList() {
        String userId = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
        if (ToolUtil.checkString(userId)) {
            List<MessageTagListBean> list = DataSupport.where("user_id=?", userId).order("create_date desc").find(MessageTagListBean.class);
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return null;
    }
    
    /**
     * Stamps each message with the current user's id and rolls back the batch on any exception.
     */
    public void saveOrUpdateTagMessage(List<MessageBean> beans) {
        db.beginTransaction();
        try {
            for (MessageBean momentBean : beans) {
                momentBean.setUser_id(GlobalUserInfo.getInstance().getUserInfo().getUser_id());
                saveOrUpdateTagMessage(momentBean);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Matched by message_id only. A plain update leaves stored values wherever the new bean's
     * fields are zero or null.
     */
    public void saveOrUpdateTagMessage(MessageBean messageBean) {
        List<MessageBean> beans = DataSupport.where("message_id=?", messageBean.getMessage_id()).find(MessageBean.class);
        if (beans != null && beans.size() > 0) {
            messageBean.update(beans.get(0).getId());
        } else {
            messageBean.save();
        }
    }

    /**
     * Returns null instead of an empty list. Results come newest first by created_time.
     */
    public List<MessageBean> getTagMessage(String tag_id) {
        String userId = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
        if (ToolUtil.checkString(userId)) {
            List<MessageBean> list = DataSupport.where("user_id=? and tag_id=?", userId,tag_id).order("created_time desc").find(MessageBean.class);
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return null;
    }

    /**
     * Removes every row with this message_id, whatever its user.
     */
    public void deleteTagMessage(String messge_id) {
        DataSupport.deleteAll(MessageBean.class, "message_id=?", messge_id);
    }

    /**
     * Removes only the first relative row for the logged-in user and the given user.
     */
    public void deleteFolkInfo(String user_id) {
        List<FolkBean> beans = DataSupport.where("current_user_id=? and user_id=?", GlobalUserInfo.getInstance().getUserInfo().getUser_id(),
                user_id).find(FolkBean.class);
        if (beans != null && beans.size() > 0) {
            beans.get(0).delete();
        }
    }

    /**
     * Reads the user id from preferences, like getThirdInfo, and removes the first account of that
     * type.
     */
    public void deleteThirdInfo(int type) {
        String user_id = LeYuPrefsClass.getInstance().getUserId();
        List<ThirdpartAcountBean> beans = DataSupport.where("user_id=? and type=?", user_id, String.valueOf(type)).find(
                ThirdpartAcountBean.class);
        if (beans != null && beans.size() > 0) {
            beans.get(0).delete();
        }
    }

    /**
     * Uses the same slot-by-slot overwrite as the other list savers, but pairs beans with rows in
     * findAll order, with no explicit ordering. Surplus old rows stay.
     */
    public void saveActivityBean(List<ActivityBean> beans) {
        List<ActivityBean> dBeans = DataSupport.findAll(ActivityBean.class);
        if (dBeans != null && dBeans.size() > 0) {
            int i = 0;
            for (i = 0; i < dBeans.size() && i < beans.size(); i++) {
                beans.get(i).update(dBeans.get(i).getId());
            }
            if (beans.size() > dBeans.size()) {
                for (; i < beans.size(); i++) {
                    beans.get(i).save();
                }
            }
        } else {
            for (ActivityBean projectBean : beans) {
                projectBean.save();
            }
        }
    }

    public List<ActivityBean> getActivityBean() {
        return DataSupport.findAll(ActivityBean.class);
    }

    /**
     * Overwrites slots among the logged-in user's rows. Beans inserted past the stored count are
     * saved as given; login_user_id is not set on them here.
     */
    public void savePersonMessageBean(List<PersonMessageBean> beans) {
        List<PersonMessageBean> dBeans = DataSupport.where("login_user_id=?", GlobalUserInfo.getInstance().getUserInfo().getUser_id()).find(
                PersonMessageBean.class);
        if (dBeans != null && dBeans.size() > 0) {
            int i = 0;
            for (i = 0; i < dBeans.size() && i < beans.size(); i++) {
                beans.get(i).update(dBeans.get(i).getId());
            }
            if (beans.size() > dBeans.size()) {
                for (; i < beans.size(); i++) {
                    beans.get(i).save();
                }
            }
        } else {
            for (PersonMessageBean personBean : beans) {
                personBean.save();
            }
        }
    }

    public List<PersonMessageBean> getPersonMessageBean() {
        return DataSupport.where("login_user_id=?", GlobalUserInfo.getInstance().getUserInfo().getUser_id()).find(PersonMessageBean.class);
    }

    /**
     * Removes all of the logged-in user's rows for that conversation.
     */
    public void deletePersonMessageBean(String conversation_id) {
        DataSupport.deleteAll(PersonMessageBean.class, "login_user_id=? and conversation_id=?", GlobalUserInfo.getInstance().getUserInfo()
                .getUser_id(), conversation_id);
    }

    /**
     * Overwrites slot by slot among the logged-in user's rows whose receive_id_flag equals
     * user_id. Surplus stored rows stay, and the slot order is whatever the query returns.
     */
    public void savePersonMessageContentBean(List<PersonMessageContentBean> beans, String user_id) {
        List<PersonMessageContentBean> dBeans = DataSupport.where("login_user_id=? and receive_id_flag=?",
                GlobalUserInfo.getInstance().getUserInfo().getUser_id(), user_id).find(PersonMessageContentBean.class);
        if (dBeans != null && dBeans.size() > 0) {
            int i = 0;
            for (i = 0; i < dBeans.size() && i < beans.size(); i++) {
                beans.get(i).update(dBeans.get(i).getId());
            }
            if (beans.size() > dBeans.size()) {
                for (; i < beans.size(); i++) {
                    beans.get(i).save();
                }
            }
        } else {
            for (PersonMessageContentBean personBean : beans) {
                personBean.save();
            }
        }
    }

    /**
     * time 0 means no upper bound. Returns the newest num messages that are older than time, in
     * ascending order.
     */
    public List<PersonMessageContentBean> getPersonMessageContentBean(String content, int num, int time) {
        List<PersonMessageContentBean> beans;
        if (time == 0) {
            beans = DataSupport.where("login_user_id=? and receive_id_flag=?", GlobalUserInfo.getInstance().getUserInfo().getUser_id(), content)
                    .order("create_date desc").limit(num).find(PersonMessageContentBean.class);

        } else {
            beans = DataSupport.where("login_user_id=? and receive_id_flag=? and create_date<?",
                    GlobalUserInfo.getInstance().getUserInfo().getUser_id(), content, String.valueOf(time)).order("create_date desc").limit(num)
                    .find(PersonMessageContentBean.class);
        }
        // The query returns the newest num rows. Reversing them in place puts that page in
        // ascending order, so with num 20 the 20 newest messages come back oldest first.
        Collections.reverse(beans);
        return beans;
    }

    /**
     * Removes the logged-in user's whole conversation with this receiver.
     */
    public void deletePersonMessageContentBean(String receiver_id) {
        DataSupport.deleteAll(PersonMessageContentBean.class, "login_user_id=? and receive_id_flag=?", GlobalUserInfo.getInstance().getUserInfo()
                .getUser_id(), receiver_id);
    }

    public void saveAdvertise(AdvertiseBean bean) {
        // Clearing first keeps at most one advertisement. The two steps share no transaction, so a
        // failed save leaves the table empty.
        DataSupport.deleteAll(AdvertiseBean.class);
        bean.saveFast();
    }

    public AdvertiseBean getAdvertise() {
        AdvertiseBean bean = DataSupport.findFirst(AdvertiseBean.class);
        return bean;
    }

    /**
     * Overwrites slot by slot within one bannerType, in query order, and inserts extra beans with
     * saveFast. Old rows beyond the new count stay until deleteBanner removes them.
     */
    public void saveBanner(List<BannerBean> beans, int bannerType) {
        List<BannerBean> tBeans = DataSupport.where("bannerType=?", String.valueOf(bannerType)).find(BannerBean.class);
        if (tBeans != null && tBeans.size() > 0) {
            int i = 0;
            for (i = 0; i < tBeans.size() && i < beans.size(); i++) {
                beans.get(i).update(tBeans.get(i).getId());
            }
            if (i < beans.size()) {
                for (; i < beans.size(); i++) {
                    beans.get(i).saveFast();
                }
            }
        } else {
            for (BannerBean bannerBean : beans) {
                bannerBean.saveFast();
            }
        }
    }

    public List<BannerBean> getBanner(int bannerType) {
        List<BannerBean> tBeans = DataSupport.where("bannerType=?", String.valueOf(bannerType)).find(BannerBean.class);
        return tBeans;
    }

    public void deleteBanner(int bannerType) {
        // Clears only the given banner type, leaving other types in place.
        DataSupport.deleteAll(BannerBean.class, "bannerType=?", String.valueOf(bannerType));
    }

    /**
     * Uses the same slot-by-slot overwrite as saveBanner across the whole carousel table.
     */
    public void saveCarouselPictureBean(List<CarouselPictureBean> beans) {
        List<CarouselPictureBean> tBeans = DataSupport.findAll(CarouselPictureBean.class);
        if (tBeans != null && tBeans.size() > 0) {
            int i = 0;
            for (i = 0; i < tBeans.size() && i < beans.size(); i++) {
                beans.get(i).update(tBeans.get(i).getId());
            }
            if (i < beans.size()) {
                for (; i < beans.size(); i++) {
                    beans.get(i).saveFast();
                }
            }
        } else {
            for (CarouselPictureBean carlBeans : beans) {
                carlBeans.saveFast();
            }
        }
    }

    public List<CarouselPictureBean> getCarouslPictureBeans() {
        List<CarouselPictureBean> tBeans = DataSupport.findAll(CarouselPictureBean.class);
        return tBeans;
    }

    public void deleteCarouslPictureBeans() {
        DataSupport.deleteAll(CarouselPictureBean.class);
    }
    
    public void deleteCarouslPictureBean(CarouselPictureBean bean){
        // An id of 0 means the bean was never stored, so nothing is deleted.
        if(bean!=null&&bean.getId()!=0){
            DataSupport.delete(CarouselPictureBean.class, bean.getId());
        }
    }
    
    /**
     * Uses the same slot-by-slot overwrite across the whole guide table, with extra beans inserted
     * by saveFast.
     */
    public void saveGuidePictureBean(List<GuidePictureBean> beans) {
        List<GuidePictureBean> tBeans = DataSupport.findAll(GuidePictureBean.class);
        if (tBeans != null && tBeans.size() > 0) {
            int i = 0;
            for (i = 0; i < tBeans.size() && i < beans.size(); i++) {
                beans.get(i).update(tBeans.get(i).getId());
            }
            if (i < beans.size()) {
                for (; i < beans.size(); i++) {
                    beans.get(i).saveFast();
                }
            }
        } else {
            for (GuidePictureBean carlBeans : beans) {
                carlBeans.saveFast();
            }
        }
    }

    public List<GuidePictureBean> getGuidePictureBeans() {
        List<GuidePictureBean> tBeans = DataSupport.findAll(GuidePictureBean.class);
        return tBeans;
    }

    public void deleteGuidePictureBeans() {
        DataSupport.deleteAll(GuidePictureBean.class);
    }
    

    /**
     * Counts readings over all flags for the first baby, or the first two, in the user bean's
     * babies array. That array must be non-null and non-empty, which getAccountInfo ensures only
     * when the user has baby rows.
     */
    public int getBabyHealthSum() {
        GlobalUserInfo.getInstance().getUserInfo().getUser_id();
        int sum = 0;
        if (GlobalUserInfo.getInstance().getUserInfo().getBabies().length > 1) {
            sum = DataSupport.where("baby_id=?", GlobalUserInfo.getInstance().getUserInfo().getBabies()[0].getBaby_id())
                    .count(TempBean.class);
            sum += DataSupport.where("baby_id=?", GlobalUserInfo.getInstance().getUserInfo().getBabies()[1].getBaby_id()).count(TempBean.class);
        } else {
            sum = DataSupport.where("baby_id=?", GlobalUserInfo.getInstance().getUserInfo().getBabies()[0].getBaby_id()).count(TempBean.class);
        }
        return sum;
    }

    /**
     * Counts every moment row with the user's id, across all cache flags, so a moment that is also
     * cached is counted more than once.
     */
    public int getBabyMomentSum() {
        String userId = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
        return DataSupport.where("user_id=?", userId).count(MomentBean.class);
    }

    /**
     * Readings are deleted first, because they are found through the baby rows that are themselves
     * deleted further down. The remaining deletes cover every table tied to the user. They share
     * no transaction, so a failure partway keeps the deletions already done.
     */
    public void deleteUserAllInfo(String user_id) {
        List<BabyBean> beans = DataSupport.where("user_id=?", user_id).find(BabyBean.class);
        if (beans != null && beans.size() > 0) {
            for (BabyBean bean : beans) {
                String baby_id = bean.getBaby_id();
                DataSupport.deleteAll(TempBean.class, "baby_id = ?", baby_id);
            }
        }

        DataSupport.deleteAll(MessageBean.class, "user_id = ?", user_id);
        DataSupport.deleteAll(MessageTagListBean.class, "user_id = ?", user_id);
        DataSupport.deleteAll(MessageInfoBean.class, "user_id = ?", user_id);
        DataSupport.deleteAll(PersonMessageBean.class, "login_user_id = ?", user_id);
        DataSupport.deleteAll(PersonMessageContentBean.class, "login_user_id = ?", user_id);
        DataSupport.deleteAll(ThirdpartAcountBean.class, "user_id = ?", user_id);
        DataSupport.deleteAll(MomentBean.class, "user_id = ?", user_id);
        DataSupport.deleteAll(FolkBean.class, "current_user_id = ?", user_id);
        DataSupport.deleteAll(BabyBean.class, "user_id = ?", user_id);
        DataSupport.deleteAll(UserBean.class, "user_id = ?", user_id);
    }
}
