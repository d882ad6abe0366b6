/*
 * Holds a static map from string keys to username and password credentials; the private
 * constructor prevents instances.
 */
package com.lanrilor.proxy;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.auth.UsernamePasswordCredentials;

public class MagAuthCache {

    private MagAuthCache() {}

    private static Map<String, UsernamePasswordCredentials> credentialCache = new HashMap<String, UsernamePasswordCredentials>();
}
