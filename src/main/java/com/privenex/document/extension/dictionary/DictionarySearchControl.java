/*
 * Looks up the editor's selected text, or a given word, in an external dictionary service and
 * reports the outcome to a caller-supplied Handler. getInstance keeps one instance and binds the
 * static service wrapper. The bind callback posts to a loading handler, which reads the available
 * dictionaries into m_DicList and records the load state in CMModelDefine. Each of the three
 * search entry points clears old results, checks the keyword, reconciles the stored preference
 * with m_DicList, picks a dictionary type and runs the search. It then sends 1 for a match, 0 for
 * no result, or -1 when there is no service or no dictionary. The service, typeface, web view,
 * current type and loading handler are static and shared by every instance.
 */
package com.privenex.document.extension.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylazo.diodict.core.engine.EntryId;
import com.cylazo.diodict3.phone.service.WrapperIDioDictService;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.branovex6.R;

import java.util.ArrayList;

public class DictionarySearchControl
{	
	private static final String LOG_CAT = "DictionarySearchControl";
	
	/**
	 * Preference file and key for the chosen dictionary type; readDB and inputInitData read them,
	 * saveSeletedDictionary and inputInitData write them.
	 */
	public static final String PREFERENCE_DICTIONARY	= "pref_dict";
	public static final String PREFERENCE_DIC_TYPE		= "dic_type";
	
	private static final boolean DEBUG_EXTRACT = false;
	public static final int DICTIONARY_DB_LANGUAGE_COUNT = 4;
	
	private static DictionarySearchControl instance = null;
	
	private Handler m_Handler = null;
	private Context m_Context = null;
	private static WebView m_MeanTextView = null;
	private String m_Keyword = null;
	private Spanned m_DicKeyword = null;
	private Spanned m_Meaning = null;
	
	private static Typeface mTypeface = null;
	
	/**
	 * Type passed to the search and the font lookup; it keeps 2820 until a search overwrites it
	 * from preferences, the list or the caller's choice.
	 */
	private static int mCurDicType = 2820;
	/**
	 * Static, so every instance shares one wrapper; created by bindService or setDioDictService,
	 * dropped by stopDictionaryService.
	 */
	private static WrapperIDioDictService mDioDictService = null;
	private static boolean isBinding = false;
	private int mDicType = 0;
	private int mSearchType = 0;
	private int mMeanType = 0;
	private int mContentsType = 0;
	private int mMeanKinds = 0;
	private ArrayList<String> mWordList = new ArrayList<String>();
	private boolean mIsTxt = false;
	
	/**
	 * Holds the preference-backed entry that readDB adds; the search methods read only element 0.
	 */
	private ArrayList<DictionaryInfo> m_DicInfo = null;
	/**
	 * Dictionaries reported by the service, in the order they were returned; getDictionaryList
	 * fills it only while it is empty.
	 */
	private ArrayList<DictionaryInfo> m_DicList = null;
	private boolean isGetDB = false;
	private static Handler mDictionaryLoadingHandler;
	
	private static final boolean USE_SHORTEN_MEANING = false;
	
	public void setTxt( boolean bTxt )
	{
		this.mIsTxt = bTxt;
	}
	
	/**
	 * Replaces the contents with exactly one entry, so m_DicInfo.get(0) afterwards is the stored
	 * choice.
	 */
	public void readDictionaryDB()
	{
		m_DicInfo.clear();
		readDB( m_DicInfo );
	}
	
	/**
	 * Appends one entry whose only set field is dicType: the stored type, or DICTYPE_ENGKOR (0)
	 * when nothing is stored.
	 */
	public void readDB(ArrayList<DictionaryInfo> dicInfo)
	{	
		SharedPreferences pref = m_Context.getSharedPreferences(PREFERENCE_DICTIONARY, 0);
		DictionaryInfo dictionaryInfo;
		
		dictionaryInfo = new DictionaryInfo();
		
		dictionaryInfo.dicType = pref.getInt(PREFERENCE_DIC_TYPE, DictionaryData.DICTYPE_ENGKOR);
		
		dicInfo.add(dictionaryInfo);
	}

