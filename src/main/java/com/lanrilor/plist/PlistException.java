package com.lanrilor.plist;

/**
 * A value asked of a property list is not there, or is not of the type the caller asked for
 * (PlistDictionary.getValue).
 */
public class PlistException extends Exception {

    private static final long serialVersionUID = 1L;

    public PlistException(String message) {
        super(message);
    }
}
