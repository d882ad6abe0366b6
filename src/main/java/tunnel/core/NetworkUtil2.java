/*
 * Reads the device's current network state: active network type, DNS servers, local IP address,
 * Wi-Fi MAC address, its IPv6 address and the SSID. Lookups go through ConnectivityManager,
 * WifiManager or java.net.NetworkInterface, and the ones that catch their failures log them and
 * return an empty string, -1, the list gathered so far or null instead of throwing.
 * getLocalIpAddress ties the pieces together: getNetworkType picks its branch, intToIp formats a
 * Wi-Fi IPv4 value, and getWifiInet6Address, which works from the text built by getWifiMacAddress,
 * serves as the IPv6 fallback.
 */
package tunnel.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.lanrilor.tunnelsdk.util.GeneralUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

public class NetworkUtil2 {

    public static String TAG = "NETWORK_UTIL";

    /**
     * Returns null when there is no active network, so callers must check before use.
     */
    public static final NetworkInfo getActiveNetworkInfo2(Context context){
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * Maps the absence of an active network to -1 so callers can test for a negative value, as
     * getLocalIpAddress does; otherwise returns the ConnectivityManager TYPE_ constant.
     */
    public static final int getNetworkType(Context context){
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        if(networkInfo ==null){
            return -1;
        }
        return networkInfo.getType();
    }

    public static List<String> getDnsServers2(Context context){
        Log.d(TAG, "getDnsServers()");
        ArrayList<String> servers= new ArrayList<>();
        // When GeneralUtil.isLollipopOrLater() is false, the servers are read from the net.dns1 to net.dns4 system
        // properties instead of LinkProperties.
        if(GeneralUtil.isLollipopOrLater()) {
            // Only the active network is queried; a null network or null link properties leaves
            // the list empty, and addresses are added in the order LinkProperties gives them.
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            Network network = (Network) connMgr.getActiveNetwork();
            if (network != null) {
                LinkProperties props = connMgr.getLinkProperties(network);
                if (props != null) {
                    List<InetAddress> addresses = props.getDnsServers();
                    for (InetAddress addr : addresses) {
                        servers.add(addr.getHostAddress().toString());
                    }
                }
            }
        }else {
            // The prefix is joined directly to each dns name, so it must end with the dot.
            addDnsServersFromProps("net.", servers);
        }
        return servers;
    }

    /**
     * Calls android.os.SystemProperties.get through reflection for prefix plus dns1 to dns4, in
     * that order, appending each trimmed value that is non-empty and not already present. The list
     * is changed in place, so if reflection fails part way the servers added before the failure
     * stay in it.
     */
    public static void addDnsServersFromProps(String preFix, ArrayList<String> dnsServers){
        try{
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", String.class);
            String[] propNames = {"dns1","dns2","dns3","dns4"};
            for(int i=0;i<propNames.length;i++){
                String property = preFix+propNames[i];
                // The target is a static method, so the receiver passed is null.
                String value= (String) method.invoke(null, property);
                if(value !=null){
                    value= value.trim();
                    if(value.length() >0 && !dnsServers.contains(value)){
                        Log.i(TAG, "Dns Server sys prop "+property+": "+value);
                        dnsServers.add(value);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Got ClassNotFoundException while trying to fetch the DNS Servers", e);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Got NoSuchMethodException while trying to fetch the DNS Servers", e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Got InvocationTargetException while trying to fetch the DNS Servers", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Got IllegalAccessException while trying to fetch the DNS Servers", e);
        }
    }

    /**
     * Convert the IP from int to string.
     * @param ipAddr the IP address to be converted
     */
    public static String intToIp(int ipAddr) {
        String ipAddrStr = "";
        try {
            byte[] ipByte;
            // The int holds the first octet in its lowest byte, as the WifiManager value passed
            // from getLocalIpAddress does, so on little-endian hosts the bytes are reversed first.
            // Example: 0x0100A8C0 reverses to 0xC0A80001, BigInteger yields C0 A8 00 01, and the
            // result is 192.168.0.1.
            if(ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
                ipByte = BigInteger.valueOf(Integer.reverseBytes(ipAddr)).toByteArray();
            } else {
                ipByte = BigInteger.valueOf(0).toByteArray();
            }
            // getByAddress accepts only 4- or 16-byte arrays; any other length throws
            // UnknownHostException and the method returns an empty string.
            ipAddrStr = InetAddress.getByAddress(ipByte).getHostAddress();
            TunnelLog.debug("NetworkUtil: IP Address Int: " + ipAddr + ", Str: " + ipAddrStr);
            return ipAddrStr;
        } catch (UnknownHostException e) {
            TunnelLog.error("NetworkUtil: Got an exception while converting int ip to string ip. Exc: " + e, e);
            return "";
        }
    }

    /**
     * Synchronized on the class, so concurrent callers run one at a time. Returns an empty string
     * when there is no active network, when the type is neither Wi-Fi nor mobile, or when a
     * branch's lookup fails.
     */
    public static synchronized String getLocalIpAddress(Context context){
        int networkType = getNetworkType(context);
        if(networkType < 0){
            TunnelLog.error("NU: Local Addr: No Active network.....");
            return "";
        }
        if( ConnectivityManager.TYPE_WIFI== networkType){
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String ipAddress = "";
            int ipV4AddressInt = wifiManager.getConnectionInfo().getIpAddress();
            // A zero IPv4 value means no IPv4 address, so the IPv6 address is looked up instead; a
            // null result from getWifiInet6Address shows up as the NullPointerException caught
            // here and leaves the empty string.
            if(ipV4AddressInt == 0) {
                try {
                    InetAddress ipv6InetAddress = getWifiInet6Address(context);
                    ipAddress = ipv6InetAddress.getHostAddress();
                } catch (NullPointerException e) {
                    TunnelLog.error("NU: No valid IPv6 WiFi address assigned");
                }
            }else{
                ipAddress = intToIp(ipV4AddressInt);
            }
            TunnelLog.info("NU: Local Addr: Returning WIFI Address is: " + ipAddress);
            return ipAddress;
        }else if(ConnectivityManager.TYPE_MOBILE == networkType){
            try {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                // The interface bound to the local-host address is found first so the loop can
                // skip it by name.
                NetworkInterface mobileIntf = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
                String mobInterfaceName = mobileIntf.getName();
                InetAddress inetAddress = null;
                // Takes the first address of the first interface that is neither loopback nor
                // named like that local-host interface; an interface with no addresses throws
                // NoSuchElementException and the scan moves on to the next one.
                while (networkInterfaces.hasMoreElements()) {
                    try {
                        NetworkInterface networkInterface = networkInterfaces.nextElement();
                        if(networkInterface.isLoopback()) {
                            continue;
                        }
                        String displayName = networkInterface.getDisplayName();
                        if(mobInterfaceName.equalsIgnoreCase(displayName)) {
                            continue;
                        }
                        inetAddress = networkInterface.getInetAddresses().nextElement();
                        break;
                    } catch(NoSuchElementException e) {
                        TunnelLog.error("unexpected: no such element", e);
                        continue; // ignored
                    }
                }
                // If no interface qualified, inetAddress is still null here and the resulting
                // exception is caught below, giving an empty string.
                TunnelLog.info("NU: Local Addr: Returning Mobile IP Address: " + inetAddress.getHostAddress());
                return inetAddress.getHostAddress();
            } catch (Exception e) {
                TunnelLog.error("NU: Local Addr: GASP! Got an exception. Exc: " + e, e);
            }
        }else{
            TunnelLog.error("NU: Local Addr: ALAS! Don't know the type of interface we are working on.");
        }
        return "";
    }

    /**
     * Returns the MAC address of the "wlan0" interface.
     * @return mac address, an empty string if the interface has none, or "02:00:00:00:00:00" if the interface cannot be found
     */
    public static String getWifiMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac==null){
                    return "";
                }

                // Each byte becomes two uppercase hex digits plus a colon, so bytes 02 1A FF give
                // 02:1A:FF: before the trailing colon is removed.
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    buf.append(String.format("%02X:", aMac));
                }
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (SocketException ex) {
            // A SocketException falls through to the same fixed placeholder that a missing
            // interface gets.
            TunnelLog.error("NU: Got an exception when trying to fetch IPv6 address" + ex);
        }
        return "02:00:00:00:00:00";
    }

