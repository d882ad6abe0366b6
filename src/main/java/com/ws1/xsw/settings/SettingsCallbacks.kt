package com.ws1.xsw.settings

/**
 * Asynchronously counts elements at the specified keypath.
 *
 * @param keypath keypath for which to return the number of elements
 * @param callback callback for result
 */
public inline fun Settings.countAsync(keypath: String, crossinline callback: (String, Int, ASMError?) -> Unit) {
    // The callback is crossinline because it runs inside the anonymous CountCallback, not directly
    // in this inlined body, so non-local returns from it are not allowed.
    countWithCallback(keypath, object : CountCallback {
        override fun onCountComplete(keypath: String?, count: Int, error: ASMError?) {
            // The interface allows a null keypath but the lambda takes a non-null String, so a
            // null here throws NullPointerException and the callback never runs.
            callback(keypath!!, count, error)
        }
    })
}

/**
 * Asynchronously performs a custom command with an optional value argument.
 *
 * @param command command to perform
 * @param keypath keypath on which to perform this command
 * @param value value argument, null if no value is necessary
 * @param callback callback for result
 */
public inline fun Settings.customAsync(command: String, keypath: String, value: Value?, crossinline callback: (String, Value?, ASMError?) -> Unit) {
    // The value is forwarded as given, so null reaches customWithCallback unchanged, and the
    // result handed to the callback may also be null.
    customWithCallback(command, keypath, value, object : CustomCallback {
        override fun onCustomComplete(keypath: String?, result: Value?, error: ASMError?) {
            callback(keypath!!, result, error)
        }
    })
}

/**
 * Asynchronously checks the existence of an element
 *
 * @param keypath keypath of the element to check
 * @param callback callback for result
 */
public inline fun Settings.existsAsync(keypath: String, crossinline callback: (String, Boolean, ASMError?) -> Unit) {
    // Each call creates its own callback object, so calls share no state.
    existsWithCallback(keypath, object : ExistsCallback {
        override fun onExistsComplete(keypath: String?, exists: Boolean, error: ASMError?) {
            // The error is passed through unchecked, so these wrappers hand on the result even
            // when the error is non-null.
            callback(keypath!!, exists, error)
        }
    })
}

/**
 * Asynchronously retrieves a Boolean value from the Settings.
 *
 * @param keypath keypath for which to get the value
 * @param callback callback for result
 */
public inline fun Settings.getBooleanAsync(keypath: String, defaultValue: Boolean, crossinline callback: (String, Boolean, ASMError?) -> Unit) {
    // The defaultValue is forwarded unchanged, and these wrappers do not decide when it is used.
    getBooleanWithCallback(keypath, defaultValue, object : GetBoolCallback {
        override fun onGetComplete(keypath: String?, value: Boolean, error: ASMError?) {
            callback(keypath!!, value, error)
        }
    })
}

/**
 * Asynchronously retrieves a byte array from the Settings.
 *
 * @param keypath keypath for which to get the value
 * @param callback callback for result
 */
public inline fun Settings.getDataAsync(keypath: String, crossinline callback: (String, ByteArray, ASMError?) -> Unit) {
    // Unlike the scalar getters, this one sends no default value.
    getDataWithCallback(keypath, object : GetDataCallback {
        override fun onGetComplete(keypath: String?, dataValue: ByteArray, error: ASMError?) {
            callback(keypath!!, dataValue, error)
        }
    })
}

/**
 * Asynchronously retrieves a Double value from the Settings.
 *
 * @param keypath keypath for which to get the value
 * @param callback callback for result
 */
public inline fun Settings.getDoubleAsync(keypath: String, defaultValue: Double, crossinline callback: (String, Double, ASMError?) -> Unit) {
    getDoubleWithCallback(keypath, defaultValue, object : GetDoubleCallback {
        override fun onGetComplete(keypath: String?, value: Double, error: ASMError?) {
            callback(keypath!!, value, error)
        }
    })
}

/**
 * Asynchronously retrieves a Float value from the Settings.
 *
 * @param keypath keypath for which to get the value
 * @param callback callback for result
 */
public inline fun Settings.getFloatAsync(keypath: String, defaultValue: Float, crossinline callback: (String, Float, ASMError?) -> Unit) {
    getFloatWithCallback(keypath, defaultValue, object : GetFloatCallback {
        override fun onGetComplete(keypath: String?, value: Float, error: ASMError?) {
            callback(keypath!!, value, error)
        }
    })
}

