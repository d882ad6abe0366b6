/*
 * Re-exports view and layout identifiers from R.id and R.layout as int constants grouped into
 * nested holder classes, so other code can refer to them through these grouped names.
 */
package com.lanrilor.feature;

import com.lanrilor.feature.R;

public final class ResourceIds {

    /**
     * Holds two view ids together with two layout ids, so a caller can reach an item's views and
     * the layouts that contain them through one holder.
     */
    public static final class PairResourceIds {
        public static final int firstId = R.id.resource_id;
        public static final int secondId = R.id.receiver_id;
        public static final int featureFragment = R.layout.feature_fragment;
        public static final int featureItem = R.layout.feature_item;
    }

    public static final class SingleResourceId {
        public static final int id = R.id.resource_request_id;
    }

    /**
     * View ids for the fragment container, progress indicator, overlay and feature list and search
     * views.
     */
    public static final class ViewResourceIds {
        public static final int firstId = R.id.fragment_container;
        public static final int secondId = R.id.motion_handle_;
        public static final int thirdId = R.id.fragment_container_view_tag;
        public static final int fourthId = R.id.progress_circular;
        public static final int fifthId = R.id.transparent_view;
        public static final int featureList = R.id.featureList;
        public static final int featureSearch = R.id.featureSearch;
    }

    public static final class ResourceIdHolder {
        public static final int id = R.id.id;
    }
}
