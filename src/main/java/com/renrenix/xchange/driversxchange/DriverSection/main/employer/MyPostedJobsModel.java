package com.renrenix.xchange.driversxchange.DriverSection.main.employer;

/**
 * Plain holder for one posted job, filled from a myjobs row (TITLE, CONTENT, CATEGORY_TAGS,
 * DATE_ADDED, ID). Every field starts as "" rather than null, because the adapters call
 * equals("") on the tags and parse the date without a null check, and one loader
 * (Employer_my_profile) does not set the id.
 */
public class MyPostedJobsModel {

	String
			job_title = "",
			job_description = "",
			CATEGORY_TAGS = "",
			job_posted_date = "",
			ID = "";

	public String getJob_title() {
		return job_title;
	}

	public void setJob_title(String job_title) {
		this.job_title = job_title;
	}

	public String getJob_description() {
		return job_description;
	}

	public void setJob_description(String job_description) {
		this.job_description = job_description;
	}

	public String getCATEGORY_TAGS() {
		return CATEGORY_TAGS;
	}

	public void setCATEGORY_TAGS(String CATEGORY_TAGS) {
		this.CATEGORY_TAGS = CATEGORY_TAGS;
	}

	/**
	 * Format "yyyy-MM-dd HH:mm:ss", as sent in DATE_ADDED.
	 */
	public String getJob_posted_date() {
		return job_posted_date;
	}

	public void setJob_posted_date(String job_posted_date) {
		this.job_posted_date = job_posted_date;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}
}
