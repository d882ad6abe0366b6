/*
 * Gson model for the current passcode: its mode, whether simple passcodes were allowed, its
 * length, when it was set and its count of complex characters.
 */
package com.lanrilor.login.ui.jsonmodel;

import com.google.gson.annotations.SerializedName;

public class PasscodeMetadata {
    @SerializedName("passcodeMode")
    public int passcodeMode;
    @SerializedName("allowSimple")
    public boolean allowSimple;
    @SerializedName("length")
    public int length;
    @SerializedName("setTime")
    public long setTime;
    @SerializedName("complexCharsNumber")
    public int complexCharsNumber;

    /**
     * Each argument is copied into the field of the same name, with no checks on its range.
     */
    public PasscodeMetadata(int passcodeMode, boolean allowSimple, int length, long setTime, int complexCharsNumber) {
        this.passcodeMode = passcodeMode;
        this.allowSimple = allowSimple;
        this.length = length;
        this.setTime = setTime;
        this.complexCharsNumber = complexCharsNumber;
    }

    @Override
    public String toString() {
        return "PasscodeMetadata{" +
                "passcodeMode=" + passcodeMode +
                ", allowSimple=" + allowSimple +
                ", length=" + length +
                ", setTime=" + setTime +
                ", complexCharsNumber=" + complexCharsNumber +
                '}';
    }
}
