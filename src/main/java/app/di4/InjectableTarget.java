package app.di4;

/**
 * Implemented by objects that receive the application injection graph.
 */
public interface InjectableTarget {
    /**
     * Takes ApplicationInjectionGraph rather than ApplicationComponent, so implementers see its
     * getters and inject methods but not the AndroidInjector side.
     */
    void inject(ApplicationInjectionGraph graph);
}
