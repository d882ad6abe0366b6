/*
 * Stand-in for the interface of the same name in the proxy-vole library (old com.btr.proxy
 * package), which no registry serves under that package. It keeps what the gateway's proxy code
 * uses: a parser bound to a PAC script source that evaluates FindProxyForURL(url, host).
 */
package com.btr.proxy.selector.pac;

public interface PacScriptParser {

    /** The source this parser reads its script from. */
    PacScriptSource getScriptSource();

    /**
     * Runs the script's FindProxyForURL(url, host) and returns its result, e.g.
     * "PROXY host:port; DIRECT".
     */
    String evaluate(String url, String host) throws ProxyEvaluationException;
}
