/*
 * Acts as an invisible hop between the home screen and the file manager's list screens. onCreate
 * reads a list type from the launching Intent and starts the browser, favorites, by-type list or
 * template flow for a result. onActivityResult then either starts another of those screens or
 * finishes. Target activity classes are looked up by name through PhExternalClassUtil. The
 * browser's last folder travels in the static OfficeHomeActivity.m_szStaticSavedCurrentPath, which
 * is refreshed by reflection after a list screen returns. New documents go from the template list
 * through openNewForm to the launcher activity.
 */
package com.privenex.filemanager.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.privenex.define.CMModelDefine;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.branovex6.R;
import com.privenex.porting.PLActivity;
import com.privenex.util.FileUtils;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.Utils;

import java.lang.reflect.Field;

public class OfficeHomeSwitch extends PLActivity
{
	/**
	 * Set only when a 4096 result asks to reopen the browser, holding the key_file_path passed
	 * back.
	 */
	public String mStrLastPath = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		if(CMModelDefine.B.HIDE_INDICATOR_BAR())//setContentView보다 먼저 
			Utils.fullScreenActivity(this);
		
    	// A recreated instance already started its child screen before it was destroyed, so
    	// nothing is launched again here; the pending result still arrives in onActivityResult.
    	if ( savedInstanceState != null )
    		return;

    	Bundle bundle = getIntent().getExtras();
    	// With no extras, or with a list type outside 1, 4, 5 and 6, nothing is started and the
    	// activity is not finished here.
    	if ( bundle == null )
    		return;

    	// -1 is returned when the key is absent, and it matches no case.
    	int nListType = bundle.getInt( "key_list_type", -1 );

