/*
 * Read-only row data for the main screen's list: the constructor sets all seven fields, and only
 * getters follow, so a changed row needs a new object. It has no location or description and is
 * not Parcelable, so, unlike Block, it cannot be put into an Intent extra.
 */
package com.dorrevio.carnavalandroid2017.models.entities;

/**
 * One row of the blocks list: a block, or a date header with id -1.
 */
public class BlockView {

    private int id;
    private String name;
    private String date;
    private String time;
    private String district;
    private String zone;
    private String dateWeek;

    public BlockView(int id, String name, String date, String time, String district, String zone, String dateWeek) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.time = time;
        this.district = district;
        this.zone = zone;
        this.dateWeek = dateWeek;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDistrict() {
        return district;
    }

    public String getZone() {
        return zone;
    }

    public String getDateWeek() {
        return dateWeek;
    }

}
