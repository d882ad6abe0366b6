/*
 * Generated protobuf message with three int fields, of which the second and third have getters.
 * Its default instance is built and registered with GeneratedMessage when the class loads, and
 * dynamicMethod answers the runtime's numbered requests.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class InferenceOptionsProto extends GeneratedMessage implements MessageOrBuilder {
    private static final InferenceOptionsProto DEFAULT_INSTANCE;
    private int field1;
    private int field2;
    private int field3;

    static {
        InferenceOptionsProto inferenceOptionsProto = new InferenceOptionsProto();
        DEFAULT_INSTANCE = inferenceOptionsProto;
        GeneratedMessage.registerDefaultInstance(InferenceOptionsProto.class, inferenceOptionsProto);
    }

    private InferenceOptionsProto() {
    }

    public static InferenceOptionsProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // After subtracting one: 0 returns byte 1, 2 message info, 3 a new instance, 4 a new
        // builder and 5 the default instance; 1 and other numbers throw NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] objects = {"", "", ""};
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new InferenceOptionsProto();
            case 4:
                return new InferenceOptionsProtoBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final int getField2() {
        return this.field2;
    }

    public final int getField3() {
        return this.field3;
    }
}
