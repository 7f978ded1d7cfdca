/*
 * Concrete binding for a_rv_generate_br_id, whose root is a single TextView. setVariable sends a
 * BR id to the matching setter, and each setter only stores its String. executeBindings reads and
 * clears the dirty mask under the object lock and writes nothing to the view. The constructor maps
 * the root, clears its tag, registers the binding with setRootTag, then calls invalidateAll, which
 * sets a nonzero mask and requests a rebind. hasPendingBindings reports whether that mask is
 * nonzero.
 */
package lib.rv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lib.rv.BR;

public class ARvGenerateBrIdBindingImpl extends ARvGenerateBrIdBinding {

  /**
   * Both are null because the layout has no included layouts and no child views with ids, so
   * mapBindings finds only the root.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final TextView mboundView0;

  public ARvGenerateBrIdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings is asked for 1 slot, so bindings[0] is the root view; the array is then handed
    // to the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ARvGenerateBrIdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // With 0 local fields, no variable is an observed object, which is why onFieldChange always
    // returns false.
    super(bindingComponent, root, 0
        );
    // The cast requires the layout root to be a TextView; any other root type throws
    // ClassCastException.
    this.mboundView0 = (TextView) bindings[0];
    // The tag has already served the mapper lookup, so it is cleared here, and setRootTag then
    // stores this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // This must run after the fields are assigned, so that the first executeBindings pass starts
    // from a nonzero mask.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // This lock is the same one used by executeBindings and hasPendingBindings, so setting the
    // mask cannot interleave with their read-and-clear.
    synchronized(this) {
        mDirtyFlags = 0x100000L;
    }
    // requestRebind is called only after the lock is released.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true from construction until executeBindings clears the mask; the setters never
      // set bits, so storing a variable does not make this true again.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Any id not listed returns false to the caller; a listed id with a non-String value throws
    // ClassCastException at the cast, while null passes through.
    boolean variableSet = true;
    // For example, a variableId equal to BR.g2c fails every earlier comparison and calls setG2c; a
    // null variable is stored as null.
    if (BR.item == variableId) {
      setItem((String) variable);
    }
    else if (BR.g3Header == variableId) {
      setG3Header((String) variable);
    }
    else if (BR.g3CgFooterClick == variableId) {
      setG3CgFooterClick((String) variable);
    }
    else if (BR.g3Footer == variableId) {
      setG3Footer((String) variable);
    }
    else if (BR.g2Footer == variableId) {
      setG2Footer((String) variable);
    }
    else if (BR.g3CcClick == variableId) {
      setG3CcClick((String) variable);
    }
    else if (BR.g3CgHeaderClick == variableId) {
      setG3CgHeaderClick((String) variable);
    }
    else if (BR.g3Cc == variableId) {
      setG3Cc((String) variable);
    }
    else if (BR.g2HeaderClick == variableId) {
      setG2HeaderClick((String) variable);
    }
    else if (BR.g3HeaderClick == variableId) {
      setG3HeaderClick((String) variable);
    }
    else if (BR.g2cClick == variableId) {
      setG2cClick((String) variable);
    }
    else if (BR.g2Header == variableId) {
      setG2Header((String) variable);
    }
    else if (BR.g3CgHeader == variableId) {
      setG3CgHeader((String) variable);
    }
    else if (BR.g2FooterClick == variableId) {
      setG2FooterClick((String) variable);
    }
    else if (BR.g3CgFooter == variableId) {
      setG3CgFooter((String) variable);
    }
    else if (BR.click == variableId) {
      setClick((String) variable);
    }
    else if (BR.cg1Header == variableId) {
      setCg1Header((String) variable);
    }
    else if (BR.g3FooterClick == variableId) {
      setG3FooterClick((String) variable);
    }
    else if (BR.g2c == variableId) {
      setG2c((String) variable);
    }
    else if (BR.cg2Header == variableId) {
      setCg2Header((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable String Item) {
    // This setter and all those below only assign their field, setting no dirty bit and requesting
    // no rebind, so a new value is not pushed to the TextView by itself.
    this.mItem = Item;
  }
  @Override
  public void setG3Header(@Nullable String G3Header) {
    this.mG3Header = G3Header;
  }
  @Override
  public void setG3CgFooterClick(@Nullable String G3CgFooterClick) {
    this.mG3CgFooterClick = G3CgFooterClick;
  }
  @Override
  public void setG3Footer(@Nullable String G3Footer) {
    this.mG3Footer = G3Footer;
  }
  @Override
  public void setG2Footer(@Nullable String G2Footer) {
    this.mG2Footer = G2Footer;
  }
  @Override
  public void setG3CcClick(@Nullable String G3CcClick) {
    this.mG3CcClick = G3CcClick;
  }
  @Override
  public void setG3CgHeaderClick(@Nullable String G3CgHeaderClick) {
    this.mG3CgHeaderClick = G3CgHeaderClick;
  }
  @Override
  public void setG3Cc(@Nullable String G3Cc) {
    this.mG3Cc = G3Cc;
  }
  @Override
  public void setG2HeaderClick(@Nullable String G2HeaderClick) {
    this.mG2HeaderClick = G2HeaderClick;
  }
  @Override
  public void setG3HeaderClick(@Nullable String G3HeaderClick) {
    this.mG3HeaderClick = G3HeaderClick;
  }
  @Override
  public void setG2cClick(@Nullable String G2cClick) {
    this.mG2cClick = G2cClick;
  }
  @Override
  public void setG2Header(@Nullable String G2Header) {
    this.mG2Header = G2Header;
  }
  @Override
  public void setG3CgHeader(@Nullable String G3CgHeader) {
    this.mG3CgHeader = G3CgHeader;
  }
  @Override
  public void setG2FooterClick(@Nullable String G2FooterClick) {
    this.mG2FooterClick = G2FooterClick;
  }
  @Override
  public void setG3CgFooter(@Nullable String G3CgFooter) {
    this.mG3CgFooter = G3CgFooter;
  }
  @Override
  public void setClick(@Nullable String Click) {
    this.mClick = Click;
  }
  @Override
  public void setCg1Header(@Nullable String Cg1Header) {
    this.mCg1Header = Cg1Header;
  }
  @Override
  public void setG3FooterClick(@Nullable String G3FooterClick) {
    this.mG3FooterClick = G3FooterClick;
  }
  @Override
  public void setG2c(@Nullable String G2c) {
    this.mG2c = G2c;
  }
  @Override
  public void setCg2Header(@Nullable String Cg2Header) {
    this.mCg2Header = Cg2Header;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, because with 0 local fields there is no observed object whose change could
    // lead here.
    return false;
  }

  @Override
  protected void executeBindings() {
    // The mask is read and cleared together under the lock, so hasPendingBindings returns false
    // after a pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
