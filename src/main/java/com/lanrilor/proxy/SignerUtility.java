/*
 * Builds the Base64 proxy authorization header for MAG requests by signing the host name, plus the
 * body for POSTs, with values from the gateway's MagConfiguration. buildAuthHeader calls
 * buildSignedParts, which extracts the host, assembles a version string from uid and bundle id,
 * and gets the signature from signString. signString consults SignatureCache first and calls
 * signBytes only on a miss. The lazily created singleton keeps no state of its own.
 */
package com.lanrilor.proxy;

import android.util.Base64;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.gateway.config.MagConfiguration;
import com.lanrilor.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

public class SignerUtility {
    private static SignerUtility instance;

    private SignerUtility() {

    }

    public static synchronized SignerUtility getInstance() {
        if (instance == null) {
            instance = new SignerUtility();
        }
        return instance;
    }

    /**
     * The cache key is the exact string to sign, so a repeated host and body pair reuses one
     * signature.
     */
    private String signString(String x) throws UnsupportedEncodingException {
        Logger.info("Proxy:", "Signing - '" + x + "' EOM");
        String cachedSig = SignatureCache.getInstance().get(x);
        String sigx = null;
        if (cachedSig != null) {
            //We have a cached sig. Use it.
            sigx = cachedSig;
        } else {
            //No sig for this string.
            byte[] sig = signBytes(x.getBytes("UTF-8"));
            sigx = Base64.encodeToString(sig, Base64.NO_WRAP);
            //Cache it.
            SignatureCache.getInstance().put(x, sigx);
        }

        return sigx;
    }


    private synchronized byte[] signBytes(byte[] buffer) {
        MagConfiguration mag = (MagConfiguration) GatewayConfigManager.getInstance().getConfiguration();
        // The username value is Base64-decoded and passed as the second argument to sign, with the
        // password value alongside it.
        String str = mag.getCertUtility().getUsername();
        OpenSSLCryptUtil cryptUtil = OpenSSLCryptUtil.getInstance();

        byte[] b = Base64.decode(str, Base64.DEFAULT);
        String password = mag.getCertUtility().getPassword();
        byte[] bytes = cryptUtil.sign(buffer, b, password, true);
        return bytes;
    }

    private String[] buildSignedParts(String urlToSign, boolean isPost, String postString) {
        String[] tmpParts = new String[2];

        String hostName = urlToSign;
        // A full URL is reduced to its host; a string without the http prefix, or one that fails
        // to parse, is signed unchanged.
        if (hostName.startsWith("http")) {
            try {
                URL url = new URL(urlToSign);
                hostName = url.getHost();
            } catch (MalformedURLException e) {
                //It's not a valid url, but hopefully just the hostname.
            }
        }
        String bundleId = GatewayConfigManager.getInstance().getBundleId();

        String version = "alg:" + "cms1" + ";uid:" + GatewayConfigManager.getInstance().getUid() + ";bundleid:" + bundleId;
        tmpParts[0] = version;

        // If signing throws, the error is logged and the header carries an empty signature after
        // the colon.
        String sign = "";
        try {
            if(isPost){
                sign = signString(hostName + "\n" + postString);
            } else {
                sign = signString(hostName + "\n");
            }

        } catch (Exception e) {
            Logger.error("Proxy:", "Error signing message: " + e.getMessage(), e);
        }

        tmpParts[1] = sign;

        return tmpParts;
    }

    public String buildAuthHeader(String urlToSign, boolean isPost, String postString){
        String[] signedParts = buildSignedParts(urlToSign, isPost, postString);

        // Example: version "alg:cms1;uid:U;bundleid:B" and signature S join as
        // "alg:cms1;uid:U;bundleid:B:S" before Base64 encoding.
        String str = signedParts[0] + ":" + signedParts[1];
        String result = "";
        try {
            result = Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            Logger.warn("Proxy:", "Error creating MAG proxy auth header using UTF-8. Using default charset. Error : " + e.getMessage());
            result = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
        }
        return result;
    }
}
