package com.syvero.doorguard.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson maps the JSON keys "0" to "4" onto these five lists. A key absent from the response leaves
 * its list null rather than empty, so check before iterating.
 */
public class TNPBeaconAdminLockListResult implements Serializable {
    /**
     * The annotation, not the field name, sets the JSON key. Renaming a field is harmless, but
     * changing a key string breaks the mapping.
     */
    @SerializedName("0")
    private ArrayList<TNPBeaconAdminLockListItem> OUT_DOOR;
    @SerializedName("1")
    private ArrayList<TNPBeaconAdminLockListItem> UNIT_DOOR;
    @SerializedName("2")
    private ArrayList<TNPBeaconAdminLockListItem> GARAGE_DOOR;
    @SerializedName("3")
    private ArrayList<TNPBeaconAdminLockListItem> EQUIPMENT_DOOR;
    @SerializedName("4")
    private ArrayList<TNPBeaconAdminLockListItem> OTHER_DOOR;

    public ArrayList<TNPBeaconAdminLockListItem> getOUT_DOOR() {
        return OUT_DOOR;
    }

    public void setOUT_DOOR(ArrayList<TNPBeaconAdminLockListItem> OUT_DOOR) {
        this.OUT_DOOR = OUT_DOOR;
    }

    public ArrayList<TNPBeaconAdminLockListItem> getUNIT_DOOR() {
        return UNIT_DOOR;
    }

    public void setUNIT_DOOR(ArrayList<TNPBeaconAdminLockListItem> UNIT_DOOR) {
        this.UNIT_DOOR = UNIT_DOOR;
    }

    public ArrayList<TNPBeaconAdminLockListItem> getGARAGE_DOOR() {
        return GARAGE_DOOR;
    }

    public void setGARAGE_DOOR(ArrayList<TNPBeaconAdminLockListItem> GARAGE_DOOR) {
        this.GARAGE_DOOR = GARAGE_DOOR;
    }

    public ArrayList<TNPBeaconAdminLockListItem> getEQUIPMENT_DOOR() {
        return EQUIPMENT_DOOR;
    }

    public void setEQUIPMENT_DOOR(ArrayList<TNPBeaconAdminLockListItem> EQUIPMENT_DOOR) {
        this.EQUIPMENT_DOOR = EQUIPMENT_DOOR;
    }

    public ArrayList<TNPBeaconAdminLockListItem> getOTHER_DOOR() {
        return OTHER_DOOR;
    }

    public void setOTHER_DOOR(ArrayList<TNPBeaconAdminLockListItem> OTHER_DOOR) {
        this.OTHER_DOOR = OTHER_DOOR;
    }
}
