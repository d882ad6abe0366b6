/*
 * Wraps an IFileHelperFactory that is loaded by class name when the proxy is constructed. Any
 * failure to load or instantiate that class surfaces from create as an IllegalStateException. Each
 * call to create builds a fresh proxy and delegate.
 */
package com.selnenia.workspace.app;

import android.content.Context;
import android.support.annotation.NonNull;

public class FileHelperFactoryProxy {
    private final IFileHelperFactory delegate;

    private FileHelperFactoryProxy() {
        IFileHelperFactory helperFactory = null;
        try {
            Class<?> clsPolarisLauncher = Class.forName("com.selnenia.workspace.app.FileHelperFactory");
            Object objPolarisLauncher = clsPolarisLauncher.newInstance();
            // The loaded object is kept only if it implements IFileHelperFactory.
            if (IFileHelperFactory.class.isInstance(objPolarisLauncher)) {
                helperFactory = IFileHelperFactory.class.cast(objPolarisLauncher);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Polaris library is not available");
        }

        delegate = helperFactory;
    }

    @NonNull
    public static FileHelperFactoryProxy create() {
        return new FileHelperFactoryProxy();
    }

    public boolean isSupported(@NonNull String fileName) {
        return delegate.isSupported(fileName);
    }

    public void openFile(@NonNull Context context, @NonNull String fileName, @NonNull String filePath) {
        delegate.openFile(context, fileName, filePath);
    }
}
