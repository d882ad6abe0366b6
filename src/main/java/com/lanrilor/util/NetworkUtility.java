/*
 * Answers network questions for the SDK: whether a connection exists, which kind (Wi-Fi, cellular,
 * roaming or disconnected), and the current IPv4 address. getCurrentIpAddress2 drives the address
 * path: it collects up, non-loopback interfaces, then on Wi-Fi or WiMAX picks the interface whose
 * IPv4 bytes match the WifiManager address, falls back to the first interface holding any IPv4
 * address, and reads an address from it. The only shared state is the debugConnected flag, which
 * replaces the real check in test apps.
 */
package com.lanrilor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.lanrilor.core.NetworkAdapter;
import com.lanrilor.debug.DebugInfo;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Utility to retrieve any network related information.
 */
public class NetworkUtility {
	/**
	 * Codes returned by getNetworkType and switched on by NetworkAccessValidator.
	 */
	public static final int WIFI = 1;
	public static final int CELLULAR = 2;
	public static final int ROAMING = 3;
	public static final int DISCONNECTED = 4;


	private static final String tag = "NetworkUtility";
	private static final String unspecifiedAddress = "0.0.0.0";
	/**
	 * Defaults to true, so a test app counts as connected until setDebugConnected(false) is
	 * called.
	 */
	private static boolean debugConnected = true;

	/**
	 * Used for the test apps in situations when we want to be connected manually without using real connectivity.
	 *
	 * @param connected whether or not we want to simulate the connected state for the test app.
	 */
	@VisibleForTesting
	public static void setDebugConnected(boolean connected) {
		NetworkUtility.debugConnected = connected;
	}

	/**
	 * Returns true if there is a network connection, false otherwise.
	 * 
	 * @param context the context of the calling application.
	 * @return Returns true if there is a network connection, false
	 *         otherwise.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean networkConnected = false;

		// Test apps skip ConnectivityManager completely and report the simulated flag.
		if ( DebugInfo.isTestApp() ) {
			networkConnected = debugConnected;
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// A null active network counts as not connected.
			networkConnected = networkInfo != null && networkInfo.isConnected();
		}
		return networkConnected;
	}

	/**
	 * Is the client connected over WiFi, Cellular, or Roaming.
	 * 
	 * @param context
	 * @return one of WIFI, CELLULAR, ROAMING or DISCONNECTED
	 */
	public static int getNetworkType(Context context) {
        int networkType;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo cellularInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

		// Wi-Fi takes precedence: if both Wi-Fi and mobile are connected the result is WIFI.
		if (wifiInfo.isConnected())
			networkType = WIFI;
        else if ((cellularInfo!= null)&&cellularInfo.isConnected()) {
			networkType = CELLULAR;
            // Roaming only refines a connected cellular link, so a roaming flag while on Wi-Fi
            // still yields WIFI.
            if ((netInfo!=null)&&netInfo.isRoaming())
                networkType = ROAMING;
        }
		else
			networkType = DISCONNECTED;
		// Uses the untagged overload, so the message is the tag with the code appended, e.g.
		// "NetworkUtility1" for Wi-Fi.
		Logger.debug(tag + networkType);
		return networkType;
	}

