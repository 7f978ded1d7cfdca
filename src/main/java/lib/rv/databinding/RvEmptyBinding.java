/*
 * Abstract binding for the rv_empty layout, with no data variables. It exposes three child views,
 * iv1, llRoot and tvContent, as final public fields set once in the constructor. The inflate and
 * bind overloads pass R.layout.rv_empty to inflateInternal or to the runtime's bind.
 * DataBinderMapperImpl builds RvEmptyBindingImpl only for a view tagged layout/rv_empty_0.
 */
package lib.rv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lib.rv.R;

public abstract class RvEmptyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iv1;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvContent;

  protected RvEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iv1, LinearLayout llRoot, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv1 = iv1;
    this.llRoot = llRoot;
    this.tvContent = tvContent;
  }

  @NonNull
  public static RvEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so every inflate overload produces a binding for rv_empty regardless
    // of the parent or component passed.
    return ViewDataBinding.<RvEmptyBinding>inflateInternal(inflater, R.layout.rv_empty, root, attachToRoot, component);
  }

  @NonNull
  public static RvEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component
      ) {
    return ViewDataBinding.<RvEmptyBinding>inflateInternal(inflater, R.layout.rv_empty, null, false, component);
  }

  /**
   * Casts what the runtime's bind returns for rv_empty; through the mapper, a root with a null tag
   * or any tag other than layout/rv_empty_0 throws.
   */
  public static RvEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    return (RvEmptyBinding)bind(component, view, R.layout.rv_empty);
  }
}
