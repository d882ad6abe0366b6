package com.vmware.roswell.framework.etc;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Set;

/**
 * Implemented by classes that should export information for particular actions.
 */
public interface ActionInformationSource {

  /**
   * Gets the set of action URIs that this source handles.
   *
   * @return a set of URI strings
   */
  @NonNull
  Set<String> getActions();

  /**
   * Gets information for the given action URI.
   *
   * @param serviceId the URI of the action for which to provide data
   * @return the information for the action, or null if there is none
   */
  @Nullable String getInformation(@Nullable String serviceId);
}
