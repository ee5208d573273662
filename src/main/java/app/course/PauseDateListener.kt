/*
 * Handles the confirm button of a date-picker dialog that pauses a course. It copies the picked
 * day into the calendar, formats it as yyyy-MM-dd and checks whether it is today. It then makes
 * sure the CoursePauseRepository singleton exists and gets a fragment-scoped PauseCourseViewModel,
 * which it stores on the fragment. Finally it observes the pause result with
 * ActivateCourseObserver and runs a RemoteActionTask with the course history id and the date.
 */
package app.course

import android.content.DialogInterface
import android.os.Bundle
import android.widget.DatePicker
import androidx.lifecycle.ViewModelProvider
import app.assignment.RemoteActionTask
import com.selmetec.dls.DlsApp
import course.extension.PauseCourseViewModel
import course.extension.PauseCourseViewModel.PauseCourseViewModelFactory
import pause.CoursePauseRepository
import util.DateFormatter
import model.Course
import t3.ApiClient
import java.util.Calendar
import java.util.Date

class PauseDateListener(calendar: Calendar, datePicker: DatePicker, course: Course, pauseCourseFragment: PausedCoursesFragment) :
    DialogInterface.OnClickListener {
    private val mCalendar: Calendar
    private val mDatePicker: DatePicker
    private val course: Course
    private val pauseCourseFragment: PausedCoursesFragment
    override fun onClick(dialog: DialogInterface, i: Int) {
        // DatePicker months are zero-based, like Calendar's, so they pass through unchanged. The
        // calendar's time of day is kept.
        mCalendar[mDatePicker.year, mDatePicker.month] = mDatePicker.dayOfMonth
        val date = DateFormatter.format("yyyy-MM-dd", mCalendar.timeInMillis)

        val currentDate = DateFormatter.format("yyyy-MM-dd", Date().time)
        // Both sides are day-only strings, so this is true for any picked time on the current day.
        val todaysPayment = currentDate == date
        val bundle = Bundle()
        bundle.putInt("extra_course_history_id", course.historyId)
        bundle.putString("extra_date", date)


        // initializing view model
        val app: DlsApp = pauseCourseFragment.view?.context?.applicationContext as DlsApp
        val webApiManager = ApiClient.from(app)

        if (CoursePauseRepository.instance == null) CoursePauseRepository.instance =
            CoursePauseRepository(webApiManager)

        val coursePauseRepository: CoursePauseRepository = CoursePauseRepository.instance!!

        val factory = PauseCourseViewModelFactory(coursePauseRepository, app.executor)
        // The view model is scoped to the fragment, so repeated clicks get the same instance back.
        pauseCourseFragment.activePauseCourseViewModel =
            ViewModelProvider(pauseCourseFragment, factory).get(PauseCourseViewModel::class.java)


        pauseCourseFragment.activePauseCourseViewModel.pauseResult
            .observe(pauseCourseFragment.viewLifecycleOwner,
                ActivateCourseObserver(
                    pauseCourseFragment,
                    course,
                    todaysPayment
                )
            )

        // The task receives the same history id and formatted date that the observer's course
        // refers to.
        pauseCourseFragment.activePauseCourseViewModel.executor.execute(
            RemoteActionTask(
                pauseCourseFragment.activePauseCourseViewModel,
                course.historyId,
                date
            )
        )
    }

    /**
     * The constructor arguments are copied into the private fields used by onClick.
     */
    init {
        mCalendar = calendar
        mDatePicker = datePicker
        this.course = course
        this.pauseCourseFragment = pauseCourseFragment
    }
}
