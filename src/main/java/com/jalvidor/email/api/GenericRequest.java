package com.jalvidor.email.api;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base class for input requests.
 */
public abstract class GenericRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Return String representation of object in JSON format
     */
    public String toJson() {
        // Gson serializes the runtime subclass, so its fields are written under their
        // @SerializedName keys.
        return new Gson().toJson(this);
    }
}
