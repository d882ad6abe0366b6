package app.lifecycle;

import android.database.DataSetObservable;

import v2.i3_2;

/**
 * A version of {@link i3_2} that sends out a data changed notification
 * whenever it's modified in some way.
 *
 * @param <E> the datatype that is being retained and observed by this container.
 */
public class ObservableSparseArray<E> extends i3_2<E> {
    /**
     * Observers are notified after each overridden call below, once per call, whether or not the
     * contents changed.
     */
    public final DataSetObservable dataSetObservable = new DataSetObservable();

    public ObservableSparseArray() {
    }

    public ObservableSparseArray(final int size) {
        super(size);
    }

    public DataSetObservable getDataSetObservable() {
        return dataSetObservable;
    }

    /**
     * Final so subclasses cannot suppress the notifications the overrides send.
     */
    public final void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }


    @Override
    public void a(final int key, final E value) {
        // The superclass runs first so observers read the updated contents; if it throws, no
        // notification is sent.
        super.a(key, value);
        notifyDataSetChanged();
    }

    @Override
    public void b() {
        super.b();
        notifyDataSetChanged();
    }

    @Override
    public void f(final int key) {
        super.f(key);
        notifyDataSetChanged();
    }

    @Override
    public void p(final int key, final E value) {
        super.p(key, value);
        notifyDataSetChanged();
    }

    @Override
    public void s(final int key) {
        super.s(key);
        notifyDataSetChanged();
    }

    @Override
    public void u(final int index) {
        super.u(index);
        notifyDataSetChanged();
    }

    @Override
    public void v(final int idx, final int count) {
        super.v(idx, count);
        notifyDataSetChanged();
    }

    @Override
    public void y(final int index, final E value) {
        super.y(index, value);
        notifyDataSetChanged();
    }
}
