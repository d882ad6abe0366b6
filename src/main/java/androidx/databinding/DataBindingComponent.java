package androidx.databinding;

/**
 * The app's data binding component, as the data binding compiler writes it: the app's binding
 * adapters are all static, so it asks for no adapter instances.
 */
public interface DataBindingComponent {
}
