package language;

import java.util.Arrays;
import java.util.List;

/**
 * <h1>LanguageCode</h1>
 * A language together with the codes that identify it.
 */
public enum LanguageCode {
    BENGALI("beng", "bng2");

    public final List<String> codes;

    LanguageCode(String... codes) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, so add or remove
        // throws.
        this.codes = Arrays.asList(codes);
    }
}
