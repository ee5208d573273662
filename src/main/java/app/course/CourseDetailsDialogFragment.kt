/*
 * Builds an alert dialog with a course's title, description, module and unit counts and dates. The
 * course arrives as a serializable argument under "extra_course" and is read in onCreate, which
 * runs before onCreateDialog builds the view from it.
 */
package app.course

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selmetec.internetacademy.databinding.DetailsCourseDialogBinding
import util.DateFormatter
import model.Course

class CourseDetailsDialogFragment : DialogFragment() {
    lateinit var course: Course
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This throws if the fragment was created without arguments or without a Course under this
        // key.
        course = requireArguments().getSerializable("extra_course") as Course
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())

        val binding = DetailsCourseDialogBinding.inflate(LayoutInflater.from(requireContext()))

        binding.titleTextView.text = course.title
        binding.descriptionTextView.setHtml(course.description)

        binding.moduleCountTextView.text = course.modules.size.toString()
        // Units are summed across all modules, e.g. modules with 3 and 2 units show "5".
        var unitCount = 0
        for (module in course.modules) {
            unitCount += module.units.size
        }
        binding.unitCountTextView.text = unitCount.toString()

        val course = course
        // Start times are stored in seconds and multiplied to milliseconds; external courses show
        // an empty start date.
        binding.startDateTextView.text = if (course.isExternal) "" else DateFormatter.format("dd.MM.yyyy", course.startTime * 1000L)

        binding.endDateTextView.text = this.course.statusText

        // Paused courses hide the whole date group, both start and status text.
        if (this.course.isPaused) {
            binding.dateGroup.visibility = View.GONE
        }

        builder.setView(binding.root)

        return builder.create()
    }

}
