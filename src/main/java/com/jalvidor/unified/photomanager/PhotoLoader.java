package com.jalvidor.unified.photomanager;

import java.util.Collection;
import java.util.Map;

/** Loads a batch of photos: the content of each request's key (ContactPhotoManager.BatchLoader). */
public abstract class PhotoLoader {

    public abstract Map<String, PhotoContent> loadPhotos(Collection<Request> requests);
}
