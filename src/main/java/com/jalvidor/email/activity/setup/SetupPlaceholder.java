/*
 * Empty final class with no members, fields or behavior.
 */
package com.jalvidor.email.activity.setup;

public final class SetupPlaceholder { }
