/*
 * Contract for reading server URLs, group ID, console version and an integer authentication mode;
 * each string getter is marked non-null.
 */
package com.ws1.wha.authorize;

import annotations.NonNull2;

public interface IServerConfigurationProvider {
   @NonNull2
   String getAWUrl();

   int getAuthenticationMode();

   @NonNull2
   String getConsoleVersion();

   @NonNull2
   String getGBUrl();

   @NonNull2
   String getGroupID();

   @NonNull2
   String getVIDMUrl();
}
