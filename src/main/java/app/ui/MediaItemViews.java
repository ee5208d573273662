/*
 * Holds four child views of a media item layout: a description, an icon, a video and a thumbnail.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class MediaItemViews {

    public final HtmlTextView description;
    public final ImageView icon;
    public final VideoView video;
    public final ImageView thumbnail;


    /**
     * rootView is not stored; only the four children are kept.
     */
    public MediaItemViews(View rootView, ImageView icon, HtmlTextView description, VideoView video, ImageView thumbnail) {
        this.icon = icon;
        this.description = description;
        this.video = video;
        this.thumbnail = thumbnail;
    }

}
