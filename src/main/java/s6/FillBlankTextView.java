package s6;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import app.learning.ui.ThreadItemClickListener;

import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A text with blanks (each "_______"): fill(index, word) writes a word into a blank; tapping a filled blank offers
 * to clear it (ThreadItemClickListener), and the listener hears of the change.
 */
public class FillBlankTextView extends AppCompatTextView {
    private static final String BLANK = "_______";

    /** A blank: where it stands in the text and which blank it is. */
    public static class Blank {
        public int start, end, index;
    }

    /** Told when a blank gets a new value (-1: cleared). */
    public interface OnBlankChangeListener {
        void onBlankChanged(int index, int value);
    }

    private SpannableStringBuilder text = new SpannableStringBuilder();
    private final List<Blank> blanks = new ArrayList<>();
    private OnBlankChangeListener listener;

    public FillBlankTextView(Context context) {
        super(context);
    }

    public FillBlankTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableStringBuilder getSpannableStringBuilder() {
        return text;
    }

    public OnBlankChangeListener getListener() {
        return listener;
    }

    public void setListener(OnBlankChangeListener listener) {
        this.listener = listener;
    }

    /** Shows a text whose blanks are written as seven underscores. */
    public void setBlankText(String source) {
        text = new SpannableStringBuilder(source);
        blanks.clear();
        for (int at = source.indexOf(BLANK); at >= 0; at = source.indexOf(BLANK, at + BLANK.length())) {
            Blank blank = new Blank();
            blank.start = at;
            blank.end = at + BLANK.length();
            blank.index = blanks.size();
            blanks.add(blank);
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(text, BufferType.SPANNABLE);
    }

    /** Writes word into blank index (the blanks after it move along). */
    public void fill(int index, String word) {
        Blank blank = blanks.get(index);
        int shift = word.length() - (blank.end - blank.start);
        text.replace(blank.start, blank.end, word);
        blank.end = blank.start + word.length();
        for (Blank later : blanks) {
            if (later.start > blank.start) {
                later.start += shift;
                later.end += shift;
            }
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new AlertDialog.Builder(getContext()).setMessage(R.string.test_clear_blank)
                        .setPositiveButton(R.string.clear, new ThreadItemClickListener(FillBlankTextView.this, blank, 1))
                        .setNegativeButton(R.string.cancel, null).show();
            }
        }, blank.start, blank.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text, BufferType.SPANNABLE);
    }
}
