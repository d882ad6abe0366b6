/*
 * Runs an advanced mail search form whose From, To, subject and keyword fields, three switches and
 * period are kept in two-way sync with an activity-scoped AdvancedSearchViewModel. User edits flow
 * from the text watchers and switch listeners into the view model, and LiveData observers bound to
 * the view lifecycle push view-model values back into the widgets. onCreateView relies on onAttach
 * having set the view model; it reads the account from the arguments and the filters from saved
 * state or the arguments, wires the form in initView and then loads the filters. Apply hands the
 * search object to the host activity, Clear resets it, and onDestroyView detaches the listeners
 * initView added.
 */
package com.jalvidor.unified.ui.advancedsearch;

import android.content.Context;
import android.os.Bundle;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.ex.chips.RecipientEditTextView;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.ui.AWRecipientEditTextView;
import com.jalvidor.email.R;
import app.di4.ApplicationComponent;
import app.di4.AppComponent;
import com.jalvidor.unified.compose.EnterSubject;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.recipients.RecipientAdapter;
import com.jalvidor.unified.recipients.RecipientValidator;
import com.jalvidor.unified.utils.RecipientUtils;

import i.b.f.a.x_2;
import i.u.b.i_2;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class AdvancedSearchFragment extends Fragment implements View.OnClickListener {

    /**
     * Exposed through Companion.getLogTag; it is separate from LOG_TAG, which this class uses for
     * its own log line.
     */
    @Nullable
    public static final String TAG = Reflection.b(AdvancedSearchFragment.class).J();

    /**
     * Bundle key for the filters in both the arguments and the saved state; the code writes and
     * reads the literal "key_filters" rather than this constant, so the two must stay equal.
     */
    public static final String KEY_FILTERS = "key_filters";

    /**
     * Bundle key for the account, stored only in the arguments by newInstance; like KEY_FILTERS it
     * is matched by a literal string in the code.
     */
    public static final String KEY_ACCOUNT = "key_account";

    public static final int REQUEST_CODE = 1;

    @NonNull
    public static final Companion Companion = new Companion(null);

    /**
     * Assigned in onAttach from the activity's ViewModelProvider, and replaceable through
     * setAdvancedSearchViewModel.
     */
    @VisibleForTesting
    @NonNull
    public AdvancedSearchViewModel advancedSearchViewModel;

    public final String LOG_TAG = LogTags.prefixTag("AdvSearchFragment");

    /**
     * Set in onCreateView before initView runs and read by initializeContactEditTextView to choose
     * recipient sources; if the fragment has no context at that point it keeps its previous value,
     * false at first.
     */
    public boolean hasContactsPermission;

    /**
     * Every listener and watcher in this class goes through this getter, so they all depend on
     * onAttach having assigned the field.
     */
    @NonNull
    public final AdvancedSearchViewModel getAdvancedSearchViewModel() {
        AdvancedSearchViewModel viewModel = this.advancedSearchViewModel;
        if (viewModel == null) {
            Intrinsics.m("advancedSearchViewModel");
        }

        return viewModel;
    }

    /**
     * Delivers the view model's current search object to the activity, but only when that activity
     * implements AdvancedSearchHost; otherwise a tap on Apply has no effect.
     */
    @VisibleForTesting
    public final void returnResult() {
        FragmentActivity activity = this.getActivity();
        AdvancedSearchHost host;
        // The instanceof test turns a null activity or one that is not a host into a null host
        // instead of a ClassCastException.
        host = (AdvancedSearchHost)(activity instanceof AdvancedSearchHost ? activity : null);
        if (host != null) {
            host.onAdvancedSearchResult(this.getAdvancedSearchViewModel().getSearchObject());
        }

    }

    @VisibleForTesting
    public final void showPeriodBottomSheet() {
        // Uses the parent fragment manager, the one that holds this fragment, to show the period
        // picker.
        AdvancedSearchPeriodBottomSheet.Companion.newInstance().show(this.getParentFragmentManager(), AdvancedSearchPeriodBottomSheet.Companion.getFragmentTag());
        // Runs the pending show transaction at once, so the bottom sheet is added by the time this
        // method returns rather than on a later main-thread pass.
        this.getParentFragmentManager().executePendingTransactions();
    }

    public final void setAdvancedSearchViewModel(@NonNull AdvancedSearchViewModel viewModel) {
        Intrinsics.f(viewModel, "<set-?>");
        this.advancedSearchViewModel = viewModel;
    }

    public void onAttach(@NonNull Context context) {
        Intrinsics.f(context, "context");
        super.onAttach(context);
        // Building the provider from the activity scopes the view model to the activity, so it
        // outlives this fragment's view and instance and is shared with anything else asking that
        // activity for the same class. The cast requires the context to be an AppCompatActivity;
        // any other context throws ClassCastException here.
        ViewModel model = (new ViewModelProvider((AppCompatActivity)context)).get(AdvancedSearchViewModel.class);
        Intrinsics.a(model, "ViewModelProvider(contex\u2026rchViewModel::class.java)");
        this.advancedSearchViewModel = (AdvancedSearchViewModel)model;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.f(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_advanced_search, container, false);
        // Saved state takes priority over the arguments for the filters, so after re-creation the
        // filters written by onSaveInstanceState win over the ones the fragment was created with;
        // with neither bundle, filters is null.
        if (savedInstanceState == null) {

            savedInstanceState = this.getArguments();
        }

        AdvancedSearchObject filters = savedInstanceState != null ? (AdvancedSearchObject)savedInstanceState.getParcelable("key_filters") : null;
        Account account = null;
        // The account is always read from the arguments, never from saved state, because only
        // newInstance stores it.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            account = (Account)arguments.getParcelable("key_account");
        }

        // Without an account the activity is finished and the bare inflated view is returned, with
        // no listeners, observers or filters attached.
        if (account == null) {
            i_2.f(this.LOG_TAG, "Account not provided to us. Closing advanced search");
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                activity.finish();
            }

            return view;
        } else {
            // The permission is checked before initView because initializeContactEditTextView
            // reads hasContactsPermission when it builds the recipient adapters.
            Context context = this.getContext();
            if (context != null) {
                ApplicationComponent objectGraph = AppComponent.getObjectGraph();
                Intrinsics.a(objectGraph, "ObjectGraphController.getObjectGraph()");
                this.hasContactsPermission = objectGraph.getPermissionChecker().hasContactsPermission(context);
            }

            Intrinsics.a(view, "view");
            this.initView(view, account);
            AdvancedSearchViewModel filterObject = this.advancedSearchViewModel;
            if (filterObject == null) {
                Intrinsics.m("advancedSearchViewModel");
            }

            // The filters reach the view model only after initView has attached the watchers and
            // observers; a null filters object is passed the same way Clear passes null.
            filterObject.setSearchObject(filters);
            return view;
        }
    }

    /**
     * Serves as the click listener for Apply, Clear and both period views, as registered in
     * initView; clicks from any other id fall through the switch and do nothing.
     */
    public void onClick(@NonNull View v) {
        Intrinsics.f(v, "v");
        switch(v.getId()) {
            case R.id.apply:
                this.returnResult();
                break;
            case R.id.clear:
                AdvancedSearchViewModel viewModel = this.advancedSearchViewModel;
                if (viewModel == null) {
                    Intrinsics.m("advancedSearchViewModel");
                }

                // Clear hands null to setSearchObject, the same call onCreateView uses to load the
                // starting filters, rather than resetting each field.
                viewModel.setSearchObject((AdvancedSearchObject)null);
                break;
            case R.id.period:
            // Both the period label and its value open the same bottom sheet.
            case R.id.period_value:
                this.showPeriodBottomSheet();
        }

    }

    /**
     * Detaches each watcher and listener initView registered, before super.onDestroyView, while
     * getView still returns the hierarchy. The text watchers are the same field instances that
     * were added, which lets removeTextChangedListener find them, and every lookup is null-checked
     * before use.
     */
    public void onDestroyView() {
        View view = this.getView();
        if (view != null) {
            AWRecipientEditTextView from = (AWRecipientEditTextView)view.findViewById(R.id.from);
            if (from != null) {
                from.removeTextChangedListener(this.fromTextChangeListener);
            }

            AWRecipientEditTextView to = (AWRecipientEditTextView)view.findViewById(R.id.to);
            if (to != null) {
                to.removeTextChangedListener(this.toTextChangeListener);
            }

            EnterSubject subject = (EnterSubject)view.findViewById(R.id.subject);
            if (subject != null) {
                subject.removeTextChangedListener(this.subjectTextChangeListener);
            }

            EnterSubject keyword = (EnterSubject)view.findViewById(R.id.keyword);
            if (keyword != null) {
                keyword.removeTextChangedListener(this.keywordTextChangeListener);
            }

            Switch switchView = (Switch)view.findViewById(R.id.has_attachment);
            if (switchView != null) {
                switchView.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
            }

            switchView = (Switch)view.findViewById(R.id.flagged);
            if (switchView != null) {
                switchView.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
            }

            switchView = (Switch)view.findViewById(R.id.unread);
            if (switchView != null) {
                switchView.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
            }

            TextView periodView = (TextView)view.findViewById(R.id.period);
            if (periodView != null) {
                periodView.setOnClickListener((View.OnClickListener)null);
            }

            periodView = (TextView)view.findViewById(R.id.period_value);
            if (periodView != null) {
                periodView.setOnClickListener((View.OnClickListener)null);
            }

            Button button = (Button)view.findViewById(R.id.clear);
            if (button != null) {
                button.setOnClickListener((View.OnClickListener)null);
            }

            button = (Button)view.findViewById(R.id.apply);
            if (button != null) {
                button.setOnClickListener((View.OnClickListener)null);
            }
        }

        super.onDestroyView();
        // Empties the id-to-view cache once the view is gone, so _$_findCachedViewById cannot
        // return views from the destroyed hierarchy.
        this._$_clearFindViewByIdCache();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        Intrinsics.f(outState, "outState");
        super.onSaveInstanceState(outState);
        AdvancedSearchViewModel viewModel = this.advancedSearchViewModel;
        if (viewModel == null) {
            Intrinsics.m("advancedSearchViewModel");
        }

        // Written under the key onCreateView reads first, so a re-created fragment restores these
        // filters instead of those in its arguments.
        outState.putParcelable("key_filters", viewModel.getSearchObject());
    }

    /**
     * Wires the form in two directions: watchers and switch listeners write user input into the
     * view model, and observers write view-model values back into the widgets. The observers are
     * bound to getViewLifecycleOwner, so they stop when this view is destroyed and each new view
     * gets its own; the captured view lets each observer find its widget by id.
     */
    private final void initView(final View view, Account account) {
        // Both recipient fields get the same tokenizer, adapter and validator setup before their
        // text watchers are attached.
        RecipientEditTextView from = (RecipientEditTextView)view.findViewById(R.id.from);
        Intrinsics.a(from, "view.from");
        this.initializeContactEditTextView(from, account);
        RecipientEditTextView to = (RecipientEditTextView)view.findViewById(R.id.to);
        Intrinsics.a(to, "view.to");
        this.initializeContactEditTextView(to, account);
        ((AWRecipientEditTextView)view.findViewById(R.id.from)).addTextChangedListener(this.fromTextChangeListener);
        ((AWRecipientEditTextView)view.findViewById(R.id.to)).addTextChangedListener(this.toTextChangeListener);
        ((EnterSubject)view.findViewById(R.id.subject)).addTextChangedListener(this.subjectTextChangeListener);
        ((EnterSubject)view.findViewById(R.id.keyword)).addTextChangedListener(this.keywordTextChangeListener);
        ((Switch)view.findViewById(R.id.has_attachment)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each switch sends its new state straight to the matching setter; the three
                // switch listeners differ only in which setter they call.
                AdvancedSearchFragment.this.getAdvancedSearchViewModel().setHasAttachment(isChecked);
            }
        }));
        ((Switch)view.findViewById(R.id.flagged)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AdvancedSearchFragment.this.getAdvancedSearchViewModel().setFlagged(isChecked);
            }
        }));
        ((Switch)view.findViewById(R.id.unread)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AdvancedSearchFragment.this.getAdvancedSearchViewModel().setUnread(isChecked);
            }
        }));
        ((TextView)view.findViewById(R.id.period)).setOnClickListener((View.OnClickListener)this);
        ((TextView)view.findViewById(R.id.period_value)).setOnClickListener((View.OnClickListener)this);
        ((Button)view.findViewById(R.id.clear)).setOnClickListener((View.OnClickListener)this);
        ((Button)view.findViewById(R.id.apply)).setOnClickListener((View.OnClickListener)this);
        AdvancedSearchViewModel viewModel = this.advancedSearchViewModel;
        if (viewModel == null) {
            Intrinsics.m("advancedSearchViewModel");
        }

        // One observer per LiveData; the observer classes compare the incoming value with what the
        // widget already shows before changing it.
        viewModel.getFrom().observe(this.getViewLifecycleOwner(), new FromObserver<>(view));
        viewModel = this.advancedSearchViewModel;
        if (viewModel == null) {
            Intrinsics.m("advancedSearchViewModel");
        }

        viewModel.getTo().observe(this.getViewLifecycleOwner(), new ToObserver<>(view));
        viewModel = this.advancedSearchViewModel;
        if (viewModel == null) {
            Intrinsics.m("advancedSearchViewModel");
        }

        viewModel.getSubject().observe(this.getViewLifecycleOwner(), new SubjectObserver<>(view));
        viewModel = this.advancedSearchViewModel;
        if (viewModel == null) {
            Intrinsics.m("advancedSearchViewModel");
        }

        viewModel.getKeyword().observe(this.getViewLifecycleOwner(), new KeywordObserver<>(view));
        viewModel = this.advancedSearchViewModel;
        if (viewModel == null) {
            Intrinsics.m("advancedSearchViewModel");

        }

        viewModel.getHasAttachment().observe(this.getViewLifecycleOwner(), new HasAttachmentObserver<>(view));
        viewModel = this.advancedSearchViewModel;
        if (viewModel == null) {
            Intrinsics.m("advancedSearchViewModel");
        }

        viewModel.getFlagged().observe(this.getViewLifecycleOwner(), new FlaggedObserver<>(view));
        viewModel = this.advancedSearchViewModel;
        if (viewModel == null) {
            Intrinsics.m("advancedSearchViewModel");
        }

        viewModel.getUnread().observe(this.getViewLifecycleOwner(), new UnreadObserver<>(view));
        viewModel = this.advancedSearchViewModel;
        if (viewModel == null) {
            Intrinsics.m("advancedSearchViewModel");
        }

        viewModel.getPeriod().observe(this.getViewLifecycleOwner(), new Observer<AdvancedSearchPeriod>() {
            public final void onChanged(AdvancedSearchPeriod it) {
                String periodText;
                TextView periodValue = (TextView)view.findViewById(R.id.period_value);
                Intrinsics.a(periodValue, "view.period_value");
                // A null period shows the all-time text, the same as ALL_TIME; an enum constant
                // not listed here throws NoWhenBranchMatchedException instead of leaving the text
                // as it was.
                if (it != null) {
                    switch(it) {
                        case ALL_TIME:
                            periodText = AdvancedSearchFragment.this.getString(R.string.mail_advanced_search_period_all_time);
                            break;
                        case PAST_7_DAYS:
                            periodText = AdvancedSearchFragment.this.getString(R.string.mail_advanced_search_period_7_days);
                            break;
                        case PAST_14_DAYS:
                            periodText = AdvancedSearchFragment.this.getString(R.string.mail_advanced_search_period_14_days);
                            break;
                        case PAST_30_DAYS:
                            periodText = AdvancedSearchFragment.this.getString(R.string.mail_advanced_search_period_30_days);
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                } else {
                    periodText = AdvancedSearchFragment.this.getString(R.string.mail_advanced_search_period_all_time);
                }


                // Unlike the observer classes, this observer sets the text on every change without
                // comparing first.
                periodValue.setText((CharSequence)periodText);
            }
        });
    }

    /**
     * Sets up a recipient field for address entry: Rfc822Tokenizer splits entries at commas, and a
     * threshold of 1 starts suggestions after the first typed character. The suggestion sources
     * depend on hasContactsPermission, so onCreateView must set that field first, and
     * requireContext throws IllegalStateException if the fragment is not attached.
     */
    private final void initializeContactEditTextView(final RecipientEditTextView view, Account account) {
        view.setTokenizer(new Rfc822Tokenizer());
        view.setThreshold(1);
        view.setEncryptionCertFinder(null);
        Context context = this.requireContext();
        Context checkedContext = this.requireContext();
        Intrinsics.a(checkedContext, "requireContext()");
        ArrayList sources = RecipientUtils.getRecipientSources(checkedContext, this.hasContactsPermission);
        view.setAdapter(new RecipientAdapter(context, account, sources));
        view.setValidator(new RecipientValidator());
        x_2 adapter = view.getAdapter();
        Intrinsics.a(adapter, "view.adapter");
        adapter.a(account.getAccount());
    }

    // More than one address in the field clears the filter
    public final SimpleTextWatcher fromTextChangeListener = new SimpleTextWatcher() {
        public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
            Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(String.valueOf(s));
            if (tokens.length > 1) {
                getAdvancedSearchViewModel().setFrom("");
            } else {
                getAdvancedSearchViewModel().setFrom(String.valueOf(s));
            }
        }
    };

    /**
     * Applies the same one-address rule to the To field: text holding two or more addresses sends
     * an empty string, and anything else is sent as typed.
     */
    public final SimpleTextWatcher toTextChangeListener = new SimpleTextWatcher() {
        public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
            Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(String.valueOf(s));
            if (tokens.length > 1) {
                getAdvancedSearchViewModel().setTo("");
            } else {
                getAdvancedSearchViewModel().setTo(String.valueOf(s));
            }
        }
    };

    /**
     * Subject text goes to the view model as typed, with no tokenizing; the watchers are fields so
     * onDestroyView can remove the exact instances that initView added.
     */
    public final SimpleTextWatcher subjectTextChangeListener = new SimpleTextWatcher() {
        public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
            getAdvancedSearchViewModel().setSubject(String.valueOf(s));
        }
    };

    /**
     * Keyword text is passed whole, like the subject.
     */
    public final SimpleTextWatcher keywordTextChangeListener = new SimpleTextWatcher() {
        public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
            getAdvancedSearchViewModel().setKeyword(String.valueOf(s));
        }
    };

    /**
     * Created lazily and maps a view id to the view found for it; emptied by
     * _$_clearFindViewByIdCache in onDestroyView.
     */
    public HashMap cachedViews;

    public void _$_clearFindViewByIdCache() {
        HashMap views = this.cachedViews;
        if (views != null) {
            views.clear();
        }

    }

    /**
     * Answers from the cache and falls back to findViewById on the fragment's root view, storing
     * the result; it returns null when the fragment has no view. A null lookup result is stored
     * too, but because get then returns null again, the next call searches the hierarchy anew.
     */
    public View _$_findCachedViewById(int id) {

        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View)this.cachedViews.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.cachedViews.put(id, view);
        }

        return view;
    }

    @JvmStatic
    @NonNull
    public static final AdvancedSearchFragment newInstance(@Nullable AdvancedSearchObject filterObject, @NonNull Account account) {
        // Static entry point that delegates to Companion.newInstance.
        return Companion.newInstance(filterObject, account);
    }

    public static final class Companion {

        @Nullable
        public final String getLogTag() {
            return TAG;
        }

        @JvmStatic
        @NonNull
        public final AdvancedSearchFragment newInstance(@Nullable AdvancedSearchObject filterObject, @NonNull Account availableAccounts) {
            Intrinsics.f(availableAccounts, "account");
            // The capacity of 2 matches the two keys put below.
            Bundle args = new Bundle(2);
            args.putParcelable("key_filters", filterObject);
            args.putParcelable("key_account", availableAccounts);
            Fragment instance = (Fragment)(new AdvancedSearchFragment());
            instance.setArguments(args);
            return (AdvancedSearchFragment)instance;
        }

        public Companion() {
        }

        /**
         * Takes the marker only so the Companion field can be created; it delegates to the
         * no-argument constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
