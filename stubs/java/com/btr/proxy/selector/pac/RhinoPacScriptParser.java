/*
 * Stand-in for the class of the same name in the proxy-vole library (old com.btr.proxy package),
 * which no registry serves under that package. Like the library's class it runs the PAC script in
 * the Rhino JavaScript engine (org.mozilla:rhino, interpreted mode, as Android loads no generated
 * bytecode): evaluate(url, host) calls the script's FindProxyForURL(url, host) and returns its
 * answer, e.g. "PROXY host:port; DIRECT". The standard PAC helper functions the scripts call
 * (isPlainHostName, dnsDomainIs, localHostOrDomainIs, isResolvable, isInNet, dnsResolve,
 * myIpAddress, dnsDomainLevels, shExpMatch, weekdayRange, dateRange, timeRange, alert) are defined
 * in the script's scope: the name-service ones in Java below, the others as plain JavaScript.
 */
package com.btr.proxy.selector.pac;

import android.util.Log;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;

public class RhinoPacScriptParser implements PacScriptParser {

    private static final String TAG = "PacScriptParser";

    /** The PAC helper functions that need no name service, as plain JavaScript. */
    private static final String PAC_FUNCTIONS =
            "function isPlainHostName(host) {\n"
            + "  return String(host).indexOf('.') < 0;\n"
            + "}\n"
            + "function dnsDomainIs(host, domain) {\n"
            + "  host = String(host); domain = String(domain);\n"
            + "  return host.length >= domain.length\n"
            + "      && host.substring(host.length - domain.length) == domain;\n"
            + "}\n"
            + "function localHostOrDomainIs(host, hostdom) {\n"
            + "  host = String(host); hostdom = String(hostdom);\n"
            + "  return host == hostdom || hostdom.lastIndexOf(host + '.', 0) == 0;\n"
            + "}\n"
            + "function isResolvable(host) {\n"
            + "  return dnsResolve(host) != null;\n"
            + "}\n"
            + "function convert_addr(ipchars) {\n"
            + "  var bytes = String(ipchars).split('.');\n"
            + "  return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16)\n"
            + "      | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);\n"
            + "}\n"
            + "function isInNet(ipaddr, pattern, maskstr) {\n"
            + "  var ip = String(ipaddr);\n"
            + "  if (!/^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$/.test(ip)) {\n"
            + "    ip = dnsResolve(ip);\n"
            + "    if (ip == null) return false;\n"
            + "  }\n"
            + "  var mask = convert_addr(maskstr);\n"
            + "  return (convert_addr(ip) & mask) == (convert_addr(pattern) & mask);\n"
            + "}\n"
            + "function dnsDomainLevels(host) {\n"
            + "  return String(host).split('.').length - 1;\n"
            + "}\n"
            + "function shExpMatch(url, pattern) {\n"
            + "  pattern = String(pattern).replace(/[.+^${}()|[\\]\\\\]/g, '\\\\$&')\n"
            + "      .replace(/\\*/g, '.*').replace(/\\?/g, '.');\n"
            + "  return new RegExp('^' + pattern + '$').test(String(url));\n"
            + "}\n"
            + "var __pacDays = ['SUN', 'MON', 'TUE', 'WED', 'THU', 'FRI', 'SAT'];\n"
            + "var __pacMonths = ['JAN', 'FEB', 'MAR', 'APR', 'MAY', 'JUN',\n"
            + "    'JUL', 'AUG', 'SEP', 'OCT', 'NOV', 'DEC'];\n"
            + "function weekdayRange(wd1, wd2, gmt) {\n"
            + "  var useGmt = false;\n"
            + "  if (wd2 == 'GMT') { useGmt = true; wd2 = undefined; }\n"
            + "  else if (gmt == 'GMT') { useGmt = true; }\n"
            + "  var now = new Date();\n"
            + "  var today = useGmt ? now.getUTCDay() : now.getDay();\n"
            + "  var first = __pacDays.indexOf(String(wd1));\n"
            + "  if (first < 0) return false;\n"
            + "  if (wd2 === undefined) return today == first;\n"
            + "  var last = __pacDays.indexOf(String(wd2));\n"
            + "  if (last < 0) return false;\n"
            + "  return first <= last ? (first <= today && today <= last)\n"
            + "      : (today >= first || today <= last);\n"
            + "}\n"
            + "function dateRange() {\n"
            + "  var args = Array.prototype.slice.call(arguments);\n"
            + "  var useGmt = args.length > 0 && args[args.length - 1] == 'GMT';\n"
            + "  if (useGmt) args.pop();\n"
            + "  if (args.length == 0) return false;\n"
            + "  var now = new Date();\n"
            + "  var day = useGmt ? now.getUTCDate() : now.getDate();\n"
            + "  var month = useGmt ? now.getUTCMonth() : now.getMonth();\n"
            + "  var year = useGmt ? now.getUTCFullYear() : now.getFullYear();\n"
            + "  var parts = [];\n"
            + "  for (var i = 0; i < args.length; i++) {\n"
            + "    var m = __pacMonths.indexOf(String(args[i]));\n"
            + "    if (m >= 0) parts.push({kind: 'month', value: m});\n"
            + "    else if (Number(args[i]) > 31) parts.push({kind: 'year', value: Number(args[i])});\n"
            + "    else parts.push({kind: 'day', value: Number(args[i])});\n"
            + "  }\n"
            + "  function valueOf(kind) {\n"
            + "    return kind == 'day' ? day : kind == 'month' ? month : year;\n"
            + "  }\n"
            + "  if (parts.length == 1) return valueOf(parts[0].kind) == parts[0].value;\n"
            + "  var half = parts.length / 2;\n"
            + "  if (parts.length % 2 != 0) return false;\n"
            + "  function stamp(list) {\n"
            + "    var y = year, m = month, d = day, s = 0;\n"
            + "    for (var j = 0; j < list.length; j++) {\n"
            + "      if (list[j].kind == 'year') y = list[j].value;\n"
            + "      else if (list[j].kind == 'month') m = list[j].value;\n"
            + "      else d = list[j].value;\n"
            + "    }\n"
            + "    var kinds = list.map(function (p) { return p.kind; });\n"
            + "    if (kinds.indexOf('year') >= 0) s += y * 10000;\n"
            + "    if (kinds.indexOf('month') >= 0) s += m * 100;\n"
            + "    if (kinds.indexOf('day') >= 0) s += d;\n"
            + "    return s;\n"
            + "  }\n"
            + "  var from = parts.slice(0, half), to = parts.slice(half);\n"
            + "  var current = [];\n"
            + "  for (var k = 0; k < from.length; k++) current.push({kind: from[k].kind, value: valueOf(from[k].kind)});\n"
            + "  var start = stamp(from), end = stamp(to), at = stamp(current);\n"
            + "  return start <= end ? (start <= at && at <= end) : (at >= start || at <= end);\n"
            + "}\n"
            + "function timeRange() {\n"
            + "  var args = Array.prototype.slice.call(arguments);\n"
            + "  var useGmt = args.length > 0 && args[args.length - 1] == 'GMT';\n"
            + "  if (useGmt) args.pop();\n"
            + "  var now = new Date();\n"
            + "  var h = useGmt ? now.getUTCHours() : now.getHours();\n"
            + "  var m = useGmt ? now.getUTCMinutes() : now.getMinutes();\n"
            + "  var s = useGmt ? now.getUTCSeconds() : now.getSeconds();\n"
            + "  var at, start, end;\n"
            + "  switch (args.length) {\n"
            + "    case 1: return h == Number(args[0]);\n"
            + "    case 2: at = h; start = Number(args[0]); end = Number(args[1]);\n"
            + "      return start <= end ? (start <= at && at < end) : (at >= start || at < end);\n"
            + "    case 4: at = h * 60 + m;\n"
            + "      start = Number(args[0]) * 60 + Number(args[1]);\n"
            + "      end = Number(args[2]) * 60 + Number(args[3]);\n"
            + "      break;\n"
            + "    case 6: at = h * 3600 + m * 60 + s;\n"
            + "      start = Number(args[0]) * 3600 + Number(args[1]) * 60 + Number(args[2]);\n"
            + "      end = Number(args[3]) * 3600 + Number(args[4]) * 60 + Number(args[5]);\n"
            + "      break;\n"
            + "    default: return false;\n"
            + "  }\n"
            + "  return start <= end ? (start <= at && at <= end) : (at >= start || at <= end);\n"
            + "}\n";

