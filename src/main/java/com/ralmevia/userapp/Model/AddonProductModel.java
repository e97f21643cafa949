package com.ralmevia.userapp.Model;

/**
 * One add-on product of the DNA-kit summary, as sent by dnakit/getkitproduct. The id and price
 * stay Strings as received; a quantity above 0 means the product is already in the cart.
 */
public class AddonProductModel {
    private String iProductID;
    private String ProductName;
    private String ProductDescription;
    private String sImage;
    private String ProductPice;
    private Integer ProductQuantity;

    public AddonProductModel(String iProductID, String ProductName, String ProductDescription, String sImage, String ProductPice, Integer ProductQuantity) {
        this.iProductID = iProductID;
        this.ProductName = ProductName;
        this.ProductDescription = ProductDescription;
        this.sImage = sImage;
        this.ProductPice = ProductPice;
        this.ProductQuantity = ProductQuantity;
    }

    public String getiProductID() {
        return iProductID;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductDescription() {
        return ProductDescription;
    }

    public String getsImage() {
        return sImage;
    }

    public String getProductPice() {
        return ProductPice;
    }

    public Integer getProductQuantity() {
        return ProductQuantity;
    }

    public void setProductQuantity(Integer ProductQuantity) {
        this.ProductQuantity = ProductQuantity;
    }
}
