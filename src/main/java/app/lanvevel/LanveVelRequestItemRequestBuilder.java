/*
 * Builds and sends HTTP requests for a single lanveVelRequest item under a user's joined team
 * schedule, following the Kiota request-builder pattern. Each operation comes as a pair. A
 * toXRequestInformation method turns the optional configuration (and, for PATCH, the body) into an
 * o_2 request with an Accept header of application/json. The matching delete, get or patch method
 * then passes that request to b together with a map whose factory builds ODataError objects. GET
 * is the only operation whose configuration carries query parameters, which it reads from
 * GetQueryParameters.
 */
package app.lanvevel;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import trb.l_2;
import trb.m_2;
import trb.o_2;

import vm7.mg8_2;

public class LanveVelRequestItemRequestBuilder extends trb.c_2 {
  public LanveVelRequestItemRequestBuilder(@v4c.c_2 final HashMap<String, Object> pathParameters, 
      @v4c.c_2 final m_2 requestAdapter) {
    // The path parameters fill the user, team and lanveVelRequest ids. %2D is an encoded hyphen
    // in the variable names, and %24 encodes "$", so the query options are $expand and $select.
    super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams/{team%2Did}/schedule/lanveVelRequests/{lanveVelRequest%2Did}{?%24expand,%24select}", pathParameters);
  }
  /**
   * Takes a ready-made URL instead of path parameters; the same URI template is still handed to
   * the superclass.
   */
  public LanveVelRequestItemRequestBuilder(@v4c.c_2 final String rawUrl, 
      @v4c.c_2 final m_2 requestAdapter) {
    super(requestAdapter, "{+baseurl}/users/{user%2Did}/joinedTeams/{team%2Did}/schedule/lanveVelRequests/{lanveVelRequest%2Did}{?%24expand,%24select}", rawUrl);
  }
  
  public void delete() {
    delete(null);
  }
  
  public void delete(@v4c.d_2 final Consumer<DeleteRequestConfiguration> requestConfiguration) {
    final o_2 requestInfo = toDeleteRequestInformation(requestConfiguration);
    final HashMap<String, ParsableFactory<? extends Parsable>> map = new HashMap<>();
    map.put("XXX", ((ParsableFactory<ODataError>)(ODataError::createFromDiscriminatorValue)));
    // Passes Void.class as the response type, matching the void return: nothing is read back from
    // a DELETE.
    b.j(requestInfo, map, Void.class);
  }
  
  @v4c.d_2
  public mg8_2 get() {
    return get(null);
  }
  
  /**
   * Builds the request, then hands b.f the error-factory map and mg8_2::m0 as the factory for the
   * returned mg8_2.
   */
  @v4c.d_2
  public mg8_2 get(@v4c.d_2 final Consumer<GetRequestConfiguration> requestConfiguration) {
    final o_2 requestInfo = toGetRequestInformation(requestConfiguration);
    final HashMap<String, ParsableFactory<? extends Parsable>> map = new HashMap<>();
    map.put("XXX", ((ParsableFactory<ODataError>)(ODataError::createFromDiscriminatorValue)));
    return b.f(requestInfo, map, mg8_2::m0);
  }
  
  @v4c.d_2
  public mg8_2 patch(@v4c.c_2 final mg8_2 body) {
    return patch(body, null);
  }
  
  @v4c.d_2
  public mg8_2 patch(@v4c.c_2 final mg8_2 body,
      @v4c.d_2 final Consumer<PatchRequestConfiguration> requestConfiguration) {
    // Checked first, so a null body throws NullPointerException before any request object is
    // created.
    Objects.requireNonNull(body);
    final o_2 requestInfo = toPatchRequestInformation(body, requestConfiguration);
    final HashMap<String, ParsableFactory<? extends Parsable>> map = new HashMap<>();
    map.put("XXX", ((ParsableFactory<ODataError>)(ODataError::createFromDiscriminatorValue)));
    return b.f(requestInfo, map, mg8_2::m0);
  }
  
