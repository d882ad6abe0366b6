package com.jalvidor.apache.commons.io;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Provides static utility methods that utilize facilities that were added into Java 7.
 * For runtimes that do not support Java 7, the {@link #isAvailable()} method will return
 * {@code false} and calls to the other methods will throw a {@link RuntimeException}.
 * <p/>
 * The facilities provided by this class were designed to allow the following use of Java
 * 7 code:
 *
 * <pre>
 * if (Java7Support.isAvailable()) {
 *   // perform some action which requires Java 7
 * }
 * </pre>
 */
class Java7Support {

    /**
     * These are set only by the static block and stay null when AVAILABLE is false. Callers must
     * check isAvailable() before calling the other methods.
     */
    private static Method isSymbolicLinkMethod;
    private static Method deleteMethod;
    private static Method toPathMethod;

    /**
     * Determines whether the runtime environment supports the Java 7 facilities
     * provided by this class.
     *
     * @return {@code true} if Java 7 is available, {@code false} otherwise
     */
    public static boolean isAvailable() {
        return AVAILABLE;
    }

    /**
     * Determines whether the given {@link File file} is a symbolic link. This method
     * delegates to the {@link java.nio.file.Files#isSymbolicLink(java.nio.file.Path)} method.
     *
     * @param file the file to be evaluated
     * @return {@code true} if the file is a symbolic link, {@code false} otherwise
     */
    public static boolean isSymbolicLink(final File file) {
        try {
            final Object path = toPathMethod.invoke(file);
            final Boolean result = (Boolean) isSymbolicLinkMethod.invoke(null, path);
            // Files.isSymbolicLink returns a primitive boolean, so the boxed result is never null.
            return result.booleanValue();
        } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (final InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes the given {@link File file}. If the file represents a symbolic link, then
     * the symbolic link will be deleted rather than the target of the symbolic link. This
     * method delegates to the {@link java.nio.file.Files#delete(java.nio.file.Path)} method.
     *
     * @param file the file to be deleted.
     * @throws IOException in the event of an error occurring while deleting the file
     */
    public static void delete(final File file) throws IOException {
        try {
            final Object path = toPathMethod.invoke(file);
            deleteMethod.invoke(null, path);
        } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (final InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers see the failure thrown by Files.delete
            // itself.
            throw (IOException) e.getTargetException();
        }
    }

    // initialize static fields and determine availability via reflection
    static {
        boolean available = true;
        try {
            // On runtimes without java.nio.file, lookup fails here with ClassNotFoundException.
            // That marks the class unavailable instead of failing class initialization.
            final ClassLoader loader = Thread.currentThread().getContextClassLoader();
            final Class<?> files = loader.loadClass("java.nio.file.Files");
            final Class<?> path = loader.loadClass("java.nio.file.Path");

            isSymbolicLinkMethod = files.getMethod("isSymbolicLink", new Class<?>[] {path});
            deleteMethod = files.getMethod("delete", new Class<?>[] {path});
            toPathMethod = File.class.getMethod("toPath");
        } catch (final ClassNotFoundException e) {
            available = false;
        } catch (final NoSuchMethodException e) {
            available = false;
        }
        // Assigned exactly once on every path, as the blank final below requires.
        AVAILABLE = available;
    }

    private static final boolean AVAILABLE;
}
