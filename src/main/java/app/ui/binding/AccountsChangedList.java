/*
 * Abstract data binding for the profile_accounts_change_content layout, exposing its content
 * container, illustration, message and title views plus two bindable variables, count and mode.
 * Every bind and inflate overload ends in ViewDataBinding's bind or inflateInternal with that
 * layout id, using DataBindingUtil's default component when the caller gives none. The result is
 * cast to this type. Concrete subclasses must implement setCount and setMode, while the getters
 * only read the stored fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.sdk.profileAccountsChange.Mode;

public abstract class AccountsChangedList extends ViewDataBinding {

    /**
     * Read back by getCount; it stays null until a value is stored in it.
     */
    @Bindable
    public Integer count;

    @Bindable
    public Mode mode;

    @NonNull
    public final LinearLayout content;
    @NonNull
    public final ImageView illustration;
    @NonNull
    public final AWTextView message;
    @NonNull
    public final AWTextView title;

    /**
     * localFieldCount is passed unchanged to ViewDataBinding and sets how many observable local
     * fields the binding tracks.
     */
    public AccountsChangedList(Object bindingComponent, View root, int localFieldCount, LinearLayout content, ImageView illustration, AWTextView message, AWTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.content = content;
        this.illustration = illustration;
        this.message = message;
        this.title = title;
    }

    public static AccountsChangedList bind(@NonNull View view) {
        return AccountsChangedList.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountsChangedList bind(@NonNull View view, @Nullable Object obj) {
        // Lets the caller pick the binding component; the result is cast, so a view whose layout
        // maps to a different binding class throws ClassCastException.
        return (AccountsChangedList) bind(obj, view, R.layout.profile_accounts_change_content);
    }

    @NonNull
    public static AccountsChangedList inflate(@NonNull LayoutInflater factory) {
        return AccountsChangedList.inflate(factory, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccountsChangedList inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean incl) {
        return AccountsChangedList.inflate(inflater, root, incl, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AccountsChangedList inflate(@NonNull LayoutInflater inflater, @Nullable final ViewGroup root, final boolean incl, @Nullable Object arg) {
        // inflateInternal receives the attach flag, so with incl true the inflater itself adds the
        // root to root.
        return (AccountsChangedList) ViewDataBinding.inflateInternal(inflater, R.layout.profile_accounts_change_content, root, incl, arg);
    }

    @Deprecated
    @NonNull
    public static AccountsChangedList inflate(@NonNull LayoutInflater inflater, @Nullable Object arg) {
        // Inflates with no parent and unattached, so the root gets no layout params from a
        // container.
        return (AccountsChangedList) ViewDataBinding.inflateInternal(inflater, R.layout.profile_accounts_change_content, null, false, arg);
    }

    /**
     * Abstract, so each concrete binding decides how the new value is stored and how rebinding is
     * triggered.
     */
    public abstract void setCount(@Nullable Integer value);

    public abstract void setMode(@Nullable Mode value);

    @Nullable
    public Mode getMode() {
        return mode;
    }

    @Nullable
    public Integer getCount() {
        return count;
    }
}
