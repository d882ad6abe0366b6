/*
 * Stand-in for the exception of the same name in the proxy-vole library (old com.btr.proxy
 * package), which no registry serves under that package: a PAC script could not be set up or
 * evaluated.
 */
package com.btr.proxy.selector.pac;

public class ProxyEvaluationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProxyEvaluationException(String message) {
        super(message);
    }

    public ProxyEvaluationException(String message, Throwable cause) {
        super(message, cause);
    }
}
