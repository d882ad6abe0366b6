/*
 * Client-side proxy for a plugin's bound service, built on ServiceProxy. Each call wraps the
 * remote call in a named ProxyTask passed to run. The task stores the remote answer in the shared
 * result field, and the method casts that field to its return type after run returns. All methods
 * share that one field.
 */
package com.jalvidor.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.lanrilor.boxer.plugin.sdk.Action;
import com.lanrilor.boxer.plugin.sdk.AssociationMap;
import com.lanrilor.boxer.plugin.sdk.ConversationListNudge;
import com.lanrilor.boxer.plugin.sdk.HeroCardDefinition;
import com.lanrilor.boxer.plugin.sdk.PluginService;
import com.lanrilor.boxer.plugin.sdk.Setting;
import com.jalvidor.emailcommon.service.ServiceProxy;

import java.util.List;

public class PluginServiceProxy extends ServiceProxy implements PluginService {

    /**
     * Set from the binder in onConnected, and used by every task.
     */
    private PluginService service;
    /**
     * Holds the last remote answer. It is not cleared before a task runs.
     */
    private Object result;

    public PluginServiceProxy(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public IBinder asBinder() {
        // Returns no binder of its own.
        return null;
    }

    @Override
    public void onConnected(IBinder iBinder) {
        // Turns the binder received on connection into the plugin interface that the tasks call.
        service = Stub.asInterface(iBinder);
    }

    @Override
    public int getFeatures() {
        run(new ProxyTask() {
            @Override
            public void run() throws RemoteException {
                result = service.getFeatures();
            }
        }, "getFeatures");

        // A missing answer counts as no features. For example, a null result gives 0, so
        // hasFeature checks on the plugin then find nothing.
        return result == null ? 0 : (Integer) result;
    }

    @Nullable
    @Override
    public List<Action> getMessageActions() {
        run(new ProxyTask() {
            @Override
            public void run() throws RemoteException {
                result = service.getMessageActions();
            }
        }, "getMessageActions");

        // The cast is unchecked. A null result passes through as null, the same for each method
        // below.
        return result == null ? null : (List<Action>) result;
    }

    @Nullable
    @Override
    public Intent getMessageActionIntent(final Uri uri, final String actionId, final String firstDetail, final String secondDetail, final String thirdDetail) {
        run(new ProxyTask() {
            @Override
            public void run() throws RemoteException {
                // Forwards the message URI, the action id and the three detail strings unchanged.
                result = service.getMessageActionIntent(uri, actionId, firstDetail, secondDetail, thirdDetail);
            }
        }, "getMessageActionIntent");

        return result == null ? null : (Intent) result;
    }

    @Nullable
    @Override
    public AssociationMap getRecordAssociations(final List<Uri> messageUris) {
        run(new ProxyTask() {
            @Override
            public void run() throws RemoteException {
                // Sends the whole URI list in one remote call.
                result = service.getRecordAssociations(messageUris);
            }
        }, "getRecordAssociations");

        return result == null ? null : (AssociationMap) result;
    }

    @Nullable
    @Override
    public HeroCardDefinition getHeroCardDefinition(final Uri messageUri) {
        run(new ProxyTask() {
            @Override
            public void run() throws RemoteException {
                result = service.getHeroCardDefinition(messageUri);
            }
        }, "getHeroCardDefinition");

        return result == null ? null : (HeroCardDefinition) result;
    }

    @Nullable
    @Override
    public ConversationListNudge getConversationListNudge() {
        run(new ProxyTask() {
            @Override
            public void run() throws RemoteException {
                result = service.getConversationListNudge();
            }
        }, "getConversationListNudge");

        return result == null ? null : (ConversationListNudge) result;
    }

    @Nullable
    @Override
    public List<Setting> getSettings() {
        run(new ProxyTask() {
            @Override
            public void run() throws RemoteException {
                result = service.getSettings();
            }
        }, "getSettings");

        // Returns null when the service gave no answer.
        return result == null ? null : (List<Setting>) result;
    }
}
