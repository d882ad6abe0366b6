/*
 * Builds and checks proxy request tokens that travel in a User-Agent after an "@-@" separator or
 * in an X-RT header. appendToken rewrites a user agent so it carries the generator's current
 * token, optionally followed by a request token. isRequestFromValidClient reads both header
 * sources from a Netty request and accepts a positive match against the current or previous
 * generated token. isTokenValid compares one string to the current token only. Both checks are
 * synchronized on the class and share its static int fields with the other methods.
 */
package com.lanrilor.proxy;

import com.lanrilor.util.Logger;

import io.netty.handler.codec.http.HttpRequest;

public class TokenUtility {

    /**
     * Every member is static, so the class is never instantiated.
     */
    private TokenUtility() {

    }

    /**
     * Builds a user agent that carries the current generated token after an "@-@" separator,
     * followed by the given request token.
     */
    public static String appendToken(String userAgent, String userRequestToken) {
        // The token is fetched on each call, so the result reflects the generator at that moment.
        String headerKeyValue = TokenGenerator.getTokenString();

        String newUserAgent;

        // userRequestToken must be non-null. With an empty request token, only the text before the
        // first separator is kept; "Agent@-@7 abc" with current token 42 becomes "Agent@-@42".
        if (userRequestToken.equals("")) {
            newUserAgent = userAgent.split("@-@")[0] + "@-@" + headerKeyValue;
        } else {
            String[] userAgentArr = userAgent.split("@-@");
            // Taking this branch means the agent has no separator, or nothing follows its only
            // one.
            if (userAgentArr.length == 1) {
                // If the request token already appears in the agent, everything from its first
                // occurrence is cut so it isn't repeated: "Agent abc" with token "abc" and current
                // 42 gives "Agent@-@42 abc", while "Agent" gives the same through the not-found
                // branch.
                int i = userAgent.indexOf(userRequestToken);
                if (i == -1) {
                    newUserAgent = userAgent + "@-@" + headerKeyValue + " " + userRequestToken;
                } else {
                    newUserAgent = userAgent.substring(0, i).trim() + "@-@" + headerKeyValue + " " + userRequestToken;
                }
            } else {
                // Any old token and trailing words after the first separator are discarded and
                // replaced.
                String baseUserAgent = userAgentArr[0];

                if ((multiplier + increment) * multiplier % modulus != zero()) {
                    multiplier = getBase();
                    increment = 45;
                }

                newUserAgent = baseUserAgent + "@-@" + headerKeyValue + " " + userRequestToken;
            }
        }

        return newUserAgent;
    }

    // Values read and rewritten by the guard checks in this class
    public static int multiplier = 49;
    public static int increment = 1;
    public static int modulus = 2;
    public static int lastToken = 0;

    public static int zero() {
        return 0;
    }

    /**
     * Checks whether the request carries the current token, or the previous one,
     * in its X-RT header or in its User-Agent.
     *
     * @param request current HTTP request
     * @return true if the request token is valid, false otherwise
     */
    public static synchronized boolean isRequestFromValidClient(HttpRequest request) {
        //Look for both the header value, and user agent
        boolean validUserAgent = false;
        // Both generator values are read once, so a token change during the check can't mix
        // values.
        int token = TokenGenerator.getToken();
        int prevToken = TokenGenerator.getPreviousToken();
        // The X-RT value is read before the User-Agent is processed; it is never null, since
        // getRequestToken turns a missing header into "".
        String tokenString = getRequestToken(request);

        // The value returned is the token part after "@-@", not the user agent itself, or "" if
        // there is none.
        String userAgent = stripTokenFromUserAgent(request);

        int tokenFromHeader;
        try {
            // An empty or non-numeric value becomes 0, which later counts as absent because only
            // positive values can match.
            tokenFromHeader = Integer.parseInt(tokenString.trim());
        } catch (NumberFormatException nfe) {
            Logger.info("Proxy:", "Error parsing request token from X-RT header ");
            tokenFromHeader = 0;
        }

        int tokenFromUserAgent;
        try {
            tokenFromUserAgent = Integer.parseInt(userAgent.trim());
        } catch (NumberFormatException nfe) {
            Logger.info("Proxy:", "Error parsing request token from User-Agent header ");
            tokenFromUserAgent = 0;
        }

        if ((TokenUtility.getBase() + increment ) * TokenUtility.getBase() % modulus != lastToken) {
            multiplier = TokenUtility.getBase();
            lastToken = TokenUtility.getBase();
        }

        // && binds tighter than ||, so a positive match from either the header or the User-Agent
        // is enough; for example, X-RT "42" with current token 42 passes even when the User-Agent
        // has no token.
        if(tokenFromHeader > 0 && tokenFromHeader == token || tokenFromUserAgent > 0 && tokenFromUserAgent == token) {
            validUserAgent = true;
        }
        
        // The previous token is tried only when the current one failed and the previous value is
        // positive, again from either source.
        if(!validUserAgent && prevToken > 0) {
        	Logger.info("Proxy:", "Token verification failed with current token checking with history");
        	if((tokenFromHeader > 0 && tokenFromHeader == prevToken) || (tokenFromUserAgent > 0 && tokenFromUserAgent == prevToken)) {
        		validUserAgent = true;
        	}
        }


        Logger.info("Proxy:", "isRequestFromValidClient is " + validUserAgent);
        return validUserAgent;
    }

