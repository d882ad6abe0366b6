package com.lanrilor.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type of the SDK with the scope in which it is offered to the apps built on it (the
 * clipboard manager is marked 0, the privacy configuration 2). A marker for the SDK's API
 * tooling: nothing reads it at run time.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SdkScope {
    int scope();
}
