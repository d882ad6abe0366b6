package navigation;

import android.content.Context;
import android.content.Intent;

import com.jalvidor.email.activity.MailActivityEmail;

/**
 * Opens the app's mail screen in a new task, as the setup screens do once the managed accounts are
 * set up (AwaitingAutoConfig.openMail): the screen that follows the account screens.
 */
public final class AppNavigator {

    private AppNavigator() {
    }

    public static void launch(Context context) {
        final Intent intent = new Intent(context, MailActivityEmail.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
