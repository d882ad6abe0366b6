package contactphoto;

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

import models.ProfilePhoto;

import photocontent.ContentRequestBuilder;

import nullness.NonNull2;
import nullness.Nullable;

/**
 * Provides operations to manage the photo of the contact.
 */
@SuppressWarnings("all")
public class ContactPhotoRequestBuilder extends BaseRequestBuilder {
    /**
     * Provides operations to manage the photo of the contact.
     * @param pathParameters The Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public ContactPhotoRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // Two path placeholders, user-id and contact-id, plus an optional query part; "%24"
        // encodes "$", so these are the $expand and $select options.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/contacts/{contact%2Did}/photo{?%24expand,%24select}", pathParameters);
    }
    /**
     * Provides operations to manage the photo of the contact.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
    */
    public ContactPhotoRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/contacts/{contact%2Did}/photo{?%24expand,%24select}", rawUrl);
    }
    /**
     * @return a {@link ContentRequestBuilder}
     */
    @NonNull2
    public ContentRequestBuilder content() {
        // The content builder gets the same path parameters and adapter, so it addresses the same
        // user's contact photo.
        return new ContentRequestBuilder(this.pathParameters, this.requestAdapter);
    }
    /**
     * Sends a GET request for the contact's photo.
     * @return a {@link ProfilePhoto}
     */
    @Nullable
    public ProfilePhoto get() {
        return this.get(null);
    }
    /**
     * Sends a GET request for the contact's photo.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link ProfilePhoto}
     */
    @Nullable
    public ProfilePhoto get(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<?>> errorMapping = new HashMap<String, ParsableFactory<?>>();
        // "XXX" catches every error status code and maps the body to ODataError.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInfo, errorMapping, ProfilePhoto::createFromDiscriminatorValue);
    }
    /**
     * Sends a PATCH request to update the contact's photo.
     * @param body The request body
     * @return a {@link ProfilePhoto}
     */
    @Nullable
    public ProfilePhoto patch(@NonNull2 final ProfilePhoto body) {
        return this.patch(body, null);
    }
    /**
     * Sends a PATCH request to update the contact's photo.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link ProfilePhoto}
     */
    @Nullable
    public ProfilePhoto patch(@NonNull2 final ProfilePhoto body, @Nullable final Consumer<PatchRequestConfiguration> requestConfiguration) {
        // A null body is rejected here, before any request is built or sent.
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = toPatchRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<?>> errorMapping = new HashMap<String, ParsableFactory<?>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInfo, errorMapping, ProfilePhoto::createFromDiscriminatorValue);
    }
    /**
     * Builds the GET request for the contact's photo.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return this.toGetRequestInformation(null);
    }
    /**
     * Builds the GET request for the contact's photo.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        // Unlike PATCH, GET also passes a getter for its query parameters, so expand and select
        // can fill the {?...} part of the template.
        requestInfo.configureRequest(requestConfiguration, () -> new GetRequestConfiguration(), configuration -> configuration.queryParameters);
        requestInfo.headers.add("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Builds the PATCH request to update the contact's photo.
     * @param body The request body
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toPatchRequestInformation(@NonNull2 final ProfilePhoto body) {
        return this.toPatchRequestInformation(body, null);
    }
    /**
     * Builds the PATCH request to update the contact's photo.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link RequestInformation}
     */
    @NonNull2
    public RequestInformation toPatchRequestInformation(@NonNull2 final ProfilePhoto body, @Nullable final Consumer<PatchRequestConfiguration> requestConfiguration) {
        // Checked again because this method is public and can be called without going through
        // patch().
        Objects.requireNonNull(body);
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.PATCH, urlTemplate, pathParameters);
        // PATCH has no query parameters, so no query-parameter getter is passed.
        requestInfo.configureRequest(requestConfiguration, () -> new PatchRequestConfiguration());
        requestInfo.headers.add("Accept", "application/json");
        // The body is serialized as JSON through the adapter's serializers and becomes the request
        // content.
        requestInfo.setContentFromParsable(requestAdapter, "application/json", body);
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link ContactPhotoRequestBuilder}
     */
    @NonNull2
    public ContactPhotoRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        return new ContactPhotoRequestBuilder(rawUrl, requestAdapter);
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    @SuppressWarnings("unused")
    public class PatchRequestConfiguration extends BaseRequestConfiguration {
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    @SuppressWarnings("unused")
    public class GetRequestConfiguration extends BaseRequestConfiguration {
        /**
         * Request query parameters
         */
        @Nullable
        public QueryParameters queryParameters = new QueryParameters();
    }
    /**
     * Query parameters for the GET request.
     */
    @SuppressWarnings("all")
    public class QueryParameters implements com.microsoft.kiota.QueryParameters {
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
        /**
         * Maps the query parameters names to their encoded names for the URI template parsing.
         * @return a {@link Map<String, Object>}
         */
        @Override
        @NonNull2
        public Map<String, Object> toMap() {
            // Keys must match the encoded names in the URL template exactly; a key that differs
            // from the template is never expanded into the URL. With select = {"id","height"}, the
            // query expands to %24select=id,height.
            final Map<String, Object> mapOfQueryParameters = new HashMap<>();
            mapOfQueryParameters.put("%24expand", this.expand);
            mapOfQueryParameters.put("%24select", this.select);
            return mapOfQueryParameters;
        }
    }
}
