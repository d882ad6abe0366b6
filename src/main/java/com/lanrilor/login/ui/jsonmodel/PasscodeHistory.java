/*
 * Gson model for the list of earlier passcode entries, stored under the key "historyList".
 */
package com.lanrilor.login.ui.jsonmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PasscodeHistory {
    @SerializedName("historyList")
    public List<String> historyList;

    public PasscodeHistory(List<String> historyList) {
        this.historyList = historyList;
    }

    @Override
    public String toString() {
        return "PasscodeHistory{" +
                "historyList=" + historyList +
                '}';
    }
}
