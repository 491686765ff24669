/*
 * Holds the user's list-filter choices (typed name, zone, date and a date count) and makes them
 * Parcelable so Android can pass them between components. writeToParcel and the private Parcel
 * constructor form a pair: CREATOR calls the constructor to rebuild an instance, and it reads the
 * fields in the same order they were written. showAllData gives a text dump of the current state.
 */
package com.dorrevio.carnavalandroid2017.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterData implements Parcelable {

    private String typedName;
    private String selectedZone;
    private String selectedDate;
    private int dateCount;

    public FilterData(String typedName, String selectedZone, String selectedDate, int dateCount) {
        this.typedName = typedName;
        this.selectedZone = selectedZone;
        this.selectedDate = selectedDate;
        this.dateCount = dateCount;
    }

    /**
     * Reads three strings then one int, matching writeToParcel exactly; reordering either side
     * shifts each value into the wrong field.
     */
    private FilterData(Parcel in) {
        typedName = in.readString();
        selectedZone = in.readString();
        selectedDate = in.readString();
        dateCount = in.readInt();
    }

    public String getTypedName() {
        return typedName;
    }

    public void setTypedName(String typedName) {
        this.typedName = typedName;
    }

    public String getSelectedZone() {
        return selectedZone;
    }

    public void setSelectedZone(String selectedZone) {
        this.selectedZone = selectedZone;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setDateCount(int dateCount) {
        this.dateCount = dateCount;
    }

    public int getDateCount() {
        return dateCount;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    @Override
    public int describeContents() {
        // Zero flags that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(typedName);
        out.writeString(selectedZone);
        out.writeString(selectedDate);
        out.writeInt(dateCount);
    }

    /**
     * Android finds this static field by name when unparcelling; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<FilterData> CREATOR = new Parcelable.Creator<FilterData>() {
        public FilterData createFromParcel(Parcel in) {
            return new FilterData(in);
        }

        public FilterData[] newArray(int size) {
            return new FilterData[size];
        }
    };

    /**
     * Each field goes on its own line after the label; null strings print as "null".
     */
    public String showAllData(){
        return "FILTER_DATA: \n"
                + getTypedName() + "\n"
                + getSelectedZone() + "\n"
                + getSelectedDate() + "\n"
                + getDateCount();
    }

}
