/*
 * Holds four passcode settings (mode, whether simple passcodes are allowed, length and set time),
 * which are set once in the constructor and read through getters. toJson and fromJson round-trip
 * an instance through Gson using the field names as JSON keys, so renaming a field changes the
 * keys and stops older stored strings from restoring that value.
 */
package com.lanrilor.login.ui.models;

import android.text.TextUtils;

import com.google.gson.Gson;

public class SDKPasscodeMetadata {
    private int passcodeMode;
    private boolean allowSimple;
    private int length;
    private long setTime;



    public SDKPasscodeMetadata(int mode, boolean allowSimple, int length, long passcodeSetTime){
        this.passcodeMode = mode;
        this.allowSimple = allowSimple;
        this.length = length;
        this.setTime = passcodeSetTime;
    }


    public int getPasscodeMode(){

        return passcodeMode;


    }

    public boolean isAllowSimple(){

        return allowSimple;


    }

    public int getLength(){

        return length;


    }

    public long getSetTime(){

        return setTime;
    }

    public String toJson() {
        Gson gson = new Gson();
        String numbersJson = gson.toJson(this);
        return numbersJson;
    }

    public static SDKPasscodeMetadata fromJson(String json){
        // A null or empty string returns null instead of throwing, so callers must check the
        // result before use.
        if (TextUtils.isEmpty(json)){
            return null;
        }
        Gson gson = new Gson();
        SDKPasscodeMetadata data = gson.fromJson(json, SDKPasscodeMetadata.class);
        return data;
    }

    @Override
    public String toString() {
        return "SDKPasscodeMetadata [passcodeMode=" + passcodeMode + ", allowSimple=" + allowSimple + ", length=" + length
                + ", setTime=" + setTime + "]";
    }
}
