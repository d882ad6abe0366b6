/*
 * Builder for InferenceRequestProto seeded with its default instance; the EmptyTypeC argument is
 * ignored and callers pass null.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class InferenceRequestProtoBuilder extends MessageBuilder implements MessageOrBuilder {
    private InferenceRequestProtoBuilder() {
        super(InferenceRequestProto.getDefaultInstance());
    }

    public InferenceRequestProtoBuilder(EmptyTypeC emptyTypeC) {
        this();
    }
}
