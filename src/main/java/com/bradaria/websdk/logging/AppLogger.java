/*
 * Logging contract with five levels, d, e, i, v and w. Each level has the same five overloads
 * after two leading strings: no extra argument, one Object, two Objects, a Throwable, or Object
 * varargs. Java overload resolution decides which one a call reaches.
 */
package com.bradaria.websdk.logging;

import ucc.k_2;

public interface AppLogger {
    void d(@k_2 String str, @k_2 String str2);

    void d(@k_2 String str, @k_2 String str2, @k_2 Object obj);

    void d(@k_2 String str, @k_2 String str2, @k_2 Object obj, @k_2 Object obj2);

    /**
     * A Throwable argument binds here rather than to the single-Object overload, because Throwable
     * is the more specific type.
     */
    void d(@k_2 String str, @k_2 String str2, @k_2 Throwable th);

    /**
     * Reached only for zero, three or more extra arguments, or an explicit array. Java tries
     * varargs overloads last, so one or two extra arguments match the fixed overloads instead.
     */
    void d(@k_2 String str, @k_2 String str2, @k_2 Object... objArr);

    void e(@k_2 String str, @k_2 String str2);

    void e(@k_2 String str, @k_2 String str2, @k_2 Object obj);

    void e(@k_2 String str, @k_2 String str2, @k_2 Object obj, @k_2 Object obj2);

    void e(@k_2 String str, @k_2 String str2, @k_2 Throwable th);

    void e(@k_2 String str, @k_2 String str2, @k_2 Object... objArr);

    void i(@k_2 String str, @k_2 String str2);

    void i(@k_2 String str, @k_2 String str2, @k_2 Object obj);

    void i(@k_2 String str, @k_2 String str2, @k_2 Object obj, @k_2 Object obj2);

    void i(@k_2 String str, @k_2 String str2, @k_2 Throwable th);

    void i(@k_2 String str, @k_2 String str2, @k_2 Object... objArr);

    void v(@k_2 String str, @k_2 String str2);

    void v(@k_2 String str, @k_2 String str2, @k_2 Object obj);

    void v(@k_2 String str, @k_2 String str2, @k_2 Object obj, @k_2 Object obj2);

    void v(@k_2 String str, @k_2 String str2, @k_2 Throwable th);

    void v(@k_2 String str, @k_2 String str2, @k_2 Object... objArr);

    void w(@k_2 String str, @k_2 String str2);

    void w(@k_2 String str, @k_2 String str2, @k_2 Object obj);

    void w(@k_2 String str, @k_2 String str2, @k_2 Object obj, @k_2 Object obj2);

    void w(@k_2 String str, @k_2 String str2, @k_2 Throwable th);

    void w(@k_2 String str, @k_2 String str2, @k_2 Object... objArr);
}
