package app.sharing.content;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.io.InputStream;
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

import models.DriveItem;

/**
 * Builds and executes requests for operations under /shares/{sharedDriveItem-id}/items/{driveItem-id}/content
 */
public class SharedDriveItemContentRequestBuilder extends BaseRequestBuilder {

    /**
     * Instantiates a new {@link SharedDriveItemContentRequestBuilder} and sets the default values.
     * @param pathParameters The Url template parameters for the request.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public SharedDriveItemContentRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
        // The template uses RFC 6570 syntax. %2D is an encoded hyphen in variable names, so path
        // parameter keys must be spelled "sharedDriveItem%2Did" and "driveItem%2Did". The trailing
        // * explodes the $format query value.
        super(requestAdapter, "{+baseurl}/shares/{sharedDriveItem%2Did}/items/{driveItem%2Did}/content{?%24format*}", pathParameters);
    }

    /**
     * Instantiates a new {@link SharedDriveItemContentRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public SharedDriveItemContentRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
        // Must stay identical to the template in the other constructor so that both constructors
        // describe the same endpoint.
        super(requestAdapter, "{+baseurl}/shares/{sharedDriveItem%2Did}/items/{driveItem%2Did}/content{?%24format*}", rawUrl);
    }

    /**
     * Deletes the content of the drive item.
     */
    public void delete() {
        delete(null);
    }

    /**
     * Deletes the content of the drive item.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     */
    public void delete(@Nullable final Consumer<ContentDeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = toDeleteRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // "XXX" is the catch-all status pattern, so every error response is read as an ODataError
        // instead of the expected result.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // Void.class is used because a successful delete carries no body to parse.
        this.requestAdapter.sendPrimitive(requestInformation, errorMapping, Void.class);
    }
    /**
     * Gets the content stream.
     * @return A InputStream
     */
    @Nullable
    public InputStream getContent() {
        return getContent(null);
    }
    /**
     * Gets the content stream.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return A InputStream
     */
    @Nullable
    public InputStream getContent(@Nullable final Consumer<ContentGetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // The content is read as a raw primitive stream, not parsed into a model, and is handed to
        // the caller as is.
        return this.requestAdapter.sendPrimitive(requestInformation, errorMapping, InputStream.class);
    }
    /**
     * Replace the content of the DriveItem.
     * @param body The new content.
     * @return A DriveItem
     */
    @Nullable
    public DriveItem put(@NonNull2 final InputStream body) {
        return put(body, null);
    }
    /**
     * Replace the content of the DriveItem.
     * @param body The new content.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return A DriveItem
     */
    @Nullable
    public DriveItem put(@NonNull2 final InputStream body, @Nullable final Consumer<ContentPutRequestConfiguration> requestConfiguration) {
        // Checked before any request is built, so a null body fails here with a
        // NullPointerException and nothing is sent.
        Objects.requireNonNull(body);
        final RequestInformation requestInformation = toPutRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // Unlike delete and get, the upload reply is a JSON DriveItem, so it is parsed through the
        // model's factory.
        return this.requestAdapter.send(requestInformation, errorMapping, DriveItem::createFromDiscriminatorValue);
    }
    /**
     * Deletes the content of the drive item.
     * @return A RequestInformation
     */
    @NonNull2
    public RequestInformation toDeleteRequestInformation() {
        return toDeleteRequestInformation(null);
    }
    /**
     * Deletes the content of the drive item.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return A RequestInformation
     */
    @NonNull2
    public RequestInformation toDeleteRequestInformation(@Nullable final Consumer<ContentDeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = new RequestInformation(HttpMethod.DELETE, this.urlTemplate, this.pathParameters);
        requestInformation.configure(requestConfiguration, ContentDeleteRequestConfiguration::new);
        // This runs after configure, and tryAdd does not replace an existing value, so an Accept
        // header supplied through the configuration takes precedence.
        requestInformation.headers.tryAdd("Accept", "application/json");
        return requestInformation;
    }
    /**
     * Gets the content stream.
     * @return A RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation() {
        return toGetRequestInformation(null);
    }
    /**
     * Gets the content stream.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return A RequestInformation
     */
    @NonNull2
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<ContentGetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = new RequestInformation(HttpMethod.GET, this.urlTemplate, this.pathParameters);
        // The extractor hands the query parameters to configure, so their values fill the
        // {?%24format*} part of the template.
        requestInformation.configure(requestConfiguration, ContentGetRequestConfiguration::new, x -> {
            return x.queryParameters;
        });
        // Binary content is accepted on success; JSON is also accepted so that error bodies can
        // still be read as ODataError.
        requestInformation.headers.tryAdd("Accept", "application/octet-stream, application/json");
        return requestInformation;
    }
    /**
     * Replace the content of the DriveItem.
     * @param body The new content.
     * @return A RequestInformation
     */
    @NonNull2
    public RequestInformation toPutRequestInformation(@NonNull2 final InputStream body) {
        return toPutRequestInformation(body, null);
    }
    /**
     * Replace the content of the DriveItem.
     * @param body The new content.
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return A RequestInformation
     */
    @NonNull2
    public RequestInformation toPutRequestInformation(@NonNull2 final InputStream body, @Nullable final Consumer<ContentPutRequestConfiguration> requestConfiguration) {
        // Repeated here because this method is public and can be called directly, without going
        // through put.
        Objects.requireNonNull(body);
        final RequestInformation requestInformation = new RequestInformation(HttpMethod.PUT, this.urlTemplate, this.pathParameters);
        requestInformation.configure(requestConfiguration, ContentPutRequestConfiguration::new);
        requestInformation.headers.tryAdd("Accept", "application/json");
        // The stream becomes the request body with a generic binary type. Accept stays JSON
        // because the reply is a DriveItem.
        requestInformation.setStreamContent(body, "application/octet-stream");
        return requestInformation;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return A SharedDriveItemContentRequestBuilder
     */
    @NonNull2
    public SharedDriveItemContentRequestBuilder withUrl(@NonNull2 final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        return new SharedDriveItemContentRequestBuilder(rawUrl, this.requestAdapter);
    }
    /**
     * Configuration for the delete request.
     */
    @SuppressWarnings("unused")
    public class ContentDeleteRequestConfiguration extends BaseRequestConfiguration {
    }
    /**
     * Configuration for the get request.
     */
    @SuppressWarnings("unused")
    public class ContentGetRequestConfiguration extends BaseRequestConfiguration {
        // Request query parameters
        @Nullable
        public ContentGetQueryParameters queryParameters = new ContentGetQueryParameters();
    }
    /**
     * Query parameters for the get request.
     */
    @SuppressWarnings("unused")
    public class ContentGetQueryParameters implements QueryParameters {
        /**
         * Sent as the $format query option when set.
         */
        @Nullable
        public String format;
        /**
         * Maps the query parameters names to their encoded names for the URI template parsing.
         * @return A Map
         */
        @Override
        @NonNull2
        public Map<String, Object> toQueryParameters() {
            final HashMap<String, Object> result = new HashMap<String, Object>();
            // The key must match the template variable "%24format" exactly; a key spelled any
            // other way would not be expanded.
            result.put("%24format", format);
            return result;
        }

    }
    /**
     * Configuration for the put request.
     */
    @SuppressWarnings("unused")
    public class ContentPutRequestConfiguration extends BaseRequestConfiguration {
    }
}
