/*
 * Abstract binding for rv_has_refresh, holding the layout's SupportVp2NestSmartRefreshLayout as a
 * final public field. It has one @Bindable variable, model, of type IBindingRefresh. setModel is
 * left to the subclass, while getModel reads the protected field. The static inflate and bind
 * overloads pass R.layout.rv_has_refresh to the data-binding runtime, using the default component
 * when none is given.
 */
package lib.rv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lib.rv.R;
import lib.rv.core.IBindingRefresh;
import lib.rv.core.SupportVp2NestSmartRefreshLayout;

public abstract class RvHasRefreshBinding extends ViewDataBinding {
  @NonNull
  public final SupportVp2NestSmartRefreshLayout refreshLayout;

  /**
   * The name matches the "model" entry (id 21) in the mapper's BR lookup table; the field is null
   * until setModel stores a value.
   */
  @Bindable
  protected IBindingRefresh mModel;

  /**
   * refreshLayout is supplied by the subclass after layout mapping and is never reassigned.
   */
  protected RvHasRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SupportVp2NestSmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
  }

  public abstract void setModel(@Nullable IBindingRefresh Model);

  @Nullable
  public IBindingRefresh getModel() {
    return mModel;
  }

  @NonNull
  public static RvHasRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvHasRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so the parent and attachToRoot only decide where the inflated
    // rv_has_refresh root is placed.
    return ViewDataBinding.<RvHasRefreshBinding>inflateInternal(inflater, R.layout.rv_has_refresh, root, attachToRoot, component);
  }

  @NonNull
  public static RvHasRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvHasRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RvHasRefreshBinding>inflateInternal(inflater, R.layout.rv_has_refresh, null, false, component);
  }

  /**
   * Uses the default component; the mapper builds RvHasRefreshBindingImpl only when the view's tag
   * is layout/rv_has_refresh_0, and throws for a null or different tag.
   */
  public static RvHasRefreshBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvHasRefreshBinding bind(@NonNull View view, @Nullable Object component) {
    return (RvHasRefreshBinding)bind(component, view, R.layout.rv_has_refresh);
  }
}
