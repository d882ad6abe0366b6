/*
 * Firebase ObjectEncoder for FaceMeshOptions values, used through one shared INSTANCE. Its static
 * block describes two fields, isFaceMeshEnabled with tag 1 and useCase with tag 2.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class FaceMeshOptionsEncoder implements ObjectEncoder {
  /**
   * The class has no instance fields, so this one object serves all callers.
   */
  public static final FaceMeshOptionsEncoder INSTANCE = new FaceMeshOptionsEncoder();

  // Builds the field descriptors; the results are not kept.
  static {
    FieldDescriptor.Builder isFaceMeshEnabledField = FieldDescriptor.builder("isFaceMeshEnabled");
    FieldTagBuilder isFaceMeshEnabledTag = new FieldTagBuilder();
    isFaceMeshEnabledTag.setTag(1);
    isFaceMeshEnabledField.withProperty(isFaceMeshEnabledTag.build()).build();
    FieldDescriptor.Builder useCaseField = FieldDescriptor.builder("useCase");
    FieldTagBuilder useCaseTag = new FieldTagBuilder();
    useCaseTag.setTag(2);
    useCaseField.withProperty(useCaseTag.build()).build();
  }

  @Override
  public final void encode(Object value, Object context) throws IOException {
    // The value must be a FaceMeshOptions and the context an ObjectEncoderContext, or these casts
    // throw ClassCastException.
    FaceMeshOptions faceMeshOptions = (FaceMeshOptions) value;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
    throw null;
  }
}
