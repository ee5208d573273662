package exam;

import java.util.List;

/**
 * Subclassing fixes List<String> as a type argument that stays readable at runtime.
 */
public class StringListTypeToken extends he.a_2<List<String>> {
    public StringListTypeToken(ExamRegistrationFragment fragment) {}
}
