/*
 * A course list fragment that opens the extension dialog for a chosen course. It makes sure the
 * shared CourseRepository singleton exists, gets the activity-scoped ExtendCourseViewModel and
 * observes its extend and price results. An ExtendCourseApiHolderTwo event delivered through
 * EventBus stores the event's course and shows ExtendCourseDialog with that course in its
 * arguments.
 */
package app.course

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.assignment.ObserverAdapter
import app.assignment.ResultObserver
import com.selmetec.dls.DlsApp
import course.extension.ExtendCourseApiHolderTwo
import course.extension.ExtendCourseViewModel
import course.extension.ExtendCourseViewModel.ExtendCourseViewModelFactory
import repository.CourseRepository
import org.greenrobot.eventbus.Subscribe
import model.Course
import t3.ApiClient

class CourseFragment : CourseListFragment() {

    var extendCourseViewModel: ExtendCourseViewModel? = null

    var course: Course? = null


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This requires the fragment's view to exist and the application to be a DlsApp; otherwise
        // the cast throws.
        val app = view?.context?.applicationContext as DlsApp
        val webApiManager = ApiClient.from(app)

        // Whichever screen runs first creates the shared repository, and later screens reuse it.
        if (CourseRepository.instance == null)
            CourseRepository.instance = CourseRepository(webApiManager)

        val courseRepository = CourseRepository.instance!!

        val factory = ExtendCourseViewModelFactory(courseRepository, app.executor)
        // Scoped to the activity, so it is the same instance ExtendCourseDialog obtains.
        extendCourseViewModel =
            ViewModelProvider(requireActivity(), factory).get(ExtendCourseViewModel::class.java)

        // Both observers are bound to the view lifecycle, so they detach when the view is
        // destroyed.
        extendCourseViewModel!!.extendResult.observe(viewLifecycleOwner, ResultObserver(this, 19))

        extendCourseViewModel!!.mutablePriceResult.observe(viewLifecycleOwner, ObserverAdapter(this, 19))
    }

    @Subscribe
    fun onExtendClick(event: ExtendCourseApiHolderTwo){
        course = event.api

        val arguments = Bundle().apply {
            // The key must match the one ExtendCourseDialog reads in onCreateDialog.
            putSerializable("extra_course", course)
        }

        val dialog = ExtendCourseDialog().apply {
            this.arguments = arguments
        }

        dialog.show(parentFragmentManager, "ExtendCourseDialog")
    }
}
