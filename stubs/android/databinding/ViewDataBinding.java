/*
 * Stand-in for the data binding runtime's ViewDataBinding (android.databinding), the base class
 * of the generated bindings. Only what the app calls.
 */
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    protected ViewDataBinding(DataBindingComponent component, View root, int localFieldCount) {
    }
}
