package com.lanrilor.net;

public class ServerAddress {

    public String host;
    public String path;
    /**
     * Stays -1 until set; since that is neither 443 nor 80, an unset port prints as :-1.
     */
    public int port = -1;
    public String scheme;

    public String getPath() {
        return path;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * Returns the host, the port unless it is 443 or 80, and the path.
     */
    public String getHostPortPath() {
        StringBuilder hostBuilder = new StringBuilder();
        hostBuilder.append(host);
        // 443 and 80 are omitted whatever the scheme; e.g. host a.b, port 8080, path /x gives
        // a.b:8080/x.
        if (port != 443 && port != 80) {
            hostBuilder.append(":");
            hostBuilder.append(String.valueOf(port));
        }

        hostBuilder.append(path);

        return hostBuilder.toString();
    }

    public String getHostAndPath() {
        // Never includes the port, even when one is set.
        return host + path;
    }

    public void setPath(String value) {
        // value must be non-null; e.g. status becomes /status.
        if (!value.startsWith("/")) {
            this.path = "/" + value;
        } else {
            this.path = value;
        }
    }

    public void setHost(String host) {
        // Removes every slash, then splits on colons: example.com:8443 sets host example.com and
        // port 8443; a missing or unparseable port leaves the previous port.
        String cleanHost = host.replace("/", "");
        if (cleanHost.contains(":")) {
            String[] splitHost = cleanHost.split(":");
            this.host = splitHost[0];
            try {
                this.port = Integer.parseInt(splitHost[1]);
            } catch (Exception ex) {
                // Ignore
            }
        } else {
            this.host = cleanHost;
        }
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme.replace(":", "").replace("/", "");
    }

    @Override
    public String toString() {
        return scheme + "://" + getHostPortPath();
    }
    
}