    /**
     * Returns the current IP address, taken from the active Wi-Fi network interface.
     *
     * @param context
     * @return the current IP address, "0.0.0.0" if none was found, or null if no network is active
     */
    public static String getCurrentIpAddress2(Context context) {
        // Stays null when no interface is up or no network is connected; that null is the caller's
        // signal for "no network".
        String ipAddress = null;
        List<NetworkAdapter> curNetAdapterList = new ArrayList<>();

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        List<NetworkInterface> activeNetworks = getActiveNetworkInterfaces();

        if (activeNetworks.isEmpty()) {
            Logger.info("No network interfaces are active - refraining from formulating network sample");
        } else {

            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                Logger.info(
                        "No network interfaces are active - refraining from formulating network sample");
            } else {
                int networkType = activeNetInfo.getType();

                if (networkType == ConnectivityManager.TYPE_WIFI
                        || networkType == ConnectivityManager.TYPE_WIMAX) {

                    NetworkInterface staticWifiNetInterface = getActiveWifiNetworkInterface(context, activeNetworks);
                    Logger.debug(tag, "getCurrentIpAddress() networktype Wifi");
                    if (staticWifiNetInterface != null) {
                        final NetworkInterface activeWiFiNetworkForInfo = staticWifiNetInterface;

                        final NetworkAdapter wifiAdapterForInfo = new NetworkAdapter(
                                activeWiFiNetworkForInfo,
                                ConnectivityManager.TYPE_WIMAX);
                        curNetAdapterList.add(wifiAdapterForInfo);
                    } else {
                        // Reached when the Wi-Fi address is unavailable or matches no interface.
                        Logger.debug(tag, "getCurrentIpAddress() getting from getSuitableActiveNetworkInterface()");
                        NetworkInterface wifiNetInterface = getSuitableActiveNetworkInterface2(activeNetworks);
                        if (wifiNetInterface != null) {
                            final NetworkInterface activeWiFiNetworkForInfo = wifiNetInterface;

                            final NetworkAdapter wifiAdapterForInfo = new NetworkAdapter(
                                    activeWiFiNetworkForInfo,
                                    ConnectivityManager.TYPE_WIMAX);
                            curNetAdapterList.add(wifiAdapterForInfo);
                        }

                    }

                } 
                List<InetAddress> addresses = null;
                // The list holds at most one adapter, so this loop runs once or not at all.
                for (NetworkAdapter nw : curNetAdapterList) {
                    if (nw.getNetworkInterface() != null) {
                        addresses = Collections.list(nw.getNetworkInterface().getInetAddresses());
                    }
                    if (curNetAdapterList != null && curNetAdapterList.size() > 0) {
                        InetAddress inetAddress = getIpv4Address(addresses);
                        if (inetAddress != null) {
                            String hostAddress = inetAddress.getHostAddress();
                            ipAddress = hostAddress;
                        }
                    }
                }

                if (ipAddress == null) {
                    ipAddress = NetworkUtility.unspecifiedAddress;
                }

            }
        }
        return ipAddress;
    }

    /**
     * Finds the network interface that holds the current Wi-Fi IPv4 address.
     *
     * @param context
     * @param availableNetList the interfaces to search
     * @return the matching network interface, or null if none matches or the Wi-Fi address is unavailable
     */
	public static NetworkInterface getActiveWifiNetworkInterface(Context context, List<NetworkInterface> availableNetList) {
		// A null here, for example Wi-Fi reporting address 0, skips the search and returns null.
		byte[] wifiAddressBytes = getWifiIpAddressBytes(context);
		if (wifiAddressBytes != null) {

			for (NetworkInterface netInterface : availableNetList) {
				List<InetAddress> addrs = Collections.list(netInterface.getInetAddresses());
				if (addrs == null || addrs.size() == 0) {
					continue;
				}
				for (InetAddress inetAddress : addrs) {
					Logger.debug(tag, "getActiveWifiNetworkInterfaceWithAddress() ");
					// Compares raw bytes, so both sides must be in network (big-endian) order;
					// only IPv4 addresses are considered.
					if (inetAddress instanceof Inet4Address && Arrays.equals(inetAddress.getAddress(), wifiAddressBytes)) {
						Logger.debug(tag, "getActiveWifiNetworkInterfaceWithAddress() Match with wifi address");
						return netInterface;
					}
				}
			}
		} else {
			Logger.debug(tag, "getActiveWifiNetworkInterfaceWithAddress() couldn't fetch Wifi IP address.");
		}
		return null;

	}

    @Nullable
    private static byte[] getWifiIpAddressBytes(Context context) {
        byte[] wifiIpAddressBytes = null;
        try {
            Logger.debug(tag, "getWifiIpAddress() ");
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            int ip = wm.getConnectionInfo().getIpAddress();
            // Zero means WifiManager has no address assigned, so null is returned.
            if (ip == 0) {
                Logger.debug(tag, "getWifiIpAddress() wifi ip address is 0, so returning null ");
            } else {
                if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
                    Logger.debug(tag, "getWifiIpAddress() converting ENDIAN");
                    ip = Integer.reverseBytes(ip);
                }
                // toByteArray is big-endian, giving {0xC0, 0xA8, 0x01, 0x05}, the same order
                // InetAddress.getAddress uses.
                wifiIpAddressBytes = BigInteger.valueOf(ip).toByteArray();
            }
        } catch (Exception e) {
            // Any failure, such as a missing Wi-Fi service, is logged and yields null.
            Logger.error(tag, "getWifiIpAddress() Failed ", e);
        }
        return wifiIpAddressBytes;
    }

	public static List<NetworkInterface> getActiveNetworkInterfaces() {
		Logger.logMethodEntry("NetworkUtility.getActiveNetworkInterfaces");
		final List<NetworkInterface> result = new ArrayList<NetworkInterface>();
		try {
			final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while ( interfaces.hasMoreElements() ) {
				final NetworkInterface current = interfaces.nextElement();
				// An interface is dropped if any one of its addresses is loopback.
				if ( !hasLoopbackAddress(current) ) {
					// isUp is only queried above SDK level 8; at or below it every non-loopback
					// interface is kept.
					if ( Build.VERSION.SDK_INT <= 8 ) {
						result.add(current);
					} else {
						if ( current.isUp() ) {
							result.add(current);
						}
					}
				}
			}
		} catch (Exception e) {
			// On failure the interfaces collected before the exception are still returned.
			Logger.error("Exception while collecting active networks", e);
		} finally {
			Logger.logMethodExit("NetworkUtility.getActiveNetworkInterfaces");
		}
		return result;
	}

	private static boolean hasLoopbackAddress(NetworkInterface network) {
		final Enumeration<InetAddress> addrs = network.getInetAddresses();
		while ( addrs.hasMoreElements() ) {
			if ( addrs.nextElement().isLoopbackAddress() ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Called only with a non-empty list, so the fallback to the first element below has an element
	 * to take.
	 */
	private static NetworkInterface getSuitableActiveNetworkInterface2(List<NetworkInterface> netList) {
		NetworkInterface netInterface = null;
		for (NetworkInterface network : netList) {

			List<InetAddress> addrs = Collections.list(network.getInetAddresses());
			if (addrs == null || addrs.size() == 0) {
				continue;
			}

			for (InetAddress address : addrs) {
				// The first interface with any IPv4 address wins, in list order.
				if (address instanceof Inet4Address) {
					netInterface = network;
					return netInterface;
				}
			}
		} 

		// If no interface has IPv4, the first interface is used so the caller still gets an
		// adapter.
		if (netInterface == null) {
			netInterface = netList.get(0);
		}
		return netInterface;
	}

	/**
	 * Prefers the first IPv4 address and otherwise falls back to the first address of any family,
	 * which may be IPv6; returns null for a null or empty list.
	 */
	private static InetAddress getIpv4Address(List<InetAddress> inetAddresses) {
		InetAddress selected;
		if (inetAddresses != null && !inetAddresses.isEmpty()) {
			for (InetAddress address : inetAddresses) {
				if (address instanceof Inet4Address) {
					selected = address;
					return selected;
				}
			}
			return inetAddresses.get(0);
		}

		return null;
	}

}
