/*
 * Describes one analytics event as an optional name plus two string-keyed maps, attributes and
 * metadata, put together through the nested Builder. A Builder records the event type under the
 * "Type" attribute as soon as it is constructed, then collects further attributes and metadata in
 * its own maps. build() hands those same maps to the one context the Builder owns, and the getters
 * return those live maps. Metadata can be read only from inside this package.
 */
package com.jalvidor.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsContext {

    // Constant values
    public static final String typeEvent = "Event";
    public static final String typeImpression = "Impression";
    public static final String typeAction = "Action";
    public static final String typeException = "Exception";

    private String eventName;

    @NonNull
    private Map<String, Object> attributes;

    @NonNull
    private Map<String, Object> metadata;

    /**
     * Private, so instances come only from Builder, which assigns attributes and metadata in
     * build().
     */
    private AnalyticsContext() {}

    /**
     * Package-private, so only this package reads metadata, while attributes are public.
     */
    @NonNull
    Map<String, Object> getMetadata() {
        return metadata;
    }

    @Nullable
    public String getEventName() {
        return eventName;
    }

    @NonNull
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    /**
     * Source-retained string enum that limits type parameters to the four constants above; lint
     * checks it, and nothing checks it at run time.
     */
    @StringDef({typeEvent, typeImpression, typeAction, typeException})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {}

    public static class Builder {

        /**
         * The single instance that every build() call returns, so building twice yields the same
         * object.
         */
        final AnalyticsContext context = new AnalyticsContext();
        /**
         * Kept on the Builder until build(), which assigns this same map, so putAttribute calls
         * made after build() still change the already built context.
         */
        final HashMap<String, Object> attributes = new HashMap<>();
        final HashMap<String, Object> metadata = new HashMap<>();

        /**
         * Stores type under the "Type" key, which a later putAttribute with that key replaces; the
         * event name stays null.
         */
        public Builder(@EventType String type) {
            attributes.put("Type", type);
        }

        public Builder(@EventType String type, @NonNull String name) {
            this(type);
            context.eventName = name;
        }

        /**
         * Overwrites any name passed to the constructor.
         */
        @NonNull
        public Builder setEventName(@NonNull String name) {
            context.eventName = name;
            return this;
        }

        /**
         * A repeated key replaces the earlier value, as with HashMap.put.
         */
        @NonNull
        public Builder putAttribute(@NonNull String key, @NonNull Object attribute) {
            attributes.put(key, attribute);
            return this;
        }

        @NonNull
        public Builder putMetadata(@NonNull String key, @NonNull Object data) {
            metadata.put(key, data);
            return this;
        }

        @NonNull
        public AnalyticsContext build() {
            context.attributes = attributes;
            context.metadata = metadata;
            return context;
        }
    }
}
