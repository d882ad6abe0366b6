package graph.meetings.transcripts;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import meetings.transcripts.TranscriptContentRequestBuilder;
import transcriptmetadata.TranscriptMetadataRequestBuilder;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import nullability.NonNull2;
import nullability.Nullable;

import models.CallTranscript;

/**
 * Provides operations to manage the transcripts property of the microsoft.graph.onlineMeeting entity.
 */
public class TranscriptItemRequestBuilder extends BaseRequestBuilder {
    /**
     * Instantiates a new {@link TranscriptItemRequestBuilder} and sets the default values.
     * @param pathParameters The Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public TranscriptItemRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // The "%2D" in the path variable names is an encoded hyphen and "%24" an encoded "$",
        // giving the query variables $expand and $select. pathParameters keys must match these
        // names, plus "baseurl", to fill the user, meeting and transcript segments.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/onlineMeetings/{onlineMeeting%2Did}/transcripts/{callTranscript%2Did}{?%24expand,%24select}", pathParameters);
    }
    /**
     * Instantiates a new {@link TranscriptItemRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public TranscriptItemRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        // Same template as the map constructor. The raw URL is used as given, so later path or
        // query parameters do not alter the address.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/onlineMeetings/{onlineMeeting%2Did}/transcripts/{callTranscript%2Did}{?%24expand,%24select}", rawUrl);
    }
    /**
     * Returns a request builder for the transcript content.
     * @return a TranscriptContentRequestBuilder
     */
    @NonNull2
    public TranscriptContentRequestBuilder content() {
        // Hands over this builder's path parameters, so the content request addresses the same
        // user, meeting and transcript.
        return new TranscriptContentRequestBuilder(pathParameters, requestAdapter);
    }
    /**
     * Deletes the callTranscript.
     */
    public void delete() {
        // Null means no extra headers, options or query parameters.
        this.delete(null);
    }

    /**
     * Deletes the callTranscript.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     */
    public void delete(@Nullable final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toDeleteRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // "XXX" is the catch-all status key: any error status is deserialized as an ODataError.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // Void.class means a success body is never parsed into a model.
        this.requestAdapter.sendPrimitive(requestInfo, errorMapping, Void.class);
    }
    /**
     * Gets the callTranscript.
     * @return a CallTranscript
     */
    @Nullable
    public CallTranscript get() {
        return this.get(null);
    }

    /**
     * Gets the callTranscript.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a CallTranscript
     */
    @Nullable
    public CallTranscript get(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // The factory picks the concrete CallTranscript type from the response's discriminator
        // value.
        return this.requestAdapter.send(requestInfo, errorMapping, CallTranscript::createFromDiscriminatorValue);
    }
    /**
     * Returns a request builder for the transcript metadata.
     * @return a TranscriptMetadataRequestBuilder
     */
    @NonNull2
    public TranscriptMetadataRequestBuilder metadata() {
        // Shares this builder's path parameters, so metadata is fetched for the same transcript.
        return new TranscriptMetadataRequestBuilder(pathParameters, requestAdapter);
    }
    /**
     * Updates the callTranscript.
     * @param body The request body
     * @return a CallTranscript
     */
    @Nullable
    public CallTranscript patch(@NonNull2 final CallTranscript body) {
        return this.patch(body, null);
    }

    /**
     * Updates the callTranscript.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a CallTranscript
     */
    @Nullable
    public CallTranscript patch(@NonNull2 final CallTranscript body, @Nullable final Consumer<PatchRequestConfiguration> requestConfiguration) {
        // Throws NullPointerException before any request is built or sent.
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = toPatchRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInfo, errorMapping, CallTranscript::createFromDiscriminatorValue);
    }
    /**
     * Builds the request information for deleting the callTranscript.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toDeleteRequestInformation() {
        return this.toDeleteRequestInformation(null);
    }

    /**
     * Builds the request information for deleting the callTranscript.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toDeleteRequestInformation(@Nullable final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        // The DELETE configuration has no query parameters to pass into the URL.
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.DELETE, urlTemplate, pathParameters);
        // configure runs before the Accept header is added. tryAdd only adds an absent header, so
        // an Accept given by the caller wins.
        requestInfo.configure(requestConfiguration, DeleteRequestConfiguration::new);
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Builds the request information for getting the callTranscript.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return this.toGetRequestInformation(null);
    }

    /**
     * Builds the request information for getting the callTranscript.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        // Only GET supplies the query-parameter accessor, so expand and select affect this request
        // alone.
        requestInfo.configure(requestConfiguration, GetRequestConfiguration::new, x -> x.queryParameters);
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Builds the request information for updating the callTranscript.
     * @param body The request body
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toPatchRequestInformation(@NonNull2 final CallTranscript body) {
        return this.toPatchRequestInformation(body, null);
    }

    /**
     * Builds the request information for updating the callTranscript.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toPatchRequestInformation(@NonNull2 final CallTranscript body, @Nullable final Consumer<PatchRequestConfiguration> requestConfiguration) {
        // Repeated here because this public method can be called without going through patch().
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.PATCH, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, PatchRequestConfiguration::new);
        requestInfo.headers.tryAdd("Accept", "application/json");
        // The body is serialized with the adapter's JSON writer. The request gets Content-Type
        // application/json.
        requestInfo.setContentFromParsable(this.requestAdapter, "application/json", body);
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a TranscriptItemRequestBuilder
    */
    @NonNull2
    public TranscriptItemRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        // Only the adapter is carried into the new builder; this builder's path parameters are
        // dropped.
        Objects.requireNonNull(rawUrl);
        return new TranscriptItemRequestBuilder(rawUrl, this.requestAdapter);
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class DeleteRequestConfiguration extends BaseRequestConfiguration {
        
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class GetRequestConfiguration extends BaseRequestConfiguration {
        
        /**
         * Query parameters for the request.
         */
        @Nullable
        public QueryParameters queryParameters = new QueryParameters();
        
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class PatchRequestConfiguration extends BaseRequestConfiguration {
        
    }
    /**
     * Query parameters for getting the callTranscript.
     */
    public class QueryParameters implements com.microsoft.kiota.QueryParameters {
        /**
         * Expand related entities
         */
        @Nullable
        public String[] expand;
        /**
         * Select properties to be returned
         */
        @Nullable
        public String[] select;
        /**
         * Maps the query parameters names to their encoded names for the URI template parsing.
         * @return a Map<String, Object>
         */
        @Override
        @NonNull2
        public Map<String, Object> toMap() {
            // Built fresh per call, so later edits to expand or select do not change an already
            // built request.
            final Map<String, Object> mappedParams = new HashMap<>();
            // Keys must match the encoded template names exactly. For example, select = {"id"}
            // yields "?%24select=id", which is $select=id at the service.
            mappedParams.put("%24expand", this.expand);
            mappedParams.put("%24select", this.select);
            return mappedParams;
        }
    }
}
