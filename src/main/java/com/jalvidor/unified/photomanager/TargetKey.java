package com.jalvidor.unified.photomanager;

/** The key of the view slot a photo is asked for (handed to getCachedBitmap, which does not read it). */
public final class TargetKey {
}
