/*
 * Holds one pending database write as a key, an operation code and a value. The code is either
 * OPERATION_SET or OPERATION_DELETE, and toString turns it into a readable name for logs.
 */
package com.lanrilor.sdk.context;

/**
 * Tracks a set or delete operation that writes to the database
 */
class PreferenceDBOperation
{
    public static final int OPERATION_SET = 1;
    public static final int OPERATION_DELETE = 2;
    public final String key;
    public final int operation;
    public final String value;

    public PreferenceDBOperation(String key, int operation, String value)
    {
        this.key = key;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public String toString()
    {
        // A code other than the two constants leaves the name empty, so it prints as "operation=".
        // The value is never included in the text.
        String operationName = "";
        switch (operation)
        {
            case OPERATION_SET:
                operationName = "SET";
                break;
            case OPERATION_DELETE:
                operationName = "DELETE";
                break;
        }

        return "PreferenceDBOperation{" +
                "key=" + key +
                ", operation=" + operationName +
                '}';
    }
}
