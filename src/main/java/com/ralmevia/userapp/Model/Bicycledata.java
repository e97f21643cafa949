/*
 * Holds one bicycle record as sixteen string fields, all set together by the constructor and then
 * read or replaced one at a time through getter and setter pairs. The class does no validation,
 * conversion or derived computation, so IDs, flags, the approximate value and the PIN all stay
 * text exactly as passed in. No setter touches any field but its own, so callers must keep related
 * values, such as a type ID and its type name, in step themselves.
 */
package com.ralmevia.userapp.Model;

public class Bicycledata {
    /**
     * Numeric-looking IDs here and below are kept as strings, so comparing or sorting them is
     * textual, not numeric.
     */
    private String iBicycleID;
    private String sBicycleName;
    private String sModel;
    private String sMake;
    private String sSerialNumber;
    /**
     * Text, not a number; nothing in this class parses or checks it.
     */
    private String sApproxValue;
    private String sUniqueidentifyingFeatures;
    private String sBicycleColor;
    private String sImage;
    /**
     * A flag held as a string rather than a boolean; this class never reads or interprets its
     * value.
     */
    private String isImageUploaded;
    private String iBicycleTypeID;
    private String sTypeName;
    /**
     * The PIN ID and PIN text are separate fields, and setting one leaves the other unchanged.
     */
    private String iPinID;
    private String sPin;

    /**
     * These kit accessors sit above the fields they use; field position within a Java class does
     * not affect access.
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

    /**
     * Set by the constructor as the last two arguments, like every other field.
     */
    private String iKitID;
    private String sTypeOfKit;

    /**
     * Every parameter is a String, so passing arguments in the wrong order still compiles and
     * silently stores values in the wrong fields; the order must match this list.
     */
    public Bicycledata(String iBicycleID, String sBicycleName, String sModel, String sMake, String sSerialNumber, String sApproxValue, String sUniqueidentifyingFeatures, String sBicycleColor, String sImage, String isImageUploaded, String iBicycleTypeID, String sTypeName, String iPinID, String sPin, String iKitID, String sTypeOfKit) {
        this.iBicycleID = iBicycleID;
        this.sBicycleName = sBicycleName;
        this.sModel = sModel;
        this.sMake = sMake;
        this.sSerialNumber = sSerialNumber;
        this.sApproxValue = sApproxValue;
        this.sUniqueidentifyingFeatures = sUniqueidentifyingFeatures;
        this.sBicycleColor = sBicycleColor;
        this.sImage = sImage;
        this.isImageUploaded = isImageUploaded;
        this.iBicycleTypeID = iBicycleTypeID;
        this.sTypeName = sTypeName;
        this.iPinID = iPinID;
        this.sPin = sPin;
        this.iKitID = iKitID;
        this.sTypeOfKit = sTypeOfKit;
    }

    public String getiBicycleID() {
        return iBicycleID;
    }

    public void setiBicycleID(String iBicycleID) {
        this.iBicycleID = iBicycleID;
    }

    public String getsBicycleName() {
        return sBicycleName;
    }

    public void setsBicycleName(String sBicycleName) {
        this.sBicycleName = sBicycleName;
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

    public String getsUniqueidentifyingFeatures() {
        return sUniqueidentifyingFeatures;
    }

    public void setsUniqueidentifyingFeatures(String sUniqueidentifyingFeatures) {
        this.sUniqueidentifyingFeatures = sUniqueidentifyingFeatures;
    }

    public String getsBicycleColor() {
        return sBicycleColor;
    }

    public void setsBicycleColor(String sBicycleColor) {
        this.sBicycleColor = sBicycleColor;
    }

    public String getsImage() {
        return sImage;
    }

    public void setsImage(String sImage) {
        this.sImage = sImage;
    }

    /**
     * Accessor names keep the field prefix, so this one is getIsImageUploaded rather than
     * isImageUploaded.
     */
    public String getIsImageUploaded() {
        return isImageUploaded;
    }

    public void setIsImageUploaded(String isImageUploaded) {
        this.isImageUploaded = isImageUploaded;
    }

    public String getiBicycleTypeID() {
        return iBicycleTypeID;
    }

    public void setiBicycleTypeID(String iBicycleTypeID) {
        this.iBicycleTypeID = iBicycleTypeID;
    }

    public String getsTypeName() {
        return sTypeName;
    }

    public void setsTypeName(String sTypeName) {
        this.sTypeName = sTypeName;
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
}
