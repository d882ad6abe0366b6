package com.lanrilor.contentsdk.entities.useraddedrepos.interfaces;

import java.util.List;
import java.util.Map;

/**
 * Presenter of the add-repository screen: takes the name and link the user entered, checks the
 * link against the server's repository templates and reports the add-repo request's status code
 * (handleStatusCode, from IBaseAsyncPresenter).
 */
public interface IRepoTemplatePresenter extends IBaseAsyncPresenter {

    /**
     * The user entered a repository name and link and pressed continue.
     *
     * @param name     Repo name
     * @param template Repo link
     */
    void handleContinueClick(String name, String template);

    /**
     * The repository templates could not be fetched.
     */
    void handleFailureResponse();

    /**
     * The server's repository templates arrived: each link pattern with the repository types
     * allowed for it.
     *
     * @param templates link pattern to repository type names
     */
    void handleServerTemplates(Map<String, List<String>> templates);
}
