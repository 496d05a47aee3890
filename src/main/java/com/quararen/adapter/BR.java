/*
 * Fixed integer ids for data-binding variables; _all is 0, the id data binding uses for every
 * variable of a binding.
 */
package com.quararen.adapter;

/**
 * Ids of the bindable variables of this module's layouts, matching the names listed in
 * DataBinderMapperImpl's BR lookup.
 */
public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int self = 2;
}
