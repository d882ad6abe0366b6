package app.todo.checklist;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import annotations.Nullable;

/**
 * Provides operations to count the resources in the collection.
 */
public class ChecklistItemsCountRequestBuilder extends requests.BaseRequestBuilder {

    /**
     * Query parameters for the count request.
     */
    public class QueryParameters implements com.microsoft.kiota.QueryParameters {

        /**
         * Filter items by property values
         */
        public @Nullable String filter;

        /**
         * Search items by search phrases
         */
        public @Nullable String search;

        /**
         * Extracts the query parameters into a map for the URI template parsing.
         * 
         * @return a map of the query parameters.
         */
        @Override
        @annotations.NonNull2
        public Map<String, Object> toQueryParameterMap() {

            final Map<String, Object> urlTemplateParams = new HashMap<String, Object>();
            urlTemplateParams.put("%24filter", this.filter);
            urlTemplateParams.put("%24search", this.search);
            return urlTemplateParams;
        }

    }

    /**
     * Configuration for the count request.
     */
    public class RequestConfiguration extends BaseRequestConfiguration {

        /**
         * Request query parameters
         */
        public @Nullable QueryParameters queryParameters = new QueryParameters();

    }


    /**
     * Instantiates a new {@link ChecklistItemsCountRequestBuilder} and sets the default values.
     * 
     * @param pathParameters Path parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public ChecklistItemsCountRequestBuilder(@annotations.NonNull2 final HashMap<String, Object> pathParameters, @annotations.NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/todo/lists/{todoTaskList%2Did}/tasks/{todoTask%2Did}/checklistItems/$count{?%24filter,%24search}", pathParameters);
    }

    /**
     * Instantiates a new {@link ChecklistItemsCountRequestBuilder} and sets the default values.
     * 
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public ChecklistItemsCountRequestBuilder(@annotations.NonNull2 final String rawUrl, @annotations.NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/todo/lists/{todoTaskList%2Did}/tasks/{todoTask%2Did}/checklistItems/$count{?%24filter,%24search}", rawUrl);
    }

    /**
     * <p>Get the number of the resource.</p>
     * @return a {@link Integer}
     */
    @Nullable
    public Integer get() {
        return get(null);
    }

    /**
     * <p>Get the number of the resource.</p>
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link Integer}
     */
    @Nullable
    public Integer get(@Nullable final Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::i);
        return this.requestAdapter.sendPrimitive(requestInfo, errorMapping, Integer.class);
    }

    /**
     * <p>Get the number of the resource.</p>
     * @return a {@link RequestInformation}
     */
    @annotations.NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }

    /**
     * <p>Get the number of the resource.</p>
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @annotations.NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, RequestConfiguration::new, x -> x.queryParameters);
        requestInfo.headers.tryAdd("Accept", "text/plain;q=0.9");
        return requestInfo;
    }

    /**
     * Returns a request builder for the given raw URL.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link ChecklistItemsCountRequestBuilder}
     */
    @annotations.NonNull2
    public ChecklistItemsCountRequestBuilder withUrl(@annotations.NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        return new ChecklistItemsCountRequestBuilder(rawUrl, this.requestAdapter);
    }

}
