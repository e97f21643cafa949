/*
 * Holds one property record as seventeen String fields. The only constructor takes all seventeen
 * at once, so there is no empty instance, and afterwards each value can be read or replaced on its
 * own through getters and setters. Nothing is parsed or checked, so prop_value and isImageUploaded
 * stay as text.
 */
package com.ralmevia.userapp.Model;

public class Propertydata {
    private String prop_id;
    private String prop_model;
    private String prop_make;
    private String prop_serial_no;
    private String prop_value;
    private String prop_title;
    private String prop_subtitle;
    private String prop_imgurl;
    /**
     * room_id and room_name are set by separate setters, so nothing keeps them matched; the same
     * holds for pin_id and pin_serial.
     */
    private String room_id;
    private String room_name;
    private String pin_id;
    private String pin_serial;
    private String prop_desc;
    private String unique_feature;
    private String iKitID;
    /**
     * isImageUploaded is a String rather than a boolean, so code reading it has to compare text
     * and must allow for null.
     */
    private String sTypeOfKit, isImageUploaded;

    public String getUnique_feature() {
        return unique_feature;
    }

    public void setUnique_feature(String unique_feature) {
        this.unique_feature = unique_feature;
    }

    public String getProp_desc() {
        return prop_desc;
    }

    public void setProp_desc(String prop_desc) {
        this.prop_desc = prop_desc;
    }

    public String getProp_make() {
        return prop_make;
    }

    public void setProp_make(String prop_make) {
        this.prop_make = prop_make;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getPin_id() {
        return pin_id;
    }

    public void setPin_id(String pin_id) {
        this.pin_id = pin_id;
    }

    public String getPin_serial() {
        return pin_serial;
    }

    public void setPin_serial(String pin_serial) {
        this.pin_serial = pin_serial;
    }

    public String getProp_title() {
        return prop_title;
    }

    public void setProp_title(String prop_title) {
        this.prop_title = prop_title;
    }

    public String getProp_subtitle() {
        return prop_subtitle;
    }

    public void setProp_subtitle(String prop_subtitle) {
        this.prop_subtitle = prop_subtitle;
    }

    public String getProp_id() {
        return prop_id;
    }

    public void setProp_id(String prop_id) {
        this.prop_id = prop_id;
    }

    public String getProp_model() {
        return prop_model;
    }

    public void setProp_model(String prop_model) {
        this.prop_model = prop_model;
    }

    public String getProp_serial_no() {
        return prop_serial_no;
    }

    public void setProp_serial_no(String prop_serial_no) {
        this.prop_serial_no = prop_serial_no;
    }

    public String getProp_imgurl() {
        return prop_imgurl;
    }

    public void setProp_imgurl(String prop_imgurl) {
        this.prop_imgurl = prop_imgurl;
    }

    /**
     * prop_value comes back as the stored String; any sum or comparison of values needs parsing
     * where it is used.
     */
    public String getProp_value() {
        return prop_value;
    }

    public void setProp_value(String prop_value) {
        this.prop_value = prop_value;
    }

    /**
     * Being the only constructor, it removes Java's default no-argument one. All seventeen
     * parameters are String and follow field order, so swapping two at a call site compiles and
     * stores wrong data silently.
     */
    public Propertydata(String prop_id, String prop_model, String prop_make, String prop_serial_no, String prop_value, String prop_title, String prop_subtitle, String prop_imgurl, String room_id, String room_name,String pin_id, String pin_serial,String prop_desc,String unique_feature,String iKitID,String sTypeOfKit,String isImageUploaded) {
        this.prop_id = prop_id;
        this.prop_model = prop_model;
        this.prop_make = prop_make;
        this.prop_serial_no = prop_serial_no;
        this.prop_value = prop_value;
        this.prop_title = prop_title;
        this.prop_subtitle = prop_subtitle;
        this.prop_imgurl = prop_imgurl;
        this.room_id = room_id;
        this.room_name = room_name;
        this.pin_id = pin_id;
        this.pin_serial = pin_serial;
        this.prop_desc = prop_desc;
        this.unique_feature = unique_feature;
        this.iKitID=iKitID;
        this.sTypeOfKit=sTypeOfKit;
        this.isImageUploaded=isImageUploaded;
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
     * Returns the stored text as is; nothing here converts it to a boolean.
     */
    public String getIsImageUploaded() {
        return isImageUploaded;
    }

    public void setIsImageUploaded(String isImageUploaded) {
        this.isImageUploaded = isImageUploaded;
    }
}
