package com.lanrilor.contentsdk.entities;

import android.text.TextUtils;

/**
 * Common base of the content entities (repositories, folders, files, categories, transfers).
 * It holds what every entity answers alike; an entity whose comparison differs overrides it.
 *
 * @param <T> the entity's own type, which is what it is compared with
 */
public abstract class BaseEntity<T extends BaseEntity<T>> {

    public abstract String getName();

    /**
     * True when the given entity carries another name than this one (null names count as equal
     * only to each other). A null entity counts as a change.
     */
    public boolean hasNameChanged(T entity) {
        if (entity == null) {
            return true;
        }
        return !TextUtils.equals(getName(), entity.getName());
    }
}
