/*
 * Shows a web page in an alert dialog. The url comes from the fragment arguments in onCreate, and
 * onCreateDialog builds a WebView with JavaScript on and loads that url. The dialog is dismissed
 * on pause, and its web view is destroyed along with the fragment's view.
 */
package ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selmetec.internetacademy.R;

/**
 * This dialog is used for show web page in a webview.
 * It will read extras url
 * @see DialogFragment
 */
public class WordDescriptionDialog extends DialogFragment {

    public static final int DEFAULT_VALUE = 0;

    public WebView webView;
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve the argument
        this.url = requireArguments().getString("extra_url");
    }

    @Override
    public void onPause() {
        // Dismissing on pause means the dialog does not outlive leaving the screen.
        dismiss();
        super.onPause();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Initialize the dialog view
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_unit_view_word_desctiption, null);

        // Initialize the web view
        webView = view.findViewById(R.id.word_description_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebChromeClient handles browser UI events such as JavaScript dialogs and progress,
        // which a bare WebView leaves unhandled.
        webView.setWebChromeClient(new WebChromeClient());

        // onCreate runs before onCreateDialog, so url is already read here; requireArguments
        // throws if no arguments were set.
        webView.loadUrl(url);

        // A null listener on OK means the button only closes the dialog.
        return new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Override
    public void onDestroyView() {
        // Releases the WebView's resources before the fragment's view is torn down.
        webView.destroy();
        super.onDestroyView();
    }
}
