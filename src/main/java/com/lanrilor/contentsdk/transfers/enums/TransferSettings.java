package com.lanrilor.contentsdk.transfers.enums;

import com.google.gson.Gson;

/**
 * Configuration file to determine if a transfer is allowed based on network type.
 */
public class TransferSettings {

    private TransferMethod transferMethod;
    private boolean roaming;

    /**
     * Contructor for TransferSettings.
     *
     * @param transferMethod - The transfer method.
     * @param roaming - Bool representing whether roaming is allowed.
     */
    public TransferSettings(TransferMethod transferMethod, boolean roaming) {
        this.transferMethod = transferMethod;
        this.roaming = roaming;
    }

    /**
     * The bool representing whether roaming is allowed.
     *
     * @return - whether roaming is allowed.
     */
    public boolean getRoaming() {
        return roaming;
    }

    /**
     * Get method of transfer for a file.
     *
     * @return - The type of transfer being used for this file.
     */
    public TransferMethod getTransferMethod() {
        return transferMethod;
    }

    @Override
    public String toString() {
        // Gson writes the two private fields, with the enum by constant name, for example
        // {"transferMethod":"WifiOnly","roaming":false}. valueOf reads this form back.
        Gson gson = new Gson();
        return gson.toJson(this);
    }


    /**
     * Returns the object value of json
     * @param json
     *       json object of transfersettings
     * @return
     *    instance of transfersettings
     */
    public static TransferSettings valueOf(String json) {
        // A null input returns null without building a Gson instance. Malformed JSON makes Gson
        // throw JsonSyntaxException.
        if (null == json) return null;
        Gson gson = new Gson();
        return gson.fromJson(json,TransferSettings.class);
    }
}
