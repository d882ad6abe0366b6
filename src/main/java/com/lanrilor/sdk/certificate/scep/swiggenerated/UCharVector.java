/*
 * Presents a native vector as a java.util List of Short. Each list operation forwards the stored
 * address, plus this object, to a matching SCEPClientJNI call, and no elements are held in Java.
 * The ownership flag decides whether delete, finalize or swigRelease pass the address on to the
 * native delete.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

import java.util.AbstractList;
import java.util.RandomAccess;

public class UCharVector extends AbstractList<Short> implements RandomAccess {
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native vector; the public constructors set it, and
   * the (long, boolean) constructor takes it from the caller.
   */
  protected transient boolean swigCMemOwn;

  public UCharVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(UCharVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Throws if this wrapper does not own the vector. Otherwise it clears the flag first, so the
   * following delete only zeroes the Java pointer without freeing anything, and it returns the old
   * address, which the caller now owns. A null wrapper gives 0.
   */
  public static long swigRelease(UCharVector obj) {
    long ptr = 0;
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      obj.swigCMemOwn = false;
      obj.delete();
    }
    return ptr;
  }

  public void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the native delete and the address is zeroed after it, so a second
   * call or a later finalize does nothing more.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SCEPClientJNI.delete_UCharVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  private int doSize() {
    return SCEPClientJNI.UCharVector_doSize(swigCPtr, this);
  }

  private void doAdd(short x) {
    SCEPClientJNI.UCharVector_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, short x) {
    SCEPClientJNI.UCharVector_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private short doRemove(int index) {
    return SCEPClientJNI.UCharVector_doRemove(swigCPtr, this, index);
  }

  private short doGet(int index) {
    return SCEPClientJNI.UCharVector_doGet(swigCPtr, this, index);
  }

  private short doSet(int index, short val) {
    return SCEPClientJNI.UCharVector_doSet(swigCPtr, this, index, val);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    SCEPClientJNI.UCharVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  private int doCapacity() {
    return SCEPClientJNI.UCharVector_doCapacity(swigCPtr, this);
  }

  private void doReserve(int n) {
    SCEPClientJNI.UCharVector_doReserve(swigCPtr, this, n);
  }

  public UCharVector(int initialCapacity, short initialElement) {
    this(SCEPClientJNI.new_UCharVector__SWIG_2(initialCapacity, initialElement), true);
  }

  public UCharVector() {
    this(SCEPClientJNI.new_UCharVector__SWIG_0(), true);
  }

  /**
   * A null source passes address 0, because getCPtr maps null to 0.
   */
  public UCharVector(UCharVector other) {
    this(SCEPClientJNI.new_UCharVector__SWIG_1(getCPtr(other), other), true);
  }

  public int capacity() {
    return doCapacity();
  }

  public void reserve(int n) {
    doReserve(n);
  }

  /**
   * Starts from an empty native vector and appends elements in iteration order; a null element
   * throws NullPointerException when it is unboxed.
   */
  public UCharVector(Iterable<Short> list) {
    this();
    java.util.Iterator<Short> it = list.iterator();
    while (it.hasNext())
      add(it.next().shortValue());
  }

  /**
   * Reserves the full length once before appending: a 4-element array gives one reserve(4) call
   * and then four adds.
   */
  public UCharVector(short[] initial) {
    this();
    reserve(initial.length);
    for (short element : initial) {
      add(element);
    }
  }

  public Short get(int index) {
    return doGet(index);
  }

  public Short set(int index, Short val) {
    return doSet(index, val);
  }

  /**
   * add, remove and removeRange bump modCount so that AbstractList iterators detect the change; a
   * null val throws NullPointerException when it is unboxed.
   */
  public boolean add(Short val) {
    modCount++;
    doAdd(val.shortValue());
    return true;
  }

  public void add(int index, Short val) {
    modCount++;
    doAdd(index, val.shortValue());
  }

  public Short remove(int index) {
    modCount++;
    return doRemove(index);
  }

  public void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public boolean isEmpty() {
    return SCEPClientJNI.UCharVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    SCEPClientJNI.UCharVector_clear(swigCPtr, this);
  }

}
