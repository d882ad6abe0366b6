package sec;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.java.KoinJavaComponent;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * Java entry point to the Koin graph of the SDK: looks up the single instance (or the factory-made
 * instance) bound to a class. The parameter lambdas hand the factory the values it is built from.
 * The five-argument forms take a Kotlin default mask: bit 2 drops the qualifier, bit 4 the
 * parameters.
 */
public final class ServiceLocator {

    private static final int DEFAULT_QUALIFIER = 2;
    private static final int DEFAULT_PARAMETERS = 4;

    private ServiceLocator() {
    }

    public static <T> T get(Class<T> clazz) {
        return KoinJavaComponent.get(clazz);
    }

    public static <T> T get(Class<T> clazz, Qualifier qualifier) {
        return KoinJavaComponent.get(clazz, qualifier);
    }

    public static <T> T get(Class<T> clazz, Qualifier qualifier,
                            Function0<? extends ParametersHolder> parameters) {
        return KoinJavaComponent.get(clazz, qualifier, toKoin(parameters));
    }

    public static <T> T get(Class<T> clazz, Qualifier qualifier,
                            Function0<? extends ParametersHolder> parameters, int mask, Object unused) {
        if ((mask & DEFAULT_QUALIFIER) != 0) {
            qualifier = null;
        }
        if ((mask & DEFAULT_PARAMETERS) != 0) {
            parameters = null;
        }
        return get(clazz, qualifier, parameters);
    }

    public static <T> T lookup(Class<T> clazz) {
        return get(clazz);
    }

    public static <T> T getService(Class<T> clazz) {
        return get(clazz);
    }

    public static <T> T getService(Class<T> clazz, Qualifier qualifier,
                                   Function0<? extends ParametersHolder> parameters) {
        return get(clazz, qualifier, parameters);
    }

    public static <T> T getInstance(Class<T> clazz) {
        return get(clazz);
    }

    public static <T> T resolve(Class<T> clazz, Qualifier qualifier,
                                Function0<? extends ParametersHolder> parameters) {
        return get(clazz, qualifier, parameters);
    }

    public static <T> T resolve(Class<T> clazz, Qualifier qualifier,
                                Function0<? extends ParametersHolder> parameters, int mask, Object unused) {
        return get(clazz, qualifier, parameters, mask, unused);
    }

    /**
     * The instance is looked up on the first getValue(), not here.
     */
    public static <T> Lazy<T> inject(Class<T> clazz) {
        return KoinJavaComponent.inject(clazz);
    }

    public static <T> Lazy<T> inject(Class<T> clazz, Qualifier qualifier,
                                     Function0<? extends ParametersHolder> parameters) {
        return KoinJavaComponent.inject(clazz, qualifier, toKoin(parameters));
    }

    @SuppressWarnings("unchecked")
    private static Function0<ParametersHolder> toKoin(Function0<? extends ParametersHolder> parameters) {
        return (Function0<ParametersHolder>) parameters;
    }
}
