/*
 * Parcelable description of a method signature held as strings: a name, a return type, and
 * parallel arrays of parameter names and types. writeToParcel and CREATOR use the same field order
 * (name, return type, names array, types array) and must stay in step.
 */
package com.lanrilor.sdk.aidl.oem;

import android.os.Parcel;
import android.os.Parcelable;

public class OEMMethod implements Parcelable {

    public static final Creator<OEMMethod> CREATOR = new Parcelable.Creator<OEMMethod>() {
        @Override
        public OEMMethod createFromParcel(Parcel in) {
            OEMMethod method = new OEMMethod();
            // Reads fields in the order writeToParcel writes them. The static assign helpers set
            // fields directly, without the null-to-empty substitution the setters apply.
            assignName(method, in.readString());
            assignReturnType(method, in.readString());
            assignParameterNames(method, in.createStringArray());
            assignParameterTypes(method, in.createStringArray());
            return method;
        }

        @Override
        public OEMMethod[] newArray(int size) {
            return new OEMMethod[size];
        }
    };

    public static void assignName(final OEMMethod method, final String name) {
        method.name = name;
    }

    public static void assignParameterNames(final OEMMethod method, final String[] parameterNames) {
        method.parameterNames = parameterNames;
    }

    public static void assignParameterTypes(final OEMMethod method, final String[] parameterTypes) {
        method.parameterTypes = parameterTypes;
    }

    public static void assignReturnType(final OEMMethod method, final String methodReturnType) {
        method.returnType = methodReturnType;
    }

    /**
     * Shared zero-length default, so a new object's array getters return an empty array rather
     * than null.
     */
    public static final String[] EMPTY_STRINGS = {};

    public String name;

    public String returnType;

    public String[] parameterNames = EMPTY_STRINGS;

    public String[] parameterTypes = EMPTY_STRINGS;

    public OEMMethod() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String[] getParameterNames() {
        return parameterNames;
    }

    public String[] getParameterTypes() {
        return parameterTypes;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setParameterNames(final String[] parameterNames) {
        // Null becomes EMPTY_STRINGS, so getParameterNames returns non-null after this call.
        this.parameterNames = parameterNames == null ? EMPTY_STRINGS : parameterNames;
    }

    public void setParameterTypes(final String[] parameterTypes) {
        this.parameterTypes = parameterTypes == null ? EMPTY_STRINGS : parameterTypes;
    }

    public void setReturnType(final String returnType) {
        this.returnType = returnType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // A null return type is written as an empty string, so after a round trip it reads back as
        // "" rather than null. name is written as is, so a null name stays null.
        dest.writeString(returnType == null ? "" : returnType);
        // Null arrays are written as empty, so createStringArray on the reading side gets a
        // zero-length array.
        dest.writeStringArray(parameterNames == null ? EMPTY_STRINGS : parameterNames);
        dest.writeStringArray(parameterTypes == null ? EMPTY_STRINGS : parameterTypes);
    }

}
