/*
 * Supplies Gson with the generic type List<String> for the registration id array.
 */
package exam;

import java.util.List;

public class StringListTypeToken extends com.google.gson.reflect.TypeToken<List<String>> {
    public StringListTypeToken(ExamRegistrationFragment fragment) {}
}
