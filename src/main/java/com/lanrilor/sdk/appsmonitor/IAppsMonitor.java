package com.lanrilor.sdk.appsmonitor;

import java.util.List;

/**
 * In AppsMonitor, setMonitoredApps must come before getMonitoredApps, isMonitoredAppRunning and
 * addListener, which otherwise throw IllegalStateException.
 */
public interface IAppsMonitor {

    /**
     * Gets list of monitored apps.
     * @return empty {@link List} when no monitored apps are running
     */
    List<String> getMonitoredApps();

    void addListener(IAppsMonitorListener listener);

    /**
     * Specifies package names of apps, which this {@link IAppsMonitor} should monitor
     * over.
     * @param monitoredApps must not be null
     */
    void setMonitoredApps(List<String> monitoredApps);

    void removeListener(IAppsMonitorListener listener);

    /**
     * True if any process runs under the uid of a monitored package.
     */
    boolean isMonitoredAppRunning();
}
