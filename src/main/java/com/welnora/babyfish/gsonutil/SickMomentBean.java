/*
 * Holds a sickness moment: start and end timestamps, one picture path, an array of TempBean1
 * readings, illness, symptom, medication, two int counters and a hospital, on top of the shared
 * MomentBaseBean fields. Accessors are plain getters and setters with no checks, so nothing here
 * makes end_timestamp come after start_timestamp. Ordering and Serializable come from
 * MomentBaseBean.
 */
package com.welnora.babyfish.gsonutil;

import java.util.Arrays;

public class SickMomentBean extends MomentBaseBean{

	
	/**
	 * Both timestamps default to 0 when unset, and this code fixes no unit for them.
	 */
	private long start_timestamp ;
	
	
	private long end_timestamp ;
	
	private String pic_url ;
	
	
	/**
	 * May be null or empty. The getter returns this same array, not a copy.
	 */
	private TempBean1[] temperatures ;
	
	private String illness ;
	
	private String symptom ;
	
	private String medication ;
	
	private int muscle_needle ;
	
	private int infusion ;
	
	private String hospital ;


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


	public String getPic_url() {
		return pic_url;
	}


	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}


	public TempBean1[] getTemperatures() {
		return temperatures;
	}


	public void setTemperatures(TempBean1[] temperatures) {
		this.temperatures = temperatures;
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
		// Prints each field twice, once directly and once through its getter. No inherited field
		// is printed, because super.toString() is not called. Arrays.toString yields "null" for a
		// missing array.
		return "SickMomentBean [start_timestamp=" + start_timestamp
				+ ", end_timestamp=" + end_timestamp + ", pic_url=" + pic_url
				+ ", temperatures=" + Arrays.toString(temperatures)
				+ ", illness=" + illness + ", symptom=" + symptom
				+ ", medication=" + medication + ", muscle_needle="
				+ muscle_needle + ", infusion=" + infusion + ", hospital="
				+ hospital + ", getStart_timestamp()=" + getStart_timestamp()
				+ ", getEnd_timestamp()=" + getEnd_timestamp()
				+ ", getPic_url()=" + getPic_url() + ", getTemperatures()="
				+ Arrays.toString(getTemperatures()) + ", getIllness()="
				+ getIllness() + ", getSymptom()=" + getSymptom()
				+ ", getMedication()=" + getMedication()
				+ ", getMuscle_needle()=" + getMuscle_needle()
				+ ", getInfusion()=" + getInfusion() + ", getHospital()="
				+ getHospital() + "]";
	}

	
}
