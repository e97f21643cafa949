/*
 * Holds one checkout line as four strings: product ID, name, quantity and price, with a getter and
 * setter for each and no arithmetic on quantity or price.
 */
package com.ralmevia.userapp.Model;

public class CheckoutProductModel {

    private String iProductID;

    public String getiProductID() {
        return iProductID;
    }

    public void setiProductID(String iProductID) {
        this.iProductID = iProductID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductQuantity() {
        return ProductQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        ProductQuantity = productQuantity;
    }

    public String getProductPice() {
        return ProductPice;
    }

    public void setProductPice(String productPice) {
        ProductPice = productPice;
    }

    private String ProductName;
    private String ProductQuantity;
    private String ProductPice;

    /**
     * Sets name, quantity and price only; the product ID stays null until setiProductID is called.
     */
    public CheckoutProductModel(String productName, String productQuantity, String productPice) {
        ProductName = productName;
        ProductQuantity = productQuantity;
        ProductPice = productPice;

    }
}
