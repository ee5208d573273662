/*
 * Shows a mixed attendance list in a RecyclerView, one row per element of items: Integer elements
 * become label rows, AttendanceSummary elements become total rows, and every other element becomes
 * a course row. getItemViewType returns the row's layout resource id as its view type.
 * onCreateViewHolder switches on that id to inflate the layout, look up its required children and
 * wrap them in a binding held by one of three holder classes. onBindViewHolder tells the holders
 * apart by class and copies the element's values into that binding's text views, so an element's
 * class and its holder's class always come from the same test.
 */
package attendance;

import a3.StringBuilderUtil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.internetacademy.R;

import h6.Intrinsics;

import o2.ViewFinder;

import java.util.ArrayList;

import app.ui.AttendanceCourseBinding;
import app.ui.AttendanceLabelBinding;
import app.ui.AttendanceTotalBinding;

import x3.AttendanceSummary;
import x3.CourseAttendance;

public final class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.BaseViewHolder> {

    /**
     * Display order is list order. Each element's class picks its row kind, and any element that
     * is neither Integer nor AttendanceSummary must be a CourseAttendance, or the cast in
     * onBindViewHolder throws ClassCastException.
     */
    public final ArrayList<Object> items;

    /**
     * With i = 1 the list argument is ignored. With i = 0 the caller's list object is stored as it
     * is, not copied, so later changes the caller makes to it show up here.
     */
    public AttendanceAdapter(ArrayList list, int i) {
        // Bit 0 of i asks for a fresh empty list instead of the given one.
        ArrayList<Object> items = (i & 1) != 0 ? new ArrayList<>() : list;
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
    }

    /**
     * Common supertype so the adapter can return any of the three holder kinds.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Keeps the inflated label binding so binding a row needs no view lookups.
     */
    public static final class LabelViewHolder extends BaseViewHolder {
        public final AttendanceLabelBinding binding;

