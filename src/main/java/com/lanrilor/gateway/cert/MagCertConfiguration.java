package com.lanrilor.gateway.cert;

import com.lanrilor.net.ServerAddress2;

import app.network.NullChecks;

/**
 * Holds the values used to configure this library.
 *
 */
public class MagCertConfiguration {

    public static boolean clientCertRetrieved = false;
    public static String awHost;
    public static String awport;
    public static boolean useSsl;
    public static boolean ignoreSslErrors;
    public static String certUserName;
    public static String keyStorePass;
    public static String serverUrl;
    public static String groupId;
    public static String authorizationToken;
    public static String previousUsername;
    public static String previousServerUrl;
    public static String previousGroupID;

    public MagCertConfiguration() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Helper method that parses a String integer into its integer form.
     *
     * @param configurationValue         integer String that we are going to parse
     * @param defaultValueIntAsString int default value
     * @return the integer form of the configuration value or the default
     * value if parsing fails
     */
    public static int parseIntOrDefault(String configurationValue, int defaultValueIntAsString) {

        int result = defaultValueIntAsString;
        if (configurationValue != null) {
            try {
                result = Integer.parseInt(configurationValue.trim());
            } catch (NumberFormatException e) {
                //return the default value
            }
        }
        return result;
    }

    /**
     * Helper method that creates a ServerAddress object for use in making server
     * connection requests.
     *
     * @return the server address
     */
    public static ServerAddress2 getLanriLorServerConnection() {
        ServerAddress2 serverAddress = new ServerAddress2();
        //trim out white space in case any was inserted in the configurations...
        String host = awHost.trim();
        //make sure that we set the port to be 80 if the string value entered was garbage
        int port = parseIntOrDefault(awport, 80);

        boolean httpsEnabled = useSsl;
        serverAddress.setIgnoreSslErrors(ignoreSslErrors);
        serverAddress.setHost(host);
        serverAddress.setPort(port);
        serverAddress.setScheme(httpsEnabled ? "https" : "http");
        return serverAddress;
    }

    public static String getAuthorizationToken() {
        return authorizationToken;
    }

    public static String getAwport() {
        return awport;
    }

    public static String getCERTUserName() {
        return certUserName;
    }

    public static String getGroupID() {
        return groupId;
    }

    public static String getKeyStorePass() {
        return keyStorePass;
    }

    public static String getPreviousGroupID() {
        return previousGroupID;
    }

    public static String getPreviousServerURL() {
        return previousServerUrl;
    }

    public static String getPreviousUsername() {
        return previousUsername;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static boolean isClientCertRetrieved() {
        return clientCertRetrieved;
    }

    public static boolean isIgnoreSslErrors() {
        return ignoreSslErrors;
    }

    public static boolean isUseSsl() {
        return useSsl;
    }

    /**
     * Helper method that converts a server address to values that used to
     * configure this library.
     *
     * @param serverAddr server address object
     */
    public static void setLanriLorServerConnection(final ServerAddress2 serverAddr) {

        NullChecks.checkNotNull(serverAddr);
        NullChecks.checkNotNull(serverAddr.getHost());

        awHost = serverAddr.getHost().trim();
        awport = String.valueOf(serverAddr.getPort());
        useSsl = serverAddr.isHttps();
        ignoreSslErrors = serverAddr.isIgnoreSslErrors();
    }

    public static void setAuthorizationToken(String authToken) {
        MagCertConfiguration.authorizationToken = authToken;
    }

    public static void setAwHost(String awHost) {
        MagCertConfiguration.awHost = awHost;
    }

    public static void setAwport(String awport) {
        MagCertConfiguration.awport = awport;
    }

    public static void setCERTPass(String certPass) {
        MagCertConfiguration.keyStorePass = certPass;

    }

    public static void setCERTUserName(String certUserName) {
        MagCertConfiguration.certUserName = certUserName;
    }

    public static void setClientCertRetrieved(boolean clientCertRetrieved) {
        MagCertConfiguration.clientCertRetrieved = clientCertRetrieved;
    }

    public static void setGroupId(String groupId) {
        MagCertConfiguration.groupId = groupId;
    }

    public static void setIgnoreSslErrors(boolean ignoreSslErrors) {
        MagCertConfiguration.ignoreSslErrors = ignoreSslErrors;
    }

    public static void setPreviousGroupID(String previousGroupID) {
        MagCertConfiguration.previousGroupID = previousGroupID;
    }

    public static void setPreviousServerURL(String previousServerURL) {
        MagCertConfiguration.previousServerUrl = previousServerURL;
    }

    public static void setPreviousUsername(String previousUsername) {
        MagCertConfiguration.previousUsername = previousUsername;
    }

    public static void setServerUrl(String serverURL) {
        MagCertConfiguration.serverUrl = serverURL;
    }

    public static void setUseSsl(boolean useSsl) {
        MagCertConfiguration.useSsl = useSsl;
    }
}
