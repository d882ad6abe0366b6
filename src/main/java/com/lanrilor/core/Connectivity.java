/*
 * Static helpers report connectivity and airplane-mode state, and bindMdmNetwork pins the whole
 * process to a network chosen by an MDM configuration file. That file is a signed jar:
 * isMdmConfigTrusted checks its certificate, readConfigFile reads the entry named like the jar
 * itself, and parseMdmConfig turns that XML into a version plus two names. getCapabilityValue
 * resolves each name to an int field of NetworkCapabilities by reflection, and the results build a
 * NetworkRequest handed to a ConnectivityCallback. On API 23 and up the callback binds the process
 * when a matching network becomes available, and it keeps the configuration and the connect and
 * disconnect times for later reads.
 */
package com.lanrilor.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.lanrilor.util.AppPermissionUtility;
import org.apache.commons.io.IOUtils;
import com.lanrilor.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.xml.sax.SAXException;

/**
 * Class with static utility methods to check network status
 *
 */
public class Connectivity
{
    /**
     * Key names matching the values ConnectivityCallback keeps (capability, transport, their
     * names, version, connect and disconnect times), plus a status key and a broadcast action
     * name.
     */
    public static final String MDM_NETWORK_CAPABILITY_KEY = "mdmNetworkCapability";
    public static final String MDM_NETWORK_TRANSPORT_TYPE_KEY = "mdmNetworkTransportType";
    public static final String MDM_NETWORK_CAPABILITY_STRING_KEY = "mdmNetworkCapabilityString";
    public static final String MDM_NETWORK_TRANSPORT_TYPE_STRING_KEY = "mdmNetworkTransportTypeString";
    public static final String MDM_NETWORK_STATUS_KEY = "mdmNetworkStatus";
    public static final String MDM_NETWORK_VERSION_KEY = "mdmNetworkVersion";
    public static final String MDM_NETWORK_LAST_CONNECTED_KEY = "mdmNetworkLastConnected";
    public static final String MDM_NETWORK_LAST_DISCONNECTED_KEY = "mdmNetworkLastDisconnected";
    public static final String MDM_NETWORK_BOUND_ACTION = "com.lanrilor.android.MDM_NETWORK_BOUND";


    public static final int NOT_CONNECTED = 0;
    public static final int CONNECTED = 1;
    public static final int CONNECTING = 2;

    /**
     * Compared with the resolved capabilityType in bindMdmNetwork; when they are equal, no
     * capability is added to the request.
     */
    private static final int DEFAULT_TRANSPORT_TYPE = 1;

    /**
     * Check if the active network is connected
     */
    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // makes that case report false instead of throwing. The result covers whichever network is
        // active, of any type.
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        boolean isWifiConn = activeNetwork != null && activeNetwork.isConnected();

