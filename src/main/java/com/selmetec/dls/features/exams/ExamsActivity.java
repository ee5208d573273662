/*
 * Shows one exam section at a time in a shared container, chosen by a tab. Each selection puts a
 * new fragment in, replacing the last, under the tag at the same index of TAGS. The selected
 * position is saved on rotation and reselected before the listener is attached, so the fragment
 * the FragmentManager restores is not replaced by a new one.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.selmetec.internetacademy.R;

import exam.ExamPointsPagerFragment;
import exam.ExamRegistrationFragment;
import exam.ExamScheduleFragment;
import exam.PassedExamsPagerFragment;
import ui.BaseActivity;

/** The exams: points (and by parts), passed and accepted exams, the schedule and the registration, one tab each. */
public class ExamsActivity extends BaseActivity {
    /**
     * Indexed by tab position, in the same order as show() and the exams_sections array.
     */
    public static final String[] TAGS = {ExamPointsPagerFragment.TAG, PassedExamsPagerFragment.TAG, ExamScheduleFragment.TAG,
            ExamRegistrationFragment.TAG};

    public TabLayout tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exams);
        tabs = findViewById(R.id.exams_tabs);
        for (String title : getResources().getStringArray(R.array.exams_sections)) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        if (savedInstanceState == null) {
            // The listener is not attached yet, so the first section has to be shown directly.
            show(0);
        } else {
            tabs.selectTab(tabs.getTabAt(savedInstanceState.getInt("tab")));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /** Shows the part of this tab under its tag. */
    public void show(int position) {
        // Any position above 2 gets the registration fragment.
        Fragment part = position == 0 ? new ExamPointsPagerFragment() : position == 1 ? new PassedExamsPagerFragment()
                : position == 2 ? new ExamScheduleFragment() : new ExamRegistrationFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.exams_container, part, TAGS[position]).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", tabs.getSelectedTabPosition());
    }
}
