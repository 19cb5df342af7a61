/*
 * Holds one moment record (ids, timestamps, counts, location, text, vaccine, growth, temperature
 * and illness fields) behind plain getters and setters. As a LitePal DataSupport subclass, every
 * field without @Column(ignore=true) maps to a table column. The ignored ones live only in the
 * Java object. These include the temperature array, photo list, user object and several display
 * flags. Persisted strings such as temperatures_content, pic_url_content and user_content sit
 * beside them. compareTo defines the sort order used when lists of moments are sorted, and the
 * four subclasses in this package add type-specific picture or article fields.
 */
package com.norribex.leyuobject;

import com.norribex.ui.pullview.ListImage_object;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * Implementing Comparable lets Collections.sort or a sorted collection order moments without a
 * separate Comparator. Serializable allows the standard Java serialization of the whole object,
 * ignored fields included, since none of them is transient.
 */
public class MomentBean extends DataSupport implements Serializable, Comparable<MomentBean> {

	/**
	 * Fixed so serialized instances stay readable after the class changes; each subclass declares
	 * its own value, because serialVersionUID is not inherited.
	 */
	private static final long serialVersionUID = 1410690588928339248L;
	
	/**
	 * LitePal maps a field named id to the table's own row id, so a value set here before saving
	 * interacts with the row LitePal writes.
	 */
	private long id;
	/**
	 * Second sort key in compareTo: among equal article_weight values, the larger create_date
	 * comes first.
	 */
	private long create_date;
	private String moment_id;
	private String user_id;
	private String baby_id;
	private int type;
	private int privacy;
	private int comments_count;
	private int cares_count;

	private float place_lat;
	private float place_lon;

	private String text;//文章内容
	private String vaccine;
	private String adverse_reaction;
	private String height;
	private String weight;

	private String bmi;
	private String height_rank;
	private String weight_rank;

	private int state;
	private long start_timestamp;
	private long end_timestamp;

	/**
	 * Ignored by LitePal, so after a query this array is null until code fills it; only
	 * temperatures_content below reaches the database.
	 */
	@Column(ignore=true)
	private TempBean[] temperatures;

	private String temperatures_content;
	private String pic_url_content;
	private String image;

	/**
	 * Not stored; an object loaded from the database gets null here and keeps only
	 * pic_url_content.
	 */
	@Column(ignore=true)
	private List<ListImage_object> photoPic;
	@Column(ignore=true)
	private String video;
	
	/**
	 * Both fields are in-memory only, so a reloaded record reads null and false here regardless of
	 * what was set before saving.
	 */
	@Column(ignore=true)
	private String babyInfo;
	@Column(ignore=true)
	private boolean isRunPraise;
	
	private String illness;
	private String symptom;
	private String medication;
	private int muscle_needle;
	private int infusion;
	private String hospital;
	/**
	 * The UserBean object is not a column; user_content is the persisted string next to it.
	 */
	@Column(ignore=true)
	private UserBean user;
	private String user_content;

	private boolean cared;
	private int readed;
	private int inner_type;
	private int cacheFlag;//是否是缓存文章

	private String location;
	private String circle_id;
	private String title;
	private String html_url;
	private String project_id;

	private String video_url;
	
	
	/**
	 * Unlike video above, this path has no ignore annotation, so it is saved and survives a
	 * reload.
	 */
	private String localVideoUrl;

	/**
	 * Display-only header values; not stored, so they read 0 and null on a loaded record.
	 */
	@Column(ignore=true)
	private long headType;
	@Column(ignore=true)
	private String headTime;
	/**
	 * inSuccessNum is persisted, while the UploadingState flag two lines down is ignored and
	 * resets to false on reload.
	 */
	private int inSuccessNum;
	@Column(ignore=true)
	private boolean UploadingState;

	/**
	 * Persisted, and the primary key of compareTo: a larger weight sorts ahead regardless of
	 * create_date.
	 */
	private int article_weight;
	@Column(ignore=true)
	private int topicType;
	@Column(ignore=true)
	private String topic;
	
	
	
	
	public String getLocalVideoUrl() {
		return localVideoUrl;
	}

