package com.pd.sdk;

import java.util.List;

import org.json.JSONArray;

public class WeekDaysFormatter {

    /**
     * The week days of a push time as a JSON array text, such as [1,3,5].
     */
    public static String format(List<Integer> weekDays) {
        // The list's order and duplicates are kept as given.
        return new JSONArray(weekDays).toString();
    }
}
