package backuprestore.sites;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import nullability.NonNull2;
import nullability.Nullable;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

/**
 * Provides operations to count the resources in the collection.
 */
public class SiteInclusionRuleCountRequestBuilder extends BaseRequestBuilder {
    /**
     * Instantiates a new {@link SiteInclusionRuleCountRequestBuilder} and sets the default values.
     * @param pathParameters Path parameters for the request
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public SiteInclusionRuleCountRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // The count path takes only the filter and search options. "%24" is the encoded dollar
        // sign, and these names must match the keys built in QueryParameters.
        super(requestAdapter, "{+baseurl}/solutions/backupRestore/siteInclusionRules/$count{?%24filter,%24search}", pathParameters);
    }
    /**
     * Instantiates a new {@link SiteInclusionRuleCountRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public SiteInclusionRuleCountRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        // The template is kept, but the given URL is used as the request target.
        super(requestAdapter, "{+baseurl}/solutions/backupRestore/siteInclusionRules/$count{?%24filter,%24search}", rawUrl);
    }
    /**
     * Get the number of the resource
     * @return a {@link Integer}
     */
    @Nullable
    public Integer getCount() {
        return this.getCount(null);
    }
    /**
     * Get the number of the resource
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link Integer}
     */
    @Nullable
    public Integer getCount(@Nullable final Consumer<SiteInclusionRuleCountRequestBuilder.RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<>();
        // "XXX" registers one error factory for every failing status code, so any error response
        // is parsed as an ODataError.
        errorMapping.put("XXX", ODataError::i);
        // The body is a bare number read as a primitive Integer, not a parsable model, so the
        // result can be null.
        return this.requestAdapter.sendPrimitive(requestInformation, errorMapping, Integer.class);
    }
    /**
     * Get the number of the resource
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }
    /**
     * Get the number of the resource
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<SiteInclusionRuleCountRequestBuilder.RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = new RequestInformation(HttpMethod.GET, this.urlTemplate, this.pathParameters);
        // The caller's consumer runs on a new RequestConfiguration, and only its queryParameters
        // feed the template.
        requestInformation.configure(requestConfiguration, () -> new RequestConfiguration(), config -> config.queryParameters);
        // This runs after configure, and tryAdd does not replace an Accept value the caller
        // already set. The count endpoint answers in plain text.
        requestInformation.headers.tryAdd("Accept", "text/plain;q=0.9");
        return requestInformation;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link SiteInclusionRuleCountRequestBuilder}
     */
    @NonNull2
    public SiteInclusionRuleCountRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        return new SiteInclusionRuleCountRequestBuilder(rawUrl, this.requestAdapter);
    }
    /**
     * Get the number of the resource
     */
    public class QueryParameters implements com.microsoft.kiota.QueryParameters {
        /**
         * Filter items by property values
         */
        @Nullable
        public String filter;
        /**
         * Search items by search phrases
         */
        @Nullable
        public String search;
        /**
         * Maps the query parameters names to their encoded names for the URI template parsing.
         */
        @Override
        @NonNull2
        public Map<String, Object> toQueryParameters() {
            // Each key must match a template name exactly. A null value leaves that option out of
            // the expanded URL.
            final HashMap<String, Object> mapValues = new HashMap<>();
            mapValues.put("%24filter", this.filter);
            mapValues.put("%24search", this.search);
            return mapValues;
        }
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class RequestConfiguration extends BaseRequestConfiguration {
        /**
         * Request query parameters
         */
        @Nullable
        public SiteInclusionRuleCountRequestBuilder.QueryParameters queryParameters = new SiteInclusionRuleCountRequestBuilder.QueryParameters();
    }
}
