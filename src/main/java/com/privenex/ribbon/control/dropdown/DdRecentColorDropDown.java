/*
 * Keeps pen settings and most-recently-used color lists in RuntimeConfig preferences, keyed by a
 * caller-given type string. A list is stored as a count under "<type>-key" plus one string per
 * position under "<type>-NN", and read back in position order. The color helpers keep at most
 * eight entries, newest first, and an added color already in the list moves to the front. The
 * class otherwise only passes its constructors through to RibbonDropDown.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import unnamed.BundleUtils2;

import com.jalvidor.model.BackPressCallback;
import annotation2.NonNull2;

public class DdRecentColorDropDown extends RibbonDropDown {

    /**
     * Cap on stored recent colors; the oldest entry beyond it is dropped.
     */
    private final int RECENT_COLOR_SIZE = 8;

    private static final String PROPERTY_KEY_SIZE_FORMAT = "%s-key";
    /**
     * For type "recent-color-list" the count key is "recent-color-list-key" and position 3 is
     * "recent-color-list-03".
     */
    private static final String PROPERTY_KEY_FORMAT = "%s-%02d";

    public final void setPenColorPreference(String type, int color) {
        // The int color is saved as a long preference under "<type>-color", matching the
        // getLongPreference read below.
        RuntimeConfig.getInstance().setLongPreference(mContext, type + "-color", color);
    }

    public final void setPenWidthPreference(String type, int width) {
        RuntimeConfig.getInstance().setIntPreference(mContext, type + "-width", width);
    }

    public final Bundle getPenSettingPreference(String type) {
        Bundle result = BundleUtils2.createBundle("type", type);
        // Defaults when nothing is stored: width -1 and color 0.
        result.putInt("width", RuntimeConfig.getInstance().getIntPreference(mContext, type + "-width", -1));
        result.putLong("color", RuntimeConfig.getInstance().getLongPreference(mContext, type + "-color", 0));

        return result;
    }

    public final void setRecentListPreference(String type, ArrayList<String> recentList) {

        // The count is written first, then all entries are written together as one map.
        RuntimeConfig.getInstance().setIntPreference(mContext, String.format(PROPERTY_KEY_SIZE_FORMAT, type), recentList.size());

        HashMap<String, String> preferenceMap = new HashMap<>();
        for(String value : recentList) {
            // The key index comes from indexOf, the position of the first value equal to this one.
            preferenceMap.put(String.format(Locale.getDefault(), PROPERTY_KEY_FORMAT, type, recentList.indexOf(value)), value);
        }

        RuntimeConfig.getInstance().setStringPreference(mContext, preferenceMap);
    }

    public final ArrayList<String> getRecentListPreference(String type) {

        // A missing count reads as 0 and gives an empty list.
        int recentListSize = RuntimeConfig.getInstance().getIntPreference(mContext, String.format(PROPERTY_KEY_SIZE_FORMAT, type), 0);

        ArrayList<String> preferenceList = new ArrayList<>();
        for(int i = 0; i < recentListSize; i++) {

            String valueTemp = RuntimeConfig.getInstance().getStringPreference(mContext, String.format(Locale.getDefault(), PROPERTY_KEY_FORMAT, type, i), "");
            // A missing or empty entry inside the stored count discards the whole list, so callers
            // get either every entry or none.
            if(valueTemp.isEmpty()) {
                preferenceList.clear();
                return preferenceList;
            }

            preferenceList.add(valueTemp);
        }

        return preferenceList;
    }

    public final void addRecentColorList(int recentColor) {
        addRecentColorList(recentColor, "recent-color-list");
    }

    public final int[] getRecentColorList() {
        return getRecentColorList("recent-color-list");
    }

    public final void addRecentColorList(@BackPressCallback int recentColor, @NonNull2 String type) {

        ArrayList<String> recentList = getRecentListPreference(type);

        for(String value : recentList) {
            // parseInt throws NumberFormatException if a stored value is not numeric.
            if(Integer.parseInt(value) == recentColor) {
                recentList.remove(value);
                // Stopping right after the remove is needed, since continuing the for-each after
                // removing would throw ConcurrentModificationException.
                break;
            }
        }

        // With eight stored colors and a new one, the list grows to nine and the last, oldest
        // entry is removed.
        recentList.add(0, Integer.toString(recentColor));
        if(recentList.size() > RECENT_COLOR_SIZE) {
            recentList.remove(recentList.size()-1);
        }

        setRecentListPreference(type, recentList);
    }

    public final int[] getRecentColorList(@NonNull2 String type) {

        ArrayList<String> recentList = getRecentListPreference(type);
        // Empty storage gives null, not an empty array.
        if(!recentList.isEmpty()) {
            int[] result = new int[recentList.size()];

            int i = 0;
            Iterator<String> iterator = recentList.iterator();
            while (iterator.hasNext()) {
                String value = iterator.next();
                result[i++] = Integer.parseInt(value);
            }

            return result;
        }

        return null;
    }

    public DdRecentColorDropDown() {
        super();
    }

    public DdRecentColorDropDown(RibbonControlStyle controlStyle) {
        super(controlStyle);
    }
}
