package app.device.exportdata;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Objects;
import java.util.function.Consumer;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

import nullness.NonNull;
import nullness.Nullable;

import models.ExportDataResponse;

/**
 * Builds and executes requests for operations under {+baseurl}/users/{user-id}/exportDeviceAndAppManagementData()
 */
public class ExportDeviceDataRequestBuilder extends BaseRequestBuilder {
    
    /**
     * Instantiates a new ExportDeviceDataRequestBuilder
     * @param pathParameters Path parameters for the request
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public ExportDeviceDataRequestBuilder(@NonNull final HashMap<String, Object> pathParameters, @NonNull final RequestAdapter requestAdapter) {
        // The placeholder name has its hyphen percent-encoded; the "user-id" entry of
        // pathParameters fills it when the template is expanded.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/exportDeviceAndAppManagementData()", pathParameters);
    }
    
    /**
     * Instantiates a new ExportDeviceDataRequestBuilder
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public ExportDeviceDataRequestBuilder(@NonNull final String rawUrl, @NonNull final RequestAdapter requestAdapter) {
        // A builder made from a raw URL sends to that URL as given, so the template and any path
        // parameters play no part.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/exportDeviceAndAppManagementData()", rawUrl);
    }

    /**
     * Get the data from the endpoint
     * @return a ExportDataResponse
     */
    @Nullable
    public ExportDataResponse get() {
        return this.get(null);
    }

    /**
     * Get the data from the endpoint
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a ExportDataResponse
     */
    @Nullable
    public ExportDataResponse get(@Nullable final Consumer<ExportRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = toGetRequestInformation(requestConfiguration);
        // The "XXX" key is the catch-all for every error status code, so any failed response is
        // parsed as an ODataError and thrown.
        final HashMap errorMappings = new HashMap<>();
        errorMappings.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
        // The cast is needed because this send call is untyped; the result may be null.
        return (ExportDataResponse) this.requestAdapter.send(requestInfo, errorMappings, ExportDataResponse::createFromDiscriminatorValue);
    }

    /**
     * Builds the request information for the GET request
     * @return a RequestInformation
     */
    @NonNull
    public RequestInformation toGetRequestInformation() {
        return this.toGetRequestInformation(null);
    }
    
    /**
     * Builds the request information for the GET request
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a RequestInformation
     */
    @NonNull
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<ExportRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
        requestInfo.configure(requestConfiguration, ExportRequestConfiguration::new);
        // tryAdd leaves an Accept value already set by requestConfiguration in place, so a
        // configured header wins over this default.
        requestInfo.headers.tryAdd("Accept", "application/json");
        return requestInfo;
    }
    
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a ExportDeviceDataRequestBuilder
     */
    @NonNull
    public ExportDeviceDataRequestBuilder withUrl(@NonNull final String rawUrl) {
        // Fails at once on a null URL instead of inside the constructor.
        Objects.requireNonNull(rawUrl);
        return new ExportDeviceDataRequestBuilder(rawUrl, requestAdapter);
    }

    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class ExportRequestConfiguration extends BaseRequestConfiguration {
        
    }
}
