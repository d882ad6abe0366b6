/*
 * Builds and sends a GET request to the users/{user-id}/scopedRoleMemberOf $count endpoint, which
 * answers with a plain-text integer. Both constructors give BaseRequestBuilder the same URL
 * template: one passes path parameters to expand, the other a ready raw URL. getCount turns an
 * optional configuration callback into a RequestInformation through toGetRequestInformation. It
 * then has the RequestAdapter send the request and parse the body as an Integer, mapping error
 * responses to ODataError. Query options come from CountQueryParameters, whose map keys match the
 * encoded names in the template.
 */
package app.graph.requests;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import requestcore.BaseRequestBuilder;
import requestcore.BaseRequestConfiguration;
import requestcore.QueryParameterMapper;
import requestcore.RequestAdapter;
import requestcore.RequestInformation;

import nullness.NonNull2;
import nullness.Nullable;

public class UsersScopedRoleMemberOfCountRequestBuilder extends BaseRequestBuilder {
    public UsersScopedRoleMemberOfCountRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // The {?%24filter,%24search} tail lets only $filter and $search be expanded into the query
        // string; %2D and %24 are the percent-encoded hyphen and dollar sign.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/scopedRoleMemberOf/$count{?%24filter,%24search}", pathParameters);
    }

    public UsersScopedRoleMemberOfCountRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/scopedRoleMemberOf/$count{?%24filter,%24search}", rawUrl);
    }

    @Nullable
    public Integer getCount() {
        return getCount(null);
    }

    @Nullable
    public Integer getCount(@Nullable final Consumer<CountRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap errorMappers = new HashMap<>();
        // In Kiota's error mapping "XXX" matches any 4xx or 5xx status, so every failing response
        // is parsed into an ODataError.
        errorMappers.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.sendPrimitive(requestInfo, errorMappers, Integer.class);
    }

    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }

    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<CountRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, this.urlTemplate, this.pathParameters);
        // The lambda tells configure where the query parameters live on the configuration object
        // that the caller's callback fills in.
        requestInfo.configure(requestConfiguration, CountRequestConfiguration::new, x -> x.queryParameters);
        // $count returns the number as plain text, so the request asks for text/plain.
        requestInfo.headers.tryAdd("Accept", "text/plain;q=0.9");
        return requestInfo;
    }

    @NonNull2
    public UsersScopedRoleMemberOfCountRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        // The new builder carries only the raw URL; this builder's path parameters are not reused.
        Objects.requireNonNull(rawUrl);
        return new UsersScopedRoleMemberOfCountRequestBuilder(rawUrl, this.requestAdapter);
    }

    public class CountRequestConfiguration extends BaseRequestConfiguration {
        @Nullable
        public UsersScopedRoleMemberOfCountRequestBuilder.CountQueryParameters queryParameters;

        public CountRequestConfiguration() {
            this.queryParameters = new UsersScopedRoleMemberOfCountRequestBuilder.CountQueryParameters();
        }
    }

    public class CountQueryParameters implements QueryParameterMapper {
        @Nullable
        public String filter;
        @Nullable
        public String search;

        @Override // requestcore.QueryParameterMapper
        @NonNull2
        public Map<String, Object> toQueryParameters() {
            final Map<String, Object> map = new HashMap<String, Object>();
            // The keys match the encoded names in the URL template, and null values are put into
            // the map as they are.
            map.put("%24filter", filter);
            map.put("%24search", search);
            return map;
        }
    }
}
