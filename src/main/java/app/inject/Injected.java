package app.inject;

/** Marks a component's members-injection method (RepositoryComponents); it carries no member. */
public @interface Injected {
}