	public ArrayList<DictionaryInfo> getDicInfo()
	{
		return m_DicInfo;
	}

	
	public DictionarySearchControl(Context context)
	{
		this.isGetDB = false;
		this.m_Context = context;
	
		setDictionLoadingHandler();
		m_DicInfo = new ArrayList<DictionaryInfo>();
		m_DicList = new ArrayList<DictionaryInfo>();
	}
	
	/**
	 * Only the first caller's context builds the instance, but every call passes its context to
	 * bindService.
	 */
	public static DictionarySearchControl getInstance(Context context)
	{
		if( instance == null)
		{
			instance = new DictionarySearchControl(context);
		}
		
		bindService(context);
		return instance;
	}
	
	/**
	 * Builds the wrapper only while none exists, then calls c() whenever b() returns false. If the
	 * constructor throws NullPointerException, the service stays null and later searches send -1.
	 */
	private static void bindService( Context context )
	{
		// CylazoLib Init.
		if( mDioDictService == null )
		{
			try
			{
				mDioDictService = new WrapperIDioDictService(context, context.getPackageName(), mInitCallback);
			}
			catch( NullPointerException e )
			{
			}
		}
		
		if( mDioDictService != null && mDioDictService.b() == false )
		{
			mDioDictService.c();
		}
	}
	
	public DictionarySearchControl(Context context, Handler handler)
	{
		this.m_Context = context;
		this.m_Handler = handler;
		
		setDictionLoadingHandler();
	}
	
	
	public DictionarySearchControl(Context context, Handler handler, String keyword)
	{
		this.m_Context = context;
		this.m_Handler = handler;
		this.m_Keyword = keyword;
		
		setDictionLoadingHandler();
		
		// A null keyword falls back to the editor's current marked text.
		if(m_Keyword == null)
		{
			m_Keyword = EditAPI.getInstance().getMarkingText();
		}
	}
	
	public void setContext(Context context)
	{
		m_Context = context;
	}
	
	public void setHandler( Handler handler )
	{
		m_Handler = handler;
	}
	
	/**
	 * Searches the editor's marked text; every early exit shows a toast, and the missing-service
	 * and no-dictionary exits also send -1.
	 */
	public void setSearch(DictionaryInfo selectedInfo, boolean isPDF)
	{
		resetData();
		m_Keyword = EditAPI.getInstance().getMarkingText();
		
		if(mDioDictService == null)
		{
			sendNotInstalledMessage();
			ToastManager.INSTANCE.onMessage(m_Context.getApplicationContext(), R.string.string_dictionary_search_fail);
			return;
		}
		
		prepareTypeface(false);
		
		if(m_Keyword.length() <= 0)
		{
			ToastManager.INSTANCE.onMessage(m_Context.getApplicationContext(), R.string.string_dictionary_no_word);
			return;
		}
		
		// initDB must run before the checks below so the stored preference already names a type
		// present in m_DicList.
		initDB();
		
		if(isDicInstalled() == false)
		{
			sendNotInstalledMessage();
			
			ToastManager.INSTANCE.onMessage(m_Context.getApplicationContext(), R.string.string_dictionary_search_fail);
			return;
		}
		
		// Type choice, later steps overriding earlier ones: a stored type of 1302 gives 1302; a
		// stored 0 gives m_DicList's first type; a non-null selectedInfo with 3329 gives 3329
		// regardless. If m_DicInfo is empty, the previous mCurDicType stays.
		if(m_DicInfo != null && m_DicInfo.size() > 0)
		{
			if(m_DicInfo.get(0).dicType != 0)
				mCurDicType = m_DicInfo.get(0).dicType;
			else
				mCurDicType = m_DicList.get(0).dicType;
		}
		
		if(selectedInfo != null)
			mCurDicType = selectedInfo.dicType;
		
		{
			if(mDioDictService.a(m_Keyword.trim(), mCurDicType, mSearchType))
			{
				String dicWord = mDioDictService.g();
				dicWord = dicWord.toLowerCase();
				// Strips middle dots before comparing: headword "Ap·ple" becomes "apple", and
				// keyword " Apple " trimmed and lowercased is "apple", so contains succeeds.
				dicWord = dicWord.replaceAll("\\·", "");
				
				m_Keyword = m_Keyword.trim().toLowerCase();
				
				if(dicWord != null && dicWord.contains(m_Keyword) && m_Keyword.length() != 0)
				{
					// On a match, the keyword becomes the service's headword as returned, so
					// getword yields that form and not the lowercased input.
					m_Keyword = mDioDictService.g();
					getMeaningWordListItem();
					// 1: search succeeded
					m_Handler.sendMessage(m_Handler.obtainMessage(1));
				}
				else
				{
					setSearchFail();
					return;
				}
			}
			else
			{
				// The no-result text is built from the keyword and kept in m_Meaning for
				// getMeaning.
				m_Meaning = Html.fromHtml(String.format(m_Context.getString(R.string.string_dictionary_no_result), m_Keyword));
				// 0: search failed
				m_Handler.sendMessage(m_Handler.obtainMessage(0));
			}
		}
	}
	
