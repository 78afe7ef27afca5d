/*
 * Holds one driver entry of the employer feed as plain string fields with a getter and setter for
 * each. Nothing is validated or defaulted, so any field left unset reads as null.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.employer;

public class EmployerHomeFeedsModel {

	/**
	 * ID is what the adapter sends as driver_id and profile_id and keeps in its requested list.
	 */
	String
			ID,
			NAME,
			PHONE,
			EMAIL,
			DOB,
			ADDRESS,
			ABOUT,
			IMAGE_PATH;

	public String getABOUT() {
		return ABOUT;
	}

	public void setABOUT(String ABOUT) {
		this.ABOUT = ABOUT;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getPHONE() {
		return PHONE;
	}

	public void setPHONE(String PHONE) {
		this.PHONE = PHONE;
	}

	public String getEMAIL() {
		return EMAIL;
	}

	public void setEMAIL(String EMAIL) {
		this.EMAIL = EMAIL;
	}

	public String getDOB() {
		return DOB;
	}

	public void setDOB(String DOB) {
		this.DOB = DOB;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String ADDRESS) {
		this.ADDRESS = ADDRESS;
	}

	public String getIMAGE_PATH() {
		return IMAGE_PATH;
	}

	public void setIMAGE_PATH(String IMAGE_PATH) {
		this.IMAGE_PATH = IMAGE_PATH;
	}
}
