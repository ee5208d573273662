/*
 * Click handler for two dialogs, chosen by type. Type 0 opens or downloads the tapped attachment
 * of a Post from the thread list activity: links through a VIEW intent, images in the fullscreen
 * viewer, and anything else through the system DownloadManager. Any other type clears one blank of
 * a fill-in-the-blank text view and notifies its listener.
 */
package app.learning.ui;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.selmetec.dls.features.learning_support.eduwall.EduWallThreadListActivity;
import com.selmetec.dls.ui.FullscreenImageActivity;

import androidx.core.content.ContextCompat;

import videoplayer.BlankChangeHandler;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import model.Post;
import model.Attachment;

import s6.FillBlankTextView;

import h6.Intrinsics;

public final class ThreadItemClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public final Object owner;

    public final Object item;

    public ThreadItemClickListener(Object owner, Object item, int type) {
        this.type = type;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.type;
        if (kind == 0) {
            EduWallThreadListActivity eduWallThreadListActivity = (EduWallThreadListActivity) this.owner;
            Post post = (Post) this.item;
            Objects.requireNonNull(eduWallThreadListActivity);
            dialogInterface.dismiss();
            // which is the position of the tapped row, so the dialog's rows must be listed in the
            // same order as post.attachments.
            Attachment attachment = post.attachments.get(which);
            String string = attachment.type;
            if (string.equalsIgnoreCase("link")) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(attachment.link));
                eduWallThreadListActivity.startActivity(intent);
                return;
            } else if (string.equalsIgnoreCase("image")) {
                String url = attachment.getUrl(eduWallThreadListActivity, false);
                Intent intent2 = new Intent(eduWallThreadListActivity, FullscreenImageActivity.class);
                intent2.putExtra("url", url);
                intent2.putExtra("description", "");
                intent2.putExtra("fromEduWall", true);
                eduWallThreadListActivity.startActivity(intent2);
                return;
            } else if (ContextCompat.checkSelfPermission(eduWallThreadListActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(eduWallThreadListActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 33594);
                return;
            } else {
                // The file name is the path up to any query string, URL-decoded, with spaces
                // turned into underscores; for example docs/My%20Notes.pdf?v=2 becomes
                // docs/My_Notes.pdf.
                String fileName = Uri.decode(attachment.path.contains("?") ? attachment.path.substring(0, attachment.path.indexOf("?")) : attachment.path).replace(" ", "_");
                File downloadsDir = eduWallThreadListActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                // A name that resolves outside the downloads directory, such as one containing
                // ../, stops here without downloading.
                if (!isInside(downloadsDir != null ? downloadsDir : new File("."), fileName)) {
                    return;
                }
                File file = new File(downloadsDir, fileName);
                if (file.exists()) {
                    file.delete();
                }
                DownloadManager downloadManager = (DownloadManager) eduWallThreadListActivity.getSystemService("download");
                if (downloadManager != null) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(attachment.getUrl(eduWallThreadListActivity, false)));
                    // 3 combines NETWORK_MOBILE (1) and NETWORK_WIFI (2), so either network may be
                    // used, but not while roaming.
                    request.setAllowedNetworkTypes(3);
                    request.setAllowedOverRoaming(false);
                    request.setTitle(fileName);
                    request.allowScanningByMediaScanner();
                    // Visibility 1 keeps the notification shown while the download runs and after
                    // it completes.
                    request.setNotificationVisibility(1);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    downloadManager.enqueue(request);
                    return;
                }
                return;
            }
        } else {
            FillBlankTextView textView = (FillBlankTextView) this.owner;
            FillBlankTextView.Blank blank = (FillBlankTextView.Blank) this.item;
            Intrinsics.g(textView, "this$0");
            Intrinsics.g(blank, "this$1");
            // The blank's character range is overwritten with the placeholder underscores, and the
            // text is set again as a spannable so the change is displayed.
            textView.getSpannableStringBuilder().replace(blank.start, blank.end, "_______");
            textView.setText(textView.getSpannableStringBuilder(), TextView.BufferType.SPANNABLE);
            FillBlankTextView.OnBlankChangeListener listener = textView.getListener();
            // The listener is told that the blank at this index changed, reported with the value
            // -1.
            if (listener != null) {
                ((BlankChangeHandler) listener).onBlankChanged(blank.index, -1);
            }
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
     * test; the trailing separator stops a sibling such as Downloads2 from counting as inside
     * Downloads. Any IOException counts as outside.
     */
    private static boolean isInside(File base, String name) {
        try {
            String basePath = base.getCanonicalPath();
            String path = new File(base, name).getCanonicalPath();
            return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
