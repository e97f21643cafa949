/*
 * Holds three String values for one Pindata record, given together to the constructor and later
 * read or replaced through getters and setters.
 */
package com.ralmevia.userapp.Model;

public class Pindata {
    private String pin_id;
    private String pin_name;
    private String skitType;

    public String getPin_id() {
        return pin_id;
    }

    public void setPin_id(String pin_id) {
        this.pin_id = pin_id;
    }

    public String getPin_name() {
        return pin_name;
    }

    public void setPin_name(String pin_name) {
        this.pin_name = pin_name;
    }

    /**
     * Parameters are pin_id, pin_name, then _skitType; the order of the assignments inside has no
     * effect.
     */
    public Pindata(String pin_id, String pin_name, String _skitType) {
        this.pin_name = pin_name;
        this.pin_id = pin_id;
        this.skitType = _skitType;
    }

    public String getSkitType() {
        return skitType;
    }

    public void setSkitType(String skitType) {
        this.skitType = skitType;
    }
}
