/*
 * Turns an inflated root view and its layout resource ID into the generated binding class for the
 * six activity_block layouts. Each layout ID is first mapped to a small internal number, and the
 * view's tag must then equal that layout's tag string before the binding is built.
 * InnerLayoutIdLookup holds the reverse map from tag to layout ID, and InnerBrLookup maps
 * binding-field numbers to names. Any other layout gives null, and collectDependencies supplies a
 * further mapper.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.databinding.ActivityBlock1BindingImpl;
import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.databinding.ActivityBlock2BindingImpl;
import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.databinding.ActivityBlock3BindingImpl;
import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.databinding.ActivityBlock4BindingImpl;
import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.databinding.ActivityBlock5BindingImpl;
import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.databinding.ActivityBlockBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Internal numbers start at 1 because SparseIntArray.get gives 0 for an absent key, so 0 means
   * the layout is not one of these six.
   */
  private static final int LAYOUT_ACTIVITYBLOCK = 1;
  
  private static final  int LAYOUT_ACTIVITYBLOCK1 = 2;
  
  private static final  int LAYOUT_ACTIVITYBLOCK2 = 3;
  
  private static final  int LAYOUT_ACTIVITYBLOCK3 = 4;
  
  private static final  int LAYOUT_ACTIVITYBLOCK4 = 5;
  
  private static final  int LAYOUT_ACTIVITYBLOCK5 = 6;
  
  /**
   * Keyed by R.layout ID, and sized for the six entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_block, LAYOUT_ACTIVITYBLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_block1, LAYOUT_ACTIVITYBLOCK1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_block2, LAYOUT_ACTIVITYBLOCK2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_block3, LAYOUT_ACTIVITYBLOCK3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_block4, LAYOUT_ACTIVITYBLOCK4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_block5, LAYOUT_ACTIVITYBLOCK5);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_block3 gives 4, while any other ID gives 0 and falls through
    // to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A matched layout without a tag throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBLOCK: {
          // The tag must match exactly, so a layout ID paired with another layout's tag throws
          // IllegalArgumentException.
          if ("layout/activity_block_0".equals(tag)) {
            return new ActivityBlockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_block is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLOCK1: {
          if ("layout/activity_block1_0".equals(tag)) {
            return new ActivityBlock1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_block1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLOCK2: {
          if ("layout/activity_block2_0".equals(tag)) {
            return new ActivityBlock2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_block2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLOCK3: {
          if ("layout/activity_block3_0".equals(tag)) {
            return new ActivityBlock3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_block3 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLOCK4: {
          if ("layout/activity_block4_0".equals(tag)) {
            return new ActivityBlock4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_block4 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLOCK5: {
          if ("layout/activity_block5_0".equals(tag)) {
            return new ActivityBlock5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_block5 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked, and the switch has no cases, so for any of the six
      // IDs this returns null once a tag is present.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the answer for a null tag as well as for an unknown one.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an ID that was never put, so only 0 maps to a name, "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Every call returns a new one-element list holding a fresh base-adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class, so its static map is built only when it is first read.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);
    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds the same six tag strings as getDataBinder, each mapped back to its R.layout ID, and is
   * built on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);
    static {
      sKeys.put("layout/activity_block_0", R.layout.activity_block);
      sKeys.put("layout/activity_block1_0", R.layout.activity_block1);
      sKeys.put("layout/activity_block2_0", R.layout.activity_block2);
      sKeys.put("layout/activity_block3_0", R.layout.activity_block3);
      sKeys.put("layout/activity_block4_0", R.layout.activity_block4);
      sKeys.put("layout/activity_block5_0", R.layout.activity_block5);
    }
  }
}
