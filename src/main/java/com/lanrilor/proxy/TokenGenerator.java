/*
 * Keeps a process-wide random integer token that getToken replaces lazily once 15 minutes have
 * passed, storing the replaced value as the previous token.
 */
package com.lanrilor.proxy;

import java.security.SecureRandom;

public class TokenGenerator {
    private static int currentToken = 0;
    private static int previousToken = 0;
    private static long lastRefreshTime = -1;

    private static final int EXPIRY_TIME = 15 * 60 * 1000; //15 min.

    private static final SecureRandom RANDOM = new SecureRandom();

    private TokenGenerator() {

    }

    private static boolean shouldRefresh() {
        // Also true on the first call, while both tokens are 0 and the refresh time is -1.
        if ((currentToken <= 0 && previousToken <= 0) || (System.currentTimeMillis() - lastRefreshTime) > EXPIRY_TIME) {
            return true;
        }

        return false;
    }

    public static int getToken() {
        if (shouldRefresh()) {
            previousToken = currentToken;
            // nextDouble lies in [0, 1), so the token ranges from 0 to 999,999,999.
            currentToken = (int) (RANDOM.nextDouble() * 1000000000);
            lastRefreshTime = System.currentTimeMillis();
        }
        return currentToken;
    }

    public static int getPreviousToken() {
        return previousToken;
    }

    public static String getTokenString(){
        String tok = Integer.toString(getToken());
        return tok;
    }
}
