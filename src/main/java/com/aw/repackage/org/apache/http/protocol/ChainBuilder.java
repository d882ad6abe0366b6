package com.aw.repackage.org.apache.http.protocol;

import com.aw.repackage.org.apache.http.annotation.NotThreadSafe;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Builder class to manage the dynamic creation of linked lists with partially
 * defined contents at various points in the chain.
 *
 * Only one element of each class is kept: adding an element replaces an
 * earlier element of the same class.
 */
@NotThreadSafe
final class ChainBuilder<E> {
    private final LinkedList<E> chain;
    private final Map<Class<?>,E> elementsByClass;

    public ChainBuilder() {
        super();
        this.chain = new LinkedList<E>();
        this.elementsByClass = new HashMap<Class<?>,E>();
    }

    /**
     * Replaces the existing element of the same class as the given element, if any and adds the
     * element to the map of elements by class.
     * @param e
     *         The element to add by class.
     */
    private void replaceOfSameClass(E e) {
        // Removal is keyed on the runtime class, so a subclass instance never replaces its
        // superclass's element. The old element is also unlinked from the chain, so each class
        // appears in it at most once.
        final E old = this.elementsByClass.remove(e.getClass());
        if (old != null) {
            this.chain.remove(old);
        }
        this.elementsByClass.put(e.getClass(), e);
    }

    public ChainBuilder<E> addFirst(final E e) {
        if (e == null) {
            return this;
        }
        replaceOfSameClass(e);
        // Insertion comes after replacement, so re-adding a class moves it to the front instead of
        // keeping its old position.
        this.chain.addFirst(e);
        return this;
    }

    public ChainBuilder<E> addLast(final E e) {
        if (e == null) {
            return this;
        }
        replaceOfSameClass(e);
        this.chain.addLast(e);
        return this;
    }

    /**
     * Each element goes to the front in turn, so addFirst(a, b) yields b before a. A null array
     * and null entries are ignored.
     */
    public ChainBuilder<E> addFirst(final E... e) {
        if (e == null) {
            return this;
        }
        for (final E element: e) {
            addFirst(element);
        }
        return this;
    }

    public ChainBuilder<E> addLast(final E... e) {
        if (e == null) {
            return this;
        }
        for (final E element: e) {
            addLast(element);
        }
        return this;
    }

    public LinkedList<E> snapshot() {
        // Returns a new list, so later additions do not change a snapshot already handed out.
        return new LinkedList<E>(this.chain);
    }

}
