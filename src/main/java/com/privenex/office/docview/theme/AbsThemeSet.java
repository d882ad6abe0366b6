/*
 * Caches decoded theme bitmaps by theme id and decodes each one on first request or after it has
 * been recycled. A custom resource id registered for an id overrides the default that the id
 * supplies.
 */
package com.privenex.office.docview.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public abstract class AbsThemeSet implements ThemeSet
{
	public HashMap<Object, Bitmap> themeImages;
	public HashMap<Object, Integer> customResources = new HashMap<Object, Integer>();

	@Override
	public <T extends ThemeDefine> Bitmap getImage(Resources res, T id)
	{
		// Subclasses override init to preload their images, so the first getImage call decodes the
		// whole set.
		if ( themeImages == null )
			init(res);

		Bitmap img = themeImages.get(id);

		if( img == null || img.isRecycled() == true )
		{
			putImage(res, id);
			img = themeImages.get(id);
		}

		return img;
	}

	public void init(Resources res)
	{
		themeImages = new HashMap<Object, Bitmap>();
	}

	public <T extends ThemeDefine> void putImage(Resources res, T id)
	{
		// A custom id wins over the default from the theme entry.
		Integer resId = customResources.get(id);

		if ( resId == null )
			resId = id.getDefaultId();

		Bitmap img = BitmapFactory.decodeResource(res, resId);

		themeImages.put(id, img);
	}

	/**
	 * Affects only images decoded afterwards; a bitmap already cached for the id is kept until it
	 * is recycled.
	 */
	public void setCustomId(Object id, int resId)
	{
		customResources.put(id, resId);
	}
}
