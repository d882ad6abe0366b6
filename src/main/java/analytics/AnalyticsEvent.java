/*
 * Holds one analytics event whose fields do not change once it is made: a type string, an optional
 * name, a read-only ordered map of properties and, for some events, an application context.
 * Builder gathers the name and properties in a LinkedHashMap, and build() copies them into a new
 * event, so the builder can keep changing or build again without touching events already made.
 * AnalyticsEventBuilder adds the context and an enum-based constructor that turns an
 * AnalyticsContext.Type into one of the TYPE_ strings through typeName. The analyticsContext
 * extension later matches the type string against these constants to pick the context class the
 * event is tracked as.
 */
package analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.act.telemetry.analytics.AnalyticsContext;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: its type ("Event", "Impression", "UserFlow" ...), its name and the
 * properties sent with it. Made by {@link Builder} or {@link AnalyticsEventBuilder}; the property
 * methods of the builders differ only in name.
 */
public class AnalyticsEvent {

    /**
     * These are the only type strings typeName produces and the only ones analyticsContext tells
     * apart; a type made from any other string is tracked as a plain event context.
     */
    public static final String TYPE_EVENT = "Event";
    public static final String TYPE_IMPRESSION = "Impression";
    public static final String TYPE_USER_FLOW = "UserFlow";
    public static final String TYPE_APP_FLOW = "AppFlow";
    public static final String TYPE_USER_PROPERTIES = "UserProperties";

    @NonNull
    private final String type;

    @Nullable
    private final String name;

    @NonNull
    private final Map<String, Object> properties;

    /** The application context a user-properties event collects the device's data with; null for other events. */
    @Nullable
    private final Context platformContext;

    /**
     * Package-private, so events come from the builders; it leaves the platform context null,
     * which makes a user-properties event be tracked as a plain event context.
     */
    AnalyticsEvent(@NonNull String type, @Nullable String name, @NonNull Map<String, Object> properties) {
        this(type, name, properties, null);
    }

    AnalyticsEvent(@NonNull String type, @Nullable String name, @NonNull Map<String, Object> properties,
                   @Nullable Context platformContext) {
        this.type = type;
        this.name = name;
        // Copying before wrapping detaches the event from the builder's map, so later put calls on
        // the builder do not show up here; the LinkedHashMap keeps insertion order, and a caller
        // that tries to change the returned map gets UnsupportedOperationException.
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
        this.platformContext = platformContext;
    }

    @Nullable
    public Context getPlatformContext() {
        // Only AnalyticsEventBuilder's build() sets it; analyticsContext uses it to make a
        // UserProperties context for a user-properties event.
        return platformContext;
    }

