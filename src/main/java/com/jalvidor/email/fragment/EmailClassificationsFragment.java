package com.jalvidor.email.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalvidor.adapters.classification.ClassificationRowAdapter;
import app.di4.AppComponent;
import com.jalvidor.common.logging.LogTags;
import app.recurrence.ListDividerDecoration;
import com.jalvidor.email.R;
import com.jalvidor.protection.labels.resolver.ClassificationResolver;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.settings.classification.ClassificationSettings;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.utils.content.AttachmentUtils;
import com.jalvidor.utils.ui.ThemeUtils;

import h.b.z0.p;
import h.w.b.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A fragment that lets the user pick an email classification
 */
public class EmailClassificationsFragment extends DialogFragment {

    /**
     * Tag used for this dialog fragment
     */
    public static final String DIALOG_TAG = "EmailClassificationsDialog";

    /**
     * Key used to store the ref message's URI uri
     */
    private static final String REF_MESSAGE_URI_KEY = "refMessageUri";

    /**
     * Key used to store the current classification passed in the initial picker launch
     */
    private static final String CURRENT_CLASSIFICATION_KEY = "currentClassification";

    /**
     * Key used to store an account's email address
     */
    private static final String ACCOUNT_EMAIL_KEY = "accountEmailAddress";

    /**
     * Key used to store the adapter data in the saved instance state
     */
    private static final String ADAPTER_DATA_KEY = "adapter_data";

    /**
     * List view that displays the classification choices
     */
    @BindView(android.R.id.list)
    public RecyclerView listView;

    /**
     * Our adapter used to display data for {@link #listView}
     */
    private ClassificationRowAdapter adapter;

    /**
     * Our Unbinder that will ButterKnife unbind views
     */
    private Unbinder unbinder;

    /**
     * A callback set by consumers of this fragment
     */
    private ClassificationCallback callback;

    /**
     * Uri to the referenced message that we'll use to check / apply a classification.
     */
    private Uri referenceMessageUri;

    /**
     * The current classification passed in at instantiation of this picker
     */
    private EmailClassification initialClassification;

    /**
     * Classification settings that determine what classifications we display and how they are
     * ordered.
     */
    @VisibleForTesting
    public ClassificationSettings classificationSettings;

    /**
     * This fragment's toolbar usable as an action bar
     */
    @BindView(R.id.tool_bar)
    @Nullable
    public Toolbar toolbar;

    /**
     * The user's current classification selection
     */
    @VisibleForTesting
    public EmailClassification selectedClassification;

    /**
     * The email address for the account associated with this fragment - may be null.
     */
    @VisibleForTesting
    public String accountEmailAddress;

    /**
     * A callback to allow host Activites to receive and handle classification logic.
     */
    public interface ClassificationCallback {

        /**
         * Invoked when the classification of the reference message has been resolved.
         */
        void onClassificationResolved(@NonNull final EmailClassification classification);

        /**
         * Invoked when the user picks a classification or leaves the picker; the result may be
         * the initial classification.
         */
        void onClassificationPicked(@Nullable final EmailClassification classification);
    }

