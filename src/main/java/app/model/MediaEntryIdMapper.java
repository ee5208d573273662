package app.model;

import ef.l_2;

import ff.LambdaBase;

public final class MediaEntryIdMapper extends LambdaBase implements l_2 {
    public static final MediaEntryIdMapper INSTANCE = new MediaEntryIdMapper();

    public MediaEntryIdMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // Any argument that is not a MediaEntry throws ClassCastException.
        MediaEntry mediaEntry = (MediaEntry) value;
        // An id of 42 becomes the string "42".
        return String.valueOf(mediaEntry.getId());
    }
}
