package app.viewer;

import annotations.NonNull2;

import app.request.AttachmentRequest;

/**
 * Factory interface for obtaining attachment viewers.
 */
public interface ViewerProvider {

    /**
     * Creates a viewer for {@code request}.
     */
    @NonNull2
    AttachmentViewer createViewer(@NonNull2 final AttachmentRequest request) throws IllegalStateException;
}
