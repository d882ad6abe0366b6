/*
 * Opens InsertTableActivity so the user can choose table dimensions, passing a placeholder flag
 * and the document type. When the activity returns, the table is inserted through InsertAPI using
 * the chosen rows and columns. onFinalize nulls both references, so onStart must not be called
 * after it.
 */
package com.privenex.document.function.insert;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhFuntionable;
import com.privenex.engine.api.insert.InsertAPI;

public class PhInsertTable implements PhFuntionable {

    public Activity mBaseActivity;
    public DocumentFragment mBaseFragment;

    public PhInsertTable(DocumentFragment fragment){
        mBaseFragment = fragment;
        mBaseActivity = fragment.getActivity();
    }

    @Override
    public void onFinalize(){
        mBaseActivity = null;
        mBaseFragment = null;
    }

    @Override
    public boolean onStart(Object... params){
        boolean isPlaceHolder = false;
        try {
            // params[0] is optional: an empty array leaves the flag false. A non-Boolean value
            // still throws ClassCastException, because only the index error is caught.
            isPlaceHolder = (boolean) params[0];
        } catch (ArrayIndexOutOfBoundsException e) {}

        Intent intent = new Intent(mBaseActivity, InsertTableActivity.class);
        intent.putExtra("id_place_holder",isPlaceHolder);
        intent.putExtra("doc_type",mBaseFragment.getDocInfo().getDocType());
        mBaseFragment.startActivityForResult(intent, 5);
        return true;
    }

    @Override
    public void onResult(Intent intent){
        // Missing extras default to 0, so a result that lacks either the row or the column inserts
        // nothing. The placeholder flag must be echoed back in the result, or it reads as false.
        int iTableRow = intent.getIntExtra("id_inserttable_row", 0);
        int iTableCol = intent.getIntExtra("id_inserttable_col", 0);
        boolean isPlaceHolder = intent.getBooleanExtra("id_place_holder",false);
        if (0 != iTableRow && 0 != iTableCol)
        {
            InsertAPI.getInstance().insertTable(iTableRow, iTableCol, android.graphics.Color.BLACK, 0, isPlaceHolder);
        }
    }


}
