/*
 * Two-way binds the refresh layout's refreshing and loading-more states to the IBindingRefresh
 * model's two MutableLiveData values. Dirty bits track what changed: 0x1 for the refresh LiveData,
 * 0x2 for the load-more LiveData, 0x4 for a new model and 0x8 for a full invalidate.
 * executeBindings takes a snapshot of the bits, re-reads and re-registers the affected LiveData at
 * local field ids 0 and 1, and pushes their values into the layout. The two inverse listeners
 * carry state the other way, writing the layout's current state back into the model's LiveData.
 * The constructor's invalidateAll must run first, so that the first pass installs both listeners.
 */
package lib.rv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.rv.BR;

public class RvHasRefreshBindingImpl extends lib.rv.databinding.RvHasRefreshBinding {

    /**
     * Both are null because this layout has no included layouts and no views that are found only
     * by id, so mapBindings finds just the tagged root.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Called when the layout reports a change in its loading-more state. It reads that state
     * through bind_fun_event_srl_isLoadMoreIng and stores it in the model's load-more LiveData. If
     * the model or that LiveData is null, it does nothing.
     */
    private androidx.databinding.InverseBindingListener refreshLayoutbindEventSrlIsLoadMoreIng = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.getLoadMoreStatusLiveData().getValue()
            boolean refreshLayoutbindEventSrlIsLoadMoreIngIsEventApSrlIsLoadMoreInget = lib.rv.core.SmartRefreshLayoutBindingApKt.bind_fun_event_srl_isLoadMoreIng(refreshLayout);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.getLoadMoreStatusLiveData().getValue()
            java.lang.Boolean modelGetLoadMoreStatusLiveDataGetValue = null;
            // model.getLoadMoreStatusLiveData()
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> modelGetLoadMoreStatusLiveData = null;
            // model
            lib.rv.core.IBindingRefresh model = mModel;
            // model.getLoadMoreStatusLiveData() != null
            boolean modelGetLoadMoreStatusLiveDataJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelGetLoadMoreStatusLiveData = model.getLoadMoreStatusLiveData();

