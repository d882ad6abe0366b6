/*
 * Holds the display data for one privacy item: several strings, a typeface, an icon value and two
 * enum tags. Callers can use the public fields directly or go through the getters and setters.
 * Neither path checks its values, so any field may be null or 0.
 */
package com.lanrilor.privacy.ui;

import android.graphics.Typeface;

import annotation2.Dimension;

public class AWPrivacyData {

    public DeviceManagementItemType deviceManagementItemType;
    public AWPrivacyFragmentsType fragmentsType;
    @Dimension
    public int iconRes;
    public String description;
    public String title;
    public Typeface typeface;
    public String summary;
    public String subtitle;

    public DeviceManagementItemType getDeviceManagementItemType() {
        return deviceManagementItemType;
    }

    public AWPrivacyFragmentsType getFragmentsType() {
        return fragmentsType;
    }

    @Dimension
    public int getIconRes() {
        return iconRes;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public String getSummary() {
        return summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setDeviceManagementItemType(DeviceManagementItemType deviceManagementItemType) {
        this.deviceManagementItemType = deviceManagementItemType;
    }

    public void setFragmentsType(AWPrivacyFragmentsType fragmentsType) {
        this.fragmentsType = fragmentsType;
    }

    public void setIconRes(@Dimension int iconRes) {
        this.iconRes = iconRes;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Fills only title, description, summary, typeface and fragmentsType. The other fields keep
     * their defaults: iconRes stays 0, and subtitle and deviceManagementItemType stay null until a
     * setter assigns them.
     */
    public static AWPrivacyData create(String title, String description, String summary, Typeface typeface, AWPrivacyFragmentsType fragmentsType) {
        AWPrivacyData awPrivacyData = new AWPrivacyData();
        awPrivacyData.title = title;
        awPrivacyData.description = description;
        awPrivacyData.summary = summary;
        awPrivacyData.typeface = typeface;
        awPrivacyData.fragmentsType = fragmentsType;

        return awPrivacyData;
    }

    /**
     * Three fixed categories that can be stored per item in deviceManagementItemType. Nothing in
     * create sets one.
     */
    public enum DeviceManagementItemType {
        WHAT_WE_COLLECT,
        WHAT_WE_CANNOT_SEE,
        HOW_WE_CAN_PROTECT_YOU
    }
}
