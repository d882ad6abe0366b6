/*
 * Client side of IFMService that binds to FMService through the ServiceProxy base and forwards
 * each call as a ProxyTask on the binder interface received in onServiceBound. The two void calls
 * go through startTask, while getAccountList uses executeAndWait and returns what its task stored
 * in the shared accounts field.
 */
package com.selnenia.workspace.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.jalvidor.common.fm.FMService;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.service.ServiceProxy;

import java.util.List;

public class FMServiceProxy extends ServiceProxy implements IFMService {
  private IFMService service = null;

  private List<Account> accounts = null;

  public FMServiceProxy(@NonNull Context context) {
    super(context, new Intent(context, FMService.class));
  }

  @Override
  public void onServiceBound(@NonNull IBinder binder) {
    // Every task dereferences service, so it must be set here before any of them executes.
    service = IFMService.Stub.asInterface(binder);
  }

  @Override
  public void notifyAttachmentsDeleted(@NonNull final long[] attachmentIds) {
    startTask(new ProxyTask() {
      @Override
      public void execute() throws RemoteException {
        service.notifyAttachmentsDeleted(attachmentIds);
      }
    }, "notifyAttachmentsDeleted");
  }

  @Override
  public void unSaveAllAttachments() {
    startTask(new ProxyTask() {
      @Override
      public void execute() throws RemoteException {
        service.unSaveAllAttachments();
      }
    }, "unSaveAllAttachments");
  }

  @Override
  public List<Account> getAccountList() {
    executeAndWait(new ProxyTask() {
      @Override
      public void execute() throws RemoteException {
        accounts = service.getAccountList();
      }
    }, "getAccountList");
    // The result passes through the accounts field, so it is null until a task has assigned it,
    // and a later call overwrites it.
    return accounts;
  }

  @Override
  public IBinder asBinder() {
    return null;
  }
}
