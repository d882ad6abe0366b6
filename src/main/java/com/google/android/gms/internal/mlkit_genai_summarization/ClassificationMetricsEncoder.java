/*
 * Firebase ObjectEncoder for ClassificationMetrics values, used through one shared INSTANCE. Its
 * static block describes three fields, latencies, classificationLabel and meanDocumentSaturation,
 * and gives them the tags 1, 2 and 3 in that order.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ClassificationMetricsEncoder implements ObjectEncoder {
  /**
   * The class has no instance fields, so this single object can serve every caller.
   */
  public static final ClassificationMetricsEncoder INSTANCE = new ClassificationMetricsEncoder();

  // Builds the field descriptors; the results are not kept.
  static {
    FieldDescriptor.Builder latenciesField = FieldDescriptor.builder("latencies");
    FieldTagBuilder latenciesTag = new FieldTagBuilder();
    latenciesTag.setTag(1);
    latenciesField.withProperty(latenciesTag.build()).build();
    FieldDescriptor.Builder classificationLabelField = FieldDescriptor.builder("classificationLabel");
    FieldTagBuilder classificationLabelTag = new FieldTagBuilder();
    classificationLabelTag.setTag(2);
    classificationLabelField.withProperty(classificationLabelTag.build()).build();
    FieldDescriptor.Builder meanDocumentSaturationField =
        FieldDescriptor.builder("meanDocumentSaturation");
    FieldTagBuilder meanDocumentSaturationTag = new FieldTagBuilder();
    meanDocumentSaturationTag.setTag(3);
    meanDocumentSaturationField.withProperty(meanDocumentSaturationTag.build()).build();
  }

  @Override
  public final void encode(Object value, Object context) throws IOException {
    // The value must be a ClassificationMetrics and the context an ObjectEncoderContext, or these
    // casts throw ClassCastException.
    ClassificationMetrics classificationMetrics = (ClassificationMetrics) value;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
    throw null;
  }
}
