package com.privenex.office.evengine.commands.slide;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CommandResult;

/**
 * Handles the command to load the thumbnails of the slide masters
 * and their layouts.
 */
public class SlideLayoutThumbnailLoadCommand extends EvCommand implements EvListener.SlideLayoutThumbnailListener {

	/**
	 * Creates a new instance of {@code SlideLayoutThumbnailLoadCommand}.
	 * @param evInterface The engine interface the command calls.
	 */
	public SlideLayoutThumbnailLoadCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
		// Only the bitmap list is synchronized. The two index lists are plain ArrayLists.
		mBitmapList = Collections.synchronizedList(new ArrayList<Bitmap>());
		mSlideMasterList = new ArrayList<Integer>();
		mSlideLayoutList = new ArrayList<Integer>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CommandResult fetch(Bundle param) {
		// Stores the collected thumbnails and indexes in a new Bundle.
		Bundle bundle = new Bundle();

		// The array is sized at the current count, so it holds only the thumbnails gathered since
		// the last fire.
		Bitmap[] bitmap = new Bitmap[mBitmapList.size()];
		mBitmapList.toArray(bitmap);
		bundle.putParcelableArray("slide-layout-bitmap-list", bitmap);

		bundle.putIntegerArrayList("slide-master-layout-index-list", mSlideMasterList);
		bundle.putIntegerArrayList("slide-layout-index-list", mSlideLayoutList);
		// This is the master index of the last bitmap created, or 0 if none was created.
		bundle.putInt("slide-master-layout-index", mMasterIndex);

		// Resets the listener.
		evInterface.ISetSlideLayoutThumbnailListener(null);

		return new CommandResult(true, 0, bundle);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public CommandResult fire(Bundle param) {
		// Clears the results of a previous load.
		mBitmapList.clear();
		mSlideMasterList.clear();
		mSlideLayoutList.clear();
		// Reset before the listener is attached, so the callbacks triggered by the requests below
		// start from empty lists.
		mMasterIndex = 0;

		// Attaches the listener for Slide layout thumbnails.
		evInterface.ISetSlideLayoutThumbnailListener(this);
		// Read before the requests are made, because the callback compares it against each bitmap
		// type.
		mDocType = evInterface.IGetDocType();

		// Obtains the thumbnail size.
		int width = param.getInt("width");
		int height = param.getInt("height");

		int nMasterCount = evInterface.IGetPPTMasterCount();
		for (int masterIndex = 0; masterIndex < nMasterCount; masterIndex++) {
			evInterface.IGetPPTMasterPageInfo(masterIndex, width, height);
			int nLayoutCount = evInterface.IGetPPTLayoutCount(masterIndex);
			// Layout indexes run from 1 to the count inclusive, while master indexes start at 0.
			for (int layoutIndex = 1; layoutIndex <= nLayoutCount; layoutIndex++) {
				evInterface.IGetPPTLayoutPageInfo(masterIndex, layoutIndex, width, height);
			}
		}

		return CommandResult.handledResult();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void OnPptDrawMasterLayoutBitmap(int type, int page) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean isNormal, int width, int height, int masterLayoutIndex, int layoutIndex, int type) {
		Bitmap bitmap = null;

		// Do not create a Bitmap if one of the values has 0.
		if (width == 0 || height == 0)
			return null;

		// Creates a bitmap only for the type that matches the document type.
		switch (type) {
		case 1:
			// Type 1 is accepted only for doc type 11, and type 2 only for doc type 20. Any other
			// pairing gets no bitmap.
			if(mDocType != 11) return null;
			mMasterIndex = masterLayoutIndex;
			break;
		case 2:
			if(mDocType != 20) return null;
			mMasterIndex = masterLayoutIndex;
			break;
		default:
			return null;
		}

		// The size comes from the callback arguments, not from the width and height passed to
		// fire.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The bitmap and both indexes are appended together, so entry i of each list describes the
		// same thumbnail.
		mBitmapList.add(bitmap);
		mSlideMasterList.add(masterLayoutIndex);
		mSlideLayoutList.add(layoutIndex);

		return bitmap;
	}
	
	private final EvInterface evInterface;

	// Thumbnails created through the listener callbacks.
	private final List<Bitmap> mBitmapList;
	private final ArrayList<Integer> mSlideMasterList;
	private final ArrayList<Integer> mSlideLayoutList;
	private int mMasterIndex;
	private int mDocType;
}