    public static InetAddress getWifiInet6Address(Context context) {
        // The MAC text is parsed back to bytes so interfaces can be matched by hardware address;
        // the placeholder from getWifiMacAddress is parsed and matched like any other value.
        String wifiMac= getWifiMacAddress();
        // No lookup is done when GeneralUtil.isNotBlank rejects the MAC text.
        if(!GeneralUtil.isNotBlank(wifiMac)) {
            return null;
        }
        String[] hex = wifiMac.split(":");
        byte[] byteMac = new byte[hex.length];
        try {
            for (int i = 0; i < hex.length; i++) {
                byteMac[i] = (byte)Integer.parseInt(hex[i], 16);
            }
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iface = interfaces.nextElement();
                // Returns the first address whose class is exactly Inet6Address on the first
                // interface with matching hardware bytes; interfaces without a hardware address
                // never match, and null is returned when nothing qualifies or parsing fails.
                if (Arrays.equals(iface.getHardwareAddress(), byteMac)) {
                    Enumeration<InetAddress> addrs = iface.getInetAddresses();
                    while (null != addrs && addrs.hasMoreElements()) {
                        InetAddress inetAddress = addrs.nextElement();
                        if (inetAddress.getClass() == Inet6Address.class) return inetAddress;
                    }
                }
            }
        } catch (SocketException se) {
            TunnelLog.error("NU: getWifiInetAddresses returning threw exception " + se);
        } catch (NumberFormatException ne) {
            TunnelLog.error("NU: getWifiInetAddresses failed to parse mac address " + wifiMac + " " + ne);
        }
        return null;
    }

    public static final String getWifiSsid(Context context) {
        String ssid = "";
        try {
            // A NullPointerException anywhere in this chain, such as from a missing service or
            // connection info, is logged and the empty string is returned.
            ssid = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
        } catch (NullPointerException e) {
            TunnelLog.error("NetworkUtil: Got null pointer exception while retrieving SSID. Exc: " + e, e);
        }
        TunnelLog.debug("NetworkUtil: WiFi SSID: " + ssid);
        return ssid;
    }
}
