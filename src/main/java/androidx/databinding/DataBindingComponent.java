package androidx.databinding;

/**
 * Generated per app by the data-binding compiler: one getter per class holding instance binding
 * adapters. This app's layouts use none, so it declares nothing.
 */
public interface DataBindingComponent {
}
