/*
 * Abstract binding for the adapter_layout_binding_item layout, holding two nullable string
 * variables, item and self. Subclasses write them through the abstract setters, and the getters
 * read them back. The static inflate and bind factories all end in ViewDataBinding with this
 * layout's resource id. Overloads without a component argument pass DataBindingUtil's default
 * component.
 */
package com.quararen.adapter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quararen.adapter.R;

public abstract class AdapterLayoutBindingItemBinding extends ViewDataBinding {
  @Bindable
  protected String item;

  @Bindable
  protected String self;

  protected AdapterLayoutBindingItemBinding(Object component, View view, int var) {
    super(component, view, var);
  }

  public abstract void setItem(@Nullable String item);

  public abstract void setSelf(@Nullable String self);

  @Nullable
  public String getItem() {
    // Returns the last value stored by setItem, or null until one is set.
    return item;
  }

  @Nullable
  public String getSelf() {
    return self;
  }

  @NonNull
  public static AdapterLayoutBindingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterLayoutBindingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_layout_binding_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterLayoutBindingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterLayoutBindingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and never attaches.
    return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_layout_binding_item, null, false, component);
  }

  public static AdapterLayoutBindingItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterLayoutBindingItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from this layout, because the result of the generic bind is cast to this
    // type.
    return (AdapterLayoutBindingItemBinding)ViewDataBinding.bind(component, view, R.layout.adapter_layout_binding_item);
  }
}
