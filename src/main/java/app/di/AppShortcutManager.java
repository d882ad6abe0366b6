/*
 * Keeps the launcher's dynamic shortcuts in step with whether any mail account is set up. init
 * runs once: it fetches the ShortcutManager, registers a throttled observer on the account
 * provider and schedules a first check, and each later account change schedules another check.
 * updateShortcuts queries the accounts. If one no longer needs setup, it publishes the compose,
 * calendar and create-event shortcuts; otherwise it points the builders cached in pendingShortcuts
 * at account setup. Only the three shortcut builders fill pendingShortcuts, so the setup path can
 * rewrite only shortcuts built earlier in this process.
 */
package app.di;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;

import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.activity.AllInOneActivity;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.AccountSetupActivity;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.AccountColumns;
import com.jalvidor.unified.providers.MailAppProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.di4.AppComponent;
import app.logging11.Logger2;
import com.jalvidor.common.utils.ThrottlingContentObserver;

import ps.AttendeeTORTERO;

import platform.PlatformUtils;

import annotation2.Annotated;
import annotation2.NonNull2;
import annotation2.StringRes;

/**
 * This class manages the state of dynamic app shortcuts linking to frequently used functionality.
 */
@Singleton
public final class AppShortcutManager {
  /**
   * Log tag passed to Logger2 when an update is skipped.
   */
  public static final String TAG = LogTags.prefixTag("AppShortcutManager");

  /**
   * Shortcut ids serve as ShortcutManager ids and as pendingShortcuts keys, so publishing again
   * replaces an entry rather than adding a second one.
   */
  public static final String COMPOSE_ID = "compose";
  public static final String VIEW_CALENDAR_ID = "view_calendar";
  public static final String CREATE_EVENT_ID = "create_event";

  /**
   * Interval in ms within which account changes are delivered together, as one update.
   */
  public static final long LOAD_LIMIT = 50L;
  /**
   * Holds the application context, so this singleton does not keep an activity alive; every
   * intent, resource and system service lookup goes through it.
   */
  public final Context context;

  /**
   * Flipped by init's getAndSet, so only the first init call does the setup, even when several
   * calls run at once.
   */
  public final AtomicBoolean started = new AtomicBoolean(false);
  /**
   * Holds the last builder made for each shortcut id, so there are at most three entries,
   * overwritten on each publish.
   */
  public final Map<String, ShortcutInfo.Builder> pendingShortcuts = new HashMap<>();
  /**
   * Null until init runs; only reportShortcutUsed checks for null, so the publish and update paths
   * assume init has already happened.
   */
  public ShortcutManager shortcutManager;

  @Inject
  public AppShortcutManager(@NonNull2 final Context context) {
    this.context = context.getApplicationContext();
  }

  /**
   * Source-retention marker with no members; it leaves nothing in the compiled class.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ShortcutMarker {

  }

  /**
   * Ranks 1 to 3 order compose, calendar and create event. setDynamicShortcuts replaces the whole
   * dynamic set, so shortcuts not in this list are dropped.
   */
  public final void publishDefaultShortcuts() {
    final List<ShortcutInfo> shortcutInfos = new ArrayList<>(3);
    shortcutInfos.add(composeShortcut(1));
    shortcutInfos.add(viewCalendarShortcut(2));
    shortcutInfos.add(createEventShortcut(3));

    shortcutManager.setDynamicShortcuts(shortcutInfos);
  }

  /**
   * Builds one setup intent and sets it on every cached builder, so all rewritten shortcuts share
   * the same Intent object.
   */
  public final void updateShortcutsToSetup() {
    final Intent setupIntent = new Intent(context, AccountSetupActivity.class);
    setupIntent.setAction(Intent.ACTION_MAIN);
    setupIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    setupIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    setupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    // If no shortcut has been built yet in this process, the map is empty and updateShortcuts
    // receives an empty list, so nothing changes.
    final List<ShortcutInfo> shortcutInfos = new ArrayList<>(pendingShortcuts.size());

    for (final Map.Entry<String, ShortcutInfo.Builder> entry : pendingShortcuts.entrySet()) {
      final ShortcutInfo.Builder builder = entry.getValue();
      builder.setIntent(setupIntent);

      shortcutInfos.add(builder.build());
    }

    // ShortcutManager.updateShortcuts changes only shortcuts that are already published; ids that
    // are not published are ignored.
    shortcutManager.updateShortcuts(shortcutInfos);
  }

  @NonNull2
  public final ShortcutInfo createEventShortcut(final int rank) {
    ShortcutInfo.Builder b;

    // The event start time is read now, when the shortcut is built, not when it is tapped, so it
    // stays fixed until the next publish.
    b = buildShortcut(context, CREATE_EVENT_ID,
        R.string.app_shortcut_create_event_short_label,
        R.string.app_shortcut_create_event_label,
        IconCompat.createWithBitmap(AttendeeTORTERO.drawableToBitmap(context.getDrawable(R.mipmap.ic_add_event))),
        CalendarController.buildCreateEventIntent(context, System.currentTimeMillis(),
            0, false, null, null),
        rank);

    // Cached so that the setup path can later swap this shortcut's intent.
    pendingShortcuts.put(CREATE_EVENT_ID, b);
    return b.build();
  }

