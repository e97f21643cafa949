/*
 * Holds one division as three strings, an ID, a name and a description, with a getter and setter
 * for each.
 */
package com.ralmevia.userapp.Model;

public class Devisiondata {
    /**
     * The arguments run description, ID, name, which differs from the field order below; since all
     * are Strings, a call in field order compiles but stores the values in the wrong fields.
     */
    public Devisiondata(String sDivisiondescription, String iDivisionID, String sDivisionName) {
        this.sDivisiondescription = sDivisiondescription;
        this.iDivisionID = iDivisionID;
        this.sDivisionName = sDivisionName;
    }

    public String getiDivisionID() {
        return iDivisionID;
    }

    public void setiDivisionID(String iDivisionID) {
        this.iDivisionID = iDivisionID;
    }

    public String getsDivisionName() {
        return sDivisionName;
    }

    public void setsDivisionName(String sDivisionName) {
        this.sDivisionName = sDivisionName;
    }

    public String getsDivisiondescription() {
        return sDivisiondescription;
    }

    public void setsDivisiondescription(String sDivisiondescription) {
        this.sDivisiondescription = sDivisiondescription;
    }

    private String iDivisionID;
    private String sDivisionName;
    private String sDivisiondescription;
}
