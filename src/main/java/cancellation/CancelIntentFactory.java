package cancellation;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.android.app.PendingIntentType;

import net.openid.appauth.AuthorizationService;

/**
 * The intent the browser sign-in sends when the user cancels it (the canceled intent of
 * {@link AuthorizationService#performAuthorizationRequest}). It brings the calling activity back
 * without an auth state, which OAuth2AuthenticationActivity.onNewIntent answers as a failed
 * sign-in (result -2, finish), the same as its completed intent built the same way.
 */
public final class CancelIntentFactory {

    private CancelIntentFactory() {
    }

    public static PendingIntent create(@NonNull final AuthorizationService authorizationService,
                                       @NonNull final Activity activity) {
        // The service is not read: nothing in the tree states what the cancel intent takes from it.
        final Intent intent = new Intent(activity, activity.getClass());
        // Request code 0, not the completed intent's request.hashCode(), so the two never share
        // one PendingIntent.
        return PendingIntentType.ACTIVITY.create(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
