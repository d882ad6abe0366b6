/*
 * Holds a PermissionInfo with four boolean flags that start false; the package-private constructor
 * sets only the info.
 */
package com.commonsware.cwac.security;

import android.content.pm.PermissionInfo;

public class PermissionLint {
    // the permission this entry describes
    public PermissionInfo a = null;
    public boolean b = false;
    public boolean c = false;
    public boolean d = false;
    public boolean e = false;

    PermissionLint(PermissionInfo info){
        this.a=info;
    }
}