	private void setSearchFail()
	{
		m_Meaning = Html.fromHtml(String.format(m_Context.getString(R.string.string_dictionary_no_result), m_Keyword));
		m_Handler.sendMessage(m_Handler.obtainMessage(0));
	}
	
	/**
	 * Same flow as setSearch with the caller's keyword. Returns false only when it stops before
	 * searching; a search with no match still returns true.
	 */
	public boolean setKeywordSearch( String keyword, DictionaryInfo selectedInfo )
	{
		resetData();
		m_Keyword = keyword;
		
		if(mDioDictService == null)
		{
			sendNotInstalledMessage();
			ToastManager.INSTANCE.onMessage(m_Context.getApplicationContext(), R.string.string_dictionary_search_fail);
			return false;
		}
		
		prepareTypeface(false);
		
		if(m_Keyword.length() <= 0)
		{
			ToastManager.INSTANCE.onMessage(m_Context.getApplicationContext(), R.string.string_dictionary_no_word);
			return false;
		}
		
		initDB();
		
		if(isDicInstalled() == false)
		{
			sendNotInstalledMessage();		
			ToastManager.INSTANCE.onMessage(m_Context.getApplicationContext(), R.string.string_dictionary_search_fail);
			return false;
		}
		
		if(m_DicInfo != null && m_DicInfo.size() > 0)
		{
			if(m_DicInfo.get(0).dicType != 0)
				mCurDicType = m_DicInfo.get(0).dicType;
			else
				mCurDicType = m_DicList.get(0).dicType;
		}
		
		if(selectedInfo != null)
			mCurDicType = selectedInfo.dicType;
		
		{
			if(mDioDictService.a(m_Keyword.trim(), mCurDicType, mSearchType))
			{
				String dicWord = mDioDictService.g();
				dicWord = dicWord.toLowerCase();
				dicWord = dicWord.replaceAll("\\·", "");
				
				m_Keyword = m_Keyword.trim().toLowerCase();
				
				if(dicWord == null || dicWord.contains(m_Keyword) == false || m_Keyword.length() == 0)
				{
					setSearchFail();
					return true;
				}
				else
				{
					m_Keyword = mDioDictService.g();
					getMeaningWordListItem();
					m_Handler.sendMessage(m_Handler.obtainMessage(1));
				}
			}
			else
			{
				m_Meaning = Html.fromHtml(String.format(m_Context.getString(R.string.string_dictionary_no_result), m_Keyword));
				m_Handler.sendMessage(m_Handler.obtainMessage(0));
			}
		}
		
		return true;
	}
	
