package app.network;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.lanrilor.core.ConnectivityConfigParser;
import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility;
import com.lanrilor.storage.PreferenceErrorListener;

import com.lanrilor.util.AppPermissionUtility;
import app.util2.CursorUtil;
import app.util2.ErrorReporter;
import app.util2.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectionHelper2;
import app.loader.SeedMixer;
import app.loader.StringDecoder;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.ReflectUtil;
import app.loader.CertUtils;
import app.loader.SdkProbe;
import app.loader.Launcher;
import app.loader.RuntimeSeeds;
import app.loader.ReflectUtil2;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SecureRandomSource2;

import org.xml.sax.SAXException;

import annotation2.Keep2;

public class MdmNetworkUtil {
    public static final String LOG_TAG = "Connectivity";

    public static final String NETWORK_VERSION_KEY = "mdmNetworkVersion";
    public static final String NETWORK_CAPABILITY_KEY = "mdmNetworkCapability";
    public static final String NETWORK_CAPABILITY_STRING_KEY = "mdmNetworkCapabilityString";
    public static final String TRANSPORT_TYPE_KEY = "mdmNetworkTransportType";
    public static final String TRANSPORT_TYPE_STRING_KEY = "mdmNetworkTransportTypeString";
    public static final String LAST_CONNECTED_KEY = "mdmNetworkLastConnected";
    public static final String LAST_DISCONNECTED_KEY = "mdmNetworkLastDisconnected";

    public static final String MDM_NETWORK_BOUND_ACTION = "com.lanrilor.android.MDM_NETWORK_BOUND";
    public static final String NETWORK_STATUS_KEY = "mdmNetworkStatus";

    public static final int NETWORK_TYPE_TWO = 2;

    public static final int WIFI_NETWORK_INFO_TYPE = 1;

    public static final int TRANSPORT_CELLULAR = 0;
    public static final int TRANSPORT_WIFI = 1;


