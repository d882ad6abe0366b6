/*
 * Firebase ObjectEncoder for RecognitionOptions values, used through one shared INSTANCE, whose
 * static block describes a single field, useRecognition, with tag 1.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class RecognitionOptionsEncoder implements ObjectEncoder {
  public static final RecognitionOptionsEncoder INSTANCE = new RecognitionOptionsEncoder();

  // Builds the field descriptor; the result is not kept.
  static {
    FieldDescriptor.Builder useRecognitionField = FieldDescriptor.builder("useRecognition");
    FieldTagBuilder useRecognitionTag = new FieldTagBuilder();
    useRecognitionTag.setTag(1);
    useRecognitionField.withProperty(useRecognitionTag.build()).build();
  }

  @Override
  public final void encode(Object value, Object context) throws IOException {
    // The value must be a RecognitionOptions and the context an ObjectEncoderContext, or these
    // casts throw ClassCastException.
    RecognitionOptions recognitionOptions = (RecognitionOptions) value;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
    throw null;
  }
}
