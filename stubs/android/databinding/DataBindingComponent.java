/*
 * Stand-in for the data binding runtime's DataBindingComponent (android.databinding): the
 * component that bindings are built with. The app's layouts use no binding adapters, so it is
 * empty.
 */
package android.databinding;

public interface DataBindingComponent {
}
