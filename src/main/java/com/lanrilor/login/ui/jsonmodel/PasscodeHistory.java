package com.lanrilor.login.ui.jsonmodel;

import json.ConfigKey;

import java.util.List;

/**
 * toString prints every element of historyList, so its output holds whatever strings the list
 * carries.
 */
public class PasscodeHistory {
    @ConfigKey("historyList")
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
