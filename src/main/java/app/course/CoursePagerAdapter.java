/*
 * Builds the course-tab pages. titleList fixes how many pages there are, their order and their
 * labels, while the titles array maps a page title to a kind of page. getItem checks the page's
 * title against titles[0] to titles[3] in turn and creates the matching list fragment. It gives
 * that fragment its course list and, except for pending courses, an option number, under the keys
 * CourseListFragment reads.
 */
package app.course;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import model.Course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class CoursePagerAdapter extends FragmentPagerAdapter {

    public CoursePagerAdapter(FragmentManager fragmentManager, String[] list, List<String> titleList, List<? extends Course> list1, List<? extends Course> list2, List<? extends Course> list3, List<? extends Course> list4) {
        super(fragmentManager);
        h6.d_2.e(fragmentManager);
        this.titles = list;
        this.titleList = titleList;
        this.list = (List<Course>) list1;
        this.pendingCourses = (List<Course>) list2;
        this.pausedCourses = (List<Course>) list3;
        this.otherCourses = (List<Course>) list4;
    }

    public final List<String> titleList;
    public final List<Course> list;
    public final List<Course> pendingCourses;
    public final List<Course> pausedCourses;
    public final List<Course> otherCourses;
    public final String[] titles;

    @Override
    public androidx.fragment.app.Fragment getItem(int i) {

        androidx.fragment.app.Fragment fragment;
        // For example, with titles = {"A","B","C","D"} and titleList = ["C","A"], page 0 becomes a
        // PausedCoursesFragment with option 2 and page 1 an ActiveCoursesFragment with option 1.
        if (h6.d_2.a(this.titleList.get(i), this.titles[0])) {

            List<? extends Course> list1 = list;
            Bundle bundle = new Bundle();
            // Each course list must be an ArrayList at runtime, because this cast fails for any
            // other List type.
            bundle.putSerializable("extra_active_courses", (ArrayList<? extends Serializable>) list1);
            bundle.putInt("extra_option", 1);
            fragment = new ActiveCoursesFragment();
            fragment.setArguments(bundle);

        } else if (h6.d_2.a(this.titleList.get(i), this.titles[1])) {

                List<? extends Course> list1 = pendingCourses;
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_active_courses", (ArrayList<? extends Serializable>) list1);
                // No "extra_option" is set here, so CourseListFragment falls back to option 0.
                fragment = new PendingCoursesFragment();
                fragment.setArguments(bundle);
        } else if (h6.d_2.a(this.titleList.get(i), this.titles[2])) {
                List<? extends Course> list1 = pausedCourses;
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_active_courses", (ArrayList<? extends Serializable>) list1);
                bundle.putInt("extra_option", 2);
                fragment = new PausedCoursesFragment();
                fragment.setArguments(bundle);

        } else if (h6.d_2.a(this.titleList.get(i), this.titles[3])) {
                List<? extends Course> list1 = otherCourses;
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_active_courses", (ArrayList<? extends Serializable>) list1);
                bundle.putInt("extra_option", 3);
                fragment = new CourseFragment();
                fragment.setArguments(bundle);

        }else{
                // A title that matches none of the four entries gets an empty plain Fragment.
                // Reaching this branch reads titles[3], so titles needs at least four entries.
                fragment = new androidx.fragment.app.Fragment();

        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return titleList.get(i);
    }
}
