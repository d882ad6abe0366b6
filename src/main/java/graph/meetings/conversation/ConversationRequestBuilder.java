package graph.meetings.conversation;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import trb.BaseRequestBuilder;
import trb.BaseRequestConfiguration;
import trb.QueryParameterMapper;
import trb.RequestAdapter;
import trb.RequestInformation;

import v4c.Nonnull;
import v4c.Nullable;

import vm7.hb5_2;

/**
 * Builds and executes requests for operations under /communications/onlineMeetingConversations/{onlineMeetingEngagementConversation-id}/starter/replies/{engagementConversationMessage-id}/conversation
 */
public class ConversationRequestBuilder extends BaseRequestBuilder {
    /**
     * Instantiates a new {@link ConversationRequestBuilder} and sets the default values.
     * @param pathParameters The raw url or the url-template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public ConversationRequestBuilder(@Nonnull final HashMap<String, Object> pathParameters, @Nonnull final RequestAdapter requestAdapter) {
        // In the template, %2D is an encoded hyphen and %24 an encoded dollar sign. The
        // placeholders therefore read onlineMeetingEngagementConversation-id and
        // engagementConversationMessage-id, and $expand and $select are the only query options the
        // template accepts.
        super(requestAdapter, "{+baseurl}/communications/onlineMeetingConversations/{onlineMeetingEngagementConversation%2Did}/starter/replies/{engagementConversationMessage%2Did}/conversation{?%24expand,%24select}", pathParameters);
    }
    /**
     * Instantiates a new {@link ConversationRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public ConversationRequestBuilder(@Nonnull final String rawUrl, @Nonnull final RequestAdapter requestAdapter) {
        // Uses the same template as the map constructor, but the raw URL is supplied in place of
        // separate path parameters.
        super(requestAdapter, "{+baseurl}/communications/onlineMeetingConversations/{onlineMeetingEngagementConversation%2Did}/starter/replies/{engagementConversationMessage%2Did}/conversation{?%24expand,%24select}", rawUrl);
    }
    /**
     * Get conversation from communications
     * @return a {@link hb5_2}
     */
    @Nullable
    public hb5_2 get() {
        // Equivalent to get(null): the request goes out with no callback adjusting headers, query
        // options or middleware.
        return get(null);
    }
    /**
     * Get conversation from communications
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link hb5_2}
     */
    @Nullable
    public hb5_2 get(@Nullable final Consumer<ConversationRequestBuilder.ConversationRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<>();
        // The key "XXX" maps every error status to ODataError, so any failure response is read as
        // an OData error body.
        errorMapping.put("XXX", ODataError::i);
        // The result is nullable, so callers must handle a missing conversation.
        return this.requestAdapter.send(requestInfo, errorMapping, hb5_2::A);
    }
    /**
     * Get conversation from communications
     * @return a {@link RequestInformation}
     */
    @Nonnull
    public RequestInformation toRequestInformation() {
        return toRequestInformation(null);
    }
    /**
     * Get conversation from communications
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @Nonnull
    public RequestInformation toRequestInformation(@Nullable final Consumer<ConversationRequestBuilder.ConversationRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        // The callback receives a new ConversationRequestConfiguration, and its queryParameters
        // supply the values that fill the query part of the template.
        requestInfo.configure(requestConfiguration, ConversationRequestBuilder.ConversationRequestConfiguration::new, r -> r.queryParameters);
        // Set after the callback has run, so every request built here asks for JSON.
        requestInfo.headers.i("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link ConversationRequestBuilder}
     */
    @Nonnull
    public ConversationRequestBuilder withUrl(@Nonnull final String rawUrl) {
        // Fails fast on a null URL before a new builder is made; this builder itself is left
        // unchanged.
        Objects.requireNonNull(rawUrl);
        return new ConversationRequestBuilder(rawUrl, requestAdapter);
    }
    /**
     * Get conversation from communications
     */
    public class ConversationQueryParameters   implements QueryParameterMapper {
        /**  Expand related entities  */
        @Nullable
        public String[] expand;
        /**  Select properties to be returned  */
        @Nullable
        public String[] select;
        /**
         * Extracts the query parameters into a map for the URI template parsing.
         * @return a {@link Map<String, Object>}
         */
        @Override
        @Nonnull
        public Map<String, Object> toMap() {
            final Map<String, Object> allQueryParams = new HashMap<>();
            // These keys must match the encoded names in the URL template exactly. Following
            // URI-template rules, a null array leaves that option out of the URL.
            allQueryParams.put("%24expand", expand);
            allQueryParams.put("%24select", select);
            return allQueryParams;
        }
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class ConversationRequestConfiguration   extends BaseRequestConfiguration {
        /**  Request query parameters  */
        @Nullable
        public ConversationRequestBuilder.ConversationQueryParameters queryParameters = new ConversationRequestBuilder.ConversationQueryParameters();
    }
}
