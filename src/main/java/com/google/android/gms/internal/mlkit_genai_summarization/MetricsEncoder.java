package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

/**
 * Shared encoder for MetricsEvent values, reached through INSTANCE.
 */
public final class MetricsEncoder implements ObjectEncoder {
  public static final MetricsEncoder INSTANCE = new MetricsEncoder();

  // Builds the field descriptors; the results are not kept.
  static {
    // Tags run 1 to 3 in field order: numSamples is 1, errorCode is 2 and metricResults is 3.
    FieldDescriptor.Builder numSamplesField = FieldDescriptor.builder("numSamples");
    FieldTagBuilder numSamplesTag = new FieldTagBuilder();
    numSamplesTag.setTag(1);
    numSamplesField.withProperty(numSamplesTag.build()).build();
    FieldDescriptor.Builder errorCodeField = FieldDescriptor.builder("errorCode");
    FieldTagBuilder errorCodeTag = new FieldTagBuilder();
    errorCodeTag.setTag(2);
    errorCodeField.withProperty(errorCodeTag.build()).build();
    FieldDescriptor.Builder metricResultsField = FieldDescriptor.builder("metricResults");
    FieldTagBuilder metricResultsTag = new FieldTagBuilder();
    metricResultsTag.setTag(3);
    metricResultsField.withProperty(metricResultsTag.build()).build();
  }

  @Override
  public final void encode(Object value, Object context) throws IOException {
    // The value must be a MetricsEvent and the context an ObjectEncoderContext, or the cast throws
    // ClassCastException.
    MetricsEvent metricsEvent = (MetricsEvent) value;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
    throw null;
  }
}
