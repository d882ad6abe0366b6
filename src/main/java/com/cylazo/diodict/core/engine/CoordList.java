/*
 * Turns a flat int array of alternating x and y values into a vector of (x, y) pairs.
 */
package com.cylazo.diodict.core.engine;

import android.util.Pair;

import java.util.Vector;

public class CoordList {
  private Vector<Pair<Integer, Integer>> coordPairs;
  public CoordList(int[] values) {
    coordPairs = new Vector<Pair<Integer, Integer>>();
    coordPairs.clear();
    if(values!=null) {
      int x=0, y=0;
      for(int i=0; i<values.length; i++) {
        if((i%2)==0) {
          x = values[i];
        }
        else {
          y = values[i];
          // A pair is added only when its y is read, so an odd-length array drops its last x, and
          // a null array leaves the vector empty.
          coordPairs.add(new Pair<Integer, Integer>(x,y));
        }
      }
    }
  }
  
  public Vector<Pair<Integer, Integer>> getPairs() {
    return coordPairs;
  }
}