    /**
     * Create a new instance of the dialog.
     *
     * @param referenceMesageUri uri pointing to a reference message for this launch.
     *                           It may be null or Uri.EMPTY.
     *                           If it is null or Uri.EMPTY then a default classification list is displayed.
     * @param initialClassification  the current referenced message classification, if already classified
     *                               null otherwise.
     * @return a new instance of the fragment.
     */
    public static EmailClassificationsFragment newInstance(@Nullable final Uri referenceMesageUri,
            @Nullable final EmailClassification initialClassification, @NonNull String accountEmailAddress) {

        // All three values go into the arguments so onCreate can read them back after the fragment
        // is recreated. A null uri or classification is stored as null.
        final EmailClassificationsFragment fragment = new EmailClassificationsFragment();

        final Bundle arguments = new Bundle(3);
        arguments.putParcelable(REF_MESSAGE_URI_KEY, referenceMesageUri);
        arguments.putParcelable(CURRENT_CLASSIFICATION_KEY, initialClassification);
        arguments.putString(ACCOUNT_EMAIL_KEY, accountEmailAddress);

        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Set a callback to inform interested clients of user selections within this fragment.
     *
     * @param callback callback that will be notified of classification logic.
     */
    public void setCallback(@Nullable final ClassificationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside touches don't close the picker. Leaving goes through cancel or
        // the toolbar close, and both report the initial classification.
        setCancelable(false);

        final Bundle args = getArguments();
        if (args != null) {
            referenceMessageUri = args.getParcelable(REF_MESSAGE_URI_KEY);
            initialClassification = args.getParcelable(CURRENT_CLASSIFICATION_KEY);
            accountEmailAddress = args.getString(ACCOUNT_EMAIL_KEY);
        }
        // With no email address no settings are looked up. classificationSettings then stays null
        // and the picker is treated as having no classifications.
        if (accountEmailAddress != null) {
            classificationSettings = AppComponent.getInstance().getClassificationSettingsStore().getSettings(accountEmailAddress);
        }

        // Without any configured classifications there is nothing to pick from
        if (classificationSettings == null || !classificationSettings.hasClassifications()) {
            i_2.g(LogTags.DEFAULT, "EmailClassificationsFragment launched with no classifications in config. Dismissing");
            // If a callback is set, it gets the initial classification as the result and the
            // fragment does not dismiss itself.
            if (callback != null) {
                callback.onClassificationPicked(initialClassification);
            } else {
                dismiss();
            }

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no settings nothing is inflated or bound, and unbinder stays null.
        if (classificationSettings == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // On large screens no layout is built here; onCreateDialog builds it instead.
        if (ThemeUtils.isLargeScreen(getResources())) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            View view = inflater.inflate(R.layout.email_classifications_fragment, container, false);
            unbinder = ButterKnife.bind(this, view);

            setupViews();

            // attempt to restore from preserve instance state data
            if (!restoreAdapterData(savedInstanceState)) {
                loadClassifications();
            }

            return view;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unbinder is null when no layout was ever bound, for example when there are no settings.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (adapter != null) {
            adapter.setOnItemClickListener(null);
        }
        callback = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (adapter != null) {
            // Rows are saved with their checked flags so restoreAdapterData can rebuild the list
            // as it was.
            outState.putParcelableArrayList(ADAPTER_DATA_KEY, adapter.getItems());
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (classificationSettings == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        View view = getActivity().getLayoutInflater().inflate(
                R.layout.email_classifications_fragment, null, false);

        unbinder = ButterKnife.bind(this, view);

        setupViews();

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.email_classifications_fragment_title)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onNegativeClicked(dialog, which));

        alertDialogBuilder.setView(view);

        // attempt to restore from preserve instance state data
        if (!restoreAdapterData(savedInstanceState)) {
            loadClassifications();
        }

        return alertDialogBuilder.create();
    }

    @NonNull
    @VisibleForTesting
    public List<EmailClassificationRowInfo> buildRowInfos(@Nullable final Context context) {

        // Without a context the none row can't be built. The empty list makes
        // loadLocalClassifications leave the adapter as it is.
        if (context == null) {
            return Collections.emptyList();
        }

        final List<EmailClassification> classifications = classificationSettings.getClassifications();
        if (classifications != null) {
            EmailClassification accountDefault = classificationSettings.getDefaultClassification();
            // A none row is offered only when the account has no default classification.
            boolean includeNoneClassification = accountDefault == null;
            // Only selection mode 2 turns on the filtering below.
            boolean filterSelections = classificationSettings.getSelectionMode() == 2;

            // if theres none, use that as the check value
            final EmailClassification noneClassification = EmailClassification.getNoneClassification(context);

            // try and resolve the checked item
            final EmailClassification checked;
            // The checked row is chosen in this order: initial classification, resolved selection,
            // account default, then none. Example: no initial value, selection B and default A
            // gives B checked.
            if (initialClassification != null) {
                checked = initialClassification;
            } else if (selectedClassification != null) {
                checked = selectedClassification;
            } else if (accountDefault != null) {
                checked = accountDefault;
            } else {
                checked = noneClassification;
            }

            // When filtering, the list is sorted and everything ordered before the selection is dropped
            if (filterSelections) {
                // Sort by each classification's order
                Collections.sort(classifications,
                        (o1, o2) -> o1.getSortOrder() - o2.getSortOrder());

                // The removal walks the sorted list, so only the selection and the items after it
                // remain. Example: sort orders 1, 2, 3 with the selection at 2 leave 2 and 3. If
                // the selection isn't in the list, every item is removed. Both the sort and the
                // removal change the list returned by getClassifications.
                if (selectedClassification != null) {
                    // go over the list until we find the selection and then stop; items before it are removed
                    final Iterator<EmailClassification> iter = classifications.iterator();
                    while (iter.hasNext()) {
                        EmailClassification classification = iter.next();
                        if (classification.equals(selectedClassification)) {
                            break;
                        } else {
                            iter.remove();
                        }
                    }

                    // Once a selection exists while filtering, the none row is left out even if
                    // the account has no default.
                    includeNoneClassification = false;
                }
            }

            final List<EmailClassificationRowInfo> rowInfos = new ArrayList<>(classifications.size());
            // When present, the none row comes first, ahead of the configured classifications.
            if (includeNoneClassification) {
                EmailClassificationRowInfo noneClassificationRowInfo = new EmailClassificationRowInfo(noneClassification);
                if (noneClassification.equals(checked)) {
                    noneClassificationRowInfo.setChecked(true);
                }
                rowInfos.add(noneClassificationRowInfo);
            }

            for (final EmailClassification classification : classifications) {
                final EmailClassificationRowInfo rowInfo = new EmailClassificationRowInfo(classification);
                // Rows are matched to the checked value with equals. If nothing matches, no row is
                // checked.
                rowInfo.setSelected(classification.equals(checked));
                rowInfos.add(rowInfo);
            }

            return rowInfos;
        }

        return Collections.emptyList();
    }

    public static void applyFragmentResult(EmailClassificationsFragment fragment,
            EmailClassification classification) {
        fragment.applyClassification(classification);
    }

    private void loadClassifications() {
        // Uri.EMPTY counts the same as null: no query runs, and the rows come straight from the
        // settings.
        if (referenceMessageUri != null && !Uri.EMPTY.equals(referenceMessageUri)) {
            // We have a ref message, get its classification off the bat
            queryReferenceMessage();
        } else {
            loadLocalClassifications();
        }
    }

    /**
     * Builds the rows from the classification settings and shows them if there are any.
     */
    private void loadLocalClassifications() {
        final List<EmailClassificationRowInfo> rowInfos = buildRowInfos(getActivity());
        // With no rows the current adapter is kept, or stays unset.
        if (!rowInfos.isEmpty()) {
            setAdapterData(rowInfos);
        }
    }

    private void queryReferenceMessage() {
        // On success the result is applied only while the fragment is added. On failure null is
        // applied, which clears the selection and rebuilds the rows from the settings.
        AppComponent.getInstance().getTaskQueue().f(0, new MessageClassificationQuery(getContext(),
                referenceMessageUri, classificationSettings))
                .g(new p<EmailClassification>() {
                    @Override
                    public void onSuccess(@Nullable final EmailClassification classification) {
                        if (isAdded()) {
                            applyFragmentResult(EmailClassificationsFragment.this, classification);
                        }
                    }

                    @Override
                    public void onFailure(final Exception exception) {
                        i_2.j(LogTags.DEFAULT, exception, "Failed to query ref message");
                        applyFragmentResult(EmailClassificationsFragment.this, null);
                    }
                });
    }

    private boolean restoreAdapterData(@Nullable final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            final ArrayList<EmailClassificationRowInfo> rowInfos =
                    savedInstanceState.getParcelableArrayList(ADAPTER_DATA_KEY);

            // An empty saved list counts as nothing restored, so the caller loads the
            // classifications again.
            if (rowInfos != null && !rowInfos.isEmpty()) {
                setAdapterData(rowInfos);
                return true;
            }
        }

        return false;
    }

    private void setAdapterData(@NonNull final List<EmailClassificationRowInfo> rowInfos) {
        // Set up our adapter
        adapter = new ClassificationRowAdapter(rowInfos);
        // Each call replaces the adapter; onDestroy clears the listener of the latest one.
        adapter.setOnItemClickListener(position -> onRowClicked(position));

        listView.setAdapter(adapter);
    }

    private void setupViews() {

        // the toolbar is an optional binding and may be missing from the layout
        if (toolbar != null) {
            toolbar.setTitle(R.string.email_classifications_fragment_title);
            toolbar.setNavigationIcon(R.drawable.ic_close_icon);
            toolbar.setNavigationOnClickListener(view -> onNavigationClicked(view));
        }

        // Set up the RecyclerView
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new ListDividerDecoration(getActivity()));
    }

    private void onRowClicked(int position) {
        // A position with no row is ignored.
        final EmailClassificationRowInfo rowInfo = adapter.getItem(position);

        if (rowInfo != null) {
            notifyPicked(rowInfo.getClassification());
        }
    }

    private void onNegativeClicked(DialogInterface dialogInterface, int which) {
        // With no callback, pressing cancel has no effect here.
        if (callback != null) {
            callback.onClassificationPicked(initialClassification);
        }
    }

    private void onNavigationClicked(View view) {
        notifyPicked(initialClassification);
    }

    private void applyClassification(@Nullable final EmailClassification classification) {
        // A null result is not reported as resolved, but it still clears the selection and
        // rebuilds the rows.
        if (classification != null && callback != null) {
            callback.onClassificationResolved(classification);
        }
        selectedClassification = classification;
        loadLocalClassifications();
    }

    private void notifyPicked(@Nullable final EmailClassification classification) {
        if (callback != null) {
            callback.onClassificationPicked(classification);
        }
    }

    /**
     * For a given message uri, resolve the Email Classification associated with the message.
     * <p>
     * A stored classification that the settings no longer accept is cleared. If the message then has
     * no classification, {@link ClassificationResolver#resolve(Message, ClassificationSettings)} is
     * used to find one, which is applied to the message.
     */
    public static class MessageClassificationQuery implements Callable<EmailClassification> {

        private final Context context;
        private final Uri referenceUri;
        private final ClassificationSettings classificationSettings;

        public MessageClassificationQuery(@NonNull final Context context,
                @NonNull final Uri referenceUri, @NonNull final ClassificationSettings classificationSettings) {
            // Keeps only the application context, so the query never holds on to an activity.
            this.context = context.getApplicationContext();
            this.referenceUri = referenceUri;
            this.classificationSettings = classificationSettings;
        }

        @Override
        @Nullable
        public EmailClassification call() {
            final Cursor cursor = context.getContentResolver().query(referenceUri,
                    AttachmentUtils.MESSAGE_PROJECTION, null, null, null);
            if (cursor != null) {
                try {
                    // A null or empty cursor makes the query return null.
                    if (cursor.moveToFirst()) {

                        Message message = new Message(context, cursor);

                        // a stored classification the settings no longer accept is cleared
                        final EmailClassification stored = message.emailClassification;
                        // A stored classification that the settings no longer contain is cleared
                        // first, so the resolution below can replace it.
                        if (stored != null && !classificationSettings.contains(stored)) {
                            message.clearClassification(context);
                        }

                        // if the message not classified, perform resolution
                        if (message.emailClassification == null) {
                            final EmailClassification resolved =
                                    ClassificationResolver.resolve(message, classificationSettings);
                            if (resolved != null) {
                                message.applyClassification(context, resolved);
                            }

                        }

                        // Returns the message's classification as it stands after the clearing and
                        // resolving above.
                        return message.emailClassification;
                    }
                } finally {
                    // Once the cursor is opened, it is closed on every path, including a return
                    // from inside the try.
                    cursor.close();
                }
            }
            return null;
        }
    }
}
