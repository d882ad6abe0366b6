/*
 * Firebase ObjectEncoder for ImageErrorEvent values, used through one shared INSTANCE. Its static
 * block describes three fields, errorCode, imageInfo and isColdCall, and gives them the tags 1, 2
 * and 3 in that order.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ImageErrorEncoder implements ObjectEncoder {
  /**
   * The class keeps no instance state, so one object serves every caller.
   */
  public static final ImageErrorEncoder INSTANCE = new ImageErrorEncoder();

  // Builds the field descriptors; the results are not kept.
  static {
    FieldDescriptor.Builder errorCodeField = FieldDescriptor.builder("errorCode");
    FieldTagBuilder errorCodeTag = new FieldTagBuilder();
    errorCodeTag.setTag(1);
    errorCodeField.withProperty(errorCodeTag.build()).build();
    FieldDescriptor.Builder imageInfoField = FieldDescriptor.builder("imageInfo");
    FieldTagBuilder imageInfoTag = new FieldTagBuilder();
    imageInfoTag.setTag(2);
    imageInfoField.withProperty(imageInfoTag.build()).build();
    FieldDescriptor.Builder isColdCallField = FieldDescriptor.builder("isColdCall");
    FieldTagBuilder isColdCallTag = new FieldTagBuilder();
    isColdCallTag.setTag(3);
    isColdCallField.withProperty(isColdCallTag.build()).build();
  }

  @Override
  public final void encode(Object value, Object context) throws IOException {
    // The value must be an ImageErrorEvent and the context an ObjectEncoderContext, or these casts
    // throw ClassCastException.
    ImageErrorEvent imageErrorEvent = (ImageErrorEvent) value;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
    throw null;
  }
}