  @v4c.c_2
  public o_2 toDeleteRequestInformation() {
    return toDeleteRequestInformation(null);
  }
  
  @v4c.c_2
  public o_2 toDeleteRequestInformation(@v4c.d_2 final Consumer<DeleteRequestConfiguration> requestConfiguration) {
    final o_2 requestInfo = new o_2(HttpMethod.DELETE, c, a);
    LanveVelRequestItemRequestBuilder builder = this;
    // The lambda creates an inner DeleteRequestConfiguration tied to this builder; builder is
    // captured because creating an inner class instance needs an enclosing instance.
    requestInfo.d(requestConfiguration, () -> { return builder.new DeleteRequestConfiguration(); });
    requestInfo.f.i("Accept", "application/json");
    return requestInfo;
  }
  
  @v4c.c_2
  public o_2 toGetRequestInformation() {
    return toGetRequestInformation(null);
  }
  
  @v4c.c_2
  public o_2 toGetRequestInformation(@v4c.d_2 final Consumer<GetRequestConfiguration> requestConfiguration) {
    final o_2 requestInfo = new o_2(HttpMethod.GET, c, a);
    LanveVelRequestItemRequestBuilder builder = this;
    // Besides the configuration factory, GET supplies a function that pulls queryParameters out of
    // the configuration, so the caller's expand and select values are available to e.
    requestInfo.e(requestConfiguration, () -> { return builder.new GetRequestConfiguration(); }, config -> { return config.queryParameters; });
    requestInfo.f.i("Accept", "application/json");
    return requestInfo;
  }
  
  @v4c.c_2
  public o_2 toPatchRequestInformation(@v4c.c_2 final mg8_2 body) {
    return toPatchRequestInformation(body, null);
  }
  
  @v4c.c_2
  public o_2 toPatchRequestInformation(@v4c.c_2 final mg8_2 body,
      @v4c.d_2 final Consumer<PatchRequestConfiguration> requestConfiguration) {
    Objects.requireNonNull(body);
    final o_2 requestInfo = new o_2(HttpMethod.PATCH, c, a);
    LanveVelRequestItemRequestBuilder builder = this;
    requestInfo.d(requestConfiguration, () -> { return builder.new PatchRequestConfiguration(); });
    requestInfo.f.i("Accept", "application/json");
    // The body is attached after the Accept header, with application/json as its content type and
    // b passed alongside it.
    requestInfo.m(b, "application/json", body);
    return requestInfo;
  }
  
  @v4c.c_2
  public LanveVelRequestItemRequestBuilder cloneWithUrl(
      @v4c.c_2 final String rawUrl) {
    Objects.requireNonNull(rawUrl);
    // Reuses b as the request adapter, so the clone keeps the same adapter and only changes the
    // URL.
    return new LanveVelRequestItemRequestBuilder(rawUrl, b);
  }
  
  public class DeleteRequestConfiguration extends trb.d_2 {
  }
  
  public class GetQueryParameters implements l_2 {
    @v4c.d_2
    public String[] expand;
    
    @v4c.d_2
    public String[] select;
    
    
    @Override
    @v4c.c_2
    public Map<String, Object> a() {
      // Both keys are always put, even when an array is null, and they use the encoded %24 names
      // from the URI template. Example: select = {"id"} with expand unset gives {%24expand=null,
      // %24select=[id]}.
      final Map<String, Object> allQueryStrings = new HashMap<String, Object>();
      allQueryStrings.put("%24expand", expand);
      allQueryStrings.put("%24select", select);
      return allQueryStrings;
    }
    
  }
  
  public class GetRequestConfiguration extends trb.d_2 {
    /**
     * Created eagerly, so config.queryParameters is never null unless a caller replaces it.
     */
    @v4c.d_2
    public GetQueryParameters queryParameters = new GetQueryParameters();
    
  }
  
  public class PatchRequestConfiguration extends trb.d_2 {
  }
  
}
