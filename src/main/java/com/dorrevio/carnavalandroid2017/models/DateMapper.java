package com.dorrevio.carnavalandroid2017.models;

import java.util.ArrayList;

/**
 * Converts dates between "yyyy-MM-dd" and the "dd/MM" display form, with the year fixed on the way
 * back.
 */
public class DateMapper {

    // Converte "2017-01-01" em "01/01", mantendo "TODAS" no início
    public static ArrayList<String> getFormatedDateList(ArrayList<String> listOfDates) {

        ArrayList<String> formatedDateList = new ArrayList<>();
        formatedDateList.add("TODAS");

        for (String date : listOfDates) {
            // Input "TODAS" entries are skipped, so it appears only once, at the front.
            if (!date.equals("TODAS"))
                formatedDateList.add(getFormatedDate(date));
        }

        return formatedDateList;
    }

    public static String getFormatedDate(String originalDate) {

        // "2017-02-24" gives "24/02"; input shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        return originalDate.substring(8, 10) + "/" + originalDate.substring(5, 7);
    }

    // Converte "dd/MM" de volta para "2017-MM-dd"
    public static String getOriginalDate(String formatedDate) {

        // "24/02" gives "2017-02-24".
        return "2017-" + formatedDate.substring(3, 5) + "-" + formatedDate.substring(0, 2);

    }
}
