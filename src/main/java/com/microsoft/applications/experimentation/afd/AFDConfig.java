package com.microsoft.applications.experimentation.afd;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Provides structure for the config.
 *
 */
public class AFDConfig implements Serializable {
    //The config version
    public String configVersion;
    //Ids accepted by the client
    public String[] allowedIds = null;
    //Ids excluded by the client
    public String[] excludedIds = null;
    //The client id
    public String clientId = "";
    //The expire time for the config
    public long expireTimeInSec = 0;
    //The endpoint
    public String endpoint = "";
    //The ingestion url
    public String ingestionUrl = "";
    //The headers to be added with requests
    public HashMap<String, String> requestHeaders = new HashMap<String, String>();
    //The flighting version
    public long flightingVersion = 0;
    //The config values
    public HashMap<String, String> configValues;
}