	/**
	 * Same flow again, but when setTxt(true) was called it keeps the current m_Keyword instead of
	 * re-reading the editor selection.
	 */
	public boolean setConfigChangeSearch(DictionaryInfo selectedInfo)
	{
		resetData();
		
		if( mIsTxt == false )
			m_Keyword = EditAPI.getInstance().getMarkingText();
		
		if(mDioDictService == null)
		{
			sendNotInstalledMessage();
			ToastManager.INSTANCE.onMessage(m_Context.getApplicationContext(), R.string.string_dictionary_search_fail);
			return false;
		}
		
		prepareTypeface(false);
		
		if(m_Keyword.length() <= 0)
		{
			ToastManager.INSTANCE.onMessage(m_Context.getApplicationContext(), R.string.string_dictionary_no_word);
			return false;
		}
		
		initDB();
		
		if(isDicInstalled() == false)
		{
			sendNotInstalledMessage();
			ToastManager.INSTANCE.onMessage(m_Context.getApplicationContext(), R.string.string_dictionary_search_fail);
			return false;
		}
		
		if(m_DicInfo != null && m_DicInfo.size() > 0)
		{
			if(m_DicInfo.get(0).dicType != 0)
				mCurDicType = m_DicInfo.get(0).dicType;
			else
				mCurDicType = m_DicList.get(0).dicType;
		}
		
		if(selectedInfo != null)
			mCurDicType = selectedInfo.dicType;
		
		{
			if(mDioDictService.a(m_Keyword.trim(), mCurDicType, mSearchType))
			{
				String dicWord = mDioDictService.g();
				dicWord = dicWord.toLowerCase();
				dicWord = dicWord.replaceAll("\\·", "");
				
				m_Keyword = m_Keyword.trim().toLowerCase();
				
				if(dicWord == null || dicWord.contains(m_Keyword) == false || m_Keyword.length() == 0)
				{
					setSearchFail();
					
					return true;
				}
				else
				{
					m_Keyword = mDioDictService.g();
					getMeaningWordListItem();
					m_Handler.sendMessage(m_Handler.obtainMessage(1));
				}
			}
			else
			{
				m_Meaning = Html.fromHtml(String.format(m_Context.getString(R.string.string_dictionary_no_result), m_Keyword));
				m_Handler.sendMessage(m_Handler.obtainMessage(0));
			}
			
		}
		
		return true;
	}
	
	public void setFont( TextView keywordField, TextView meanField)
	{
		// With no typeface loaded, the views keep their current fonts.
		if(mTypeface != null)
		{
			keywordField.setTypeface(mTypeface);
			meanField.setTypeface(mTypeface);
		}
	}
	
	public void setWebView( WebView meanTextView )
	{
		this.m_MeanTextView = meanTextView;
	}
	
	private void resetData()
	{
		m_Meaning = null;
		m_DicKeyword = null;
	}
	
	public String getword(){
		return m_Keyword;
	}
	
	public Spanned getKeyword() {
		return m_DicKeyword;
	}
	
	public Spanned getMeaning() {
		return m_Meaning;
	}
	
	private void sendNotInstalledMessage()
	{
		// -1: dictionary not installed
		m_Handler.sendMessage(m_Handler.obtainMessage(-1));
	}
	
	/**
	 * d() and then a() are called only when b() is true. Nulling the wrapper makes the next
	 * getInstance build a new one, and clearing both lists lets the next load refill m_DicList.
	 */
	public void stopDictionaryService()
	{
		if(mDioDictService != null)
		{
			if(mDioDictService.b()){
				mDioDictService.d();
				mDioDictService.a();
			}
			mDioDictService = null;
		}
		
		m_DicInfo.clear();
		m_DicList.clear();
		CMModelDefine.Cylazo.initialize();
	}
	
