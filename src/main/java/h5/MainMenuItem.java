package h5;

/** A tile of the home screen; tiles with a counter show it once the server gave one. */
public class MainMenuItem {
    public final int id;
    public final int title;
    public final int icon;
    public int count;
    public boolean showCount;

    public MainMenuItem(int id, int title, int icon, int count, boolean showCount) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.count = count;
        this.showCount = showCount;
    }

    public MainMenuItem(int id, int title, int icon) {
        this(id, title, icon, 0, false);
    }
}
