/*
 * Shows a dialog listing the IRM templates stored for one account. It reports the user's pick, an
 * export restriction or a dismiss request to the host activity through TemplatesListener, which
 * that activity must implement. onCreate reads the account id, current template id and export flag
 * from the arguments, or from saved state on recreation. The view is built in onCreateDialog and,
 * except on tablets, in onCreateView; each binds the fields and then either restores a saved list
 * or queues a TemplatesLoader whose result showTemplates puts into the list. onPause cancels any
 * pending load, and onSaveInstanceState stores the loaded models so a recreated dialog can skip
 * the query.
 */
package com.jalvidor.irm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.EmailContent;
import app.di4.AppComponent;
import com.jalvidor.ui.utils.ThemeUtils;
import com.jalvidor.util.IdUtils;

import h.b.z0.l_2;
import h.b.z0.p;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A dialog that lists available IRM templates for a given account.  Requests are cancelled if this fragment is not
 * resumed (e.g. a configuration change in progress or the host activity is otherwise released)
 */
public class IRMTemplatesFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    private static final String EXTRA_ACCOUNT_ID = "extra_account_id";
    private static final String CURRENT_TEMPLATE_ID = "current_template_id";
    private static final String ADAPTER_DATA_KEY = "adapter_data";
    private static final String EXPORT_ALLOWED_KEY = "export_allowed";

    private static final String LOG_TAG = LogTags.prefixTag("IRMFragment");

    public static final String TAG = "IRMTemplatesDialog";

    @BindView(R.id.progress_indicator)
    public ProgressBar mProgressIndicator;

    @BindView(R.id.templates_list)
    public ListView mTemplatesList;

    @BindView(R.id.image_close)
    @Nullable
    public ImageView mCloseButton;

    // The listener to which interested parties can hook into user events on this dialog.
    private TemplatesListener listener;

    // The asynchronous task that is used to laod data.
    private l_2<List<IRMTemplatesModel>> templatesLoadTask;

    // the id of the account for which to fetch IRM templates
    private long accountId;
    /**
     * When false, every tap in the list reports onExportRestricted instead of a chosen template.
     */
    private boolean exportAllowed;

    // The template id of the template currently applied to the message
    private String currentTemplateId;

    // The adapter populating the list view
    private IRMTemplatesAdapter templatesAdapter;

    private Unbinder unbinder;

    @NonNull
    public static IRMTemplatesFragment newInstance(final long accountId, @Nullable final String currentTemplateId,
                                                   final boolean exportAllowed) {
        final IRMTemplatesFragment fragment = new IRMTemplatesFragment();
        final Bundle args = new Bundle();

        args.putLong(EXTRA_ACCOUNT_ID, accountId);
        args.putString(CURRENT_TEMPLATE_ID, currentTemplateId);
        // The flag travels as a byte, 1 or 0, and onCreate reads it with != 0, so a missing key
        // reads as 0 and means export is not allowed.
        args.putByte(EXPORT_ALLOWED_KEY, exportAllowed ? (byte) 1 : (byte) 0);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns true only when the saved state holds a non-empty model list, which is then shown at
     * once; a null state, a missing key or an empty list returns false, so the caller starts a
     * fresh load.
     */
    private boolean restoreTemplates(@Nullable final Bundle savedState) {
        if (savedState != null) {
            final ArrayList<IRMTemplatesModel> models = savedState.getParcelableArrayList(ADAPTER_DATA_KEY);

            if (models != null && !models.isEmpty()) {
                showTemplates(models);
                return true;
            }
        }

        return false;
    }

    /**
     * Queues a TemplatesLoader for this account and keeps the returned task so onPause can cancel
     * it; onSuccess hands the loaded list to showTemplates.
     */
    private void fetchTemplates() {
        templatesLoadTask = AppComponent.getInstance().getTaskQueue().f(
                0, new TemplatesLoader(getActivity(), accountId));

        templatesLoadTask.g(new p<List<IRMTemplatesModel>>() {
            @Override
            public void onSuccess(final List<IRMTemplatesModel> templatesList) {
                showTemplates(templatesList);
            }

            @Override
            public void onFailure(final Exception exception) {
                // A failure is only logged, and showTemplates is not reached, so the progress
                // indicator stays visible and the list stays hidden.
                h.w.b.i_2.j(LOG_TAG, exception, "Failed to fetch IRM templates");
            }
        });
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity must implement TemplatesListener, or this cast throws
        // ClassCastException; every listener call in this class goes through this field.
        listener = (TemplatesListener) getActivity();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh instance reads the values newInstance put in the arguments, and a recreated one
        // reads the values onSaveInstanceState wrote under the same keys.
        if (savedInstanceState == null) {
            accountId = getArguments().getLong(EXTRA_ACCOUNT_ID, -1);
            currentTemplateId = getArguments().getString(CURRENT_TEMPLATE_ID);
            exportAllowed = getArguments().getByte(EXPORT_ALLOWED_KEY) != 0;
        } else {
            accountId = savedInstanceState.getLong(EXTRA_ACCOUNT_ID, -1);
            currentTemplateId = savedInstanceState.getString(CURRENT_TEMPLATE_ID);
            exportAllowed = savedInstanceState.getByte(EXPORT_ALLOWED_KEY) != 0;
        }

        // -1 is the default used when no account id is stored, so a missing id leads to a dismiss
        // request and skips the rest of this setup.
        if (accountId == -1) {
            requestDismiss();
            return;
        }

        // fall back to the all-zero template id when none is applied
        currentTemplateId = currentTemplateId == null ? "00000000-0000-0000-0000-000000000000" : currentTemplateId;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.irm_templates_fragment, null, false);

        unbinder = ButterKnife.bind(this, dialogView);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.restriction_irm_templates_fragment_header)
                .setNegativeButton(android.R.string.cancel, this::onCancelClicked);

        builder.setView(dialogView);

        // A recreated dialog shows its saved models; otherwise the templates are queried again.
        if (!restoreTemplates(savedInstanceState)) {
            fetchTemplates();
        }

        return builder.show();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // On tablets the view comes from onCreateDialog instead, so this inflation and binding are
        // skipped by returning the superclass result.
        if (ThemeUtils.isTablet(getResources())) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View view = inflater.inflate(R.layout.irm_templates_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The close image is bound as optional, so a layout without it leaves this field null and
        // no close handler is set.
        if(mCloseButton!=null){
            mCloseButton.setOnClickListener(this::onCloseClicked);

        }

        if (!restoreTemplates(savedInstanceState)) {
            fetchTemplates();
        }
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The export check comes first: with export not allowed, the tapped row is never looked
        // at.
        if (!exportAllowed) {
            listener.onExportRestricted();
        } else {
            final IRMTemplatesModel template = templatesAdapter != null ?
                    (IRMTemplatesModel) templatesAdapter.getItem(position) : null;

            // A tap before any adapter exists, or on an entry whose id fails IdUtils.isValidId, is
            // reported as a null choice.
            if (template == null || !IdUtils.isValidId(template.getTemplateId())) {
                listener.onTemplateChosen(null);
            } else {
                listener.onTemplateChosen((IRMTemplatesModel) templatesAdapter.getItem(position));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the reference after cancel means a second pause does nothing more; this class
        // starts a load only when a view is created, not on resume.
        if (templatesLoadTask != null) {
            templatesLoadTask.cancel(true);
            templatesLoadTask = null;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong(EXTRA_ACCOUNT_ID, accountId);
        outState.putString(CURRENT_TEMPLATE_ID, currentTemplateId);
        outState.putByte(EXPORT_ALLOWED_KEY, exportAllowed ? (byte) 1 : (byte) 0);

        // Models are saved only when non-empty, matching the check in restoreTemplates. A finished
        // load is non-empty because TemplatesLoader always puts its context-built entry first, so
        // only the empty list returned when the context is gone is skipped.
        if (templatesAdapter != null) {
            final ArrayList<IRMTemplatesModel> models = (ArrayList<IRMTemplatesModel>) templatesAdapter.getModels();

            if (models != null && !models.isEmpty()) {
                outState.putParcelableArrayList(ADAPTER_DATA_KEY, models);
            }
        }
    }

    /**
     * Builds a new adapter for each list it receives, marks currentTemplateId as selected, and
     * swaps the progress indicator for the list. It uses the bound view fields, so it must run
     * after ButterKnife.bind.
     */
    private void showTemplates(@NonNull final List<IRMTemplatesModel> templates) {
        templatesAdapter = new IRMTemplatesAdapter(getActivity(), 0, templates);
        templatesAdapter.setSelectedTemplateId(currentTemplateId);
        mTemplatesList.setAdapter(templatesAdapter);
        mTemplatesList.setOnItemClickListener(this);
        mProgressIndicator.setVisibility(View.GONE);
        mTemplatesList.setVisibility(View.VISIBLE);
    }

    /**
     * Dismissal is left to the host activity, and both the cancel button and the close image route
     * here.
     */
    private void requestDismiss() {
        listener.onDismissRequested();
    }

    private void onCancelClicked(final DialogInterface dialog, final int id) {
        requestDismiss();
    }

    private void onCloseClicked(final View view) {
        requestDismiss();
    }

    /**
     * A listener interface which the host activity implements to receive user interactions from
     * this fragment.
     */
    public interface TemplatesListener {
        /**
         * Notification that the user has chosen a template by tapping it.
         */
        void onTemplateChosen(@Nullable IRMTemplatesModel template);

        /**
         * Notification that export for this account has been restricted
         */
        void onExportRestricted();

        /**
         * Request to dismiss this dialog
         */
        void onDismissRequested();
    }

    /**
     * An asynchronous {@link Callable} that loads the templates to populate this dialog.
     */
    public class TemplatesLoader implements Callable<List<IRMTemplatesModel>> {
        /**
         * Held weakly so a pending load does not keep the context alive; call() returns an empty
         * list once it has been cleared.
         */
        private final WeakReference<Context> contextRef;
        private final long accountId;

        public TemplatesLoader(@NonNull final Context context, final long accountId) {
            this.contextRef = new WeakReference<>(context);
            this.accountId = accountId;
        }

        /**
         * Column indexes are looked up by name for each row, and the templateID, templateName and
         * templateDescription strings are passed to the model constructor in that order.
         */
        @NonNull
        private IRMTemplatesModel readTemplate(@NonNull final Cursor cursor) {
            final int id = cursor.getColumnIndex("templateID");
            final int name = cursor.getColumnIndex("templateName");
            final int description = cursor.getColumnIndex("templateDescription");

            return new IRMTemplatesModel(cursor.getString(id), cursor.getString(name), cursor.getString(description));
        }

        @Override
        public List<IRMTemplatesModel> call() throws Exception {
            final Context context = contextRef.get();

            if (context == null) {
                return Collections.emptyList();
            }

            // Selects the rows whose accountID equals this account, bound as a string argument;
            // account 42, for instance, binds "42".
            final Cursor cursor = context.getContentResolver().query(EmailContent.IRMTemplate.CONTENT_URI,
                    EmailContent.IRMTemplate.CONTENT_PROJECTION, "accountID =?", new String[] {String.valueOf(accountId)}, null);
            final List<IRMTemplatesModel> templates = new ArrayList<>();
            // The context-built entry is added before any row, so it always sits at position 0 and
            // the list is never empty, even when the cursor is null or has no rows.
            templates.add(new IRMTemplatesModel(context));

            // The try/finally closes the cursor even if reading a row throws.
            try {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        templates.add(readTemplate(cursor));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return templates;
        }
    }
}
