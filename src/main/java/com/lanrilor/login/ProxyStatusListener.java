package com.lanrilor.login;

public interface ProxyStatusListener {

    /**
     * Called with the updated proxy status.
     */
    void proxyStatusUpdated(int proxyStatus);
}
