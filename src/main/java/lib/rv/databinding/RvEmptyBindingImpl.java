/*
 * Binds the rv_empty layout, a LinearLayout root holding an ImageView and a TextView, with no
 * variables. The public constructor has mapBindings fill a three-slot array: the root in slot 0
 * and the id-mapped views in slots 1 and 2. The private constructor casts those slots into the
 * fields. Since nothing is bound, a rebind does no more than clear the dirty flag.
 */
package lib.rv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lib.rv.R;

/**
 * No variables: the root comes by its layout tag, the icon and text by their ids.
 */
public class RvEmptyBindingImpl extends RvEmptyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots for views found by id; the 3 passed to mapBindings is one more than the largest slot
    // here.
    sViewsWithIds.put(R.id.iv1, 1);
    sViewsWithIds.put(R.id.tvContent, 2);
  }

  public RvEmptyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private RvEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[2]
        );
    // Clears the root's layout tag, then setRootTag stores this binding on the root so
    // DataBindingUtil.getBinding can find it again.
    this.llRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit means the one rebind this binding has. executeBindings sets it back to zero, and
        // from then on hasPendingBindings reports false.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes the flags and clears them under the same lock as invalidateAll; with no views to
    // update, that is the whole rebind.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
