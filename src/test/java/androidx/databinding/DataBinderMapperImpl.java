package androidx.databinding;

/**
 * The app's part of data binding, which Android's build generates beside an app that uses
 * lib.rv: DataBindingUtil loads this class, and it merges the mappers of the layouts in use:
 * lib.rv's and the tests' row layout.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new lib.rv.DataBinderMapperImpl());
    addMapper(new lib.rv.TestRowMapper());
  }
}
