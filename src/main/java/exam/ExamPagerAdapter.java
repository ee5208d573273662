/*
 * Builds the pages of a two-tab pager from one data object that is loaded elsewhere. The owner
 * assigns that object to the public data field and then calls notifyDataSetChanged. The type value
 * set at construction decides how data is cast: TYPE_POINTS reads it as points data, and any other
 * value reads it as passed-exams data. Each page is a new fragment whose list travels in its
 * argument Bundle under a fixed key, which the page fragment reads back. The number of tabs comes
 * from the titles array, not from the data.
 */
package exam;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import model.Exam;
import model.ExamPoint;
import dto.AcceptedExams;
import dto.ExamPoints;
import dto.ExamsData;
import dto.ExamPointsData;
import dto.PassedExamsData;

public class ExamPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * TYPE_POINTS selects the points pages. Any other value, because of the default branch in
     * getItem, selects the passed-exams pages.
     */
    public final int type;
    public String[] titles;
    /**
     * Stays null until the owning fragment's load succeeds. While it is null, both builders return
     * a blank Fragment, so the pager can lay out its tabs before any data exists.
     */
    public Object data;

    public static final int TYPE_POINTS = 0;

    public ExamPagerAdapter(FragmentManager fragmentManager, String[] titles, int type) {
        super(fragmentManager);
        this.type = type;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The tab count is the length of the titles array, so the pager shows its tabs even before
        // data is set.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position){
        // getItem is called again for every page after notifyDataSetChanged, because
        // getItemPosition below reports each old page as gone.
        Fragment fragment = null;
        switch(type) {
            case TYPE_POINTS:
                fragment = getPointsPagerFragment(this.data, position);
                break;
            default:
                fragment = getPassedPagerFragment(this.data, position);
        }

        return fragment;
    }

    private Fragment getPointsPagerFragment(Object data, int position) {
        ExamPointsData typedData = (ExamPointsData) data;
        // A cast of null succeeds, so this check is what separates "not loaded yet" from real
        // data.
        if (typedData == null) {
            return new Fragment();
        }

        Fragment fragment = null;
        Bundle args = null;
        List<?> list = null;

        switch (position) {
            case 0:
                ExamPoints typedList = typedData.getPointsInfo().points;
                // A missing container or item list is replaced with an empty one, so the points
                // page gets an empty list rather than no argument.
                if (typedList == null) {
                    typedList = new ExamPoints();
                }

                List<ExamPoint> points = typedList.items;
                if (points == null) {
                    points = new ArrayList<>();
                }

                list = points;
                args = new Bundle();
                // putParcelableArrayList takes an ArrayList, which explains the raw cast. The
                // empty list built above is itself an ArrayList.
                args.putParcelableArrayList("arg_exam_points", (ArrayList) list);
                fragment = new ExamPointsFragment();
                fragment.setArguments(args);
                break;
            case 1:
                list = typedData.getPartsInfo().getParts();
                args = new Bundle();
                args.putParcelableArrayList("arg_exam_basic_parts", (ArrayList) list);
                fragment = new PointsPartsFragment();
                fragment.setArguments(args);
                break;
        }

        return fragment;
    }

    private Fragment getPassedPagerFragment(Object data, int position) {
        // Reached for any type other than TYPE_POINTS. A null data field gives a blank placeholder
        // page, just as in the points builder.
        PassedExamsData typedData = (PassedExamsData) data;
        if (typedData == null) {
            return new Fragment();
        }

        Fragment fragment = null;
        Bundle args = null;
        List<?> list = null;

        switch (position) {
            case 0:
                ExamsData typedList = typedData.exams;
                if (typedList == null) {
                    typedList = new ExamsData();
                }

                List<Exam> exams = typedList.items;
                if (exams == null) {
                    exams = new ArrayList<>();
                }

                list = exams;
                args = new Bundle();
                // The key is read back by ExamsFragment, so both sides must use the same string.
                args.putParcelableArrayList("arg_exams", (ArrayList) list);
                fragment = new ExamsFragment();
                fragment.setArguments(args);
                break;
            case 1:
                AcceptedExams typedSubList = typedData.acceptedExams;
                if (typedSubList == null) {
                    typedSubList = new AcceptedExams();
                }

                // A null acceptedExams is replaced by an empty instance before its items are read.
                list = typedSubList.getItems();
                args = new Bundle();
                args.putParcelableArrayList("arg_accepted_exams", (ArrayList) list);
                fragment = new AcceptedExamsFragment();
                fragment.setArguments(args);
                break;
        }

        return fragment;
    }

    // Always recreate the pages when the data changes
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE. The pager destroys each page it holds and asks getItem
        // for a new one.
        return -2;
    }
}
