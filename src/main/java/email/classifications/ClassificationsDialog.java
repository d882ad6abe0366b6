/*
 * Lets the user choose an email classification for an account, with the choices taken from that
 * account's classification settings in the app config. onCreate reads the arguments and settings;
 * with no usable settings it reports a cancel through the callback, or dismisses itself when no
 * callback is set. The list is built either inside an AlertDialog by onCreateDialog or as a plain
 * view by onCreateView, then filled from saved rows or by loadClassifications, which may first run
 * RefMessageClassificationLoader on the referenced message. Picking a row, the close icon and the
 * cancel button all end in onClassificationCancelled; onClassificationSelected only reports the
 * loaded message classification.
 */
package email.classifications;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.email.fragment.EmailClassificationRowInfo;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.unified.providers.AccountColumns;
import com.jalvidor.unified.providers.Message;

import app.recurrence.ListDividerDecoration;

import app.ui.binding.EmailClassificationsFragmentBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import app.lifecycle.UiUtils;

import app.di4.AppComponent;

import annotation.Keep2;
import annotation.NonNull2;
import annotation.Nullable;

import classification.MessageClassifier;

import app.task.FullCallback;

import app.logging11.Logger2;

import app.extensions.BundleExtKt;
import app.extensions.EdgeToEdgeExtKt;

import account.policy.EmailClassifier;

public class ClassificationsDialog extends DialogFragment {

    public static final String TAG = "EmailClassificationsDialog";
    @Keep2
    public static final String REF_MESSAGE_URI_KEY = "refMessageUri";
    @Keep2
    public static final String CURRENT_CLASSIFICATION_KEY = "currentClassification";
    public static final String ACCOUNT_EMAIL_ADDRESS_KEY = "accountEmailAddress";

    public static final String ADAPTER_DATA_KEY = "adapter_data";

    /**
     * Callback methods for the user response
     */
    public interface ClassificationCallback {
        /**
         * Called with the classification loaded for the referenced message.
         *
         * @param selection loaded classification
         */
        void onClassificationSelected(@NonNull2 final EmailClassification selection);

        /**
         * Called when the dialog is closed or a row is picked. <code>selection</code>
         * may be null if there was originally no classification.
         *
         * @param selection classification to hand back
         */
        void onClassificationCancelled(@Nullable final EmailClassification selection);
    }

    /**
     * Uri of the message the dialog was launched for.
     */
    @Keep2
    public Uri refMessageUri;

    /**
     * Classification loaded from the referenced message, if any.
     */
    @Keep2
    public EmailClassification classification;

    /**
     * Classification passed in by newInstance; it takes precedence over the loaded one when
     * choosing the checked row, and it is what closing or cancelling hands back.
     */
    @Keep2
    public EmailClassification currentClassification;

    /**
     * Settings for accountEmailAddress; null when no address was given or the config returns none,
     * and onCreateDialog and onCreateView then fall back to the superclass behaviour.
     */
    @Keep2
    public EmailClassifier classificationSettings;

    @Keep2
    public ClassificationCallback callback;

    @Keep2
    public String accountEmailAddress;

    public RecyclerView recyclerView;
    /**
     * Replaced by showRows each time rows are rebuilt; null until the first list is shown.
     */
    public ClassificationAdapter adapter;

    public static ClassificationsDialog newInstance(@Nullable final Uri refMessageUri,
                                                    @Nullable final EmailClassification currentClassification,
                                                    @NonNull2 String accountEmailAddress) {
        final ClassificationsDialog dialog = new ClassificationsDialog();
        // Capacity hint for the three arguments stored below; a null Uri or classification is
        // stored as a null entry.
        final Bundle args = new Bundle(3);
        args.putParcelable(REF_MESSAGE_URI_KEY, refMessageUri);
        args.putParcelable(CURRENT_CLASSIFICATION_KEY, currentClassification);
        args.putString(ACCOUNT_EMAIL_ADDRESS_KEY, accountEmailAddress);
        dialog.setArguments(args);

        return dialog;
    }

