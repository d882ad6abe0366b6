/*
 * Maps function names to factories in one process-wide registry, and announces each registration
 * to native code through nativeRegisterFunction. On invoke, the registry looks up the factory by
 * name, builds a fresh Function with the shared context, and runs it with the given arguments. An
 * unknown name returns null rather than throwing. Call setContext before the first invoke, because
 * FunctionFactory.create expects a non-null context and the field starts as null.
 */
package com.ws1.chameleon;

import com.ws1.chameleon.function.Function;
import com.ws1.chameleon.function.FunctionArg;
import com.ws1.chameleon.function.FunctionFactory;
import com.ws1.chameleon.function.FunctionOutput;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

class FunctionRegistry
{
    private final Map<String, FunctionFactory> functions = Collections
            .synchronizedMap(new HashMap<>());
    private Object context;
    private static FunctionRegistry _instance;

    /**
     * The instance is created lazily on first call, and the class lock stops two threads from each
     * building their own instance.
     */
    public static synchronized FunctionRegistry getInstance()
    {
        if (_instance == null)
        {
            _instance = new FunctionRegistry();
        }
        return _instance;
    }

    private FunctionRegistry()
    {
    }

    public void register(String functionName, FunctionFactory factory)
    {
        // Storing the factory and registering it natively inside one lock means invoke never sees
        // a name that is half registered.
        synchronized (functions)
        {
            functions.put(functionName, factory);
            nativeRegisterFunction(functionName, false);
        }
    }

    /**
     * Register a function which will be invoked asynchronously.
     */
    public void registerAsync(String functionName, FunctionFactory factory)
    {
        // The second argument, true, marks this name as asynchronous to the native side, whereas
        // register passes false.
        functions.put(functionName, factory);
        nativeRegisterFunction(functionName, true);
    }

    public native void nativeRegisterFunction(String functionName, boolean async);

    public FunctionOutput invoke(String functionName, FunctionArg[] inArgs)
            throws IOException, InterruptedException, KeyManagementException, NoSuchAlgorithmException, JSONException {
        // The map lock is held while the function runs, so invocations run one at a time and a
        // registration waits for any running call.
        synchronized (functions)
        {
            FunctionFactory functionFactory = functions.get(functionName);
            if (functionFactory == null)
            {
                return null;
            }
            // Each call gets a new Function from the factory, so no Function instance is reused
            // between invocations.
            Function function = functionFactory.create(context);
            return function.invoke(inArgs);
        }
    }

    public void setContext(Object context)
    {
        this.context = context;
    }
}
