/*
 * Mutable holder for a room's id, title and description, filled either by setters after the empty
 * constructor or all at once.
 */
package com.ralmevia.userapp.Model;

public class Roomdata
{
    private String roomid,maintitle,desc;
    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public Roomdata()
    {

    }


    /**
     * Argument order is title, description, id, which differs from the field declaration order.
     */
    public Roomdata(String maintitle, String desc, String roomid) {
        this.maintitle = maintitle;
        this.desc = desc;
        this.roomid = roomid;
    }

    public String getMaintitle() {
        return maintitle;
    }

    public void setMaintitle(String maintitle) {
        this.maintitle = maintitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRoomid() {
        return roomid;
    }
}
