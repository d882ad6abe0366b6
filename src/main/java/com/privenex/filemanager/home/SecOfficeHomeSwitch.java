/*
 * Subclass of OfficeHomeSwitch whose three Intent getters resolve the same activity names as the
 * base class, so launching and result handling behave as in the base.
 */
package com.privenex.filemanager.home;

import android.content.Intent;

import com.privenex.util.PhExternalClassUtil;

public class SecOfficeHomeSwitch extends OfficeHomeSwitch
{
    /**
     * As in the base, each getter returns null when PhExternalClassUtil finds no class for the
     * name. The inherited onCreate and onActivityResult reach these overrides through virtual
     * dispatch.
     */
    @Override
    public Intent getOfficeFileBrowser(){
    	Class activityClass = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FmFileTreeListActivity");
        if(null != activityClass){
        	return  new Intent ( this,  activityClass );
        }else{
        	return null;
        }
    }
    @Override
    public Intent getTypesListActivity(){
    	Class activityClass = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity");
        if(null != activityClass){
        	return  new Intent ( this,  activityClass );
        }else{
        	return null;
        }
    }
    @Override
    public Intent getFavoriteListActivity(){
    	Class activityClass = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FmFavoriteFileListActivity");
        if(null != activityClass){
        	return  new Intent ( this,  activityClass );
        }else{
        	return null;
        }
    }
}