	public void setLocalVideoUrl(String localVideoUrl) {
		this.localVideoUrl = localVideoUrl;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public long getHeadType() {
		return headType;
	}

	public void setHeadType(long headType) {
		this.headType = headType;
	}

	public String getHeadTime() {
		return headTime;
	}

	public void setHeadTime(String headTime) {
		this.headTime = headTime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCreate_date() {
		return create_date;
	}

	public void setCreate_date(long create_date) {
		this.create_date = create_date;
	}

	public String getMoment_id() {
		return moment_id;
	}

	public void setMoment_id(String moment_id) {
		this.moment_id = moment_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getBaby_id() {
		return baby_id;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPrivacy() {
		return privacy;
	}

	public void setPrivacy(int privacy) {
		this.privacy = privacy;
	}

	public int getComments_count() {
		return comments_count;
	}

	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}

	public int getCares_count() {
		return cares_count;
	}

	public void setCares_count(int cares_count) {
		this.cares_count = cares_count;
	}

	public int getInner_type() {
		return inner_type;
	}

	public void setInner_type(int inner_type) {
		this.inner_type = inner_type;
	}

	public float getPlace_lat() {
		return place_lat;
	}

	public void setPlace_lat(float place_lat) {
		this.place_lat = place_lat;
	}

	public float getPlace_lon() {
		return place_lon;
	}

	public void setPlace_lon(float place_lon) {
		this.place_lon = place_lon;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getVaccine() {
		return vaccine;
	}

	public void setVaccine(String vaccine) {
		this.vaccine = vaccine;
	}

	public String getAdverse_reaction() {
		return adverse_reaction;
	}

	public void setAdverse_reaction(String adverse_reaction) {
		this.adverse_reaction = adverse_reaction;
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

	public String getHeight_rank() {
		return height_rank;
	}

	public void setHeight_rank(String height_rank) {
		this.height_rank = height_rank;
	}

	public String getWeight_rank() {
		return weight_rank;
	}

	public void setWeight_rank(String weight_rank) {
		this.weight_rank = weight_rank;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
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

	public TempBean[] getTemperatures() {
		return temperatures;
	}

	public void setTemperatures(TempBean[] temperatures) {
		this.temperatures = temperatures;
	}

	public String getTemperatures_content() {
		return temperatures_content;
	}

	public void setTemperatures_content(String temperatures_content) {
		this.temperatures_content = temperatures_content;
	}

	public String getPic_url_content() {
		return pic_url_content;
	}

	public void setPic_url_content(String pic_url_content) {
		this.pic_url_content = pic_url_content;
	}

	public String getUser_content() {
		return user_content;
	}

	public void setUser_content(String user_content) {
		this.user_content = user_content;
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

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public int getCacheFlag() {
		return cacheFlag;
	}

	public void setCacheFlag(int cacheFlag) {
		this.cacheFlag = cacheFlag;
	}

	public boolean isCared() {
		return cared;
	}

	public void setCared(boolean cared) {
		this.cared = cared;
	}

	public int getReaded() {
		return readed;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	public String getHtml_url() {
		return html_url;
	}

	public void setHtml_url(String html_url) {
		this.html_url = html_url;
	}

	public String getProject_id() {
		return project_id;
	}

	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}

	@Override
	public String toString() {
		// Concatenates fields from id through project_id. temperatures goes through
		// Arrays.toString, which prints each element or "null" for a null array. user is printed
		// by its own toString. localVideoUrl, video_url, image, video, the header fields,
		// inSuccessNum, UploadingState, article_weight and the topic fields are not included.
		return "MomentBean [id=" + id + ", create_date=" + create_date
				+ ", moment_id=" + moment_id + ", user_id=" + user_id
				+ ", baby_id=" + baby_id + ", type=" + type + ", privacy="
				+ privacy + ", comments_count=" + comments_count
				+ ", cares_count=" + cares_count + ", place_lat=" + place_lat
				+ ", place_lon=" + place_lon + ", text=" + text + ", vaccine="
				+ vaccine + ", adverse_reaction=" + adverse_reaction
				+ ", height=" + height + ", weight=" + weight + ", bmi=" + bmi
				+ ", height_rank=" + height_rank + ", weight_rank="
				+ weight_rank + ", state=" + state + ", start_timestamp="
				+ start_timestamp + ", end_timestamp=" + end_timestamp
				+ ", temperatures=" + Arrays.toString(temperatures)
				+ ", temperatures_content=" + temperatures_content
				+ ", pic_url_content=" + pic_url_content + ", photoPic="
				+ photoPic + ", babyInfo=" + babyInfo + ", isRunPraise="
				+ isRunPraise + ", illness=" + illness + ", symptom=" + symptom
				+ ", medication=" + medication + ", muscle_needle="
				+ muscle_needle + ", infusion=" + infusion + ", hospital="
				+ hospital + ", user=" + user + ", user_content="
				+ user_content + ", cared=" + cared + ", readed=" + readed
				+ ", inner_type=" + inner_type + ", cacheFlag=" + cacheFlag
				+ ", location=" + location + ", circle_id=" + circle_id
				+ ", title=" + title + ", html_url=" + html_url
				+ ", project_id=" + project_id ;
	}

	public List<ListImage_object> getPhotoPic() {
		return photoPic;
	}

	public void setPhotoPic(List<ListImage_object> photoPic) {
		this.photoPic = photoPic;
	}

	public String getBabyInfo() {
		return babyInfo;
	}

	public void setBabyInfo(String babyInfo) {
		this.babyInfo = babyInfo;
	}

	/**
	 * Named from the boolean field isRunPraise, so the accessor pair is isRunPraise and
	 * setRunPraise rather than isIsRunPraise.
	 */
	public boolean isRunPraise() {
		return isRunPraise;
	}

	public void setRunPraise(boolean isRunPraise) {
		this.isRunPraise = isRunPraise;
	}

	public int getInSuccessNum() {
		return inSuccessNum;
	}

	public void setInSuccessNum(int inSuccessNum) {
		this.inSuccessNum = inSuccessNum;
	}

	public boolean isUploadingState() {
		return UploadingState;
	}

	/**
	 * The field name starts with a capital letter, so it differs from the parameter and needs no
	 * this prefix.
	 */
	public void setUploadingState(boolean uploadingState) {
		UploadingState = uploadingState;
	}

	public int getArticle_weight() {
		return article_weight;
	}

	public void setArticle_weight(int article_weight) {
		this.article_weight = article_weight;
	}

	public int getTopicType() {
		return topicType;
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	// Higher article_weight first, then newer create_date first
	@Override
	public int compareTo(MomentBean another) {
		// Returning -1 for the larger weight puts it earlier in an ascending sort. Example: a has
		// weight 5 and b has weight 3, so a.compareTo(b) is -1. The reverse call falls through
		// both tests to the final return 1, so a sorts first. A null argument throws
		// NullPointerException on the field access.
		if(this.article_weight>another.article_weight){
			return -1;
		}else if(this.article_weight==another.article_weight){
			if(this.create_date>another.create_date){
				return -1;
			}else if(this.create_date==another.create_date){
				// Zero only when both weight and create_date match, so such pairs keep their
				// relative order in Java's stable list sort.
				return 0;
			}else{
				return 1;
			}
		}
		// Reached only when this weight is smaller than the other, placing this moment after it.
		return 1;
	}
}
