package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

/**
 * Shared encoder for ModelLoadEvent values, reached through INSTANCE.
 */
public final class ModelLoadEventEncoder implements ObjectEncoder {
  public static final ModelLoadEventEncoder INSTANCE = new ModelLoadEventEncoder();

  // Builds the field descriptors; the results are not kept.
  static {
    // Tags run 1 to 3 in field order: modelType is 1, isSuccessful is 2 and modelName is 3, with
    // no tag used twice.
    FieldDescriptor.Builder modelTypeField = FieldDescriptor.builder("modelType");
    FieldTagBuilder modelTypeTag = new FieldTagBuilder();
    modelTypeTag.setTag(1);
    modelTypeField.withProperty(modelTypeTag.build()).build();
    FieldDescriptor.Builder isSuccessfulField = FieldDescriptor.builder("isSuccessful");
    FieldTagBuilder isSuccessfulTag = new FieldTagBuilder();
    isSuccessfulTag.setTag(2);
    isSuccessfulField.withProperty(isSuccessfulTag.build()).build();
    FieldDescriptor.Builder modelNameField = FieldDescriptor.builder("modelName");
    FieldTagBuilder modelNameTag = new FieldTagBuilder();
    modelNameTag.setTag(3);
    modelNameField.withProperty(modelNameTag.build()).build();
  }

  @Override
  public final void encode(Object value, Object context) throws IOException {
    // The value must be a ModelLoadEvent and the context an ObjectEncoderContext, or the cast
    // throws ClassCastException.
    ModelLoadEvent modelLoadEvent = (ModelLoadEvent) value;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
    throw null;
  }
}
