package transcripts;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Objects;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import nullness.NonNull2;
import nullness.Nullable;

/**
 * Provides operations to call the delta method.
 */
public class TranscriptsDeltaRequestBuilder extends BaseRequestBuilder {
    /**
     * Instantiates a new {@link TranscriptsDeltaRequestBuilder} and sets the default values.
     * @param pathParameters The raw url or the Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public TranscriptsDeltaRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // pathParameters must supply both the user id and the adhocCall id; query names use the
        // encoded "%24" form and must match the keys toQueryParameters puts.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/adhocCalls/{adhocCall%2Did}/transcripts/delta(){?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", pathParameters);
    }
    /**
     * Instantiates a new {@link TranscriptsDeltaRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public TranscriptsDeltaRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        // Same template as the other constructor; the two must change together.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/adhocCalls/{adhocCall%2Did}/transcripts/delta(){?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", rawUrl);
    }
    /**
     * Invokes the delta function for transcripts
     * @return a TranscriptCollection
     */
    @Nullable
    public TranscriptCollection get() {
        // A null configuration adds no headers, options or query parameters.
        return this.get(null);
    }
    /**
     * Invokes the delta function for transcripts
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a TranscriptCollection
     */
    @Nullable
    public TranscriptCollection get(@Nullable final java.util.function.Consumer<TranscriptsDeltaRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // "XXX" maps every error status to ODataError, so a failing response is parsed as an OData
        // error rather than as a TranscriptCollection.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInfo, errorMapping, TranscriptCollection::createFromDiscriminatorValue);
    }
    /**
     * Invokes the delta function for transcripts
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return this.toGetRequestInformation(null);
    }
    /**
     * Invokes the delta function for transcripts
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final java.util.function.Consumer<TranscriptsDeltaRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, this.urlTemplate, this.pathParameters);
        // configure hands the caller's consumer a fresh configuration; the last lambda tells it
        // where that configuration keeps its query parameters.
        requestInfo.configure(requestConfiguration, () -> { return new TranscriptsDeltaRequestConfiguration(); }, (config) -> { return config.queryParameters; });
        // tryAdd runs after configure, so an Accept header already set by the caller is kept.
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a TranscriptsDeltaRequestBuilder
     */
    @NonNull2
    public TranscriptsDeltaRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        // The new builder shares this adapter but takes none of this builder's path parameters.
        return new TranscriptsDeltaRequestBuilder(rawUrl, this.requestAdapter);
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class TranscriptsDeltaRequestConfiguration extends BaseRequestConfiguration {
        /**
         * Request query parameters
         */
        @Nullable
        public TranscriptsDeltaQueryParameters queryParameters = new TranscriptsDeltaQueryParameters();
    }
    /**
     * Query parameters of the delta request
     */
    public class TranscriptsDeltaQueryParameters implements QueryParameters {
        /**
         * Include count of items
         */
        @Nullable
        public Boolean count;
        /**
         * Expand related entities
         */
        @Nullable
        public String[] expand;
        /**
         * Filter items by property values
         */
        @Nullable
        public String filter;
        /**
         * Order items by property values
         */
        @Nullable
        public String[] orderby;
        /**
         * Search items by search phrases
         */
        @Nullable
        public String search;
        /**
         * Select properties to be returned
         */
        @Nullable
        public String[] select;
        /**
         * Skip the first n items
         */
        @Nullable
        public Integer skip;
        /**
         * Show only the first n items
         */
        @Nullable
        public Integer top;
        /**
         * Extracts the query parameters into a map for the URI template parsing.
         * @return a Map<String,Object>
         */
        @Override
        @NonNull2
        public java.util.Map<String, Object> toQueryParameters() {
            // Keys must match the template's query names exactly, "%24" prefix included; fields
            // left unset still go into the map, as null values.
            final java.util.Map<String, Object> allQueryParams = new HashMap<String, Object>();
            allQueryParams.put("%24count", this.count);
            allQueryParams.put("%24filter", this.filter);
            allQueryParams.put("%24search", this.search);
            allQueryParams.put("%24skip", this.skip);
            allQueryParams.put("%24top", this.top);
            allQueryParams.put("%24expand", this.expand);
            allQueryParams.put("%24orderby", this.orderby);
            allQueryParams.put("%24select", this.select);
            return allQueryParams;
        }
    }
}
