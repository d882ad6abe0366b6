/*
 * Shows a titled screen whose body is an HTML file from the app's assets, displayed in a WebView.
 * Subclasses supply only the asset file name and the title string resource.
 */
package com.privenex.filemanager.setting.eula;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.privenex.branovex6.R;
import com.privenex.porting.PLActivity;

public abstract class BaseSettingTextActivity extends PLActivity {
	//Asset Html파일 이름을 반환. (ASSET폴더 밑에 있는 파일이름 ex) Base_text_copyright.html)	
	public abstract String getAssetName();
	//타이틀 값
	public abstract int getTitleId();
	
	/**
	 * Returning true consumes every link navigation, so a clicked link loads neither in this
	 * WebView nor anywhere else.
	 */
	private WebViewClient mClient = new WebViewClient(){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}
	};
	
	private String getAssetUrl() {
		return "file:///android_asset/" + getAssetName();
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.viewer_eula_main);
	
		TextView titleTextView = (TextView)findViewById( R.id.view_eula_title );
		titleTextView.setText( getTitleId() );
		
		WebView webView = (WebView)findViewById( R.id.view_eula_text );
		webView.loadUrl( getAssetUrl() );
		webView.setWebViewClient( mClient );
	}
	
}
