/*
 * Lists six sort orders as plain constants; the trailing comma after the last one is legal Java.
 */
package com.lanrilor.contentsdk.enums;

public enum SortType {
    Alphabetical, Size, Created, LastAccessed, LastModified,
    LAST_DOWNLOADED,
}
