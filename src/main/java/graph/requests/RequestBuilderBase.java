/*
 * A final, empty subclass of RequestBase that adds no members.
 */
package graph.requests;

public final class RequestBuilderBase extends RequestBase {
}
