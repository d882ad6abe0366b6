package app.attachment2;

import annotations.NonNull2;
import app.attachment3.CalendarSaveActionProvider;
import app.attachment3.SaveAsActionProvider;
import app.calendar.event.AttachmentActionHandler;
import com.jalvidor.unified.providers.MailAppProvider;
import javax.inject.Singleton;
import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Creates the attachment view hosts, picking the implementation from the current settings.
 */
@StabilityInferred(parameters = 1)
public final class ViewerFactory {
    public static final int $stable = 0;
    @NonNull2
    public static final ViewerFactory INSTANCE = new ViewerFactory();

    /**
     * Creates the attachment view host matching the current settings.
     */
    @Singleton
    @NonNull2
    public static final AttachmentViewHost createViewer() {
        // Without a default account this returns the save-state host; otherwise it returns the
        // save-as provider.
        if (!hasDefaultAccount()) {
            return new AttachmentSaveState();
        }

        return new SaveAsActionProvider();
    }

    /**
     * Uses the same account check, but returns the calendar-event host type.
     */
    @Singleton
    @NonNull2
    public static final app.calendar.event.AttachmentViewHost createPreviewer() {
        if (hasDefaultAccount()) {
            return new CalendarSaveActionProvider();
        } else {
            return new AttachmentActionHandler();
        }
    }

    /** Whether the mail provider has a default account (as DebugFragment's check reads it). */
    private static boolean hasDefaultAccount() {
        final MailAppProvider provider = MailAppProvider.getInstance();
        return provider != null && provider.getDefaultAccount() != null;
    }
}
