package com.cylazo.diodict3.phone.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylazo.diodict.core.engine.EntryId;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a search result across a Parcel: dictionary type, keyword and entry-id lists read by the
 * same index, a list of related words, a current index, a found marker and a result mode. The
 * getCurrent methods read position index from the keyword or entry-id list, so index must lie
 * within that list's size. Setters store the caller's list objects as given and getters return
 * them the same way.
 */
public final class ExSearchResult implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.dictType);
		dest.writeList(this.keywords);
		dest.writeList(this.relatedWords);
		// Entry ids go as a typed list and are read back with EntryId.CREATOR, while both string
		// lists use the generic writeList.
		dest.writeTypedList(this.entryIds);
		dest.writeInt(this.index);
		dest.writeInt(this.found);
		dest.writeInt(this.mode);
	}
	
	// Searching mode
	public static final int MODE_SUGGEST = 3;
	public static final int MODE_FULL = 4;
	
	private int dictType;
	
	/**
	 * These initializers matter for the Parcel constructor: readList and readTypedList fill lists
	 * that already exist, so they rely on these non-null instances.
	 */
	private List<String> keywords = new ArrayList<String>();
	
	private List<String> relatedWords = new ArrayList<String>();
	
	private List<EntryId> entryIds = new ArrayList<EntryId>();
	
	private int index;
	
	private int found;
	
	private int mode;

	/**
	 * Sets the lists to null, so addSuids and addEntryIds create the entry list on demand, while
	 * getSuids and clearAll need the lists assigned first.
	 */
	public ExSearchResult() {
		this.dictType = -1;
		this.keywords = null;
		this.relatedWords = null;
		this.entryIds = null;
		this.index = -1;
		this.found = 0;
		this.mode = MODE_SUGGEST;		
	}
	
	/**
	 * Keeps the empty lists from the field initializers, but index, found and mode stay at 0
	 * rather than the -1, 0 and MODE_SUGGEST of the no-argument constructor.
	 */
	public ExSearchResult(int dictType) {
		this.dictType = dictType;
	}

	private ExSearchResult(Parcel source) {
		readFromParcel(source);
	}
	
    public void setDictTypeAndMode(int dictType, int mode) {
        this.dictType = dictType;
        this.mode = mode;            
    }    
    
    public void setRelatedWords(List<String> relatedWords) {
    	this.relatedWords = relatedWords;
    }
    
    /**
     * Appends rather than replaces: suids [5, 9] add EntryIds {5,0,0} and {9,0,0}; null or empty
     * input only makes sure the list exists.
     */
    public void addSuids(ArrayList<Integer> suids) {
        if (this.entryIds == null) {
            this.entryIds = new ArrayList<EntryId>();
        }
        
        if (suids != null && suids.size() > 0) {
            for (int suid : suids) {
                this.entryIds.add(new EntryId(new int[] {suid, 0, 0}));
            }
        }
    }    
    
    public void addEntryIds(ArrayList<EntryId> entryIds) {
        if (this.entryIds == null) {
            this.entryIds = new ArrayList<EntryId>();
        }
        
        if (entryIds != null && entryIds.size() > 0) {
            for (EntryId entryId : entryIds) {
                this.entryIds.add(entryId);
            }
        }
    }
    
    
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }
    
    
    public void setIndex(int index) {
        this.index = index;
    }
    
        
    /**
     * Stored as 1 or 0; isFound checks for exactly 1.
     */
    public void setFound(boolean found) {
        this.found = found ? 1 : 0;
    }    
    
    public int getDictType() {
        return this.dictType;
    }
    
    public String getCurrentKeyword() {
        return this.keywords.get(this.index);
    }
    
    public int getCurrentSuid() {
        return this.entryIds.get(this.index).getSuid();
    }

    public EntryId getCurrentEntryId() {
        return this.entryIds.get(this.index);
    }
    
    public boolean isFound() {
        return this.found == 1;
    }
    
    public List<String> getKeywords() {
        return this.keywords;
    }
    
    public List<String> getRelatedWords() {
        return this.relatedWords;
    }
    
    /**
     * Builds a new array holding one suid per entry id, in list order.
     */
    public int[] getSuids() {
        int[] suids = new int[entryIds.size()];
        for (int i = 0; i < entryIds.size(); i++) {
            suids[i] = entryIds.get(i).getSuid();
        }
        return suids;
    }

    public List<EntryId> getEntryIds() {
        return this.entryIds;
    }
    
    public int getIndex() {
        return this.index;
    }
            
    public int getMode() {
        return this.mode;
    }
    
    // for Parcelable
    private void readFromParcel(Parcel source) {
        this.dictType = source.readInt();
        source.readList(this.keywords, null);
        source.readList(this.relatedWords, null);
        source.readTypedList(this.entryIds, EntryId.CREATOR);
        this.index = source.readInt();
        this.found = source.readInt();
        this.mode = source.readInt();
    }
    
    // for Parcelable
    public static final Parcelable.Creator<ExSearchResult> CREATOR = new Creator<ExSearchResult>() {
        
        @Override
        public ExSearchResult[] newArray(int size) {
            return new ExSearchResult[size];
        }
        
        @Override
        public ExSearchResult createFromParcel(Parcel source) {
            return new ExSearchResult(source);
        }
    };

    /**
     * Empties the three lists in place, so any caller holding the same list objects sees them
     * emptied too.
     */
    public void clearAll() {
        this.keywords.clear();
        this.relatedWords.clear();
        this.entryIds.clear();
    }    
}
