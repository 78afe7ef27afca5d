/*
 * Plain holder for one job: four public String fields, each with a getter and setter, and no
 * checks or defaults, so a field stays null until it is set. Because the fields are public, code
 * may read them directly or through the accessors.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

/**
 * One entry of the getjobs "data" array: ID, TITLE, CONTENT and CATEGORY_TAGS ("" when null).
 */
public class DriversJobModel {
    public String Jobid;
    public String Jobtitle;
    public String Jobdescription;
    public String CATEGORY_TAGS;


    public String getJobid() {
        return Jobid;
    }

    public void setJobid(String jobid) {
        this.Jobid = jobid;
    }

    public String getJobtitle() {
        return Jobtitle;
    }

    public void setJobtitle(String jobtitle) {
        this.Jobtitle = jobtitle;
    }

    public String getJobdescription() {
        return Jobdescription;
    }

    public void setJobdescription(String jobdescription) {
        this.Jobdescription = jobdescription;
    }

    public String getCATEGORY_TAGS() {
        return CATEGORY_TAGS;
    }

    public void setCATEGORY_TAGS(String CATEGORY_TAGS) {
        this.CATEGORY_TAGS = CATEGORY_TAGS;
    }
}
