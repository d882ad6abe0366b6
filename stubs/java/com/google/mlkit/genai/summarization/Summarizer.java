// Stand-in for the on-device generative AI library (ML Kit GenAI), which no registry the build uses
// serves. The on-device model (an engine of the device's system) is not there: the feature status is
// 0 (not available on this device), a download fails at once and an inference fails; no text is made.
package com.google.mlkit.genai.summarization;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.genai.common.DownloadCallback;
import com.google.mlkit.genai.common.GenAiException;
import com.google.mlkit.genai.common.StreamingCallback;

public final class Summarizer {

    /** Feature status: the model is not available on this device. */
    public static final int FEATURE_STATUS_UNAVAILABLE = 0;

    private static final String UNAVAILABLE = "The on-device model is not available on this device";

    Summarizer(SummarizerOptions options) {
    }

    public ListenableFuture<Integer> checkFeatureStatus() {
        return Futures.immediateFuture(FEATURE_STATUS_UNAVAILABLE);
    }

    public ListenableFuture<Void> downloadFeature(DownloadCallback callback) {
        final GenAiException failure = new GenAiException(UNAVAILABLE);
        callback.onDownloadFailed(failure);
        return Futures.immediateFailedFuture(failure);
    }

    public ListenableFuture<Void> runInference(SummarizationRequest request, StreamingCallback callback) {
        return Futures.immediateFailedFuture(new GenAiException(UNAVAILABLE));
    }
}
