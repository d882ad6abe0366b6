package com.jalvidor.emailcommon;

/**
 * Empty public interface; it defines no constants or methods.
 */
public interface Analytics$Order$Swipe {}
