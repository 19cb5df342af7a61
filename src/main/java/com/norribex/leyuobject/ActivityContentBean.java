/*
 * Plain data holder for one activity entry: poster info, text, pictures, counts and flags, each
 * behind a getter and setter that store and return the value as given. toString lists every field
 * except isRunPraise, and it prints pics element by element through Arrays.toString, which prints
 * "null" for a null array.
 */
package com.norribex.leyuobject;

import java.util.Arrays;

public class ActivityContentBean {
    private ActivityUserInfoBean userinfo;
    private String description;
    private String activity_item_id;
    /**
     * cdate is a long with no unit set here.
     */
    private long cdate;
    private int cares;
    /**
     * getPics and setPics pass the array reference itself, so a caller that changes the array
     * changes what this bean holds.
     */
    private String[] pics;
    private String win_name;
    private int iscare;
    /**
     * Left out of toString; its accessor pair isRunPraise/setRunPraise names the bean property
     * runPraise, not isRunPraise.
     */
    private boolean isRunPraise;

    public ActivityUserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(ActivityUserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActivity_item_id() {
        return activity_item_id;
    }

    public void setActivity_item_id(String activity_item_id) {
        this.activity_item_id = activity_item_id;
    }

    public long getCdate() {
        return cdate;
    }

    public void setCdate(long cdate) {
        this.cdate = cdate;
    }

    public int getCares() {
        return cares;
    }

    public void setCares(int cares) {
        this.cares = cares;
    }

    public String[] getPics() {
        return pics;
    }

    public void setPics(String[] pics) {
        this.pics = pics;
    }

    public String getWin_name() {
        return win_name;
    }

    public void setWin_name(String win_name) {
        this.win_name = win_name;
    }

    public int getIscare() {
        return iscare;
    }

    public void setIscare(int iscare) {
        this.iscare = iscare;
    }

    @Override
    public String toString() {
        return "ActivityContentBean [userinfo=" + userinfo + ", description=" + description + ", activity_item_id="
                + activity_item_id + ", cdate=" + cdate + ", cares=" + cares + ", pics=" + Arrays.toString(pics)
                + ", win_name=" + win_name + ", iscare=" + iscare + "]";
    }

    public boolean isRunPraise() {
        return isRunPraise;
    }

    public void setRunPraise(boolean isRunPraise) {
        this.isRunPraise = isRunPraise;
    }

}
