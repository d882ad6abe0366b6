/*
 * Builds and sends Kiota requests for the solutions resource under a single user, with the URL
 * resolved from the template and the path parameters given to the constructor. Each of delete, get
 * and patch first builds a RequestInformation through its matching to...RequestInformation method,
 * then registers an error mapping and hands both to the shared RequestAdapter. The overloads
 * without a configuration argument pass null, which leaves the request unchanged. Only GET takes
 * query parameters ($expand and $select), carried by GetRequestConfiguration. withUrl and
 * solutionsBuilder create new builders that use the same adapter.
 */
package app.graph.usersolutions;

import com.microsoft.graph.models.odataerrors.ODataError;
import com.microsoft.kiota.HttpMethod;
import com.microsoft.kiota.serialization.Parsable;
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

import solutions.SolutionsRequestBuilder;

import nullability.NonNull;
import nullability.Nullable;

import models.UserSolutionRoot;

public class UserSolutionsRequestBuilder extends BaseRequestBuilder {
    public UserSolutionsRequestBuilder(@NonNull final HashMap<String, Object> pathParameters, @NonNull final RequestAdapter requestAdapter) {
        // The {user%2Did} placeholder is filled from pathParameters, so the map must hold that key
        // for the URL to resolve.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/solutions{?%24expand,%24select}", pathParameters);
    }
    public UserSolutionsRequestBuilder(@NonNull final String rawUrl, @NonNull final RequestAdapter requestAdapter) {
        // A raw URL is used as given, and template expansion is skipped.
        super(requestAdapter, "{+baseurl}/users/{user%2Did}/solutions{?%24expand,%24select}", rawUrl);
    }
    public void delete() {
        this.delete(null);
    }
    public void delete(@Nullable final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = toDeleteRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        // In Kiota the "XXX" key matches any error status code, so every failed response is parsed
        // as an ODataError and thrown.
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // sendPrimitive with Void.class sends the request without deserializing any response body.
        this.requestAdapter.sendPrimitive(requestInformation, errorMapping, Void.class);
    }
    @Nullable
    public UserSolutionRoot get() {
        return this.get(null);
    }
    @Nullable
    public UserSolutionRoot get(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = toGetRequestInformation(requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        // The response body is parsed through the UserSolutionRoot factory; the result is marked
        // nullable because the response may carry no body.
        return this.requestAdapter.send(requestInformation, errorMapping, UserSolutionRoot::createFromDiscriminatorValue);
    }
    @Nullable
    public UserSolutionRoot patch(@NonNull final UserSolutionRoot body) {
        return this.patch(body, null);
    }
    @Nullable
    public UserSolutionRoot patch(@NonNull final UserSolutionRoot body, @Nullable final Consumer<PatchRequestConfiguration> requestConfiguration) {
        // A null body fails here with a NullPointerException, before any request is built or sent.
        Objects.requireNonNull(body);
        final RequestInformation requestInformation = toPatchRequestInformation(body, requestConfiguration);
        final HashMap<String, ParsableFactory<? extends Parsable>> errorMapping = new HashMap<String, ParsableFactory<? extends Parsable>>();
        errorMapping.put("XXX", ODataError::createFromDiscriminatorValue);
        return this.requestAdapter.send(requestInformation, errorMapping, UserSolutionRoot::createFromDiscriminatorValue);
    }
    @NonNull
    public RequestInformation toDeleteRequestInformation() {
        return toDeleteRequestInformation(null);
    }
    @NonNull
    public RequestInformation toDeleteRequestInformation(@Nullable final Consumer<DeleteRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = new RequestInformation(HttpMethod.DELETE, this.urlTemplate, this.pathParameters);
        // configure runs the caller's callback on a fresh DeleteRequestConfiguration and copies
        // its headers and options onto the request.
        requestInformation.configure(requestConfiguration, DeleteRequestConfiguration::new);
        // tryAdd adds the header only when it is absent, so an Accept header set by the caller in
        // configure takes precedence.
        requestInformation.headers.tryAdd("Accept", "application/json");
        return requestInformation;
    }
    @NonNull
    public RequestInformation toGetRequestInformation() {
        return this.toGetRequestInformation(null);
    }
    @NonNull
    public RequestInformation toGetRequestInformation(@Nullable final Consumer<GetRequestConfiguration> requestConfiguration) {
        final RequestInformation requestInformation = new RequestInformation(HttpMethod.GET, this.urlTemplate, this.pathParameters);
        // The third argument passes the callback's query parameters into the template, filling the
        // $expand and $select slots.
        requestInformation.configure(requestConfiguration, GetRequestConfiguration::new, x -> x.queryParameters);
        requestInformation.headers.tryAdd("Accept", "application/json");
        return requestInformation;
    }
    @NonNull
    public RequestInformation toPatchRequestInformation(@NonNull final UserSolutionRoot body) {
        return this.toPatchRequestInformation(body, null);
    }
    @NonNull
    public RequestInformation toPatchRequestInformation(@NonNull final UserSolutionRoot body, @Nullable final Consumer<PatchRequestConfiguration> requestConfiguration) {
        Objects.requireNonNull(body);
        final RequestInformation requestInformation = new RequestInformation(HttpMethod.PATCH, this.urlTemplate, this.pathParameters);
        requestInformation.configure(requestConfiguration, PatchRequestConfiguration::new);
        requestInformation.headers.tryAdd("Accept", "application/json");
        // The body is serialized to JSON through the adapter's serialization support and stored as
        // the request content.
        requestInformation.setContentFromParsable(this.requestAdapter, "application/json", body);
        return requestInformation;
    }
    @NonNull
    public UserSolutionsRequestBuilder withUrl(@NonNull final String rawUrl) {
        Objects.requireNonNull(rawUrl);
        // Returns a new builder and leaves this builder unchanged.
        return new UserSolutionsRequestBuilder(rawUrl, this.requestAdapter);
    }
    @NonNull
    public SolutionsRequestBuilder solutionsBuilder() {
        // Passes this builder's path parameters, so the child request resolves against the same
        // user.
        return new SolutionsRequestBuilder(this.pathParameters, this.requestAdapter);
    }
    public class DeleteRequestConfiguration extends BaseRequestConfiguration {
    }
    public class GetQueryParameters implements QueryParameters {
        @Nullable
        public String[] expand;
        @Nullable
        public String[] select;
        @Override
        @NonNull
        public Map<String, Object> toQueryParameters() {
            final Map<String, Object> map = new HashMap<String, Object>();
            // The keys must match the percent-encoded names in the URL template exactly, or the
            // values are not placed into the URL.
            map.put("%24expand", this.expand);
            map.put("%24select", this.select);
            return map;
        }
    }
    public class GetRequestConfiguration extends BaseRequestConfiguration {
        @Nullable
        public UserSolutionsRequestBuilder.GetQueryParameters queryParameters = new UserSolutionsRequestBuilder.GetQueryParameters();
    }
    public class PatchRequestConfiguration extends BaseRequestConfiguration {
    }
}
