/*
 * Builds a VarAuthProperty from one JSON object. A non-empty internal_name is required and the
 * other four keys are optional. A non-object element, or a missing or empty internal_name, makes
 * it return null instead of throwing; only the internal_name case is logged.
 */
package com.vmware.roswell.framework.auth.vauth;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.vmware.roswell.framework.logging.Logger;

import java.lang.reflect.Type;

/**
 * Deserializer that can produce VarAuthProperty objects from a JSON stream.
 *
 * Parses out the following fields:
 *
 *   internal_name: String, required
 *   param_name: String, optional
 *   type: String, optional
 *   value: String, optional
 *   required: boolean, optional, defaults to true
 */
public class VarAuthPropertyDeserializer implements JsonDeserializer<VarAuthProperty> {

	private static final String internalNameKey = "internal_name";
	private static final String paramNameKey = "param_name";
	private static final String typeKey = "type";
	private static final String valueKey = "value";
	private static final String requiredKey = "required";

	/** {@inheritDoc} */
	@Override
	public VarAuthProperty deserialize(JsonElement jsonElement, Type type,
									  JsonDeserializationContext context) throws JsonParseException {
		VarAuthProperty property = null;
		if (jsonElement != null && jsonElement.isJsonObject()) {
			JsonObject obj = jsonElement.getAsJsonObject();
			String internalName = null;
			if (obj.has(internalNameKey)) {
				internalName = obj.get(internalNameKey).getAsString();
			}
			// TextUtils.isEmpty is true for both null and "", so a missing key and
			// "internal_name": "" both land here and the method returns null.
			if (TextUtils.isEmpty(internalName)) {
				Logger.error("Can't create a VarAuthProperty with an empty or null internal_name");
			} else {
				String paramName = null;
				if (obj.has(paramNameKey)) {
					paramName = obj.get(paramNameKey).getAsString();
				}
				String paramType = null;
				if (obj.has(typeKey)) {
					paramType = obj.get(typeKey).getAsString();
				}
				String value = null;
				if (obj.has(valueKey)) {
					value = obj.get(valueKey).getAsString();
				}
				// Defaults to true, so a property without a "required" key counts as required.
				boolean isRequired = true;
				if (obj.has(requiredKey)) {
					isRequired = obj.get(requiredKey).getAsBoolean();
				}
				// A null paramName is passed on as null, and VarAuthProperty.getParamName then
				// falls back to internalName. For example, {"internal_name":"code"} uses "code" as
				// the parameter name.
				property = new VarAuthProperty(internalName, paramName, paramType, value, isRequired);
			}
		}
		return property;
	}

}
