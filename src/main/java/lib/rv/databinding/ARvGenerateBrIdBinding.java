/*
 * Declares the abstract binding for the a_rv_generate_br_id layout, which carries twenty nullable
 * String variables. Each variable lives in a protected @Bindable field that the concrete subclass
 * writes through an abstract setter and that callers read through a plain getter. The static
 * inflate overloads pass R.layout.a_rv_generate_br_id to ViewDataBinding.inflateInternal. The bind
 * overloads cast what the runtime's bind returns for that layout. Overloads that take no component
 * pass DataBindingUtil.getDefaultComponent().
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

public abstract class ARvGenerateBrIdBinding extends ViewDataBinding {
  @Bindable
  protected String mG3Header;

  @Bindable
  protected String mG3HeaderClick;

  @Bindable
  protected String mG3Footer;

  @Bindable
  protected String mG3FooterClick;

  @Bindable
  protected String mG3CgHeader;

  @Bindable
  protected String mG3CgHeaderClick;

  @Bindable
  protected String mG3CgFooter;

  @Bindable
  protected String mG3CgFooterClick;

  @Bindable
  protected String mItem;

  @Bindable
  protected String mClick;

  @Bindable
  protected String mG2c;

  @Bindable
  protected String mG2cClick;

  @Bindable
  protected String mG2Header;

  @Bindable
  protected String mG2HeaderClick;

  @Bindable
  protected String mG2Footer;

  @Bindable
  protected String mG2FooterClick;

  @Bindable
  protected String mCg1Header;

  @Bindable
  protected String mCg2Header;

  @Bindable
  protected String mG3Cc;

  @Bindable
  protected String mG3CcClick;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks;
   * ARvGenerateBrIdBindingImpl passes 0.
   */
  protected ARvGenerateBrIdBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The setters are abstract and implemented in ARvGenerateBrIdBindingImpl, while the getters read
   * the protected field directly and return null until a value is stored.
   */
  public abstract void setG3Header(@Nullable String G3Header);

  @Nullable
  public String getG3Header() {
    return mG3Header;
  }

  public abstract void setG3HeaderClick(@Nullable String G3HeaderClick);

  @Nullable
  public String getG3HeaderClick() {
    return mG3HeaderClick;
  }

  public abstract void setG3Footer(@Nullable String G3Footer);

  @Nullable
  public String getG3Footer() {
    return mG3Footer;
  }

  public abstract void setG3FooterClick(@Nullable String G3FooterClick);

  @Nullable
  public String getG3FooterClick() {
    return mG3FooterClick;
  }

  public abstract void setG3CgHeader(@Nullable String G3CgHeader);

  @Nullable
  public String getG3CgHeader() {
    return mG3CgHeader;
  }

  public abstract void setG3CgHeaderClick(@Nullable String G3CgHeaderClick);

  @Nullable
  public String getG3CgHeaderClick() {
    return mG3CgHeaderClick;
  }

  public abstract void setG3CgFooter(@Nullable String G3CgFooter);

  @Nullable
  public String getG3CgFooter() {
    return mG3CgFooter;
  }

  public abstract void setG3CgFooterClick(@Nullable String G3CgFooterClick);

  @Nullable
  public String getG3CgFooterClick() {
    return mG3CgFooterClick;
  }

  /**
   * Like every other variable here, item and click hold a String, so setVariable casts whatever
   * object it receives to String before calling these setters.
   */
  public abstract void setItem(@Nullable String Item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  public abstract void setClick(@Nullable String Click);

  @Nullable
  public String getClick() {
    return mClick;
  }

  public abstract void setG2c(@Nullable String G2c);

  @Nullable
  public String getG2c() {
    return mG2c;
  }

  public abstract void setG2cClick(@Nullable String G2cClick);

  @Nullable
  public String getG2cClick() {
    return mG2cClick;
  }

  public abstract void setG2Header(@Nullable String G2Header);

  @Nullable
  public String getG2Header() {
    return mG2Header;
  }

  public abstract void setG2HeaderClick(@Nullable String G2HeaderClick);

  @Nullable
  public String getG2HeaderClick() {
    return mG2HeaderClick;
  }

  public abstract void setG2Footer(@Nullable String G2Footer);

  @Nullable
  public String getG2Footer() {
    return mG2Footer;
  }

  public abstract void setG2FooterClick(@Nullable String G2FooterClick);

  @Nullable
  public String getG2FooterClick() {
    return mG2FooterClick;
  }

  public abstract void setCg1Header(@Nullable String Cg1Header);

  @Nullable
  public String getCg1Header() {
    return mCg1Header;
  }

  public abstract void setCg2Header(@Nullable String Cg2Header);

  @Nullable
  public String getCg2Header() {
    return mCg2Header;
  }

  /**
   * The declaration order of the variables plays no part in dispatch, because setVariable in the
   * subclass compares each id separately and at most one branch matches.
   */
  public abstract void setG3Cc(@Nullable String G3Cc);

  @Nullable
  public String getG3Cc() {
    return mG3Cc;
  }

  public abstract void setG3CcClick(@Nullable String G3CcClick);

  @Nullable
  public String getG3CcClick() {
    return mG3CcClick;
  }

  /**
   * Uses the default component, and attachToRoot follows LayoutInflater: true adds the inflated
   * root to the given parent.
   */
  @NonNull
  public static ARvGenerateBrIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This deprecated overload takes an explicit component, but the layout id is fixed, so the
   * result always targets a_rv_generate_br_id.
   */
  @NonNull
  @Deprecated
  public static ARvGenerateBrIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ARvGenerateBrIdBinding>inflateInternal(inflater, R.layout.a_rv_generate_br_id, root, attachToRoot, component);
  }

  /**
   * Parentless inflation, which reaches inflateInternal with root null and attachToRoot false
   * through the overload below.
   */
  @NonNull
  public static ARvGenerateBrIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ARvGenerateBrIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ARvGenerateBrIdBinding>inflateInternal(inflater, R.layout.a_rv_generate_br_id, null, false, component);
  }

  /**
   * Binds an already inflated view through the default component; the mapper checks the view's tag
   * before building the Impl.
   */
  public static ARvGenerateBrIdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ARvGenerateBrIdBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the mapper returns ARvGenerateBrIdBindingImpl for this layout id; a
    // bad or missing tag throws inside the mapper before the cast is reached.
    return (ARvGenerateBrIdBinding)bind(component, view, R.layout.a_rv_generate_br_id);
  }
}
