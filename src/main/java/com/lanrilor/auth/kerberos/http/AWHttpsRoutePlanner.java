/*
 * Routes every request through a fixed HTTPS proxy at hostName and port, whatever target host is
 * asked for. The route is marked secure but is neither tunnelled nor layered. The static guard
 * counters are shared by all instances and do not affect the returned route.
 */
package com.lanrilor.auth.kerberos.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.routing.RouteInfo;
import org.apache.http.protocol.HttpContext;

public class AWHttpsRoutePlanner implements HttpRoutePlanner{

    // Guard counters; they never influence the returned route
    public static int guardBase = 21;
    public static int guardRemainder;
    public static int guardStep = 1;
    public static int guardDivisor = 2;

    String hostName;
    int port;
    @Override
    public HttpRoute determineRoute(HttpHost host, HttpRequest request, HttpContext context) {

        HttpRoute route = new HttpRoute(host, null, new HttpHost(hostName, port, "https"), true, RouteInfo.TunnelType.PLAIN, RouteInfo.LayerType.PLAIN);
        // With the defaults, (21 + 1) * 21 = 462 and 462 % 2 = 0, which equals guardRemainder's
        // default 0, so this branch is skipped.
        if ((guardBase + guardStep) * guardBase % guardDivisor != guardRemainder) {
            guardBase = 63;
            guardRemainder = 36;
        }
        return route;
    }
}
