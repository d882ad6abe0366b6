/*
 * Turns one JSON object into a new VarAuthOperation by reading a fixed set of optional keys and
 * passing each value it finds to the operation's setters. Scalar keys are read directly with
 * Gson's getAsString and getAsBoolean. Property objects and arrays go back to the deserialization
 * context with the VarAuthProperty type tokens, so whichever deserializer the Gson instance has
 * registered for those types builds them. A null or non-object element yields null instead of an
 * exception.
 */
package com.vmware.roswell.framework.auth.vauth;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Deserializer for a VarAuthOperation.
 *
 *  It parses out the following fields into a VarAuthOperation object:
 *
 *    name: String
 *    url: String
 *    method: String
 *    content_type: String
 *    uses_browser: boolean
 *    request_params: JSON array of VarAuthProperty objects
 *    request_headers: JSON array of VarAuthProperty objects
 *    request_body: one VarAuthProperty object
 *    response_data: JSON array of VarAuthProperty objects
 *    response_body: one VarAuthProperty object
 */
public class VarAuthOperationDeserializer implements JsonDeserializer<VarAuthOperation> {

	/**
	 * Keys are matched by exact name with JsonObject.has, so a misspelled or differently cased key
	 * is ignored and its setter is never called.
	 */
	private static final String nameKey = "name";
	private static final String urlKey = "url";
	private static final String methodKey = "method";
	private static final String contentTypeKey = "content_type";
	private static final String usesBrowserKey = "uses_browser";
	private static final String requestParamsKey = "request_params";
	private static final String requestHeadersKey = "request_headers";
	private static final String requestBodyKey = "request_body";
	private static final String responseDataKey = "response_data";
	private static final String responseBodyKey = "response_body";

	/** Parses out a VarAuthOperation object from the context of a JSON stream. */
	@Override
	public VarAuthOperation deserialize(JsonElement jsonElement, Type type,
											  JsonDeserializationContext context) throws JsonParseException {
		// Stays null unless the element is a JSON object, so a JSON array, primitive or null
		// produces a null operation for the caller to handle.
		VarAuthOperation operation = null;
		if (jsonElement != null && jsonElement.isJsonObject()) {
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			operation = new VarAuthOperation();
			if (jsonObject.has(nameKey)) {
				operation.setUrl(jsonObject.get(nameKey).getAsString());
			}
			if (jsonObject.has(urlKey)) {
				operation.setHttpMethod(jsonObject.get(urlKey).getAsString());
			}
			if (jsonObject.has(methodKey)) {
				operation.setBody(jsonObject.get(methodKey).getAsString());
			}
			if (jsonObject.has(contentTypeKey)) {
				operation.setContentType(jsonObject.get(contentTypeKey).getAsString());
			}
			if (jsonObject.has(usesBrowserKey)) {
				operation.setRequiresAuth(jsonObject.get(usesBrowserKey).getAsBoolean());
			}
			// Each of the three property collections gets its own new HashSet. An absent key still
			// yields an empty set rather than null, and the order of the JSON array is not kept.
			Set<VarAuthProperty> loadedProperties = new HashSet<>();
			if (jsonObject.has(requestParamsKey)) {
				loadedProperties.addAll(context.<List<VarAuthProperty>>deserialize(jsonObject.get(requestParamsKey),
						VarAuthProperty.propertyListType));
			}
			operation.setHeaderProperties(loadedProperties);
			// The variable is reassigned rather than cleared, because the operation now holds the
			// previous set and clearing it would empty that set too.
			loadedProperties = new HashSet<>();
			if (jsonObject.has(requestHeadersKey)) {
				loadedProperties.addAll(context.<List<VarAuthProperty>>deserialize(jsonObject.get(requestHeadersKey),
						VarAuthProperty.propertyListType));
			}
			operation.setBodyProperties(loadedProperties);
			loadedProperties = new HashSet<>();
			if (jsonObject.has(responseDataKey)) {
				loadedProperties.addAll(context.<List<VarAuthProperty>>deserialize(jsonObject.get(responseDataKey),
						VarAuthProperty.propertyListType));
			}
			operation.setCookieProperties(loadedProperties);
			// The single-object keys call their setter only when the key is present, unlike the
			// lists, so an absent key leaves that property at the operation's default.
			if (jsonObject.has(requestBodyKey)) {
				operation.setTokenProperty(context.<VarAuthProperty>deserialize(jsonObject.get(requestBodyKey),
						VarAuthProperty.propertyType));
			}
			if (jsonObject.has(responseBodyKey)) {
				operation.setSessionProperty(context.<VarAuthProperty>deserialize(jsonObject.get(responseBodyKey),
						VarAuthProperty.propertyType));
			}
		}
		return operation;
	}

}
