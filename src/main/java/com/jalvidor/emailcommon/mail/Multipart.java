package com.jalvidor.emailcommon.mail;

import java.util.ArrayList;

/**
 * A body made of several body parts (a MIME multipart). Subclasses fill {@link #parts} and say how
 * the parts are written out; the part that holds this body is its parent.
 */
public abstract class Multipart implements Body {

    protected Part parent;

    protected final ArrayList<BodyPart> parts = new ArrayList<>();

    protected String contentType;

    public void setParent(Part parent) {
        this.parent = parent;
    }

    public String getContentType() {
        return contentType;
    }

    public int getCount() {
        return parts.size();
    }

    public BodyPart getBodyPart(int index) {
        return parts.get(index);
    }
}