    	switch ( nListType )
    	{
    	case 5:
    		startFavorite();
    		break;

    	case 4:
    		startTypes();
    		break;

    	case 1:
    		startBrowser( bundle );
    		break;

    	case 6:
    		startTemplate( bundle );
    		break;
    	}
	}

    /**
     * Opens the folder browser at key_storage_path with storage type 1 under request 4106, also
     * passing the saved current path and from_home set to true.
     */
    private void startBrowser( Bundle bundle )
    {
    	String strPath = bundle.getString( "key_storage_path" );

    	Intent intent = getOfficeFileBrowser ();
    	intent.putExtra( "key_storage_type", 1 );
    	intent.putExtra( "key_storage_path", strPath );
    	intent.putExtra( "current_path", OfficeHomeActivity.m_szStaticSavedCurrentPath);
    	intent.putExtra( "from_home", true );
    	startActivityForResult( intent, 4106 );
    }

    private void startFavorite()
    {
    	Intent intent = getFavoriteListActivity();
    	intent.putExtra( "current_path", OfficeHomeActivity.m_szStaticSavedCurrentPath);
    	intent.putExtra( "from_home", true );
    	startActivityForResult( intent, 4110 );
    }

    private void startTypes()
    {
    	Intent intent = getTypesListActivity();
    	intent.putExtra( "current_path", OfficeHomeActivity.m_szStaticSavedCurrentPath);
    	intent.putExtra( "from_home", true );
    	startActivityForResult( intent, 4108 );
    }

    /**
     * Content types 4, 5 and 6 first go to TemplateListActivity under request 4156 so a template
     * can be picked; its result reaches openNewForm through onActivityResult.
     */
    private void startTemplate( Bundle bundle )
    {
    	int nContentType = bundle.getInt( "key_content_type" );
    	String strSourcePath = bundle.getString( "key_current_file" );

    	switch ( nContentType )
		{
		case 4:
		case 5:
		case 6:
	    	Intent intent = new Intent( this, TemplateListActivity.class );
	    	intent.putExtra( "key_content_type", nContentType );
	    	intent.putExtra( "key_current_file", strSourcePath );
	    	startActivityForResult( intent, 4156 );
	    	break;

		default:
			// Content types without a template list open a blank new document directly
			openNewForm( nContentType, strSourcePath, null, null );
		}
    }

    /**
     * Starts the launcher activity on a new document, or finishes when the content type is
     * negative, the target folder has zero free blocks (after a toast) or the type has no file
     * extension. A template name of null or Blank makes FileUtils.decideFileName choose the file
     * name; any other template name is passed as key_new_file unchanged.
     */
    private void openNewForm( int nContentType, String strSourcePath, String strTemplateFile, String strTemplateName )
    {
    	if ( nContentType < 0 )
    	{
    		finish();
    		return;
    	}

    	// 대상 폴더의 용량 부터 체크 한다.
		if ( FileUtils.getFreeBlock( strSourcePath ) == 0 )
    	{
			Toast.makeText( this, R.string.fm_err_insufficient_memory, Toast.LENGTH_SHORT ).show();
    		finish();
			return;
    	}

		// 파일을 만들고 OfficeLauncherActivity에서 열도록 한다.
    	String strExt = FileUtils.getFileExtension( nContentType, true );
    	if ( strExt == null || strExt.length() == 0 )
    	{
    		finish();
			return;
    	}

        Class activityClass = PhExternalClassUtil.getActivityClass("com.privenex.branovex6.OfficeLauncherActivity");
        Intent intent = new Intent ( this,  activityClass );
    	intent.putExtra( "key_content_type", nContentType );

    	if ( strTemplateName != null && strTemplateName.equals("Blank") == false)
    		intent.putExtra( "key_new_file", strTemplateName );
    	else
    		intent.putExtra( "key_new_file", FileUtils.decideFileName( this, strExt, strSourcePath ) );

    	// INTCMD: 2 = new file from template, 1 = blank new file
    	if ( strTemplateFile != null && strTemplateFile.length() != 0 )
    	{
    		intent.putExtra( "INTCMD", 2 );
        	intent.putExtra( "key_template_file", strTemplateFile );
    	}
    	else
    		intent.putExtra( "INTCMD", 1 );

    	// Request 4116 falls to the default case of onActivityResult, so this activity finishes
    	// once the launcher returns.
    	startActivityForResult( intent, 4116 );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
    	super.onActivityResult( requestCode, resultCode, data );

    	// Codes 4106 to 4111 cover the list screens (4106 browser, 4108 types, 4110 favorites),
    	// 4156 is the template list, and every other code, 4116 included, just finishes.
    	switch ( requestCode )
    	{
    	case 4106:
    	case 4107:
    	case 4108:
    	case 4109:
    	case 4110:
    	case 4111:
    	{
            //동적반영을 위해 리플렉션 사용
            Class activityClass = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FmFileTreeListActivity");
            try {
                // The field is static, so get ignores its argument; copying it into
                // OfficeHomeActivity lets later launches pass the browser's last folder as
                // current_path. A missing field or denied access is only printed, and handling
                // goes on.
                Field currentPath = activityClass.getDeclaredField("m_szStaticSavedCurrentPath");
                currentPath.setAccessible(true);
                OfficeHomeActivity.m_szStaticSavedCurrentPath = (String)currentPath.get(activityClass);
            } catch (NoSuchFieldException |IllegalAccessException |IllegalArgumentException  e) {
                e.printStackTrace();
            }

    		// 4096 asks to move to another list screen chosen by key_list_type; a type other than
    		// 1, 4 or 5 falls through to finish.
    		if ( resultCode == 4096 )
    		{
    			int nListType = data.getIntExtra( "key_list_type", -1 );

    			switch ( nListType )
    			{
    			case 1:
            		// browser를 실행하려는데 마지막 position이 필요한 경우를 체크한다.mStrLastPath는 저장하도록 한다.
    				mStrLastPath = data.getStringExtra( "key_file_path" );
    				// This relaunch passes the returned path but not current_path or from_home,
    				// unlike startBrowser.
    				Intent intent = getOfficeFileBrowser ();
    				intent.putExtra( "key_storage_type", 1 );
    				intent.putExtra( "key_storage_path", mStrLastPath );
    				startActivityForResult( intent, 4106 );
    				return;

    			case 5:
    				startFavorite();
    				return;

    			case 4:
    				startTypes();
    				return;

				default:
					break;
    			}
    		}
    		else if ( resultCode == 4097 )
    		{
    			// 4097 reopens the browser on the returned folder and file; with a null or empty
    			// folder nothing starts, and the return still skips finish.
    			String strFilePath = data.getStringExtra( "key_storage_path" );
    			String strFileName = data.getStringExtra( "key_storage_file" );
    			//browser를 실행하려는데 마지막 position이 필요한 경우를 체크한다.
    			if( strFilePath != null && strFilePath.length() != 0 )
    			{
    				Intent intent = getOfficeFileBrowser ();
    				intent.putExtra( "key_storage_type", 1 );
    				intent.putExtra( "key_storage_path", strFilePath );
    				intent.putExtra( "key_storage_file", strFileName );
    				startActivityForResult( intent, 4106 );
    			}
    			return;
    		}

    		// Any other result code ends this hop.
    		finish();
    		break;
    	}

    	case 4156:
    		// A cancelled or empty template pick finishes; otherwise the chosen template, folder,
    		// name and type go to openNewForm, where a missing type of -1 also finishes.
    		if ( resultCode == Activity.RESULT_OK && data != null )
    		{
    			String strTemplateFile = data.getStringExtra( "key_template_file" );
    			String strSourcePath = data.getStringExtra( "key_current_folder" );
    			String strTemplateName = data.getStringExtra( "key_content_name" );
    			int nContentType = data.getIntExtra( "key_content_type", -1 );

    			openNewForm( nContentType, strSourcePath, strTemplateFile, strTemplateName );
    			return;
    		}
    		finish();
    		break;

    	default:
    		finish();
    		break;
    	}
    }

    /**
     * Each of the three getters returns null when PhExternalClassUtil yields no class;
     * SecOfficeHomeSwitch overrides all three.
     */
    public Intent getOfficeFileBrowser(){
    	Class activityClass = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FmFileTreeListActivity");
        if(null != activityClass){
        	return  new Intent ( this,  activityClass );
        }else{
        	return null;
        }
    }
    
    public Intent getTypesListActivity(){
    	Class activityClass = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity");
        if(null != activityClass){
        	return  new Intent ( this,  activityClass );
        }else{
        	return null;
        }
    }
    public Intent getFavoriteListActivity(){
    	Class activityClass = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FmFavoriteFileListActivity");
        if(null != activityClass){
        	return  new Intent ( this,  activityClass );
        }else{
        	return null;
        }
    }
}
