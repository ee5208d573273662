/*
 * Shows one course unit: its name from the intent at once, then the stats, page, element list and
 * note once UnitInfoTask returns the fuller unit, which show() stores over the one from the
 * intent. The WebView's client is set before any page is loaded, so every link tap goes to the
 * dialog. Both tasks get the intent's unit and run independently; the view-marking task's result
 * is not handled here.
 */
package com.selmetec.dls.features.coursedetails;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.elearning.tasks.MultiRequestTask;
import app.elearning.tasks.UnitInfoTask;

import com.selmetec.dls.DlsApp;
import com.selmetec.internetacademy.R;

import course.Element;

import java.util.ArrayList;
import java.util.List;

import model.CourseUnit;

import ui.BaseActivity;
import ui.WordDescriptionDialog;

/**
 * One unit (extra "unit"): its page, elements, reading figures and the student's note (UnitInfoTask); opening it
 * marks it viewed (MultiRequestTask kind 6). A link on the page opens in WordDescriptionDialog.
 */
public class UnitViewActivity extends BaseActivity {
    public CourseUnit unit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_view);
        unit = (CourseUnit) getIntent().getSerializableExtra("unit");
        setTitle(unit.name);
        ((WebView) findViewById(R.id.unitWebView)).setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from loading the URL itself; the dialog gets the
            // full URL under "extra_url" instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Bundle arguments = new Bundle();
                arguments.putString("extra_url", request.getUrl().toString());
                WordDescriptionDialog dialog = new WordDescriptionDialog();
                dialog.setArguments(arguments);
                dialog.show(getSupportFragmentManager(), "WordDescriptionDialog");
                return true;
            }
        });
        String uid = ((DlsApp) getApplication()).getSession().user.uid;
        // A null uid is sent as 0; a uid that is not a decimal number makes parseInt throw here,
        // in onCreate.
        new UnitInfoTask(uid == null ? 0 : Integer.parseInt(uid)) {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                show((CourseUnit) result);
            }
        }.execute(new CourseUnit[] {unit});
        new MultiRequestTask(6) {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }
        }.execute(new CourseUnit[] {unit});
    }

    public void show(CourseUnit unit) {
        // The fetched unit replaces the intent's one; relative links and resources in its HTML
        // resolve against the fixed base URL passed to the WebView below.
        this.unit = unit;
        ((TextView) findViewById(R.id.unitStatsTextView)).setText(getString(R.string.unit_stats, unit.openCount, unit.readingTime));
        ((WebView) findViewById(R.id.unitWebView)).loadDataWithBaseURL("https://www.portal.example/", unit.descriptionHtml,
                "text/html", "utf-8", null);
        List<String> elements = new ArrayList<>();
        for (Element element : unit.elements) {
            // Watched elements use the unit_element_viewed format around their name; the rest show
            // the bare name.
            elements.add(element.watched ? getString(R.string.unit_element_viewed, element.name) : element.name);
        }
        ((ListView) findViewById(R.id.unitElementsListView)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, elements));
        ((TextView) findViewById(R.id.unitNoteTextView)).setText(unit.note);
    }
}
