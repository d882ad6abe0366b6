/*
 * Names three property kinds: super properties, plain properties and user properties.
 */
package com.jalvidor.analyticslibrary

enum class PropertyType {
    SUPER_PROPERTY,
    PROPERTY,
    USER_PROPERTY
}
