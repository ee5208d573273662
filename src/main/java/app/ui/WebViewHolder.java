package app.ui;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class WebViewHolder {

    public final FrameLayout container;
    public final ProgressBar progress;
    public final WebView webView;

    public final int type;

    public WebViewHolder(FrameLayout root, ProgressBar progressBar, WebView webView) {
        this.type = 0;
        this.container = root;
        this.progress = progressBar;
        this.webView = webView;
    }

    /**
     * Both constructors store the same three views and differ only in argument order; type records
     * which was used: 0 when the progress bar comes first, 1 when the WebView does.
     */
    public WebViewHolder(FrameLayout root, WebView webView, ProgressBar progressBar) {
        this.type = 1;
        this.container = root;
        this.progress = progressBar;
        this.webView = webView;
    }



}
