package com.jalvidor.email.smime;

import android.support.annotation.NonNull;

/**
 * Data model object holding a property of a X509Certificate and its value
 */
class X509PropertiesModel {

    private final String property;
    private final Object value;

    /**
     * Both references are stored as passed; getValue returns the value with whatever runtime type
     * it had.
     */
    X509PropertiesModel(@NonNull String property, @NonNull Object value) {
        this.property = property;
        this.value = value;
    }

    String getProperty() {
        return property;
    }

    Object getValue() {
        return value;
    }
}
