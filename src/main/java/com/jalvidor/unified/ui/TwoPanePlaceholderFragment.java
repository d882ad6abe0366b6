/*
 * Fills an empty pane with a placeholder that either shows an empty-state hint with a title,
 * subhead and icon, or hides the empty-state view entirely. The choice is stored in the arguments
 * Bundle under SHOW_HINT_ARG, so it survives the system recreating the fragment; newInstance picks
 * the hint.
 */
package com.jalvidor.unified.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;

import annotation.NonNull;
import annotation.Nullable;

public final class TwoPanePlaceholderFragment extends Fragment {

    public static final String SHOW_HINT_ARG = "show_hint";

    public static TwoPanePlaceholderFragment newInstance() {
        return createWithHint(true /* showHint */);
    }

    public static TwoPanePlaceholderFragment createWithHint(boolean showHint) {
        final TwoPanePlaceholderFragment fragment = new TwoPanePlaceholderFragment();
        final Bundle args = new Bundle();
        args.putBoolean(SHOW_HINT_ARG, showHint);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_two_pane_placeholder, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing arguments or a missing key both mean the hint is shown, the same as newInstance.
        final boolean showHint = getArguments() == null || getArguments().getBoolean(SHOW_HINT_ARG, true);

        final EmptyStateView emptyStateView =
                (EmptyStateView) view.findViewById(R.id.two_pane_placeholder_empty_view);

        if (showHint) {
            emptyStateView.configure(R.string.two_pane_select_conversation, R.string.two_pane_select_conversation_subhead, R.drawable.ic_table);
            // resetMargins runs only when the hint is shown; otherwise the view is set GONE and
            // left unconfigured.
            emptyStateView.resetMargins();
        } else {
            emptyStateView.setVisibility(View.GONE);
        }
    }
}
