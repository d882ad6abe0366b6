package planner.taskdetails;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import trb.l_2;
import trb.m_2;
import trb.o_2;

import vm7.dl9_2;

/**
 * Builds and executes requests for operations under /users/{user%2Did}/planner/plans/{plannerPlan%2Did}/tasks/{plannerTask%2Did}/details
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class TaskDetailsRequestBuilder extends trb.c_2 {
  /**
   * Configuration for the DELETE request.
   */
  public class DeleteRequestConfiguration  extends trb.d_2 {

  }
  /**
   * Query parameters for the GET request.
   */
  public class GetQueryParameters implements l_2 {
    /**
     * Expand related entities
     */
    @v4c.d_2
    public String[] expand;
    /**
     * Select properties to be returned
     */
    @v4c.d_2
    public String[] select;
    @Override
    @v4c.c_2
    public Map<String, Object> a() {
        final Map<String, Object> parameters= new HashMap<String, Object>();

        parameters.put("%24expand", expand);
        parameters.put("%24select", select);
        return parameters;
    }
  }
  /**
   * Configuration for the GET request.
   */
  public class GetRequestConfiguration  extends trb.d_2 {
    /**
     * Request query parameters
     */
    @v4c.d_2
    public GetQueryParameters queryParameters = new GetQueryParameters();
  }
  /**
   * Configuration for the PATCH request.
   */
  public class PatchRequestConfiguration  extends trb.d_2 {

  }
  /**
   * Instantiates a new taskDetailsRequestBuilder and sets the default values.
   * @param pathParameters The Url template parameters for the request.
   * @param requestAdapter The request adapter to use to execute the requests.
   */
  public TaskDetailsRequestBuilder(@v4c.c_2 final HashMap<String, Object> pathParameters, @v4c.c_2 final m_2 requestAdapter) {
    super(requestAdapter, "{+baseurl}/users/{user%2Did}/planner/plans/{plannerPlan%2Did}/tasks/{plannerTask%2Did}/details{?%24expand,%24select}", pathParameters);
  }
  /**
   * Instantiates a new taskDetailsRequestBuilder and sets the default values.
   * @param rawUrl The raw URL to use for the request builder.
   * @param requestAdapter The request adapter to use to execute the requests.
   */
  public TaskDetailsRequestBuilder(@v4c.c_2 final String rawUrl, @v4c.c_2 final m_2 requestAdapter) {
    super(requestAdapter, "{+baseurl}/users/{user%2Did}/planner/plans/{plannerPlan%2Did}/tasks/{plannerTask%2Did}/details{?%24expand,%24select}", rawUrl);
  }
  /**
   * Deletes the task details.
   */
  public void delete() {
      this.deleteWithConfig(null);
  }
  /**
   * Deletes the task details.
   * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
   */
  public void deleteWithConfig(@v4c.d_2 final Consumer<DeleteRequestConfiguration> requestConfiguration) {
      final o_2 requestInfo = toDeleteRequestInformationWithConfig(requestConfiguration);
      final HashMap errorMapping = new HashMap();
      errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
      b.j(requestInfo, errorMapping, Void.class);
  }
  /**
   * Gets the task details.
   * @return the task details
   */
  @v4c.d_2
  public dl9_2 get() {
      return this.getWithConfig(null);
  }
  /**
   * Gets the task details.
   * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
   * @return the task details
   */
  @v4c.d_2
  public dl9_2 getWithConfig(@v4c.d_2 final Consumer<GetRequestConfiguration> requestConfiguration) {
      final o_2 requestInfo = toGetRequestInformationWithConfig(requestConfiguration);
      final HashMap errorMapping = new HashMap();
      errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
      return b.f(requestInfo, errorMapping, dl9_2::A);
  }
  /**
   * Updates the task details.
   * @param body The request body
   * @return the task details
   */
  @v4c.d_2
  public dl9_2 patch(@v4c.c_2 final dl9_2 body) {
      return this.patchWithConfig(body, null);
  }
  /**
   * Updates the task details.
   * @param body The request body
   * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
   * @return the task details
   */
  @v4c.d_2
  public dl9_2 patchWithConfig(@v4c.c_2 final dl9_2 body, @v4c.d_2 final Consumer<PatchRequestConfiguration> requestConfiguration) {
      Objects.requireNonNull(body);
      final o_2 requestInfo = toPatchRequestInformationWithConfig(body, requestConfiguration);
      final HashMap errorMapping = new HashMap();
      errorMapping.put("XXX", (ParsableFactory<ODataError>) ODataError::createFromDiscriminatorValue);
      return b.f(requestInfo, errorMapping, dl9_2::A);
  }
  /**
   * Builds the DELETE request information.
   * @return the request information
   */
  @v4c.c_2
  public o_2 toDeleteRequestInformation() {
      return this.toDeleteRequestInformationWithConfig(null);
  }
  /**
   * Builds the DELETE request information.
   * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
   * @return the request information
   */
  @v4c.c_2
  public o_2 toDeleteRequestInformationWithConfig(@v4c.d_2 final Consumer<DeleteRequestConfiguration> requestConfiguration) {
      final o_2 requestInfo = new o_2(HttpMethod.DELETE, c, a);
      requestInfo.d(requestConfiguration, () -> new DeleteRequestConfiguration());
      requestInfo.f.i("Accept", "application/json");
      return requestInfo;
  }
  /**
   * Builds the GET request information.
   * @return the request information
   */
  @v4c.c_2
  public o_2 toGetRequestInformation() {
      return this.toGetRequestInformationWithConfig(null);
  }
  /**
   * Builds the GET request information.
   * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
   * @return the request information
   */
  @v4c.c_2
  public o_2 toGetRequestInformationWithConfig(@v4c.d_2 final Consumer<GetRequestConfiguration> requestConfiguration) {
      final o_2 requestInfo = new o_2(HttpMethod.GET, c, a);
      requestInfo.e(requestConfiguration, () -> new GetRequestConfiguration(), x -> x.queryParameters);
      requestInfo.f.i("Accept", "application/json");
      return requestInfo;
  }
  /**
   * Builds the PATCH request information.
   * @param body The request body
   * @return the request information
   */
  @v4c.c_2
  public o_2 toPatchRequestInformation(@v4c.c_2 final dl9_2 body) {
      return this.toPatchRequestInformationWithConfig(body, null);
  }
  /**
   * Builds the PATCH request information.
   * @param body The request body
   * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
   * @return the request information
   */
  @v4c.c_2
  public o_2 toPatchRequestInformationWithConfig(@v4c.c_2 final dl9_2 body, @v4c.d_2 final Consumer<PatchRequestConfiguration> requestConfiguration) {
      Objects.requireNonNull(body);
      final o_2 requestInfo = new o_2(HttpMethod.PATCH, c, a);
      requestInfo.d(requestConfiguration, () -> new PatchRequestConfiguration());
      requestInfo.f.i("Accept", "application/json");
      requestInfo.m(b, "application/json", body);
      return requestInfo;
  }
  /**
   * Returns a request builder with the provided arbitrary Url, using the same request adapter.
   * @param rawUrl The url to use for the request builder.
   * @return a TaskDetailsRequestBuilder
   */
  @v4c.c_2
  public TaskDetailsRequestBuilder withUrl(@v4c.c_2 final String rawUrl) {
      Objects.requireNonNull(rawUrl);
      return new TaskDetailsRequestBuilder(rawUrl, b);
  }
}
