/*
 * Holds one feed or favorites entry as a Serializable bean: post text and images, author and baby
 * identifiers, growth and illness records, counters, and praise and upload flags. Most members are
 * plain getters and setters. The ones that do work derive fields from others. setTime parses a
 * yyyy-MM-dd HH:mm:ss string into date, a day key and a short display time, and setFavoriteTime
 * derives a day key the same way. The three avatar setters all write imagetype, so the last one
 * called decides what getHeadImagetype reports, and the image list is created in the constructor
 * and only grows through addImageList.
 */
package com.norribex.babyfish.dataview;

import android.graphics.Bitmap;

import com.welnora.babyfish.gsonutil.TempBean1;
import com.norribex.babyfish.dataview.DataView_enum.ImageType;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowListItem_object implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -2600649449979022497L;
    private String illness;
    private String symptom;
    private String medication;
    private int muscle_needle;
    private int infusion;
    private String hospital;
    private long start_timestamp;
    private long end_timestamp;

    private String titel;
    private String content;
    private List<ListImage_object> imageList;

    private String time;
    private String timekey;
    private String showtime;
    private Date date;
    private String from;// 发布的地区信息
    private int praiseindex;
    private int meeageindex;
    private String userHead_path;
    private String userHead_normalPath;
    private String height;
    private String weight;
    private String bmi;
    private String heighRank;
    private String weightRank;
    private int userID;
    private String badyInfo;
    private int innerType;
    private int type;

    private long timeStamp;
    private boolean runPraise;
    private boolean clickPraise;

    /**
     * Epoch milliseconds; set it through setFavoriteTime so favoriteKey is recomputed alongside
     * it.
     */
    private long favoriteTime;
    // 收藏时间对应的日期（yyyy-MM-dd）
    private String favoriteKey;

    private String vaccine;
    private String reject;

    private String momentId;

    /**
     * android.graphics.Bitmap is not Serializable, so the avatar bitmap is held through this
     * wrapper type rather than directly.
     */
    private SerializableBitmap userHead;

    /**
     * Shared by setUserHead_path, setUserHead_normalPath and setUserHead; it records only the most
     * recent call, not one type per avatar field.
     */
    private ImageType imagetype;

    private String user_id;
    private String nickName;
    private String baby_ids[];
    private String baby_names[];

    private int favorites_count;
    private int articles_count;
    private String city;
    private String html_url;

    private TempBean1[] tempBeans;

    private boolean isSaved;
    private boolean isCared;

    private int read;

    private int privacy;

    private int upLoadingSucess = 0;
    private boolean upLoading=false;

    public String getHtml_url() {
        return html_url;
    }

    public void setHtml_url(String html_url) {
        this.html_url = html_url;
    }

    public int getUpLoadingSucess() {
        return upLoadingSucess;
    }

    public void setUpLoadingSucess(int upLoadingSucess) {
        this.upLoadingSucess = upLoadingSucess;
    }

    public boolean isUpLoading() {
        return upLoading;
    }

    public void setUpLoading(boolean upLoading) {
        this.upLoading = upLoading;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getArticles_count() {
        return articles_count;
    }

    public void setArticles_count(int articles_count) {
        this.articles_count = articles_count;
    }

    public int getFavorites_count() {
        return favorites_count;
    }

    public void setFavorites_count(int favorites_count) {
        this.favorites_count = favorites_count;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String[] getBaby_names() {
        return baby_names;
    }

    public void setBaby_names(String[] baby_names) {
        this.baby_names = baby_names;
    }

    public long getFavoriteTime() {
        return favoriteTime;
    }

    public void setFavoriteTime(long favoriteTime) {
        this.favoriteTime = favoriteTime;
        // The key is recomputed on every call, so favoriteTime and favoriteKey never disagree
        // after this setter.
        favoriteKey = setFavoriteKey(favoriteTime);
    }

    /**
     * Returns the yyyy-MM-dd day of the given epoch milliseconds in the device's default time zone
     * without touching any field, so the same millis can land on different days on devices in
     * different zones; setFavoriteTime is what stores the result.
     */
    public String setFavoriteKey(long favoriteTime) {
        Date favoriteDate = new Date(favoriteTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(favoriteDate);
        return dateString;
    }

    public String getFavoriteKey() {
        return favoriteKey;
    }

    public TempBean1[] getTempBeans() {
        return tempBeans;
    }

    public void setTempBeans(TempBean1[] tempBeans) {
        this.tempBeans = tempBeans;
    }

    //是否已收藏文章
    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    public boolean isCared() {
        return isCared;
    }

    public void setCared(boolean isCared) {
        this.isCared = isCared;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String[] getBaby_ids() {
        return baby_ids;
    }

    public void setBaby_ids(String[] baby_ids) {
        this.baby_ids = baby_ids;
    }

    public String getIllness() {
        return illness;
    }

    public void setIllness(String illness) {
        this.illness = illness;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getMedication() {
        return medication;
    }

    public void setMedication(String medication) {
        this.medication = medication;
    }

    public int getMuscle_needle() {
        return muscle_needle;
    }

    public void setMuscle_needle(int muscle_needle) {
        this.muscle_needle = muscle_needle;
    }

    public int getInfusion() {
        return infusion;
    }

    public void setInfusion(int infusion) {
        this.infusion = infusion;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public long getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(long end_timestamp) {
        this.end_timestamp = end_timestamp;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getHeighRank() {
        return heighRank;
    }

    public void setHeighRank(String heighRank) {
        this.heighRank = heighRank;
    }

    public String getWeightRank() {
        return weightRank;
    }

    public void setWeightRank(String weightRank) {
        this.weightRank = weightRank;
    }

    public String getVaccine() {
        return vaccine;
    }

    public void setVaccine(String vaccine) {
        this.vaccine = vaccine;
    }

    public String getReject() {
        return reject;
    }

    public void setReject(String reject) {
        this.reject = reject;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public int getInnerType() {
        return innerType;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isRunPraise() {
        return runPraise;
    }

    public void setRunPraise(boolean runPraise) {
        this.runPraise = runPraise;
    }

    public boolean isClickPraise() {
        return clickPraise;
    }

    /**
     * Setting true also clears runPraise; setting false leaves runPraise as it was.
     */
    public void setClickPraise(boolean clickPraise) {
        this.clickPraise = clickPraise;
        if (clickPraise) {
            runPraise = false;
        }
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * Assigned only by a successful setTime, so this stays null until a parsable time string has
     * been given.
     */
    public Date getDate() {
        return date;
    }


    public String getTitel() {
        return titel;
    }


    public void setTitel(String titel) {
        this.titel = titel;
    }


    public String getContent() {
        return content;
    }


    public void setContent(String content) {
        this.content = content;
    }


    public List<ListImage_object> getImageList() {
        return imageList;
    }

    /**
     * Appends to the list built in the constructor; duplicates are kept and order of calls is the
     * display order.
     */
    public void addImageList(ListImage_object image) {
        imageList.add(image);
    }

    /**
     * Wraps the small and large versions of one image, each with its own ImageType, into a single
     * list entry.
     */
    public void addImageList(ImageType smalltype, String smallpath, ImageType bigtype, String bigpath) {
        ListImage_object imageobj = new ListImage_object();
        imageobj.setSmallImagePath(smalltype, smallpath);
        imageobj.setBigimagePath(bigtype, bigpath);
        this.addImageList(imageobj);
    }

    //本地原图
    public String getUserHead_normalPath() {
        return userHead_normalPath;
    }

    /**
     * Also overwrites imagetype, replacing whatever type setUserHead_path or setUserHead recorded.
     */
    public void setUserHead_normalPath(ImageType type, String userHead_normalPath) {
        this.imagetype = type;
        this.userHead_normalPath = userHead_normalPath;
    }

    //压缩之后小图
    public String getUserHead_path() {
        return userHead_path;
    }

    /**
     * Unwraps the bitmap stored by setUserHead.
     */
    public Bitmap getUserHead() {
        return userHead.getBitmap();
    }

    /**
     * Marks the avatar as a Bitmap but leaves userHead_path and userHead_normalPath unchanged, so
     * callers should go by getHeadImagetype to pick the source.
     */
    public void setUserHead(Bitmap userHead) {
        this.imagetype = ImageType.Bitmap;
        this.userHead = new SerializableBitmap(userHead);
    }

    /**
     * Like setUserHead_normalPath, this overwrites the shared imagetype.
     */
    public void setUserHead_path(ImageType type, String path) {
        this.imagetype = type;
        this.userHead_path = path;
    }

    public String getBadyInfo() {
        return badyInfo;
    }

    public void setBadyInfo(String badyInfo) {
        this.badyInfo = badyInfo;
    }

    public String getTime() {
        return time;
    }

    public String getTimekey() {
        return timekey;
    }

    public String getShowtime() {
        return showtime;
    }

    /**
     * time is stored only after parsing succeeds, so on a ParseException time, date, timekey and
     * showtime all keep their previous values.
     */
    public void setTime(String time) {
        // The input must match the formatter's pattern, for example a clock part of 14:07:30 ends
        // up in showtime as 14:07, with year and seconds dropped.
        try {
            // DateFormat.parse(String) may stop before the end of the text and SimpleDateFormat is
            // lenient by default, so trailing characters are ignored and out-of-range fields such
            // as month 13 roll over into the next year instead of failing.
            Date parsed = formatter.parse(time);
            this.time = time;
            this.date = parsed;
            timekey = getkeyTime(date);
            showtime = getshowTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same yyyy-MM-dd pattern as setFavoriteKey, so time keys and favorite keys can be
     * compared or grouped together.
     */
    private String getkeyTime(Date dateDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(dateDate);
        return dateString;
    }

    /**
     * Formats as MM/dd HH:mm, which has no year, so entries a year apart show the same text.
     */
    private String getshowTime(Date dateDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
        String dateString = formatter.format(dateDate);
        return dateString;
    }


    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getPraiseCount() {
        return praiseindex;
    }

    public void setPraiseCount(int praise) {
        praiseindex = praise;
    }

    public int getMeeageCount() {
        return meeageindex;
    }

    public void setMeeageCount(int comment) {
        meeageindex = comment;
    }

    /**
     * 获取图片类型（路径还是Bitmap）
     */
    public ImageType getHeadImagetype() {
        return imagetype;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    /**
     * Although declared after most methods, this field initializer runs before the constructor
     * body, so setTime can use it on any constructed instance.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Creating the list here keeps imageList non-null so addImageList can append without a check.
     */
    public ShowListItem_object() {
        imageList = new ArrayList<ListImage_object>();
    }


}
