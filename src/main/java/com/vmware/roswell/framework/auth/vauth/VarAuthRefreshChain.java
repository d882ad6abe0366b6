package com.vmware.roswell.framework.auth.vauth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.network.NetworkEngine;
import com.vmware.roswell.framework.network.RequestRecord;
import com.vmware.roswell.framework.network.ResponseRecord;

import java.util.Deque;
import java.util.LinkedList;

import javax.inject.Inject;

/**
 * A chain of nested contexts in which refresh flows need to be executed.
 * Stores these refresh contexts and pops them off one at a time, asynchronously, while tracking a
 * 'terminal' operation (i.e., a normal connector REST operation) to execute after all contexts have
 * had their respective refresh flows executed.
 * <p>
 * Each context's refresh flow must succeed for the next context to be refreshed.
 * The refresh flows are run asynchronously via VarAuthService (an IntentService), and the
 * terminal call is executed only after all refresh flows have succeeded.
 */
public class VarAuthRefreshChain {

	/** Application context. */
	@Inject Context context;

	/** Engine that runs the terminal request. */
	@Inject NetworkEngine networkEngine;

	/** Controller for VarAuthService. */
	@Inject VarAuthServiceController serviceController;

	/**
	 * Used as a stack: push and pop both work at the head, so the context pushed last is refreshed
	 * first.
	 */
	private final Deque<VarAuthContext> pendingContexts = new LinkedList<>();
	private final RequestRecord terminalRequest;
	private final NetworkEngine.Callback terminalCallback;
	private final ResponseRecord originalResponse;

	/**
	 * Primary constructor.
	 *
	 * @param terminalRequest  The actual connector call to make after the refresh chain completes.
	 * @param terminalCallback The callback for the terminal request.
	 * @param originalResponse Response resulting from the original request, sent to the callback
	 *                         if refreshing fails and that response had status 200.
	 */
	public VarAuthRefreshChain(@NonNull RequestRecord terminalRequest,
								  @NonNull NetworkEngine.Callback terminalCallback,
								  @Nullable ResponseRecord originalResponse) {
		DaggerInjector.getComponent().inject(this);
		this.terminalRequest = terminalRequest;
		this.terminalCallback = terminalCallback;
		this.originalResponse = originalResponse;
	}

	/**
	 * Convenience constructor without an original response.
	 *
	 * @param terminalRequest  The actual connector call to make after the refresh chain completes.
	 * @param terminalCallback The callback for the terminal request.
	 */
	public VarAuthRefreshChain(@NonNull RequestRecord terminalRequest,
								  @NonNull NetworkEngine.Callback terminalCallback) {
		this(terminalRequest, terminalCallback, null);
	}

	/**
	 * Push a new refresh context onto the stack.
	 *
	 * @param context A context with a refresh flow, or null.
	 */
	public void pushContext(@Nullable VarAuthContext context) {
		// LinkedList accepts null, so a null context is queued and later passed to
		// startRefreshFlow unchanged.
		pendingContexts.push(context);
	}

	/**
	 * Starts this refresh chain by popping off the first context from the stack and refreshing it.
	 * The terminal request will execute after all contexts have been refreshed; if any of them
	 * fails to refresh, the terminal callback is notified instead.
	 */
	public void refresh() {
		// Precondition: at least one context has been pushed. Popping an empty deque throws
		// NoSuchElementException.
		VarAuthContext context = pendingContexts.pop();
		VarAuthRefreshChainResultReceiver receiver = new VarAuthRefreshChainResultReceiver();
		serviceController.startRefreshFlow(receiver, context);
	}

	/** Pops the next context off the stack and refreshes it, or switches to the terminal request. */
	private void continueChain() {
		if (!pendingContexts.isEmpty()) {
			VarAuthContext context = pendingContexts.pop();
			// Each step gets its own receiver, bound to the looper of the thread running this
			// code, so every result arrives on that same thread.
			VarAuthRefreshChainResultReceiver receiver = new VarAuthRefreshChainResultReceiver();
			serviceController.startRefreshFlow(receiver, context);
		} else {
			// Reached only after every pushed context has reported resultOk.
			networkEngine.execute(terminalRequest, terminalCallback);
		}
	}

	/** Result receiver that receives updates from VarAuthService, and handles failure conditions. */
	private class VarAuthRefreshChainResultReceiver extends ResultReceiver {

		/** Constructor. Fills in a new Handler. */
		VarAuthRefreshChainResultReceiver() {
			// new Handler() uses the calling thread's Looper and throws if that thread has none,
			// so the chain must be started from a Looper thread.
			super(new Handler());
		}

		/** {@inheritDoc} */
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			// Codes other than resultOk and resultError are ignored. The chain then stops and no
			// callback is made.
			switch (resultCode) {
				case VarAuthService.resultOk:
					Logger.error("Token refresh request succeeded");
					continueChain();
					break;
				case VarAuthService.resultError:
					Logger.error("Token refresh request failed");
					// A failed refresh still delivers the original response if its status was 200.
					// Otherwise onFailure gets a null Throwable. Remaining contexts are not
					// refreshed in either case.
					if (originalResponse != null && originalResponse.getStatusCode() == 200) {
						Logger.info("Failed to refresh connector auth, but original request " +
								"was successful, so sending that");
						terminalCallback.onResponse(terminalRequest, originalResponse);
					} else {
						terminalCallback.onFailure(terminalRequest, (Throwable) null);
					}
					break;
			}
		}

	}

}
