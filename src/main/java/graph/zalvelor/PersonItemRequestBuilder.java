package graph.zalvelor;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import models.Person;

import nullness.NonNull2;
import nullness.Nullable;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

/**
 * Provides operations to manage the people property of the microsoft.graph.user entity.
 */
public class PersonItemRequestBuilder extends BaseRequestBuilder {

    /**
     * Provides operations to manage the people property of the microsoft.graph.user entity.
     * @param pathParameters The raw url or the Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public PersonItemRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // The template keeps the user and person ids in encoded form ("%2D" is a hyphen). The
        // query keys "%24expand" and "%24select" must match the keys that
        // PersonQueryParameters.toQueryParameters puts.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/people/{person%2Did}{?%24expand,%24select}", pathParameters);
    }

    /**
     * Provides operations to manage the people property of the microsoft.graph.user entity.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public PersonItemRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        // Uses the same template as the path-parameter constructor, but starts from a ready-made
        // URL.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/people/{person%2Did}{?%24expand,%24select}", rawUrl);
    }

    /**
     * Retrieve the properties and relationships of person object.
     * @return a Person
     */
    @Nullable
    public Person get() {
        // A null configuration sends the request with no extra headers, options or
        // $expand/$select.
        return get(null);
    }

    /**
     * Retrieve the properties and relationships of person object.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a Person
     */
    @Nullable
    public Person get(@Nullable final Consumer<PersonItemRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = toGetRequestInformation(requestConfiguration);
        // "XXX" is the catch-all key, so every error status is read as an ODataError body.
        final HashMap errorMapping = new HashMap<>();
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        // Returns null when the adapter produces no Person from the response.
        return this.requestAdapter.send(requestInformation, errorMapping, Person::createFromDiscriminatorValue);
    }

    /**
     * Retrieve the properties and relationships of person object.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }

    /**
     * Retrieve the properties and relationships of person object.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<PersonItemRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        // The caller's configuration is applied before the default Accept header is added.
        requestInformation.configure(requestConfiguration, PersonItemRequestConfiguration::new, x -> x.queryParameters);
        requestInformation.headers.tryAdd("Accept", "application/json");
        return requestInformation;
    }

    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means 
     * any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     */
    @NonNull2
    public PersonItemRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        // Fails fast on null, before a builder with no URL can be created.
        Objects.requireNonNull(rawUrl);
        // The new builder keeps this builder's adapter but drops every path and query parameter.
        return new PersonItemRequestBuilder(rawUrl, requestAdapter);
    }

    /**
     * Retrieve the properties and relationships of person object.
     */
    public class PersonItemRequestConfiguration extends BaseRequestConfiguration {
        
        public PersonItemRequestConfiguration() {
            super();
        }

        /**
         * Retrieve the properties and relationships of person object.
         */
        @Nullable
        public PersonQueryParameters queryParameters = new PersonQueryParameters();
    }

    /**
     * Retrieve the properties and relationships of person object.
     */
    public class PersonQueryParameters implements QueryParameters {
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
        
        @Override
        @NonNull2
        public Map<String, Object> toQueryParameters() {
            // Both keys are always present, even when expand or select is null.
            final Map<String, Object> parameters = new HashMap<>();
            parameters.put("%24expand", expand);
            parameters.put("%24select", select);
            return parameters;
        }
    }
}