  @NonNull2
  public final ShortcutInfo.Builder buildShortcut(@NonNull2 final Context c, @NonNull2 final String id,
      @StringRes final int shortLabelRes, @StringRes final int longLabelRes,
      @NonNull2 final IconCompat icon, @NonNull2 final Intent intent, int rank) {

    // The intent passed in is changed in place: this extra is added and its flags are replaced.
    intent.putExtra("com.jalvidor.emailcommon.utility.IntentUtilities.ALLOW_NATURAL_BACK_PRESS", true);

    // setFlags wipes any flags set earlier on the intent, leaving NEW_DOCUMENT as the base before
    // NEW_TASK is optionally added.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

    if (PlatformUtils.isNewTaskRequired()) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    // Labels are resolved from the manager's own context, not from c.
    final Resources r = context.getResources();
    return new ShortcutInfo.Builder(c, id)
        .setShortLabel(r.getString(shortLabelRes))
        .setLongLabel(r.getString(longLabelRes))
        .setIcon(icon.toIcon())
        .setIntent(intent)
        .setRank(rank);
  }

  @NonNull2
  public final ShortcutInfo composeShortcut(final int rank) {
    final Intent composeIntent = new Intent(context, ComposeActivity.class);
    composeIntent.setAction("com.jalvidor.email.ComposeActivity.compose");

    final ShortcutInfo.Builder b = buildShortcut(context, COMPOSE_ID,
        R.string.app_shortcut_compose_short_label,
        R.string.app_shortcut_compose_label,
        IconCompat.createWithBitmap(AttendeeTORTERO.drawableToBitmap(context.getDrawable(R.mipmap.ic_compose))),
        composeIntent,
        rank);

    pendingShortcuts.put(COMPOSE_ID, b);
    return b.build();
  }

  @NonNull2
  public final ShortcutInfo viewCalendarShortcut(final int rank) {
    final Intent oneActivityIntent = new Intent(context, AllInOneActivity.class);
    oneActivityIntent.setAction(Intent.ACTION_VIEW);

    final ShortcutInfo.Builder b = buildShortcut(context, VIEW_CALENDAR_ID,
        R.string.app_shortcut_view_calendar_short_label,
        R.string.app_shortcut_view_calendar_label,
        IconCompat.createWithBitmap(AttendeeTORTERO.drawableToBitmap(context.getDrawable(R.mipmap.ic_calendar))),
        oneActivityIntent,
        rank);

    pendingShortcuts.put(VIEW_CALENDAR_ID, b);
    return b.build();
  }

  @Annotated
  public void init() {
    if (started.getAndSet(true)) {
      return;
    }

    // Must be set before the observer or the scheduled task can reach updateShortcuts.
    shortcutManager = context.getSystemService(ShortcutManager.class);

    // Account provider changes reach onAccountsLoaded only after throttling by LOAD_LIMIT.
    new ThrottlingContentObserver(context, MailAppProvider.getBaseUri(),
        false, LOAD_LIMIT, this::onAccountsLoaded).register();

    // The first check runs as a scheduler task rather than inside init.
    AppComponent.getInstance().getScheduler()
        .submitRunnable(0, this::onAppUnlocked);
  }

  public final void scheduleUpdate() {
    updateShortcuts();
  }

  /**
   * The changed URIs are ignored; any change triggers a full recheck of every account.
   */
  public final void onAccountsLoaded(final List<Uri> changedUris) {
    // The update runs as a scheduler task, not on the observer's callback.
    AppComponent.getInstance().getScheduler()
        .submitRunnable(0, this::scheduleUpdate);
  }

  /**
   * Delegates straight to updateShortcuts, which itself refuses to act while the app is locked.
   */
  public final void onAppUnlocked() {
    updateShortcuts();
  }

  /**
   * Reports that the shortcut with the given id was used.
   *
   * @param shortcutId The id of the shortcut that was used.
   */
  public void reportShortcutUsed(final String shortcutId) {
    if (shortcutManager != null) {
      shortcutManager.reportShortcutUsed(shortcutId);
    }
  }

  /**
   * Synchronized so that the scheduled first check and an observer-triggered check cannot query
   * and publish at the same time.
   */
  @Annotated
  public final synchronized void updateShortcuts() {
    // While locked, nothing is published or rewritten, and no retry is queued; only a later call
    // runs the check again.
    if (AppComponent.getInstance().getLockedStateManager().isLocked()) {
      Logger2.debug(TAG, "Unable to update shortcuts. App is locked.");
      return;
    }

    boolean shouldInitialize = false;
    final Cursor doesAccountExistCursor = context.getContentResolver().query(MailAppProvider.getBaseUri(),
        AccountColumns.PROJECTION, null, null, null);

    // A null cursor counts as no usable account, so the setup path is taken.
    if (doesAccountExistCursor != null) {
      try {
        while (doesAccountExistCursor.moveToNext()) {
          final Account account = new Account(doesAccountExistCursor);
          // One account that needs no setup is enough, so the loop stops at the first one found.
          if (!account.requiresSetup()) {
            shouldInitialize = true;
            break;
          }
        }
      } finally {
        // Closed in finally, so an exception while building an Account still releases the cursor.
        doesAccountExistCursor.close();
      }
    }

    // If an account exists
    if (shouldInitialize) {
      publishDefaultShortcuts();
    } else {
      updateShortcutsToSetup();
    }
  }
}
