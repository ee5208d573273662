/*
 * Singleton Kotlin function that maps a MediaEntry to its id as a decimal string.
 */
package app.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class MediaEntryIdMapper extends Lambda implements Function1 {
    public static final MediaEntryIdMapper INSTANCE = new MediaEntryIdMapper();

    public MediaEntryIdMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // A non-MediaEntry argument throws ClassCastException here; an id of 42 yields "42".
        MediaEntry mediaEntry = (MediaEntry) value;
        return String.valueOf(mediaEntry.getId());
    }
}
