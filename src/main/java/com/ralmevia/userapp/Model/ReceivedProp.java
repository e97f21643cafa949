/*
 * Holds one property record as plain strings: identity, make, model, serial number, value, type
 * and description, image status, the room and pin it belongs to, the owning user's id and email,
 * and the kit it is recorded under. The only constructor takes every value at once, in the same
 * order the fields are declared, and the get/set pairs then read or replace single values without
 * parsing or checking them, so null or empty input comes back out unchanged.
 */
package com.ralmevia.userapp.Model;

public class ReceivedProp {
    /**
     * The id and every other field are Strings, so numeric-looking values compare as text; "12"
     * and "012" are not equal.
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
     * Upload status is text, not a boolean; the class gives no meaning to any particular value, so
     * callers decide how to test it.
     */
    private String isImageUploaded;
    private String iRoomID;
    private String sRoomName;
    private String iPinID;
    private String sPin;
    private String iUserID;
    private String sEmailID;
    private String iKitID;
    private String sTypeOfKit;

    /**
     * There is no no-argument constructor, so every instance is created with all values supplied
     * at once; arguments map one-to-one, in order, onto the field list above, and swapping two of
     * them compiles without complaint since all are Strings.
     */
    public ReceivedProp(String iPropertyID, String sModel, String sMake, String sSerialNumber, String sApproxValue, String sTypeOfPropertyMarked, String sDescriptionOfProperty, String sUniqueidentifyingFeatures, String sImage, String isImageUploaded, String iRoomID, String sRoomName, String iPinID, String sPin, String iUserID, String sEmailID, String iKitID, String sTypeOfKit) {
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
        this.iKitID = iKitID;
        this.sTypeOfKit = sTypeOfKit;
    }

    /**
     * Accessor names keep the field's prefix letter after get/set, as in getiPropertyID and
     * getsModel; callers must use these exact spellings.
     */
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

    public String getsImage() {
        return sImage;
    }

    public void setsImage(String sImage) {
        this.sImage = sImage;
    }

    /**
     * Unlike the other accessors, this pair capitalises the field name (getIsImageUploaded)
     * instead of keeping the lower-case prefix letter.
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

    /**
     * Kit type and kit id are set independently; changing one through its setter leaves the other
     * as it was.
     */
    public String getsTypeOfKit() {
        return sTypeOfKit;
    }

    public void setsTypeOfKit(String sTypeOfKit) {
        this.sTypeOfKit = sTypeOfKit;
    }

    public String getiKitID() {
        return iKitID;
    }

    public void setiKitID(String iKitID) {
        this.iKitID = iKitID;
    }
}
