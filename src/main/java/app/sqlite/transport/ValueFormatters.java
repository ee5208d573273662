package app.sqlite.transport;

/** The charts' value label "NN%": the value rounded half up. */
public final class ValueFormatters implements a7.d_2 {
    public static final ValueFormatters DEFAULT_WRITER = new ValueFormatters();
    public static final ValueFormatters FINISHED_WRITER = DEFAULT_WRITER;

    @Override
    public String c(float value, z6.j_2 entry, int dataSetIndex, g7.g_2 viewPortHandler) {
        return Math.round(entry.a()) + "%";
    }
}
