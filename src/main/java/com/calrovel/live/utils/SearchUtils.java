/*
 * Keeps two recent-keyword lists, search history and browse history, in one preferences file. Each
 * list is stored as a single comma-separated string with the newest keyword first. addToList is
 * the shared write path: it skips empty and already-present keywords, puts new ones at the front
 * and caps the list at ten by dropping the oldest. Readers get the raw joined string, where an
 * empty string means there are no records.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;

public class SearchUtils {
    public static final String HISTORY_KEY = "search_history";
    public static final String PREF_FILE_NAME = "search_file";
    public static final String SEPARATOR = ",";
    public static final String BROWSE_KEY = "search_browse";

    /**
     * 添加一个浏览记录
     *
     * @param context
     * @param keyword
     */
    public static void addBrowseRecord(Context context, String keyword) {
        addToList(context, BROWSE_KEY, keyword);
    }

    /**
     * 添加一个搜索记录
     *
     * @param context
     * @param keyword
     */
    public static void addSearchHistory(Context context, String keyword) {
        addToList(context, HISTORY_KEY, keyword);
    }

    /**
     * 清空搜索记录
     *
     * @param context
     */
    public static void clearSearchHistory(Context context) {
        // Writes an empty string instead of removing the key; getSearchList also returns "" for a
        // missing key, so both cases read as empty.
        SharedPreferencesTool.saveValue(context, PREF_FILE_NAME, HISTORY_KEY, "");
    }

    /**
     * 清空浏览记录
     *
     * @param context
     */
    public static void clearBrowseHistory(Context context) {
        SharedPreferencesTool.saveValue(context, PREF_FILE_NAME, BROWSE_KEY, "");
    }

    /**
     * 获取搜索记录
     *
     * @param context
     * @return
     */
    public static String getSearchHistory(Context context) {
        return getSearchList(context, HISTORY_KEY);
    }

    /**
     * 将keyword放入list中
     *
     * @param context
     * @param key
     * @param keyword
     */
    public static void addToList(Context context, String key, String keyword) {
        String searchList = getSearchList(context, key);
        if (TextUtils.isEmpty(keyword)) { //keyword为空 不保存
            return;
        }
        if (TextUtils.isEmpty(searchList)) { //为空 直接保存
            SharedPreferencesTool.saveValue(context, PREF_FILE_NAME, key, keyword);
        } else {
            // Each comma-split item must match exactly, so a repeated keyword stays where it was
            // instead of moving to the front.
            if (Arrays.asList(searchList.split(SEPARATOR)).contains(keyword)) { //contains 不保存
                return;
            }
            if (searchList.split(SEPARATOR).length>=10) { //达到最多保存记录 去掉最后一条
                // Example: with ten stored items "j,i,...,a", adding "k" cuts at the last comma to
                // drop "a" and saves "k,j,...,b", which keeps the count at ten.
                searchList=searchList.substring(0,searchList.lastIndexOf(SEPARATOR));
                keyword += SEPARATOR + searchList;
                SharedPreferencesTool.saveValue(context, PREF_FILE_NAME, key, keyword);
            } else { // 保存
                // Example: stored "b,a" plus keyword "c" saves "c,b,a".
                keyword += SEPARATOR + searchList;
                SharedPreferencesTool.saveValue(context, PREF_FILE_NAME, key, keyword);
            }
        }
    }

    /**
     * 清空所有
     *
     * @param context
     */
    public static void clearAll(Context context) {
        // Clears both lists along with anything else stored in this preferences file.
        SharedPreferencesTool.clearPreferences(context, PREF_FILE_NAME);
    }

    public static String getBrowseHistory(Context context) {
        return getSearchList(context, BROWSE_KEY);
    }

    /*获取保存的list*/
    private static String getSearchList(Context context, String key) {
        return SharedPreferencesTool.getString2(context, PREF_FILE_NAME, key);
    }


}
