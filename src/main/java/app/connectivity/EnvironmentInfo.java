/*
 * Contract for reading the Android Context and the current network state, combined with the
 * storage and repository contracts it extends.
 */
package app.connectivity;

import android.content.Context;

import com.lanrilor.contentsdk.enums.NetworkConnectionType;

import common.delivery.ContentStorageBase;
import common.delivery.EntityRepository;

public interface EnvironmentInfo extends ContentStorageBase, EntityRepository
{

    Context getContext();

    NetworkConnectionType getConnectionType();

    boolean isConnectedToInternet();
}
