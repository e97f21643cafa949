/*
 * Holds a corporate user's profile as six strings: user ID, email, first and last name, phone and
 * admin title. It can be built empty and filled through setters, or filled all at once by the
 * six-argument constructor. No field is checked or derived here.
 */
package com.ralmevia.userapp.Model;

public class CorporateProfiledata {


    private String iUserID;
    private String sEmailID;
    private String sFirstName;
    private String sLastName;
    private String sPhone;

    /**
     * Leaves all six fields null, so every getter returns null until the matching setter runs.
     */
    public CorporateProfiledata() {

    }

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


    /**
     * All six arguments are Strings, so swapping two, such as first and last name, still compiles;
     * the order must match this list.
     */
    public CorporateProfiledata(String iUserID, String sEmailID, String sFirstName, String sLastName, String sPhone, String sAdminTitle) {
        this.iUserID = iUserID;
        this.sEmailID = sEmailID;
        this.sFirstName = sFirstName;
        this.sLastName = sLastName;
        this.sPhone = sPhone;
        this.sAdminTitle = sAdminTitle;
    }

    public String getsAdminTitle() {
        return sAdminTitle;
    }

    public void setsAdminTitle(String sAdminTitle) {
        this.sAdminTitle = sAdminTitle;
    }

    /**
     * Declared last but assigned by the full constructor like the other fields.
     */
    private String sAdminTitle;

}
