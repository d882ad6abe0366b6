/*
 * Parses a JSON string whose "preview" object carries a frequency, a keyword, optional hanja and a
 * "sub" array of part/equiv objects, and keeps the results for the getters. All parsing happens in
 * the constructor: getPreviewObject selects the inner object, getStringOrEmpty reads each string
 * field, and parseSubEntries builds both a pair list and one display string. Parse errors are
 * printed and leave the affected fields unset rather than thrown.
 */
package com.cylazo.diodict.core.engine;

import android.util.Pair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Preview {
  private static final String PREVIEW_KEY = "preview";
  private static final String FREQ_KEY = "freq";
  private static final String KEYWORD_KEY = "keyword";
  private static final String HANJA_KEY = "hanja";
  private static final String SUB_KEY = "sub";
  private static final String PART_KEY = "part";
  private static final String EQUIV_KEY = "equiv";
  
  private String frequency;
  private String keyword;
  private String hanja;
  private ArrayList<Pair<String, String>> subEntries = null;
  private StringBuilder subEntriesText = null;

  public Preview(String previewString) {
    JSONObject jsonObject;
    try {
      jsonObject = new JSONObject(previewString);
    } catch (JSONException e) {
      e.printStackTrace();
      // Invalid JSON ends construction here with every field still null, so getFrequency and
      // getKeyword return null rather than "".
      return;
    }

    // A missing or non-object "preview" value gives null here; both helpers accept null, so
    // frequency and keyword become "" and no sub entries are built.
    jsonObject = getPreviewObject(jsonObject);
    frequency = getStringOrEmpty(FREQ_KEY, jsonObject).toString();
    keyword = getStringOrEmpty(KEYWORD_KEY, jsonObject).toString();
    if (getStringOrEmpty(HANJA_KEY, jsonObject) != null)
      hanja = getStringOrEmpty(HANJA_KEY, jsonObject).toString();

    parseSubEntries(jsonObject);

  }

  private JSONObject getPreviewObject(JSONObject jsonObject) {
    JSONObject resultObject = null;
    try {
      resultObject = jsonObject.getJSONObject(PREVIEW_KEY);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return resultObject;
  }

  private void parseSubEntries(JSONObject jsonObject) {
    if (jsonObject != null && jsonObject.has(SUB_KEY)) {
      String part;
      String equiv;
      try {
        JSONArray jsonArray = jsonObject.getJSONArray(SUB_KEY);
        int itemCount = jsonArray.length();
        // The list and builder exist only for a non-empty array, so without sub entries
        // getSubEntries returns null and getSubEntriesText returns "".
        if (itemCount > 0) {
          subEntries = new ArrayList<Pair<String, String>>();
          subEntriesText = new StringBuilder();
          for (int index = 0; index < itemCount; index++) {
            // An element that is not an object makes getJSONObject throw; the catch then ends the
            // loop, keeping the entries added before it.
            JSONObject sub = jsonArray.getJSONObject(index);
            if (sub != null) {
              part = getStringOrEmpty(PART_KEY, sub).toString();
              equiv = getStringOrEmpty(EQUIV_KEY, sub).toString();
              subEntries.add(new Pair<String, String>(part, equiv));
              // Entries are joined with no separator: {"n","cat"} then {"","dog"} give "[n]
              // catdog", while the pair list holds both pairs.
              if (part != null && part.length() > 0)
                subEntriesText.append("["+part+"] ");
              if (equiv != null && equiv.length() > 0) 
                subEntriesText.append(equiv);
            }
          }
        }

      } catch (JSONException e) {
        e.printStackTrace();
      }

    }
  }

  /**
   * Drops everything up to and including the first single quote, then a quote that ends what
   * remains: "'abc'" becomes "abc", "x'y" becomes "y".
   */
  private String stripQuotes(String value) {
    String stringToReturn = value;
    if (stringToReturn != null && stringToReturn.length() != 0) {
      int indexofQuote = stringToReturn.indexOf("'");
      if (indexofQuote > -1) {
        stringToReturn = stringToReturn.substring(indexofQuote+1);
      }
      indexofQuote = stringToReturn.lastIndexOf("'");
      if (indexofQuote > -1 && indexofQuote == stringToReturn.length() - 1) {
        stringToReturn = stringToReturn.substring(0, indexofQuote);
      }
    }
    return stringToReturn;
  }

  private String getStringOrEmpty(String key, JSONObject jObject) {
    String stringToReturn = "";
    if (jObject != null && jObject.has(key)) {
      try {
        stringToReturn = jObject.getString(key);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return stringToReturn;
  }

  public String getFrequency() {
    return frequency;
  }

  public String getKeyword() {
    return keyword;
  }

  public boolean hasHanja() {
    if (hanja != null && hanja.length() > 0)
      return true;
    else
      return false;
  }

  public String getHanja() {
    return hanja;
  }

  public ArrayList<Pair<String, String>> getSubEntries() {
    return subEntries;
  }

  public String getSubEntriesText() {
    String stringToReturn = "";
    if (subEntriesText != null)
       stringToReturn = subEntriesText.toString();
    return stringToReturn;
  }
}
