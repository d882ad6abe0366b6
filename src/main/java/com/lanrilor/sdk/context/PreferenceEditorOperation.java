package com.lanrilor.sdk.context;

/**
 * A pending editor change, either set or delete, for one key.
 */
class PreferenceEditorOperation
{
    public static final int OPERATION_SET = 1;
    public static final int OPERATION_DELETE = 2;
    final String key;
    final int operation;
    final String value;

    PreferenceEditorOperation(int operation, String key, String value)
    {
        this.operation = operation;
        this.key = key;
        this.value = value;
    }

    /**
     * Build an operation to delete a key
     * @param key the key to delete
     * @return an PreferenceEditorOperation for deleting the key
     */
    static PreferenceEditorOperation createDelete(String key)
    {
        // A delete carries a null value.
        return new PreferenceEditorOperation(OPERATION_DELETE, key, null);
    }

    /**
     * Build an operation to set a value.
     * @param key the key to set
     * @param value the value to set
     * @return  an PreferenceEditorOperation for setting the key
     */
    static PreferenceEditorOperation createSet(String key, String value)
    {
        return new PreferenceEditorOperation(OPERATION_SET, key, value);

    }

    /**
     * Equality uses operation and key only and ignores value. Two sets of the same key with
     * different values are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PreferenceEditorOperation that = (PreferenceEditorOperation) o;

        if (operation != that.operation) return false;
        return key != null ? key.equals(that.key) : that.key == null;

    }

    @Override
    public int hashCode()
    {
        // The hash uses the key only, so it stays consistent with equals. A set and a delete of
        // the same key hash alike but are not equal.
        int result = key != null ? key.hashCode() : 0;
        return result;
    }

}
