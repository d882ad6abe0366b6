/*
 * Unchecked exception with only the implicit no-argument constructor, so it carries no message or
 * cause.
 */
package com.privenex.document.baseframe;

public final class DocumentRuntimeException extends RuntimeException
{
}
