/*
 * A final, empty subclass of AppRestrictions that adds no members.
 */
package graph.requests;

public final class RequestBuilderRoot extends AppRestrictions {
}
