/*
 * Sets and clears Java system properties, refusing with IllegalArgumentException any value that
 * contains a semicolon.
 */
package com.lanrilor.util;

public class SystemUtility {
    public static String setProperty(String key, String value){
        if(isSafeValue(value)){
            return System.setProperty(key, value);
        }else{
            throw new IllegalArgumentException("Value Not Allowed");
        }
    }

    public static String clearProperty(String key){
        return System.clearProperty(key);
    }
    private static boolean isSafeValue(String value){
        // A null value throws NullPointerException here.
        return value.indexOf(';')==-1;
    }
}
