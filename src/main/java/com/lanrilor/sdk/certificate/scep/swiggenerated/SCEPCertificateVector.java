/*
 * Presents a native string vector as a java.util.List by forwarding each operation, together with
 * the stored native pointer, to an SCEPClientJNI function. swigCMemOwn records whether this object
 * must free the native vector. delete frees it at most once and then zeroes the pointer, and
 * finalize calls delete. The mutating methods add and remove bump modCount, so AbstractList
 * iterators can detect changes made while iterating.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

import java.util.AbstractList;
import java.util.RandomAccess;

public class SCEPCertificateVector extends AbstractList<String> implements RandomAccess {
  /**
   * True when delete must free the native vector; cleared before freeing so the memory is released
   * at most once.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address of the vector; it becomes 0 after delete or swigRelease.
   */
  private transient long swigCPtr;

  public SCEPCertificateVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SCEPCertificateVector obj) {
    // A null wrapper maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Transfers ownership to the caller. It clears the owner flag before delete, so delete only
   * zeroes the wrapper's pointer and the returned address stays valid. It throws if this wrapper
   * never owned the memory.
   */
  public static long swigRelease(SCEPCertificateVector obj) {
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      long ptr = obj.swigCPtr;
      obj.swigCMemOwn = false;
      obj.delete();
      return ptr;
    } else {
      return 0;
    }
  }

  public void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit delete racing with finalize frees the native vector only
   * once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SCEPClientJNI.delete_SCEPCertificateVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  private void doAdd(String x) {
    SCEPClientJNI.SCEPCertificateVector_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, String x) {
    SCEPClientJNI.SCEPCertificateVector_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private String doGet(int index) {
    return SCEPClientJNI.SCEPCertificateVector_doGet(swigCPtr, this, index);
  }

  private String doRemove(int index) {
    return SCEPClientJNI.SCEPCertificateVector_doRemove(swigCPtr, this, index);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    SCEPClientJNI.SCEPCertificateVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  private String doSet(int index, String e) {
    return SCEPClientJNI.SCEPCertificateVector_doSet(swigCPtr, this, index, e);
  }

  private int doSize() {
    return SCEPClientJNI.SCEPCertificateVector_doSize(swigCPtr, this);
  }

  public SCEPCertificateVector() {
    // Creates a new empty native vector that this wrapper owns.
    this(SCEPClientJNI.new_SCEPCertificateVector__SWIG_0(), true);
  }

  public SCEPCertificateVector(SCEPCertificateVector other) {
    // Builds a new owned native vector from other's pointer; a null other passes pointer 0.
    this(SCEPClientJNI.new_SCEPCertificateVector__SWIG_1(SCEPCertificateVector.getCPtr(other), other), true);
  }

  private int doCapacity() {
    return SCEPClientJNI.SCEPCertificateVector_doCapacity(swigCPtr, this);
  }

  private void doReserve(int n) {
    SCEPClientJNI.SCEPCertificateVector_doReserve(swigCPtr, this, n);
  }

  public SCEPCertificateVector(int count, String value) {
    this(SCEPClientJNI.new_SCEPCertificateVector__SWIG_2(count, value), true);
  }

  public int capacity() {
    return doCapacity();
  }

  public void reserve(int n) {
    doReserve(n);
  }

  public SCEPCertificateVector(String[] initialElements) {
    this();
    // Reserving the full length first lets the following adds fill existing capacity, for example
    // 3 elements after reserve(3).
    reserve(initialElements.length);

    for (String element : initialElements) {
      add(element);
    }
  }

  public SCEPCertificateVector(Iterable<String> initialElements) {
    this();
    for (String element : initialElements) {
      add(element);
    }
  }

  public String get(int index) {
    return doGet(index);
  }

  public String set(int index, String e) {
    return doSet(index, e);
  }

  public boolean add(String e) {
    // Counts as a structural change for fail-fast iteration.
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, String e) {
    modCount++;
    doAdd(index, e);
  }

  public String remove(int index) {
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

  public void clear() {
    SCEPClientJNI.SCEPCertificateVector_clear(swigCPtr, this);
  }

  public boolean isEmpty() {
    return SCEPClientJNI.SCEPCertificateVector_isEmpty(swigCPtr, this);
  }

}
