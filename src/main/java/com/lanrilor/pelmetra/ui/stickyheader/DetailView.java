/*
 * Row view for a detail item that reads its binding once inflation finishes. For each DetailModel
 * set, it binds the model, indents the icon by the model's indent level, and picks the icon's
 * visibility from the indicator type and state. setViewModel dereferences the binding, so it must
 * follow inflation.
 */
package com.lanrilor.pelmetra.ui.stickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.m_2;

import com.lanrilor.pelmetra.core.ResourceIds.Dimens;

import model.DetailModel;

import app.ui.binding3.CheckboxTileBinding;

import annotation2.NonNull;

public class DetailView extends RowView {

    public CheckboxTileBinding binding;
    public DetailModel viewModel;

    public DetailView(Context context) {
        super(context);
    }

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Negative depths clamp to 0; otherwise depth times the INDENT_STEP dimension, e.g. depth 3
     * with a 16 px step gives 48 px.
     */
    public final int toIndentPixels(int indentDepth) {
        return (indentDepth <= 0
                ? 0
                : indentDepth * getContext().getResources().getDimensionPixelSize(Dimens.INDENT_STEP));
    }

    @NonNull
    public DetailModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Binding is null until this runs, so setViewModel before inflation finishes would fail.
        binding = (CheckboxTileBinding) m_2.a(getRootView());

    }

    public void setViewModel(@NonNull DetailModel viewModel) {
        this.viewModel = viewModel;
        this.binding.setState(viewModel);

        final View iconView = binding.iconView;

        // Indent the icon according to the model's nesting level.
        final int indentDepth = toIndentPixels(this.viewModel.getIndentLevel());
        // The icon must sit in a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        // The value is in pixels; top, right and bottom margins are reset to 0 on each bind.
        params.setMargins(indentDepth, 0, 0, 0);
        iconView.setLayoutParams(params);

        // Type 1 removes the icon from layout; type 0 with state 0 hides it but keeps its space
        // and indent; anything else shows it.
        if (this.viewModel.getIndicatorType() == 1) {
            iconView.setVisibility(View.GONE);
        } else if (this.viewModel.getIndicatorType() == 0 && this.viewModel.getIndicatorState() == 0) {
            iconView.setVisibility(View.INVISIBLE);
        } else {
            iconView.setVisibility(View.VISIBLE);
        }
    }
}
