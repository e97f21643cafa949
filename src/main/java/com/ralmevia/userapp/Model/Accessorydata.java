/*
 * A plain holder for one accessory row: the constructor fills all 13 fields, and each field has a
 * getter and a setter that read or replace it with no check or conversion, so a record stays fully
 * mutable after it is built.
 */
package com.ralmevia.userapp.Model;

/**
 * Holds one vehicle accessory record from accessories/get, with its pin and kit details. Every
 * value, ids included, is a String kept exactly as passed. The kit fields are "" when the pin has
 * no kit.
 */
public class Accessorydata {
    /**
     * Ids held as text: comparing two needs equals, not ==, and any numeric use needs parsing by
     * the caller.
     */
    private String iAccessoryID;
    private String sAccessoryName;
    private String iVehicleID;
    private String sLocationOnVehicle;
    private String sSerialNumber;
    private String sUniqueidentifyingFeatures;
    private String sAccessoryType;
    private String sImage;
    /**
     * A String flag, not a boolean: "true" or "false" as the server sent it.
     */
    private String isImageUploaded;
    private String iPinID;
    private String sPin;
    private String iKitID;
    private String sTypeOfKit;

    /**
     * Positional constructor taking 13 Strings in field order.
     */
    public Accessorydata(String iAccessoryID, String sAccessoryName, String iVehicleID, String sLocationOnVehicle, String sSerialNumber, String sUniqueidentifyingFeatures, String sAccessoryType, String sImage, String isImageUploaded, String iPinID, String sPin, String iKitID, String sTypeOfKit) {
        // All 13 parameters are Strings, so arguments passed in the wrong order still compile and
        // are stored in the wrong fields; nothing is checked for null either.
        this.iAccessoryID = iAccessoryID;
        this.sAccessoryName = sAccessoryName;
        this.iVehicleID = iVehicleID;
        this.sLocationOnVehicle = sLocationOnVehicle;
        this.sSerialNumber = sSerialNumber;
        this.sUniqueidentifyingFeatures = sUniqueidentifyingFeatures;
        this.sAccessoryType = sAccessoryType;
        this.sImage = sImage;
        // Stored unparsed; a test needs "true".equals(getIsImageUploaded()), since any other text,
        // null included, is kept as it is.
        this.isImageUploaded = isImageUploaded;
        this.iPinID = iPinID;
        this.sPin = sPin;
        this.iKitID = iKitID;
        this.sTypeOfKit = sTypeOfKit;
    }

    /**
     * Getters return the stored reference; Strings are immutable, so a caller cannot change the
     * record through them.
     */
    public String getiAccessoryID() {
        return iAccessoryID;
    }

    public void setiAccessoryID(String iAccessoryID) {
        this.iAccessoryID = iAccessoryID;
    }

    public String getsAccessoryName() {
        return sAccessoryName;
    }

    public void setsAccessoryName(String sAccessoryName) {
        this.sAccessoryName = sAccessoryName;
    }

    public String getiVehicleID() {
        return iVehicleID;
    }

    public void setiVehicleID(String iVehicleID) {
        this.iVehicleID = iVehicleID;
    }

    public String getsLocationOnVehicle() {
        return sLocationOnVehicle;
    }

    public void setsLocationOnVehicle(String sLocationOnVehicle) {
        this.sLocationOnVehicle = sLocationOnVehicle;
    }

    public String getsSerialNumber() {
        return sSerialNumber;
    }

    public void setsSerialNumber(String sSerialNumber) {
        this.sSerialNumber = sSerialNumber;
    }

    public String getsUniqueidentifyingFeatures() {
        return sUniqueidentifyingFeatures;
    }

    public void setsUniqueidentifyingFeatures(String sUniqueidentifyingFeatures) {
        this.sUniqueidentifyingFeatures = sUniqueidentifyingFeatures;
    }

    public String getsAccessoryType() {
        return sAccessoryType;
    }

    public void setsAccessoryType(String sAccessoryType) {
        this.sAccessoryType = sAccessoryType;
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

    /**
     * Takes any String; nothing limits the value to "true" or "false".
     */
    public void setIsImageUploaded(String isImageUploaded) {
        this.isImageUploaded = isImageUploaded;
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

    public String getiKitID() {
        return iKitID;
    }

    public void setiKitID(String iKitID) {
        this.iKitID = iKitID;
    }

    /**
     * The kit fields are kept independently of iPinID and sPin, so setting one does not clear or
     * update the others; a caller changing a pin must set the kit fields to match.
     */
    public String getsTypeOfKit() {
        return sTypeOfKit;
    }

    public void setsTypeOfKit(String sTypeOfKit) {
        this.sTypeOfKit = sTypeOfKit;
    }
}
