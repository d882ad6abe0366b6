/*
 * Reports the device's connectivity and local address through Android's ConnectivityManager,
 * WifiManager and java.net.NetworkInterface. Each system service is fetched by reflection: a class
 * name, a parameter class name and a method name are rebuilt at run time from seeded character
 * transforms, the method is invoked on the Context, and its result is cast to the manager type.
 * getLocalIpAddress drives the address path: it filters live interfaces with
 * getActiveNetworkInterfaces, matches the Wi-Fi address from getWifiIpAddressBytes in
 * getEntryForAddress, falls back to fallbackInterface, and picks an address with
 * selectIpv4Address. getNetworkType classifies the active network, and notifyNetworkTypeChanged
 * compares that code with the shared currentNetworkType to drive the registered listeners.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import annotation.CallbackThread;
import annotation.CanBeNull;
import annotation.Keep2;
import config.BuildInfo;
import loader.BaseSeed;
import loader.DualKeyDecoder;
import app.loader.IntCodec2;
import loader.KeySeed;
import loader.KeyedDecoder;
import app.loader.LazyState;
import loader.MixedDecoder;
import loader.ModSeed;
import loader.OffsetDecoder;
import app.loader.ReflectionHelper2;
import loader.RoundSeed;
import loader.SaltSeed;
import app.loader.SeedMixer;
import loader.ShiftDecoder;
import app.loader.StringCursor2;
import app.loader.StringDecoder3;
import app.network.InterfaceEntry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * All state is static and shared across the process; the listener set is guarded by the
 * NetworkUtils.class monitor in addListener, removeListener and notifyNetworkTypeChanged.
 */
public final class NetworkUtils {

    public static final String TAG_PRIMARY = "";

    public static final String TAG_SECONDARY = "";

    /**
     * Codes 1 to 3 come from getNetworkTypeInternal for a validated network, 4 for no usable
     * network, and 5 or 6 when a SecurityException stops the capabilities or active-network query.
     */
    public static final int TYPE_WIFI = 1;

    public static final int TYPE_MOBILE_UNMETERED = 2;

    public static final int TYPE_MOBILE = 3;

    public static final int TYPE_NONE = 4;

    public static final int TYPE_ERROR_CAPABILITIES = 5;

    public static final int TYPE_ERROR_ACTIVE = 6;

    /**
     * getNetworkTypeInternal never returns 0; it is only the default value of currentNetworkType
     * before the first notification, and leaving it counts as an availability change.
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * A HashSet, so registering the same listener twice keeps one entry and it is called once per
     * event.
     */
    public static Set<NetworkListener> listeners = new HashSet<>();

    /**
     * Last type delivered to listeners; written only by notifyNetworkTypeChanged after the
     * callbacks have run, and read without a lock.
     */
    public static int currentNetworkType;

    /**
     * Read only by isNetworkConnected when BuildInfo.isTestMode() is true, letting
     * setNetworkEnabled force the reported state.
     */
    public static boolean networkEnabled = true;

    /**
     * Within one notifyNetworkTypeChanged call, onAvailabilityChanged (when sent) reaches every
     * listener before any onNetworkTypeChanged.
     */
    public interface NetworkListener {

        @CallbackThread
        void onAvailabilityChanged(boolean networkAvailable);

        @CallbackThread
        void onNetworkTypeChanged(int networkType);
    }

