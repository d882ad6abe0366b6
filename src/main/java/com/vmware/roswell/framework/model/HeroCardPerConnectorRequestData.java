package com.vmware.roswell.framework.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serialized as "connector_id" plus "tokens", a map from resource field name to a set of tokens.
 */
public class HeroCardPerConnectorRequestData {

    @SerializedName("connector_id")
    private String connectorId;

    @SerializedName("tokens")
    private Map<String, Set<String>> tokens;

    public HeroCardPerConnectorRequestData() {
        this.tokens = new HashMap<>();
    }

    public HeroCardPerConnectorRequestData(@NonNull String connectorId) {
        this();
        setConnectorId(connectorId);
    }

    public String getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(@NonNull String connectorId) {
        this.connectorId = connectorId;
    }

    /**
     * Returns the live map, so changes made through it become part of the request.
     */
    public Map<String, Set<String>> getTokens() {
        return tokens;
    }

    public void addToken(@Nullable String resource, @Nullable String token) {
        // A null resource or token is ignored without error. Duplicate tokens collapse because
        // each resource keeps a set.
        if (resource != null && token != null) {
            getOrCreateTokenSet(resource).add(token);
        }
    }

    /**
     * Add a set of tokens for a given resource.
     *
     * @param resource A {@code String} identifying the resource field name for the request.
     * @param collectionOfTokens A collection of {@code String} objects representing
     *                           the tokens to add. Individual {@code null} values are
     *                           detected and will be skipped.
     */
    public void addTokens(@Nullable String resource,
                          @Nullable List<String> collectionOfTokens) {

        // An empty list still creates an empty set, so the resource appears in "tokens" with no
        // values.
        if (resource != null && collectionOfTokens != null) {
            Set<String> set = getOrCreateTokenSet(resource);

            for (String token : collectionOfTokens) {
                if (token != null) {
                    set.add(token);
                }
            }
        }
    }

    /**
     * Creates and registers the set on first use, so later adds for the same resource share it.
     */
    private Set<String> getOrCreateTokenSet(String resource) {
        Set<String> set = tokens.get(resource);

        if (set == null) {
            set = new HashSet<>();
            tokens.put(resource, set);
        }

        return set;
    }

}
