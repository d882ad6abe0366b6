package com.cylazo.diodict3.phone.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylazo.diodict.core.engine.EntryId;
import com.cylazo.diodict.mean.TagConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WrapperIDioDictService {

	/**
	 * This is the Bundle key shared by meaningHandler and scriptHandler to carry HTML or a
	 * javascript: URL.
	 */
	private static final String	webviewMessageKey		= "webview_navigate_message_key";
	
	/**
	 * Tag name to log
	 */
	private static final String	TAG						= WrapperIDioDictService.class.getSimpleName();

	/**
	 * 전체 뜻 보기 모드 상수
	 */
	private static final int	MODE_FULL				= 0;

	/**
	 * 순수 뜻 보기 모드 상수
	 */
	private static final int	MODE_PURE				= 1;

	/**
	 * 관용어, 속담 보기 모드 상수
	 */
	private static final int	MODE_IDIOM				= 2;

	/**
	 * 예문 보기 모드 상수
	 */
	private static final int	MODE_EXAMPLE			= 3;

	/**
	 * 디버깅할 때 true로 설정한다.
	 */
	private static boolean		debug					= false;

	/**
	 * 서비스 사용 클래스에서 넘겨받은 Context
	 */
	private Context				context					= null;

	/**
	 * IDioDictService 객체 변수
	 */
	private IDioDictService		service					= null;

	private List<Map>			searchResults			= null;
	private Bitmap				bitmap					= null;
	private RunnableCallback	callback				= null;

	/**
	 * This value is used until a search resolves another type. getCurrentDbType falls back to it
	 * when there is no searchResult.
	 */
	private int					dbType					= 2820;
	/**
	 * 서비스가 바인딩 완료되었는지 확인하기 위한 멤버 변수
	 */
	private boolean				connected				= false;
	private List<Map>			dictionaryList			= null;
	private HashMap<Integer, DbInfo>	dbInfoMap		= new HashMap<Integer, DbInfo>();
	
	/**
	 * 단어 검색할 때 사용하는 구조체로서 이전 검색에서 사용된 값들을 그대로 보존하여 빠른 검색 결과 얻게 된다. 
	 */
	private ExSearchInfo		searchInfo				= null;
	
	/**
	 * 검색 결과의 뜻을 얻을 때 사용하는 값으로 서버로 요청할 때 사용한다.
	 */
	private ExMeanInfo			meanInfo				= null;
	
	/**
	 * 서버로 부터 얻어온 검색 결과 데이터
	 */
	private ExSearchResult		searchResult			= null;
	
	/**
	 * 서버로 부터 얻어온 검색 결과의 뜻 데이터
	 */
	private ExMeanResult		meanResult				= null;
	
	private SpannableStringBuilder	mainSpan			= new SpannableStringBuilder();
	private SpannableStringBuilder	subSpan				= new SpannableStringBuilder();
	private boolean				exactSearch				= false;
	
	/**
	 * API 호출 결과를 서버로부터 받기 위한 callback 함수
	 */
	private IDioDictServiceCallback	serviceCallback		= null;
	private WebView webView	= null;
	
	/**
	 * All three handlers bind to the Looper of the thread that constructs this object, so that
	 * thread must have a Looper. WebView updates go through them to stay on that thread.
	 */
	private Handler handler = new Handler();
	private final String ocrPackageName = "com.sec.android.app.ocr";
	private String packageName;
	/**
	 * Service 와 연결하기 위한 connection
	 */
	private ServiceConnection		serviceConnection	= new ServiceConnection() {
																@Override
																public void onServiceConnected(ComponentName name, IBinder remote) {
																	service = IDioDictService.Stub.asInterface(remote);
																	if (service != null) {
																		connected = true;
																		if (debug) {
																			Log.d(TAG, "Service Connected!");
																		}

																		logServiceVersion();
																		try {
																			// The constructor always installs a callback, so
																			// this version is built only after release() has
																			// cleared serviceCallback. Unlike the constructor's
																			// version, it reloads the dictionary list and posts
																			// the client callback to handler.
																			if (null == serviceCallback) {
																				serviceCallback = new IDioDictServiceCallback.Stub() {
																					@Override
																					public void notifyCallback() throws RemoteException {
																						loadDictionaryList();
																						Log.d(TAG, "Service Scan Completed!");
																						handler.post(new Runnable() {
																							@Override
																							public void run() {
																								try{
																									if (callback != null) {
																										callback.run(true);
																									}
																								}
																								catch (Exception e){
																									Log.e(TAG, "Error to call the callback function!!!");
																								}
																							}
																						});
																					}
																				};
																			}
																			service.registerCallback(serviceCallback);
																		}
																		catch (RemoteException e) {
																			e.printStackTrace();
																		}
																	}
																}

																@Override
																public void onServiceDisconnected(ComponentName arg0) {
																	// Only the flag is cleared. The stale service
																	// reference stays, and isServiceBound rejects it
																	// through the connected check.
																	connected = false;
																	if (debug) {
																		Log.d(TAG, "Service disconnected!");
																	}
																	
																	// The client is told that the connection is gone by
																	// run(false). run(true) is the signal for a
																	// completed scan.
																	if (callback != null) {
																		callback.run(false);
																	}
																}
														};
														
	private Handler meaningHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The message travels through the handler, so the WebView is loaded on the handler's
			// thread, not the caller's.
			final Bundle bundle = msg.getData();
			if(bundle.containsKey(webviewMessageKey)){
				final String data = bundle.getString(webviewMessageKey);
				
				Log.i(TAG, String.format("Success get meaning data length : %d", data.length()));
				if(webView != null){
					Log.i(TAG, "Success get Webview");
					// The base URL points at the service package's files directory, so relative
					// links in the meaning HTML resolve there.
					webView.loadDataWithBaseURL("file:///data/data/com.cylazo.diodict3.service/files/", data, "text/html", "utf-8", null);
					Log.i(TAG, "load meaning");
				}
				else{
					Log.e(TAG, "Webview is null!!!!");
				}
			}
			else{
				Log.e(TAG, "meaning data is null!!!!!");
				super.handleMessage(msg);
			}
		};
	}; 									
	
	private Handler scriptHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			final Bundle bundle = msg.getData();
			if(bundle.containsKey(webviewMessageKey)){
				final String data = bundle.getString(webviewMessageKey);
				if(webView != null){
					webView.loadUrl(data);
				}
			}
			else{
				super.handleMessage(msg);
			}
		};
	}; 
	
	public WrapperIDioDictService(Context context, String serial, RunnableCallback callback) {
		this.context = context;
		this.callback = callback;
		packageName = this.context.getPackageName();
		
		if(WrapperIDioDictService.debug){
			Log.i(TAG, "mSerial = " + packageName);
		}
		 
		// This callback calls the client directly on the thread that delivers the binder call, not
		// on the handler's thread.
		serviceCallback = new IDioDictServiceCallback.Stub() {
			@Override
			public void notifyCallback() throws RemoteException {
				if(WrapperIDioDictService.this.callback != null){
					Log.d(TAG, "Service Scan Completed!");
					WrapperIDioDictService.this.callback.run(true);
				}
			}
		};
	}
	
	/**
	 * release() clears context but does not unbind. Call unbindService first, because it does
	 * nothing once context is null. After release, bindService returns false, since the package
	 * check fails without a context.
	 */
	public void release(){
		recycleBitmap();
		clearState();
	}
	
	public boolean searchMeaning(WebView webView, int dbType, String keyword, EntryId entryId, int displayMode, int maskFlag){
		boolean isSuccess = false;
		this.webView = webView;
		if(setupWebView()){
			isSuccess = showMeaning(webView, dbType, keyword, entryId, displayMode, maskFlag);
		}
		
		return isSuccess;
	}
	
	public boolean searchByLanguages(WebView webView, String keyword, ExSupportLanguage sourceLanguage, ExSupportLanguage targetLanguage){
		boolean isSuccess = false;
		this.webView = webView;
		if(setupWebView()){
			if(null != sourceLanguage && null != targetLanguage){
				// The EntryId carries the source and target language codes in its first two slots,
				// with the dbType fixed at -1000.
				isSuccess = showMeaning(webView, -1000, keyword, 
									new EntryId(new int[]{sourceLanguage.getCode(), targetLanguage.getCode(), 0}), 
									MODE_FULL,
									0x0F);
			}
			else{
				Log.e(TAG, "Argument is null");
			}
		}
		return isSuccess;
	}
	
	private boolean showMeaning(WebView webView, int dbType, String keyword, EntryId entryId, int displayMode, int maskFlag){
		boolean isSuccess = false;
		// The meaning is requested in MODE_PURE, so the TagConverter step in requestMeaning is
		// skipped and the raw service text is loaded. The caller's displayMode arrives as the
		// start offset, and maskFlag arrives as the search mode.
		if(searchInternal(keyword, entryId, dbType, MODE_PURE, displayMode, maskFlag, false)){
			// Part 1 selects the meaning text; part 0 would select the keyword.
			CharSequence meaning = getMeaningPart(1);
			if(null != meaning){
				Log.i(TAG, "Success get meaning");
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString(webviewMessageKey, meaning.toString());
				
				message.setData(bundle);
				meaningHandler.sendMessage(message);
				// 마지막으로 웹뷰는 보이는 상태로 만들어 둔다.
				webView.setVisibility(View.VISIBLE);
				isSuccess = true;
			}
		}
		return isSuccess;
	}
	
	public boolean applyStyle(WebView webView, int styleCode){
		boolean isSuccess = false;
		// The range check keeps styleCode within the four MODE constants, so function is never
		// null when runScript runs.
		if(null != webView && 0 <= styleCode && MODE_EXAMPLE >= styleCode){
			String function = null;
			switch(styleCode)
			{
				case MODE_FULL:
					function = "addStyleForFullMeaning";
					break;
					
				case MODE_PURE:
					function = "addStyleForPureMeaning";
					break;
					
				case MODE_IDIOM:
					function = "addStyleForIdiom";
					break;
					
				case MODE_EXAMPLE:
					function = "addStyleForExample";
					break;
					
				default:
					break;
							
			}
			// For MODE_PURE this queues "javascript:addStyleForPureMeaning();". A true result only
			// means the call was queued, not that the page ran it.
			runScript(function);
			
			isSuccess = true;
		}
		return isSuccess;
	}
	
	private void runScript(String script){
		if(null != script){
			String functionCall = String.format("javascript:%s();", script);
			
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString(webviewMessageKey, functionCall);
			message.setData(bundle);
			
			scriptHandler.sendMessage(message);
		}
	}
	
	private boolean setupWebView(){
		boolean isSuccess = true;
		
		if(null == webView){
			Log.e(TAG, "webview is null!!!");
			isSuccess = false;
		}
		else{
			WebSettings webSetting = webView.getSettings();
			webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
			webSetting.setJavaScriptEnabled(true);
			webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
			
			webView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onConsoleMessage(String message, int lineNumber,
						String sourceID) {
					if(WrapperIDioDictService.debug){
						Log.e(TAG, String.format("%s %d : %s", sourceID, lineNumber, message));
					}
					super.onConsoleMessage(message, lineNumber, sourceID);
				}
			});
			
			webView.setWebViewClient(new WebViewClient(){
				
				@Override
				public void onPageFinished(WebView view, String url) {
					Log.i(TAG, "End load meaning");
					super.onPageFinished(view, url);
				}
				
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					Log.i(TAG, "Start load meaning");
					super.onPageStarted(view, url, favicon);
				}
			});
			
			if(webView.isHardwareAccelerated()){
				webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			}
		}
		
		return isSuccess;
	}
	
	private void clearState(){
		if (searchInfo != null) {
			searchInfo.clearKeyword();
			searchInfo = null;
		}

		if (meanInfo != null) {
			meanInfo.clearKeyword();
			meanInfo = null;
		}

		if (searchResult != null) {
			searchResult.clearAll();
			searchResult = null;
		}

		if (meanResult != null) {
			meanResult.clearAll();
			meanResult = null;
		}
		
		if (searchResults != null) {
			searchResults.clear();
			searchResults = null;
		}
		
		if (dictionaryList != null) {
			dictionaryList.clear();
			dictionaryList = null;
		}
		
		handler = null;
		serviceCallback = null;
		context = null;
		service = null;
		callback = null;
	}
	
	/**
	 * 서비스가 바인드 되었는지 확인한다.
	 * 
	 * @return 서비스가 유효한 상태일 때 true, 그렇치 않을 때 false
	 */
	private boolean isServiceBound() {
		// Both the connected flag and a live binder are required. A binder whose remote process
		// has died fails this even before onServiceDisconnected runs.
		boolean isBound = false;
		if (connected && service != null) {
			IBinder remote = service.asBinder();
			if (remote != null && remote.isBinderAlive()) {
				isBound = true;
			}
		}
		return isBound;
	}

	private void recycleBitmap(){
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	public boolean isServiceReady() {
		return isServiceBound();
	}

	/**
	 * IDioDictService를 생성하고 IDioDictService object에 대한 binding을 요청한다.
	 */
	public boolean bindService() {
		boolean flag = false;
		// The service runs in its own package, so binding is skipped when that package is absent
		// rather than attempted.
		if(false == isPackageInstalled(context, "com.cylazo.diodict3.service")){
			flag = false;
			Log.e(TAG, "DioDict3 Service package not installed!!");
		}
		else{
			Intent intent = new Intent();
			intent.setClassName("com.cylazo.diodict3.service", "com.cylazo.diodict3.phone.service.DioDictService");
			if (context != null) {
				flag = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
				if (debug) {
					if (flag) {
						Log.d(TAG, "bind request success!");
					}
					else {
						Log.d(TAG, "bind request failed!");
					}
				}
			}
		}
		return flag;
	}
	
	private boolean isPackageInstalled(Context context, String packagename) {
	    try {
	        // Any lookup failure, including a missing package or a null context, counts as not
	        // installed.
	        if (context.getPackageManager().getPackageInfo(packagename, 0) == null) {
	        	return false;
	        }
	    } catch (Exception e) {
	    	return false;
	    }

	    return true;
	}	

	/**
	 * IDioDictService를 해제한다.
	 */
	public void unbindService() {
		if (context != null) {
			// unbindService is called only when a connection was reported. connected is reset
			// either way, so a second call is harmless.
			if (connected) {

				try {
					context.unbindService(serviceConnection);
				}
				catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			connected = false;
		}
	}

	/**
	 * logcat에 로그를 출력할 때 true. false로 설정하면 로그를 출력하지 않는다.
	 * 
	 * @param isDebug : true / false
	 */
	public void setDebug(boolean isDebug) {
		WrapperIDioDictService.debug = isDebug;
	}

	/**
	 * 현재 서비스 버전을 로그로 출력한다.
	 */
	private void logServiceVersion() {
		if (isServiceBound() == true) {
			try {
				String stringVersion = service.getVersion();

				if (debug) {
					String ver = "";
					if (stringVersion == null) {
						int intVersion = service.getDictionaryCount();
						if (intVersion == 0) { // for api not public
							ver = "API Not-supported";
						}
						else if (intVersion < 0) {
							ver = "Error Return";
						}
					}
					Log.d(TAG, ver);
				}
				if (stringVersion != null) {
					Log.d(TAG, "Service Version : " + stringVersion);
				}
			} catch (Exception e) {
				logException(e);
			}
		}
		else {
			if (debug) Log.d(TAG, "Service not active");
		}
	}

	/**
	 * 현재 서비스 API 레벨을 로그로 출력한다.
	 */
	private void logApiLevel() {
		if (isServiceBound()) {
			try {
				int oalVersion = service.checkDictionary(packageName);

				if (debug) {
					String versionStr = "";
					if (oalVersion == 0) { // for api not public
						versionStr = "API Not-supported";
					} else if (oalVersion < 0) {
						versionStr = "Error Return";
					} else {
						versionStr = "Open API Level :  " + oalVersion;
					}
					Log.d(TAG, versionStr);
				}
			} catch (Exception e) {
				logException(e);
			}
		} else {
			if (debug) Log.d(TAG, "Service not active");
		}
	}

	/**
	 * 이미지 생성 시 사용하기 위한 비트맵 객체를 생성한다.
	 * 
	 * @param width : 가로 크기
	 * @param height : 세로 크기
	 */
	public void prepareBitmap(int width, int height) {
		// An existing bitmap is reused when the size matches and recycled otherwise. ARGB_8888
		// uses 4 bytes per pixel, so 480 x 800 takes 1,536,000 bytes.
		if(bitmap == null){
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			return;
		}
		
		if(bitmap.getWidth() != width || bitmap.getHeight() != height){
			recycleBitmap();
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		
	}

	/**
	 * 검색 시 사용할 수 있는 기본 정보를 구조체에 채워 넣는다.
	 * 
	 * @param dbType : 검색이 수행될 사전 version
	 * @param keyword : 검색어
	 * @param suid : 검색어의 suid
	 */
	private void updateSearchInfo(int dbType, String keyword, int suid) {
		if (searchInfo == null) {
			searchInfo = new ExSearchInfo(dbType, keyword, suid);
		}
		else {
			searchInfo.setWithSuid(dbType, keyword, suid);
		}
	}

	/**
	 * 검색 단어의 뜻을 얻기 위해 사용하는 구조체에 기본 데이터를 채운다.
	 * 
	 * @param dbType : 뜻을 요청하는 word가 있는 사전 type
	 * @param keyword : 뜻을 요청하는 word
	 * @param entryId : 뜻을 요청하는 word entryId
	 */
	private void updateMeanInfo(int dbType, String keyword, EntryId entryId) {
		if (meanInfo == null) {
			meanInfo = new ExMeanInfo(dbType, keyword, entryId);
		}
		else {
			meanInfo.setWithEntryId(dbType, keyword, entryId);
		}

		meanInfo.setFlagged(exactSearch);
	}

	/**
	 * 검색 모드  정확도 기반 옵션을 설정한다.
	 * 
	 * @param exactSearch : 정확도 기반 검색을 원한다면 true
	 */
	public void setExactSearch(boolean exactSearch) {
		this.exactSearch = exactSearch;
	}

	public Bitmap getBitmap(){
		return bitmap;
	}
	
	public List<Map> getSearchResults(){
		return searchResults;
	}
	
	/**
	 * 가장 최근에 사용자가 선택한 keyword를 얻는다.
	 * @return : 선택한 keyword
	 */
	public String getKeyword() {
		return (searchResult != null ? searchResult.getCurrentKeyword() : "");
	}

	/**
	 * 가장 최근에 사용자가 선택한 keyword의 suid를 얻어온다.
	 * @return : 사용자가 선택한 keyword의 suid
	 */
	public int getResultType() {
		return (searchResult != null ? searchResult.getCurrentSuid() : -1);
	}

	/**
	 * API를 호출한 마지막 시점의 dbType을 얻어온다.
	 * @return : API를 호출한 마지막 시점의 dbType
	 */
	public int getCurrentDbType() {
		return (searchResult != null ? searchResult.getDictType() : dbType);
	}

	/**
	 * 검색 결과 keyword들 중 특정 index의 keyword를 얻어온다.
	 * @param index : 가져오고자 하는 keyword index
	 * @return index에 해당하는 keyword
	 */
	public String getResultWord(int index) {
		return (searchResult != null ? searchResult.getKeywords().get(index) : "");
	}

	/**
	 * 검색 결과 keyword들 중 특정 index의 EntryId를 얻어온다.
	 * @param index : 가져오고자 하는 EntryId의 index
	 * @return index에 해당하는 EntryId
	 */
	public EntryId getResultEntryId(int index) {
		return (searchResult != null ? searchResult.getEntryIds().get(index) : null);
	}
	
	/**
	 * 검색 결과 keyword들 중 특정 index의 suid를 얻어온다.
	 * @param index : 가져오고자 하는 suid index
	 * @return index에 해당하는 suid
	 */
	public int getResultSuid(int index) {
		// Returns -1 only when there is no result. An index out of range throws from List.get.
		return (searchResult != null ? searchResult.getEntryIds().get(index).getSuid() : -1);
	}

	public boolean hasResults() {
		return (searchResult != null ? searchResult.isFound() : false);
	}

	/**
	 * 단어 결과 리스트를 리턴한다.
	 * @return 단어 결과 리스트
	 */
	public ArrayList<String> getResultWords() {
		return (searchResult != null ? (ArrayList<String>)searchResult.getKeywords() : null);
	}

	/**
	 * 이미지 Id 리스트를 리턴한다.
	 * @return 이미지 Id 리스트
	 */
	private int[] getResultIds() {
		return (searchResult != null ? searchResult.getSuids(): null);
	}

	/**
	 * 검색 결과의 total index 갯수를 얻기 위해 사용한다.
	 * @return 검색 결과 리스트의 전체 index 갯수
	 */
	public int getResultTotal() {
		return (searchResult != null ? searchResult.getIndex() : -1);
	}

	/**
	 * 서비스로부터 현재 dbType에 해당하는 텍스트를 반환받는다.
	 * @return 서비스로부터 가져온 text
	 */
	public String fetchMeaningHtml() {
		String htmlText = null;
		
		if(isServiceBound()){
			try{
				// This reads with the last resolved this.dbType, while fetchEntryText takes the
				// type as an argument.
				htmlText = service.getWordAt(packageName, dbType);
			}
			catch(Exception e){
				logException(e);
			}
		}
		
		return htmlText;
	}

	/**
	 * 서비스로부터 dbType에 해당하는 텍스트를 반환받는다.
	 * @param dbType : 사전 type
	 * @return 서비스로부터 가져온 text
	 */
	public String fetchEntryText(int dbType) {
		String entryText = null;
		if(isServiceBound()){
			try{
				entryText = service.getWordAt(packageName, dbType);
			}
			catch(Exception e){
				logException(e);
			}
		}
		
		return entryText;
	}
	
	/**
	 * 서비스로부터 뜻 데이터를 반환받는다.
	 * @param keyword : 검색하고자 하는 단어
	 */
	private CharSequence fetchMeaningText(String keyword, EntryId enryId, int dbType, int option) {
		CharSequence meaningText = null; 
		if(isServiceBound()){
			updateMeanInfo(dbType, keyword, enryId);
			try{
				meanResult = service.getMeaning(packageName, meanInfo);
				// A status of 2 from getDictionaryCount is treated as success, matching "Request
				// Succeed" in logResultCode.
				if (meanResult != null && (service.getDictionaryCount() == 2)) {
					meaningText = meanResult.getMeaning();
				}
			}
			catch(Exception e){
				logException(e);
			}
		}
		
		return meaningText;
	}

	/**
	 * 서비스로부터 meaning 결과를 전달받는다.
	 * 
	 * @param keyword : 검색하고자 하는 단어
	 * @return true : 뜻을 전달받음, false : 실패
	 */
	private boolean requestMeaning(String keyword, EntryId enryId, int dbType, int startPos, int mask, int displayMode) {
		boolean isSuccess = false;
		if (isServiceBound() == true) {
			updateMeanInfo(dbType, keyword, enryId);

			// meanInfo is reused between calls, so skipping the setter here leaves the offset from
			// the previous request in place.
			if (startPos != -1) {
				meanInfo.setOffset(startPos);
			}
			// A mask of -1 leaves the mask from the previous request in place.
			if (mask != -1) {
				meanInfo.setMask(mask);
			}

			meanInfo.setDisplayMode(displayMode);
			try {
				meanResult = service.getMeaning(packageName, meanInfo);
				
				if(null != meanResult && null != meanResult.getMeaning())
				{
						// Only display mode 0 goes through TagConverter. The result is still
						// reported as a success when conversion fails or yields an empty meaning,
						// as long as the raw meaning from the service was not null.
						if(displayMode == 0)
						{
							TagConverter conv = new TagConverter(context, 0, null);
							if(conv.convert(meanResult.getMeaning().toString(), dbType) == true)
							{
								if(conv.getMeaning().length() > 0)
								{
									conv.applyMask(mask);
									
									// mainSpan and subSpan are shared builders that are cleared
									// and refilled on each conversion. A CharSequence returned
									// earlier by getMeaningPart changes on the next MODE_FULL
									// request.
									mainSpan.clear();
									mainSpan.append(conv.getKeyword());
									meanResult.setKeyword(mainSpan);
									
									subSpan.clear();
									// This must run right after subSpan.clear(), because the bold
									// span is applied from offset 0.
									appendKeywordSpan();
									subSpan.append(conv.getMeaning());
									meanResult.setMeaning(subSpan);
								}
							}
						}
						
						isSuccess = true;
				}
			} catch (Exception e) {
				logException(e);
			}
		}

		return isSuccess;
	}
	
	private void appendKeywordSpan()
	{
		// OCR 패키지에서는 뜻 앞에 검색어를 굵게 붙인다.
		if (ocrPackageName.compareTo(packageName) == 0)
		{
			// searchResult must already be set here, since its current keyword is read. The
			// appended space means the length is always at least 1, so the check below always
			// passes and the bold span also covers the space.
			String keyword = searchResult.getCurrentKeyword() + " ";
			if (keyword.length() > 0)
			{
				subSpan.append(keyword); 
				subSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
	
	/**
	 * 특정 축약된 부분의 뜻 데이터를 반환한다.
	 * 
	 * @param part : 요청할 뜻 데이터의 부분 (0 : keyword, 그 외 : 뜻)
	 * @return
	 */
	public CharSequence getMeaningPart(int part)
	{
		try {
			// Returns null unless the last service status is 2. part 0 returns the keyword, and
			// any other value returns the meaning.
			if (meanResult == null || service.getDictionaryCount() != 2) {
				return null;
			}

			return part == 0 ? meanResult.getKeyword() : meanResult.getMeaning();
		} catch (Exception e) {
			logException(e);
		}

		return null;
	}

	/**
	 * 검색된 단어 / type 정보에서 단어 정확하게 전달받는다.
	 * 
	 * @param keyword : 검색하고자 하는 단어
	 * @param dbType : 검색할 사전 버전
	 * @param suid : word가 매핑된 이미지 type
	 * @return
	 */
	private CharSequence searchAndFormat(String keyword, int dbType, int suid) {
		CharSequence formattedKeyword = null; 
		if(isServiceBound() && isDbAvailable(dbType)){
			searchResult = search(keyword, dbType);
			
			if (searchResult != null) {
				formattedKeyword = searchAndFormat(searchResult.getCurrentKeyword(), searchResult.getCurrentSuid(), searchResult.getDictType());
			}
		}
		return formattedKeyword;
	}

	/**
	 * 검색을 수행한다.
	 * @param keyword : 검색을 수행할 keyword
	 * @param dbType : 사용할 db type
	 * @return 검색 결과가 포함된 구조체
	 */
	private ExSearchResult search(String keyword, int dbType) {
		if (isServiceBound()) {
			// this.dbType is overwritten before the search runs, so it changes even when the
			// service call fails.
			this.dbType = resolveDbType(dbType, keyword);
			updateSearchInfo(this.dbType, keyword, -1);

			try {
				return service.search(packageName, searchInfo);
			} catch (Exception e) {
				logException(e);
			}
		}

		return null;
	}

	/**
	 * 검색을 실제로 수행한다.
	 * 
	 * @param keyword : 검색을 수행할 word
	 * @param dbType : 검색을 수행할 사전 version
	 * @return searchResult != null : 검색이 정상적으로 수행 됨, false : 검색이 수행되지 않음.
	 */
	private boolean runSearch(String keyword, int dbType) {
		boolean isSuccess = false;

		if(isDbAvailable(dbType)){
			searchResult = search(keyword, dbType);

			if(isServiceBound()){
				try{
					if(searchResult != null && service.getDictionaryCount() == 2){
						isSuccess = true;
					}
				}
				catch(Exception e){
					logException(e);
				}
			}
		}

		return isSuccess;
	}

	public boolean searchDictionaries(int dbType, RunnableCallback callback) {
		boolean isSuccess = false;
		if(isServiceBound()){
			try {
				searchResults = service.getWordList(packageName, dbType, 3);
				if (searchResults != null) {
					// The callback given here is called synchronously on the caller's thread. It
					// shadows the callback field.
					if (callback != null) {
						callback.run(true);
					}
					isSuccess = true;
				}
				else {
					int info = service.getDictionaryCount();
					logResultCode(info);
				}
			}
			catch (Exception e) {
				logException(e);
			}
		}

		return isSuccess;	
	}

	public boolean hasSearchResults(){
		return (searchResults != null && searchResults.size() > 0);
	}
	
	public int getDictType(int index){
		// Without a result list this returns -1. An index out of range still throws from List.get,
		// because that call is outside the try.
		if(searchResults == null) {
			return -1;
		}
		
		HashMap hashMap = (HashMap)searchResults.get(index);
		
		int dictType = -1;
		
		try {
			// A missing key unboxes null and throws, and so does a value of another type. Both are
			// caught and mapped to -1.
			dictType = (Integer)hashMap.get("DictType");
		}
		catch (Exception e) {
			dictType = -1;
		}
		
		return dictType;
	}
	
	public String getEntryKeyword(int index) {
		if (searchResults == null) {
			return null;
		}
		
		HashMap hashMap = (HashMap)searchResults.get(index);
		
		String keyword = null;
		
		try {
			keyword = (String)hashMap.get("keyword");
		}
		catch (Exception e) {
			keyword = null;
		}
		
		return keyword;
	}
	
	public EntryId getEntryIdAt(int index) {
		if (searchResults == null) {
			// A missing list or a bad entry yields a default EntryId instead of null.
			return new EntryId();
		}
		
		HashMap hashMap = (HashMap)searchResults.get(index);
		
		EntryId entryId = null;
		
		try {
			int suid = (Integer)hashMap.get("suid");
			
			// A word-list entry has only a suid, so the other two EntryId slots are zero.
			entryId = new EntryId(new int[] {suid, 0, 0});
		}
		catch (Exception e) {
			entryId = new EntryId();
		}
		
		return entryId;
	}
	
	public int getSuid(int index) {
		if (searchResults == null) {
			return 0;
		}
		
		HashMap hashMap = (HashMap)searchResults.get(index);
		
		int suid = 0;
		
		try {
			// A missing or non-integer suid reads as 0 here, but getEntryIdAt falls back to a
			// default EntryId instead.
			suid = (Integer)hashMap.get("suid");
		}
		catch (Exception e) {
			suid = 0;
		}
		
		return suid;
	}
	
	public boolean isBookmarked(int index) {
		if (searchResults == null) {
			return false;
		}

		HashMap hashMap = (HashMap)searchResults.get(index);

		boolean bookmark = false;

		try {
			// A missing bookmark flag reads as false.
			bookmark = (Boolean)hashMap.get("bookmark");
		}
		catch (Exception e) {
			bookmark = false;
		}

		return bookmark;
	}
	
	/**
	 * 서비스의 기능 요청 API가 정상적으로 동작하지 않을 때 에러 정보를 로그로 출력한다.
	 * 
	 * @param info : 서비스 요청 결과 값
	 */
	private void logResultCode(int info) {
		String notSupport = "API Not-supported";
		String nowInitializing = "Service not initialization";
		String invalidParam = "INVALID_PARAMETER";
		String requestFail = "Request FAILED";
		String requestSucceed = "Request Succeed";
		String unknown = "Unknown()";

		String result = "";
		// Status codes: -2 is initializing, -1 is an invalid parameter, 0 is not supported, 1 is
		// failure and 2 is success. Anything else is logged with its number, for example
		// "Unknown()7".
		if (info == -2) {
			result = nowInitializing;
		}
		else if (info == 0) {
			result = notSupport;
		}
		else if (info == -1) {
			result = invalidParam;
		}
		else if (info == 1) {
			result = requestFail;
		}
		else if (info == 2) {
			result = requestSucceed;
		}
		else {
			result = unknown + info;
		}
		if (debug) Log.d(TAG, result);
	}

	/**
	 * 검색을 수행할 dbType가 서비스 가능한 상태인지 확인한다.
	 * 
	 * @param dbType : 검색을 수행할 db type
	 * @return true : 서비스 가능, false : 서비스 불가능
	 */
	private boolean isDbAvailable(int dbType) {
		if(isServiceBound()){
			try{
				if(service.getDbStatus(packageName, dbType) == 2){
					return true;
				}
			}
			catch(Exception e){
				logException(e);
			}
		}
		return false;
	}

	public int getDbType(){
		return dbType;
	}

	/**
	 * 검색 결과를 dbType에 따라서 반환한다.
	 * 
	 * @param keyword : 대상 word
	 * @param dbType : 검색 대상 dbType
	 * @param searchFlags : 검색 플래그
	 * @return 검색 결과 
	 */
	public boolean searchWithDb(String keyword, int dbType, int searchFlags) {
		if(isServiceBound()){
			this.dbType = resolveDbType(dbType, keyword);
			updateSearchInfo(this.dbType, keyword, -1);
			
			// searchInfo is reused between searches, so the flags are rewritten only when they
			// differ.
			if(searchInfo.getSearchFlags() != searchFlags){
				searchInfo.setSearchFlags(searchFlags);
			}
			
			try{
				searchResult = service.search(packageName, searchInfo);
				if(searchResult != null){
					// The service may search a dictionary other than the one requested. Its choice
					// is stored so getDbType reports what was actually searched.
					this.dbType = searchResult.getDictType();
					return true;
				}
				else{
					int info = service.getDictionaryCount();
					logResultCode(info);
				}
			}
			catch (Exception e){
				logException(e);
			}
		}
		
		return false;
	}

	/**
	 * 단어의 뜻을 요청한다.
	 * 
	 * @param keyword : 뜻을 요청하는 word
	 * @param entryId : 뜻을 요청하는 word entryId
	 * @param dbType : 뜻을 요청하는 word가 있는 사전 type
	 * @param meaningMode : PURE_MEANING_MODE, FULL_MEANING_MODE
	 * @param selectedMeaningIndex : 선택된 meaning offset index, -1 : 첫번째 뜻
	 * @param searchMode : EXACT_MODE, MEANING_MODE, STARTWITH_MODE, ALL_MODE
	 * 
	 * @return true : 검색 성공, false : 검색 실패
	 */
	public boolean searchEntry(String keyword, EntryId entryId, int dbType, int meaningMode, int selectedMeaningIndex, int searchMode) {
		return searchInternal(keyword, entryId, dbType, meaningMode, selectedMeaningIndex, searchMode, false);
	}
	
	/**
	 * 검색 매개변수로 전달받은 index에 해당하는 keyword를 검색한다.
	 * 
	 * @param keyword : 대상 word
	 * @param suid : searchResult의 suid
	 * @param dbType : 검색 대상 dbType
	 * @param meaningMode : 뜻 표출 모드 정보
	 * @param selectedMeaningIndex : 선택된 뜻의 인덱스
	 * @param searchMode : 검색 모드 정보
	 * @param isSuggest : 대상 word가 실시간 추천 결과인지 정보
	 * @return true : 검색 성공, false : 검색 실패
	 */
	public boolean searchWord(String keyword, int suid, int dbType, int meaningMode, int selectedMeaningIndex, int searchMode, boolean isSuggest) {
		return searchInternal(keyword, new EntryId(new int[] {suid, 0, 0}), dbType, meaningMode, selectedMeaningIndex, searchMode, false);
	}

	/**
	 * 검색 및 뜻 요청을 위한 함수
	 * 
	 * @param keyword : 대상 word
	 * @param EntryId : 대상 word의 EntryId
	 * @param dbType : 검색 대상 dbType
	 * @param meaningMode : 뜻 표출 모드 정보
	 * @param selectedMeaningIndex : 선택된 뜻의 인덱스
	 * @param searchMode : 검색 모드 정보
	 * @param isSuggest : 대상 word가 실시간 추천 결과인지 정보
	 * @return true : 성공, false : 실패
	 */
	private boolean searchInternal(String keyword, EntryId EntryId, int dbType, int meaningMode, int selectedMeaningIndex, int searchMode, boolean isSuggest) {
		// The caller's search mode is turned into service flags before the suggestion bit is
		// added. For example, mode 1 becomes 1, and with isSuggest set it becomes 1 | 0x200 =
		// 0x201.
		searchMode = toSearchFlags(searchMode);
		if(isSuggest){
			searchMode |= 0x200;
		}
		
		boolean isSuccess = false;
		if(isServiceBound()){
			// The converted search flags are sent as the meaning mask, and selectedMeaningIndex is
			// sent as the start offset. A value of -1 for either keeps what meanInfo already
			// holds.
			isSuccess = requestMeaning(keyword, EntryId, dbType, selectedMeaningIndex, searchMode, meaningMode);
		}
		
		return isSuccess;
	}
	
	/**
	 * 서비스로부터 가공이 완료된 text 를 받는다.
	 * 
	 * @return
	 */
	public CharSequence getFormattedMeaning()
	{
		if(isServiceBound())
		{
			try{
				boolean isLargeScreen = isLargeScreen();
				return service.getHighlightedText(packageName, isLargeScreen);
			}
			catch(Exception e)
			{
				logException(e);
			}
		}
		return null;
	}
	
	/**
	 * 검색 결과의 두 키워드를 서비스에서 비교한다.
	 * 
	 * @param dbType : 검색 대상 dbType
	 * @param fromIndex : 비교하기 위한 첫번째 키워드 위치
	 * @param toIndex : 비교하기 위한 두번쨰 키워드 위치
	 * @return true : 두 단어가 일치함, false : 일치하지 않음
	 */
	public boolean compareEntries(int dbType, int fromIndex, int toIndex) {
		boolean result = false;
		
		if (isServiceBound() == false) return false;
		// Check search result
		if (searchResult == null) return false;
		
		List<String> words = searchResult.getKeywords();
		List<EntryId> EntryIds = searchResult.getEntryIds();
		
		if (words == null || EntryIds == null) return false;
		
		// Check range of index
		if (fromIndex < 0 || fromIndex >= EntryIds.size() || toIndex < 0 || toIndex >= EntryIds.size()) return false;
		if (fromIndex >= words.size() || toIndex >= words.size()) return false;
		
		// Check suid with same keyword
		try {
			result = service.updateEntry(dbType, words.get(fromIndex), EntryIds.get(fromIndex), words.get(toIndex), EntryIds.get(toIndex));
		}
		catch (Exception e) {
			logException(e);
		}
		
		return result;
	}

	/**
	 * 검색 모드를 서비스의 검색 플래그로 변환한다.
	 */
	private int toSearchFlags(int searchMode) {
		// Unknown modes fall back to 15, the same as mode 0. Other mappings are 1 to 1, 2 to 2 and
		// 3 to 4. The 0x0F mask sent by searchByLanguages is not 0 to 3, so it also maps to 15.
		int flags = 15;

		switch (searchMode) {
			case 0:
				flags = 15;
				break;
			case 1:
				flags = 1;
				break;
			case 2:
				flags = 2;
				break;
			case 3:
				flags = 4;
				break;
		}

		return flags;
	}
	
	/**
	 * 현재 서비스에 entry 된 예문사전 버전을 얻는다.
	 * @return : 예문사전 버전 이름
	 */
	public String getDictionaryName() {
		String versionString = null; 
		if(isServiceBound()){
			try{
				versionString = service.getExample(packageName);
				if(versionString == null){
					int info = service.getDictionaryCount();
					logResultCode(info);
				}
			}
			catch(Exception e){
				logException(e);
			}
		}
		
		return versionString;
	}

	/**
	 * 현재 서비스에 entry 된 실시간 사전 버전 정보를 얻는다.
	 * @return : 실시간 사전 버전 이름
	 */
	public String getDictionaryInfo() {
		String versionString = null;
		if(isServiceBound()){
			try{
				versionString = service.getPronunciation(packageName);
				if(versionString == null){
					int info = service.getDictionaryCount();
					logResultCode(info);
				}
			}
			catch(Exception e){
				logException(e);
			}
		}

		return versionString;
	}

	/**
	 * 현재 서비스에 entry 된 전체 사전 정보를 얻는다.
	 */
	public boolean loadDictionaryList() {
		if(isServiceBound()){
			try{
				dictionaryList = service.getDbList(packageName);
				if(dictionaryList != null){
					buildDbInfoMap();
					return true;
				}
				else{
					int info = service.getDictionaryCount();
					logResultCode(info);
				}
			}
			catch(Exception e){
				logException(e);
			}
		}
		
		return false;
	}
	
	private void buildDbInfoMap(){
		if(dbInfoMap != null){
			// The map is cleared first so it mirrors only the latest list. Entries that share a
			// db_type overwrite earlier ones, and the last one wins.
			dbInfoMap.clear();
		}
		
		if(dictionaryList != null && dbInfoMap != null){
			int count = dictionaryList.size();
			Log.e(TAG, "size = " + count + "\n");
			
			for(int i = 0; i < count; i++){
				HashMap hashMap = (HashMap)dictionaryList.get(i);
				
				DbInfo info = new DbInfo((Integer)hashMap.get("language_code_source"),
						(Integer)hashMap.get("language_code_target"),
						(String)hashMap.get("db_name"),
						(String)hashMap.get("language_name"));
				
				dbInfoMap.put((Integer)hashMap.get("db_type"), info);
			}
		}
	}
	
	/**
	 * 서비스에 entry 된 전체 사전 갯수를 얻는다.
	 * @return 서버에 entry 된 사전 갯수
	 */
	public int getDictionaryCount(){
		return (dictionaryList != null ? dictionaryList.size() : 0);
	}

	/**
	 * 서비스에 entry 된 전체 사전 정보를 얻는다.
	 * @return 서비스에 entry 된 전체 사전 정보
	 */
	public CharSequence[] getDictionaryNames(boolean isFormal){
		if(dictionaryList != null){
			int count = getDictionaryCount();
			CharSequence[] dictionaryNames = new CharSequence[count];
			HashMap hashMap = null;
			for(int i = 0; i < count; i++){
				hashMap = (HashMap)dictionaryList.get(i);
				StringBuilder builder = new StringBuilder((String)hashMap.get("db_name"));
				
				if(isFormal){
					builder.append("/" + (String)hashMap.get("language_name"));
				}
					
				dictionaryNames[i] = builder.toString();
			}
			
			return dictionaryNames;
		}
		
		return null;
	}
	
	private void logDictionaries(){
		
		if(dictionaryList != null){
			int count = dictionaryList.size();
			Log.e(TAG, "size = " + count + "\n");
			
			for(int i = 0; i < count; i++){
				HashMap temp = (HashMap)dictionaryList.get(i);
				
				Log.e(TAG, "dbName = " + (String)temp.get("db_name") + 
						"\nlangName = " + (String)temp.get("language_name") +
						"\ndbType=" + ((Integer)temp.get("db_type")).intValue() + 
						"\nsrcLang=" + ((Integer)temp.get("language_code_source")).intValue() + 
						"\ntrgLang=" + ((Integer)temp.get("language_code_target")).intValue());
			}
		}
	}

	/**
	 * 특정 index에 해당하는 사전 이름을 얻는다.
	 * @param index : 사용할 dictionary index
	 * @return index에 해당하는 사전 이름
	 */
	public String getDbName(int index){
		if(dictionaryList != null){
			HashMap hashMap = (HashMap)dictionaryList.get(index);
			
			String dbName = "";
			try{
				dbName = (String)hashMap.get("db_name");
			}
			catch(Exception e){
				dbName = null;
			}
			
			return dbName;
		}
		
		return null;
	}

	/**
	 * 특정 index에 해당하는 사전의 기본 입력 언어 정보를 얻는다.
	 * @param index : 사용할 dictionary index
	 * @return index에 해당하는 사전의 기본 입력 언어 정보
	 */
	public int getSourceLanguage(int index){
		if(dictionaryList != null){
			HashMap hashMap = (HashMap)dictionaryList.get(index);
			
			int sourceLang = 0;
			try{
				// A missing or non-integer code falls back to 45, the same value returned when no
				// list is loaded.
				sourceLang = (Integer)hashMap.get("language_code_source");
			}
			catch(Exception e){
				sourceLang = 45;
			}
			
			return sourceLang;
		}
		
		return 45;
		
	}

	/**
	 * 특정 index에 해당하는 사전의 기본 출력 언어 정보를 얻는다.
	 * @param index : 사용할 dictionary index
	 * @return index에 해당하는 사전의 기본 출력 언어 정보
	 */
	public int getTargetLanguage(int index){
		if(dictionaryList != null){
			HashMap hashMap = (HashMap)dictionaryList.get(index);
			
			int targetLang = 0;
			try{
				targetLang = (Integer)hashMap.get("language_code_target");
			}
			catch(Exception e){
				targetLang = 45;
			}
			
			return targetLang;
		}
		
		return 45;
	}
	
	public int findDbType(int sourceLang, int targetLang){
		
		if(dictionaryList != null){
			int count = dictionaryList.size();
			// The first entry whose source and target codes match wins. Entries with missing or
			// malformed fields are skipped, and -1 means no match.
			for(int i = 0; i < count; i++){
				HashMap hashMap = (HashMap)dictionaryList.get(i);
				try{
					int src = (Integer)hashMap.get("language_code_source");
					int trg = (Integer)hashMap.get("language_code_target");
					int dbType = (Integer)hashMap.get("db_type");
					
					if(sourceLang == src && targetLang == trg){
						return dbType;
					}
				}
				catch(Exception e){
					
				}
			}
		}
		
		return -1;
	}


	/**
	 * 특정 index에 해당하는 사전의 출력 언어 정보를 얻는다.
	 * @param index : 사용할 dictionary index
	 * @return index에 해당하는 사전의 출력 언어 정보
	 */
	public String getLanguageName(int index){
		if(dictionaryList != null){
			HashMap hashMap = (HashMap)dictionaryList.get(index);
			
			String lanName = null; 
			try{
				lanName = (String)hashMap.get("language_name");
			}
			catch(Exception e){
				
			}
			
			return lanName;
		}
		
		return null;
	}

	/**
	 * 서비스에 제공한 index에 해당하는 DbType를 얻는다.
	 * 
	 * @param index : 사용할 dictionary index
	 * @return index에 해당하는 DbType
	 */
	public int getDbTypeAt(int index){
		if(dictionaryList != null){
			HashMap hashMap = (HashMap)dictionaryList.get(index);
			
			int dbType = -1;
			
			try{
				dbType = (Integer)hashMap.get("db_type");
			}
			catch(Exception e){
				dbType = -1;
			}
			
			return dbType;
		}
		
		return -1;
	}

	/**
	 * 검색을 수행하고 지정된 개수만큼 결과를 전달받는다.
	 * 
	 * @param word : 검색하고자 하는 word
	 * @param suid : word에서 선택된 word ID
	 * @param dbType : 검색을 수행할 사전의 DbType
	 * @param limitNum : 결과로 전달받을 개수
	 * 
	 * @return true : 검색 수행 성공, false : 검색 수행 실패
	 */
	public boolean searchWithDbType(String word, int suid, int dbType, int limitNum){
		if(isServiceBound()){
			this.dbType = resolveDbType(dbType, word);
			updateSearchInfo(this.dbType, word, suid);
			try{
				int result = service.countResults(packageName, searchInfo, limitNum);
				// Only status 2 counts as success; any other code is logged and reported as false.
				if(result == 2){
					return true;
				}
				else{
					logResultCode(result);
				}
			}
			catch(Exception e){
				logException(e);
			}
		}
		return false;
		
	}

	/**
	 * 서비스에 startPos번째부터 endPos 번째까지 검색 결과를 요청한다.
	 * @param word : 검색 수행한 word
	 * @param suid : word에서 선택된 word ID
	 * @param dbType : 검색을 수행할 사전의 DbType
	 * @param from : 서비스에 검색 요청할 검색 결과 시작 위치
	 * @param to : 서비스에 검색 요청할 검색 결과 마지막 위치  
	 * @return
	 */
	public boolean searchWithOptions(String word, int suid, int dbType, int from, int to){
		if(isServiceBound()){
			this.dbType = resolveDbType(dbType, word);
			updateSearchInfo(this.dbType, word, suid);
			try{
				int info = service.countResultsInRange(packageName, from, to, searchInfo);
				if(info == 2){
					return true;
				}
				else{
					logResultCode(info);
				}
			}
			catch(Exception e){
				logException(e);
			}
		}
		return false;
	}
	
	/**
	 * dbType이 유효한지 확인한다.
	 * @param dbType : 확인할 dbType
	 * @return true : 서비스 가능, false : 서비스 불가능
	 */
	public boolean checkDictionary(int dbType){
		// Returns true only for status 2; other codes are logged.
		if(isServiceBound()){
			try{
				int info = service.setFontSize(packageName, dbType);
				if(info == 2){
					return true;
				}
				else{
					logResultCode(info);
				}
			}
			catch(Exception e){
				logException(e);
			}
		}
		
		return false;
	}

	/**
	 * 검색어와 관련된 단어 갯수를 조사한다.
	 * @param word : 검색어
	 * @param suid : suid
	 * @param dbType : dbType
	 * @return  true : 서비스가 다음 과정을 진행할 수 있을 때, false: 서비스를 더 이상 진행할 수 없을 때
	 */
	public boolean searchRelated(String word, int suid, int dbType) {
		if (isServiceBound() == true) {
			this.dbType = resolveDbType(dbType, word);
			updateSearchInfo(this.dbType, word, suid);

			try {
				int countNav = service.countMatches(packageName, searchInfo);
				if (countNav == 2) {
					return true;
				}
				else {
					logResultCode(countNav);
				}
			} catch (Exception e) {
				logException(e);
			}
		}

		return false;
	}

	/**
	 * 사전 리스트를 확인한다.
	 * 
	 * @param keyword : 검색어
	 * @param dbType : dbType 
	 * 
	 * @return : tgtDbType
	 */
	private int resolveDbType(int dbType, String keyword) {
		// The dictionary list is loaded on first use, so the first search can also cost a
		// getDbList round trip.
		if (dictionaryList == null) {
			loadDictionaryList();
		}
		
		dbType = validateDbType(dbType);

		return dbType;
	}

	/**
	 * 사전 리스트를 확인한다.
	 * 
	 * @param dbType : dbType 
	 * 
	 * @return : tgtDbType
	 */
	private int validateDbType(int dbType) {

		if (dbInfoMap == null) {
			dbInfoMap = new HashMap<Integer, DbInfo>();
		}

		// An unknown dbType is replaced by the first key of the HashMap iteration. HashMap order
		// is not defined, so that could be any registered dictionary. With an empty map the result
		// is -1.
		if (dbInfoMap.containsKey(dbType) == false) {
			if (dbInfoMap.isEmpty() == false) {
				Iterator iterator = dbInfoMap.keySet().iterator();
				if (iterator.hasNext()) {
					dbType = (Integer)iterator.next();
				}
			}
			else {
				dbType = -1;
			}
		}

		return dbType;
	}

	/**
	 * input text에 대소문자 영문, 또는 라틴 문자가 포함되어 있는지 확인한다.
	 * @param keyword : 확인할 word
	 * @return true : 영문 / 라틴 문자를 가진 word, false : 그 외
	 */
	private boolean hasLatinText(String keyword) {
		boolean bResult = false;

		int len = keyword.length();

		for (int i = 0; i < len; i++) {
			// 영문 대소문자 포함 유럽계 언어 라틴 문자 포함 여부 판별
			if (('a' <= keyword.charAt(i) && keyword.charAt(i) <= 'z')
					|| ('A' <= keyword.charAt(i) && keyword.charAt(i) <= 'Z')
					|| ('\u00C0' <= keyword.charAt(i) && keyword.charAt(i) <= '\u00F6')
					|| ('\u00F8' <= keyword.charAt(i) && keyword.charAt(i) <= '\u00FF')) {
				bResult = true;
				break;
			}
		}

		return bResult;
	}

	/**
	 * input text에 대소문자 영문이 포함되어 있는지 확인한다.
	 * @param keyword : 확인할 word
	 * @return true : 영문을 가진 word, false : 그 외
	 */
	private boolean hasAsciiLetter(String keyword) {
		boolean bResult = false;

		int len = keyword.length();

		for (int i = 0; i < len; i++) {
			// 영문 대소문자 포함 여부 판별
			if (('a' <= keyword.charAt(i) && keyword.charAt(i) <= 'z')
					|| ('A' <= keyword.charAt(i) && keyword.charAt(i) <= 'Z')) {
				bResult = true;
				break;
			}
		}

		return bResult;
	}

	/**
	 * input text에 한글 문자가 포함되어 있는지 확인한다.
	 * @param keyword : 확인할 word
	 * @return true : 한글을 가진 word, false : 그 외
	 */
	private boolean hasHangul(String keyword) {
		boolean bResult = false;

		int len = keyword.length();

		for (int i = 0; i < len; i++) {
			// The first range holds precomposed Hangul syllables, and the second holds Hangul
			// compatibility jamo.
			if (('\uAC00' <= keyword.charAt(i) && keyword.charAt(i) <= '\uD7A3')
					|| ('\u3131' <= keyword.charAt(i) && keyword.charAt(i) <= '\u318E')) {
				bResult = true;
				break;
			}
		}

		return bResult;
	}

	/**
	 * 발생된 Exception 정보를 로그로 발생시킨다.
	 * @param e : 발생된 Exception
	 */
	private void logException(Exception e) {
		if (debug) {
			Log.e(TAG, new Throwable().getStackTrace()[0].getClassName() + ": " +
				new Throwable().getStackTrace()[0].getMethodName() + ": " + 
			    	new Throwable().getStackTrace()[0].getLineNumber() + ": Exception: e = " + e);
		}
		// Every caller routes its exceptions here, so any failed service call also unbinds. After
		// that, isServiceBound stays false and every API returns its failure value until
		// bindService is called again.
		unbindService();
	}

	/**
	 * 디바이스가 큰 화면을 가진 것인지 구별한다.
	 */
	boolean isLargeScreen()
	{
		boolean isLargeScreen = false;

		// SDK_INT > 10 means API 11 or later. Both the large and xlarge size classes count, and a
		// null context counts as not large.
		if (Build.VERSION.SDK_INT > 10 && context != null)
		{
			boolean isXlarge = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
			boolean isLarge = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
			if (isXlarge || isLarge)
			{
				isLargeScreen = true;
			}
			else
			{
				isLargeScreen = false;
			}
		}
		
		return isLargeScreen;
	}
	
	public interface RunnableCallback{
		public void run(boolean result);
	}
	
	private class DbInfo{
		
		private int sourceLang;
		private int targetLang;
		private String dbName;
		private String langName;
		
		public DbInfo(int sLang, int tLang, String dbName, String LangName ){
			this.sourceLang = sLang;
			this.targetLang = tLang;
			this.dbName = dbName;
			this.langName = LangName;
		}
	}
}