    public MdmNetworkUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static class MdmNetworkCallback extends ConnectivityManager.NetworkCallback {

        public static final String DATE_FORMAT_PATTERN = "dd-MM-yyyy HH.mm.ss z";
        public ConnectivityManager connectivityManager;
        public String configVersion;
        public String transportTypeString;
        public int transportTypeValue;
        public String capabilityString;
        public int capabilityValue;
        public boolean configValid = false;
        public boolean bound = false;
        public String boundTime;
        public String lostTime;

        public MdmNetworkCallback() {

            // Inherent Parent Constructor NetworkCallback();
        }

        public MdmNetworkCallback(ConnectivityManager connectivityManager) {

            this.connectivityManager = connectivityManager;
        }

        /**
         * Getter method to retrieve the mdm network configuration version
         *
         * @return the configuration version.
         */
        public String getConfigVersion() {
            return configVersion;
        }

        /**
         * Getter method for the connectivityManager.
         *
         * @return the current connectivityManager
         */
        public ConnectivityManager getConnectivityManager() {
            return this.connectivityManager;
        }

        /**
         * Getter method for the last mdm network bound timestamp.  Will return null if the mdm
         * network has not been bound.
         *
         * @return Returns the last MDM Network Bound time in GMT in the format dd-MM-yyyy HH.mm.ss z
         */
         public String getBoundTime() {
            return boundTime;
        }

        /**
         * Getter method for the last mdm network lost timestamp.  Will return null if the mdm
         * network has not been lost.
         *
         * @return Returns the last MDM Network Lost Time in GMT in the format dd-MM-yyyy HH.mm.ss z
         */
         public String getLostTime() {
            return lostTime;
        }

        /**
         * Getter method to retrieve the network capabilities requested.
         *
         * @return the capability string
         */
         public String getCapabilityString() {
            return capabilityString;
        }

        /**
         * Getter method to retrieve the network capabilities integer value requested.
         *
         * @return the capability value
         */
         public int getCapabilityValue() {
            return capabilityValue;
        }

        /**
         * Getter method to retrieve the network transport type requested.
         *
         * @return the transport type string
         */
         public String getTransportTypeString() {
            return transportTypeString;
        }

        /**
         * Getter method to retrieve the network transport type integer value requested.
         *
         * @return the transport type value
         */
         public int getTransportTypeValue() {
            return transportTypeValue;
        }

        /**
         * Getter method for the that validates if the network has been bound.
         *
         * @return Returns a boolean.
         */
         public boolean isBound() {
            return bound;
        }

        /**
         * Getter method to retrieve the network configuration validity status.
         *
         * @return boolean config validity status.
         */
        public boolean isConfigValid() {
            return configValid;
        }

        public void registerCallback(NetworkRequest networkRequest) {

            if (connectivityManager != null && networkRequest != null) {
                connectivityManager.registerNetworkCallback(networkRequest, this);
            } else {

                Logger2.info(LOG_TAG, "Cannot request network callback due to invalid parameters");

                final String debugLogMessage = new StringBuilder()
                        .append((connectivityManager == null) ? " invalid " : " valid ")
                        .append("networkRequest: ")
                        .append((networkRequest != null) ? " valid" : " invalid ")
                        .toString();

                Logger2.debug(LOG_TAG, debugLogMessage);
            }
        }

        /**
         * Requests a network matching the given request, with this object as the callback.
         *
         * @param networkRequest The details of the kind of network you need to establish.
         */
        public void requestNetworkCallback(NetworkRequest networkRequest) {

            if (connectivityManager != null && networkRequest != null) {
                connectivityManager.requestNetwork(networkRequest, this);
            } else {
                Logger2.info(LOG_TAG, "Cannot request network callback due to invalid parameters");

                final String debugLogMessage = new StringBuilder()
                        .append((connectivityManager == null) ? " invalid " : " valid ")
                        .append("networkRequest: ")
                        .append((networkRequest != null) ? " valid" : " invalid ")
                        .toString();

                Logger2.debug(LOG_TAG, debugLogMessage);
            }
        }

        /**
         * Setter method to set the mdm network configuration version
         */
        public void setConfigVersion(String configVersion) {

            this.configVersion = configVersion;
        }

        /**
         * Setter method to set the configuration validity status.
         */
        public void setConfigValid(boolean configValid) {
            this.configValid = configValid;
        }

        /**
         * Setter method to set the capability string associated with the mdm network configuration.
         */
        public void setCapabilityString(String capabilityString) {

            this.capabilityString = capabilityString;
        }

        /**
         * Setter method to set the capability integer value associated with the mdm network
         * configuration.
         */
        public void setCapabilityValue(int capabilityValue) {

            this.capabilityValue = capabilityValue;
        }

        /**
         * Setter method to set the transport type string associated with the mdm network configuration.
         */
        public void setTransportTypeString(String transportTypeString) {

            this.transportTypeString = transportTypeString;
        }

        /**
         * Setter method to set the transport type integer value associated with the mdm network
         * configuration.
         */
        public void setTransportTypeValue(int transportTypeValue) {

            this.transportTypeValue = transportTypeValue;
        }

        /**
         * Binds the process to the available network and records the time of binding in GMT.
         *
         * @param network The {@link Network} of the satisfying network.
         */
        @Override
        public void onAvailable(Network network) {
            Logger2.info(LOG_TAG, "MDM Network Available");
            super.onAvailable(network);
            if (connectivityManager != null) {
                Logger2.info(LOG_TAG, "Binding to MDM Network.");
                this.bound = connectivityManager.bindProcessToNetwork(network);

                //If the process is successfully bound to the mdm network, set the time stamp.
                if (this.bound) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN);

                    // Set the time zone id
                    TimeZone tz = TimeZone.getTimeZone("GMT");

                    // Use the id on the date format
                    simpleDateFormat.setTimeZone(tz);

                    // Start with the GMT formatted date.
                    boundTime = simpleDateFormat.format(new Date());

                    // Change the colons to periods.
                    boundTime = boundTime.replace(":", ".");
                }

            } else {
                Logger2.error(LOG_TAG, "Cannot bind process to network");
            }
        }

        /**
         * Records the time the network was lost, in GMT.
         *
         * @param network The {@link Network} lost.
         */
        @Override
        public void onLost(Network network) {
            Logger2.info(LOG_TAG, "MDM Network Lost");
            super.onLost(network);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN);

            // Set the time zone id
            TimeZone tz = TimeZone.getTimeZone("GMT");

            // Use the id on the date format
            simpleDateFormat.setTimeZone(tz);

            lostTime = simpleDateFormat.format(new Date());

            // Change the colons to periods.
            lostTime = lostTime.replace(":", ".");
        }
    }

    /**
     * Static method to bind a connectivity manager to a MDM network
     *
     * @param context                 Application Context
     * @param connectivityCallback    Connectivity callback being bound to the MDM network.
     * @param networkConfigurationURI The location of the network configuration.
     */
    public static void bindMdmNetwork(final Context context, final MdmNetworkCallback connectivityCallback, String networkConfigurationURI) throws Throwable {

        try {
            //Check for existence of the mdm network config then bind to the specified network.
            File networkConfig = new File(networkConfigurationURI);
            if (networkConfig.exists() && isConfigTrusted(networkConfigurationURI)) {

                final Pair<String, Pair<String, String>> hit = parseNetworkConfig(context, networkConfigurationURI);
                if (hit == null) {
                    Logger2.warn(LOG_TAG, "There is no mdm network config available.");
                    return;
                }

                final Pair<String, String> capabiliyAndTransport = hit.second;

                Logger2.info(LOG_TAG, "Mdm Network Configuration: " + capabiliyAndTransport.first + " " + capabiliyAndTransport.second);

                //Set the configuration version.
                connectivityCallback.setConfigVersion(hit.first);

                //Set the transport type string.
                connectivityCallback.setTransportTypeString(capabiliyAndTransport.first);

                //Set the capability string.
                connectivityCallback.setCapabilityString(capabiliyAndTransport.second);

                //Set the transport type integer value.
                int transportInteger = getCapabilityByName(capabiliyAndTransport.first);
                connectivityCallback.setTransportTypeValue(transportInteger);

                //Set the capability integer value.
                int capabilityInteger = getCapabilityByName(capabiliyAndTransport.second);
                connectivityCallback.setCapabilityValue(capabilityInteger);


                if (isNetworkConfigValid(transportInteger, capabilityInteger)) {
                    connectivityCallback.setConfigValid(true);

                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    if (transportInteger != -1) {
                        builder.addTransportType(transportInteger);
                    }

                    if (capabilityInteger != -1) {
                        //If the transport is WIFI do not add the capability to the builder.

                        if (!(transportInteger == TRANSPORT_WIFI)) {
                            builder.addCapability(capabilityInteger);
                        }
                    }

                    Logger2.info(LOG_TAG, "Requesting MDM Network");
                    connectivityCallback.requestNetworkCallback(builder.build());
                    connectivityCallback.registerCallback(builder.build());
                } else {
                    connectivityCallback.setConfigValid(false);
                    Logger2.info("MDM Network configuration is invalid");
                }

            }
        } catch (Exception e) {

            final String message = String.format(
                    "Exception (%s) occurred attempting to bind to MDM network. (%s)",
                    e.getClass().getName(), e.getMessage());

            Logger2.error(message, e);
        }
    }

    /***
     * Obtains the content of the specified configuration file.
     *
     * @param networkConfigurationFile   The configuration file.
     * @return The content of the configuration file.
     */
    public static String readConfigContent(File networkConfigurationFile) {
        JarFile jar = null;
        InputStream in = null;
        String content = "";

        try {
            if (networkConfigurationFile != null && networkConfigurationFile.exists()) {
                jar = new JarFile(networkConfigurationFile, true);
                ZipEntry ze = jar.getJarEntry(networkConfigurationFile.getName());
                in = jar.getInputStream(ze);
                StringWriter writer = new StringWriter();
                CursorUtil.copy(in, writer);
                content = writer.toString();
            }
        } catch (Exception e) {
            final String message = String.format(
                    "Exception (%s) obtaining configuration. %s", e.getClass().getName(), e.getMessage());

            Logger2.error(message, e);
        } finally {
            CursorUtil.close(jar);
            CursorUtil.close(in);
        }

        return content;
    }

    /***
     * Obtains the network configuration version, transport type, and capability by parsing
     * the configuration file.
     *
     * @param context    The context of the application
     * @param networkConfigurationURI URI to the application configuration location on the device
     * @return Pair<String, Pair<String, String>>  where the Pair.first is the network configuration
     * version number and Pair.second is a pair containing the Pair.first being the network
     * transport type and the Pair.second being the network capability.
     */
    @Keep2
    public static Pair<String, Pair<String, String>> parseNetworkConfig(Context context, String networkConfigurationURI) {
        String content;

        try {
            if (context == null || TextUtils.isEmpty(networkConfigurationURI)) {
                return null;
            }

            File networkConfig = new File(networkConfigurationURI);
            if (networkConfig.exists() && networkConfig.canRead()) {
                content = readConfigContent(networkConfig);

                if (!TextUtils.isEmpty(content)) {
                    //Create an instance of the NetworkConfigParser to retrieve the values.
                    ConnectivityConfigParser parser = new ConnectivityConfigParser(content);

                    //Parse the XML and obtain the values.
                    parser.parse();

                    //Obtain the configuration version.
                    String version = parser.getVersion();

                    //Obtain the transport type and the capability.
                    Pair<String, String> transportAndCapability = parser.getTransportAndCapability();

                    return new Pair<>(version, transportAndCapability);

                }
            }
        } catch (SAXException e) {
            Logger2.error("SAXException occurred parsing MDM network configuration file.", e);
        } catch (Exception e) {
            Logger2.error(String.format("Exception (%s) occurred parsing MDM network configuration file. %s",
                    e.getClass().getName(), e.getMessage()), e);
        }
        return null;
    }

    /**
     * Method to obtain a integer constant for a capability name retrieved from the application
     * management configuration.
     *
     * @param networkConfigurationCapability Network capability defined in the configuration string.
     * @return Integer value for the capability obtained by mapping a known string value to a field,
     * or -1 if there is none.
     */
    public static int getCapabilityByName(String networkConfigurationCapability) {

        //Retrieve all fields of the NetworkCapabilities
        Field[] fields = NetworkCapabilities.class.getDeclaredFields();

        //Find the matching value for the name.
        int value = -1;
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                String name = field.getName();
                Class<?> type = field.getType();

                if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase(networkConfigurationCapability)) {
                    if (type == int.class) {
                        try {
                            value = field.getInt(type);
                            Logger2.info(LOG_TAG, name + ": " + value);
                        } catch (IllegalAccessException illegalAccessException) {
                            Logger2.error("Illegal Access Exception on Network Capability  " + illegalAccessException);
                        }
                        break;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Reads an integer system setting through the content resolver obtained from the context.
     *
     * @param context The context used to obtain the content resolver.
     * @return true if the setting is set to a non-zero value.
     */
    public static boolean isSystemSettingEnabled(Context context) throws Throwable {
        short classKey = (short) (RuntimeSeeds.getHash() ^ 0xffffde03);
        int[] classNameChars = new int[23];
        StringCursor2 classNameCursor = new StringCursor2("");
        int classNameLength = 0;
        while (classNameCursor.hasNext()) {
            int encoded = classNameCursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(encoded);
            classNameChars[classNameLength] = codec.decode(codec.encode(encoded) - (classKey + classKey + classKey + classNameLength));
            classNameLength++;
        }
        Method method = Class.forName(new String(classNameChars, 0, classNameLength))
                .getMethod(ReflectUtils.decodePaired("", (short) (Random2.getValue() ^ 0xffffb49f),
                        (short) (Random2.getValue() ^ 0xffffe0d6)));
        Object result;
        try {
            method.setAccessible(true);
            result = method.invoke(context);
        } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getCause();
        }
        ContentResolver resolver = (ContentResolver) result;

        short settingKey = (short) (SeedMixer.nextInt() ^ 0xfffff9b0);
        short settingOffset = (short) (SeedMixer.nextInt() ^ 0xffffbc9d);
        int[] settingNameChars = new int[16];
        StringCursor2 settingNameCursor = new StringCursor2("");
        int settingNameLength = 0;
        while (settingNameCursor.hasNext()) {
            int encoded = settingNameCursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(encoded);
            settingNameChars[settingNameLength] = codec.decode(settingKey + settingNameLength + codec.encode(encoded) + settingOffset);
            settingNameLength++;
        }
        return Settings.System.getInt(resolver, new String(settingNameChars, 0, settingNameLength), 0) != 0;
    }

    /**
     * Method to validate the network configuration.  Network configurations with both a null
     * transport type and capability are invalid.
     *
     * @param networkTransport  Network Transport integer value or -1 if not specified, examine
     *                          networkCapability for validity.
     * @param networkCapability Network Capability integer value or -1 if not specified, examine
     *                          networkTransport for validity.
     * @return a boolean that indicates the validity of the network configuration.
     */

    public static boolean isNetworkConfigValid(int networkTransport, int networkCapability) {
        return (networkTransport != -1 || networkCapability != -1);
    }

    /***
     * Checks the config file to determine if it is trusted.  The certificate of the config file
     * is checked against the implicitly trusted signatures and the listed third party SDK signatures.
     *
     * @param configFileLocationOnDevice Location of the tempConfigFile.
     * @return boolean True if the tempConfigFile is signed with a trusted signature and false otherwise
     */

    @SuppressWarnings("resource")
    @Keep2
    public static boolean isConfigTrusted(String configFileLocationOnDevice) throws Throwable {
        String closeErrorMessage = ReflectUtil.decodeMasked("", (short) (MersenneRandom.nextInt() ^ 0xffffdff8));
        String notTrustedMessage = Launcher.decodeKeyed("", (short) (SecureRandomSource2.nextInt4() ^ 0xffff8263));

        // Decode the tag used for logging.
        short tagKey = (short) (Random2.getValue() ^ 0xfffffe97);
        short tagStep = (short) (Random2.getValue() ^ 0xffffde43);
        int[] logTagChars = new int[12];
        StringCursor2 logTagCursor = new StringCursor2("");
        int logTagLength = 0;
        while (logTagCursor.hasNext()) {
            int encoded = logTagCursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(encoded);
            logTagChars[logTagLength] = codec.decode((logTagLength * tagStep ^ tagKey) + codec.encode(encoded));
            logTagLength++;
        }
        String logTag = new String(logTagChars, 0, logTagLength);

        boolean isConfigTrusted = false;
        JarFile jar = null;
        boolean failed = false;

        try {
            try {

                File networkConfigurationFile = new File(configFileLocationOnDevice);
                if (!TextUtils.isEmpty(configFileLocationOnDevice) && networkConfigurationFile.exists()) {

                    jar = new JarFile(networkConfigurationFile, true);
                    AppPermissionUtility appPermissionUtil = new AppPermissionUtility();
                    byte[] cert = appPermissionUtil.getCertificateFromJar(jar);


                    String filePath = StringDecoder2.decodeWithOffset("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffeb73));
                    if (cert != null && cert.length > 0) {
                        PackageSignatureCheckUtility packageSignatureCheckUtility = PackageSignatureCheckUtility.INSTANCE;
                        boolean isCertLanriLorImplicitTrustedSignature = packageSignatureCheckUtility.isLanriLorImplicitTrustedSignature(cert);
                        boolean isCertThirdPartySDKListSignature = false;
                        if (!isCertLanriLorImplicitTrustedSignature) {
                            isCertThirdPartySDKListSignature = packageSignatureCheckUtility.isThirdPartySDKListedSignature(cert);
                        }
                        isConfigTrusted = isCertLanriLorImplicitTrustedSignature || isCertThirdPartySDKListSignature;
                        ErrorReporter.Companion companion = ErrorReporter.Companion;
                        PreferenceErrorListener.PreferenceErrorCode preferenceErrorCode = PreferenceErrorListener.PreferenceErrorCode.CHECK_FOR_TRUSTED_MDM_NETWORK_CONFIGURATION;
                        StringBuilder messageBuilder = new StringBuilder().append(filePath).append(networkConfigurationFile.getAbsolutePath());

                        short resultKey = (short) (RandomSource.nextInt() ^ 0xffffd060);
                        short resultStep = (short) (RandomSource.nextInt() ^ 0xffffd516);
                        int[] resultLabelChars = new int[9];
                        StringCursor2 resultLabelCursor = new StringCursor2("");
                        int resultLabelLength = 0;
                        while (resultLabelCursor.hasNext()) {
                            int encoded = resultLabelCursor.nextChar();
                            IntCodec2 codec = IntCodec2.forSelector(encoded);
                            resultLabelChars[resultLabelLength] = codec.decode(codec.encode(encoded) - (resultLabelLength * resultStep ^ resultKey));
                            resultLabelLength++;
                        }
                        String resultLabel = new String(resultLabelChars, 0, resultLabelLength);
                        messageBuilder.append(resultLabel).append(isConfigTrusted);

                        short certificateKey = (short) (RandomSource.nextInt() ^ 0xffffd940);
                        short certificateStep = (short) (RandomSource.nextInt() ^ 0xfffff970);
                        int[] certificateLabelChars = new int[5];
                        StringCursor2 certificateLabelCursor = new StringCursor2("");
                        int certificateLabelLength = 0;
                        while (certificateLabelCursor.hasNext()) {
                            int encoded = certificateLabelCursor.nextChar();
                            IntCodec2 codec = IntCodec2.forSelector(encoded);
                            int value = codec.encode(encoded);
                            short[] keyTable = StringDecoder2.KEY_TABLE;
                            certificateLabelChars[certificateLabelLength] = codec.decode((keyTable[certificateLabelLength % keyTable.length] ^ certificateKey + certificateKey + certificateLabelLength * certificateStep) + value);
                            certificateLabelLength++;
                        }
                        String certificateLabel = new String(certificateLabelChars, 0, certificateLabelLength);
                        messageBuilder.append(certificateLabel);

                        // Encode the certificate through a static (byte[], int) method looked up by reflection.
                        Class<?> encoderClass = Class.forName(SdkProbe.decode("", (short) (LazyState.getSeed() ^ 0x601)));
                        Class<?>[] parameterTypes = new Class<?>[]{byte[].class, int.class};
                        Object[] arguments = new Object[]{cert, 2};

                        short encoderKey = (short) (LazyState.getSeed() ^ 0x2fec);
                        short encoderOffset = (short) (LazyState.getSeed() ^ 0x700a);
                        int[] encoderNameChars = new int[14];
                        StringCursor2 encoderNameCursor = new StringCursor2("");
                        int encoderNameLength = 0;
                        while (encoderNameCursor.hasNext()) {
                            int encoded = encoderNameCursor.nextChar();
                            IntCodec2 codec = IntCodec2.forSelector(encoded);
                            encoderNameChars[encoderNameLength] = codec.decode(codec.encode(encoded) - (encoderKey + encoderNameLength) + encoderOffset);
                            encoderNameLength++;
                        }
                        String encoderMethodName = new String(encoderNameChars, 0, encoderNameLength);

                        Method encoderMethod = encoderClass.getDeclaredMethod(encoderMethodName, parameterTypes);
                        Object encodedCert;
                        try {
                            encoderMethod.setAccessible(true);
                            encodedCert = encoderMethod.invoke(null, arguments);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getCause();
                        }

                        companion.report(preferenceErrorCode, messageBuilder.append((String) encodedCert).toString());
                    } else {
                        ErrorReporter.Companion companion = ErrorReporter.Companion;
                        PreferenceErrorListener.PreferenceErrorCode preferenceErrorCode = PreferenceErrorListener.PreferenceErrorCode.CHECK_FOR_TRUSTED_MDM_NETWORK_CONFIGURATION;
                        StringBuilder messageBuilder = new StringBuilder().append(filePath).append(networkConfigurationFile.getAbsolutePath());
                        String noCertificateSuffix = StringDecoder3.decode("", (short) (SeedMixer.nextInt() ^ 0xffffac3d));
                        companion.report(preferenceErrorCode, messageBuilder.append(noCertificateSuffix).toString());
                        isConfigTrusted = false;
                    }
                }

            } catch (Exception e) {
                failed = true;
                String exceptionLogMessage = StringDecoder.decode("", (short) (SeedMixer.nextInt() ^ 0xffff9354));
                String exceptionMessage = String.format(exceptionLogMessage, e.getClass().getName(), e.getMessage());

                Logger2.error(logTag, exceptionMessage, e);

                ErrorReporter.Companion errorReporter = ErrorReporter.Companion;
                PreferenceErrorListener.PreferenceErrorCode errorCode = PreferenceErrorListener.PreferenceErrorCode.CHECK_FOR_TRUSTED_MDM_NETWORK_CONFIGURATION;
                String errorMessage = CertUtils.decodeBackward("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffd18a), (short) (SecureRandomSource2.nextInt4() ^ 0xffffa339))
                        + configFileLocationOnDevice
                        + StringDecoder2.decodeWithDoubling(";", (short) (RandomSource.nextInt() ^ 0xffffd929))
                        + e.getMessage();
                errorReporter.report(errorCode, errorMessage);
            }
        } catch (Throwable throwable) {
            if (!isConfigTrusted) {
                Logger2.info(logTag, notTrustedMessage);
            }
            // make sure to close the jar file before rethrowing
            if (jar != null) {
                short classKey = (short) (Random2.getValue() ^ 0xfffffc4f);
                short classStep = (short) (Random2.getValue() ^ 0xffffbc24);
                int[] classNameChars = new int[21];
                StringCursor2 classNameCursor = new StringCursor2("");
                int classNameLength = 0;
                while (classNameCursor.hasNext()) {
                    int encoded = classNameCursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(encoded);
                    int value = codec.encode(encoded);
                    short[] keyTable = StringDecoder2.KEY_TABLE;
                    classNameChars[classNameLength] = codec.decode(value - (keyTable[classNameLength % keyTable.length] ^ classNameLength * classStep + classKey));
                    classNameLength++;
                }
                Class<?> jarClass = Class.forName(new String(classNameChars, 0, classNameLength));
                String methodName = ReflectionHelper2.decode("", (short) (SeedMixer.nextInt() ^ 0xffffa4d9), (short) (SeedMixer.nextInt() ^ 0xffffbfcd));
                try {
                    Method method = jarClass.getMethod(methodName);
                    try {
                        method.setAccessible(true);
                        method.invoke(jar);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getCause();
                    }
                } catch (IOException e) {
                    Logger2.warn(logTag, closeErrorMessage, e);
                }
            }
            throw throwable;
        }

        if (!isConfigTrusted) {
            Logger2.info(logTag, notTrustedMessage);
        }

        // make sure to close the jar file
        if (failed) {
            if (jar != null) {
                short classKey = (short) (RandomSource.nextInt() ^ 0xffffc68f);
                int[] classNameChars = new int[21];
                StringCursor2 classNameCursor = new StringCursor2("");
                int classNameLength = 0;
                while (classNameCursor.hasNext()) {
                    int encoded = classNameCursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(encoded);
                    int value = codec.encode(encoded);
                    short[] keyTable = StringDecoder2.KEY_TABLE;
                    classNameChars[classNameLength] = codec.decode((keyTable[classNameLength % keyTable.length] ^ classKey + classKey + classNameLength) + value);
                    classNameLength++;
                }
                Class<?> jarClass = Class.forName(new String(classNameChars, 0, classNameLength));

                short methodKey = (short) (Random2.getValue() ^ 0xfffff07d);
                int[] methodNameChars = new int[5];
                StringCursor2 methodNameCursor = new StringCursor2("");
                int methodNameLength = 0;
                while (methodNameCursor.hasNext()) {
                    int encoded = methodNameCursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(encoded);
                    methodNameChars[methodNameLength] = codec.decode(codec.encode(encoded) - (methodKey + methodKey + methodKey + methodNameLength));
                    methodNameLength++;
                }
                String methodName = new String(methodNameChars, 0, methodNameLength);
                try {
                    Method method = jarClass.getMethod(methodName);
                    try {
                        method.setAccessible(true);
                        method.invoke(jar);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getCause();
                    }
                } catch (IOException e) {
                    Logger2.warn(logTag, closeErrorMessage, e);
                }
            }
            return isConfigTrusted;
        }

        if (jar == null) {
            return isConfigTrusted;
        }

        final String className = ReflectUtils.decode("", (short) (SeedMixer.nextInt() ^ 0xffffd98e));
        Class<?> jarClass = Class.forName(className);

        short methodKey = (short) (MersenneRandom.nextInt() ^ 0xffffd6d7);
        short methodOffset = (short) (MersenneRandom.nextInt() ^ 0xffffad2b);
        int[] methodNameChars = new int[5];
        StringCursor2 methodNameCursor = new StringCursor2("3;=@1");
        int methodNameLength = 0;
        while (methodNameCursor.hasNext()) {
            int encoded = methodNameCursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(encoded);
            methodNameChars[methodNameLength] = codec.decode(methodKey + methodNameLength + codec.encode(encoded) - methodOffset);
            methodNameLength++;
        }
        final String methodName = new String(methodNameChars, 0, methodNameLength);
        try {
            Method method = jarClass.getMethod(methodName);
            try {
                method.setAccessible(true);
                method.invoke(jar);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getCause();
            }
        } catch (IOException e) {
            Logger2.warn(logTag, closeErrorMessage, e);
        }

        return isConfigTrusted;
    }

    public static boolean isActiveNetworkConnected(Context context) {

        try {
            String lookupArgument = ReflectUtil.decodeMasked("", (short) (SeedMixer.nextInt() ^ 0xffffb175));
            Class<?> clazz = Class.forName(Launcher.decodeKeyed("", (short) (SeedMixer.nextInt() ^ 0xffffd680)));

            short typeKey = (short) (Random2.getValue() ^ 0xffffa03f);
            short typeStep = (short) (Random2.getValue() ^ 0xffffebcc);
            int[] typeNameChars = new int[16];
            StringCursor2 typeNameCursor = new StringCursor2("");
            int typeNameLength = 0;
            while (typeNameCursor.hasNext()) {
                int encoded = typeNameCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(encoded);
                typeNameChars[typeNameLength] = codec.decode((typeNameLength * typeStep ^ typeKey) + codec.encode(encoded));
                typeNameLength++;
            }
            Class<?>[] parameterTypes = {Class.forName(new String(typeNameChars, 0, typeNameLength))};
            Object[] invokeParameterArray = {lookupArgument};
            Method method = clazz.getMethod(StringDecoder2.decodeWithOffset("", (short) (LazyState.getSeed() ^ 0x7c45)), parameterTypes);

            Object service;
            try {
                method.setAccessible(true);
                service = method.invoke(context, invokeParameterArray);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getCause();
            }
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) service).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isConnected();
            }
            return false;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static boolean isWifiConnected(Context context) {
        try {
            Object[] invokeParameterArray = {ReflectUtil2.decode("", (short) (MersenneRandom.nextInt() ^ 0xffff971b), (short) (MersenneRandom.nextInt() ^ 0xffffaef4))};
            Class<?> myClass = Class.forName(CertUtils.decodeForward("", (short) (SecureRandomSource.nextInt2() ^ 0x3d76), (short) (SecureRandomSource.nextInt2() ^ 0x64a1)));
            Class<?>[] parameterTypes = {Class.forName(SdkProbe.decode("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffdb5e)))};

            short methodKey = (short) (Random2.getValue() ^ 0xfffff001);
            short methodOffset = (short) (Random2.getValue() ^ 0xffffa985);
            int[] methodNameChars = new int[16];
            StringCursor2 methodNameCursor = new StringCursor2("");
            int methodNameLength = 0;
            while (methodNameCursor.hasNext()) {
                int encoded = methodNameCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(encoded);
                methodNameChars[methodNameLength] = codec.decode(codec.encode(encoded) - (methodKey + methodNameLength) + methodOffset);
                methodNameLength++;
            }
            String methodName = new String(methodNameChars, 0, methodNameLength);
            Method method = myClass.getMethod(methodName, parameterTypes);

            Object service;
            try {
                method.setAccessible(true);
                service = method.invoke(context, invokeParameterArray);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getCause();
            }
            NetworkInfo wifiNetworkInfo = ((ConnectivityManager) service).getNetworkInfo(WIFI_NETWORK_INFO_TYPE);
            return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable pThrowable) throws T {
        throw (T) pThrowable;
    }
}