/**
 * Asynchronously retrieves a Int value from the Settings.
 *
 * @param keypath keypath for which to get the value
 * @param callback callback for result
 */
public inline fun Settings.getIntAsync(keypath: String, defaultValue: Int, crossinline callback: (String, Int, ASMError?) -> Unit) {
    getIntWithCallback(keypath, defaultValue, object : GetIntCallback {
        override fun onGetComplete(keypath: String?, value: Int, error: ASMError?) {
            callback(keypath!!, value, error)
        }
    })
}

/**
 * Asynchronously retrieves a String value from the Settings.
 *
 * @param keypath keypath for which to get the value
 * @param callback callback for result
 */
public inline fun Settings.getStringAsync(keypath: String, defaultValue: String, crossinline callback: (String, String, ASMError?) -> Unit) {
    getStringWithCallback(keypath, defaultValue, object : GetStringCallback {
        override fun onGetComplete(keypath: String?, stringValue: String, error: ASMError?) {
            callback(keypath!!, stringValue, error)
        }
    })
}

/**
 * Asynchronously removes an element
 *
 * @param keypath keypath of the element to remove
 * @param callback callback for result
 */
public inline fun Settings.removeAsync(keypath: String, crossinline callback: (String, ASMError?) -> Unit) {
    // Remove and the setters report only the keypath and an optional error, and no value comes
    // back.
    removeWithCallback(keypath, object : RemoveCallback {
        override fun onRemoveComplete(keypath: String?, error: ASMError?) {
            callback(keypath!!, error)
        }
    })
}

/**
 * Asynchronously sets a Boolean value in the Settings.
 *
 * @param keypath keypath for which to set the value
 * @param callback callback for result
 */
public inline fun Settings.setBooleanAsync(keypath: String, value: Boolean, crossinline callback: (String, ASMError?) -> Unit) {
    // All setters share SetCallback, so one completion shape serves every value type.
    setBooleanWithCallback(keypath, value, object : SetCallback {
        override fun onSetComplete(keypath: String?, error: ASMError?) {
            callback(keypath!!, error)
        }
    })
}

/**
 * Asynchronously sets a byte array value in the Settings.
 *
 * @param keypath keypath for which to set the value
 * @param callback callback for result
 */
public inline fun Settings.setDataAsync(keypath: String, value: ByteArray, crossinline callback: (String, ASMError?) -> Unit) {
    setDataWithCallback(keypath, value, object : SetCallback {
        override fun onSetComplete(keypath: String?, error: ASMError?) {
            callback(keypath!!, error)
        }
    })
}

/**
 * Asynchronously sets a Double value in the Settings.
 *
 * @param keypath keypath for which to set the value
 * @param callback callback for result
 */
public inline fun Settings.setDoubleAsync(keypath: String, value: Double, crossinline callback: (String, ASMError?) -> Unit) {
    setDoubleWithCallback(keypath, value, object : SetCallback {
        override fun onSetComplete(keypath: String?, error: ASMError?) {
            callback(keypath!!, error)
        }
    })
}

/**
 * Asynchronously sets a Float value in the Settings.
 *
 * @param keypath keypath for which to set the value
 * @param callback callback for result
 */
public inline fun Settings.setFloatAsync(keypath: String, value: Float, crossinline callback: (String, ASMError?) -> Unit) {
    setFloatWithCallback(keypath, value, object : SetCallback {
        override fun onSetComplete(keypath: String?, error: ASMError?) {
            callback(keypath!!, error)
        }
    })
}

/**
 * Asynchronously sets an Int value in the Settings.
 *
 * @param keypath keypath for which to set the value
 * @param callback callback for result
 */
public inline fun Settings.setIntAsync(keypath: String, value: Int, crossinline callback: (String, ASMError?) -> Unit) {
    setIntWithCallback(keypath, value, object : SetCallback {
        override fun onSetComplete(keypath: String?, error: ASMError?) {
            callback(keypath!!, error)
        }
    })
}

/**
 * Asynchronously sets a String value in the Settings.
 *
 * @param keypath keypath for which to set the value
 * @param callback callback for result
 */
public inline fun Settings.setStringAsync(keypath: String, value: String, crossinline callback: (String, ASMError?) -> Unit) {
    setStringWithCallback(keypath, value, object : SetCallback {
        override fun onSetComplete(keypath: String?, error: ASMError?) {
            callback(keypath!!, error)
        }
    })
}
