package com.vmware.roswell.framework.auth.vauth;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Representation of key-value pairs used in requests and responses in the VarAuth system.
 */
public class VarAuthProperty {

	static final String basicAuthType = "base64_clientid_clientsecret_basicauth";
	static final String vidmUserDeviceType = "vidm_user_device";
	static final String uniqueDeviceIdType = "unique_device_id";
	static final String randomStateType = "random_state";

	/** Type to use when deserializing. */
	public static final Type propertyType = new TypeToken<VarAuthProperty>() {}.getType();

	/** List type to use when deserializing. */
	public static final Type propertyListType = new TypeToken<List<VarAuthProperty>>() {}.getType();

	/**
	 * Never null by contract. It is also the fallback that getParamName returns when no
	 * server-side name was given.
	 */
	@NonNull private final String internalName;

	@Nullable private final String paramName;

	@Nullable private final String paramType;

	@Nullable private final String value;

	/**
	 * When built by VarAuthPropertyDeserializer, this is true unless the JSON sets "required"
	 * explicitly.
	 */
	private final boolean required;

	/**
	 * Constructor.
	 *
	 * @param internalName    The name of this property in Roswell-internal data structures
	 * @param paramName       The name of this property from the perspective of the remote server
	 * @param paramType       The type of this property
	 * @param value           The value to send with this property
	 * @param required        Whether this property is required for this operation
	 */
	public VarAuthProperty(@NonNull String internalName,
						   @Nullable String paramName,
						   @Nullable String paramType,
						   @Nullable String value,
						   boolean required) {
		this.internalName = internalName;
		this.paramName = paramName;
		this.paramType = paramType;
		this.value = value;
		this.required = required;
	}

	/** Returns this property's name within Roswell data structures. */
	@NonNull
	public String getInternalName() {
		return internalName;
	}

	/** Returns this property's name from the perspective of the remote server. */
	@NonNull
	public String getParamName() {
		// Falls back to the internal name. For example, internal_name "token" with no param_name
		// is sent as "token". The @NonNull promise holds as long as internalName is non-null.
		if (paramName != null) {
			return paramName;
		} else {
			return internalName;
		}
	}

	/** Returns this property's type. */
	@Nullable
	public String getParamType() {
		return paramType;
	}

	/** Returns the value to send for this property. */
	@Nullable
	public String getValue() {
		return value;
	}

	/** Returns whether this property is required for this operation. */
	public boolean isRequired() {
		return required;
	}

}
