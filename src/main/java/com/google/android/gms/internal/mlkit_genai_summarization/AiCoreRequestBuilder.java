/*
 * Collects a summarization client, a download callback and a feature through setters that each
 * return this builder, then turns them into an InferenceRequestImpl in build. All three values are
 * required, and build checks them together so one IllegalStateException names every missing value.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class AiCoreRequestBuilder extends InferenceRequestBuilder {
  public SummarizationClient aiCoreClient;
  public FeatureCallback downloadCallback;
  public FeatureInfo2 feature;

  public final InferenceRequestBuilder setAiCoreClient(SummarizationClient client) {
    this.aiCoreClient = client;
    return this;
  }

  @Override
  public final InferenceRequestBuilder setOptions(FeatureCallback downloadCallback) {
    this.downloadCallback = downloadCallback;
    return this;
  }

  @Override
  public final InferenceRequestBuilder setInput(FeatureInfo2 feature) {
    if (feature == null) {
      throw new NullPointerException("Null feature");
    }
    this.feature = feature;
    return this;
  }

  @Override
  public final InferenceRequest build() {
    String str;
    SummarizationClient summarizationClient = this.aiCoreClient;
    if (summarizationClient != null) {
      FeatureCallback featureCallback = this.downloadCallback;
      if (featureCallback != null) {
        FeatureInfo2 featureInfo2 = this.feature;
        if (featureInfo2 != null) {
          return new InferenceRequestImpl(summarizationClient, featureCallback, featureInfo2, null);
        }
      }
    }
    // Reached when any field is null. Each missing name is appended with a leading space, so if
    // aiCoreClient and feature are both null the message reads "Missing required properties:
    // aiCoreClient feature".
    StringBuilder builder = new StringBuilder();
    if (this.aiCoreClient == null) {
      builder.append(" aiCoreClient");
    }
    if (this.downloadCallback == null) {
      builder.append(" downloadCallback");
    }
    if (this.feature == null) {
      builder.append(" feature");
    }
    str = builder.toString();
    throw new IllegalStateException("Missing required properties:".concat(str));
  }

  public AiCoreRequestBuilder() {
  }
}
