/*
 * A dialog for extending a course. It reads the course from its arguments and gets the same
 * activity-scoped ExtendCourseViewModel as CourseFragment. It then builds one of two dialogs from
 * the course type. Type 1 gets a plain confirm or cancel alert. Any other type gets a custom
 * layout with a list of extension periods, filled by an observer on pricesResult after an
 * ExtendCourseTask runs on the view model's executor. PeriodAdapter draws each price as a row with
 * a radio button.
 */
package app.course

import android.app.Dialog
import android.os.Bundle
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.assignment.DialogClickListener
import com.selmetec.dls.DlsApp
import com.selmetec.internetacademy.R
import course.extension.ExtendCourseViewModel
import course.extension.ExtendCourseViewModel.ExtendCourseViewModelFactory
import course.extension.ExtendPaymentData
import tasks.ExtendCourseTask
import listeners.ButtonClickListener
import repository.CourseRepository
import t3.ApiClient
import model.Course

class ExtendCourseDialog : DialogFragment() {

    var course: Course? = null
    @JvmField var extendPeriod: ExtendPaymentData.Price? = null

    lateinit var extendCourseViewModel: ExtendCourseViewModel

    lateinit var periodAdapter: PeriodAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the argument is missing, course is null and the course!! dereference below throws.
        course = requireArguments().getSerializable("extra_course") as Course?

        // initializing view model
        val app = context?.applicationContext as DlsApp
        val webApiManager = ApiClient.from(app)

        if (CourseRepository.instance == null)
            CourseRepository.instance = CourseRepository(webApiManager)

        val courseRepository = CourseRepository.instance!!

        val factory = ExtendCourseViewModelFactory(courseRepository, app.executor)
        extendCourseViewModel =
            ViewModelProvider(requireActivity(), factory).get(ExtendCourseViewModel::class.java)

        // Only type 1 skips the price lookup; every other value, including unknown ones, takes the
        // paid branch.
        return when (course!!.type) {
            1 -> {
                AlertDialog.Builder(requireContext())
                    .setTitle(course!!.title)
                    .setMessage(R.string.course_options_extend_message)
                    .setPositiveButton(
                        R.string.course_options_extend,
                        DialogClickListener(
                            this,
                            2
                        )
                    )
                    .setNegativeButton(R.string.cancel, null)
                    .create()
            }
            else -> {
                val layout = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_extend_course_paid, null)

                val alertdialog = AlertDialog.Builder(requireContext())
                    .setTitle(course!!.title)
                    .setView(layout)
                    .create()

                val messageTextView = layout.findViewById<TextView>(R.id.messageTextView)
                val extendPeriodListView = layout.findViewById<ListView>(R.id.extendPeriodListView)
                val extendButton = layout.findViewById<Button>(R.id.extendButton)
                val cancelButton = layout.findViewById<Button>(R.id.cancelButton)

                // The button starts disabled. The observer registered below receives it together
                // with the message and list views.
                extendButton.isEnabled = false

                messageTextView.setText(R.string.course_extend_payment_1)

                periodAdapter = PeriodAdapter(requireContext())

                extendPeriodListView.adapter = periodAdapter

                cancelButton.setOnClickListener(ButtonClickListener(this, 13))

                // The fragment itself is the lifecycle owner here, because this runs in
                // onCreateDialog before any view lifecycle exists.
                extendCourseViewModel.pricesResult.observe(this, ExtendCourseObserver(
                    messageTextView, this, extendPeriodListView, extendButton
                ))

                // The price request starts only after the observer is attached, so its result
                // reaches the list.
                extendCourseViewModel.executor.execute(ExtendCourseTask(extendCourseViewModel, 9))

                alertdialog
            }
        }
    }

    /**
     * The row count comes from periods, not from ArrayAdapter's own list. Entries added through
     * add() are therefore never shown, and periods must be assigned before notifying the list.
     */
    class PeriodAdapter(context: Context) :
        ArrayAdapter<ExtendPaymentData.Price>(context, R.layout.item_period) {
        @JvmField var periods: List<ExtendPaymentData.Price> = ArrayList()
        /**
         * getView indexes this array by row, so it needs at least as many entries as periods. With
         * three periods, selection must have length three or more. While periods is empty,
         * getCount returns 0 and no row reads it.
         */
        lateinit var selection: BooleanArray

        override fun getCount(): Int {
            return periods.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row is reused, and a new one is inflated only when none is passed in.
            var view: View? = convertView
            if (view == null) {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.item_period, parent, false)
            }

            val periodTextView = view!!.findViewById<TextView>(R.id.periodTextView)
            val selectionRadioButton = view.findViewById<RadioButton>(R.id.selectionRadioButton)

            val period = periods[position]

            // A price with 30 days and price 9.99 is shown as "30", the localized days word, then
            // "(9.99 EUR)".
            periodTextView.text = "${period.days} ${context.getString(R.string.finance_days)}" +
                    " (${period.price} EUR)"

            // The checked state is set on every bind, because a recycled row still holds its
            // previous state.
            selectionRadioButton.isChecked = selection[position]

            return view
        }
    }
}
