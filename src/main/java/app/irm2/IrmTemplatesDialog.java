package app.irm2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.irm.IRMTemplatesModel;

import app.ui.binding.TemplatesBinding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.lifecycle.UiUtils;

import app.di4.AppComponent;

import annotation2.NonNull;
import annotation2.Nullable;

import app.task.CallbackFuture;

import app.extensions.BundleExtKt;
import app.extensions.EdgeToEdgeExtKt;

import app.logging11.Logger2;

import app.task.FullCallback;

/**
 * Dialog displaying the available Information Rights Management (IRM) templates.
 */

public class IrmTemplatesDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    public static final String DIALOG_TAG = "IRMTemplatesDialog";

    public static final String ARG_ACCOUNT_ID = "extra_account_id";

    public static final String ARG_TEMPLATE_ID = "current_template_id";
    public static final String STATE_ADAPTER_DATA = "adapter_data";
    public static final String ARG_EXPORT_ALLOWED = "export_allowed";

    public static final String LOG_TAG = LogTags.prefixTag("IRMFragment");

    public CallbackFuture<List<IRMTemplatesModel>> loadTask;

    /* Listener, the hosting activity, notified of template selection and dismissal. */
    public TemplateSelectionListener callback;
    public long accountId;
    @Nullable
    public Toolbar toolbar;
    public ListView listView;
    public ProgressBar progressBar;
    public IrmTemplatesAdapter adapter;
    public String templateId;
    public boolean exportAllowed;

    /**
     * Listener interface which an Activity/Fragment must implement to get callbacks when an
     * action/click occurs in a Fragment which displays the IRM templates.
     */
    public interface TemplateSelectionListener {

        /**
         * Callback when an IRM template is selected.
         *
         * @param selectedTemplate the currently selected IRM template. A null is passed when the
         *                         selected template has no valid id.
         */
        void onTemplateSelected(@Nullable final IRMTemplatesModel selectedTemplate);


        /**
         * Callback when a template is clicked but export is not allowed.
         */
        void onExportDenied();

        /**
         * Callback when the dialog should be dismissed, e.g. on cancel or close.
         */
        void onDismiss();

    }

    /**
     * Reads the IRM templates stored for a given account.
     */
    public class TemplatesLoader implements Callable<List<IRMTemplatesModel>> {

        public final WeakReference<Context> contextRef;
        public final long accountId;

        public TemplatesLoader(@NonNull final Context context, final long accountId) {
            this.contextRef = new WeakReference<>(context);
            this.accountId = accountId;
        }

        @Override
        public List<IRMTemplatesModel> call() throws Exception {
            // A weak reference keeps this background task from holding the activity alive; if it
            // has been collected, an empty list is returned and nothing is queried.
            final Context context = this.contextRef.get();
            if (context == null) {
                return Collections.EMPTY_LIST;
            }

            final ContentResolver resolver = context.getContentResolver();
            // Only rows for this account are returned; the id is bound as a string argument.
            final Cursor cursor = resolver.query(EmailContent.IrmTemplates
                    .CONTENT_URI,
                    EmailContent.IrmTemplates.PROJECTION, "accountID" +
                    " =?", new String[]{String.valueOf(this.accountId)}, null);

            final List<IRMTemplatesModel> templateNames = new ArrayList<>();

            // Insert the default template, built from the context, first.
            final IRMTemplatesModel noIrmTemplate = new IRMTemplatesModel(context);
            templateNames.add(noIrmTemplate);

            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        final IRMTemplatesModel template = readTemplate(cursor);
                        templateNames.add(template);
                    }
                } finally {
                    cursor.close();
                }
            }

            return templateNames;
        }

        /**
         * Reads an IRM template from the current cursor row.
         *
         * @param cursor the DB cursor.
         * @return the IRM template at the cursor's position.
         */
        @NonNull
        public final IRMTemplatesModel readTemplate(@NonNull final Cursor cursor) {
            // Columns are looked up by name, so the projection's column order does not matter.
            int indexTemplateId = cursor.getColumnIndex("templateID");
            int indexTemplateName = cursor.getColumnIndex("templateName");
            int indexTemplateDescription = cursor.getColumnIndex("templateDescription");
            return new IRMTemplatesModel(
                    cursor.getString(indexTemplateId),
                    cursor.getString(indexTemplateName),
                    cursor.getString(indexTemplateDescription)
            );
        }
    }

    /**
     * @return a new instance of this dialog.
     */
    @NonNull
    public static IrmTemplatesDialog newInstance(final long accountId,
                                                    @Nullable final String currentTemplateId,
                                                    final boolean exportAllowed) {
        final IrmTemplatesDialog fragment = new IrmTemplatesDialog();
        final Bundle bundle = new Bundle();
        bundle.putLong(ARG_ACCOUNT_ID, accountId);
        bundle.putString(ARG_TEMPLATE_ID, currentTemplateId);
        // Stored as 1 or 0; onCreate reads any nonzero byte as true, and a missing key as false.
        bundle.putByte(ARG_EXPORT_ALLOWED, (byte) (exportAllowed ? 1 : 0));
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        callback = (TemplateSelectionListener) getActivity();

    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        View view = this.createContentView(
                LayoutInflater.from(requireActivity()),
                null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.restriction_irm_templates_fragment_header)
                .setNegativeButton(android.R.string.cancel,
                        (dialogInterface, i) -> onCancelClicked(dialogInterface, i));

        builder.setView(view);

        // Templates cached by onSaveInstanceState are shown directly; otherwise they are queried
        // again.
        if (!this.restoreSavedTemplates(savedInstanceState)) {
            this.loadTemplates();
        }
        return builder.show();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // In dialog layout the content is set up in onCreateDialog
        if (UiUtils.useDialogLayout(getResources())) {
            // In dialog layout the view comes from onCreateDialog, so nothing is built here.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        final View rootView = this.createContentView(inflater, container);
        // Same restore-or-load step as onCreateDialog, for the non-dialog layout.
        if (!this.restoreSavedTemplates(savedInstanceState)) {
            this.loadTemplates();
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle intentBundle;
        // Saved state is written under the same keys as the arguments, so after recreation it
        // replaces the original arguments.
        if (savedInstanceState == null) {
            intentBundle = getArguments();
            this.accountId = intentBundle.getLong(ARG_ACCOUNT_ID, -1);
            this.templateId = intentBundle.getString(ARG_TEMPLATE_ID);
            this.exportAllowed = intentBundle.getByte(ARG_EXPORT_ALLOWED) != 0;
        } else {
            intentBundle = savedInstanceState;
            this.accountId = intentBundle.getLong(ARG_ACCOUNT_ID, -1);
            this.templateId = intentBundle.getString(ARG_TEMPLATE_ID);
            this.exportAllowed = intentBundle.getByte(ARG_EXPORT_ALLOWED) != 0;
        }

        // -1 is the getLong default, so it marks an account id that was never stored.
        if (this.accountId == -1) {
            dismissFragment();
            return;
        }
        // A null current template falls back to the default id, matching the adapter's own
        // default.
        if (this.templateId == null) {
            this.templateId = "00000000-0000-0000-0000-000000000000";
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are dropped with the view hierarchy; they are reassigned on the next
        // createContentView.
        this.toolbar = null;
        this.listView = null;
        this.progressBar = null;
    }

    private void onCancelClicked(DialogInterface dialogInterface, int i) {
        dismissFragment();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
                            final View view, final int position, final long id) {
        // With export disallowed every click only reports denial; no template is ever selected.
        if (!this.exportAllowed) {
            this.callback.onExportDenied();
            return;

        }
        final IRMTemplatesModel selection = this.adapter != null ?
                this.adapter.getItem(position) : null;

        // Clicks on a missing row or one whose id fails isValidId report null instead of a
        // template.
        if (selection != null && FolderAdapter.isValidId(selection.getTemplateId())) {
                this.callback.onTemplateSelected(adapter.getItem(position));

        } else {
                this.callback.onTemplateSelected(null);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ARG_ACCOUNT_ID, this.accountId);
        outState.putString(ARG_TEMPLATE_ID, this.templateId);
        outState.putByte(ARG_EXPORT_ALLOWED, (byte) (this.exportAllowed ? 1 : 0));

        // Cache the currently shown templates so that they need not be reloaded after
        // recreation.
        if (this.adapter != null) {
            // The cast holds because getItems returns the adapter's ArrayList field.
            final ArrayList<IRMTemplatesModel> templates = (ArrayList<IRMTemplatesModel>) this.adapter.getItems();
            // Empty lists are not saved; restoreSavedTemplates then finds nothing and a fresh load
            // runs.
            if (templates != null && !templates.isEmpty()) {
                outState.putParcelableArrayList(STATE_ADAPTER_DATA, templates);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops a pending load when the fragment leaves the foreground; nulling it keeps the task
        // from being cancelled twice.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    private void dismissFragment() {
        this.callback.onDismiss();
    }

    /**
     * Create the contents of the fragment.
     *
     * @param container the optional parent view
     * @param inflater  The LayoutInflater object that can be used to inflate any views in the
     *                  fragment,
     */
    public final View createContentView(
            @NonNull final LayoutInflater inflater,
            @Nullable ViewGroup container) {

        TemplatesBinding binding = TemplatesBinding.inflate
                (inflater, container, false);

        this.toolbar = binding.policesToolbar;
        this.progressBar = binding.progressIndicator;
        this.listView = binding.templatesList;

        // Setup toolbar if exist
        if (this.toolbar != null) {
            this.toolbar.setTitle(R.string.restriction_irm_templates_fragment_header);
            this.toolbar.setNavigationIcon(R.drawable.ic_close_icon);
            this.toolbar.setNavigationOnClickListener(view -> onCloseClicked(view));
            EdgeToEdgeExtKt.applyVerticalPadding(this.toolbar, true, true, false); // consumeInsets: the extension's default
        }

        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(this.listView, true, true);

        return binding.getRoot();
    }

    private void onCloseClicked(final View view) {
        this.dismissFragment();
    }

    /**
     * Reads the templates from the {@code Bundle} into the {@code ListView}.
     *
     * @param savedInstanceState the received {@link Bundle}
     * @return {@code true} if the templates were restored from {@link Bundle}, {@code false} if
     * they need to be loaded from cursor.
     */
    public final boolean restoreSavedTemplates(
            @Nullable final Bundle savedInstanceState) {
        // If saved instance with the list of session templates exist, show it
        if (savedInstanceState != null) {
            // Reload the templates when available
            ArrayList<IRMTemplatesModel> templates =
                    BundleExtKt.getParcelableArrayListFromBundle(
                            savedInstanceState, STATE_ADAPTER_DATA,
                            IRMTemplatesModel.class);

            if (templates != null && !templates.isEmpty()) {
                showTemplates(templates);
                return true;
            }
        }
        return false;
    }

    /**
     * Populates the {@code ListView} with templateNames in the {@code List}.
     *
     * @param templatesModels the data to populate the list.
     */
    public final void showTemplates(@NonNull final List<IRMTemplatesModel> templatesModels) {
        // A fresh adapter is built on every delivery, with the current template passed in so it is
        // highlighted.
        this.adapter = new IrmTemplatesAdapter(getActivity(),
                0, templatesModels);
        this.adapter.setSelectedTemplateId(this.templateId);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);

        // Swaps the loading indicator for the list once data is present.
        this.progressBar.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
    }

    public static void deliverTemplates(final IrmTemplatesDialog fragment,
                                                final List<IRMTemplatesModel> IRMTemplatesModel) {
        fragment.showTemplates(IRMTemplatesModel);

    }

    /**
     * Load the IRM templates from the cursor.
     */
    public final void loadTemplates() {
        final Context context = getActivity();

        final CallbackFuture callbackFuture = AppComponent.getInstance().getScheduler()
                .submitCallable(0, new TemplatesLoader(context, this.accountId));
        // Kept so onPause can cancel the load.
        this.loadTask = callbackFuture;
        this.loadTask.addCallback(new FullCallback<List<IRMTemplatesModel>>() {
            @Override
            public void onSuccess(List<IRMTemplatesModel> templatesList) {
                deliverTemplates(IrmTemplatesDialog.this, templatesList);
            }

            @Override
            public void onFailure(Exception e) {
                // Failure is only logged; the progress indicator stays and no list is shown.
                Logger2.errorWithThrowable(getLogTag(), e, "Failed to fetch IRM templates");
            }
        });
    }

    public static String getLogTag() {
        return LOG_TAG;
    }
}
