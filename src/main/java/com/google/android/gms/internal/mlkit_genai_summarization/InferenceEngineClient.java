/*
 * Adapts the InferenceService base to a summarization service proxy reached by remote calls.
 * create unpacks an InferenceRequest into the client, feature info and callback for the base
 * constructor. initializeEngine opens a streaming session only for service versions above zero,
 * createEngine turns a ModelConfig into a summarization request, and callService asks the service
 * for this feature's status.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.RemoteException;
import android.util.Log;

import java.util.List;
import java.util.Optional;
import artifacts.OptionalArtifact;

public final class InferenceEngineClient extends InferenceService {
    private static final String TAG = "";
    private final Optional pendingEngine = Optional.empty();

    public static InferenceEngineClient create(InferenceRequest request) {
        return new InferenceEngineClient(request.getFirst(), request.getSecond(), request.getThird());
    }

    private InferenceEngineClient(SummarizationClient client, FeatureInfo2 feature, FeatureCallback callback) {
        super(client, feature, callback);
    }

    @Override
    public final EngineHandle initializeEngine(Object service, SummarizationStatusCallback callback) throws RemoteException {
        SummarizationServiceProxy proxy = (SummarizationServiceProxy) service;
        // At version 0 or below, the callback gets error code 3 and a NoOpInferenceResult is
        // returned, so no remote call is made.
        if (proxy.getVersion() <= 0) {
            Log.w(TAG, "Ignoring prepareInferenceEngine because service is older than V2");
            callback.onError(3);
            return new NoOpInferenceResult();
        }
        return proxy.summarizeStreaming(callback);
    }

    @Override
    public final EngineHandle createEngine(Object service, Object request, ResultCallback callback) throws RemoteException {
        SummarizationServiceProxy proxy = (SummarizationServiceProxy) service;
        ModelConfig config = (ModelConfig) request;
        OptionalArtifact artifact = config.getOptionalArtifact();
        // The helper exists only when the config carries an artifact; otherwise null goes into the
        // request.
        PurebredHelper helper = artifact != null ? new PurebredHelper(config, artifact) : null;
        int capacityHint = ImmutableList2.capacityHint;
        ListBuilder messageBuilder = new ListBuilder();
        List textParts = config.getTextParts();
        int size = textParts.size();
        // Each text part becomes one message, kept in order; an empty list yields no messages.
        for (int i = 0; i < size; i++) {
            messageBuilder.add(SummarizationMessage.fromText(((TextPart) textParts.get(i)).getText()));
        }
        SummarizationArguments arguments = SummarizationArguments.fromMap(config.getInput().getSource());
        // Temperature is sent as 0.0 whatever the config holds, and the caller's callback is
        // wrapped in a ResultCallbackAdapter bound to this client.
        return proxy.summarize(SummarizationRequest2.create(messageBuilder.build(), 0.0F, config.getNumCandidates(), config.getMaxInputLength(), config.getBeamWidth(), helper, 1, config.getTopK(), null, config.getBatchSize(), arguments, config.getMaxTokens()), new ResultCallbackAdapter(this, callback));
    }

    @Override
    public final Object callService(AiCoreServiceInterface service) throws RemoteException {
        this.pendingEngine.isPresent();
        return service.getStatus(this.feature.toParcel());
    }
}
