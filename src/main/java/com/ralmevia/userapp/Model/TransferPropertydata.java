/*
 * Holds one record of marked property as 29 mutable String fields. The positional constructor
 * fills them all at once, and a matching get/set pair then reads or replaces each one. Besides the
 * item's own details, it carries a room, a pin, a user's contact details, a state/county/city/zip
 * location chain and a kit, each as an ID next to its display text. No method validates, converts
 * or copies anything, so whatever the caller passes, including null or empty strings, is stored
 * and returned unchanged.
 */
package com.ralmevia.userapp.Model;

public class TransferPropertydata {
    /**
     * Fields with an i prefix are IDs but are kept as String like every other field, so comparing
     * or sorting them numerically needs an explicit parse by the caller.
     */
    private String iPropertyID;
    private String sModel;
    private String sMake;
    private String sSerialNumber;
    private String sApproxValue;
    private String sTypeOfPropertyMarked;
    private String sDescriptionOfProperty;
    private String sUniqueidentifyingFeatures;
    private String sImage;
    /**
     * Kept as a String rather than a boolean; the code that sets and reads it decides what text
     * counts as uploaded, not this class.
     */
    private String isImageUploaded;
    private String iRoomID;
    private String sRoomName;
    private String iPinID;
    private String sPin;
    private String iUserID;
    private String sEmailID;
    /**
     * Unlike the prefixed fields around them, full_name and address_line use underscores, and
     * their accessors getFull_name and getAddress_line keep that spelling.
     */
    private String full_name;
    private String address_line;
    private String sPhone;
    private String iStateID;
    private String sStateName;
    private String iCountyID;
    private String sCountyName;
    private String iCityID;
    private String sCityName;
    private String iZipCodeID;
    private String sZipcode;
    private String iKitID;
    private String sTypeOfKit;

    /**
     * Takes every field in declaration order. Because all 29 parameters are String, a call with
     * two of them swapped still compiles; swapping sModel and sMake, for example, silently stores
     * each in the other's field, so call sites must match this exact order.
     */
    public TransferPropertydata(String iPropertyID, String sModel, String sMake, String sSerialNumber, String sApproxValue, String sTypeOfPropertyMarked, String sDescriptionOfProperty, String sUniqueidentifyingFeatures, String sImage, String isImageUploaded, String iRoomID, String sRoomName, String iPinID, String sPin, String iUserID, String sEmailID, String full_name, String address_line, String sPhone, String iStateID, String sStateName, String iCountyID, String sCountyName, String iCityID, String sCityName, String iZipCodeID, String sZipcode, String iKitID, String sTypeOfKit) {
        this.iPropertyID = iPropertyID;
        this.sModel = sModel;
        this.sMake = sMake;
        this.sSerialNumber = sSerialNumber;
        this.sApproxValue = sApproxValue;
        this.sTypeOfPropertyMarked = sTypeOfPropertyMarked;
        this.sDescriptionOfProperty = sDescriptionOfProperty;
        this.sUniqueidentifyingFeatures = sUniqueidentifyingFeatures;
        this.sImage = sImage;
        this.isImageUploaded = isImageUploaded;
        this.iRoomID = iRoomID;
        this.sRoomName = sRoomName;
        this.iPinID = iPinID;
        this.sPin = sPin;
        this.iUserID = iUserID;
        this.sEmailID = sEmailID;
        this.full_name = full_name;
        this.address_line = address_line;
        this.sPhone = sPhone;
        this.iStateID = iStateID;
        this.sStateName = sStateName;
        this.iCountyID = iCountyID;
        this.sCountyName = sCountyName;
        this.iCityID = iCityID;
        this.sCityName = sCityName;
        this.iZipCodeID = iZipCodeID;
        this.sZipcode = sZipcode;
        this.iKitID = iKitID;
        this.sTypeOfKit = sTypeOfKit;
    }

