/*
 * A mutable bean for one teacher's profile and rating figures. Each of its thirteen private fields
 * has a getter and a setter that read or store the value as given, with no checks or conversions.
 */
package com.pelvano.teacher.entity;

public class TeacherInfoModel {
	/**
	 * The String fields stay null until they are set.
	 */
	private String imgUrl;
	private String nameCn;
	/**
	 * Read through isSex() rather than getSex(), following the bean convention for boolean
	 * properties.
	 */
	private boolean sex;
	private String codeNumber;
	/**
	 * Primitive numbers default to 0 or 0f when never set, so an unfilled model shows zero
	 * experience and zero ratings.
	 */
	private int experience;
	private String teachLevel;
	private String teachSubject;
	private String tag;
	/**
	 * The setters accept any value, so setRateStar(7) keeps 7, and any range for stars or score is
	 * left to the caller.
	 */
	private int rateStar;
	private float rateScore;
	private int ratePeopleNumber;
	private int state;
	/**
	 * This defaults to false and is read with isBooked().
	 */
	private boolean booked;
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getNameCn() {
		return nameCn;
	}
	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}
	public boolean isSex() {
		return sex;
	}
	public void setSex(boolean sex) {
		this.sex = sex;
	}
	public String getCodeNumber() {
		return codeNumber;
	}
	public void setCodeNumber(String codeNumber) {
		this.codeNumber = codeNumber;
	}
	public int getExperience() {
		return experience;
	}
	public void setExperience(int experience) {
		this.experience = experience;
	}
	public String getTeachLevel() {
		return teachLevel;
	}
	public void setTeachLevel(String teachLevel) {
		this.teachLevel = teachLevel;
	}
	public String getTeachSubject() {
		return teachSubject;
	}
	public void setTeachSubject(String teachSubject) {
		this.teachSubject = teachSubject;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public int getRateStar() {
		return rateStar;
	}
	public void setRateStar(int rateStar) {
		this.rateStar = rateStar;
	}
	public float getRateScore() {
		return rateScore;
	}
	public void setRateScore(float rateScore) {
		this.rateScore = rateScore;
	}
	public int getRatePeopleNumber() {
		return ratePeopleNumber;
	}
	public void setRatePeopleNumber(int ratePeopleNumber) {
		this.ratePeopleNumber = ratePeopleNumber;
	}
	public boolean isBooked() {
		return booked;
	}
	public void setBooked(boolean booked) {
		this.booked = booked;
	}
}
