package api.agreements;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import nullness.NonNull;
import nullness.Nullable;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

/**
 * Provides operations to get the total count for a translated version.
 */
public class AgreementFileVersionCountRequestBuilder extends BaseRequestBuilder {

    /**
     * Instantiates a new {@link AgreementFileVersionCountRequestBuilder} and sets the default values.
     *
     * @param pathParameters The raw url or the url-template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public AgreementFileVersionCountRequestBuilder(@NonNull final HashMap<String, Object> pathParameters, @NonNull final RequestAdapter requestAdapter) {
        // The URL template's %2D encodes '-' in the placeholder names. The query names %24filter
        // and %24search must match the keys produced by CountQueryParameters.toMap.
        super(requestAdapter, "{+baseurl}/agreements/{agreement%2Did}/file/localizations/{agreementFileLocalization%2Did}/versions/$count{?%24filter,%24search}", pathParameters);
    }

    /**
     * Instantiates a new {@link AgreementFileVersionCountRequestBuilder} and sets the default values.
     *
     * @param rawUrl         The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public AgreementFileVersionCountRequestBuilder(@NonNull final String rawUrl, @NonNull final RequestAdapter requestAdapter) {
        // With a raw URL, the template is kept but rawUrl stands in for the path parameters.
        super(requestAdapter, "{+baseurl}/agreements/{agreement%2Did}/file/localizations/{agreementFileLocalization%2Did}/versions/$count{?%24filter,%24search}", rawUrl);
    }

    /**
     * Get the total count.
     *
     * @return a {@link Integer}
     */
    @Nullable
    public Integer get() {
        return this.get(null);
    }

    /**
     * Get the total count.
     *
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link Integer}
     */
    @Nullable
    public Integer get(@Nullable final Consumer<CountRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // The key "XXX" maps any error status to ODataError, so a failed response is raised as
        // that error type rather than parsed as a count.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // The body is read as an Integer. The result is nullable, so callers must handle null.
        return this.requestAdapter.send(requestInfo, errorMapping, Integer.class);
    }

    /**
     * Get the total count for a translated version.
     *
     * @return a {@link RequestInformation}
     */
    @NonNull
    public RequestInformation toGetRequestInformation() {
        return this.toGetRequestInformation(null);
    }

    /**
     * Get the total count for a translated version.
     *
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @NonNull
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<CountRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        // A null consumer leaves the default configuration. Otherwise the consumer's query
        // parameters are copied into the request.
        requestInfo.configure(requestConfiguration, CountRequestConfiguration::new, x -> x.queryParameters);
        // $count returns a bare number as plain text, so the request asks for text instead of
        // JSON.
        requestInfo.headers.add("Accept", "text/plain;q=0.9");
        return requestInfo;
    }

    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     *
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link AgreementFileVersionCountRequestBuilder}
     */
    @NonNull
    public AgreementFileVersionCountRequestBuilder withUrl(@NonNull final String rawUrl) {
        // A null rawUrl fails here, before any builder is created.
        Objects.requireNonNull(rawUrl);
        return new AgreementFileVersionCountRequestBuilder(rawUrl, this.requestAdapter);
    }

    /**
     * Get the total count.
     */
    public class CountRequestConfiguration extends BaseRequestConfiguration {

        /**
         * Request query parameters.
         */
        @Nullable
        public CountQueryParameters queryParameters = new CountQueryParameters();
    }

    /**
     * Get the total count for a translated version.
     */
    public class CountQueryParameters implements QueryParameters {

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
         * Extracts the query parameters into a map for the URI template parsing.
         *
         * @return a {@link Map<String, Object>}
         */
        @Override
        @NonNull
        public Map<String, Object> toMap() {
            final Map<String, Object> map = new HashMap<>();
            // The keys carry the encoded '$' so they match the template variables. Fields that
            // were never set are put in as null.
            map.put("%24filter", this.filter);
            map.put("%24search", this.search);
            return map;
        }
    }
}
