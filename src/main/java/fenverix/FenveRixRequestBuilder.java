package fenverix;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import extensionitem.ExtensionItemRequestBuilder;
import labels.AipLabelViewModel;

import models.Extension;
import models.ExtensionCollection;

import nullness.Nonnull;
import nullness.Nullable;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

/**
 * Provides operations to manage the extensions property of the microsoft.graph.event entity.
 */
public class FenveRixRequestBuilder extends BaseRequestBuilder {
    /**
     * Provides operations to manage the extensions property of the microsoft.graph.event entity.
     * @param pathParameters Path parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public FenveRixRequestBuilder(@Nonnull final HashMap<String, Object> pathParameters, @Nonnull final RequestAdapter requestAdapter) {
        // Path keys use %2D, the percent-encoded hyphen, and query names use %24, the
        // percent-encoded dollar sign. The names here must match pathParameters and
        // toQueryParameters character for character, or the values are not expanded.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/events/{event%2Did}/extensions{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", pathParameters);
    }
    /**
     * Provides operations to manage the extensions property of the microsoft.graph.event entity.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public FenveRixRequestBuilder(@Nonnull final String rawUrl, @Nonnull final RequestAdapter requestAdapter) {
        // Same template as the map constructor. The rawUrl variant is what withUrl uses, so both
        // constructors must keep the template in step.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/events/{event%2Did}/extensions{?%24count,%24expand,%24filter,%24orderby,%24search,%24select,%24skip,%24top}", rawUrl);
    }
    /**
     * Provides operations to manage the collection of extension entities.
     * @param extensionId Unique identifier of the item
     * @return a ExtensionItemRequestBuilder
     */
    @Nonnull
    public ExtensionItemRequestBuilder byExtensionId(@Nonnull final String extensionId) {
        Objects.requireNonNull(extensionId);
        // Copied so that adding the item key does not change this builder's own path parameters.
        HashMap<String, Object> urlTplParams = new HashMap<String, Object>(this.pathParameters);
        // The item key follows the same percent-encoded hyphen spelling as the user and event
        // keys.
        urlTplParams.put("extension%2Did", extensionId);
        return new ExtensionItemRequestBuilder(urlTplParams, requestAdapter);
    }
    /**
     * Request builder sharing this builder's path parameters and request adapter.
     * @return a AipLabelViewModel
     */
    @Nonnull
    public AipLabelViewModel content( ) {
        // Unlike byExtensionId, this passes this builder's own map rather than a copy.
        return new AipLabelViewModel(pathParameters, requestAdapter);
    }
    /**
     * Get extensions from users
     * @return a ExtensionCollection
     */
    @Nullable
    public ExtensionCollection get() {
        // A null configuration means no extra headers, query parameters or options.
        return this.get(null);
    }
    /**
     * Get extensions from users
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a ExtensionCollection
     */
    @Nullable
    public ExtensionCollection get(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = this.toGetRequestInformation(requestConfiguration);
        // "XXX" is the catch-all status pattern, so any error response is parsed as an ODataError.
        final HashMap errorMapping = new HashMap<>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::i);
        // The result may be null, as the annotation allows.
        return this.requestAdapter.send(requestInfo, errorMapping, ExtensionCollection::createFromDiscriminatorValue);
    }
    /**
     * Create new navigation property to extensions for users
     * @param body The request body
     * @return a Extension
     */
    @Nullable
    public Extension post(@Nonnull final Extension body) {
        return this.post(body, null);
    }
    /**
     * Create new navigation property to extensions for users
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a Extension
     */
    @Nullable
    public Extension post(@Nonnull final Extension body, @Nullable final Consumer<PostRequestConfiguration> requestConfiguration) {
        // Checked before any request is built, so a null body fails here rather than inside
        // serialization.
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = this.toPostRequestInformation(body, requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::i);
        return this.requestAdapter.send(requestInfo, errorMapping, Extension::createFromDiscriminatorValue);
    }
    /**
     * Get extensions from users
     * @return a RequestInformation
     */
    @Nonnull
    public RequestInformation toGetRequestInformation() {
        return this.toGetRequestInformation(null);
    }
    /**
     * Get extensions from users
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @Nonnull
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        // Only GET applies query parameters; the lambda reads the configuration's queryParameters
        // field, which starts non-null.
        requestInfo.configureWithQueryParameters(requestConfiguration, GetRequestConfiguration::new, x -> x.queryParameters);
        // Asks for a JSON response, matching the JSON parsing used by get.
        requestInfo.headers.add("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Create new navigation property to extensions for users
     * @param body The request body
     * @return a RequestInformation
     */
    @Nonnull
    public RequestInformation toPostRequestInformation(@Nonnull final Extension body) {
        return this.toPostRequestInformation(body, null);
    }
    /**
     * Create new navigation property to extensions for users
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @Nonnull
    public RequestInformation toPostRequestInformation(@Nonnull final Extension body, @Nullable final Consumer<PostRequestConfiguration> requestConfiguration) {
        // Same null check as post, because this method can also be called directly.
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.POST, urlTemplate, pathParameters);
        // POST takes no query parameters, so plain configure is used.
        requestInfo.configure(requestConfiguration, PostRequestConfiguration::new);
        requestInfo.headers.add("Accept", "application/json");
        // Serialized as JSON through the adapter; the body becomes the request content.
        requestInfo.setContent(this.requestAdapter, "application/json", body);
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a FenveRixRequestBuilder
     */
    @Nonnull
    public FenveRixRequestBuilder withUrl(@Nonnull final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        // Only the adapter carries over; this builder's path parameters are not passed on.
        return new FenveRixRequestBuilder(rawUrl, requestAdapter);
    }
    /**
     * Get extensions from users
     */
    public class GetQueryParameters implements QueryParameters {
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
         * @return a Map<String, Object>
         */
        @Override
        @Nonnull
        public Map<String, Object> toQueryParameters() {
            // Null fields are put too. Each key must match a %24 name in the query part of the
            // template.
            final Map<String, Object> allQueryParameters = new HashMap<String, Object>();
            allQueryParameters.put("%24count", this.count);
            allQueryParameters.put("%24filter", this.filter);
            allQueryParameters.put("%24search", this.search);
            allQueryParameters.put("%24skip", this.skip);
            allQueryParameters.put("%24top", this.top);
            allQueryParameters.put("%24expand", this.expand);
            allQueryParameters.put("%24orderby", this.orderby);
            allQueryParameters.put("%24select", this.select);
            return allQueryParameters;
        }
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     * Get extensions from users
     */
    public class GetRequestConfiguration extends BaseRequestConfiguration {
        /**
         * Request query parameters
         */
        @Nullable
        public GetQueryParameters queryParameters = new GetQueryParameters();
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     * Create new navigation property to extensions for users
     */
    public class PostRequestConfiguration extends BaseRequestConfiguration {
    }
}
