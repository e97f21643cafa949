/*
 * Holds one vehicle record as 20 mutable String fields. The positional constructor sets them all
 * at once, and a get/set pair per field then reads or replaces them singly. Besides the vehicle's
 * own details, it carries a vehicle type, a country and state, a pin and a kit, each as an ID
 * beside its display text. Nothing is validated, converted or copied, so null and empty strings
 * pass through unchanged.
 */
package com.ralmevia.userapp.Model;

public class Vehicledata {
    private String iVehicleID;
    private String sVehicleName;
    private String sModel;
    private String sMake;
    /**
     * The VIN and licence plate are stored as given; no format or length rule is applied here.
     */
    private String sVIN;
    /**
     * The approximate value is text, so callers must parse it before any arithmetic and decide how
     * to handle empty or non-numeric values.
     */
    private String sApproxValue;
    private String sUniqueidentifyingFeatures;
    private String sLicensePlateNumber;
    private String sImage;
    /**
     * A String rather than a boolean; its meaning is fixed by the code that sets and reads it, and
     * nothing here ties it to sImage.
     */
    private String isImageUploaded;
    private String iVehicleTypeID;
    private String sTypeName;
    private String iCountryID;
    private String sCountryName;
    private String iStateID;
    private String sStateName;
    private String iPinID;
    private String sPin;
    private String iKitID;
    private String sTypeOfKit;

    /**
     * Parameters follow the field declaration order, which differs from the order of the accessors
     * below. All 20 are String, so a swapped pair such as sModel and sMake still compiles and
     * stores each value in the wrong field.
     */
    public Vehicledata(String iVehicleID, String sVehicleName, String sModel, String sMake, String sVIN, String sApproxValue, String sUniqueidentifyingFeatures, String sLicensePlateNumber, String sImage, String isImageUploaded, String iVehicleTypeID, String sTypeName, String iCountryID, String sCountryName, String iStateID, String sStateName, String iPinID, String sPin, String iKitID, String sTypeOfKit) {
        this.iVehicleID = iVehicleID;
        this.sVehicleName = sVehicleName;
        this.sModel = sModel;
        this.sMake = sMake;
        this.sVIN = sVIN;
        this.sApproxValue = sApproxValue;
        this.sUniqueidentifyingFeatures = sUniqueidentifyingFeatures;
        this.sLicensePlateNumber = sLicensePlateNumber;
        this.sImage = sImage;
        this.isImageUploaded = isImageUploaded;
        this.iVehicleTypeID = iVehicleTypeID;
        this.sTypeName = sTypeName;
        this.iCountryID = iCountryID;
        this.sCountryName = sCountryName;
        this.iStateID = iStateID;
        this.sStateName = sStateName;
        this.iPinID = iPinID;
        this.sPin = sPin;
        this.iKitID = iKitID;
        this.sTypeOfKit = sTypeOfKit;
    }

    /**
     * Getters return the stored reference directly, so they return null whenever null was stored.
     */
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
     * iVehicleID, like every i-prefixed field, is an ID held as a String, so a numeric comparison
     * needs an explicit parse.
     */
    public String getiVehicleID() {
        return iVehicleID;
    }

    public void setiVehicleID(String iVehicleID) {
        this.iVehicleID = iVehicleID;
    }

    public String getsVehicleName() {
        return sVehicleName;
    }

    public void setsVehicleName(String sVehicleName) {
        this.sVehicleName = sVehicleName;
    }

    public String getsVIN() {
        return sVIN;
    }

    public void setsVIN(String sVIN) {
        this.sVIN = sVIN;
    }

    public String getsLicensePlateNumber() {
        return sLicensePlateNumber;
    }

    public void setsLicensePlateNumber(String sLicensePlateNumber) {
        this.sLicensePlateNumber = sLicensePlateNumber;
    }

    public String getiVehicleTypeID() {
        return iVehicleTypeID;
    }

    public void setiVehicleTypeID(String iVehicleTypeID) {
        this.iVehicleTypeID = iVehicleTypeID;
    }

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

    public String getiStateID() {
        return iStateID;
    }

    /**
     * Setting iStateID, or iCountryID, leaves the matching name field untouched, so set both
     * together to keep an ID and its text in step.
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
}
