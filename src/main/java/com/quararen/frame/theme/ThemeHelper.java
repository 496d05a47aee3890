/*
 * Keeps one shared ThemeHelper that looks up integer theme values by group name and then by value
 * name. getThemeValue finds the group's ThemeGroup first, then asks that group for the named
 * value.
 */
package com.quararen.frame.theme;

import java.util.HashMap;
import java.util.Map;

public class ThemeHelper {

    /**
     * Eagerly created singleton. The constructor is private, so getInstance is the only way to
     * reach the group map.
     */
    private static final ThemeHelper instance = new ThemeHelper();

    public static ThemeHelper getInstance(){
     return instance;
    }

    /**
     * Keyed by group name and shared by every caller of the singleton; a plain HashMap with no
     * synchronisation.
     */
    private Map<String,ThemeGroup> groups = new HashMap<>();

    private ThemeHelper(){

    }

    /**
     * Returns 0 when the group name is unknown; groups starts as an empty map.
     */
    public int getThemeValue(String themeGroup,String name){
        ThemeGroup group = groups.get(themeGroup);
        if (group == null){
            return 0;
        }
        return group.getValue(name);
    }

    public static class ThemeGroup{
        /**
         * Starts with a small initial capacity of 3 entries.
         */
        private Map<String,Integer> values = new HashMap<>(3);
        public int getValue (String name){
            return values.get(name);
        }
        public void putValue(String name,int value){
            values.put(name,value);
        }
    }
}
