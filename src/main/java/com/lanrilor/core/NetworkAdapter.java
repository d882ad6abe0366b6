/*
 * Wraps a network adapter's name, description and numeric type, optionally with the
 * java.net.NetworkInterface it came from, and keeps the most recently constructed adapter in a
 * static field. Name, description and type are fixed at construction because their setters are
 * private; only the interface can be replaced later.
 */
package com.lanrilor.core;

import java.net.NetworkInterface;

public class NetworkAdapter {
    /**
     * Overwritten by every constructor, so it holds whichever adapter was built last; it is null
     * until one is built.
     */
    private static NetworkAdapter lastInstance;

    /*
     * Network adapter type values.
     */
    public static final int	TYPE_ETHERNET = 0x6;
    public static final int	TYPE_PPP = 0x17;
    
    private int type;
    private String name;
    private String description;
    private NetworkInterface networkInterface;

    private void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }

    private void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    private void setDescription(String description) {
        this.description = description;
    }
    public String getDescription() {
        return description;
    }

    public void setNetworkInterface(NetworkInterface networkInterface) {
        this.networkInterface = networkInterface;
    }
    public NetworkInterface getNetworkInterface() {
        return networkInterface;
    }

    public NetworkAdapter(String name, String description, int type) {
        lastInstance = this;
        setName(name);
        setDescription(description);
        setType(type);
    }

    public NetworkAdapter(NetworkInterface networkInterface) {
        // The interface's display name becomes the adapter name and its short name becomes the
        // description; the type defaults to TYPE_ETHERNET.
        this(networkInterface.getDisplayName(), networkInterface.getName(),
                TYPE_ETHERNET);
        setNetworkInterface(networkInterface);
        lastInstance = this;
    }

    public NetworkAdapter(NetworkInterface networkInterface, int type) {
        this(networkInterface.getDisplayName(), networkInterface.getName(),
                type);
        setNetworkInterface(networkInterface);
        lastInstance = this;
    }

    public static NetworkAdapter getLastInstance() {
        return lastInstance;
    }
}
