/*
 * Holds one moment record that carries every kind of payload at once: vaccine fields, growth
 * measurements with their ranks, and sickness details such as dates, temperature readings,
 * medication and hospital, on top of the shared fields of MomentBaseBean. Every field has a plain
 * getter and setter pair with no checks or conversion, so values are stored exactly as given.
 * Serializable and newest-first ordering are inherited from MomentBaseBean, and AllInfoBean
 * extends this class to attach the user.
 */
package com.welnora.babyfish.gsonutil;

import java.util.Arrays;

public class AllMomentBean extends MomentBaseBean{

	private String vaccine ;
	
	private String adverse_reaction ;
	
	/**
	 * Height, weight, bmi and the two ranks are kept as Strings, so nothing here parses or
	 * validates them; callers must convert them before doing arithmetic.
	 */
	private String height ;
	
	private String weight ;
	
	private String bmi ;
	
	private String height_rank ;
	
	private String weight_rank ;
	
	/**
	 * An unset int or long field reads as 0, which looks the same as a real zero.
	 */
	private int state ;
	
	private long start_timestamp ;
	
	private long end_timestamp ;
	
	/**
	 * May be null. The getter returns this same array, so a caller that changes its elements
	 * changes the bean.
	 */
	private TempBean1[] temperatures ;
	
	private String pic_url ;
	
	private String illness ;
	
	private String symptom ;
	
	private String medication ;
	
	/**
	 * muscle_needle and infusion are plain ints with no range check.
	 */
	private int muscle_needle ;
	
	private int infusion ;
	
	private String hospital ;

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

	public TempBean1[] getTemperatures() {
		return temperatures;
	}

	public void setTemperatures(TempBean1[] temperatures) {
		this.temperatures = temperatures;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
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

	@Override
	public String toString() {
		// Prints its own fields directly, then the inherited ones through getters, then
		// super.toString() from MomentBaseBean, so base fields appear twice. Arrays.toString
		// prints "null" for a null temperatures array instead of throwing.
		return "AllMomentBean [vaccine=" + vaccine + ", adverse_reaction="
				+ adverse_reaction + ", height=" + height + ", weight="
				+ weight + ", bmi=" + bmi + ", height_rank=" + height_rank
				+ ", weight_rank=" + weight_rank + ", state=" + state
				+ ", start_timestamp=" + start_timestamp + ", end_timestamp="
				+ end_timestamp + ", temperatures="
				+ Arrays.toString(temperatures) + ", pic_url=" + pic_url
				+ ", illness=" + illness + ", symptom=" + symptom
				+ ", medication=" + medication + ", muscle_needle="
				+ muscle_needle + ", infusion=" + infusion + ", hospital="
				+ hospital + ", getCreate_date()=" + getCreate_date()
				+ ", getMoment_id()=" + getMoment_id() + ", getType()="
				+ getType() + ", isCared()=" + isCared() + ", getInner_type()="
				+ getInner_type() + ", getPrivacy()=" + getPrivacy()
				+ ", getFavorited()=" + getFavorited()
				+ ", getComments_count()=" + getComments_count()
				+ ", getCares_count()=" + getCares_count() + ", getText()="
				+ getText() + ", toString()=" + super.toString()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ "]";
	}

	
	
	
	
}
