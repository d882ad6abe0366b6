/*
 * Generated protobuf message with a presence bit field, a timestamp, a nested options message, a
 * repeated item list and a float score. Its default instance is registered with GeneratedMessage
 * at class load, and parseFrom decodes bytes against it using the given extension registry.
 * dynamicMethod answers the runtime's numbered requests the same way as InferenceOptionsProto.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.List;

public final class InferenceRequestProto extends GeneratedMessage implements MessageOrBuilder {
    private static final InferenceRequestProto DEFAULT_INSTANCE;
    private int bitField;
    private long timestamp;
    private OptionsProto options;
    private ProtoList items = GeneratedMessage.emptyList();
    private float score;

    static {
        InferenceRequestProto inferenceRequestProto = new InferenceRequestProto();
        DEFAULT_INSTANCE = inferenceRequestProto;
        GeneratedMessage.registerDefaultInstance(InferenceRequestProto.class, inferenceRequestProto);
    }

    private InferenceRequestProto() {
    }

    public static InferenceRequestProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static InferenceRequestProto getDefaultInstanceAlias() {
        return DEFAULT_INSTANCE;
    }

    public static InferenceRequestProto parseFrom(byte[] data, ExtensionRegistry extensionRegistry) throws ProtoParseException {
        return (InferenceRequestProto) GeneratedMessage.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // After subtracting one, request 2 builds message info that lists InferenceOptionsProto as
        // a nested message class; 0, 3, 4 and 5 return byte 1, a new instance, a new builder and
        // the default instance.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] objects = {"", "", "", InferenceOptionsProto.class, "", ""};
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new InferenceRequestProto();
            case 4:
                return new InferenceRequestProtoBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final OptionsProto getOptions() {
        OptionsProto optionsProto = this.options;
        // An unset options field reads as the OptionsProto default instance instead of null.
        return optionsProto == null ? OptionsProto.getDefaultInstance() : optionsProto;
    }

    public final float getScore() {
        return this.score;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final List getItems() {
        return this.items;
    }
}
