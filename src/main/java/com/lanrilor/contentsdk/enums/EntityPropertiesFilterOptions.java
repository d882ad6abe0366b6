/*
 * Holds two plain constants, LastOpened and LastModified, with no further data.
 */
package com.lanrilor.contentsdk.enums;

public enum EntityPropertiesFilterOptions {
    LastOpened, LastModified
}
