package graph.workbook.functions;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
import com.microsoft.kiota.serialization.ParsableFactory;

import java.util.HashMap;
import java.util.Objects;
import java.util.function.Consumer;

import trb.c_2;
import trb.m_2;
import trb.o_2;

import vm7.w1g;

/**
 * Provides operations to call the cumPrinc method.
 */
public class CumPrincRequestBuilder extends c_2 {
    /**
     * Instantiates a new {@link CumPrincRequestBuilder} and sets the default values.
     * @param pathParameters The raw url decoded path parameters to be used in the URL template.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public CumPrincRequestBuilder(@v4c.c_2 final HashMap<String, Object> pathParameters, @v4c.c_2 final m_2 requestAdapter) {
        // %2D decodes to a hyphen, so the placeholders are drive-id and driveItem-id. The template
        // takes no query parameters.
        super(requestAdapter, "{+baseurl}/drives/{drive%2Did}/items/{driveItem%2Did}/workbook/functions/cumPrinc", pathParameters);
    }
    /**
     * Instantiates a new {@link CumPrincRequestBuilder} and sets the default values.
     * @param rawUrl The raw URL to use for the request builder.
     * @param requestAdapter The request adapter to use to execute the requests.
     */
    public CumPrincRequestBuilder(@v4c.c_2 final String rawUrl, @v4c.c_2 final m_2 requestAdapter) {
        super(requestAdapter, "{+baseurl}/drives/{drive%2Did}/items/{driveItem%2Did}/workbook/functions/cumPrinc", rawUrl);
    }
    /**
     * Invokes the cumPrinc function.
     * @param body The request body
     * @return a {@link w1g}
     */
    @v4c.d_2
    public w1g post(@v4c.c_2 final CumPrincRequestBody body) {
        return post(body, null);
    }
    /**
     * Invokes the cumPrinc function.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link w1g}
     */
    @v4c.d_2
    public w1g post(@v4c.c_2 final CumPrincRequestBody body, @v4c.d_2 final Consumer<CumPrincRequestConfiguration> requestConfiguration) {
        // Checked before building the request, so a null body fails without creating error
        // mappings.
        Objects.requireNonNull(body);
        final o_2 requestInfo = toPostRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // XXX matches every error status code, so failures are parsed as ODataError.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // A successful reply is built through w1g::y.
        return this.b.f(requestInfo, errorMapping, w1g::y);
    }
    /**
     * Builds the request for invoking the cumPrinc function.
     * @param body The request body
     * @return a {@link o_2}
     */
    public @v4c.c_2 o_2 toPostRequestInformation(@v4c.c_2 final CumPrincRequestBody body) {
        return toPostRequestInformation(body, null);
    }
    /**
     * Builds the request for invoking the cumPrinc function.
     * @param body The request body
     * @param requestConfiguration Configuration for the request such as headers, query parameters, and middleware options.
     * @return a {@link o_2}
     */
    public @v4c.c_2 o_2 toPostRequestInformation(@v4c.c_2 final CumPrincRequestBody body, @v4c.d_2 final Consumer<CumPrincRequestConfiguration> requestConfiguration) {
        // Checked again here, since this method is public and can be called directly.
        Objects.requireNonNull(body);
        final o_2 requestInfo = new o_2(HttpMethod.POST, this.c, this.a);
        // Unlike the count request, no query parameter selector is passed;
        // CumPrincRequestConfiguration declares none.
        requestInfo.d(requestConfiguration, CumPrincRequestConfiguration::new);
        // The reply is requested as application/json, matching the JSON body.
        requestInfo.f.i("Accept", "application/json");
        // Serializes the body as application/json.
        requestInfo.m(this.b, "application/json", body);
        return requestInfo;
    }
    /**
     * Returns a request builder with the provided arbitrary URL. Using this method means any other path or query parameters are ignored.
     * @param rawUrl The raw URL to use for the request builder.
     * @return a {@link CumPrincRequestBuilder}
     */
    public @v4c.c_2 CumPrincRequestBuilder withUrl(@v4c.c_2 final String rawUrl) {
        // A null rawUrl fails here, before a new builder is made.
        Objects.requireNonNull(rawUrl);
        return new CumPrincRequestBuilder(rawUrl, this.b);
    }
    /**
     * Configuration for the request such as headers, query parameters, and middleware options.
     */
    public class CumPrincRequestConfiguration extends trb.d_2 {
    }
}
