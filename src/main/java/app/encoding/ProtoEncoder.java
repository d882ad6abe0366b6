/*
 * Holds per-class object encoders, value encoders and a fallback, collected through the nested
 * Builder. It uses them to write objects as protobuf through the Firebase encoders library. The
 * built encoder gets copies of the builder's maps, so later registrations on the builder don't
 * affect it. encodeToBytes writes into an in-memory buffer and returns its contents.
 */
package app.encoding;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import annotation2.NonNull2;

public class ProtoEncoder {
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;

    /**
     * Registering a class under one encoder kind removes it from the other, so each class has at
     * most one encoder. A later registration of the same class replaces the earlier one.
     */
    public static final class Builder implements EncoderConfig<Builder> {
        public ObjectEncoder<Object> fallbackEncoder = FALLBACK_ENCODER;
        public final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap();
        public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap();
        /**
         * The default fallback fails encoding for any type without a registered encoder and names
         * the class in the message.
         */
        public static final ObjectEncoder<Object> FALLBACK_ENCODER = (obj, objectEncoderContext) -> {
            throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        };

        public ProtoEncoder build() {
            // Both maps are copied, so the built encoder does not see later changes to this
            // builder.
            return new ProtoEncoder(new HashMap(this.objectEncoders), new HashMap(this.valueEncoders), this.fallbackEncoder);
        }

        @NonNull2
        public Builder configure(@NonNull2 Configurator configurator) {
            // Lets a configurator register many encoders in one call. It returns this for
            // chaining.
            configurator.configure(this);
            return this;
        }

        @Override
        @NonNull2
        public <U> Builder registerEncoder(@NonNull2 Class<U> cls, @NonNull2 ObjectEncoder<? super U> objectEncoder) {
            this.objectEncoders.put(cls, objectEncoder);
            this.valueEncoders.remove(cls);
            return this;
        }

        @Override
        @NonNull2
        public <U> Builder registerEncoder(@NonNull2 Class<U> cls, @NonNull2 ValueEncoder<? super U> valueEncoder) {
            this.valueEncoders.put(cls, valueEncoder);
            this.objectEncoders.remove(cls);
            return this;
        }

        @NonNull2
        public Builder setFallbackEncoder(@NonNull2 ObjectEncoder<Object> objectEncoder) {
            this.fallbackEncoder = objectEncoder;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public ProtoEncoder(Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public void encode(@NonNull2 Object object, @NonNull2 OutputStream outputStream) throws IOException {
        // The library's protobuf encoder over the same encoders writes the object to the stream.
        com.google.firebase.encoders.proto.ProtobufEncoder.Builder builder = com.google.firebase.encoders.proto.ProtobufEncoder.builder();
        // A fresh protobuf encoder is built and filled on every call. The raw casts are needed
        // because the stored wildcard types cannot match the generic registerEncoder signatures.
        for (Map.Entry<Class<?>, ObjectEncoder<?>> e : this.objectEncoders.entrySet()) builder.registerEncoder((Class) e.getKey(), (ObjectEncoder) e.getValue());
        for (Map.Entry<Class<?>, ValueEncoder<?>> e : this.valueEncoders.entrySet()) builder.registerEncoder((Class) e.getKey(), (ValueEncoder) e.getValue());
        builder.registerFallbackEncoder(this.fallbackEncoder).build().encode(object, outputStream);
    }

    @NonNull2
    public byte[] encodeToBytes(@NonNull2 Object object) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            encode(object, byteArrayOutputStream);
        } catch (IOException e) {
        }
        return byteArrayOutputStream.toByteArray();
    }
}
