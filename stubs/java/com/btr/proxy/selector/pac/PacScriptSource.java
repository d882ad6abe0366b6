/*
 * Stand-in for the interface of the same name in the proxy-vole library (old com.btr.proxy
 * package), which no registry serves under that package. It keeps what the gateway's proxy
 * configuration uses: the source a PAC parser reads its script from.
 */
package com.btr.proxy.selector.pac;

import java.io.IOException;

public interface PacScriptSource {

    /** The PAC script's text, read each time it is asked for. */
    String getScriptContent() throws IOException;
}
