package com.lanrilor.contentuiframework.common;

import android.view.View;

import com.lanrilor.contentsdk.entities.IEntity;

/**
 * Told when the user taps an item of a content list: the item itself (or its "see all" row), or
 * its info option.
 */
public interface ContentItemClickListener {

    /**
     * An item of the list was tapped.
     *
     * @param item     the tapped entity
     * @param position its position in the list
     */
    void onItemClick(IEntity item, int position);

    /**
     * The info option of an item was tapped.
     *
     * @param item the entity whose info option was tapped
     * @param view the tapped info option view
     */
    void onInfoOptionClick(IEntity item, View view);
}
