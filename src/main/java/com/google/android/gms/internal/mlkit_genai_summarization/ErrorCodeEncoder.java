/*
 * Firebase ObjectEncoder for ErrorCodeEvent values, used through one shared INSTANCE, whose static
 * block describes a single field, errorCode, with tag 1.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ErrorCodeEncoder implements ObjectEncoder {
  public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();

  // Builds the field descriptor; the result is not kept.
  static {
    FieldDescriptor.Builder errorCodeField = FieldDescriptor.builder("errorCode");
    FieldTagBuilder errorCodeTag = new FieldTagBuilder();
    errorCodeTag.setTag(1);
    errorCodeField.withProperty(errorCodeTag.build()).build();
  }

  @Override
  public final void encode(Object value, Object context) throws IOException {
    // The value must be an ErrorCodeEvent and the context an ObjectEncoderContext, or these casts
    // throw ClassCastException.
    ErrorCodeEvent errorCodeEvent = (ErrorCodeEvent) value;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
    throw null;
  }
}
