package h6;

/** Stand-in for the app's shrunk copy of Kotlin's null-check helpers: each hands on to kotlin.jvm.internal.Intrinsics. */
public final class d_2 {
    private d_2() {
    }

    public static boolean a(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static void e(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    public static void f(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void g(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    /** Kotlin keeps its own version package-private: it gives the throwable back. */
    public static <T extends Throwable> T t(T throwable, String className) {
        return throwable;
    }

    public static void z(String name) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
