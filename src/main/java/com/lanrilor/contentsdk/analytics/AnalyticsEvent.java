package com.lanrilor.contentsdk.analytics;

/**
 * Enum to represent the analytics event
 */
public enum  AnalyticsEvent {
    /**
     * Enum for Unknown
     */
    Unknown("Unknown"),

    /**
     * Enum for App_Launch
     */
    App_Launch("App Launch"),

    /**
     * Enum for App_foreground
     */
    App_Foreground("App Foreground"),

    /**
     * Enum for App_background
     */
    App_Background("App Background"),

    /**
     * Enum for App_active
     */
    App_Active("App Active"),

    /**
     * Enum for UI_blocked
     */
    UI_Blocked("UI Blocked"),

    /**
     * Enum for UI_unblocked
     */
    UI_Unblocked("UI Unblocked"),

    /**
     * Enum for sync_process
     */
    Sync("Sync"),

    /**
     * Enum for Sync Begin
     */
    Sync_Begin("Sync Begin"),

    /**
     * Enum for Sync Setting
     */
    Sync_Setting("Sync Setting"),

    /**
     * Enum for Sync Repository
     */
    Sync_Repository("Sync Repository"),

    /**
     * Enum for Sync Pause
     */
    Sync_Pause("Sync Pause"),

    /**
     * Enum for Sync Resume
     */
    Sync_Resume("Sync Resume"),

    /**
     * Enum for Sync End
     */
    Sync_End("Sync End"),

    /**
     * Enum for Downloads View
     */
    Downloads_View("Downloads View"),

    /**
     * Enum for Download Cancel all
     */
    Downloads_Cancel_all("Download Cancel All"),

    /**
     * Enum for Downloads Cancel
     */
    Downloads_Cancel("Download Cancel"),

    /**
     * Enum for Downloads Pause
     */
    Download_Pause("Download Pause"),

    /**
     * Enum for Downloads Resume
     */
    Download_Resume("Download Resume"),

    /**
     * Enum for Uploads View
     */
    Uploads_View("Uploads View"),

    /**
     * Enum for Rename Folder
     */
    Rename_Folder("Rename Folder"),

    /**
     * Enum for Share Folder
     */
    Share_Folder("Share Folder"),

    /**
     * Enum for create folder
     */
    Create_Folder("Create Folder"),

    /**
     * Enum for Delete Folder
     */

    Delete_Folder("Delete Folder"),

    /**
     * Enum for View
     */
    View("View"),

    /**
     * Enum for View All contect
     */
    View_All_Content("View All Content"),

    /**
     * Enum for view featured
     */
    View_Featured("View Featured"),

    /**
     * Enum for view recents
     */
    View_Recents("View Recents"),

    /**
     * Enum for view search
     */
    View_Search("View Search"),

    /**
     * Enum for view_repository
     */
    View_Repository("View Repository"),

    /**
     * Enum for View repository login
     */
    View_Repository_Login("View Repository Login"),

    /**
     * Enum for View Folder
     */
    View_Folder("View Folder"),

    /**
     * Enum for View Settings
     */
    View_Settings("View Settings"),

    /**
     * Enum for View Offline
     */
    View_Offine("View Offline");

    /**
     * Display label kept apart from the built-in name(); the two often differ, e.g.
     * Downloads_Cancel_all carries "Download Cancel All" and View_Offine carries "View Offline".
     */
    private String name;

    /**
     * Each constant supplies its label here, and nothing else assigns the field, so a constant's
     * label never changes after creation.
     */
    AnalyticsEvent(final String name) {
        this.name = name;
    }

    /**
     * Return the name of the enum
     * @return - name of the enum
     */
    public String getName(){
        // Returns the label, not the constant identifier, so Enum.valueOf cannot map this value
        // back to a constant; Sync_Begin gives "Sync Begin".
        return name;
    }
}
