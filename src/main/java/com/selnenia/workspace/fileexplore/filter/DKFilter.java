/*
 * Base type of every filter here: subclasses decide acceptance in accepts, and equality depends
 * only on the runtime class.
 */
package com.selnenia.workspace.fileexplore.filter;

import com.selnenia.workspace.files.DKFile;

public abstract class DKFilter  {

    public abstract boolean accepts(DKFile file);

    /**
     * Any two instances of the same concrete class compare equal whatever their state, so
     * List.remove in a composite drops the first filter of that class, such as a keyword filter
     * holding a different keyword.
     */
    @Override
    public boolean equals(Object object) {
        boolean equal = false;

        if(object != null && getClass() == object.getClass()) {
            equal = true;
        }

        return equal;
    }
}