    /**
     * Each getter returns the stored reference as is, which is null if the constructor or setter
     * received null.
     */
    public String getiPropertyID() {
        return iPropertyID;
    }

    /**
     * Each setter replaces one field only and checks nothing, so an ID and its paired name drift
     * apart if only one of them is updated.
     */
    public void setiPropertyID(String iPropertyID) {
        this.iPropertyID = iPropertyID;
    }

    public String getsModel() {
        return sModel;
    }

    public void setsModel(String sModel) {
        this.sModel = sModel;
    }

    public String getsMake() {
        return sMake;
    }

    public void setsMake(String sMake) {
        this.sMake = sMake;
    }

    public String getsSerialNumber() {
        return sSerialNumber;
    }

    public void setsSerialNumber(String sSerialNumber) {
        this.sSerialNumber = sSerialNumber;
    }

    /**
     * The approximate value is plain text, so any arithmetic on it requires the caller to parse it
     * and handle non-numeric or empty input.
     */
    public String getsApproxValue() {
        return sApproxValue;
    }

    public void setsApproxValue(String sApproxValue) {
        this.sApproxValue = sApproxValue;
    }

    public String getsTypeOfPropertyMarked() {
        return sTypeOfPropertyMarked;
    }

    public void setsTypeOfPropertyMarked(String sTypeOfPropertyMarked) {
        this.sTypeOfPropertyMarked = sTypeOfPropertyMarked;
    }

    public String getsDescriptionOfProperty() {
        return sDescriptionOfProperty;
    }

    public void setsDescriptionOfProperty(String sDescriptionOfProperty) {
        this.sDescriptionOfProperty = sDescriptionOfProperty;
    }

    public String getsUniqueidentifyingFeatures() {
        return sUniqueidentifyingFeatures;
    }

    public void setsUniqueidentifyingFeatures(String sUniqueidentifyingFeatures) {
        this.sUniqueidentifyingFeatures = sUniqueidentifyingFeatures;
    }

    /**
     * sImage is independent of isImageUploaded: setting one never updates the other, so they
     * disagree unless both are set together.
     */
    public String getsImage() {
        return sImage;
    }

    public void setsImage(String sImage) {
        this.sImage = sImage;
    }

    public String getIsImageUploaded() {
        return isImageUploaded;
    }

    public void setIsImageUploaded(String isImageUploaded) {
        this.isImageUploaded = isImageUploaded;
    }

    public String getiRoomID() {
        return iRoomID;
    }

    public void setiRoomID(String iRoomID) {
        this.iRoomID = iRoomID;
    }

    public String getsRoomName() {
        return sRoomName;
    }

    public void setsRoomName(String sRoomName) {
        this.sRoomName = sRoomName;
    }

    public String getiPinID() {
        return iPinID;
    }

    public void setiPinID(String iPinID) {
        this.iPinID = iPinID;
    }

    public String getsPin() {
        return sPin;
    }

    public void setsPin(String sPin) {
        this.sPin = sPin;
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

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getAddress_line() {
        return address_line;
    }

    public void setAddress_line(String address_line) {
        this.address_line = address_line;
    }

    public String getsPhone() {
        return sPhone;
    }

    public void setsPhone(String sPhone) {
        this.sPhone = sPhone;
    }

    public String getiStateID() {
        return iStateID;
    }

    /**
     * Changing iStateID does not clear sStateName or the county, city and zip fields below it; a
     * caller changing the location must set each of them.
     */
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

    public String getiKitID() {
        return iKitID;
    }

    public void setiKitID(String iKitID) {
        this.iKitID = iKitID;
    }

    /**
     * sTypeOfKit is the display text paired with iKitID; like the other pairs, the two are set
     * independently.
     */
    public String getsTypeOfKit() {
        return sTypeOfKit;
    }

    public void setsTypeOfKit(String sTypeOfKit) {
        this.sTypeOfKit = sTypeOfKit;
    }
}
