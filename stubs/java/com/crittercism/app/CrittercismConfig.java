// A plain stand-in for the configuration of the Crittercism crash-reporting SDK's facade, which no
// registry serves (see Crittercism in this package): it only holds the settings the app makes.
package com.crittercism.app;

public class CrittercismConfig {

    private boolean reportLocationData = true;
    private boolean tenantRegionAllowed;
    private boolean cachingModeEnabled;
    private boolean logcatReportingEnabled;

    public boolean isReportLocationData() {
        return reportLocationData;
    }

    public void setReportLocationData(boolean reportLocationData) {
        this.reportLocationData = reportLocationData;
    }

    public boolean isTenantRegionAllowed() {
        return tenantRegionAllowed;
    }

    public void setTenantRegionAllowed(boolean tenantRegionAllowed) {
        this.tenantRegionAllowed = tenantRegionAllowed;
    }

    public boolean isCachingModeEnabled() {
        return cachingModeEnabled;
    }

    public void setCachingModeEnabled(boolean cachingModeEnabled) {
        this.cachingModeEnabled = cachingModeEnabled;
    }

    public boolean isLogcatReportingEnabled() {
        return logcatReportingEnabled;
    }

    public void setLogcatReportingEnabled(boolean logcatReportingEnabled) {
        this.logcatReportingEnabled = logcatReportingEnabled;
    }
}
