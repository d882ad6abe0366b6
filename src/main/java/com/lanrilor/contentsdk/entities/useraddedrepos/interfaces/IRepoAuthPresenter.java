package com.lanrilor.contentsdk.entities.useraddedrepos.interfaces;

import com.lanrilor.contentsdk.enums.RepoType;

import ucc.k_2;

/**
 * Extends IBaseAsyncPresenter, so every implementation must also supply handleStatusCode alongside
 * authenticateRepo.
 */
public interface IRepoAuthPresenter extends IBaseAsyncPresenter {
    /**
     * Authenticate Repo
     *
     * @param userName       Repo User Name
     * @param password       Repo Password
     * @param baseURL        Repo BaseURL
     * @param oAuthURL       Repo OAuthURL
     * @param repositoryType Type Of Repo
     */
    void authenticateRepo(@k_2 String userName, @k_2 String password, @k_2 String baseURL, @k_2 String oAuthURL, @k_2 RepoType repositoryType);
}
