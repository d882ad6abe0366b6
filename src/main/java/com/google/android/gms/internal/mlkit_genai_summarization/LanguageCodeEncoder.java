/*
 * Firebase ObjectEncoder for LanguageCodeOptions values, used through one shared INSTANCE, whose
 * static block describes a single field, languageCode, with tag 1.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class LanguageCodeEncoder implements ObjectEncoder {
  public static final LanguageCodeEncoder INSTANCE = new LanguageCodeEncoder();

  // Builds the field descriptor; the result is not kept.
  static {
    FieldDescriptor.Builder languageCodeField = FieldDescriptor.builder("languageCode");
    FieldTagBuilder languageCodeTag = new FieldTagBuilder();
    languageCodeTag.setTag(1);
    languageCodeField.withProperty(languageCodeTag.build()).build();
  }

  @Override
  public final void encode(Object value, Object context) throws IOException {
    LanguageCodeOptions languageCodeOptions = (LanguageCodeOptions) value;
    // The value must be a LanguageCodeOptions and the context an ObjectEncoderContext, or these
    // casts throw ClassCastException.
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
    throw null;
  }
}
