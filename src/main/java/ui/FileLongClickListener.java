/*
 * Long-pressing a file row builds a File from the adapter item's toString, stores it on the
 * browser activity, and opens the activity's managed dialog.
 */
package ui;

import android.view.View;
import android.widget.AdapterView;

import com.selmetec.dls.ui.FileBrowserActivity;

import java.io.File;

public final class FileLongClickListener implements AdapterView.OnItemLongClickListener {
    public final FileBrowserActivity activity;

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        // remember the long-pressed file and show the file dialog
        this.activity.selectedFile = new File(adapterView.getItemAtPosition(position).toString());
        this.activity.showDialog(1);
        // Returning true consumes the long press, so the list does not also treat it as a normal
        // click.
        return true;
    }

    public FileLongClickListener(FileBrowserActivity fileBrowserActivity) {
        this.activity = fileBrowserActivity;
    }
}
