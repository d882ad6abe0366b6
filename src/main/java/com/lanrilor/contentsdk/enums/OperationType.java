/*
 * Names four kinds of data change, Create, Insert, Update and Delete, as plain constants.
 */
package com.lanrilor.contentsdk.enums;

public enum OperationType {
    Create, Insert, Update, Delete;
}
