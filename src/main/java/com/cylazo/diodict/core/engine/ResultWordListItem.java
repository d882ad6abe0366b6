/*
 * Holds one result entry, building an EntryId, a CoordList and a Preview from the constructor's
 * raw arrays and JSON string and returning those same objects from its getters.
 */
package com.cylazo.diodict.core.engine;

public class ResultWordListItem {

  private EntryId entryId = null;
  private CoordList coordList = null;

  private Preview preview = null;

  public ResultWordListItem(int[] entryValues, int[] coordValues, String previewString) {
  
  this.entryId = new EntryId(entryValues);
  this.coordList = new CoordList(coordValues);
  this.preview = new Preview(previewString);
  }
  
  public EntryId getEntryId() {
    return entryId;
  }

  public CoordList getCoordList() {
    return coordList;
  }

  public Preview getPreview() {
    return preview;
  }
}
