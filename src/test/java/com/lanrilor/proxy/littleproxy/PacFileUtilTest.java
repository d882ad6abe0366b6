/*
 * Checks how the result string of a PAC script becomes a list of LittleProxy chained proxies or a
 * single host:port string. A stub parser returns a fixed answer, or throws when given null, so
 * each test controls exactly what the script answered. The test also expects the client request's
 * Proxy-Authorization value to appear on the first proxy built.
 */
package com.lanrilor.proxy.littleproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.btr.proxy.selector.pac.PacScriptParser;
import com.btr.proxy.selector.pac.PacScriptSource;
import com.btr.proxy.selector.pac.ProxyEvaluationException;

import io.netty.handler.codec.http.DefaultHttpRequest;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpVersion;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.littleshoot.proxy.ChainedProxy;
import org.littleshoot.proxy.ChainedProxyAdapter;
import org.robolectric.RobolectricTestRunner;

/** The proxies a PAC script names for a request, in the order the gateway tries them. */
@RunWith(RobolectricTestRunner.class)
public class PacFileUtilTest {
    private static final String URL = "https://mail.example.com/ews";
    private static final String HOST = "mail.example.com";

    /**
     * Null makes evaluate throw, standing for a script that fails; any other value is returned as
     * the script's answer.
     */
    private static PacScriptParser answering(String result) {
        return new PacScriptParser() {
            @Override
            public PacScriptSource getScriptSource() {
                return null;
            }

            @Override
            public String evaluate(String url, String host) throws ProxyEvaluationException {
                if (result == null) {
                    throw new ProxyEvaluationException("script error");
                }
                return result;
            }
        };
    }

    @Test
    public void eachEntryBecomesAProxyInOrderCarryingTheClientsProxyCredentials() {
        HttpRequest request = new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET, URL);
        request.headers().set("Proxy-Authorization", "Basic dXNlcjpwdw==");
        List<ChainedProxy> proxies = PacFileUtil.getProxyFromPac(
                answering("PROXY proxy1.example.com:8080; direct; PROXY proxy2.example.com:3128;"), URL, HOST, request);
        assertEquals(3, proxies.size());
        HttpChainedProxy first = (HttpChainedProxy) proxies.get(0);
        assertEquals("proxy1.example.com", first.host);
        assertEquals(8080, first.port);
        assertEquals("Basic dXNlcjpwdw==", first.getProxyAuthorization());
        // A DIRECT entry becomes LittleProxy's fallback-to-direct marker and keeps its place in
        // the order.
        assertSame(ChainedProxyAdapter.FALLBACK_TO_DIRECT_CONNECTION, proxies.get(1));
        assertEquals(3128, ((HttpChainedProxy) proxies.get(2)).port);
    }

    @Test
    public void theProxyAddressIsTheFirstEntryAndDirectMeansNone() {
        assertEquals("proxy1.example.com:8080", PacFileUtil.getProxyPortFromPac(
                answering("PROXY proxy1.example.com:8080; DIRECT"), URL, HOST));
        // When the first entry is DIRECT, the answer is empty even though a proxy follows it.
        assertEquals("", PacFileUtil.getProxyPortFromPac(answering("DIRECT; PROXY p.example.com:1"), URL, HOST));
    }

    @Test
    public void aFailingScriptGivesNoProxy() {
        // A throwing script gives an empty list or an empty address string rather than an
        // exception.
        assertTrue(PacFileUtil.getProxyFromPac(answering(null), URL, HOST,
                new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET, URL)).isEmpty());
        assertEquals("", PacFileUtil.getProxyPortFromPac(answering(null), URL, HOST));
    }
}