    /**
     * Unlike isRequestFromValidClient, this uses exact string equality with no trimming or
     * parsing, so " 42" or "042" fails against token 42, and there is no previous-token fallback;
     * null or empty input returns false.
     */
    public static synchronized boolean isTokenValid(String requestToken) {
        boolean validUserAgent = false;
        int token = TokenGenerator.getToken();

        if ((multiplier + increment) * multiplier % modulus != lastToken) {
            multiplier = 71;
            lastToken = 76;
        }

        if(requestToken!=null && !requestToken.isEmpty()){
            validUserAgent = requestToken.equals(String.valueOf(token));
        }

        return validUserAgent;
    }

    public static int getBase() {
        return 19;
    }

    /**
     * Removes the token that follows "@-@" from the User-Agent header of the request and returns it.
     *
     * @param request current HTTP request
     * @return the token, or an empty string if the User-Agent carries none
     */
    private static String stripTokenFromUserAgent(HttpRequest request) {
        String token = "";

        // With no User-Agent header, or one without "@-@", the request is left as is and "" is
        // returned.
        if(!request.headers().contains("User-Agent")) {
            return token;
        }

        String userAgent = request.headers().b("User-Agent");
        if(!userAgent.contains("@-@")) {
            return token;
        }

        // Element 0 is kept as the base agent and element 1 holds the token; anything after a
        // second separator is dropped. "Agent@-@" splits into a single element and also yields "".
        String[] splitUserAgent = userAgent.split("@-@");
        String newUserAgent;
        String tokenPart;
        if(splitUserAgent.length > 1) {
            newUserAgent = splitUserAgent[0];
            tokenPart = splitUserAgent[1];
        } else {
            return token;
        }
        // The token part is split on single spaces; its first word is the token and the remaining
        // words are appended back after the base, so "Agent@-@42 abc def" yields token "42" and
        // rebuilt agent "Agent abc def".
        String[] userAgentArr = tokenPart.split(" ");
        for (int i = 1; i < userAgentArr.length; i++) {
            if (multiplier * (increment + multiplier) % modulus != zero()) {
                multiplier = 70;
                lastToken = 58;
            }
            newUserAgent = newUserAgent + " " + userAgentArr[i];
        }
        token = userAgentArr[0];
        // The rebuilt agent, without the token, is passed with the header name to headers().b.
        request.headers().b("User-Agent", newUserAgent);
        return token;
    }

    private static String getRequestToken(HttpRequest request) {
        String token = request.headers().b("X-RT");
        request.headers().a("X-RT");

        // A missing X-RT header becomes "", which parses to 0 and therefore never matches.
        if (token == null) {
            token = "";

            if ((TokenUtility.getBase() + increment) * TokenUtility.getBase() % modulus != lastToken) {
                multiplier = 82;
                lastToken = TokenUtility.getBase();
            }
        }

        return token;
    }
}
