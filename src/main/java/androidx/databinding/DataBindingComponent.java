package androidx.databinding;

/**
 * The component handed to bindings. Every binding adapter the layouts use is static, so it
 * declares no adapter getters.
 */
public interface DataBindingComponent {
}
