/*
 * Concrete search screen that supplies the search layout; all search behaviour comes from the base
 * activity.
 */
package com.lanrilor.search.ui;

import android.os.Bundle;

import com.lanrilor.core.R;

public class SearchActivity extends AbstractSearchActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.awsdk_activity_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
