/*
 * Section row view backed by a ColorStateHelper model and an InfoRowBinding. The two factories
 * inflate the row layout, configure a model and bind it. Once inflation finishes the binding is
 * read, and setViewModel binds the model and routes title taps to the edit listener. Active state
 * lives on the model, so a model must be set before isActive or setActive.
 */
package com.lanrilor.pelmetra.ui.stickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.m_2;

import com.lanrilor.pelmetra.core.ResourceIds.Layout2;

import model.ColorStateHelper;

import app.ui.binding3.InfoRowBinding;

import annotation2.NonNull;
import annotation2.Nullable;

public class SectionView extends RowView {

    public ColorStateHelper viewModel;
    public InfoRowBinding binding;
    /**
     * Null until setOnEditClickListener; onEditClicked then does nothing.
     */
    public EditClickListener editClickListener;

    /**
     * Inflates the section layout with no parent, so its root must be a SectionView, and binds a
     * mode-2 model built from name and background.
     */
    public static @NonNull SectionView createSection(@NonNull Context context, int backgroundRes,
                                                    @NonNull String name, @Nullable View.OnClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        SectionView view =(SectionView) inflater.inflate(Layout2.SECTION_ROW, null);
        ColorStateHelper viewmodel = new ColorStateHelper(name, backgroundRes);
        viewmodel.setMode(2);
        view.setViewModel(viewmodel);
        // A null listener leaves the view's existing click behavior untouched.
        if(clickListener != null){
            view.setOnClickListener(clickListener);
        }
        // toLowerCase uses the default locale, so the description can differ between locales.
        view.setContentDescription(name.toLowerCase());
        return view;
    }

    /**
     * Same as createSection, but the model uses mode 3 and also stores value.
     */
    public static @NonNull SectionView createSectionWithValue(@NonNull Context context, int backgroundRes,
                                                              @NonNull String name, int value,
                                                              @Nullable View.OnClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        SectionView view =(SectionView) inflater.inflate(Layout2.SECTION_ROW, null);
        ColorStateHelper viewmodel = new ColorStateHelper(name, backgroundRes);
        viewmodel.setMode(3);
        viewmodel.setValue(value);
        view.setViewModel(viewmodel);
        if(clickListener != null){
            view.setOnClickListener(clickListener);
        }

        view.setContentDescription(name.toLowerCase());
        return view;
    }

    public SectionView(@NonNull Context context) {
        super(context);
    }

    public SectionView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Delegates to the model, which throws if no view model was set.
     */
    public boolean isActive() {
        return viewModel.isActive();
    }

    /**
     * The tapped view is ignored; only the registered listener is notified.
     */
    public final void onEditClicked(View view) {
        if (editClickListener != null) {
            editClickListener.onEditClick();
        }
    }

    @NonNull
    public ColorStateHelper getViewModel() {
        return viewModel;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        binding = (InfoRowBinding) m_2.a(this.getRootView());
    }

    public void setActive(boolean active) {
        this.viewModel.setActive(active);
    }

    public void setOnEditClickListener(@NonNull EditClickListener listener) {
        editClickListener = listener;
    }

    /**
     * Needs the binding from onFinishInflate. Each call re-registers the title click handler,
     * replacing the previous one.
     */
    public void setViewModel(@NonNull ColorStateHelper viewModel) {
        this.viewModel = viewModel;
        this.binding.setViewModel(viewModel);
        this.binding.titleText.setOnClickListener(v -> onEditClicked(v));
    }

    public interface EditClickListener {
        void onEditClick();
    }
}
