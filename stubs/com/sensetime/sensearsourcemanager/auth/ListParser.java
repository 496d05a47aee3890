/* Stand-in for the SenseAR material SDK's list parser (the SDK is not served): reads a JSON array of strings,
 * as the server sends a group's extend info. */
package com.sensetime.sensearsourcemanager.auth;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class ListParser {

    /** the strings of a JSON array; a plain value gives a list of itself, null or blank an empty list */
    public static List<String> parse(String text) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (JSONException e) {
            list.add(text);
        }
        return list;
    }
}
