package com.bradaria.websdk

/**
 * Because it is a data class, equals, hashCode and copy cover all fifteen properties. All of them
 * are var, so changing one after the object is stored as a hash key or set element changes its
 * hash. copy() is shallow, so copies share the same list instances. Every property has a default,
 * so BrowserSDKConfig() needs no arguments. allowedIPAddress defaults to the single entry "*", not
 * an empty list.
 */
data class BrowserSDKConfig (
    /**
     * Set the name to be appended to the user-agent string.
     *
     */
    var appNameInUserAgent: String = "",
    /** Name of the application. */
    var applicationName: String = "",
    /**
     * Set the mode of the web page rendering.
     *
     */
    var defaultViewMode: WebViewDisplayMode = WebViewDisplayMode.MOBILE,
    /**
     * Enable/disable accepting cookies.
     *
     */
    var acceptCookies: Boolean = true,
    /**
     * Allow connection to untrusted web sites.
     *
     */
    var allowConnectionToUntrustedSites: Boolean = false,
    /**
     * Enable/disable the use of a cache to speed up web browsing.
     *
     */
    var enableCaching: Boolean = true,
    /**
     * Enable/disable the ability to Geofence your device with this SDK.
     *
     */
    var enableGeoFencing: Boolean = false,
    /**
     * Handle app permissions from the SDK.
     *
     */
    var handleAppPermissions: Boolean = true,
    /**
     * Disable Longpress Browser Context Menu functionalities on links
     *
     */
    var disableLongPressOnLinks: Boolean = true,
    /**
     * Whitelist domains that have to be bypassed from tunneling.
     * Any URL using the domains set with the setter method here will not go through the tunnel.
     *
     */
    var domainsToBypassTunnel: List<String> = listOf(),
    /**
     * Set website restriction mode.
     *
     * Default restriction mode is DENY.
     * With the ALLOW mode all websites except the ones defined in [restrictedSites] are allowed.
     * With the DENY mode all websites except the ones defined in [restrictedSites] are blocked.
     *
     */
    var restrictionMode: WebsiteRestrictionMode = WebsiteRestrictionMode.DENY,
    /**
     * Set the list of restricted websites.
     *
     * When the [restrictionMode] is set to [.ALLOW], these websites are
     * blocked from being accessed through the browser. When the
     * [restrictionMode] is set to [.DENY], only these websites are
     * allowed to be accessed through the browser. By default, there are no
     * restricted websites.
     *
     */
    var restrictedSites: List<String> = listOf(),
    /**
     * Whitelist IP addresses.
     *
     */
    var allowedIPAddress: List<String> = listOf("*"),
    /**
     * Specify a home page to be loaded on first launch.
     *
     */
    var homePageUrl: String? = null,
    /**
     * Enable/disable forcing of loading pages through HTTPS.
     *
     */
    var forceHttps: Boolean = false

)
