/*
 * Registers the adapter module's generated mapper, so binding lookups made through the merged root
 * mapper reach its layouts.
 */
package androidx.databinding;

/**
 * The app's root mapper, created by DataBindingUtil: it merges the mappers of every module with
 * binding layouts (here only com.quararen.adapter) and, through collectDependencies, theirs.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Called once from the constructor, so the root mapper knows the adapter module's layouts from
    // the moment it is created.
    addMapper(new com.quararen.adapter.DataBinderMapperImpl());
  }
}
