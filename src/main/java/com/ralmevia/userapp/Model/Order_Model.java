/*
 * Carries one order as plain String fields plus a list of cart-item maps, with two address blocks
 * of the same shape whose field names start with s and b. Values are set all at once through the
 * long constructor, or one by one through setters after the empty constructor, and the getters
 * return them unchanged. No field is parsed, validated or derived from another, so subTotal,
 * shippingFee and OrderAmount are kept as the text given and nothing checks that they add up.
 */
package com.ralmevia.userapp.Model;

import java.util.ArrayList;
import java.util.HashMap;

public class Order_Model {
    /**
     * Amounts and dates are held as Strings, so any arithmetic or date handling has to parse them
     * where they are used.
     */
    private String iOrderID,sPriceFormat,transactionID,order_date,status,paymentstatus,subTotal,shippingFee,OrderAmount;
    /**
     * Each cart item is a HashMap of String keys to String values; the list is stored as given and
     * not copied, so later changes the caller makes to it show through getArrCartItem.
     */
    private ArrayList<HashMap<String,String>>arrCartItem;
    /**
     * The s-prefixed block here and the b-prefixed block below hold the same kinds of fields, but
     * their county and country fields are declared in opposite order.
     */
    private String sEmailID,sFirstName,sLastName,sPhone,sAddressLine1,sState,sCity,sZipcode,sCountyName,sCountryName;

    private String bEmailID,bFirstName,bLastName,bPhone,bAddressLine1,bState,bCity,bZipcode,bCountryName,bCountyName;
    /**
     * Set only through the long constructor, where it is the second argument, or through
     * setStampsTrackingNumber.
     */
    private String stampsTrackingNumber;

    /**
     * Leaves every field null, arrCartItem included, so code reading an order built this way must
     * allow for null.
     */
    public Order_Model(){

    }
    /**
     * Every parameter but arrCartItem is a String, so position alone ties each argument to its
     * field and the compiler cannot catch a swap. The order does not follow the fields:
     * stampsTrackingNumber comes second, and in the b block bCountyName comes before bCountryName.
     */
    public Order_Model(String iOrderID, String stampsTrackingNumber, String sPriceFormat,String transactionID, String order_date, String status, String paymentstatus, String subTotal, String shippingFee, String orderAmount, ArrayList<HashMap<String, String>> arrCartItem, String sEmailID, String sFirstName, String sLastName, String sPhone, String sAddressLine1, String sState, String sCity, String sZipcode, String sCountyName, String sCountryName, String bEmailID, String bFirstName, String bLastName, String bPhone, String bAddressLine1, String bState, String bCity, String bZipcode, String bCountyName, String bCountryName) {
        this.iOrderID = iOrderID;
        this.sPriceFormat = sPriceFormat;
        this.transactionID = transactionID;
        this.order_date = order_date;
        this.status = status;
        this.paymentstatus = paymentstatus;
        this.subTotal = subTotal;
        this.shippingFee = shippingFee;
        // The field name starts with a capital letter and differs from the parameter only by case,
        // so this assignment needs no this.
        OrderAmount = orderAmount;
        this.arrCartItem = arrCartItem;
        this.stampsTrackingNumber = stampsTrackingNumber;


        // The s and b blocks are filled field for field; neither block is defaulted from the
        // other.
        this.sEmailID = sEmailID;
        this.sFirstName = sFirstName;
        this.sLastName = sLastName;
        this.sPhone = sPhone;
        this.sAddressLine1 = sAddressLine1;
        this.sState = sState;
        this.sCity = sCity;
        this.sZipcode = sZipcode;
        this.sCountyName = sCountyName;
        this.sCountryName = sCountryName;

        this.bEmailID = bEmailID;
        this.bFirstName = bFirstName;
        this.bLastName = bLastName;
        this.bPhone = bPhone;
        this.bAddressLine1 = bAddressLine1;
        this.bState = bState;
        this.bCity = bCity;
        this.bZipcode = bZipcode;
        this.bCountryName = bCountryName;
        this.bCountyName = bCountyName;
    }

    public String getiOrderID() {
        return iOrderID;
    }

    public void setiOrderID(String iOrderID) {
        this.iOrderID = iOrderID;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPaymentstatus() {
        return paymentstatus;
    }

    public void setPaymentstatus(String paymentstatus) {
        this.paymentstatus = paymentstatus;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getOrderAmount() {
        return OrderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        OrderAmount = orderAmount;
    }

    /**
     * Returns the same list the order holds, so adding or removing items through it changes this
     * order.
     */
    public ArrayList<HashMap<String, String>> getArrCartItem() {
        return arrCartItem;
    }

    public void setArrCartItem(ArrayList<HashMap<String, String>> arrCartItem) {
        this.arrCartItem = arrCartItem;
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

    public String getsAddressLine1() {
        return sAddressLine1;
    }

    public void setsAddressLine1(String sAddressLine1) {
        this.sAddressLine1 = sAddressLine1;
    }

    public String getsState() {
        return sState;
    }

    public void setsState(String sState) {
        this.sState = sState;
    }

    public String getsCity() {
        return sCity;
    }

    public void setsCity(String sCity) {
        this.sCity = sCity;
    }

    public String getsZipcode() {
        return sZipcode;
    }

    public void setsZipcode(String sZipcode) {
        this.sZipcode = sZipcode;
    }

    public String getsCountyName() {
        return sCountyName;
    }

    public void setsCountyName(String sCountyName) {
        this.sCountyName = sCountyName;
    }

    public String getbEmailID() {
        return bEmailID;
    }

    public void setbEmailID(String bEmailID) {
        this.bEmailID = bEmailID;
    }

    public String getbFirstName() {
        return bFirstName;
    }

    public void setbFirstName(String bFirstName) {
        this.bFirstName = bFirstName;
    }

    public String getbLastName() {
        return bLastName;
    }

    public void setbLastName(String bLastName) {
        this.bLastName = bLastName;
    }

    public String getbPhone() {
        return bPhone;
    }

    public void setbPhone(String bPhone) {
        this.bPhone = bPhone;
    }

    public String getbAddressLine1() {
        return bAddressLine1;
    }

    public void setbAddressLine1(String bAddressLine1) {
        this.bAddressLine1 = bAddressLine1;
    }

    public String getbState() {
        return bState;
    }

    public void setbState(String bState) {
        this.bState = bState;
    }

    public String getbCity() {
        return bCity;
    }

    public void setbCity(String bCity) {
        this.bCity = bCity;
    }

    public String getbZipcode() {
        return bZipcode;
    }

    public void setbZipcode(String bZipcode) {
        this.bZipcode = bZipcode;
    }

    public String getbCountryName() {
        return bCountryName;
    }

    public void setbCountryName(String bCountryName) {
        this.bCountryName = bCountryName;
    }

    public String getbCountyName() {
        return bCountyName;
    }

    public void setbCountyName(String bCountyName) {
        this.bCountyName = bCountyName;
    }

    /**
     * The s-block country getter and setter sit apart from the rest of that block but work the
     * same way.
     */
    public String getsCountryName() {
        return sCountryName;
    }

    public void setsCountryName(String sCountryName) {
        this.sCountryName = sCountryName;
    }

    public String getsPriceFormat() {
        return sPriceFormat;
    }

    public void setsPriceFormat(String sPriceFormat) {
        this.sPriceFormat = sPriceFormat;
    }

    public String getStampsTrackingNumber() {
        return stampsTrackingNumber;
    }

    public void setStampsTrackingNumber(String stampsTrackingNumber) {
        this.stampsTrackingNumber = stampsTrackingNumber;
    }
}
