/*
 * Holds one bicycle record as plain strings: its identity, name, make, model, serial number,
 * value, type and description, image status, the room and pin it is tied to, the owning user's id
 * and email, and the kit type and colour. Callers build it with the all-argument constructor and
 * then read or overwrite single values through the get/set pairs. Nothing is parsed, checked or
 * derived, so a getter returns exactly the last value passed in, null and empty strings included.
 */
package com.ralmevia.userapp.Model;

public class ReceivedBicycle_Model {
    /**
     * Identifiers are kept as text, not numbers, so compare them with equals; "7" and "07" are
     * different values here.
     */
    private String iBicycleID;
    private String sBicycleName;
    private String sModel;
    private String sMake;
    private String sSerialNumber;
    private String sApproxValue;
    private String sTypeOfPropertyMarked;
    private String sDescriptionOfProperty;
    private String sUniqueidentifyingFeatures;
    private String sImage;
    /**
     * Upload status is a String rather than a boolean, so callers must compare its text; the class
     * attaches no meaning to any value.
     */
    private String isImageUploaded;
    /**
     * Room and pin are each stored as an id plus a display value (sRoomName, sPin); the two halves
     * are set independently and nothing keeps them in step.
     */
    private String iRoomID;
    private String sRoomName;
    private String iPinID;
    private String sPin;
    private String iUserID;
    private String sEmailID;
    private String iKitID;
    private String sTypeOfKit,sBicycleColor;

    /**
     * Accessor names keep the field's lower-case prefix letter after get/set (getiBicycleID,
     * getsModel), except the upload flag, whose pair is getIsImageUploaded/setIsImageUploaded;
     * callers must use these exact spellings.
     */
    public String getiBicycleID() {
        return iBicycleID;
    }

    public void setiBicycleID(String iBicycleID) {
        this.iBicycleID = iBicycleID;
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
     * Arguments are positional and all Strings, so the compiler cannot catch two values given in
     * the wrong order; sBicycleName comes second, right after the id, and kit id, kit type and
     * colour close the list. For example, passing model before name would store the model text in
     * sBicycleName and the name in sModel with no error.
     */
    public ReceivedBicycle_Model(String iBicycleID, String sBicycleName, String sModel, String sMake, String sSerialNumber, String sApproxValue, String sUniqueidentifyingFeatures, String sImage, String isImageUploaded, String iRoomID, String sRoomName, String iPinID, String sPin, String iUserID, String sEmailID, String iKitID, String sTypeOfKit,String sBicycleColor) {
        this.iBicycleID = iBicycleID;
        this.sBicycleName = sBicycleName;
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
        this.sBicycleColor = sBicycleColor;
    }

    public String getsBicycleName() {
        return sBicycleName;
    }

    public void setsBicycleName(String sBicycleName) {
        this.sBicycleName = sBicycleName;
    }

    public String getiKitID() {
        return iKitID;
    }

    public void setiKitID(String iKitID) {
        this.iKitID = iKitID;
    }

    /**
     * Kit type is stored apart from iKitID, so changing the id through setiKitID leaves this text
     * as it was.
     */
    public String getsTypeOfKit() {
        return sTypeOfKit;
    }

    public void setsTypeOfKit(String sTypeOfKit) {
        this.sTypeOfKit = sTypeOfKit;
    }

    public String getsBicycleColor() {
        return sBicycleColor;
    }

    public void setsBicycleColor(String sBicycleColor) {
        this.sBicycleColor = sBicycleColor;
    }
}
