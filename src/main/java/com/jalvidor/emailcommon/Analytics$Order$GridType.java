package com.jalvidor.emailcommon;

/**
 * Public interface with an empty body, declaring no members.
 */
public interface Analytics$Order$GridType {}