    private final PacScriptSource source;

    /** The script text the scope below was built from; a changed text builds a new scope. */
    private String loadedScript;
    private Scriptable scope;

    public RhinoPacScriptParser(PacScriptSource source) throws ProxyEvaluationException {
        if (source == null) {
            throw new ProxyEvaluationException("No PAC script source");
        }
        this.source = source;
    }

    @Override
    public PacScriptSource getScriptSource() {
        return source;
    }

    @Override
    public synchronized String evaluate(String url, String host) throws ProxyEvaluationException {
        String script;
        try {
            script = source.getScriptContent();
        } catch (IOException e) {
            throw new ProxyEvaluationException("Could not read the PAC script", e);
        }
        if (script == null || script.trim().isEmpty()) {
            throw new ProxyEvaluationException("Empty PAC script");
        }
        Context cx = Context.enter();
        try {
            // Android runs no bytecode that Rhino would generate: interpret.
            cx.setOptimizationLevel(-1);
            if (scope == null || !script.equals(loadedScript)) {
                scope = null;
                loadedScript = null;
                Scriptable newScope = cx.initStandardObjects();
                ScriptableObject.putProperty(newScope, "dnsResolve", new DnsResolveFunction());
                ScriptableObject.putProperty(newScope, "myIpAddress", new MyIpAddressFunction());
                ScriptableObject.putProperty(newScope, "alert", new AlertFunction());
                cx.evaluateString(newScope, PAC_FUNCTIONS, "pac-functions", 1, null);
                cx.evaluateString(newScope, script, "pac-script", 1, null);
                scope = newScope;
                loadedScript = script;
            }
            Object entry = ScriptableObject.getProperty(scope, "FindProxyForURL");
            if (!(entry instanceof Function)) {
                throw new ProxyEvaluationException("The PAC script defines no FindProxyForURL");
            }
            Object result = ((Function) entry).call(cx, scope, scope, new Object[] {url, host});
            if (result == null || result instanceof org.mozilla.javascript.Undefined) {
                throw new ProxyEvaluationException("FindProxyForURL returned nothing for " + host);
            }
            return Context.toString(result);
        } catch (RhinoException e) {
            throw new ProxyEvaluationException("PAC script error: " + e.getMessage(), e);
        } finally {
            Context.exit();
        }
    }

    /** dnsResolve(host): the host's IPv4 address in dotted form, or null when it does not resolve. */
    private static final class DnsResolveFunction extends BaseFunction {
        private static final long serialVersionUID = 1L;

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            if (args.length == 0) {
                return null;
            }
            try {
                for (InetAddress address : InetAddress.getAllByName(Context.toString(args[0]))) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            } catch (UnknownHostException | SecurityException e) {
                // Not resolvable: the PAC functions answer null.
            }
            return null;
        }
    }

    /** myIpAddress(): this device's IPv4 address (the first that is not a loopback one). */
    private static final class MyIpAddressFunction extends BaseFunction {
        private static final long serialVersionUID = 1L;

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            try {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                if (interfaces != null) {
                    for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                        if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                            continue;
                        }
                        for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                            if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                                return address.getHostAddress();
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                Log.d(TAG, "myIpAddress: no network interfaces", e);
            }
            return "127.0.0.1";
        }
    }

    /** alert(message): the script's debug output, to the log. */
    private static final class AlertFunction extends BaseFunction {
        private static final long serialVersionUID = 1L;

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            Log.d(TAG, args.length > 0 ? Context.toString(args[0]) : "");
            return org.mozilla.javascript.Undefined.instance;
        }
    }
}
