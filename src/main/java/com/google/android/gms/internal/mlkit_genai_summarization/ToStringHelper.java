/*
 * Builds strings such as ClassName{name=value, value} from a singly linked list of value holders.
 * head is an empty sentinel and tail the last node, so each add appends at the end in constant
 * time and toString walks from head.next in insertion order. Each add method returns this for
 * chaining.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.Arrays;

public final class ToStringHelper {
    private final String className;
    private final ValueHolder head = new ValueHolder();
    private ValueHolder tail = this.head;

    public ToStringHelper(String str, EmptyTypeD emptyTypeD) {
        // getClass throws NullPointerException when the class name is null.
        str.getClass();
        this.className = str;
    }

    private final ValueHolder appendNode() {
        ValueHolder valueHolder = new ValueHolder();
        this.tail.next = valueHolder;
        this.tail = valueHolder;
        return valueHolder;
    }

    /**
     * For example, on class Foo, add("a", 1) then addValue("x") gives Foo{a=1, x}, since entries
     * without a name print no "name=".
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(32);
        sb.append(this.className);
        sb.append('{');
        String str = "";
        for (ValueHolder valueHolder = this.head.next; valueHolder != null; valueHolder = valueHolder.next) {
            Object obj = valueHolder.value;
            sb.append(str);
            String str2 = valueHolder.name;
            if (str2 != null) {
                sb.append(str2);
                sb.append('=');
            }
            // Arrays are printed by content; the wrapping brackets of deepToString are cut off.
            if (obj != null && obj.getClass().isArray()) {
                String deepToString = Arrays.deepToString(new Object[]{obj});
                sb.append(deepToString, 1, deepToString.length() - 1);
            } else {
                sb.append(obj);
            }
            // The separator is empty before the first entry and ", " before each later one.
            str = ", ";
        }
        sb.append('}');
        return sb.toString();
    }

    public final ToStringHelper addIntField(String str, int i) {
        String valueOf = String.valueOf(i);
        // Stores the int as its decimal string in an IntValueHolder node, linked exactly as
        // appendNode links nodes.
        ValueHolder intValueHolder = new IntValueHolder(null);
        this.tail.next = intValueHolder;
        this.tail = intValueHolder;
        intValueHolder.value = valueOf;
        intValueHolder.name = str;
        return this;
    }

    public final ToStringHelper add(String str, Object obj) {
        ValueHolder appendNode = appendNode();
        appendNode.value = obj;
        appendNode.name = str;
        return this;
    }

    public final ToStringHelper addValue(Object obj) {
        appendNode().value = obj;
        return this;
    }
}
