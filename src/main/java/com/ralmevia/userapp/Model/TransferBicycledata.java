/*
 * Holds one bicycle record together with its owner's contact and location details: the item's
 * identity, make, model, serial, value, kit, image status, room and pin, the user's id and email,
 * and the owner's name, address line, phone, state, county, city and zip code. All values are
 * Strings stored exactly as passed to the single full-argument constructor, and each can
 * afterwards be read or replaced through its own get/set pair. Nothing is parsed, validated or
 * derived, so null and empty strings come back unchanged.
 */
package com.ralmevia.userapp.Model;

public class TransferBicycledata {
    /**
     * The record's only item identifier is iPropertyID; the class has no field named for a bicycle
     * id.
     */
    private String iPropertyID;
    private String sModel;
    private String sMake;
    private String sSerialNumber;
    private String sApproxValue;
    private String iKitID;
    private String sTypeOfKit;
    private String sUniqueidentifyingFeatures;
    private String sImage;
    /**
     * Upload status is text, not a boolean, and the class attaches no meaning to any value;
     * callers compare its text themselves.
     */
    private String isImageUploaded;
    private String iRoomID;
    private String sRoomName;
    private String iPinID;
    private String sPin;
    private String iUserID;
    private String sEmailID;
    /**
     * Owner fields use a different naming style (full_name, address_line), and their accessors
     * become getFull_name and getAddress_line; callers must use these exact spellings.
     */
    private String full_name;
    private String address_line;
    private String sPhone;
    /**
     * State, county, city and zip code are each held as an id and a name side by side; the setters
     * change only one half, so updating iCityID leaves sCityName as it was until it is set too.
     */
    private String iStateID;
    private String sStateName;
    private String iCountyID;
    private String sCountyName;
    private String iCityID;
    private String sCityName;
    private String iZipCodeID;
    private String sZipcode;
    /**
     * Name and colour are declared last but enter the constructor at different places: name is its
     * second argument, colour its final one.
     */
    private String sBicycleName;
    private String sBicycleColor;
    public String getiPropertyID() {
        return iPropertyID;
    }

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

    public String getsApproxValue() {
        return sApproxValue;
    }

    public void setsApproxValue(String sApproxValue) {
        this.sApproxValue = sApproxValue;
    }

    public String getiKitID() {
        return iKitID;
    }

    public void setiKitID(String iKitID) {
        this.iKitID = iKitID;
    }

    public String getsTypeOfKit() {
        return sTypeOfKit;
    }

    public void setsTypeOfKit(String sTypeOfKit) {
        this.sTypeOfKit = sTypeOfKit;
    }

    public String getsUniqueidentifyingFeatures() {
        return sUniqueidentifyingFeatures;
    }

    public void setsUniqueidentifyingFeatures(String sUniqueidentifyingFeatures) {
        this.sUniqueidentifyingFeatures = sUniqueidentifyingFeatures;
    }

    public String getsImage() {
        return sImage;
    }

    public void setsImage(String sImage) {
        this.sImage = sImage;
    }

    /**
     * This pair capitalises the field name (getIsImageUploaded) instead of keeping the lower-case
     * prefix letter that the other accessors use.
     */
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
     * Parameters do not follow field declaration order: sBicycleName is second, after iPropertyID,
     * and sBicycleColor is last, after sZipcode. Because every parameter is a String, passing
     * values in field order compiles but shifts them: the model text lands in sBicycleName, the
     * make in sModel, and so on down to the name text landing in sZipcode, while colour, last in
     * both orders, stays correct. There is no no-argument constructor, so every instance starts
     * from this call.
     */
    public TransferBicycledata(String iPropertyID, String sBicycleName, String sModel, String sMake, String sSerialNumber, String sApproxValue, String iKitID, String sTypeOfKit, String sUniqueidentifyingFeatures, String sImage, String isImageUploaded, String iRoomID, String sRoomName, String iPinID, String sPin, String iUserID, String sEmailID, String full_name, String address_line, String sPhone, String iStateID, String sStateName, String iCountyID, String sCountyName, String iCityID, String sCityName, String iZipCodeID, String sZipcode, String sBicycleColor) {
        this.iPropertyID = iPropertyID;
        this.sModel = sModel;
        this.sMake = sMake;
        this.sSerialNumber = sSerialNumber;
        this.sApproxValue = sApproxValue;
        this.iKitID = iKitID;
        this.sTypeOfKit = sTypeOfKit;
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
        this.sBicycleName = sBicycleName;
        this.sBicycleColor = sBicycleColor;
    }

    /**
     * Reads and replaces the value taken from the constructor's second argument.
     */
    public String getsBicycleName() {
        return sBicycleName;
    }

    public void setsBicycleName(String sBicycleName) {
        this.sBicycleName = sBicycleName;
    }

    /**
     * Reads and replaces the constructor's final argument; nothing ties colour to the name or
     * model.
     */
    public String getsBicycleColor() {
        return sBicycleColor;
    }

    public void setsBicycleColor(String sBicycleColor) {
        this.sBicycleColor = sBicycleColor;
    }
}
