package graph.userphoto;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import content.RequestBuilder;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.QueryParameters;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import models.ProfilePhoto;

/**
 * Builds and executes requests for operations under /users/{user-id}/photos/{profilePhoto-id}
 */
public class ProfilePhotoRequestBuilder extends BaseRequestBuilder {
    /**
     * Instantiates a new ProfilePhotoRequestBuilder and sets the default values.
     * @param pathParameters The url-template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public ProfilePhotoRequestBuilder(@annotations.NonNull2 final HashMap<String, Object> pathParameters,
                                      @annotations.NonNull2 final RequestAdapter requestAdapter) {
        // Path parameter keys must match the template names exactly, including the percent-encoded
        // hyphens. The query names %24expand and %24select are the encoded OData $expand and
        // $select options.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/photos/{profilePhoto%2Did}{?%24expand,%24select}",
                pathParameters);
    }

    /**
     * Instantiates a new ProfilePhotoRequestBuilder and sets the default values.
     * @param rawUrl        The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public ProfilePhotoRequestBuilder(@annotations.NonNull2 final String rawUrl, @annotations.NonNull2 final RequestAdapter requestAdapter) {
        // This uses the same template as the other constructor, but the raw URL is used as given
        // instead of being expanded from path parameters.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/photos/{profilePhoto%2Did}{?%24expand,%24select}", rawUrl);
    }

    /**
     * Creates a request builder sharing this builder's path parameters and request adapter.
     * @return a RequestBuilder
     */
    @annotations.NonNull2
    public RequestBuilder toRequestBuilder() {
        // The new builder receives this builder's pathParameters and requestAdapter fields
        // directly.
        return new RequestBuilder(pathParameters, requestAdapter);
    }

    /**
     * Gets the profile photo.
     * @return A {@link ProfilePhoto}
     */
    @annotations.Nullable
    public ProfilePhoto get() {
        return get(null);
    }

    /**
     * Gets the profile photo.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and options
     * @return A {@link ProfilePhoto}
     */
    @annotations.Nullable
    public ProfilePhoto get(@annotations.Nullable final Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        final HashMap errorMapping = new HashMap<>();
        // The only entry is keyed by the catch-all pattern "XXX", so every error status is read
        // with the ODataError factory rather than a per-status one.
        errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        // May return null, per the Nullable contract.
        return (ProfilePhoto) this.requestAdapter.send(requestInfo, errorMapping, ProfilePhoto::createFromDiscriminatorValue);
    }

    /**
     * Builds the GET request for the profile photo.
     * @return a RequestInformation
     */
    @annotations.NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }

    /**
     * Builds the GET request for the profile photo.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and options
     * @return a RequestInformation
     */
    @annotations.NonNull2
    public RequestInformation toGetRequestInformation(@annotations.Nullable final Consumer<RequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        // A null consumer is allowed. Query parameters are taken from the configuration's
        // queryParameters field.
        requestInfo.configure(requestConfiguration,ProfilePhotoRequestBuilder.RequestConfiguration::new, q -> q.queryParameters);
        requestInfo.headers.add("Accept", "application/json");
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a ProfilePhotoRequestBuilder
     */
    @annotations.NonNull2
    public ProfilePhotoRequestBuilder withUrl(@annotations.NonNull2 final String rawUrl) {
        // Fails fast with a NullPointerException before any builder is created.
        Objects.requireNonNull(rawUrl);
        return new ProfilePhotoRequestBuilder(rawUrl, requestAdapter);
    }
    /**
     * Configuration for the request such as headers, query parameters, and options.
     */
    public class RequestConfiguration extends BaseRequestConfiguration {
        /** Request query parameters */
        @annotations.Nullable
        public PhotoQueryParameters queryParameters = new PhotoQueryParameters();
    }
    /** 
    * Query parameters for the profile photo request.
    */
    public class PhotoQueryParameters implements QueryParameters {
        /** Expand related entities */
        @annotations.Nullable
        public String[] expand;
        /** Select properties to be returned */
        @annotations.Nullable
        public String[] select;
        @Override
        @annotations.NonNull2
        public Map<String, Object> toQueryParameters() {
            final Map<String, Object> parameters = new HashMap<String, Object>();
            // These keys must equal the names in the {?...} part of the URL template, or the
            // values are not expanded. A null array is still put, since HashMap accepts null
            // values.
            parameters.put("%24expand", this.expand);
            parameters.put("%24select", this.select);
            return parameters;
        }
    }

}
