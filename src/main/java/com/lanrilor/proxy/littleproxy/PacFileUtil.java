package com.lanrilor.proxy.littleproxy;

import com.btr.proxy.selector.pac.PacScriptParser;
import com.btr.proxy.selector.pac.ProxyEvaluationException;

import io.netty.handler.codec.http.HttpRequest;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.littleshoot.proxy.ChainedProxy;
import org.littleshoot.proxy.ChainedProxyAdapter;

/**
 * Utility for PAC file operations.
 */
public class PacFileUtil {

    /**
     * @param pacScriptParser parser of the PAC file script.
     * @param targetUrl URL of the request.
     * @param host Host of the request.
     * @param httpRequest the incoming request object
     * @return Chained proxies from the PAC result, with a direct connection for each "DIRECT" entry.
     */
    public static List<ChainedProxy> getProxyFromPac(PacScriptParser pacScriptParser, String targetUrl, String host, HttpRequest httpRequest){

        // The result is empty when the parser is null or evaluation throws
        // ProxyEvaluationException. Callers then add nothing to their queue.
        List<ChainedProxy> chainedProxies = new ArrayList<>();
        ChainedProxy proxy ;
        if (pacScriptParser != null) {
            try {
                long startTime = System.currentTimeMillis();
                String result = pacScriptParser.evaluate(targetUrl, host);
                long endTime = System.currentTimeMillis();
                Logger2.debug("Proxy", "Time taken to evaluate PAC script " + (endTime - startTime));
                Logger2.verbose("Proxy","Proxy details from PAC: " + result);

                // The client's Proxy-Authorization value is copied onto every proxy entry built
                // from this PAC result.
                String proxyAuthHeader = httpRequest.headers() != null
                        ? httpRequest.headers().get("Proxy-Authorization") : null;

                // Entries keep PAC order. Java's split drops trailing empty strings, so "PROXY
                // a:1;" gives one entry.
                String [] pacProxyArray = result.split(";");

                for( String pacProxy : pacProxyArray){
                    pacProxy = pacProxy.trim();
                    String host1;
                    int port;

                    if (!pacProxy.equalsIgnoreCase("DIRECT")) {
                        host1 = pacProxy.substring(6, pacProxy.indexOf(":"));
                        port = Integer.valueOf(pacProxy.substring(pacProxy.indexOf(":") + 1));

                        Logger2.debug("Proxy", "Proxy from pac : " + host1 + ":" + port + " for host : " + host);
                        proxy =new HttpChainedProxy(host1, port,proxyAuthHeader);

                    }
                    else{
                        Logger2.debug("Proxy", "PAC returned DIRECT for this host: " + host);
                        // Every "DIRECT" entry, matched case-insensitively, adds ChainedProxyAdapter.FALLBACK_TO_DIRECT_CONNECTION in its
                        // place.
                        proxy =ChainedProxyAdapter.FALLBACK_TO_DIRECT_CONNECTION;

                    }
                    chainedProxies.add(proxy);
                }
            } catch (ProxyEvaluationException e) {
                Logger2.error("Proxy", "Error parsing PAC script.", e);
            }
        }
        return chainedProxies;
    }


    /**
     * @param pacScriptParser parser of the PAC file script.
     * @param targetUrl URL of the request.
     * @param host Host of the request.
     * @return Proxy address as "host:port", or "" for "DIRECT" (in case of no proxy).
     */

    public static String getProxyPortFromPac(PacScriptParser pacScriptParser, String targetUrl, String host) {
        // Only the first PAC entry is used. The method returns "" for a null parser, "DIRECT", or
        // an evaluation error.
        String result = "";
        String host1 = "";
        int port = 0;
        if (pacScriptParser == null) {
            return result;
        }

        try {
            long startTime = System.currentTimeMillis();
            result = pacScriptParser.evaluate(targetUrl, host);
            long endTime = System.currentTimeMillis();
            Logger2.debug("Proxy", "Time taken to evaluate PAC script " + (endTime - startTime));
            Logger2.verbose("Proxy","Proxy details from PAC: " + result);

            String [] pacProxyArray = result.split(";");

            // Splitting "" yields one empty entry. The length is 0 only for input made solely of
            // ";" characters.
            if( pacProxyArray.length >0 ){
                String pacProxy = pacProxyArray[0].trim();
                if (pacProxy.equalsIgnoreCase("DIRECT")) {
                    result = "";
                }
                else {
                    host1 = pacProxy.substring(6, pacProxy.indexOf(":"));
                    port = Integer.valueOf(pacProxy.substring(pacProxy.indexOf(":") + 1));

                    Logger2.debug("Proxy", "Proxy from pac : " + host1 + ":" + port + " for host : " + host);
                    result = host1 + ":" + port;
                }
            } else {
                result = "";
            }
        } catch (ProxyEvaluationException e) {
            Logger2.error("Proxy", "Error parsing PAC script.", e);
            result = "";
        }
        return result;
    }
}
