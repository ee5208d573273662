package app.sqlite.transport;

/**
 * The charts' value label "NN%": the value rounded half up. ValueMapper's kind 1 (DEFAULT_WRITER) is this role in the
 * first commit; that merged class stays out of the build (pom), so its callers use this one.
 */
public final class ValueFormatters implements a7.d_2 {
    public static final ValueFormatters DEFAULT_WRITER = new ValueFormatters();
    public static final ValueFormatters FINISHED_WRITER = DEFAULT_WRITER;

    @Override
    public String c(float value, z6.j_2 entry, int dataSetIndex, g7.g_2 viewPortHandler) {
        return Math.round(entry.a()) + "%";
    }
}
