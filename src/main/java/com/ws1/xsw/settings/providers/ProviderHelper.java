/*
 * Declares a final class with no members.
 */
package com.ws1.xsw.settings.providers;

public final class ProviderHelper {}
