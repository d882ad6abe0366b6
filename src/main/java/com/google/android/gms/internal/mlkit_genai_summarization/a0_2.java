/*
 * Growable list of primitive longs backed by array b, of which only the first c slots hold live
 * values. Values are unboxed on insert and boxed to Long when returned by get, set and remove.
 * Each method that changes an element or the size first calls the inherited a(), with the
 * mutability flag handed to the base at construction. Capacity grows in steps computed by d,
 * except that addAll of another a0_2 and zzd size the array exactly.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

public final class a0_2 extends b_2 implements RandomAccess, zzacg {

	/**
	 * Shared empty backing array; since its length is 0, the first insert finds no room and swaps
	 * in a fresh array.
	 */
	public static final long[] d = new long[0];

	public long[] b;
	public int c;

	public a0_2() {
		this(d, 0, true);
	}

	public a0_2(long[] b, int c, boolean isMutable) {
		super(isMutable);
		this.b = b;
		this.c = c;
	}

	@Override 
	public void add(int index, Object element) {
		// The cast runs before a(), so a non-Long element fails with ClassCastException before
		// that check.
		long value = ((Long) element).longValue();
		a();
		// Unlike g, this check accepts index == c, which appends.
		if (index < 0 || index > c) {
			throw new IndexOutOfBoundsException(f(index));
		}
		int currentSize = c;
		int nextIndex = index + 1;
		// With spare room the tail shifts right by one in place; otherwise both halves are copied
		// into a larger array, leaving a gap at index. Example: length 10, c 10, index 4 gives a
		// new length of 16, with old slots 4-9 landing at 5-10.
		if (currentSize < b.length) {
			System.arraycopy(b, index, b, nextIndex, c - index);
		} else {
			long[] grown = new long[d(b.length)];
			System.arraycopy(b, 0, grown, 0, index);
			System.arraycopy(b, index, grown, nextIndex, c - index);
			b = grown;
		}
		b[index] = value;
		c++;
		modCount++;
	}

	@Override 
	public boolean add(Object obj) {
		b(((Long) obj).longValue());
		return true;
	}

	// Grows the capacity by half, with a minimum of 10.
	private static int d(int currentCapacity) {
		// Example: 10 gives 10*3/2+1 = 16 and 16 gives 25, while 0 or 4 give results under 10, so
		// 10 is returned.
		return Math.max((currentCapacity * 3) / 2 + 1, 10);
	}

	private String f(int index) {
		return "Index:" + index + ", Size:" + c;
	}

	/**
	 * Valid positions are 0 to c-1, so spare capacity is never readable.
	 */
	private void g(int index) {
		if (index < 0 || index >= c) {
			throw new IndexOutOfBoundsException(f(index));
		}
	}

	@Override
	public boolean addAll(Collection collection) {
		a();
		byte[] bytes = zzach.zzb;
		Objects.requireNonNull(collection);
		// Other collection types take the base class path instead of the bulk array copy.
		if (!(collection instanceof a0_2)) {
			return super.addAll(collection);
		}
		a0_2 other = (a0_2) collection;
		int otherSize = other.c;
		if (otherSize == 0) {
			return false;
		}
		int currentSize = c;
		// Rejects a combined size that would overflow int.
		if (Integer.MAX_VALUE - currentSize < otherSize) {
			throw new OutOfMemoryError();
		}
		int newSize = currentSize + otherSize;
		if (newSize > b.length) {
			b = Arrays.copyOf(b, newSize);
		}
		// If collection is this list, otherSize was read earlier and other.b is now the new array,
		// so the list ends up holding its contents twice.
		System.arraycopy(other.b, 0, b, c, other.c);
		c = newSize;
		modCount++;
		return true;
	}

	/**
	 * Appends without boxing and grows only when every slot is used.
	 */
	public void b(long l) {
		a();
		int currentSize = c;
		long[] current = b;
		if (currentSize == current.length) {
			long[] grown = new long[d(current.length)];
			System.arraycopy(b, 0, grown, 0, c);
			b = grown;
		}
		long[] target = b;
		int position = c;
		c = position + 1;
		target[position] = l;
	}

	/**
	 * Ensures room for capacity values. A non-empty array is grown by repeated d steps, so length
	 * 10 with capacity 30 goes 10, 16, 25, 38; an empty array jumps to max(capacity, 10).
	 */
	public void c(int capacity) {
		if (capacity <= b.length) {
			return;
		}
		if (b.length != 0) {
			int length = b.length;
			while (length < capacity) {
				length = d(length);
			}
			b = Arrays.copyOf(b, length);
			return;
		}
		b = new long[Math.max(capacity, 10)];
	}

	@Override 
	public boolean contains(Object obj) {
		return indexOf(obj) != -1;
	}

	@Override 
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof a0_2)) {
			return super.equals(obj);
		}
		a0_2 other = (a0_2) obj;
		if (c != other.c) {
			return false;
		}
		long[] otherValues = other.b;
		for (int i = 0; i < c; i++) {
			if (b[i] != otherValues[i]) {
				return false;
			}
		}
		return true;
	}

	@Override 
	public Object get(int index) {
		g(index);
		return Long.valueOf(b[index]);
	}

	@Override 
	public int hashCode() {
		int hash = 1;
		for (int i = 0; i < c; i++) {
			long value = b[i];
			byte[] bytes = zzach.zzb;
			// Folds each value as Long.hashCode does, inside the 31-based List formula.
			hash = (hash * 31) + ((int) (value ^ (value >>> 32)));
		}
		return hash;
	}

	@Override 
	public int indexOf(Object obj) {
		// Only a Long matches, so Integer 5 is not found even when 5L is stored.
		if (!(obj instanceof Long)) {
			return -1;
		}
		long longValue = ((Long) obj).longValue();
		int currentSize = c;
		for (int i = 0; i < currentSize; i++) {
			if (b[i] == longValue) {
				return i;
			}
		}
		return -1;
	}

	@Override 
	public Object remove(int index) {
		a();
		g(index);
		long[] values = b;
		long removed = values[index];
		if (index < c - 1) {
			System.arraycopy(values, index + 1, values, index, (c - index) - 1);
		}
		c--;
		modCount++;
		return Long.valueOf(removed);
	}

	@Override 
	public void removeRange(int fromIndex, int toIndex) {
		a();
		if (toIndex < fromIndex) {
			throw new IndexOutOfBoundsException("toIndex < fromIndex");
		}
		long[] values = b;
		// Example: with c 5, fromIndex 1 and toIndex 3, slots 3-4 move to 1-2 and c becomes 3.
		System.arraycopy(values, toIndex, values, fromIndex, c - toIndex);
		c -= toIndex - fromIndex;
		modCount++;
	}

	@Override 
	public Object set(int index, Object element) {
		long value = ((Long) element).longValue();
		a();
		g(index);
		long[] values = b;
		long previous = values[index];
		values[index] = value;
		return Long.valueOf(previous);
	}

	@Override 
	public int size() {
		return c;
	}

	@Override 
	public zzacg zzd(int capacity) {
		// The copy must hold every live value; capacity 0 is accepted only on an empty list and
		// reuses the shared empty array.
		if (capacity < c) {
			throw new IllegalArgumentException();
		}
		return new a0_2(capacity == 0 ? d : Arrays.copyOf(b, capacity), c, true);
	}

	static { 
		new a0_2(d, 0, false);
	}
}
