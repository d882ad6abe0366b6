package com.jalvidor.unified.photomanager;

/**
 * What a photo manager draws its default images with (ContactPhotoManager's {@link AppType}, the
 * avatar type chosen in the avatar settings). No caller asks it anything yet.
 */
public interface ImageProvider {
}
