package com.vmware.roswell.framework.etc;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The ActionInformationProvider acts as a registry of ActionInformationSource instances, providing
 * the capability to retrieve an ActionInformationSource that handles a particular action URI.
 */
public class ActionInformationProvider {

  /**
   * Keyed by action URI. Each URI maps to exactly one source, so a source registered later for the
   * same URI replaces the earlier one.
   */
  private final Map<String, ActionInformationSource> sources =
          new HashMap<>();

  /**
   * Registers a source for each of the action URIs it handles.
   *
   * @param source the source to register
   */
  public void register(@NonNull ActionInformationSource source) {
    Set<String> actions = source.getActions();
    for (String action : actions) {
      sources.put(action, source);
    }
  }

  /**
   * Returns the {@link ActionInformationSource} for the given action URI.
   *
   * @param serviceId the action URI to look up
   * @return the registered source, or null if none was found
   */
  @Nullable
  public ActionInformationSource getSource(@Nullable String serviceId) {
    return sources.get(serviceId);
  }

  /**
   * Null when no source handles the URI; otherwise the source's own answer, which may itself be
   * null.
   */
  @Nullable public String getInformation(@Nullable String serviceId) {
    ActionInformationSource source = getSource(serviceId);
    if (source == null) {
      return null;
    }
    return source.getInformation(serviceId);
  }
}
