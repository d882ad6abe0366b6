/*
 * Builder for InferenceOptionsProto that starts from its shared default instance; the public
 * constructor ignores its EmptyTypeC argument.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class InferenceOptionsProtoBuilder extends MessageBuilder implements MessageOrBuilder {
    private InferenceOptionsProtoBuilder() {
        super(InferenceOptionsProto.getDefaultInstance());
    }

    public InferenceOptionsProtoBuilder(EmptyTypeC emptyTypeC) {
        this();
    }
}
