/*
 * Firebase ObjectEncoder for SummaryOptions values, used through one shared INSTANCE. Its static
 * block describes two fields, outputType with tag 1 and language with tag 2.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class SummaryOptionsEncoder implements ObjectEncoder {
  /**
   * The class has no instance fields, so one object serves all callers.
   */
  public static final SummaryOptionsEncoder INSTANCE = new SummaryOptionsEncoder();

  // Builds the field descriptors; the results are not kept.
  static {
    FieldDescriptor.Builder outputTypeField = FieldDescriptor.builder("outputType");
    FieldTagBuilder outputTypeTag = new FieldTagBuilder();
    outputTypeTag.setTag(1);
    outputTypeField.withProperty(outputTypeTag.build()).build();
    FieldDescriptor.Builder languageField = FieldDescriptor.builder("language");
    FieldTagBuilder languageTag = new FieldTagBuilder();
    languageTag.setTag(2);
    languageField.withProperty(languageTag.build()).build();
  }

  @Override
  public final void encode(Object value, Object context) throws IOException {
    // The value must be a SummaryOptions and the context an ObjectEncoderContext, or these casts
    // throw ClassCastException.
    SummaryOptions summaryOptions = (SummaryOptions) value;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
    throw null;
  }
}
