package app.assignment;

import app.course.CourseFragment;

/** Shows the result delivered to ExtendCourseViewModel.mutablePriceResult as ResultObserver shows it. */
public final class ObserverAdapter extends ResultObserver {
    public ObserverAdapter(CourseFragment fragment, int kind) {
        super(fragment, kind);
    }
}
