package drawables;

import android.graphics.drawable.Drawable;

/**
 * The drawable a contact view shows for a contact that has no photo of its own (the default contact
 * image). QuickContactImageView recognises it by its type and draws the default contact picture,
 * placed by its image matrix, in its place.
 */
public abstract class ContactDrawable extends Drawable {
}
