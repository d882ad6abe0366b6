/*
 * Serializable callback that receives a repository login outcome: a success flag, the repository
 * local id and credentials.
 */
package com.lanrilor.contentsdk.authenticator.interfaces;

import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryLocalId;

import java.io.Serializable;

public interface IOAuthHelper extends Serializable {
    void onAuthResult(boolean success, RepositoryLocalId localId, RepositoryCredentials credentials);
}
