/*
 * Serializable holder for a lockdown configuration: allowed and excluded app sets, allowed ids,
 * denied items, an admin passcode, grid layout strings, a wallpaper id and URL, two free-form
 * strings and three numeric settings. The sets stay null until an add method creates them on first
 * use, and every add method except addDeniedItem splits its argument on commas. The numeric
 * setters parse strings and merge with the current value instead of overwriting it, while the
 * numeric getters return decimal strings.
 */
package com.lanrilor.util;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

@Deprecated
public class LockdownPolicy implements Serializable {
    /**
     * Must stay unchanged so that previously serialized instances still deserialize into this
     * class.
     */
    private static final long serialVersionUID = -1384961637848162349L;
    /**
     * Default value for every String field in the constructor.
     */
    public static final String EMPTY = "";

    public Set<String> allowedApps;
    public Set<String> excludedApps;
    public String adminPasscode;
    public String gridConfigXl;
    public String gridConfigL;
    public String gridConfigMs;
    public String wallPaperUrl;
    public String wallPaperId;
    public String misc1;
    public String misc2;
    public Set<String> allowedIds;
    public Set<String> deniedItems;

    public int statusBarTimer;
    public int screenCount;
    public int size;

    /**
     * Sets start null, the timer and screen count start at 0, and size starts at 2, inside the
     * range of 1 to 3 that setSize accepts.
     */
    public LockdownPolicy() {
        this.allowedApps = null;
        this.excludedApps = null;
        this.adminPasscode = EMPTY;
        this.gridConfigXl = EMPTY;
        this.gridConfigL = EMPTY;
        this.gridConfigMs = EMPTY;
        this.wallPaperUrl = EMPTY;
        this.wallPaperId = EMPTY;
        this.misc1 = EMPTY;
        this.misc2 = EMPTY;
        this.allowedIds = null;
        this.statusBarTimer = 0;
        this.screenCount = 0;
        this.size = 2;
        this.deniedItems = null;
    }

    /**
     * Add the denied item to the local set
     * @param itemName the name of the item denied
     */
    public void addDeniedItem(String itemName) {
    	if(deniedItems == null) {
    		deniedItems = new HashSet<String>();
    	}
    	// The argument is not split, so a comma-separated value is stored as one entry; repeated
    	// names are kept once by the set.
    	deniedItems.add(itemName);
    }
    public void setStatusBarTimer(String in) {
        // Non-numeric input throws NumberFormatException before any state changes.
        int x = Integer.parseInt(in);

        // Keeps the smallest value since the timer was last 0. From 0, "30" sets 30, then "10"
        // sets 10, and "20" leaves it at 10; setting "0" makes the next call take any value.
        if( (statusBarTimer == 0) || (x < statusBarTimer) ) {
            statusBarTimer = x;
        }
    }

    public void setWallPaperId(String wallPaperId) {
        this.wallPaperId = wallPaperId;
    }

    public void setWallPaperUrl(String wallPaperUrl) {
        this.wallPaperUrl = wallPaperUrl;
    }

    public void addAllowedId(String id) {
        if(allowedIds == null)
        {
            allowedIds = new HashSet<String>();
        }

        // split drops trailing empty strings and keeps spaces, so "a, b," adds "a" and " b".
        String[] ids = id.split(",");
        for(String item : ids) {
            allowedIds.add(item);
        }
    }

    /* **************************** Accessors/Mutators **********************/
    public String getAdminPasscode() {
        return adminPasscode;
    }

    public Set<String> getAllowedApps() {
        return allowedApps;
    }

    public String getGridConfigL() {
        return gridConfigL;
    }

    public String getGridConfigMs() {
        return gridConfigMs;
    }

    public String getGridConfigXl() {
        return gridConfigXl;
    }

    /**
     * size is always between 1 and 3, because the constructor sets 2 and setSize rejects other
     * values.
     */
    public String getSize() {
        return Integer.toString(size);
    }

    public String getMisc1() {
		return misc1;
	}

    public String getMisc2() {
		return misc2;
	}

    public Set<String> getExcludedApps() {
        return excludedApps;
    }

    public String getScreenCount() {
        return Integer.toString(screenCount);
    }

    public Set<String> getDeniedItems() {
    	return deniedItems;
    }
    /**
     * Returns the status bar timer. The least time period set will be used.
     *
     * @return the time period for the timer
     */
    public String getStatusBarTimer() {
        return Integer.toString(statusBarTimer);
    }

    public String getWallPaperId() {
        return wallPaperId;
    }

    public String getWallPaperUrl() {
        return wallPaperUrl;
    }

    public Set<String> getAllowedIds() {
    	return allowedIds;
    }

    public void setAdminPasscode(String adminPasscode) {
        this.adminPasscode = adminPasscode;
    }

    public void addAllowedApp(String appname) {
        if(allowedApps == null)
        {
            allowedApps = new HashSet<String>();
        }

        // Same comma split as addAllowedId; "x,y" adds two apps.
        String[] apps = appname.split(",");
        for(String item : apps) {
            allowedApps.add(item);
        }
    }

    public void setGridConfigL(String gridConfigL) {
        this.gridConfigL = gridConfigL;
    }

    public void setGridConfigMs(String gridConfigMs) {
        this.gridConfigMs = gridConfigMs;
    }

    public void setGridConfigXl(String gridConfigXl) {
        this.gridConfigXl = gridConfigXl;
    }
    public void setSize(String size) {
        // A non-numeric string throws NumberFormatException.
        int tmp_size = Integer.parseInt(size);
        // Out-of-range values are silently ignored; for example, "4" or "0" leave size unchanged,
        // while "3" is stored.
        if (tmp_size <= 0 || tmp_size > 3) {
        } else {
            this.size = tmp_size;
        }
    }

    public void setMisc1(String misc1) {
		this.misc1 = misc1;
	}

    public void setMisc2(String misc2) {
		this.misc2 = misc2;
	}

    public void addExcludedApp(String appname) {
        if (excludedApps == null) {
            excludedApps = new HashSet<String>();
        }

        // Same comma split as the other add methods.
        String[] apps = appname.split(",");
        for (String item : apps) {
            excludedApps.add(item);
        }
    }

    public void setScreenCount(String num_screen) {
        int x = Integer.parseInt(num_screen);
        // Keeps the largest value seen; "3" followed by "2" leaves 3.
        if (x > screenCount) {

            screenCount = x;
        }

    }
}
