package app.townhall.presenters;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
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

import nullness.NonNull2;
import nullness.Nullable;

/**
 * Builds and executes requests for operations under /solutions/virtualEvents/townhalls/{virtualEventTownhall-id}/presenters/$count
 */
public class PresentersCountRequestBuilder extends BaseRequestBuilder {

    /**
     * Instantiates a new {@link PresentersCountRequestBuilder} and sets the default values.
     * @param pathParameters The Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public PresentersCountRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // $count here is a literal path segment. The query names use %24, the encoded $, as
        // template variable names, and only $filter and $search apply to a count.
        super(requestAdapter, "{+baseurl}/solutions/virtualEvents/townhalls/{virtualEventTownhall%2Did}/presenters/$count{?%24filter,%24search}", pathParameters);
    }

    /**
     * Instantiates a new {@link PresentersCountRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public PresentersCountRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/solutions/virtualEvents/townhalls/{virtualEventTownhall%2Did}/presenters/$count{?%24filter,%24search}", rawUrl);
    }

    /**
     * Get the number of the resource
     * @return A Integer
     */
    @Nullable
    public Integer getCount() {
        return getCount(null);
    }
    /**
     * Get the number of the resource
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return A Integer
     */
    @Nullable
    public Integer getCount(@Nullable final Consumer<PresentersCountRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // Every error status maps to ODataError, as in the other request methods.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // The count comes back as a bare number, so it is read as an Integer primitive rather than
        // a model.
        return this.requestAdapter.sendPrimitive(requestInformation, errorMapping, Integer.class);
    }
    /**
     * Get the number of the resource
     * @return A RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }
    /**
     * Get the number of the resource
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return A RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<PresentersCountRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = new RequestInformation(HttpMethod.GET, this.urlTemplate, this.pathParameters);
        requestInformation.configure(requestConfiguration, PresentersCountRequestConfiguration::new, x -> {
            return x.queryParameters;
        });
        // The count endpoint replies in plain text. q=0.9 gives it a quality weight just below the
        // default of 1.
        requestInformation.headers.tryAdd("Accept", "text/plain;q=0.9");
        return requestInformation;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return A PresentersCountRequestBuilder
     */
    @NonNull2
    public PresentersCountRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        return new PresentersCountRequestBuilder(rawUrl, this.requestAdapter);
    }
    /**
     * Configuration for the count request.
     */
    @SuppressWarnings("unused")
    public class PresentersCountRequestConfiguration extends BaseRequestConfiguration {
        // Request query parameters
        @Nullable
        public PresentersCountQueryParameters queryParameters = new PresentersCountQueryParameters();
    }
    /**
     * Query parameters for the count request.
     */
    @SuppressWarnings("unused")
    public class PresentersCountQueryParameters implements QueryParameters {
        /**
         * Sent as $filter; it narrows which presenters are counted.
         */
        @Nullable
        public String filter;
        @Nullable
        public String search;
        /**
         * Maps the query parameters names to their encoded names for the URI template parsing.
         * @return A Map
         */
        @Override
        @NonNull2
        public Map<String, Object> toQueryParameters() {
            final HashMap<String, Object> result = new HashMap<String, Object>();
            // Keys carry the encoded $ so they match the template variables; a key spelled
            // differently would not appear in the URL.
            result.put("%24filter", filter);
            result.put("%24search", search);
            return result;
        }

    }
}
