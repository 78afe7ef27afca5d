/*
 * Plain holder for one language entry from the server, with ID, NAME and VALUE strings reachable
 * both as public fields and through getters and setters.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.languages;

public class LanguagesModel {
    /**
     * Language fills these from the JSON keys of the same names.
     */
    public String ID;
    public String NAME;
    public String VALUE;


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

    public String getVALUE() {
        return VALUE;
    }

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }
}
