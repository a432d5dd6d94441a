/*
 * Stand-in for the data binding runtime's DataBindingUtil (android.databinding). Only what the
 * app calls: setContentView.
 */
package android.databinding;

import android.app.Activity;
import android.view.ViewGroup;

public class DataBindingUtil {

    // The app supplies android.databinding.DataBinderMapperImpl, which joins its own mapper.
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    /**
     * Sets the activity's layout, then binds the layout's root view.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (T) sMapper.getDataBinder(null, content.getChildAt(0), layoutId);
    }
}
