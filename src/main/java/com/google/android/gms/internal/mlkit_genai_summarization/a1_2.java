/*
 * Abstract base with one abstract method a and a shared volatile static int that starts at 100.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public abstract class a1_2 {
    public static volatile int a = 100;

    public abstract void a(Object obj);
}
