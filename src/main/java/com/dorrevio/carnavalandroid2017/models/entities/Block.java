/*
 * Holds one block's details, an id plus eight text fields, and makes them Parcelable so a Block
 * can travel as an Intent extra from the list screen to the details screen. writeToParcel and the
 * private Parcel constructor must handle the fields in the same order, and CREATOR hands Android
 * that constructor. showAllData joins every field into one line-per-field string.
 */
package com.dorrevio.carnavalandroid2017.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Block implements Parcelable {

    /**
     * Has no setter, so it is set only by the int constructor or read from a parcel; a Block made
     * with no arguments keeps id 0.
     */
    private int id;
    private String name;
    private String date;
    private String weekDate;
    private String time;
    private String location;
    private String district;
    private String description;
    private String zone;

    /**
     * Leaves id at 0 and every string null until the setters fill them.
     */
    public Block() {
    }

    public Block(int id) {
        this.id = id;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    private Block(Parcel in) {
        // A field added in writeToParcel must be read here at the same position, or it and every
        // field after it come back shifted into the wrong variables.
        id = in.readInt();
        name = in.readString();
        date = in.readString();
        weekDate = in.readString();
        time = in.readString();
        location = in.readString();
        district = in.readString();
        description = in.readString();
        zone = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeekDate() {
        return weekDate;
    }

    public void setWeekDate(String weekDate) {
        this.weekDate = weekDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeString accepts null, so fields that were never set come back as null rather than
        // failing.
        out.writeInt(id);
        out.writeString(name);
        out.writeString(date);
        out.writeString(weekDate);
        out.writeString(time);
        out.writeString(location);
        out.writeString(district);
        out.writeString(description);
        out.writeString(zone);
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds a Block, so getParcelableExtra
     * fails without it.
     */
    public static final Parcelable.Creator<Block> CREATOR = new Parcelable.Creator<Block>() {
        public Block createFromParcel(Parcel in) {
            return new Block(in);
        }

        public Block[] newArray(int size) {
            return new Block[size];
        }
    };

    /**
     * String concatenation turns null into the text null, so new Block(5).showAllData() gives
     * BLOCK:, then 5, then eight lines that read null.
     */
    public String showAllData(){
        return "BLOCK: \n"
                + getId() + "\n"
                + getName() + "\n"
                + getDate() + "\n"
                + getWeekDate() + "\n"
                + getTime() + "\n"
                + getLocation() + "\n"
                + getDistrict() + "\n"
                + getDescription() + "\n"
                + getZone();
    }

}
