/*
 * Lets a value encoder write exactly one primitive, string or byte array for a field. Each add
 * call forwards to the protobuf writer with the current field descriptor and inline flag. reset
 * must run before each value to set the field and clear the used flag. A second add without reset
 * throws EncodingException.
 */
package app.encoding;

import com.google.firebase.encoders.FieldDescriptor;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;

import annotation2.NonNull2;
import annotation2.Nullable;

public class ValueEncoderContext implements encoders.ValueEncoderContext {
    public boolean complete = false;
    public boolean inline = false;
    public FieldDescriptor fieldDescriptor;
    public final com.google.firebase.encoders.proto.b_2 protoWriter;

    @Override
    @NonNull2
    public encoders.ValueEncoderContext add(@Nullable String str) throws IOException {
        checkNotUsed();
        this.protoWriter.r(this.fieldDescriptor, str, this.inline);
        return this;
    }

    @Override
    @NonNull2
    public encoders.ValueEncoderContext add(double d) throws IOException {
        checkNotUsed();
        this.protoWriter.i(this.fieldDescriptor, d, this.inline);
        return this;
    }

    @Override
    @NonNull2
    public encoders.ValueEncoderContext add(int i) throws IOException {
        checkNotUsed();
        this.protoWriter.t(this.fieldDescriptor, i, this.inline);
        return this;
    }

    @Override
    @NonNull2
    public encoders.ValueEncoderContext add(long j) throws IOException {
        checkNotUsed();
        this.protoWriter.v(this.fieldDescriptor, j, this.inline);
        return this;
    }

    @Override
    @NonNull2
    public encoders.ValueEncoderContext add(@NonNull2 byte[] bArr) throws IOException {
        checkNotUsed();
        this.protoWriter.r(this.fieldDescriptor, bArr, this.inline);
        return this;
    }

    public ValueEncoderContext(com.google.firebase.encoders.proto.b_2 protoWriter) {
        this.protoWriter = protoWriter;
    }

    /**
     * The flag is set before the writer is called, so a write that throws still counts as used
     * until the next reset.
     */
    public final void checkNotUsed() {
        if (this.complete) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.complete = true;
    }

    /**
     * Sets the next field's descriptor and inline flag before its value is encoded. The descriptor
     * stays null until the first reset, so an add before any reset passes null to the writer.
     */
    public void reset(FieldDescriptor fieldDescriptor, boolean z) {
        this.complete = false;
        this.fieldDescriptor = fieldDescriptor;
        this.inline = z;
    }

    @Override
    @NonNull2
    public encoders.ValueEncoderContext addBoolean(boolean z) throws IOException {
        checkNotUsed();
        this.protoWriter.x(this.fieldDescriptor, z, this.inline);
        return this;
    }

    @Override
    @NonNull2
    public encoders.ValueEncoderContext addFloat(float f) throws IOException {
        checkNotUsed();
        this.protoWriter.q(this.fieldDescriptor, f, this.inline);
        return this;
    }
}
