/*
 * Concrete binding for a layout whose only mapped view is a root Space. Construction maps the view
 * tree, stores the Space, tags the root and marks everything dirty. executeBindings only clears
 * the dirty flags, and setVariable routes the item and self ids to setters that just store the
 * strings.
 */
package com.quararen.adapter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quararen.adapter.BR;

public class AdapterLayoutBindingItemBindingImpl extends AdapterLayoutBindingItemBinding {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final Space space;

    /**
     * Starts with every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll sets it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public AdapterLayoutBindingItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One view is mapped with no includes and no id table, so bindings holds only the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AdapterLayoutBindingItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.space = (Space) bindings[0];
        this.space.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a binding pass only resets the flags to 0.
            mDirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem( @Nullable String Item) {
        // Only stores the value: no dirty bit is set and no rebind is requested.
        this.item = Item;
    }

    @Override
    public void setSelf( @Nullable String Self) {
        this.self = Self;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            // A non-String value makes this cast throw ClassCastException.
            setItem((String) variable);
        }
        else if (BR.self == variableId) {
            setSelf((String) variable);
        }
        else {
            // Any other id is reported back as not handled.
            variableSet = false;
        }
            return variableSet;
    }
}
