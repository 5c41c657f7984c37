package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil loads by this name: it hands on to the wallet
 * GUI's mapper, and through its collectDependencies to the library mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zendetor.gui.DataBinderMapperImpl());
  }
}