	/**
	 * Each constructor replaces the static handler, so bind callbacks update the lists of the most
	 * recently built instance. Handler() attaches to the constructing thread's Looper.
	 */
	private void setDictionLoadingHandler()
	{
		mDictionaryLoadingHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
				// service loading succeeded
				case 0:
					// If the list was read but came back empty, the load state is left unchanged.
					if(getDBListName())
					{
						if(m_DicList != null && m_DicList.size() > 0)
						{
							CMModelDefine.Cylazo.setLoadComplete(true);
						}
					}
					else
					{
						CMModelDefine.Cylazo.setLoadComplete(false);
					}
					
					break;
					
				// service loading failed
				case 1:
					CMModelDefine.Cylazo.setLoadComplete(false);
					break;
				
				}
				
			}
		};
	}
	
	/**
	 * Clears isBinding. On success it reloads the typeface for mCurDicType and posts 0; otherwise
	 * it posts 1.
	 */
	private static WrapperIDioDictService.RunnableCallback mInitCallback = new WrapperIDioDictService.RunnableCallback()
	{
		
		@Override
		public void run(boolean success)
		{
			isBinding = false;
			if(success)
			{
				prepareTypeface(true);
				mDictionaryLoadingHandler.sendEmptyMessage(0);
			}
			else
			{
				mDictionaryLoadingHandler.sendEmptyMessage(1);
			}
			
		}
	};
	
	/**
	 * When reset is true the cached typeface is dropped first. A null path or a file that fails to
	 * load leaves whatever typeface was held before.
	 */
	private static void prepareTypeface(boolean reset)
	{
		if(reset && mTypeface != null)
			mTypeface = null;
		
		if(mDioDictService != null)
    	{
    		String path = mDioDictService.d(mCurDicType);
    		if(path != null)
    		{
    			try 
				{
    				mTypeface = Typeface.createFromFile(path);
				}
    			catch (Exception e){}
    		}
    	}
	}
	
	/**
	 * Returns true only when a service exists and s() returns true, after the dictionary list step
	 * has run; the list step adds nothing if m_DicList already has entries.
	 */
	public boolean getDBListName()
	{
		boolean bFail = false;
		
		if(mDioDictService != null)
		{
			if(mDioDictService.s())
			{
				CharSequence[] avaliableDics = mDioDictService.c(true);
				getDictionaryList(avaliableDics);
				bFail = true;
			}
		}

		return bFail;
	}
	
	/**
	 * idx is a position in the array from c(true); needs a non-null service.
	 */
	public int getAvaliableDBType(int idx)
	{
		return mDioDictService.o(idx);
	}
	
	public void saveSeletedDictionary(int dicType)
	{
		// shared_preference 저장
		SharedPreferences pref = m_Context.getSharedPreferences(PREFERENCE_DICTIONARY, 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(PREFERENCE_DIC_TYPE, dicType);
		// commit writes synchronously before returning.
		editor.commit();
	}
	
	/**
	 * True only when a wrapper exists and its b() returns true.
	 */
	public boolean isBindedService()
	{
		boolean bFail = false;
		
		if(mDioDictService != null)
		{
			if(mDioDictService.b())
			{
				bFail = true;
			}
		}
		
		return bFail;
	}
	
	/**
	 * Unlike getDBListName, this clears m_DicList first, so the list is always rebuilt from the
	 * service's current array.
	 */
	public void getDicListNSortFromCylazo()
	{
		if(mDioDictService != null)
		{
			CharSequence[] avaliableDics = mDioDictService.c(true);
			resetDioDicList();
			getDictionaryList(avaliableDics);
		}
	}
	
	/**
	 * Returns the names in m_DicList order; an empty list gives an empty array.
	 */
	public CharSequence[] getSortedAllList()
	{
		CharSequence[] allsortDicList;
		allsortDicList = new CharSequence[m_DicList.size()];
		for(int i = 0; i < m_DicList.size(); i++)
		{
			allsortDicList[i] = m_DicList.get(i).dicName;
		}

		return allsortDicList;
	}
	
	public void initDB()
	{
		inputInitData();
	}
	
	/**
	 * Keeps the stored type valid. With an empty list it resets to 0. With list [1302, 3329], a
	 * stored 0 becomes 1302, a stored 3329 is kept, and a stored 9 becomes 1302.
	 */
	public void inputInitData()
	{
		SharedPreferences pref = m_Context.getSharedPreferences(PREFERENCE_DICTIONARY, 0);
		SharedPreferences.Editor editor = pref.edit();
		int dicType = pref.getInt(PREFERENCE_DIC_TYPE, DictionaryData.DICTYPE_ENGKOR);
		if(m_DicList == null || m_DicList.size() < 1)
		{
			editor.putInt(PREFERENCE_DIC_TYPE, DictionaryData.DICTYPE_ENGKOR);
		}
		else
		{
			if(dicType == DictionaryData.DICTYPE_ENGKOR)
				editor.putInt(PREFERENCE_DIC_TYPE, m_DicList.get(0).dicType);
			else
			{
				if(isExistDicDB(dicType) == false)
				{
					editor.putInt(PREFERENCE_DIC_TYPE, m_DicList.get(0).dicType);
				}
			}
		}
		editor.commit();
	}
	
	/**
	 * Linear scan that stops at the first entry with a matching type.
	 */
	private boolean isExistDicDB( int type )
	{
		boolean bFlag = false;
		
		for(int i = 0; i < m_DicList.size(); i++)
		{
			if(m_DicList.get(i).dicType == type)
			{
				bFlag = true;
				break;
			}
		}
		
		return bFlag;
	}
	
	public ArrayList<DictionaryInfo> getDicList()
	{
		return m_DicList;
	}
	
	private void resetDioDicList()
	{
		m_DicList.clear();
	}
	
	private void getDictionaryList(CharSequence[] avaliableDics)
	{
		if(avaliableDics == null || m_DicList == null)
			return;
		
		// A non-empty list makes this a no-op; callers clear it first to rebuild.
		if(m_DicList.size() > 0)
			return;
		
		int i;
		for(i = 0; i < avaliableDics.length; i++)
		{
			// Pairs the i-th name with the type the service reports for the same position i.
			insertList(avaliableDics[i], getAvaliableDBType(i));
		}
		
		isGetDB = true;
		return;
	}
	
	private void insertList( CharSequence dictionaryName, int dicType )
	{
		DictionaryInfo dicInfo = new DictionaryInfo();
		
		dicInfo.dicName = dictionaryName.toString();
		dicInfo.dicType = dicType;
		m_DicList.add(dicInfo);
	}
	
	/**
	 * The argument is a list position, not a type code. A position at or past the end returns
	 * null; otherwise the shared entry's index is set to that position before it is returned.
	 */
	public DictionaryInfo getUserSelectDictionary( int selectedDicType )
	{
		DictionaryInfo dicInfo = null;
		
		if(m_DicList.size() > selectedDicType)
		{
			m_DicList.get(selectedDicType).index = selectedDicType;
			dicInfo = m_DicList.get(selectedDicType);
		}
		
		return dicInfo;
	}
	
	/**
	 * True only when m_DicList exists and has at least one entry.
	 */
	private boolean isDicInstalled()
	{
		boolean bFail = false;
		
		if(m_DicList == null)
			bFail = false;
		else
		{
			if(m_DicList.size() > 0)
				bFail = true;
			else
				bFail = false;
		}
		
		return bFail;
	}
	
	private void updateMeaing(int curDicType, String keyword, EntryId entryId)
	{
		mDioDictService.a(m_MeanTextView, curDicType, keyword, entryId, mContentsType, mMeanKinds);
	}
	
	/**
	 * After a successful search, passes the service's i(), g() and b(l()) values, with the shared
	 * web view and the content settings, to the wrapper's a overload.
	 */
	private void getMeaningWordListItem()
	{
		updateMeaing(mDioDictService.i(), mDioDictService.g(), mDioDictService.b(mDioDictService.l()));
	}
	
	/**
	 * Unlike bindService, this always builds a new wrapper. It sets isBinding when it calls c(),
	 * and the init callback clears it.
	 */
	public void setDioDictService()
	{
		// CylazoLib Init.
		try
		{
			mDioDictService = new WrapperIDioDictService(m_Context, m_Context.getPackageName(), mInitCallback);
		}
		catch( NullPointerException e )
		{
			
		}
		
		if( mDioDictService.b() == false )
		{
			mDioDictService.c();
			isBinding = true;
		}	 
	}
	
}
