/*
 * Holds the parts of a server address and reassembles them into a URL string. Each setter
 * normalises its input. A host given as "name:port" also overwrites the stored port, and
 * getHostPortPath leaves out the default web ports.
 */
package com.lanrilor.net;

public class ServerConnection {
    private String scheme;
    private String host;
    private String path;
    /**
     * Starts at -1 until setPort or a host containing ":port" sets it.
     */
    private int port = -1;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return scheme + "://" + getHostPortPath();
    }

    public String getHostPortPath() {
        StringBuilder builder = new StringBuilder();
        builder.append(host);
        // Ports 80 and 443 are left out whatever the scheme is. For example, host "a.com" with
        // path "/x" gives "a.com:8080/x" for port 8080 and "a.com/x" for port 443.
        if (port != 443 && port != 80) {
            builder.append(":");
            builder.append(String.valueOf(port));
        }
        builder.append(path);
        return builder.toString();
    }

    public String getHostAndPath() {
        return host + path;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme.replace(":", "").replace("/", "");
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        if (!path.startsWith("/"))
        {
            path = "/" + path;
        }
        this.path = path;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        // For example, "a.com:8443/" becomes "a.com:8443", which splits into host "a.com" and port
        // 8443. With "a.com:" or "a.com:x" the parse fails silently and the earlier port is kept.
        host = host.replace("/", "");
        if (host.contains(":")) {
            String[] parts = host.split(":");
            this.host = parts[0];
            try {
                this.port = Integer.parseInt(parts[1]);
            } catch (Exception ignored) {
            }
        } else {
            this.host = host;
        }
    }
}