    /**
     * Returns the Wi-Fi IPv4 address as big-endian bytes, or null when the reported address is
     * zero or any Exception occurs; an Error, including one unwrapped from the reflective call,
     * still propagates, which is why it throws Throwable.
     */
    @CanBeNull
    public static byte[] getWifiIpAddressBytes(Context context) throws Throwable {
        String tag = DualKeyDecoder.decodeBackward("", (short) (KeySeed.getSeed() ^ 0xffffbf0f),
                (short) (KeySeed.getSeed() ^ 0xffff9838));
        // Rebuilds a log message one code point at a time: IntCodec2 is chosen per code point, the
        // point is mapped with encode, shifted by a key built from a seed and the index, then
        // mapped back with decode. Here the shift is twice startKey plus the index; every such
        // loop in this class has this shape with its own key formula.
        short startKey = (short) (SeedMixer.getSeed() ^ 0xfffff1e7);
        // The array length is the most characters the loop can store.
        int[] startChars = new int[19];
        StringCursor2 startCursor = new StringCursor2("");
        int startLength = 0;
        while (startCursor.hasNext()) {
            int codePoint = startCursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(codePoint);
            startChars[startLength] = codec.decode(codec.encode(codePoint) - (startKey + startKey + startLength));
            startLength++;
        }
        String startMessage = new String(startChars, 0, startLength);

        byte[] bytes = null;
        try {
            Logger2.debug(tag, startMessage);
            // Names for the reflective call: the service argument, the class that declares the
            // method, and the class of its single parameter.
            String wifiService = StringDecoder3.decodeName("", (short) (LazyState.getSeed() ^ 0xef3));
            Class<?> c = Class.forName(KeyedDecoder.decode("", (short) (LazyState.getSeed() ^ 0x3c83)));
            Class<?> stringClass = Class.forName(MixedDecoder.decodePair("", (short) (SeedMixer.getSeed() ^ 0xffff9385),
                    (short) (SeedMixer.getSeed() ^ 0xfffff45f)));
            short nameKey1 = (short) (BaseSeed.getSeed() ^ 0xffffc85c);
            short nameKey2 = (short) (BaseSeed.getSeed() ^ 0xffffa4da);
            int[] nameChars = new int[16];
            StringCursor2 nameCursor = new StringCursor2("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int codePoint = nameCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                nameChars[nameLength] = codec.decode(nameKey1 + nameLength + codec.encode(codePoint) + nameKey2);
                nameLength++;
            }
            // The method name comes from the loop above with a shift of nameKey1 + nameKey2 +
            // index; getMethod finds only public methods.
            Method getSystemService = c.getMethod(new String(nameChars, 0, nameLength), stringClass);
            WifiManager wifiManager;
            try {
                getSystemService.setAccessible(true);
                // A result that is not a WifiManager raises ClassCastException, which the outer
                // catch turns into a null return.
                wifiManager = (WifiManager) getSystemService.invoke(context, wifiService);
            } catch (InvocationTargetException ex) {
                // Unwraps the reflective wrapper so callers see the real failure; if it is an
                // Exception the outer catch still handles it.
                throw ex.getCause();
            }
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            // A zero address is treated as having no Wi-Fi address.
            if (ipAddress == 0) {
                short noAddressKey = (short) (KeySeed.getSeed() ^ 0xffffea1e);
                int[] noAddressChars = new int[59];
                StringCursor2 noAddressCursor = new StringCursor2("");
                int noAddressLength = 0;
                while (noAddressCursor.hasNext()) {
                    int codePoint = noAddressCursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(codePoint);
                    noAddressChars[noAddressLength] = codec.decode((noAddressKey ^ noAddressLength) + codec.encode(codePoint));
                    noAddressLength++;
                }
                Logger2.debug(tag, new String(noAddressChars, 0, noAddressLength));
                return null;
            }
            // The branch depends only on the platform byte order; on a big-endian device the int
            // is used as returned.
            if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
                short orderKey = (short) (SaltSeed.getSeed() ^ 0xffffb1b2);
                int[] orderChars = new int[36];
                StringCursor2 orderCursor = new StringCursor2("");
                int orderLength = 0;
                while (orderCursor.hasNext()) {
                    int codePoint = orderCursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(codePoint);
                    orderChars[orderLength] = codec.decode(codec.encode(codePoint) - (orderKey ^ orderLength));
                    orderLength++;
                }
                Logger2.debug(tag, new String(orderChars, 0, orderLength));
                ipAddress = Integer.reverseBytes(ipAddress);
            }
            BigInteger b = BigInteger.valueOf(ipAddress);
            // toByteArray gives big-endian two's-complement bytes, so 0xC0A80105 yields C0 A8 01
            // 05, the same order Inet4Address.getAddress uses in getEntryForAddress.
            bytes = b.toByteArray();
        } catch (Exception e) {
            short errorKey1 = (short) (SeedMixer.getSeed() ^ 0xffffc94b);
            short errorKey2 = (short) (SeedMixer.getSeed() ^ 0xfffff37f);
            int[] errorChars = new int[26];
            StringCursor2 errorCursor = new StringCursor2("");
            int errorLength = 0;
            while (errorCursor.hasNext()) {
                int codePoint = errorCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                errorChars[errorLength] = codec.decode((errorLength * errorKey2 ^ errorKey1) + codec.encode(codePoint));
                errorLength++;
            }
            Logger2.error(tag, new String(errorChars, 0, errorLength), e);
            return null;
        }
        return bytes;
    }

    /**
     * Finds the interface holding the Wi-Fi address, or null when that address is unavailable or
     * no interface carries it; the first match in list order wins.
     */
    public static NetworkInterface getEntryForAddress(Context cxt, List<NetworkInterface> activeNetworkInterfaceList)
            throws Throwable {
        final byte[] wifiAddress = getWifiIpAddressBytes(cxt);

        if (wifiAddress == null) {
            Logger2.debug("", "");
            return null;
        }
        for (NetworkInterface n : activeNetworkInterfaceList) {
            List<InetAddress> inetAddressList = Collections.list(n.getInetAddresses());
            if (inetAddressList != null && inetAddressList.size() != 0) {
                for (InetAddress addr : inetAddressList) {
                    Logger2.debug("", "");
                    // Only IPv4 addresses are compared, byte for byte, so an IPv6 address on the
                    // same interface never matches.
                    if (addr instanceof Inet4Address && Arrays.equals(addr.getAddress(), wifiAddress)) {
                        Logger2.debug("", "");
                        return n;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Picks the first interface with at least one IPv4 address, skipping interfaces without
     * addresses.
     */
    public static NetworkInterface fallbackInterface(List<NetworkInterface> fallbackNetworkInterfaceList) {
        for (NetworkInterface n : fallbackNetworkInterfaceList) {
            List<InetAddress> addressList = Collections.list(n.getInetAddresses());
            if (addressList.size() == 0) {
                continue;
            }
            for (InetAddress m : addressList) {
                if (m instanceof Inet4Address) {
                    return n;
                }
            }
        }

        // With no IPv4 interface the first entry is returned anyway; an empty list makes get(0)
        // throw IndexOutOfBoundsException.
        return fallbackNetworkInterfaceList.get(0);
    }

    /**
     * Classifies the active network into the TYPE_ codes; SecurityException from the two queries
     * becomes an error code, and any other Throwable is rethrown unchecked.
     */
    @Keep2
    public static int getNetworkTypeInternal(Context context) {
        try {
            String asdf = DualKeyDecoder.decodeForward("", (short) (ModSeed.getSeed() ^ 0x51cf),
                    (short) (ModSeed.getSeed() ^ 0x3e5f));
            String asdf2 = OffsetDecoder.decode("", (short) (KeySeed.getSeed() ^ 0xffffa2f1));
            Class<?> c = Class.forName(ShiftDecoder.decode("", (short) (RoundSeed.getSeed() ^ 0xffff8a16),
                    (short) (RoundSeed.getSeed() ^ 0xffffb067)));
            short classKey = (short) (KeySeed.getSeed() ^ 0xffffb524);
            int[] classChars = new int[16];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                classChars[classLength] = codec.decode(classKey + classKey + classKey + classLength + codec.encode(codePoint));
                classLength++;
            }
            Class<?> stringClass = Class.forName(new String(classChars, 0, classLength));
            Method getSystemService = c.getMethod(MixedDecoder.decode("", (short) (SeedMixer.getSeed() ^ 0xffffc6cf)),
                    stringClass);
            ConnectivityManager connectivityManager;
            try {
                getSystemService.setAccessible(true);
                // The service is obtained the same way as in getWifiIpAddressBytes, with the
                // method name produced by MixedDecoder.
                connectivityManager = (ConnectivityManager) getSystemService.invoke(context, asdf2);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            Network n = null;
            try {
                n = connectivityManager.getActiveNetwork();
            } catch (SecurityException e) {
                short activeKey = (short) (KeySeed.getSeed() ^ 0xffffa37c);
                int[] activeChars = new int[49];
                StringCursor2 activeCursor = new StringCursor2("");
                int activeLength = 0;
                while (activeCursor.hasNext()) {
                    int codePoint = activeCursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(codePoint);
                    int mapped = codec.encode(codePoint);
                    short[] keyTable = KeyedDecoder.keyTable;
                    // Operator precedence makes the shift keyTable[index % length] XOR (activeKey
                    // + index), cycling through keyTable when the message is longer than it.
                    activeChars[activeLength] = codec.decode(mapped - (keyTable[activeLength % keyTable.length] ^ activeKey + activeLength));
                    activeLength++;
                }
                Logger2.warn(asdf, new String(activeChars, 0, activeLength) + e);
                return TYPE_ERROR_ACTIVE;
            }
            // A null active network, null capabilities, or a network that matches neither branch
            // all fall through to TYPE_NONE.
            if (n != null) {
                NetworkCapabilities needed = null;
                try {
                    needed = connectivityManager.getNetworkCapabilities(n);
                } catch (SecurityException e) {
                    short capabilitiesKey1 = (short) (SaltSeed.getSeed() ^ 0xffffe10f);
                    short capabilitiesKey2 = (short) (SaltSeed.getSeed() ^ 0xffff8ae6);
                    int[] capabilitiesChars = new int[53];
                    StringCursor2 capabilitiesCursor = new StringCursor2("");
                    int capabilitiesLength = 0;
                    while (capabilitiesCursor.hasNext()) {
                        int codePoint = capabilitiesCursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(codePoint);
                        capabilitiesChars[capabilitiesLength] = codec.decode(capabilitiesKey1 + capabilitiesLength + codec.encode(codePoint) - capabilitiesKey2);
                        capabilitiesLength++;
                    }
                    Logger2.warn(asdf, new String(capabilitiesChars, 0, capabilitiesLength) + e);
                    return TYPE_ERROR_CAPABILITIES;
                }
                if (needed != null) {
                    // Wi-Fi is tested first, so a validated network with both Wi-Fi and cellular
                    // transports returns TYPE_WIFI; an unvalidated Wi-Fi network falls through to
                    // TYPE_NONE.
                    if (needed.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && needed.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        return TYPE_WIFI;
                    } else if (needed.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && needed.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        // The choice between 2 and 3 rests only on NET_CAPABILITY_NOT_ROAMING: a
                        // validated, non-roaming cellular network gives 2, a roaming one gives 3.
                        if (needed.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)) {
                            return TYPE_MOBILE_UNMETERED;
                        }
                        return TYPE_MOBILE;
                    }
                }
            }
            return TYPE_NONE;
        } catch (Throwable t) {
            // The returned exception is never used; the call itself throws, and the throw keyword
            // lets the compiler treat the branch as ending.
            throw sneakyThrow(t);
        }
    }

    /**
     * Entry point used by notifyNetworkTypeChanged.
     */
    public static int getNetworkType(Context context) {
        return getNetworkTypeInternal(context);
    }

    /**
     * The method-level lock and the inner block use the same NetworkUtils.class monitor, so the
     * inner block reenters it.
     */
    public static synchronized void addListener(NetworkListener socketListener) {
        synchronized (NetworkUtils.class) {
            listeners.add(socketListener);
        }
    }

    @Keep2
    public static void setNetworkEnabled(boolean enabled) {
        networkEnabled = enabled;
    }

    /**
     * Returns true if any address on the interface is loopback, false when it has none or no
     * addresses at all.
     */
    public static boolean hasLoopbackAddress(NetworkInterface o) {

        Enumeration<InetAddress> addresses = o.getInetAddresses();

        while (addresses.hasMoreElements()) {

            InetAddress inet = addresses.nextElement();

            if (inet.isLoopbackAddress()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the network interfaces that are up, excluding those that have a loop-back address.
     */
    public static List<NetworkInterface> getActiveNetworkInterfaces() {
        Logger2.info("", "");
        List<NetworkInterface> list = new ArrayList<>();
        // Any exception, such as SocketException from isUp or a null enumeration, ends the scan
        // and returns the interfaces gathered so far, possibly none.
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface o = all.nextElement();
                // Loopback is checked first, so an interface is skipped even when up if it carries
                // any loopback address.
                if (hasLoopbackAddress(o)) {
                    continue;
                }
                if (!o.isUp()) {
                    continue;
                }
                list.add(o);
            }
        } catch (Exception e) {
            Logger2.error("", "", e);
        } finally {
            Logger2.info("", "");
        }

        return list;
    }

    /**
     * Returns the IPv4 text address of the Wi-Fi-like interface, null when no interface is active
     * or the active network is disconnected, or a text from ReflectionHelper2 when no address is
     * found, including every non-Wi-Fi type.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            final List<InterfaceEntry> interfaceEntryList = new ArrayList<>();
            short serviceKey = (short) (BaseSeed.getSeed() ^ 0xffff8229);
            int[] serviceChars = new int[12];
            StringCursor2 serviceCursor = new StringCursor2("");
            int serviceLength = 0;
            while (serviceCursor.hasNext()) {
                int codePoint = serviceCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                serviceChars[serviceLength] = codec.decode(codec.encode(codePoint) - (serviceKey + serviceKey + serviceLength));
                serviceLength++;
            }
            String connectivityService = new String(serviceChars, 0, serviceLength);
            Class<?> c = Class.forName(StringDecoder3.decodeName("", (short) (SaltSeed.getSeed() ^ 0xffffc06a)));
            Class<?> stringClass = Class.forName(KeyedDecoder.decode("", (short) (KeySeed.getSeed() ^ 0xffffc530)));
            short nameKey1 = (short) (BaseSeed.getSeed() ^ 0xffffb2f3);
            short nameKey2 = (short) (BaseSeed.getSeed() ^ 0xffffb7fd);
            int[] nameChars = new int[16];
            StringCursor2 nameCursor = new StringCursor2("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int codePoint = nameCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int mapped = codec.encode(codePoint);
                short[] keyTable = KeyedDecoder.keyTable;
                // Precedence groups this as keyTable[index % length] XOR (index * nameKey2 +
                // nameKey1).
                nameChars[nameLength] = codec.decode(mapped - (keyTable[nameLength % keyTable.length] ^ nameLength * nameKey2 + nameKey1));
                nameLength++;
            }
            Method getSystemService = c.getMethod(new String(nameChars, 0, nameLength), stringClass);
            ConnectivityManager connectivityManager;
            try {
                getSystemService.setAccessible(true);
                connectivityManager = (ConnectivityManager) getSystemService.invoke(context, connectivityService);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            final List<NetworkInterface> activeNetworkInterfaceList = getActiveNetworkInterfaces();
            boolean empty = activeNetworkInterfaceList.isEmpty();

            short messageKey1 = (short) (KeySeed.getSeed() ^ 0xffff9bcc);
            short messageKey2 = (short) (KeySeed.getSeed() ^ 0xffffa308);
            int[] messageChars = new int[77];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int codePoint = messageCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                messageChars[messageLength] = codec.decode(messageKey1 + messageLength + codec.encode(codePoint) + messageKey2);
                messageLength++;
            }
            String noNetworkMessage = new String(messageChars, 0, messageLength);

            short tagKey = (short) (BaseSeed.getSeed() ^ 0xffff8c1a);
            int[] tagChars = new int[14];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int codePoint = tagCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                tagChars[tagLength] = codec.decode((tagKey ^ tagLength) + codec.encode(codePoint));
                tagLength++;
            }
            final String methodName = new String(tagChars, 0, tagLength);

            String ipAddress = null;

            // Returning here also means fallbackInterface below always receives a non-empty list.
            if (empty) {
                Logger2.info(methodName, noNetworkMessage);
                return null;
            }

            // Uses the older NetworkInfo API, unlike getNetworkTypeInternal which reads
            // NetworkCapabilities.
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (isDisconnected(networkInfo)) {
                Logger2.info(methodName, noNetworkMessage);
                return null;
            }
            int type = networkInfo.getType();

            short typeKey = (short) (SeedMixer.getSeed() ^ 0xffffb917);
            int[] typeChars = new int[17];
            StringCursor2 typeCursor = new StringCursor2("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int codePoint = typeCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                typeChars[typeLength] = codec.decode(codec.encode(codePoint) - (typeKey ^ typeLength));
                typeLength++;
            }
            Logger2.info(methodName, new String(typeChars, 0, typeLength) + type);

            // Only Wi-Fi, WiMAX and Ethernet types add an entry; for other types the list stays
            // empty and the final fallback text is returned.
            if (isWifiLikeType(type)) {
                NetworkInterface wifiInterface = getEntryForAddress(context, activeNetworkInterfaceList);
                short wifiKey1 = (short) (RoundSeed.getSeed() ^ 0xffff8250);
                short wifiKey2 = (short) (RoundSeed.getSeed() ^ 0xffffb48c);
                int[] wifiChars = new int[38];
                StringCursor2 wifiCursor = new StringCursor2("");
                int wifiLength = 0;
                while (wifiCursor.hasNext()) {
                    int codePoint = wifiCursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(codePoint);
                    wifiChars[wifiLength] = codec.decode((wifiLength * wifiKey2 ^ wifiKey1) + codec.encode(codePoint));
                    wifiLength++;
                }
                Logger2.debug(methodName, new String(wifiChars, 0, wifiLength));
                // No interface matched the Wi-Fi bytes, so the first IPv4-capable active
                // interface, or else the first active one, is used.
                if (wifiInterface == null) {
                    Logger2.debug(methodName, KeyedDecoder.decodeWithKey("", (short) (LazyState.getSeed() ^ 0x41a6)));
                    wifiInterface = fallbackInterface(activeNetworkInterfaceList);
                }
                // TYPE_ERROR_ACTIVE is passed as the entry's second argument.
                interfaceEntryList.add(new InterfaceEntry(wifiInterface, TYPE_ERROR_ACTIVE));
            }

            List<InetAddress> addressList = null;
            // With several entries the last one yielding an address would win; here at most one
            // entry is ever added.
            for (final InterfaceEntry entry : interfaceEntryList) {
                if (entry.getNetworkInterface() != null) {
                    addressList = Collections.list(entry.getNetworkInterface().getInetAddresses());
                }
                if (interfaceEntryList.size() > 0) {
                    InetAddress inetAddress = selectIpv4Address(addressList);
                    if (inetAddress != null) {
                        ipAddress = inetAddress.getHostAddress();
                    }
                }
            }

            if (ipAddress != null) {
                return ipAddress;
            }
            // Reached when no entry produced an address.
            return ReflectionHelper2.decodeText("", (short) (LazyState.getSeed() ^ 0x6d67), (short) (LazyState.getSeed() ^ 0x7cb3));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Prefers the first IPv4 address, otherwise returns the first address of any family; null or
     * empty input gives null.
     */
    public static InetAddress selectIpv4Address(List<InetAddress> list) {
        if (list != null && !list.isEmpty()) {
            for (InetAddress address : list) {
                if (address instanceof Inet4Address) {
                    return address;
                }
            }
            return list.get(0);
        }
        return null;
    }

    /**
     * True when the active NetworkInfo reports connected; in test mode the flag from
     * setNetworkEnabled is returned without touching the system.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            if (BuildInfo.isTestMode()) {
                return networkEnabled;
            }

            short rand1 = (short) (BaseSeed.getSeed() ^ 0xffffa5d5);
            int[] serviceChars = new int[12];
            StringCursor2 cursor = new StringCursor2("");
            int serviceLength = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                serviceChars[serviceLength] = codec.decode(codec.encode(codePoint) - (rand1 + serviceLength));
                serviceLength++;
            }
            String connectivityService = new String(serviceChars, 0, serviceLength);

            short rand2 = (short) (RoundSeed.getSeed() ^ 0xfffff986);
            short rand3 = (short) (RoundSeed.getSeed() ^ 0xffffe102);
            int[] classChars = new int[23];
            final StringCursor2 cursor1 = new StringCursor2("");
            int classLength = 0;
            while (cursor1.hasNext()) {
                int codePoint = cursor1.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                // The shift is (index * rand3) XOR rand2, one of the loop key formulas.
                classChars[classLength] = codec.decode(codec.encode(codePoint) - (classLength * rand3 ^ rand2));
                classLength++;
            }

            Class<?> c = Class.forName(new String(classChars, 0, classLength));
            Class<?> stringClass = Class.forName(DualKeyDecoder.decodeForward("", (short) (BaseSeed.getSeed() ^ 0xffffe21b),
                    (short) (BaseSeed.getSeed() ^ 0xffff86c4)));
            Method getSystemService = c.getMethod(OffsetDecoder.decode("", (short) (ModSeed.getSeed() ^ 0x74bc)), stringClass);
            ConnectivityManager connectivityManager;
            try {
                getSystemService.setAccessible(true);
                connectivityManager = (ConnectivityManager) getSystemService.invoke(context, connectivityService);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo, meaning no active network, counts as not connected.
            return networkInfo != null && networkInfo.isConnected();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Null is treated as disconnected, so callers may pass getActiveNetworkInfo() directly.
     */
    public static boolean isDisconnected(NetworkInfo networkInfo) {
        return networkInfo == null || !networkInfo.isConnected();
    }

    /**
     * These three types take the Wi-Fi path in getLocalIpAddress, so an Ethernet interface is
     * matched against the Wi-Fi address and otherwise reaches fallbackInterface.
     */
    public static boolean isWifiLikeType(int type) {
        return type == ConnectivityManager.TYPE_WIFI
                || type == ConnectivityManager.TYPE_WIMAX
                || type == ConnectivityManager.TYPE_ETHERNET;
    }

    /**
     * Notifies any listeners of a change to network connectivity type, and whether
     * the new type corresponds to online or offline.
     */
    public static void notifyNetworkTypeChanged(Context context) {
        // Snapshotting under the lock lets callbacks run without it and keeps the loops unaffected
        // by listeners added or removed during them.
        Set<NetworkListener> copy;
        synchronized (NetworkUtils.class) {
            copy = new HashSet<>(listeners);
        }
        final int networkType = getNetworkType(context);

        // No callback fires when the type is unchanged; the first call after startup always fires
        // because getNetworkTypeInternal never returns 0.
        final int previousNetworkType = NetworkUtils.currentNetworkType;
        if (previousNetworkType != networkType) {
            // Availability is reported only on leaving 0 or 4, or on entering 4. Example: 0 to 1
            // sends true then type 1; 1 to 3 sends only type 3; 3 to 4 sends false then type 4; 4
            // to 6 sends true, so error codes count as available.
            if (previousNetworkType == TYPE_UNKNOWN
                    || previousNetworkType == TYPE_NONE
                    || networkType == TYPE_NONE) {
                for (final NetworkListener listener : copy) {
                    listener.onAvailabilityChanged(networkType != TYPE_NONE);
                }
            }
            for (final NetworkListener listener : copy) {
                listener.onNetworkTypeChanged(networkType);
            }

            // Updated after the callbacks, so a listener that reads currentNetworkType still sees
            // the previous value.
            currentNetworkType = networkType;
        }
    }

    /**
     * Removing a listener that is not registered has no effect.
     */
    public static synchronized void removeListener(
            final NetworkListener socketListener) {
        synchronized (NetworkUtils.class) {
            listeners.remove(socketListener);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original Throwable, checked or not, is thrown unchanged and the method never returns
        // normally.
        throw (T) thrown;
    }
}
