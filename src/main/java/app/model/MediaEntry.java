package app.model;

import ce.b_2;

public final class MediaEntry {
    @b_2("id")
    private int id;
    @b_2("type")
    private String mediaType;
    @b_2("fullpath")
    private String fullPath;

    /**
     * Only the id has a getter; the type and path fields have none here.
     */
    public final int getId() {
        return id;
    }
}