    public static void deliverClassification(
            final ClassificationsDialog dialog, final EmailClassification classification) {
        // Routes a loaded result through setSelectedClassification, which reports it and rebuilds
        // the rows.
        dialog.setSelectedClassification(classification);
    }

    private View createContentView(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup container) {
        EmailClassificationsFragmentBinding binding;
        // A null container is the AlertDialog path, where the layout is inflated without a parent.
        if (container == null) {
            binding = EmailClassificationsFragmentBinding.inflate(inflater);
        } else {
            binding = EmailClassificationsFragmentBinding.inflate(inflater, container, false);
        }

        recyclerView = binding.list;
        final Toolbar toolbar = binding.classificationToolbar;
        // The generated binding field is null when the inflated layout variant has no toolbar, so
        // the close icon appears only in variants that have one.
        if (toolbar != null) {
            toolbar.setTitle(R.string.email_classifications_fragment_title);
            toolbar.setNavigationIcon(R.drawable.ic_close_icon);
            toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);
            EdgeToEdgeExtKt.applyVerticalPadding(toolbar, true, true, false); // consumeInsets: the extension's default
        }

        final LinearLayoutManager manager = new LinearLayoutManager(requireActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new ListDividerDecoration(requireActivity()));
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(recyclerView, true, true);

