/*
 * Plain mutable record describing one PDF annotation region. Every field is public and filled in
 * by callers, and the bounds object is allocated once and edited in place.
 */
package com.privenex.document.pdf;

import android.graphics.Rect;
import android.graphics.RectF;

// Region data of a PDF annotation
public final class PdfAnnotRegion
{
    public int pageIndex;
    public int itemType;
    public String text;
    public long modifiedTime;
    public int flags;
    public final RectF bounds = new RectF();

    public PdfAnnotRegion()
    {
        new Rect();
    }
}
