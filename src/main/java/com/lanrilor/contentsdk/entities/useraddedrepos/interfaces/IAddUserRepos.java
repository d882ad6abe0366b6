package com.lanrilor.contentsdk.entities.useraddedrepos.interfaces;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import ucc.k_2;

/**
 * Interface for Add user repos
 */

public interface IAddUserRepos {


    /**
     * Add User Repos
     *
     * @param activityWeakReference  Activity Context
     *
     */
    void addUserRepos(@k_2 WeakReference<FragmentActivity> activityWeakReference);
}