        return isWifiConn;
    }

    /**
     * Check if WiFi is connected
     */
    public static boolean isWifiConnected(Context mContext) {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Asks only about the Wi-Fi network type, whichever network is currently active.
        NetworkInfo mWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWifiConn = mWifi.isConnected();

        return isWifiConn;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // Any nonzero value of the setting counts as on; 0 is used when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Binds to the MDM network if Android version is >= M and
     * the config file is trusted.
     */
    public static void bindMdmNetwork(Context context, ConnectivityCallback networkCallback, String path){

        //Network callbacks and binding process to a network is supported in API 21+
        //But we'll use MDM network binding only in 23+.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Any Exception thrown while reading or applying the configuration is caught and only
            // logged below, so the caller sees no failure and the callback may be left partly
            // configured.
            try{
                File file = new File(path);
                // The file must exist and carry a trusted signing certificate before its content
                // is parsed; otherwise the callback is not touched.
                if(file.exists() && isMdmConfigTrusted(path)) {
                    // version.first is the configuration version, used as the transport label;
                    // version.second pairs the capability name (first) with the transport name
                    // (second).
                    Pair<String, Pair<String, String>> version = parseMdmConfig(context, path);
                    Pair<String, String> networkConfig = version.second;

                    Logger.info("Mdm Network Configuration: " + version.second.first + " " + version.second.second);
                    networkCallback.setTransportLabel(version.first);
                    networkCallback.setCapabilityName(networkConfig.first);
                    networkCallback.setTransportName(networkConfig.second);

                    if(networkConfig != null) {
                        // Each name resolves to an int field of NetworkCapabilities; a name that
                        // matches no field gives -1.
                        int capabilityType = getCapabilityValue(networkConfig.first);
                        networkCallback.setCapabilityType(capabilityType);
                        int transportType = getCapabilityValue(networkConfig.second);
                        networkCallback.setTransportType(transportType);

                        // The request goes ahead when at least one name resolved; for example
                        // capabilityType 1 with transportType -1 passes, adds 1 as a transport
                        // type and adds no capability.
                        if (hasValidTransport(capabilityType, transportType)) {
                            // Set before the request is made, so it records that a valid
                            // configuration was found, not that a network arrived.
                            networkCallback.setRequested(true);

                            NetworkRequest.Builder builder = new NetworkRequest.Builder();
                            // -1 marks an unresolved name, so it is never added to the builder.
                            if (capabilityType != -1) {
                                builder.addTransportType(capabilityType);
                            }

                            // the capability is only added when the transport is not the default one
                            if (transportType != -1 && capabilityType != DEFAULT_TRANSPORT_TYPE) {
                                builder.addCapability(transportType);
                            }

                            Logger.info("Requesting MDM Network");
                            // requestNetwork asks the system for a network matching the request;
                            // when one arrives, onAvailable binds the process to it.
                            networkCallback.requestNetwork(builder.build());
                            // request and register for filtered connection
                            networkCallback.registerNetwork(builder.build());
                        } else {
                            networkCallback.setRequested(false);
                            Logger.info("MDM Network configuration is invalid");
                        }
                    } else {
                        Logger.info("MDM configuration not found");
                    }
                }
            }catch(Exception e){
                Logger.error(String.format("Exception (%s) occurred attempting to bind to MDM network. (%s)",
                                       e.getClass().getName(), e.getMessage()), e);
            }
        }
    }

    /**
     * Check is the config file is trusted.
     */
    private static boolean isMdmConfigTrusted(String location) {
        // Trust stays false unless every check passes. Any exception, such as an unreadable jar,
        // also leaves it false, and the finally block logs every untrusted result.
        boolean isTrusted = false;
        try {
            File jarFile = new File(location);
            if (!TextUtils.isEmpty(location) && jarFile.exists()) {
                byte [] signature;
                // Opening with verify set to true makes JarFile check entry signatures against the
                // manifest as the entries are read.
                JarFile jar = new JarFile(jarFile, true);
                AppPermissionUtility appPermissionUtility = new AppPermissionUtility();
                signature = appPermissionUtility.getCertificateFromJar(jar);
                // The certificate is accepted when compareSignature returns 1 for either flag
                // value; any other result from both calls rejects it.
                if (signature != null && signature.length > 0
                    && (LanriLorDevice.compareSignature(signature, false) == 1
                        ||  LanriLorDevice.compareSignature(signature, true) == 1)) {
                    isTrusted = true;
                }
            }
        } catch (Exception e) {
            Logger.error(String.format("Exception (%s) occurred checking if MDM Network config file is trusted. %s",
                                   e.getClass().getName(), e.getMessage()), e);
        } finally {
            if (!isTrusted) {
                Logger.info("MDM Configuration is not trusted.");
            }
        }
        return isTrusted;
    }

    /**
     * Verifies if a network transport is valid.
     * @return true if the transport is a valid one.
     */
    private static boolean hasValidTransport(int capability, int transport){
        // Invalid only when both values are -1, meaning neither name matched a NetworkCapabilities
        // field; one match is enough.
        return !(capability == -1 && transport == -1);
    }

    /**
     * method to get the value of the network transport or capability from the config.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static int getCapabilityValue(String capability){
        // Scans the declared fields for one whose name equals the config text ignoring case and
        // whose type is int, and returns its value; with no match, or with a null name, the result
        // stays -1.
        int result = -1;
        Field[] declaredFields = NetworkCapabilities.class.getDeclaredFields();
        if(declaredFields != null && declaredFields.length > 0){
            for (Field field : declaredFields) {
                String fieldName = field.getName();
                Class c = field.getType();
                if (!TextUtils.isEmpty(fieldName) && fieldName.equalsIgnoreCase(capability)
                    && c == Integer.TYPE) {
                    try {
                        // For a static field the object argument is ignored, so passing the Class
                        // object reads the constant's value.
                        result = field.getInt(c);
                        Logger.info(fieldName + ": " + result);
                    } catch (IllegalAccessException e) {
                        Logger.warning("Illegal Access Exception on Network Capability  " + e);
                    }
                    // The scan stops at the first name match even when reading it failed, and the
                    // result is then -1.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Parses the MDM Network Configuration signed jar file.
     */
    private static Pair<String, Pair<String, String>> parseMdmConfig(Context context, String location){
        // Returns null when the context or location is missing, the file cannot be read, the XML
        // is empty, or parsing throws; otherwise the pair is built from what the parser reports.
        Pair<String, Pair<String, String>> result = null;

        if(context != null && !TextUtils.isEmpty(location)){
            try {

                File config = new File(location);
                if(config.exists() && config.canRead()){
                    // readConfigFile returns an empty string on failure, and the isEmpty check
                    // below turns that into a null result.
                    String xml = readConfigFile(config);

                    if(!TextUtils.isEmpty(xml)){
                        ConnectivityConfigParser parser = new ConnectivityConfigParser(xml);
                        parser.parse();
                        String version = parser.getVersion();
                        result = new Pair<>(version, parser.getTransportAndCapability());
                    }
                }
            } catch(SAXException saxException){
                Logger.error("SAXException occurred parsing MDM network configuration file.", saxException);
            } catch (Exception e) {
                Logger.error(String.format("Exception (%s) occurred parsing MDM network configuration file. %s",
                                       e.getClass().getName(), e.getMessage()), e);
            }
        }

        return result;
    }

    private static String readConfigFile(File configFileJar){

        // Starts empty so that every failure path returns an empty string rather than null.
        String result = "";
        InputStream configStream = null;
        try {
            if(configFileJar != null && configFileJar.exists()){
                JarFile configJar = new JarFile(configFileJar, true);
                // The entry read is the one named exactly like the jar file itself, without any
                // directory part; getJarEntry returns null when no such entry exists.
                JarEntry configFile = configJar.getJarEntry(configFileJar.getName());
                configStream = configJar.getInputStream(configFile);

                StringWriter writer = new StringWriter();
                // IOUtils.copy from an InputStream to a Writer decodes the bytes with the platform
                // default charset.
                IOUtils.copy(configStream, writer);
                result = writer.toString();
            }
        } catch (Exception e) {
            Logger.error(String.format("Exception (%s) obtaining configuration. %s",
                                   e.getClass().getName(), e.getMessage()), e);
        } finally{
            // A failure to close the stream is logged and does not change the text already read.
            if(configStream != null){
                try {
                    configStream.close();
                }catch (IOException e){
                    Logger.error("IOException occurred closing configuration input stream", e);
                }
            }
        }

        return result;
    }

    /**
     * Network callbacks are suported in API level 21+
     * But the processBindProcessToNetwork needs API level 23 (>= Marshmallow)
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        /**
         * Written only from the result of bindProcessToNetwork in onAvailable; it stays false
         * until a network arrives, and below API 23.
         */
        private boolean bound;
        private int capabilityType;
        private int transportType;
        private ConnectivityManager connectivityManager;
        private String capabilityName;
        private String transportName;
        private String transportLabel;
        /**
         * GMT timestamps of the last successful bind and the last loss; each stays null until its
         * event has happened.
         */
        private String connectedAt;
        private String disconnectedAt;
        /**
         * True once bindMdmNetwork accepted a valid configuration, false when it found the
         * resolved values invalid.
         */
        private boolean requested;
        /**
         * Time parts are separated by dots, and onAvailable and onLost also replace any colon with
         * a dot, so the stored times contain no colons.
         */
        private final String DATE_PATTERN = "dd-MM-yyyy HH.mm.ss z";

        private ConnectivityCallback(){
            bound = false;
            requested = false;
        }


        /**
         * Chaining to the private constructor sets bound and requested to false. A null manager is
         * accepted, but then onAvailable, requestNetwork and registerNetwork only log.
         */
        public ConnectivityCallback(ConnectivityManager connectivityManager){
            this();
            this.connectivityManager = connectivityManager;
        }

        public ConnectivityManager getConnectivityManager(){
            return this.connectivityManager;
        }

        @Override
        public void onAvailable(Network network) {
            Logger.info("MDM Network Available");
            super.onAvailable(network);
            // bindProcessToNetwork needs API 23, so older versions only log, even when a manager
            // is present.
            if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.info("Binding to MDM Network.");
                // bound is overwritten on every call, while connectedAt changes only when the bind
                // succeeds, so both describe the most recent network.
                bound = connectivityManager.bindProcessToNetwork(network);

                if(bound){
                    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    connectedAt = dateFormat.format(new Date());
                    connectedAt = connectedAt.replace(":", ".");
                }
            } else {
                Logger.warning("Cannot bind process to network because API level is below 23 (Android M)");
            }
        }

        @Override
        public void onLost(Network network) {
            Logger.info("MDM Network Lost");
            super.onLost(network);
            // Only the disconnect time is recorded; bound keeps its last value.
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            disconnectedAt = dateFormat.format(new Date());
            disconnectedAt = disconnectedAt.replace(":", ".");
        }

        public boolean isBound() {
            return bound;
        }

        public String getCapabilityName() {
            return capabilityName;
        }

        public void setCapabilityName(String capabilityName) {
            this.capabilityName = capabilityName;
        }

        public String getTransportName() {
            return transportName;
        }

        public void setTransportName(String transportName) {
            this.transportName = transportName;
        }

        public String getTransportLabel() {
            return transportLabel;
        }

        public void setTransportLabel(String transportLabel) {
            this.transportLabel = transportLabel;
        }

        public String getConnectedAt() {
            return connectedAt;
        }

        public String getDisconnectedAt() {
            return disconnectedAt;
        }

        public boolean isRequested() {
            return requested;
        }

        public void setRequested(boolean requested) {
            this.requested = requested;
        }

        public int getCapabilityType() {
            return capabilityType;
        }

        public void setCapabilityType(int capabilityType) {
            this.capabilityType = capabilityType;
        }

        public int getTransportType() {
            return transportType;
        }

        public void setTransportType(int transportType) {
            this.transportType = transportType;
        }

        /**
         * Requests a network matching the given request, with this object receiving the callbacks.
         */
        public void requestNetwork(NetworkRequest networkRequest){
            // Both arguments must be non-null; otherwise nothing is requested and the problem is
            // only logged.
            if(connectivityManager != null && networkRequest != null){
                connectivityManager.requestNetwork(networkRequest, this);
            } else {
                Logger.info("Cannot request network callback due to invalid parameters");
                Logger.debug("connectivityManager: " + (connectivityManager == null ? " invalid ": " valid ") +
                                  "networkRequest: " + (networkRequest == null ? " invalid " : " valid"));
            }
        }

        public void registerNetwork(NetworkRequest networkRequest){
            if(connectivityManager != null && networkRequest != null){
                // registerNetworkCallback only listens for matching networks and does not ask the
                // system to bring one up, unlike requestNetwork above.
                connectivityManager.registerNetworkCallback(networkRequest, this);
            } else {
                Logger.info("Cannot request network callback due to invalid parameters");
                Logger.debug("connectivityManager: " + (connectivityManager == null ? " invalid ": " valid ") +
                                  "networkRequest: " + (networkRequest == null ? " invalid " : " valid"));
            }
        }
    }
}
