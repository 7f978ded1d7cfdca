/*
 * Binding type for the rv_only_rv layout, which exposes one RecyclerView as rv. Each inflate and
 * bind overload leads to ViewDataBinding.inflateInternal or bind with the rv_only_rv layout id.
 * The overloads without a component pass the default component from DataBindingUtil.
 */
package lib.rv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import lib.rv.R;

public abstract class RvOnlyRvBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  /**
   * _localFieldCount is the number of observer slots a concrete subclass reserves. rv is the
   * RecyclerView taken from the inflated layout.
   */
  protected RvOnlyRvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
  }

  @NonNull
  public static RvOnlyRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvOnlyRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RvOnlyRvBinding)ViewDataBinding.<RvOnlyRvBinding>inflateInternal(inflater, R.layout.rv_only_rv, root, attachToRoot, component);
  }

  @NonNull
  public static RvOnlyRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvOnlyRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root view is not attached to any
    // ViewGroup.
    return (RvOnlyRvBinding)ViewDataBinding.<RvOnlyRvBinding>inflateInternal(inflater, R.layout.rv_only_rv, null, false, component);
  }

  public static RvOnlyRvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvOnlyRvBinding bind(@NonNull View view, @Nullable Object component) {
    // This binds a view that was already inflated, instead of inflating a new one. The layout id
    // tells ViewDataBinding which binding the view belongs to.
    return (RvOnlyRvBinding)bind(component, view, R.layout.rv_only_rv);
  }
}
