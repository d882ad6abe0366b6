package sharepoint.protection;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import annotations.NonNull2;
import annotations.Nullable;

/**
 * Provides operations to count the resources in the collection.
 */
public class SiteInclusionRulesCountRequestBuilder extends BaseRequestBuilder {

    /**
     * Instantiates a new {@link SiteInclusionRulesCountRequestBuilder} and sets the default values.
     * @param pathParameters Path parameters for the request
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public SiteInclusionRulesCountRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // The keys in {?%24filter,%24search} must match the keys that toQueryParameters emits
        // exactly, with %24 standing for an encoded "$". The path parameters must supply baseurl
        // and sharePointProtectionPolicy%2Did.
        super(requestAdapter, "{+baseurl}/solutions/backupRestore/sharePointProtectionPolicies/{sharePointProtectionPolicy%2Did}/siteInclusionRules/$count{?%24filter,%24search}", pathParameters);
    }

    /**
     * Instantiates a new {@link SiteInclusionRulesCountRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public SiteInclusionRulesCountRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        // The same template is kept, but the base receives rawUrl in place of a path parameter
        // map.
        super(requestAdapter, "{+baseurl}/solutions/backupRestore/sharePointProtectionPolicies/{sharePointProtectionPolicy%2Did}/siteInclusionRules/$count{?%24filter,%24search}", rawUrl);
    }

    /**
     * Provides operations to count the resources in the collection.
     * @return Integer
     */
    @Nullable
    public Integer count() {
        return count(null);
    }

    /**
     * Provides operations to count the resources in the collection.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return Integer
     */
    @Nullable
    public Integer count(@Nullable final Consumer<CountRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        // "XXX" is the catch-all status key, so the response body of every error status is parsed
        // as an ODataError.
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        // The body is read as a plain Integer and not as a parsable object. The result can be
        // null.
        return requestAdapter.sendPrimitive(requestInfo, errorMapping, Integer.class);
    }

    /**
     * Provides operations to count the resources in the collection.
     * @return A {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }

    /**
     * Provides operations to count the resources in the collection.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return A {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<CountRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, CountRequestConfiguration::new, x -> x.queryParameters);
        // tryAdd runs after configure on the line above, so an Accept header the caller already
        // set is kept.
        requestInfo.headers.tryAdd("Accept", "text/plain;q=0.9");
        return requestInfo;
    }

    /**
     * Returns a request builder with the provided arbitrary URL.
     * @param rawUrl The raw URL to use for the request builder.
     * @return A {@link SiteInclusionRulesCountRequestBuilder}
     */
    @NonNull2
    public SiteInclusionRulesCountRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        return new SiteInclusionRulesCountRequestBuilder(rawUrl, requestAdapter);
    }

    /**
     * Provides operations to count the resources in the collection.
     */
    public class CountRequestConfiguration extends BaseRequestConfiguration {

        /**
         * Instantiates a new {@link CountRequestConfiguration} and sets the default values.
         */
        public CountRequestConfiguration() {
            super();
        }
        @Nullable
        public QueryParameters queryParameters = new QueryParameters();

    }

    /**
     * Provides operations to count the resources in the collection.
     */
    public class QueryParameters implements com.microsoft.kiota.QueryParameters {

        /**
         * Instantiates a new {@link QueryParameters} and sets the default values.
         */
        public QueryParameters() {
            super();
        }
        @Nullable
        public String filter;
        @Nullable
        public String search;

        @Override
        @NonNull2
        public Map<String, Object> toQueryParameters() {
            final Map<String, Object> parameters = new HashMap<>();
            // Both keys are always put, even when a field is null. Renaming a key breaks its match
            // with the URL template.
            parameters.put("%24filter", filter);
            parameters.put("%24search", search);
            return parameters;
        }
    }
}
