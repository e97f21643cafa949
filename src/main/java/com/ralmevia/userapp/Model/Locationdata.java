/*
 * Holds five String values for one Locationdata record, given together to the constructor and then
 * read or replaced one at a time through getters and setters; there is no other logic and no check
 * on any value.
 */
package com.ralmevia.userapp.Model;

public class Locationdata {

    private String iLocationID;
    private String sLocationName;
    private String sDescription;
    private String iDivisionID;
    private String sDivisionName;

    /**
     * Arguments are stored in the order given; since all five are String, swapping two at a call
     * site still compiles and only shows up as wrong data.
     */
    public Locationdata(String iLocationID, String sLocationName, String sDescription, String iDivisionID, String sDivisionName) {
        this.iLocationID = iLocationID;
        this.sLocationName = sLocationName;
        this.sDescription = sDescription;
        this.iDivisionID = iDivisionID;
        this.sDivisionName = sDivisionName;
    }

    public String getiLocationID() {
        return iLocationID;
    }

    public void setiLocationID(String iLocationID) {
        this.iLocationID = iLocationID;
    }

    public String getsLocationName() {
        return sLocationName;
    }

    public void setsLocationName(String sLocationName) {
        this.sLocationName = sLocationName;
    }

    public String getsDescription() {
        return sDescription;
    }

    public void setsDescription(String sDescription) {
        this.sDescription = sDescription;
    }

    public String getiDivisionID() {
        return iDivisionID;
    }

    public void setiDivisionID(String iDivisionID) {
        this.iDivisionID = iDivisionID;
    }

    public String getsDivisionName() {
        return sDivisionName;
    }

    public void setsDivisionName(String sDivisionName) {
        this.sDivisionName = sDivisionName;
    }
}
