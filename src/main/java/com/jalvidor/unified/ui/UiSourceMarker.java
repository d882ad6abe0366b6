package com.jalvidor.unified.ui;

import i5c.c_2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

/**
 * Source-retained marker annotation.
 */
@c_2(AnnotationRetention.SOURCE)
@Retention(RetentionPolicy.SOURCE)
public @interface UiSourceMarker {
}
