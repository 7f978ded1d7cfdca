/*
 * Maps this module's layout resource ids and layout tag strings to its generated binding classes
 * for the data-binding runtime. getDataBinder turns a resource id into a small local constant
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected tag
 * string before constructing the matching *BindingImpl. getLayoutId goes the other way, from a tag
 * to a resource id, through InnerLayoutIdLookup. convertBrIdToString turns a numeric variable id
 * into its name through InnerBrLookup, and collectDependencies returns the base-adapters mapper as
 * the single dependency.
 */
package lib.rv;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.rv.databinding.ARvGenerateBrIdBindingImpl;
import lib.rv.databinding.RvEmptyBindingImpl;
import lib.rv.databinding.RvHasRefreshBindingImpl;
import lib.rv.databinding.RvOnlyRvBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 so that 0, which SparseIntArray.get returns for a missing key,
   * means the layout is not one of this mapper's four.
   */
  private static final int LAYOUT_ARVGENERATEBRID = 1;

  private static final int LAYOUT_RVEMPTY = 2;

  private static final int LAYOUT_RVHASREFRESH = 3;

  private static final int LAYOUT_RVONLYRV = 4;

  /**
   * Keyed by R.layout resource id and valued by the LAYOUT_* constants above, with capacity for
   * exactly its four entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.a_rv_generate_br_id, LAYOUT_ARVGENERATEBRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_empty, LAYOUT_RVEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_has_refresh, LAYOUT_RVHASREFRESH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_only_rv, LAYOUT_RVONLYRV);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, fails the > 0 test and falls through to return null without
    // touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout with a null tag throws instead of returning null, because the tag string is
      // what tells the layout variants apart.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ARVGENERATEBRID: {
          // Only the "_0" tag form is accepted here and in the cases below; any other tag for a
          // known layout throws IllegalArgumentException naming the tag it received.
          if ("layout/a_rv_generate_br_id_0".equals(tag)) {
            return new ARvGenerateBrIdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for a_rv_generate_br_id is invalid. Received: " + tag);
        }
        case  LAYOUT_RVEMPTY: {
          if ("layout/rv_empty_0".equals(tag)) {
            return new RvEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_RVHASREFRESH: {
          if ("layout/rv_has_refresh_0".equals(tag)) {
            return new RvHasRefreshBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_has_refresh is invalid. Received: " + tag);
        }
        case  LAYOUT_RVONLYRV: {
          if ("layout/rv_only_rv_0".equals(tag)) {
            return new RvOnlyRvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_only_rv is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // In the multi-root form, a null or empty array returns null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a known layout with a null tag throws; otherwise
      // every layout id returns null, since no case here constructs a binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/rv_empty_0" yields R.layout.rv_empty, while a missing key gives null,
    // which the ternary turns into 0 before unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id outside 0 to 21 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name tells the androidx base-adapters mapper apart from this class,
    // which has the same simple name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names variable ids 0 to 21, with 0 as "_all"; as a nested class, its static block runs only on
   * first access from convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(22);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "cg1Header");
      sKeys.put(2, "cg2Header");
      sKeys.put(3, "click");
      sKeys.put(4, "g2Footer");
      sKeys.put(5, "g2FooterClick");
      sKeys.put(6, "g2Header");
      sKeys.put(7, "g2HeaderClick");
      sKeys.put(8, "g2c");
      sKeys.put(9, "g2cClick");
      sKeys.put(10, "g3Cc");
      sKeys.put(11, "g3CcClick");
      sKeys.put(12, "g3CgFooter");
      sKeys.put(13, "g3CgFooterClick");
      sKeys.put(14, "g3CgHeader");
      sKeys.put(15, "g3CgHeaderClick");
      sKeys.put(16, "g3Footer");
      sKeys.put(17, "g3FooterClick");
      sKeys.put(18, "g3Header");
      sKeys.put(19, "g3HeaderClick");
      sKeys.put(20, "item");
      sKeys.put(21, "model");
    }
  }

  /**
   * This is the reverse of the tag checks in getDataBinder: each tag string here equals the one
   * tested before that layout's binding is constructed.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/a_rv_generate_br_id_0", R.layout.a_rv_generate_br_id);
      sKeys.put("layout/rv_empty_0", R.layout.rv_empty);
      sKeys.put("layout/rv_has_refresh_0", R.layout.rv_has_refresh);
      sKeys.put("layout/rv_only_rv_0", R.layout.rv_only_rv);
    }
  }
}
