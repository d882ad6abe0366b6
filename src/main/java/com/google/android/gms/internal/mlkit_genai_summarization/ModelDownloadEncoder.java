package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

/**
 * Shared encoder for ModelDownloadEvent values, reached through INSTANCE.
 */
public final class ModelDownloadEncoder implements ObjectEncoder {
  public static final ModelDownloadEncoder INSTANCE = new ModelDownloadEncoder();

  // Builds the field descriptors; the results are not kept.
  static {
    // Tags run 1 to 3 in field order: modelType is 1, isDownloaded is 2 and modelName is 3, with
    // no tag used twice.
    FieldDescriptor.Builder modelTypeField = FieldDescriptor.builder("modelType");
    FieldTagBuilder modelTypeTag = new FieldTagBuilder();
    modelTypeTag.setTag(1);
    modelTypeField.withProperty(modelTypeTag.build()).build();
    FieldDescriptor.Builder isDownloadedField = FieldDescriptor.builder("isDownloaded");
    FieldTagBuilder isDownloadedTag = new FieldTagBuilder();
    isDownloadedTag.setTag(2);
    isDownloadedField.withProperty(isDownloadedTag.build()).build();
    FieldDescriptor.Builder modelNameField = FieldDescriptor.builder("modelName");
    FieldTagBuilder modelNameTag = new FieldTagBuilder();
    modelNameTag.setTag(3);
    modelNameField.withProperty(modelNameTag.build()).build();
  }

  @Override
  public final void encode(Object value, Object context) throws IOException {
    // The value must be a ModelDownloadEvent and the context an ObjectEncoderContext, or the cast
    // throws ClassCastException.
    ModelDownloadEvent modelDownloadEvent = (ModelDownloadEvent) value;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
    throw null;
  }
}
