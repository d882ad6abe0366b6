/*
 * Builds and sends HTTP requests, through Kiota, for the content stream of one meeting transcript
 * addressed by user, online meeting and transcript ids. Each to*RequestInformation method expands
 * the URL template with the stored path parameters, applies an optional configuration consumer and
 * sets a default Accept header. The matching send method passes that request to the RequestAdapter
 * with an error mapping that turns error responses into ODataError. GET yields the raw stream, PUT
 * uploads a stream and parses a CallTranscript, and DELETE returns nothing.
 */
package meetings.transcripts;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import models.CallTranscript;

import nullness.NonNull2;
import nullness.Nullable;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

public class TranscriptContentRequestBuilder extends BaseRequestBuilder {
    public TranscriptContentRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // {+baseurl} and the three id variables are filled from the given map each time a request
        // is built.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/onlineMeetings/{onlineMeeting%2Did}/transcripts/{callTranscript%2Did}/content", pathParameters);
    }
    public TranscriptContentRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        // Takes a ready URL instead of path parameters; withUrl uses this to aim the same adapter
        // at an arbitrary address.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/onlineMeetings/{onlineMeeting%2Did}/transcripts/{callTranscript%2Did}/content", rawUrl);
    }
    public void delete() {
        delete(null);
    }
    public void delete(@Nullable final Consumer<TranscriptContentRequestBuilder.DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toDeleteRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // In Kiota the key XXX covers any 4xx or 5xx status, so every error response body is
        // parsed into an ODataError and thrown rather than returned.
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        // Void.class means any response body is discarded; only success or a thrown error reaches
        // the caller.
        this.requestAdapter.sendPrimitive(requestInfo, errorMapping, Void.class);
    }
    @Nullable
    public InputStream get() {
        return get(null);
    }
    @Nullable
    public InputStream get(@Nullable final Consumer<TranscriptContentRequestBuilder.GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        // May be null, as the annotation allows, so callers must check before reading the stream.
        return this.requestAdapter.sendPrimitive(requestInfo, errorMapping, InputStream.class);
    }
    @Nullable
    public CallTranscript put(@NonNull2 final InputStream body) {
        return put(body, null);
    }
    @Nullable
    public CallTranscript put(@NonNull2 final InputStream body, @Nullable final Consumer<TranscriptContentRequestBuilder.PutRequestConfiguration> requestConfiguration) {
        // A null body throws NullPointerException before any request is built.
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = toPutRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        // A successful response body is deserialized into a CallTranscript through its
        // discriminator factory.
        return this.requestAdapter.send(requestInfo, errorMapping, CallTranscript::createFromDiscriminatorValue);
    }
    @NonNull2
    public RequestInformation toDeleteRequestInformation() {
        return toDeleteRequestInformation(null);
    }
    @NonNull2
    public RequestInformation toDeleteRequestInformation(@Nullable final Consumer<TranscriptContentRequestBuilder.DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.DELETE, this.urlTemplate, this.pathParameters);
        final RequestInformation requestInformation = requestInfo;
        final TranscriptContentRequestBuilder this2 = this;
        // The configuration classes are inner classes, so an instance has to be created through
        // the builder reference; configure uses this supplier to make the object the caller's
        // consumer fills in.
        final Supplier<DeleteRequestConfiguration> func = () -> this2.new DeleteRequestConfiguration();
        requestInformation.configure(requestConfiguration, func);
        // tryAdd leaves an Accept header already set through the configuration in place, so a
        // caller-supplied value wins over this default.
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<TranscriptContentRequestBuilder.GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, this.urlTemplate, this.pathParameters);
        final RequestInformation requestInformation = requestInfo;
        final TranscriptContentRequestBuilder this2 = this;
        final Supplier<GetRequestConfiguration> func = () -> this2.new GetRequestConfiguration();
        requestInformation.configure(requestConfiguration, func);
        // Accepts binary content, which a successful GET returns as the stream, as well as JSON,
        // the format parsed for errors.
        requestInfo.headers.tryAdd("Accept", "application/octet-stream, application/json");
        return requestInfo;
    }
    @NonNull2
    public RequestInformation toPutRequestInformation(@NonNull2 final InputStream body) {
        return toPutRequestInformation(body, null);
    }
    @NonNull2
    public RequestInformation toPutRequestInformation(@NonNull2 final InputStream body, @Nullable final Consumer<TranscriptContentRequestBuilder.PutRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.PUT, this.urlTemplate, this.pathParameters);
        final RequestInformation requestInformation = requestInfo;
        final TranscriptContentRequestBuilder this2 = this;
        final Supplier<PutRequestConfiguration> func = () -> this2.new PutRequestConfiguration();
        requestInformation.configure(requestConfiguration, func);
        requestInfo.headers.tryAdd("Accept", "application/json");
        // Attaches the stream as the request body with Content-Type application/octet-stream; it
        // must stay open until the request has been sent.
        requestInfo.setStreamContent(body, "application/octet-stream");
        return requestInfo;
    }
    @NonNull2
    public TranscriptContentRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        // Returns a new builder and leaves this one unchanged; the stored path parameters are not
        // carried over.
        return new TranscriptContentRequestBuilder(rawUrl, this.requestAdapter);
    }
    /**
     * Empty subclasses that carry only the headers and options inherited from
     * BaseRequestConfiguration, one per HTTP method.
     */
    public class DeleteRequestConfiguration extends BaseRequestConfiguration {
    }
    public class GetRequestConfiguration extends BaseRequestConfiguration {
    }
    public class PutRequestConfiguration extends BaseRequestConfiguration {
    }
}