        public LabelViewHolder(AttendanceLabelBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    /**
     * Keeps the inflated total binding for reuse when this holder is rebound to another summary.
     */
    public static final class TotalViewHolder extends BaseViewHolder {
        public final AttendanceTotalBinding binding;

        public TotalViewHolder(AttendanceTotalBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    /**
     * Keeps the inflated course binding for reuse when this holder is rebound to another course.
     */
    public static final class CourseViewHolder extends BaseViewHolder {
        public final AttendanceCourseBinding binding;

        public CourseViewHolder(AttendanceCourseBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    @Override
    public int getItemCount() {
        // Rows map one to one to elements, so an empty list shows no rows.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with items [Integer, AttendanceSummary, CourseAttendance], position 1
        // yields the total layout id.
        Object obj = items.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "items[position]");
        // Layout ids are distinct, so they serve directly as view types, and onCreateViewHolder
        // uses the same value to choose what to inflate. An element of any unexpected class falls
        // through to the course layout.
        return obj instanceof Integer ? R.layout.item_attendance_label :
                obj instanceof AttendanceSummary ? R.layout.item_attendance_total :
                        R.layout.item_attendance_course;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // i is the value from getItemViewType, a layout resource id.
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // On a missing child view, i is reused for that view's id.
        switch (i) {
            // The label layout needs only one child view.
            case R.layout.item_attendance_label: {
                View view = StringBuilderUtil.inflate(viewGroup, R.layout.item_attendance_label, viewGroup, false);
                TextView labelTextView = (TextView) ViewFinder.findChildViewById(view, R.id.labelTextView);
                if (labelTextView != null) {
                    // The root is cast to ConstraintLayout, so a layout with any other root type
                    // throws ClassCastException here.
                    return new LabelViewHolder(new AttendanceLabelBinding((ConstraintLayout) view, labelTextView, 0));
                }
                // A null lookup means the layout lacks the child, and the message names that
                // resource.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.labelTextView)));
            }
            // Nine children are looked up in a fixed order, and the first one that is missing ends
            // the chain.
            case R.layout.item_attendance_total: {
                View view = StringBuilderUtil.inflate(viewGroup, R.layout.item_attendance_total, viewGroup, false);
                TextView attendancePlanLabel = (TextView) ViewFinder.findChildViewById(view, R.id.attendancePlanLabel);
                if (attendancePlanLabel != null) {
                    TextView attendancePlanTextView = (TextView) ViewFinder.findChildViewById(view, R.id.attendancePlanTextView);
                    if (attendancePlanTextView != null) {
                        // The guideline is required here even though onBindViewHolder never writes
                        // to it.
                        Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, R.id.guideline10);
                        if (guideline != null) {
                            TextView liveClassAttendanceLabel = (TextView) ViewFinder.findChildViewById(view, R.id.liveClassAttendanceLabel);
                            if (liveClassAttendanceLabel != null) {
                                TextView liveClassAttendanceTextView = (TextView) ViewFinder.findChildViewById(view, R.id.liveClassAttendanceTextView);
                                if (liveClassAttendanceTextView != null) {
                                    TextView physicalAttendanceLabel = (TextView) ViewFinder.findChildViewById(view, R.id.physicalAttendanceLabel);
                                    if (physicalAttendanceLabel != null) {
                                        TextView physicalAttendanceTextView = (TextView) ViewFinder.findChildViewById(view, R.id.physicalAttendanceTextView);
                                        if (physicalAttendanceTextView != null) {
                                            TextView totalAttendanceLabel = (TextView) ViewFinder.findChildViewById(view, R.id.totalAttendanceLabel);
                                            if (totalAttendanceLabel != null) {
                                                TextView totalAttendanceTextView = (TextView) ViewFinder.findChildViewById(view, R.id.totalAttendanceTextView);
                                                if (totalAttendanceTextView != null) {
                                                    return new TotalViewHolder(new AttendanceTotalBinding((ConstraintLayout) view, attendancePlanLabel, attendancePlanTextView, guideline, liveClassAttendanceLabel, liveClassAttendanceTextView, physicalAttendanceLabel, physicalAttendanceTextView, totalAttendanceLabel, totalAttendanceTextView));
                                                }
                                                // For example, if every child but
                                                // totalAttendanceTextView is found, i becomes that
                                                // id and the error below names it.
                                                i = R.id.totalAttendanceTextView;
                                            } else {
                                                i = R.id.totalAttendanceLabel;
                                            }
                                        } else {
                                            i = R.id.physicalAttendanceTextView;
                                        }
                                    } else {
                                        i = R.id.physicalAttendanceLabel;
                                    }
                                } else {
                                    i = R.id.liveClassAttendanceTextView;
                                }
                            } else {
                                i = R.id.liveClassAttendanceLabel;
                            }
                        } else {
                            i = R.id.guideline10;
                        }
                    } else {
                        i = R.id.attendancePlanTextView;
                    }
                } else {
                    i = R.id.attendancePlanLabel;
                }
                // i now holds the id of the first missing child, never the layout id, because each
                // failing branch above overwrites it.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
            }
            // Any view type other than the label and total layouts lands here, matching
            // getItemViewType's fallback to the course row.
            default: {
                View view = StringBuilderUtil.inflate(viewGroup, R.layout.item_attendance_course, viewGroup, false);
                TextView attendancePlanLabel = (TextView) ViewFinder.findChildViewById(view, R.id.attendancePlanLabel);
                if (attendancePlanLabel != null) {
                    TextView attendancePlanTextView = (TextView) ViewFinder.findChildViewById(view, R.id.attendancePlanTextView);
                    if (attendancePlanTextView != null) {
                        TextView classesLabel = (TextView) ViewFinder.findChildViewById(view, R.id.classesLabel);
                        if (classesLabel != null) {
                            TextView classesTextView = (TextView) ViewFinder.findChildViewById(view, R.id.classesTextView);
                            if (classesTextView != null) {
                                TextView courseNameTextView = (TextView) ViewFinder.findChildViewById(view, R.id.courseNameTextView);
                                if (courseNameTextView != null) {
                                    Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, R.id.guideline10);
                                    if (guideline != null) {
                                        TextView liveClassAttendanceLabel = (TextView) ViewFinder.findChildViewById(view, R.id.liveClassAttendanceLabel);
                                        if (liveClassAttendanceLabel != null) {
                                            TextView liveClassAttendanceTextView = (TextView) ViewFinder.findChildViewById(view, R.id.liveClassAttendanceTextView);
                                            if (liveClassAttendanceTextView != null) {
                                                TextView physicalAttendanceLabel = (TextView) ViewFinder.findChildViewById(view, R.id.physicalAttendanceLabel);
                                                if (physicalAttendanceLabel != null) {
                                                    TextView physicalAttendanceTextView = (TextView) ViewFinder.findChildViewById(view, R.id.physicalAttendanceTextView);
                                                    if (physicalAttendanceTextView != null) {
                                                        TextView totalAttendanceLabel = (TextView) ViewFinder.findChildViewById(view, R.id.totalAttendanceLabel);
                                                        if (totalAttendanceLabel != null) {
                                                            TextView totalAttendanceTextView = (TextView) ViewFinder.findChildViewById(view, R.id.totalAttendanceTextView);
                                                            if (totalAttendanceTextView != null) {
                                                                // The course binding takes twelve children, adding
                                                                // classesLabel, classesTextView and
                                                                // courseNameTextView to the set the total row uses.
                                                                return new CourseViewHolder(new AttendanceCourseBinding((ConstraintLayout) view, attendancePlanLabel, attendancePlanTextView, classesLabel, classesTextView, courseNameTextView, guideline, liveClassAttendanceLabel, liveClassAttendanceTextView, physicalAttendanceLabel, physicalAttendanceTextView, totalAttendanceLabel, totalAttendanceTextView));
                                                            }
                                                            i = R.id.totalAttendanceTextView;
                                                        } else {
                                                            i = R.id.totalAttendanceLabel;
                                                        }
                                                    } else {
                                                        i = R.id.physicalAttendanceTextView;
                                                    }
                                                } else {
                                                    i = R.id.physicalAttendanceLabel;
                                                }
                                            } else {
                                                i = R.id.liveClassAttendanceTextView;
                                            }
                                        } else {
                                            i = R.id.liveClassAttendanceLabel;
                                        }
                                    } else {
                                        i = R.id.guideline10;
                                    }
                                } else {
                                    i = R.id.courseNameTextView;
                                }
                            } else {
                                i = R.id.classesTextView;
                            }
                        } else {
                            i = R.id.classesLabel;
                        }
                    } else {
                        i = R.id.attendancePlanTextView;
                    }
                } else {
                    i = R.id.attendancePlanLabel;
                }
                // As in the total case, i names the first child that was missing, checked in the
                // order above.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        BaseViewHolder baseViewHolder2 = baseViewHolder;
        // The holder's class mirrors the element's class, because both follow from getItemViewType
        // at the same position.
        Intrinsics.checkNotNullParameter(baseViewHolder2, "holder");
        // A label's Integer goes to TextView.setText(int), which Android reads as a string
        // resource id, not as a number to display.
        if (baseViewHolder2 instanceof LabelViewHolder) {
            ((LabelViewHolder) baseViewHolder2).binding.labelTextView.setText(((Number) items.get(position)).intValue());
        } else if (baseViewHolder2 instanceof TotalViewHolder) {
            TotalViewHolder totalViewHolder = (TotalViewHolder) baseViewHolder2;
            Object obj = items.get(position);
            // Only the four value views are filled; the label views keep the text set in the
            // layout.
            AttendanceSummary attendanceTotal = (AttendanceSummary) obj;
            Intrinsics.checkNotNullParameter(attendanceTotal, "attendanceTotal");
            totalViewHolder.binding.physicalAttendanceTextView.setText(attendanceTotal.getPhysicalAttendance());
            totalViewHolder.binding.liveClassAttendanceTextView.setText(attendanceTotal.getLiveClassAttendance());
            totalViewHolder.binding.totalAttendanceTextView.setText(attendanceTotal.getTotalAttendance());
            totalViewHolder.binding.attendancePlanTextView.setText(attendanceTotal.getAttendancePlan());
        } else if (baseViewHolder2 instanceof CourseViewHolder) {
            Object obj2 = items.get(position);
            // Six fields go into the six value views. The course name and class count appear only
            // in course rows.
            CourseAttendance attendanceCourse = (CourseAttendance) obj2;
            CourseViewHolder holder = (CourseViewHolder) baseViewHolder2;
            Intrinsics.checkNotNullParameter(attendanceCourse, "attendanceCourse");
            holder.binding.courseNameTextView.setText(attendanceCourse.getCourseName());
            holder.binding.classesTextView.setText(attendanceCourse.getClasses());
            holder.binding.physicalAttendanceTextView.setText(attendanceCourse.getPhysicalAttendance());
            holder.binding.liveClassAttendanceTextView.setText(attendanceCourse.getLiveClassAttendance());
            holder.binding.totalAttendanceTextView.setText(attendanceCourse.getTotalAttendance());
            holder.binding.attendancePlanTextView.setText(attendanceCourse.getAttendancePlan());
        }
    }
}
