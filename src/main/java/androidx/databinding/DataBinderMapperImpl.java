package androidx.databinding;

/**
 * The app's root data binding mapper, which DataBindingUtil loads: it merges the mappers of the
 * app's modules (each brings in its own dependencies through collectDependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

  DataBinderMapperImpl() {
    addMapper(new com.lanrilor.core.DataBinderMapperImpl());
    addMapper(new com.lanrilor.contentuiframework.DataBinderMapperImpl());
    addMapper(new com.lanrilor.privacy.DataBinderMapperImpl());
    addMapper(new com.ws1.wha.DataBinderMapperImpl());
  }
}
