// Stand-in for the class the data-binding compiler generates per app (androidx.databinding
// .DataBinderMapperImpl): it hands layouts to the app module's mapper. The mapper is looked up by
// name so that this stand-in builds before the app's binding classes do.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.melrinia.cashdesk.mobile.LayoutDataBinderMapper";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no data binder mapper " + APP_MAPPER, e);
        }
    }
}
