/*
 * Gathers user details and address values into one object of String fields. It is built either
 * empty and filled through setters, or in one step through the sixteen-argument constructor. There
 * is no parsing or checking, and each getter returns what was last stored. Address parts come in
 * pairs such as iStateID with sStateName, and since each setter changes only its own field,
 * keeping a pair matched is up to the caller.
 */
package com.ralmevia.userapp.Model;

public class Profiledata {

    //User Info
    private String iUserID,sEmailID,sFirstName,sLastName, sPhone;

    //Address Info
    private String sAddressline1,iStateID,sStateName,iCountyID,sCountyName,iCityID,sCityName,iZipCodeID,sZipcode,iCountryID,sCountryName;

    /**
     * Every field starts null here, so a profile built this way has no values until its setters
     * run.
     */
    public Profiledata(){}

    public String getiUserID() {
        return iUserID;
    }

    public void setiUserID(String iUserID) {
        this.iUserID = iUserID;
    }

    public String getsEmailID() {
        return sEmailID;
    }

    public void setsEmailID(String sEmailID) {
        this.sEmailID = sEmailID;
    }

    public String getsFirstName() {
        return sFirstName;
    }

    public void setsFirstName(String sFirstName) {
        this.sFirstName = sFirstName;
    }

    public String getsLastName() {
        return sLastName;
    }

    public void setsLastName(String sLastName) {
        this.sLastName = sLastName;
    }

    public String getsPhone() {
        return sPhone;
    }

    public void setsPhone(String sPhone) {
        this.sPhone = sPhone;
    }

    public String getsAddressline1() {
        return sAddressline1;
    }

    public void setsAddressline1(String sAddressline1) {
        this.sAddressline1 = sAddressline1;
    }

    /**
     * Setting iStateID does not touch sStateName; when one changes, both setters have to be called
     * to keep them matched.
     */
    public String getiStateID() {
        return iStateID;
    }

    public void setiStateID(String iStateID) {
        this.iStateID = iStateID;
    }

    public String getsStateName() {
        return sStateName;
    }

    public void setsStateName(String sStateName) {
        this.sStateName = sStateName;
    }

    public String getiCountyID() {
        return iCountyID;
    }

    public void setiCountyID(String iCountyID) {
        this.iCountyID = iCountyID;
    }

    public String getsCountyName() {
        return sCountyName;
    }

    public void setsCountyName(String sCountyName) {
        this.sCountyName = sCountyName;
    }

    public String getiCityID() {
        return iCityID;
    }

    public void setiCityID(String iCityID) {
        this.iCityID = iCityID;
    }

    public String getsCityName() {
        return sCityName;
    }

    public void setsCityName(String sCityName) {
        this.sCityName = sCityName;
    }

    public String getiZipCodeID() {
        return iZipCodeID;
    }

    public void setiZipCodeID(String iZipCodeID) {
        this.iZipCodeID = iZipCodeID;
    }

    public String getsZipcode() {
        return sZipcode;
    }

    public void setsZipcode(String sZipcode) {
        this.sZipcode = sZipcode;
    }

    /**
     * All sixteen parameters are String and follow the field declaration order, so position is the
     * only thing tying an argument to its field; a swapped pair compiles and stores wrong data
     * silently.
     */
    public Profiledata(String iUserID, String sEmailID, String sFirstName, String sLastName, String sPhone, String sAddressline1, String iStateID, String sStateName, String iCountyID, String sCountyName, String iCityID, String sCityName, String iZipCodeID, String sZipcode, String iCountryID, String sCountryName) {
        this.iUserID = iUserID;
        this.sEmailID = sEmailID;
        this.sFirstName = sFirstName;
        this.sLastName = sLastName;
        this.sPhone = sPhone;
        this.sAddressline1 = sAddressline1;
        this.iStateID = iStateID;
        this.sStateName = sStateName;
        this.iCountyID = iCountyID;
        this.sCountyName = sCountyName;
        this.iCityID = iCityID;
        this.sCityName = sCityName;
        this.iZipCodeID = iZipCodeID;
        this.sZipcode = sZipcode;
        this.iCountryID = iCountryID;
        this.sCountryName = sCountryName;
    }

    /**
     * The country pair is read and written here, after the constructor, but behaves like the other
     * pairs.
     */
    public String getiCountryID() {
        return iCountryID;
    }

    public void setiCountryID(String iCountryID) {
        this.iCountryID = iCountryID;
    }

    public String getsCountryName() {
        return sCountryName;
    }

    public void setsCountryName(String sCountryName) {
        this.sCountryName = sCountryName;
    }
}
