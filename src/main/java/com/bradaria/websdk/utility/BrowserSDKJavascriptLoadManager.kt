package com.bradaria.websdk.utility

import android.util.Base64

import androidx.annotation.Keep

import java.security.SecureRandom

object BrowserSDKJavascriptLoadManager {

    @Keep
    val nonceList: MutableList<String> = ArrayList()

    @JvmStatic
    @Synchronized
    fun addNonceForJavaScript(script: String): String {
        // Non-javascript URLs come back unchanged, and no nonce is recorded for them.
        return if (!script.startsWith("javascript:")) {
            // Not a Javascript URL, so ignore...
            script
        } else {
            val nonce = getNewNonce()
            val stringBuilder = StringBuilder()
            stringBuilder.append(script)
            // The tag follows "//", so it sits in a trailing line comment and doesn't change what
            // the script does.
            stringBuilder.append("//")
            //Generating Tag
            //It will be same tag for starting and end
            stringBuilder.append("AndroidBrowserNonce")
            stringBuilder.append(nonce)
            stringBuilder.append("AndroidBrowserNonce")
            stringBuilder.toString()
        }

    }

    /**
     * Generate Random Nonce
     */
    private fun generateRandomState(): String {
        val secureRandom = SecureRandom()
        // 32 bytes encode to 43 URL-safe characters with no padding.
        val randomBytes = ByteArray(32)
        secureRandom.nextBytes(randomBytes)
        return Base64.encodeToString(randomBytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    private fun getNewNonce(): String {


        var nonce = generateRandomState()
        // Retries until the nonce differs from every nonce still retained.
        while (nonceList.contains(nonce)) {
            nonce = generateRandomState()
        }

        addNonce(nonce)

        return nonce
    }

    @Keep
    fun addNonce(newNonce: String) {
        // The list holds at most 1000 nonces, and the oldest is evicted first. A script tagged
        // earlier than that no longer validates.
        if (nonceList.size >= 1000) {
            nonceList.removeAt(0)
        }
        nonceList.add(newNonce)
    }

    /**
     * Method to check if Javascript url has a matching nonce.
     * @param url: URL to check for whitelisting state
     * @return True if it's whitelisted; False if not a Javascript URL or if Javascript URL's nonce not found in nonce list
     */
    @JvmStatic
    @Synchronized
    fun isWhitelistedJavascript(url: String): Boolean {
        if (url.startsWith("javascript:") && url.contains("AndroidBrowserNonce")) {

            // Takes the text between the first two markers. With no closing marker this yields an
            // empty string, which is rejected below.
            val suspiciousPart = url.substringAfter("AndroidBrowserNonce", "")
            val suspiciousNonceForJavascript = suspiciousPart.substringBefore("AndroidBrowserNonce", "")
            if (suspiciousNonceForJavascript.isNullOrEmpty()) {
                return false
            }
            // A match does not consume the nonce, so it stays valid until evicted.
            val isAllowed = nonceList.contains(suspiciousNonceForJavascript)
            return isAllowed
        }
        return false
    }
}
