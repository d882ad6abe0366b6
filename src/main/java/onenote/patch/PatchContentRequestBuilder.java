package onenote.patch;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Objects;
import java.util.function.Consumer;

import com.microsoft.kiota.BaseRequestBuilder;
import com.microsoft.kiota.BaseRequestConfiguration;
import com.microsoft.kiota.RequestAdapter;
import com.microsoft.kiota.RequestInformation;

/**
 * Provides operations to call the onenotePatchContent method.
 */
public class PatchContentRequestBuilder extends BaseRequestBuilder {
  /**
   * Instantiates a new PatchContentRequestBuilder and sets the default values.
   * @param pathParameters Path parameters for the request
   * @param requestAdapter The request adapter to use to execute the requests.
   */
  public PatchContentRequestBuilder(@nullness.NonNull2 final HashMap<String, Object> pathParameters, @nullness.NonNull2 final RequestAdapter requestAdapter) {
    super(requestAdapter, "{+baseurl}/users/{user%2Did}/onenote/sections/{onenoteSection%2Did}/pages/{onenotePage%2Did}/onenotePatchContent", pathParameters);
  }
  /**
   * Instantiates a new PatchContentRequestBuilder and sets the default values.
   * @param rawUrl The raw URL to use for the request builder.
   * @param requestAdapter The request adapter to use to execute the requests.
   */
  public PatchContentRequestBuilder(@nullness.NonNull2 final String rawUrl, @nullness.NonNull2 final RequestAdapter requestAdapter) {
    super(requestAdapter, "{+baseurl}/users/{user%2Did}/onenote/sections/{onenoteSection%2Did}/pages/{onenotePage%2Did}/onenotePatchContent", rawUrl);
  }
  /**
   * Invoke action onenotePatchContent
   * @param body The request body
   */
  public void post(@nullness.NonNull2 final PatchContentRequestBody body) {
    post(body, null);
  }
  /**
   * Invoke action onenotePatchContent
   * @param body The request body
   * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
   */
  public void post(@nullness.NonNull2 final PatchContentRequestBody body, @nullness.Nullable final java.util.function.Consumer<PatchContentRequestConfiguration> requestConfiguration) {
    Objects.requireNonNull(body);
    final RequestInformation requestInfo = toPostRequestInformation(body, requestConfiguration);
    final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
    errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
    this.requestAdapter.sendPrimitive(requestInfo, errorMapping, Void.class);
  }
  /**
   * Invoke action onenotePatchContent
   * @param body The request body
   * @return a RequestInformation
   */
  @nullness.NonNull2
  public RequestInformation toPostRequestInformation(@nullness.NonNull2 final PatchContentRequestBody body) {
    return toPostRequestInformation(body, null);
  }
  /**
   * Invoke action onenotePatchContent
   * @param body The request body
   * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
   * @return a RequestInformation
   */
  @nullness.NonNull2
  public RequestInformation toPostRequestInformation(@nullness.NonNull2 final PatchContentRequestBody body, @nullness.Nullable final java.util.function.Consumer<PatchContentRequestConfiguration> requestConfiguration) {
    Objects.requireNonNull(body);
    final RequestInformation requestInfo = new RequestInformation(HttpMethod.POST, this.urlTemplate, this.pathParameters);
    requestInfo.configure(requestConfiguration, PatchContentRequestConfiguration::new);
    requestInfo.headers.tryAdd("Accept", "application/json");
    requestInfo.setContentFromParsable(this.requestAdapter, "application/json", body);
    return requestInfo;
  }
  /**
   * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
   * @param rawUrl The raw URL to use for the request builder.
   * @return a PatchContentRequestBuilder
   */
  @nullness.NonNull2
  public PatchContentRequestBuilder withUrl(@nullness.NonNull2 final String rawUrl) {
    Objects.requireNonNull(rawUrl);
    return new PatchContentRequestBuilder(rawUrl, this.requestAdapter);
  }
  /**
   * Configuration for the request such as headers, query parameters, and middleware options.
   */
  public class PatchContentRequestConfiguration extends BaseRequestConfiguration {
  }
}
