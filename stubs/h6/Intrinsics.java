package h6;

/** Stand-in for the app's second shrunk copy of Kotlin's null-check helpers, under both its short and its real names. */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static boolean areEqual(Object first, Object second) {
        return d_2.a(first, second);
    }

    public static void e(Object value) {
        d_2.e(value);
    }

    public static void f(Object value, String expression) {
        d_2.f(value, expression);
    }

    public static void g(Object value, String name) {
        d_2.g(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        d_2.f(value, expression);
    }

    public static void checkNotNullParameter(Object value, String name) {
        d_2.g(value, name);
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        d_2.z(name);
    }
}
