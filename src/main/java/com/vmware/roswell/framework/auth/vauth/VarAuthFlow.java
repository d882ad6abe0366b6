package com.vmware.roswell.framework.auth.vauth;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describes a flow, which is a named series of operations that are performed
 * to get authentication credentials for a given service.
 *
 */
public class VarAuthFlow {

    /**
     * Captures the VarAuthFlow type for Gson through a TypeToken subclass.
     */
    public static final Type FLOW_TYPE = new TypeToken<VarAuthFlow>() {}.getType();

    private final String flowName;
    private final List<VarAuthOperation> operations;

    public VarAuthFlow(@Nullable String name, @NonNull List<VarAuthOperation> operations) {
        this.flowName = name;
        // Copied, so later changes to the caller's list do not affect the flow.
        this.operations = new ArrayList<>(operations);
    }

    @Nullable
    public String getName() {
        return flowName;
    }

    @NonNull
    public List<VarAuthOperation> getOperations() {
        // A read-only view; callers cannot add or remove operations.
        return Collections.unmodifiableList(this.operations);
    }
}
