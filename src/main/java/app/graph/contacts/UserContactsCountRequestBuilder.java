package app.graph.contacts;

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

import nullness.NonNull2;
import nullness.Nullable;

/**
 * Provides operations to count the resources in the collection.
 */
public class UserContactsCountRequestBuilder extends BaseRequestBuilder {
  /**
   * Instantiates a new UserContactsCountRequestBuilder and sets the default values.
   * @param pathParameters Path parameters for the request
   * @param requestAdapter The request adapter to use to execute the requests.
   */
  public UserContactsCountRequestBuilder(@NonNull2 final HashMap<String, Object> pathParameters, @NonNull2 final RequestAdapter requestAdapter) {
    // Query names are percent-encoded "$" ("%24"), so they must match the keys
    // CountQueryParameters.toQueryParameters() emits. pathParameters must supply "baseurl" and "user%2Did".
    super(requestAdapter, "{+baseurl}/users/{user%2Did}/contacts/$count{?%24filter,%24search}", pathParameters);
  }
  /**
   * Instantiates a new UserContactsCountRequestBuilder and sets the default values.
   * @param rawUrl The raw URL to use for the request builder.
   * @param requestAdapter The request adapter to use to execute the requests.
   */
  public UserContactsCountRequestBuilder(@NonNull2 final String rawUrl, @NonNull2 final RequestAdapter requestAdapter) {
    // Same template, but the raw URL replaces path-parameter expansion entirely.
    super(requestAdapter, "{+baseurl}/users/{user%2Did}/contacts/$count{?%24filter,%24search}", rawUrl);
  }
  /**
   * Get the number of the resource
   * @return A {@link Integer}
   * @throws ODataError When receiving a 4XX or 5XX status code
   */
  @Nullable
  public Integer getCount() {
    return this.getCountWithConfig(null);
  }
  /**
   * Get the number of the resource
   * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
   * @return A {@link Integer}
   * @throws ODataError When receiving a 4XX or 5XX status code
   */
  @Nullable
  public Integer getCountWithConfig(@Nullable final Consumer<CountRequestConfiguration> requestConfiguration) {
    final RequestInformation requestInfo = this.createRequestInformationWithConfig(requestConfiguration);
    final HashMap<String, ParsableFactory<? extends com.microsoft.kiota.serialization.Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends com.microsoft.kiota.serialization.Parsable>>();
    // "XXX" catches every error status, so any 4XX or 5XX response is deserialized as ODataError
    // and thrown.
    errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
    // The plain-text body is parsed as an Integer. The result can be null, so callers must not
    // unbox it blindly.
    return this.requestAdapter.sendPrimitive(requestInfo, errorMapping, Integer.class);
  }
  /**
   * Get the number of the resource
   * @return A {@link RequestInformation}
   */
  @NonNull2
  public RequestInformation createRequestInformation() {
    return this.createRequestInformationWithConfig(null);
  }
  /**
   * Get the number of the resource
   * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
   * @return A {@link RequestInformation}
   */
  @NonNull2
  public RequestInformation createRequestInformationWithConfig(@Nullable final Consumer<CountRequestConfiguration> requestConfiguration) {
    final RequestInformation requestInfo = new RequestInformation(HttpMethod.GET, urlTemplate, pathParameters);
    // A null consumer leaves the default configuration, an empty CountQueryParameters. Query
    // values are read through toQueryParameters().
    requestInfo.configure(requestConfiguration, () -> new CountRequestConfiguration(), config -> config.queryParameters);
    // $count answers in plain text. tryAdd keeps any Accept header the configuration already set,
    // because configure runs first.
    requestInfo.headers.tryAdd("Accept", "text/plain;q=0.9");
    return requestInfo;
  }
  /**
   * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
   * @param rawUrl The raw URL to use for the request builder.
   * @return A {@link UserContactsCountRequestBuilder}
   */
  @NonNull2
  public UserContactsCountRequestBuilder withUrl(@NonNull2 final String rawUrl) {
    // Checked here so a null URL fails before a builder is created.
    Objects.requireNonNull(rawUrl);
    return new UserContactsCountRequestBuilder(rawUrl, this.requestAdapter);
  }
  /**
   * Get the number of the resource
   */
  public class CountRequestConfiguration extends BaseRequestConfiguration  {
    /**
     * Request query parameters
     */
    @Nullable
    public UserContactsCountRequestBuilder.CountQueryParameters queryParameters = new UserContactsCountRequestBuilder.CountQueryParameters();
  }
  /**
   * Get the number of the resource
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
		@Override
		@NonNull2
    public Map<String, Object> toQueryParameters(){
            final Map<String, Object> map = new HashMap<>();
			// Keys must stay identical to the template's query names, or the values are not bound
			// into the URL.
			map.put("%24filter", this.filter);
			map.put("%24search", this.search);
            return map;
    }
  }
}
