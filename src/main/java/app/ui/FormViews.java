/*
 * Holds seven views of a scrolling form layout, set once by the constructor.
 */
package app.ui;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FormViews {


     /**
      * Only the first seven arguments are stored, each under a different name:
      * forgetPasswordBottomControlButton becomes titleView and password becomes subtitleView, for
      * example. The two EditTexts, two LinearLayouts, two Spinners and last two TextViews are
      * accepted but not kept.
      */
     public FormViews(ScrollView scrollView, TextView forgetPasswordBottomControlButton, ImageButton bottomControlButton, FloatingActionButton logInBottomControlButton, TextView password, ImageButton instructionsBottomControlButton, FloatingActionButton details, EditText areas, EditText areasOfInterestEditText, LinearLayout bookmark, LinearLayout educationItems, Spinner iagreeToCreatesAnAccountWithBottomControlButton, Spinner beAFrontStudyItemsEditText, TextView membership, TextView addButton) {
        this.scrollView = scrollView;
        this.titleView = forgetPasswordBottomControlButton;
        this.backButton = bottomControlButton;
        this.addButton = logInBottomControlButton;
        this.subtitleView = password;
        this.closeButton = instructionsBottomControlButton;
        this.secondaryFab = details;

    }

    public final  FloatingActionButton secondaryFab;
    public final FloatingActionButton addButton;
    public final TextView subtitleView;
    public final ImageButton backButton;
    public final TextView titleView;
    public final ScrollView scrollView;
    public final ImageButton closeButton;


}
