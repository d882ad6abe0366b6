/*
 * Stand-in for the class of the same name in the Traverson HAL client library
 * (com.smoope.utils:traverson), which is not on Maven Central. It keeps the part of its API that
 * the hero card discovery uses: follow link relations from a root URI through HAL documents
 * (application/hal+json), expand templated links, and return the final response.
 */
package com.smoope.utils.traverson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.smoope.utils.traverson.security.TraversonAuthenticator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Follows HAL link relations, starting from a root URI.
 */
public class Traverson {

    private static final String HAL_JSON = "application/hal+json";
    /** An RFC 6570 expression: an optional operator and a comma-separated list of names. */
    private static final Pattern TEMPLATE_EXPRESSION = Pattern.compile("\\{([?&/#+.;]?)([^}]*)}");

    private final String rootUri;
    private final TraversonAuthenticator authenticator;
    private final OkHttpClient client;

    private Traverson(Builder builder) {
        this.rootUri = builder.rootUri;
        this.authenticator = builder.authenticator;
        this.client = builder.client != null ? builder.client : new OkHttpClient();
    }

    /**
     * Starts at the root URI and follows the given relations in turn; with none, the request is
     * for the root document itself.
     */
    public Traversing follow(String... rels) {
        return new Traversing(rootUri, Arrays.asList(rels));
    }

    /** Starts at the given URI, following no relation. */
    public Traversing followUri(String uri) {
        return new Traversing(uri, new ArrayList<>());
    }

    /** Builds a {@link Traverson} for a root URI. */
    public static class Builder {
        private final String rootUri;
        private TraversonAuthenticator authenticator;
        private OkHttpClient client;

        public Builder(String rootUri) {
            this.rootUri = rootUri;
        }

        /** Sets where the Authorization header of every request comes from. */
        public Builder authenticator(TraversonAuthenticator authenticator) {
            this.authenticator = authenticator;
            return this;
        }

        /** Sets the HTTP client; a default one is made otherwise. */
        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Traverson build() {
            return new Traverson(this);
        }
    }

    /** One traversal: where it starts, the relations to follow and the template values. */
    public class Traversing {
        private final String startUri;
        private final List<String> rels;
        private final Map<String, String> templateParameters = new LinkedHashMap<>();

        Traversing(String startUri, List<String> rels) {
            this.startUri = startUri;
            this.rels = rels;
        }

        /** Sets a value for a variable of the templated links on the way. */
        public Traversing withTemplateParameter(String name, String value) {
            templateParameters.put(name, value);
            return this;
        }

        /**
         * Reads each document on the way, follows the next relation out of it, and returns the
         * response for the last URI. The caller closes that response.
         *
         * @throws TraversonException when a document on the way cannot be read or lacks the
         *                            relation to follow
         */
        public Response get() throws IOException {
            String uri = startUri;
            for (String rel : rels) {
                uri = resolve(uri, linkHref(uri, rel));
            }
            return execute(uri);
        }

        private String linkHref(String uri, String rel) throws IOException {
            try (Response response = execute(uri)) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new TraversonException("Request for " + uri + " failed with HTTP " + response.code());
                }
                JsonObject links;
                try {
                    JsonElement document = JsonParser.parseString(body.string());
                    links = document.isJsonObject() ? document.getAsJsonObject().getAsJsonObject("_links") : null;
                } catch (JsonParseException | ClassCastException e) {
                    throw new TraversonException("Document at " + uri + " is not HAL JSON", e);
                }
                JsonElement link = links != null ? links.get(rel) : null;
                if (link != null && link.isJsonArray() && link.getAsJsonArray().size() > 0) {
                    link = link.getAsJsonArray().get(0);
                }
                if (link == null || !link.isJsonObject() || !link.getAsJsonObject().has("href")) {
                    throw new TraversonException("Document at " + uri + " has no link \"" + rel + "\"");
                }
                return expand(link.getAsJsonObject().get("href").getAsString());
            }
        }

        /** Expands the template expressions of a link with the values set; unset names drop out. */
        private String expand(String href) {
            Matcher matcher = TEMPLATE_EXPRESSION.matcher(href);
            StringBuffer expanded = new StringBuffer();
            while (matcher.find()) {
                String operator = matcher.group(1);
                StringBuilder value = new StringBuilder();
                for (String name : matcher.group(2).split(",")) {
                    String parameter = templateParameters.get(name.trim());
                    if (parameter == null) {
                        continue;
                    }
                    if ("?".equals(operator) || "&".equals(operator)) {
                        value.append(value.length() == 0 ? operator : "&")
                                .append(encode(name.trim())).append('=').append(encode(parameter));
                    } else {
                        value.append(value.length() == 0 ? "" : ",").append(encode(parameter));
                    }
                }
                matcher.appendReplacement(expanded, Matcher.quoteReplacement(value.toString()));
            }
            matcher.appendTail(expanded);
            return expanded.toString();
        }

        private String resolve(String base, String href) {
            HttpUrl baseUrl = HttpUrl.parse(base);
            HttpUrl resolved = baseUrl != null ? baseUrl.resolve(href) : HttpUrl.parse(href);
            if (resolved == null) {
                throw new TraversonException("Cannot resolve link " + href + " against " + base);
            }
            return resolved.toString();
        }

        private Response execute(String uri) throws IOException {
            Request.Builder request = new Request.Builder().url(uri).header("Accept", HAL_JSON);
            String credentials = authenticator != null ? authenticator.getCredentials() : null;
            if (credentials != null) {
                request.header("Authorization", credentials);
            }
            return client.newCall(request.build()).execute();
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A traversal could not go on: a document was unreadable or lacked the relation. */
    public static class TraversonException extends RuntimeException {
        public TraversonException(String message) {
            super(message);
        }

        public TraversonException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
