package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by name, which the data-binding compiler would have
 * generated: it hands each layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Every layout lookup is answered by the app mapper added here.
     */
    DataBinderMapperImpl() {
        addMapper(new com.welvibex.retailexperienceapp.DataBinderMapperImpl());
    }
}