    @NonNull
    public String getType() {
        return type;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String name() {
        // Returns the same field as getName.
        return name;
    }

    /**
     * The properties in the order they were added; a name added twice keeps its last value.
     */
    @NonNull
    public Map<String, Object> getProperties() {
        // A key put again keeps its first position in the order but takes the new value: put("a",
        // 1), put("b", 2), put("a", 3) gives {a=3, b=2}.
        return properties;
    }

    @Override
    @NonNull
    public String toString() {
        // A null name prints as "null"; the map prints as {key=value, ...} in insertion order.
        return type + ": " + name + " " + properties;
    }

    /**
     * Collects the name and properties of one event; build() may be called more than once, each
     * event gets a copy of the properties at that moment.
     */
    public static class Builder {

        @NonNull
        private final String type;

        /**
         * Stays null when the one-argument constructor is used and no naming method is called; the
         * built event then has a null name, and analyticsContext names its context with an empty
         * string.
         */
        @Nullable
        private String name;

        /**
         * Owned by the builder and never handed out; build() copies it but does not clear it, so a
         * second build carries every property of the first plus those added since.
         */
        @NonNull
        private final Map<String, Object> properties = new LinkedHashMap<>();

        public Builder(@NonNull String type) {
            this.type = type;
        }

        public Builder(@NonNull String type, @NonNull String name) {
            this.type = type;
            this.name = name;
        }

        @NonNull
        public Builder setName(@NonNull String name) {
            // Every naming method below ends up here, so the last call of any of them wins.
            this.name = name;
            return this;
        }

        @NonNull
        public Builder setEventName(@NonNull String name) {
            return setName(name);
        }

        @NonNull
        public Builder setAction(@NonNull String action) {
            return setName(action);
        }

        @NonNull
        public Builder withAction(@NonNull String action) {
            return setName(action);
        }

        @NonNull
        public Builder action(@NonNull String action) {
            return setName(action);
        }

        /**
         * The description names the event.
         */
        @NonNull
        public Builder setDescription(@NonNull String description) {
            return setName(description);
        }

        @NonNull
        public Builder put(@NonNull String key, @Nullable Object value) {
            // Null values are stored; analyticsContext leaves out keys whose value is null when it
            // adds attributes.
            properties.put(key, value);
            return this;
        }

        @NonNull
        public Builder addProperty(@NonNull String key, @Nullable Object value) {
            // Every property method from here to putValue only forwards to put, so they behave
            // alike, including on duplicate keys and null values.
            return put(key, value);
        }

        /**
         * @deprecated use {@link #addProperty(String, Object)}.
         */
        @Deprecated
        @NonNull
        public Builder addPropertyDeprecated(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        @NonNull
        public Builder addEventProperty(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        @NonNull
        public Builder addParam(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        @NonNull
        public Builder addParameter(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        @NonNull
        public Builder withParam(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        @NonNull
        public Builder property(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        @NonNull
        public Builder withProperty(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        @NonNull
        public Builder withAttribute(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        @NonNull
        public Builder addAttribute(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        @NonNull
        public Builder addExtra(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        @NonNull
        public Builder putProperty(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        @NonNull
        public Builder putExtraProperty(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        @NonNull
        public Builder putString(@NonNull String key, @Nullable String value) {
            return put(key, value);
        }

        @NonNull
        public Builder putValue(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        @NonNull
        public Builder withProperties(@NonNull Map<String, ?> values) {
            // Copies the entries in the iteration order of values; keys already present take the
            // new values but keep their place. It calls putAll on the map directly, not put, so a
            // change to put would not reach entries added here.
            properties.putAll(values);
            return this;
        }

        @NonNull
        public AnalyticsEvent build() {
            return new AnalyticsEvent(type, name, properties);
        }
    }

    /**
     * The same builder, with each method typed to return this class so that chains keep it.
     */
    public static class AnalyticsEventBuilder extends Builder {

        /**
         * Null unless a context constructor gave one; only this class's build() passes it on,
         * while Builder.build() makes an event without one.
         */
        @Nullable
        private Context platformContext;

        public AnalyticsEventBuilder(@NonNull String type) {
            super(type);
        }

        public AnalyticsEventBuilder(@NonNull String type, @NonNull String name) {
            super(type, name);
        }

        /** An event of the analytics context type {@code type} (its type text: {@link #typeName}). */
        public AnalyticsEventBuilder(@NonNull AnalyticsContext.Type type, @NonNull String name) {
            // Passes a null context, so the event has no platform context.
            this(null, type, name);
        }

        /**
         * The same, with the application context that a user-properties event collects the
         * device's data with.
         */
        public AnalyticsEventBuilder(@Nullable Context context, @NonNull AnalyticsContext.Type type, @NonNull String name) {
            // The type is turned into its text here; the event stores only the string, not the
            // enum.
            super(typeName(type), name);
            this.platformContext = context;
        }

        /**
         * The type text of an analytics context type, in the form of {@link #TYPE_EVENT},
         * {@link #TYPE_IMPRESSION} and {@link #TYPE_USER_FLOW}.
         */
        @NonNull
        public static String typeName(@NonNull AnalyticsContext.Type type) {
            // A null type throws NullPointerException at the switch; EVENT and any constant
            // without a case fall through to "Event".
            switch (type) {
                case IMPRESSION:
                    return TYPE_IMPRESSION;
                case USER_FLOW:
                    return TYPE_USER_FLOW;
                case APP_FLOW:
                    return TYPE_APP_FLOW;
                case USER_PROPERTIES:
                    return TYPE_USER_PROPERTIES;
                case EVENT:
                default:
                    return TYPE_EVENT;
            }
        }

        @Override
        @NonNull
        public AnalyticsEvent build() {
            // Private fields of Builder are not members of this subclass, so this.type would not
            // compile; a Builder-typed reference reaches them, because both classes sit in the
            // same top-level class.
            final Builder builder = this;
            return new AnalyticsEvent(builder.type, builder.name, builder.properties, platformContext);
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder setName(@NonNull String name) {
            // Each override calls the base method and returns this, so a chain keeps the
            // AnalyticsEventBuilder type and ends in the build() that keeps the platform context.
            super.setName(name);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder setEventName(@NonNull String name) {
            // Builder.setEventName calls setName virtually, which runs the override above and then
            // Builder.setName: the name is set once, and the Builder returned by super is dropped
            // in favour of this.
            super.setEventName(name);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder setAction(@NonNull String action) {
            super.setAction(action);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder withAction(@NonNull String action) {
            super.withAction(action);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder action(@NonNull String action) {
            super.action(action);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder setDescription(@NonNull String description) {
            super.setDescription(description);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder put(@NonNull String key, @Nullable Object value) {
            super.put(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder addProperty(@NonNull String key, @Nullable Object value) {
            // Builder.addProperty calls put virtually, so this runs the put override and then
            // Builder.put; one entry is written per call, and the same holds for every property
            // override below.
            super.addProperty(key, value);
            return this;
        }

        @Override
        @Deprecated
        @NonNull
        public AnalyticsEventBuilder addPropertyDeprecated(@NonNull String key, @Nullable Object value) {
            super.addPropertyDeprecated(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder addEventProperty(@NonNull String key, @Nullable Object value) {
            super.addEventProperty(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder addParam(@NonNull String key, @Nullable Object value) {
            super.addParam(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder addParameter(@NonNull String key, @Nullable Object value) {
            super.addParameter(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder withParam(@NonNull String key, @Nullable Object value) {
            super.withParam(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder property(@NonNull String key, @Nullable Object value) {
            super.property(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder withProperty(@NonNull String key, @Nullable Object value) {
            super.withProperty(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder withAttribute(@NonNull String key, @Nullable Object value) {
            super.withAttribute(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder addAttribute(@NonNull String key, @Nullable Object value) {
            super.addAttribute(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder addExtra(@NonNull String key, @Nullable Object value) {
            super.addExtra(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder putProperty(@NonNull String key, @Nullable Object value) {
            super.putProperty(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder putExtraProperty(@NonNull String key, @Nullable Object value) {
            super.putExtraProperty(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder putString(@NonNull String key, @Nullable String value) {
            super.putString(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder putValue(@NonNull String key, @Nullable Object value) {
            super.putValue(key, value);
            return this;
        }

        @Override
        @NonNull
        public AnalyticsEventBuilder withProperties(@NonNull Map<String, ?> values) {
            // Goes to Builder.withProperties, which calls putAll and not put, so the put override
            // is not involved here.
            super.withProperties(values);
            return this;
        }
    }
}
