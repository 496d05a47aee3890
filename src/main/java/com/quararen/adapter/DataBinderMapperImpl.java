/*
 * Resolves data bindings for this module's single layout. A layout resource id is mapped to a
 * local constant, the view's root tag is checked, and the matching binding class is built. The
 * same tables answer reverse lookups from tag string to layout id and from variable id to name.
 * The base adapters mapper is listed as a dependency so its layouts resolve too.
 */
package com.quararen.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quararen.adapter.databinding.AdapterLayoutBindingItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_ADAPTERLAYOUTBINDINGITEM = 1;
  /**
   * SparseIntArray.get returns 0 for absent keys, so local constants start at 1 and 0 means the
   * layout is not registered here.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.adapter_layout_binding_item, LAYOUT_ADAPTERLAYOUTBINDINGITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADAPTERLAYOUTBINDINGITEM: {
          // The tag must match exactly; a known layout id with any other tag throws instead of
          // returning null.
          if("layout/adapter_layout_binding_item_0".equals(tag)) {
            return new AdapterLayoutBindingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_layout_binding_item is invalid. Received: " + tag);
        }
      }
    }
    // Unknown layout ids fall through to null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Even for a known layout id this overload returns
      // null, unless that tag is missing, in which case it throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIdsByName.get(tag);
    // Unknown tags give 0, the same value returned for a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 2 map to the names above; SparseArray.get gives null for any other id.
    return InnerBrLookup.brNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(4);
    static {
      brNames.put(0,"_all");
      brNames.put(1,"item");
      brNames.put(2,"self");
    }
  }
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(1);
    static {
      layoutIdsByName.put("layout/adapter_layout_binding_item_0", R.layout.adapter_layout_binding_item);
    }
  }
}
