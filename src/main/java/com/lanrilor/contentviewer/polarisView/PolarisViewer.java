/*
 * Hosts a document viewer inside a RelativeLayout. The constructor inflates one of two layouts,
 * depending on whether PolarisChecker reports Polaris as available. openViewer attaches this view
 * to a given root, works out a MIME type, asks the factory for a viewer and opens it. Only
 * DirectViewer and FileViewer results are opened; any other result is reported as an unsupported
 * type. The viewer field is shared by openViewer and the pause, stop and destroy methods, which
 * act only after openViewer has stored a BaseViewer there.
 */
package com.lanrilor.contentviewer.polarisView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.contentviewer.ViewerConfiguration;

import awsdk.core.viewer.R;
import awsdk.core.viewer.engine.BaseViewer;
import awsdk.core.viewer.engine.DefaultViewerFactory;
import awsdk.core.viewer.engine.DirectViewer;
import awsdk.core.viewer.engine.FileViewer;
import awsdk.core.viewer.engine.PolarisChecker;
import awsdk.core.viewer.engine.Viewer;
import awsdk.core.viewer.engine.ViewerContainer;
import awsdk.core.viewer.engine.ViewerErrorListener;
import awsdk.core.viewer.engine.ViewerEventsListener;
import awsdk.core.viewer.engine.ViewerFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class PolarisViewer extends RelativeLayout implements ViewerContainer {

    /**
     * Starts null on each new object, so the constructor always sets it to this view, which is
     * then passed to the factory as the container.
     */
    private PolarisViewer firstInstance = null;
    private ViewerFactory viewerFactory;
    private Viewer viewer;

    public PolarisViewer(Context context) {
        this(context, null);
    }

    public PolarisViewer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolarisViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is chosen once, at construction; openViewer does not revisit the choice.
        if (new PolarisChecker().isPolarisAvailable(context))
            LayoutInflater.from(context).inflate(R.layout.view_with_polaris, this);
        else
            LayoutInflater.from(context).inflate(R.layout.view_without_polaris, this);

        if (firstInstance == null)
            firstInstance = this;
        viewerFactory = new DefaultViewerFactory();
    }

    @Override
    @NonNull
    public Viewer openViewer(@NonNull Activity activity, @NonNull ViewerConfiguration viewerConfiguration, @NonNull View rootView,
                  @NonNull ViewerEventsListener viewerEventsListener, @Nullable ViewerErrorListener viewerErrorListener, boolean purgeNativeDataOnDestroy) throws IllegalArgumentException {
        ((ViewGroup) rootView).addView(this);

        try {
            String mimeType = viewerConfiguration.getMimeType();
            // Falls back to the file extension when no MIME type is configured: a path ending in
            // doc.pdf gives the extension pdf and, through MimeTypeMap, application/pdf. An
            // unknown extension leaves mimeType null.
            if (TextUtils.isEmpty(mimeType)) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(viewerConfiguration.getFilePath());
                MimeTypeMap typeMap = MimeTypeMap.getSingleton();
                mimeType = typeMap.getMimeTypeFromExtension(extension);
            }

            viewer = viewerFactory.createViewer(mimeType, this.getContext(), new WeakReference<>(activity), viewerConfiguration,
                    viewerEventsListener, firstInstance, viewerErrorListener, purgeNativeDataOnDestroy);

            if (viewer instanceof DirectViewer) {
                ((DirectViewer) viewer).open();
            } else if (viewer instanceof FileViewer) {
                File file = new File(URLDecoder.decode(viewerConfiguration.getFilePath().replace("file://", ""), "UTF-8"));
                if(file.exists()) {
                    ((FileViewer) viewer).open();
                } else {
                    throw new FileNotFoundException("File type not found.");
                }
            } else {
                throw new IllegalArgumentException("File type not supported.");
            }
        } catch (IllegalArgumentException illegalArg) {
            // Any IllegalArgumentException from the block reaches the caller with this same
            // message, including one thrown by createViewer or by URLDecoder.decode on a malformed
            // escape.
            throw new IllegalArgumentException("File type not supported.", illegalArg);
        } catch (Exception e) {
            // Other failures, such as a missing file, are only logged, and the method still
            // returns whatever the viewer field then holds.
            Log.e("Viewer.open", "Exception in opening viewer: ", e);
        }

        return viewer;
    }

    /**
     * Guards pause, stop and destroy, so calling them before openViewer, or when the viewer is not
     * a BaseViewer, does nothing.
     */
    private boolean hasBaseView() {
        return viewer != null && viewer instanceof BaseViewer;
    }

    public void pauseView() {
        if (hasBaseView()) {
            getBaseView().pause();
        }
    }

    public void stopView() {
        if (hasBaseView()) {
            getBaseView().stop();
        }
    }

    public void destroyView() {
        if (hasBaseView()) {
            getBaseView().destroy();
        }
    }

    @VisibleForTesting
    public BaseViewer getBaseView() {
        return (BaseViewer) viewer;
    }
}