                modelGetLoadMoreStatusLiveDataJavaLangObjectNull = (modelGetLoadMoreStatusLiveData) != (null);
                if (modelGetLoadMoreStatusLiveDataJavaLangObjectNull) {




                    // setValue notifies the observer registered at local field id 1, so
                    // onChangeModelGetLoadMoreStatusLiveData sets bit 0x2 and the next rebind
                    // pushes the same value back into the layout.
                    modelGetLoadMoreStatusLiveData.setValue(((java.lang.Boolean) (refreshLayoutbindEventSrlIsLoadMoreIngIsEventApSrlIsLoadMoreInget)));
                }
            }
        }
    };
    /**
     * This is the mirror of the load-more listener for the refreshing state. It reads the layout
     * through getSrlRefreshLayoutRefreshing and writes the result into the model's refresh
     * LiveData, or does nothing when the model or the LiveData is null.
     */
    private androidx.databinding.InverseBindingListener refreshLayoutbindEventSrlRefreshingAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.getRefreshStatusLiveData().getValue()
            boolean refreshLayoutIsSrlRefreshingIsSrlIsRefreshingGetRefreshing = lib.rv.core.SmartRefreshLayoutBindingApKt.getSrlRefreshLayoutRefreshing(refreshLayout);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            lib.rv.core.IBindingRefresh model = mModel;
            // model.getRefreshStatusLiveData() != null
            boolean modelGetRefreshStatusLiveDataJavaLangObjectNull = false;
            // model.getRefreshStatusLiveData()
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> modelGetRefreshStatusLiveData = null;
            // model.getRefreshStatusLiveData().getValue()
            java.lang.Boolean modelGetRefreshStatusLiveDataGetValue = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelGetRefreshStatusLiveData = model.getRefreshStatusLiveData();

                modelGetRefreshStatusLiveDataJavaLangObjectNull = (modelGetRefreshStatusLiveData) != (null);
                if (modelGetRefreshStatusLiveDataJavaLangObjectNull) {




                    // setValue notifies the slot 0 observer, which sets bit 0x1, so the value
                    // returns to the layout through fun_binding_srl_isRefreshing on the next pass.
                    modelGetRefreshStatusLiveData.setValue(((java.lang.Boolean) (refreshLayoutIsSrlRefreshingIsSrlIsRefreshingGetRefreshing)));
                }
            }
        }
    };

    /**
     * mapBindings scans one root view and returns the bound views in an array. Element 0 is the
     * refresh layout handed to the private constructor.
     */
    public RvHasRefreshBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RvHasRefreshBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two local observer slots, ids 0 and 1, which onFieldChange and
        // updateLiveDataRegistration use for the refresh and load-more LiveData.
        super(bindingComponent, root, 2
            , (lib.rv.core.SupportVp2NestSmartRefreshLayout) bindings[0]
            );
        // The layout's tag is cleared, and the root is tagged with this binding so it can later be
        // looked up from the view.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // invalidateAll sets only bit 0x8. That bit is covered by both value masks, 0xd and 0xe,
        // and by the listener branch, so the first pass does all the work.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits are replaced rather than ORed, because 0x8 alone already selects every
                // branch of executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from any change until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than BR.model returns false, which tells the caller that this layout has no
        // such variable.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((lib.rv.core.IBindingRefresh) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable lib.rv.core.IBindingRefresh Model) {
        // Bit 0x4 makes the next pass read both LiveData objects from the new model again and move
        // the observers to them. A null model still sets the bit, so both slots are cleared.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot ids match the updateLiveDataRegistration calls: 0 is the refresh LiveData and 1
        // is the load-more LiveData. Any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelGetRefreshStatusLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeModelGetLoadMoreStatusLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelGetRefreshStatusLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> modelGetRefreshStatusLiveData, int fieldId) {
        // Only a BR._all notification marks the value dirty. Any other field id returns false, so
        // no rebind is triggered.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelGetLoadMoreStatusLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> modelGetLoadMoreStatusLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock. A change that arrives while the
            // bindings are being applied sets new bits and is handled in a later pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // model.getRefreshStatusLiveData()
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> modelGetRefreshStatusLiveData = null;
        // model.getRefreshStatusLiveData().getValue()
        java.lang.Boolean modelGetRefreshStatusLiveDataGetValue = null;
        // model.getLoadMoreStatusLiveData().getValue()
        java.lang.Boolean modelGetLoadMoreStatusLiveDataGetValue = null;
        // model.getLoadMoreStatusLiveData()
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> modelGetLoadMoreStatusLiveData = null;
        // model
        lib.rv.core.IBindingRefresh model = mModel;


        // 0xf is any of the four bits. The inner masks decide which LiveData to read.
        if ((dirtyFlags & 0xfL) != 0) {



                // 0xd is 0x8, 0x4 and 0x1, so the refresh LiveData is read on a full invalidate, a
                // new model or its own change. A load-more change alone (0x2) skips it.
                if ((dirtyFlags & 0xdL) != 0) {


                    if (model != null) {
                        // read model.getRefreshStatusLiveData()
                        modelGetRefreshStatusLiveData = model.getRefreshStatusLiveData();
                    }
                    // This runs even when the model is null. Passing null clears slot 0, so no
                    // observer stays on the previous model's LiveData.
                    updateLiveDataRegistration(0, modelGetRefreshStatusLiveData);


                    if (modelGetRefreshStatusLiveData != null) {
                        // read model.getRefreshStatusLiveData().getValue()
                        modelGetRefreshStatusLiveDataGetValue = modelGetRefreshStatusLiveData.getValue();
                    }
                }
                // 0xe is 0x8, 0x4 and 0x2, the load-more counterpart of the 0xd mask.
                if ((dirtyFlags & 0xeL) != 0) {


                    if (model != null) {
                        // read model.getLoadMoreStatusLiveData()
                        modelGetLoadMoreStatusLiveData = model.getLoadMoreStatusLiveData();
                    }
                    updateLiveDataRegistration(1, modelGetLoadMoreStatusLiveData);


                    if (modelGetLoadMoreStatusLiveData != null) {
                        // read model.getLoadMoreStatusLiveData().getValue()
                        modelGetLoadMoreStatusLiveDataGetValue = modelGetLoadMoreStatusLiveData.getValue();
                    }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The value is null when the model or the LiveData is null, or when the LiveData has
            // no value set, and it is passed to the helper unchanged.
            lib.rv.core.SmartRefreshLayoutBindingApKt.fun_binding_srl_isLoadMoreIng(this.refreshLayout, modelGetLoadMoreStatusLiveDataGetValue);
        }
        // The listeners are attached only on a full invalidate (0x8). A model change keeps the
        // listeners that are already attached, since they read mModel each time they fire.
        if ((dirtyFlags & 0x8L) != 0) {

            lib.rv.core.SmartRefreshLayoutBindingApKt.bind_event_ap_srl_isLoadMoreIng(this.refreshLayout, (androidx.databinding.InverseBindingListener)refreshLayoutbindEventSrlIsLoadMoreIng);
            lib.rv.core.SmartRefreshLayoutBindingApKt.bind_event_ap_srl_refreshingAttrChanged(this.refreshLayout, (androidx.databinding.InverseBindingListener)refreshLayoutbindEventSrlRefreshingAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            lib.rv.core.SmartRefreshLayoutBindingApKt.fun_binding_srl_isRefreshing(this.refreshLayout, modelGetRefreshStatusLiveDataGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