        return binding.getRoot();
    }

    private void onNegativeButtonClick(DialogInterface dialog, int which) {
        if (callback != null) {
            // Hands back the classification the dialog was opened with, so cancelling leaves the
            // choice unchanged.
            callback.onClassificationCancelled(currentClassification);
        }
    }
    public final void setSelectedClassification(@Nullable final EmailClassification classification) {
        // Only non-null results are reported as selected, but a null still replaces the stored
        // classification and triggers a rebuild.
        if (classification != null && callback != null) {
            callback.onClassificationSelected(classification);
        }
        this.classification = classification;
        // Storing first matters: buildRows uses this.classification both to pick the checked row
        // and, with ranked rows, to cut the list at it.
        reloadRows();
    }

    public final void dispatchResult(@Nullable final EmailClassification classification) {
        if (callback != null) {
            callback.onClassificationCancelled(classification);
        }
    }

    public final boolean restoreAdapterData(@Nullable final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            final ArrayList<EmailClassificationRowInfo> parcels = BundleExtKt.getParcelableArrayListFromBundle(
                    savedInstanceState, ADAPTER_DATA_KEY, EmailClassificationRowInfo.class);
            // An empty saved list counts as nothing restored, so the caller loads the rows again;
            // returning true skips rereading the message after recreation.
            if (parcels != null && !parcels.isEmpty()) {
                showRows(parcels);
                return true;
            }
        }
        return false;
    }

    public void setCallback(@Nullable final ClassificationCallback callback) {
        this.callback = callback;
    }

    public final void showRows(@NonNull2 final List<EmailClassificationRowInfo> rows) {
        // A new adapter each time, given onRowClicked before it is attached so every holder it
        // creates gets the listener.
        adapter = new ClassificationAdapter(rows);
        adapter.setItemClickListener(this::onRowClicked);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close it; only the cancel button, the close icon
        // or a row choice produce a result.
        setCancelable(false);

        final Bundle args = getArguments();
        if (args != null) {
            refMessageUri = BundleExtKt.getParcelableFromBundle(
                    args, REF_MESSAGE_URI_KEY, Uri.class);

            currentClassification = BundleExtKt.getParcelableFromBundle(
                    args, CURRENT_CLASSIFICATION_KEY, EmailClassification.class);

            accountEmailAddress = args.getString(ACCOUNT_EMAIL_ADDRESS_KEY);
        }

        if (accountEmailAddress != null) {
            classificationSettings = AppComponent.getInstance().getMdmConfig()
                    .getClassification(accountEmailAddress);
        }

        // Also runs with no arguments: accountEmailAddress stays null, the settings stay null, and
        // the dialog cancels straight away.
        if (classificationSettings == null || !classificationSettings.hasClassifications()) {
            Logger2.debug(LogTags.BASE_TAG, "EmailClassificationsFragment launched with no classifications in config. Dismissing");
            if(callback != null){
                callback.onClassificationCancelled(currentClassification);
            } else {
                // With a callback set, the dialog is not dismissed here.
                dismiss();
            }
        }
    }

    @Override
    @NonNull2
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Null settings mean onCreate has already cancelled, so only a bare dialog is returned and
        // nothing is loaded.
        if(classificationSettings == null){
            return super.onCreateDialog(savedInstanceState);
        }
        final View view = createContentView(LayoutInflater.from(getContext()), null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.email_classifications_fragment_title)
                .setNegativeButton(android.R.string.cancel, this::onNegativeButtonClick);

        builder.setView(view);

        // Saved rows keep the user's list across recreation without running the message query
        // again.
        if (!restoreAdapterData(savedInstanceState)) {
            loadClassifications();
        }

        return builder.create();
    }

    @Override
    public View onCreateView(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(classificationSettings == null){
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        // When the fragment shows as a dialog, the content is left to onCreateDialog and no
        // separate view is built here.
        if(UiUtils.showsAsDialog(getResources())){
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        final View view = createContentView(inflater, container);
        if (!restoreAdapterData(savedInstanceState)) {
            loadClassifications();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the callback set to null, dispatchResult and setSelectedClassification report
        // nothing after destruction, even from holders that still hold the old listener.
        if (adapter != null) {
            adapter.setItemClickListener(null);
        }
        callback = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the list reference once its view has been destroyed.
        recyclerView = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull2 Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            // Saved under the key restoreAdapterData reads back.
            outState.putParcelableArrayList(ADAPTER_DATA_KEY, adapter.snapshotItems());
        }
    }

    public final void reloadRows() {
        final List<EmailClassificationRowInfo> rows = buildRows(getActivity());
        // An empty result, as when detached or when the settings list is null, keeps whatever
        // adapter is already shown.
        if (!rows.isEmpty()) {
            showRows(rows);
        }
    }

    @Keep2
    @NonNull2
    public List<EmailClassificationRowInfo> buildRows(@Nullable final Context context) {
        // A failed query delivered after detaching ends here, so showRows is never reached.
        if (context == null) {
            // not attached to an activity
            return Collections.emptyList();
        }
        final List<EmailClassification> rows = classificationSettings.getClassifications();

        if (rows == null) {
            return Collections.emptyList();
        }
        final EmailClassification classification = classificationSettings.getDefaultClassification();
        final boolean useDefault = classification == null;

        // When getOrder() returns 2, rows are sorted by ascending getRank and may be trimmed at
        // the previous selection.
        final boolean hasRank = classificationSettings.getOrder() == 2;

        final EmailClassification defaultClassification = EmailClassification.createDefault(context);

        // The checked row is chosen in this order: the classification from the arguments, the
        // loaded classification, the settings' default, then the created default.
        EmailClassification selected = currentClassification != null ? currentClassification : this.classification;

        if (selected == null) {
            selected = classification != null ? classification : defaultClassification;
        }

        final EmailClassification prevSelection = this.classification;

        if(hasRank){
            // Sorts the list returned by the settings in place.
            Collections.sort(rows, (o1, o2) -> o1.getRank() - o2.getRank() );
            if(prevSelection != null){
                // drop the rows sorted before the previous selection
                final Iterator<EmailClassification> itr = rows.iterator();
                boolean found = false;
                // Example: ranks A=3, B=1, C=2 sort to B, C, A; with C loaded, B is removed and
                // the list becomes C, A. If the previous selection is not in the list, every row
                // is removed.
                while(!found && itr.hasNext()){
                    EmailClassification rowClassification = itr.next();
                    found = rowClassification.equals(prevSelection);
                    if(!found){
                        itr.remove();
                    }
                }
            }
        }

        final ArrayList<EmailClassificationRowInfo> classifications = new ArrayList<>(rows.size());
        // add the default row, unless ranked rows were cut at a previous selection
        if (useDefault && (!hasRank || prevSelection == null)) {
            final EmailClassificationRowInfo defaultClassificationRow = new EmailClassificationRowInfo(defaultClassification);
            // useDefault is true only when the settings give no default classification, so the
            // created default row is never shown next to a settings default.
            final boolean defaultSelected = defaultClassification.equals(selected);
            if (defaultSelected) {
                defaultClassificationRow.setSelected(true);
            }
            classifications.add(defaultClassificationRow);
        }
        for (final EmailClassification row : rows) {
            final EmailClassificationRowInfo info = new EmailClassificationRowInfo(row);
            // Matching uses equals, so a selected classification absent from the list leaves every
            // row unchecked.
            info.setSelected(row.equals(selected));
            classifications.add(info);
        }

        return classifications;
    }

    public final void onToolbarNavigationClick(final View v) {
        // Closing through the toolbar hands back the original classification, like the cancel
        // button.
        dispatchResult(currentClassification);
    }


    public final void onRowClicked(final int position) {
        // adapter is the one wired to this listener in showRows, so the position refers to its
        // current rows.
        final EmailClassificationRowInfo item = adapter.getItem(position);
        if (item != null) {
            dispatchResult(item.getClassification());
        }
    }

    public final void loadClassifications() {
        // Without a message to read, rows are built straight away from the settings and arguments.
        if (refMessageUri == null || Uri.EMPTY.equals(refMessageUri)) {
            reloadRows();
        } else {
            queryRefMessageClassification();
        }
    }
    public final void queryRefMessageClassification() {

        AppComponent.getInstance()
                .getTaskRunner()
                .submit(0, new RefMessageClassificationLoader(getContext(),
                        refMessageUri, classificationSettings))
                .addCallback(new FullCallback<EmailClassification>() {
                    @Override
                    public void onSuccess(@Nullable final EmailClassification classification) {
                        // A success after the fragment is removed is dropped; a failure still goes
                        // through deliverClassification, where buildRows returns no rows once
                        // detached.
                        if(isAdded()) {
                            deliverClassification(ClassificationsDialog.this, classification);
                        }
                    }

                    @Override
                    public void onFailure(Exception cause) {
                        Logger2.errorWithThrowable(LogTags.BASE_TAG, cause, "Failed to query ref message");
                        // A failed read is treated as no classification, so the rows are still
                        // built.
                        deliverClassification(ClassificationsDialog.this, null);
                    }
                });
    }

    /**
     * Loads the classification of the referenced message off the main thread.
     */
    public static class RefMessageClassificationLoader implements Callable<EmailClassification> {

        public final Context context;
        public final Uri refMessageUri;
        public final EmailClassifier classificationSettings;

        public RefMessageClassificationLoader(@NonNull2 final Context context,
                                              @NonNull2 final Uri refMessageUri,
                                              @NonNull2 final EmailClassifier classificationSettings) {
            // Keeps only the application context, so the task holds no reference to the activity.
            this.context = context.getApplicationContext();
            this.refMessageUri = refMessageUri;
            this.classificationSettings = classificationSettings;
        }

        @Override
        @Nullable
        public EmailClassification call() {
            final Cursor cursor = context.getContentResolver().query(refMessageUri,
                    AccountColumns.MESSAGE_PROJECTION, null, null, null);
            // A null cursor or an empty result both give null.
            if (cursor != null) {
                try {
                    // Only the first matching row is used.
                    if (cursor.moveToFirst()) {
                        final Message message = new Message(context, cursor);
                        final EmailClassification messageClassification = message.classification;
                        // clear a classification the settings no longer accept
                        if (messageClassification != null && !classificationSettings.isClassificationApplied(messageClassification)) {
                            message.clearClassification(context);
                        }
                        if (message.classification == null) {
                            // let the classifier pick one and store it on the message
                            final EmailClassification matchingClassification = MessageClassifier.classify(
                                    message, classificationSettings);
                            if (matchingClassification != null) {
                                message.updateClassification(context, matchingClassification);
                            }
                        }
                        // Returns the classification stored on the message after these steps,
                        // which is null when the classifier found no match.
                        return message.classification;
                    }
                } finally {
                    // Closed on every path, including exceptions thrown while reading or updating
                    // the message.
                    cursor.close();
                }
            }
            return null;
        }
    }
}
