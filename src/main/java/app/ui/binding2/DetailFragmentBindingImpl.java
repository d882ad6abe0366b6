/*
 * Concrete data binding for the detail layout: it pulls the views out of the inflated tree, passes
 * DetailModel values to seven text views through na.f0_2.A and a background value to iconView2,
 * writes values read back from those text views into the model, and routes clicks on iconView to
 * DetailPresenter.onIconClick. setModel, setPresenter and invalidateAll only set bits in
 * dirtyFlags and request a rebind; executeBindings later reads and clears those bits under the
 * same lock and updates only the views whose inputs changed. The seven InverseBindingListener
 * fields are attached on the full rebind that invalidateAll selects.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.contentuiframework.R;
import com.lanrilor.ui.widget.AWTextView;

import app.content3.ImageBindingAdapter;
import common.BR;
import detail.DetailModel;
import detail.DetailPresenter;
import v.n0_2;
import v.p0_2;

public class DetailFragmentBindingImpl extends DetailFragmentBinding  {

    /**
     * Null tells mapBindings that this layout has no included layouts to resolve.
     */
    @p0_2
    public static final ViewDataBinding.IncludedLayouts bindingComponent = null;
    @p0_2
    public static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Maps each id-only view to its slot in the bindings array, 10 to 30; slots 0 to 9 are the
        // ten views whose tags the constructor clears, which is why mapBindings is given 31 slots.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.scroll_view, 10);
        VIEWS_WITH_IDS.put(R.id.scroll_content, 11);
        VIEWS_WITH_IDS.put(R.id.header_container, 12);
        VIEWS_WITH_IDS.put(R.id.divider_1, 13);
        VIEWS_WITH_IDS.put(R.id.section_layout_1, 14);
        VIEWS_WITH_IDS.put(R.id.divider_2, 15);
        VIEWS_WITH_IDS.put(R.id.divider_3, 16);
        VIEWS_WITH_IDS.put(R.id.section_layout_2, 17);
        VIEWS_WITH_IDS.put(R.id.divider_4, 18);
        VIEWS_WITH_IDS.put(R.id.label_1, 19);
        VIEWS_WITH_IDS.put(R.id.divider_5, 20);
        VIEWS_WITH_IDS.put(R.id.label_2, 21);
        VIEWS_WITH_IDS.put(R.id.divider_6, 22);
        VIEWS_WITH_IDS.put(R.id.section_layout_3, 23);
        VIEWS_WITH_IDS.put(R.id.divider_7, 24);
        VIEWS_WITH_IDS.put(R.id.label_3, 25);
        VIEWS_WITH_IDS.put(R.id.divider_8, 26);
        VIEWS_WITH_IDS.put(R.id.label_4, 27);
        VIEWS_WITH_IDS.put(R.id.divider_9, 28);
        VIEWS_WITH_IDS.put(R.id.label_5, 29);
        VIEWS_WITH_IDS.put(R.id.divider_10, 30);
    }
    /**
     * iconView2 is bindings[3] and receives the model's background value; iconView, bindings[1],
     * is the one that gets the click listener.
     */
    @n0_2
    public final ImageView iconView2;
    /**
     * Created on the first rebind that has a non-null presenter and reused after that; later
     * rebinds only swap its presenter reference.
     */
    public PresenterClickListener clickHandler;
    public InverseBindingListener
            field1Listener =new  InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when subtitleView reports a change: the value from na.f0_2.a goes into
            // model.summaryText, or is dropped when no model is set. The assignment sets no dirty
            // bit, so it triggers no rebind.
            String modelSummaryText= na.f0_2.a(subtitleView);
            // model.summaryText
            DetailModel model= DetailFragmentBindingImpl.this.mModel;
            // model!=null
            if (model != null) {
                model.summaryText= modelSummaryText;}
        }
    };
    public InverseBindingListener
            field2Listener =new  InverseBindingListener() {
        @Override
        public void onChange() {
            // descriptionView feeds model.code, the same field executeBindings shows in it.
            String modelCode= na.f0_2.a(descriptionView);
            // model.code
            DetailModel model= DetailFragmentBindingImpl.this.mModel;
            // model!=null
            if (model != null) {
                model.code= modelCode;}
        }
    };
    public InverseBindingListener
            field3Listener =new  InverseBindingListener() {
        @Override
        public void onChange() {
            // valueView feeds model.value.
            String modelValue= na.f0_2.a(valueView);
            // model.value
            DetailModel model= DetailFragmentBindingImpl.this.mModel;
            // model!=null
            if (model != null) {
                model.value= modelValue;}
        }
    };
    public InverseBindingListener
            field4Listener =new  InverseBindingListener() {
        @Override
        public void onChange() {
            // infoView feeds model.imageResourceUrl, matching the forward binding in
            // executeBindings.
            String modelImageResourceUrl= na.f0_2.a(infoView);
            // model.imageResourceUrl
            DetailModel model= DetailFragmentBindingImpl.this.mModel;
            // model!=null
            if (model != null) {
                model.imageResourceUrl= modelImageResourceUrl;}
        }
    };
    public InverseBindingListener
            field5Listener =new  InverseBindingListener() {
        @Override
        public void onChange() {
            // Both this listener (priceView) and field6Listener (dateView) write model.info, so a
            // change in either view overwrites the same field, and the other view is not refreshed
            // by it.
            String modelInfo= na.f0_2.a(priceView);
            // model.info
            DetailModel model= DetailFragmentBindingImpl.this.mModel;
            // model!=null
            if (model != null) {
                model.info= modelInfo;
            }
        }
    };
    public InverseBindingListener
            field6Listener =new  InverseBindingListener() {
        @Override
        public void onChange() {
            String modelInfo1= na.f0_2.a(dateView);
            // model.info
            DetailModel model= DetailFragmentBindingImpl.this.mModel;
            // model!=null
            if (model != null) {
                model.info= modelInfo1;}
        }
    };
    public InverseBindingListener
            field7Listener =new  InverseBindingListener() {
        @Override
        public void onChange() {
            // footerTextView feeds model.subtitle.
            String modelSubtitle= na.f0_2.a(footerTextView);
            // model.subtitle
            DetailModel model= DetailFragmentBindingImpl.this.mModel;
            // model!=null
            if (model != null) {
                model.subtitle= modelSubtitle;}
        }
    };
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): model
        flag 2 (0x4L): set by invalidateAll
    flag mapping end*/
    public long dirtyFlags= -1L;

    public DetailFragmentBindingImpl(@p0_2 DataBindingComponent component, @n0_2 View root) {
        // mapBindings walks the view tree once and fills a 31-slot array, indices 0 to 30, that
        // the second constructor unpacks.
        this(component, root, mapBindings(component, root, 31, bindingComponent, VIEWS_WITH_IDS));
    }
    public DetailFragmentBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Each slot is cast to its field type in constructor-parameter order, for example slot 24
        // becomes divider7 and slot 7 subtitleView; a view of another type at a slot throws
        // ClassCastException here.
        super(component, root, 0
                , (RelativeLayout) bindings[0]
                , (View) bindings[24]
                , (View) bindings[26]
                , (View) bindings[28]
                , (View) bindings[16]
                , (View) bindings[15]
                , (View) bindings[13]
                , (View) bindings[22]
                , (View) bindings[30]
                , (View) bindings[20]
                , (View) bindings[18]
                , (AWTextView) bindings[25]
                , (AWTextView) bindings[7]
                , (AWTextView) bindings[27]
                , (AWTextView) bindings[8]
                , (LinearLayout) bindings[17]
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[23]
                , (AWTextView) bindings[21]
                , (AWTextView) bindings[6]
                , (AWTextView) bindings[29]
                , (AWTextView) bindings[9]
                , (AWTextView) bindings[4]
                , (AWTextView) bindings[2]
                , (AWTextView) bindings[19]
                , (AWTextView) bindings[5]
                , (LinearLayout) bindings[11]
                , (RelativeLayout) bindings[12]
                , (ScrollView) bindings[10]
        );
        // mapBindings located these ten views by their tags; setting each tag to null releases it,
        // and setRootTag then tags the root with this binding.
        this.root.setTag(null);
        this.subtitleView.setTag(null);
        this.descriptionView.setTag(null);
        this.iconView.setTag(null);
        this.valueView.setTag(null);
        this.infoView.setTag(null);
        this.priceView.setTag(null);
        this.dateView.setTag(null);
        this.footerTextView.setTag(null);
        this.iconView2 = (ImageView) bindings[3];
        this.iconView2.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings set every view and attach the inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // dirtyFlags starts with every bit set; assignment, not OR, replaces any presenter
                // or model bits, because 0x4 alone already passes all four mask tests in
                // executeBindings (0x5, 0x6, 0x6 and 0x4).
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a change that executeBindings has not yet consumed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @p0_2 Object variable)  {
        // Returns false for ids other than BR.presenter and BR.model so the caller knows the
        // variable does not belong here; a value of the wrong type throws ClassCastException at
        // the cast.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((DetailPresenter) variable);
        }
        else if (BR.model == variableId) {
            setModel((DetailModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@p0_2 DetailPresenter Presenter) {
        // The lock guards only dirtyFlags; mPresenter itself is written outside it, before the bit
        // is set.
        this.mPresenter = Presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setModel(@p0_2 DetailModel Model) {
        // Same pattern as setPresenter with bit 0x2, which only the model-dependent branches of
        // executeBindings test.
        this.mModel = Model;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given zero local fields, so there are no observed fields whose
        // changes could be reported.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during this pass sets
            // fresh bits and requests its own rebind rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // presenter
        DetailPresenter presenter = this.mPresenter;
        // model.info
        String modelInfo = null;
        // model.value
        String modelValue = null;
        // model.imageResourceUrl
        String modelImageResourceUrl = null;
        // model.backgroundDefault
        int modelBackgroundDefault = 0;
        // model.subtitle
        String modelSubtitle = null;
        // model
        DetailModel model = this.mModel;
        // model.summaryText
        String modelSummaryText = null;
        // model.code
        String modelCode = null;
        PresenterClickListener presenterClickListener = null;

        // Mask 0x5 is presenter or full invalidate. Example: setModel alone leaves 0x2, and 0x2 &
        // 0x5 is 0, so the click listener is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {



                if (presenter != null) {
                    // bindPresenter replaces the reused handler's presenter and returns the
                    // handler itself for a non-null presenter.
                    if (clickHandler == null) {
                        clickHandler = new PresenterClickListener();
                    }
                    presenterClickListener = clickHandler.bindPresenter(presenter);
                }
        }
        // Mask 0x6 is model or full invalidate; with a null model every value keeps its default,
        // null for the strings and 0 for backgroundDefault, and those defaults are what reach the
        // views.
        if ((dirtyFlags & 0x6L) != 0) {


                if (model != null) {
                    modelInfo = model.info;
                    modelValue = model.value;
                    modelImageResourceUrl = model.imageResourceUrl;
                    modelBackgroundDefault = model.backgroundDefault;
                    modelSubtitle = model.subtitle;
                    modelSummaryText = model.summaryText;
                    modelCode = model.code;
                }
        }
        // Same mask as the read above, so values reach the views exactly when they were just read;
        // modelInfo goes to both priceView and dateView.
        if ((dirtyFlags & 0x6L) != 0) {

            na.f0_2.A(this.subtitleView, modelSummaryText);
            na.f0_2.A(this.descriptionView, modelCode);
            na.f0_2.A(this.valueView, modelValue);
            na.f0_2.A(this.infoView, modelImageResourceUrl);
            na.f0_2.A(this.priceView, modelInfo);
            na.f0_2.A(this.dateView, modelInfo);
            na.f0_2.A(this.footerTextView, modelSubtitle);
            // iconView2 receives the background value through ImageBindingAdapter.setImage, while
            // iconView gets the click handler further down.
            ImageBindingAdapter.setImage(this.iconView2, modelBackgroundDefault);
        }
        // Only the 0x4 bit, set at construction and by invalidateAll, attaches the listeners, so
        // they are registered on a full rebind and not on each model or presenter change.
        if ((dirtyFlags & 0x4L) != 0) {

            na.f0_2.C(this.subtitleView, null, null, null, field1Listener);
            na.f0_2.C(this.descriptionView, null, null, null, field2Listener);
            na.f0_2.C(this.valueView, null, null, null, field3Listener);
            na.f0_2.C(this.infoView, null, null, null, field4Listener);
            na.f0_2.C(this.priceView, null, null, null, field5Listener);
            na.f0_2.C(this.dateView, null, null, null, field6Listener);
            na.f0_2.C(this.footerTextView, null, null, null, field7Listener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // With no presenter, presenterClickListener is still null, so any earlier listener is
            // removed.
            this.iconView.setOnClickListener(presenterClickListener);
        }
    }
    /**
     * onClick forwards to whichever presenter bindPresenter stored last.
     */
    public static class PresenterClickListener implements View.OnClickListener{
        public DetailPresenter presenter;
        public PresenterClickListener bindPresenter(DetailPresenter value) {
            this.presenter = value;
            // A null presenter yields null, so this path never hands a view a listener whose
            // presenter is null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.onIconClick(arg0);
        }
    }
}
