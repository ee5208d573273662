/*
 * Shows a list of courses in a RecyclerView with two row kinds: tests and course-tests get a
 * compact progress row, and every other course gets a full row with image, credit, status, type
 * and an option button. getItemViewType picks the kind from the course flags, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts back to that holder, so all
 * three must use the same flag test. Both holders share the adapter's course list and look up the
 * tapped course by adapter position at click time before deciding which screen to open. The mode
 * given to the adapter decides what the option button of a full row does.
 */
package app.course

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmetec.dls.DlsApp
import com.selmetec.dls.features.coursedetails.CourseDetailsActivity
import com.selmetec.dls.features.test.CourseTestDetailsActivity
import com.selmetec.dls.features.test.TestDetailsActivity
import com.selmetec.dls.features.videocourse.VideoCourseActivity
import com.selmetec.internetacademy.R
import model.Course
import com.squareup.picasso.Picasso
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/**
 * mode is expected to be one of the MODE_ constants below; listener is only called from the
 * details button of full rows, not from row taps.
 */
class CourseAdapter(
        private val courses: List<Course>,
        private val mode: Int,
        private val listener: CourseClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface CourseClickListener {
        fun onCourseClick(course: Course)
    }

    /**
     * Each holder registers itself as the click listener of its whole row, so subclasses only need
     * to implement onClick.
     */
    abstract class BaseCourseHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        init { view.setOnClickListener(this) }
    }

    /**
     * Holder for rows of courses flagged isTest or isCourseTest; its onClick opens the matching
     * test screen unless the test date has already passed.
     */
    class TestHolder(view: View, private val courses: List<Course>) : BaseCourseHolder(view) {
        var imageView: ImageView = itemView.findViewById(R.id.imageImageView)
        var titleView: TextView = itemView.findViewById(R.id.titleTextView)
        var openingCountView: TextView = itemView.findViewById(R.id.openingCountTextView)
        var openingCountProgressBar: ProgressBar = itemView.findViewById(R.id.openingCountProgressBar)
        var accomplishedView: TextView = itemView.findViewById(R.id.accomplishedTextView)
        var accomplishedProgressBar: ProgressBar = itemView.findViewById(R.id.accomplishedProgressBar)

        override fun onClick(v: View) {
            // The course is read from the shared list at the holder's current adapter position,
            // not captured at bind time.
            val course = courses[adapterPosition]

            if (course.testDate != null) {
                // The stored test date is read as wall-clock time in the Europe/Belgrade zone. The
                // calendar below only yields the current instant, and Date.before compares
                // instants, so only this parse depends on the zone.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                sdf.timeZone = TimeZone.getTimeZone("Europe/Belgrade")

                val date = try {
                    sdf.parse(course.testDate)
                } catch (e: ParseException) {
                    null
                }

                val now = GregorianCalendar(TimeZone.getTimeZone("Europe/Belgrade")).time

                // an unparsable date does not block opening the test
                if (date != null && date.before(now)) {
                    // A test whose date is already in the past does nothing when tapped.
                    return
                }
            }

            // isTest is checked first, so a course with both flags opens TestDetailsActivity.
            if (course.isTest) {
                v.context.startActivity(Intent(v.context, TestDetailsActivity::class.java).apply {
                    putExtra("course", course)
                })
                return
            }

            if (course.isCourseTest) {
                v.context.startActivity(Intent(v.context, CourseTestDetailsActivity::class.java).apply {
                    putExtra("course", course)
                })
                return
            }
        }
    }

    /**
     * Holder for full course rows; its onClick opens details for external courses, and for dated
     * courses only while the current time lies inside their start and end window.
     */
    class CourseHolder(view: View, private val courses: List<Course>) : BaseCourseHolder(view) {
        var imageView: ImageView = itemView.findViewById(R.id.imageImageView)
        var bonusImageView: ImageView = itemView.findViewById(R.id.bonusImageView)
        var dateDaysCompletedView: TextView = itemView.findViewById(R.id.dateDaysCompletedTextView)
        var titleView: TextView = itemView.findViewById(R.id.titleTextView)
        var accomplishedView: TextView = itemView.findViewById(R.id.accomplishedTextView)
        var creditView: TextView = itemView.findViewById(R.id.creditTextView)
        var typeImageView: ImageView = itemView.findViewById(R.id.typeImageView)
        var optionButton: ImageButton = itemView.findViewById(R.id.optionImageButton)
        var typeView: TextView = itemView.findViewById(R.id.typeTextView)
        var requiredView: TextView = itemView.findViewById(R.id.requiredTextView)
        var detailsButton: ImageButton = itemView.findViewById(R.id.detailsImageButton)
        var creditProgressBar: ProgressBar = itemView.findViewById(R.id.creditProgressBar)
        var accomplishedProgressBar: ProgressBar = itemView.findViewById(R.id.accomplishedProgressBar)
        var certificateButton: Button = itemView.findViewById(R.id.requestCertificateButton)

        override fun onClick(v: View) {
            val course = courses[adapterPosition]

            // External courses skip every date and pause check below.
            if (course.isExternal) {
                v.context.startActivity(Intent(v.context, CourseDetailsActivity::class.java).apply {
                    putExtra("course", course)
                })

                return
            }

            // A course without dates, or one that is paused, does nothing when tapped.
            if (course.hasDates && !course.isPaused) {
                val now = Date(System.currentTimeMillis())
                val startDate = Date(course.startTime * 1000L)
                // endTime is treated as seconds and pushed 85,400 s later before conversion to
                // milliseconds, e.g. endTime 1,000,000 gives 1,085,400,000 ms, so the course stays
                // open for most of the day after endTime.
                val endDate = Date((course.endTime + 86400 - 1000) * 1000L)

                // check if course has not started yet or is ended
                if (startDate.after(now) || endDate!!.before(now)) {
                    return
                }

                // Video courses go to VideoCourseActivity under the extra key "extra_course",
                // while the other screens receive the course under "course".
                if (course.kind == 2) {
                    v.context.startActivity(Intent(v.context, VideoCourseActivity::class.java).apply {
                        putExtra("extra_course", course)
                    })
                } else {
                    v.context.startActivity(Intent(v.context, CourseDetailsActivity::class.java).apply {
                        putExtra("course", course)
                    })
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType comes from getItemViewType, so ITEM_TEST rows get the compact test layout
        // and everything else gets the full course layout.
        return if (viewType == ITEM_TEST) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_course_test, parent, false)

            TestHolder(view, courses)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_course, parent, false)

            CourseHolder(view, courses)
        }
    }

    /**
     * Holders are recycled, so every branch sets text, images and visibility explicitly, or a row
     * would keep state left over from an earlier course.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val course = courses[position]

        if (holder.itemViewType == ITEM_TEST) {
            val testHolder = holder as TestHolder

            testHolder.imageView.setImageResource(R.drawable.ic_description_black_36dp)
            testHolder.titleView.text = course.title
            // Shows opened and total counts with the bar scaled to the total, e.g. 3 of 5 gives
            // "3/5" with max 5 and progress 3.
            testHolder.openingCountView.text = String.format(Locale.getDefault(),
                    "%d/%d", course.openingCount, course.openingTotal)
            testHolder.openingCountProgressBar.max = course.openingTotal
            testHolder.openingCountProgressBar.progress = course.openingCount
            testHolder.accomplishedView.text = String.format(Locale.getDefault(),
                    "%d/%d", course.accomplished, course.accomplishedTotal)
            testHolder.accomplishedProgressBar.max = course.accomplishedTotal
            testHolder.accomplishedProgressBar.progress = course.accomplished
        } else {
            val courseHolder = holder as CourseHolder

            // Picasso loads the image asynchronously into the view, with no completion callback.
            Picasso.with(courseHolder.imageView.context)
                    .load(course.imageUrl)
                    .into(courseHolder.imageView, null)

            courseHolder.titleView.text = course.title
            // "%%" prints a literal percent sign, so 75 shows as "75%".
            courseHolder.accomplishedView.text = String.format(Locale.getDefault(), "%d%%", course.accomplishedPercent)
            courseHolder.accomplishedProgressBar.progress = course.accomplishedPercent
            courseHolder.creditView.text = course.credit.toString()
            courseHolder.creditProgressBar.progress = course.credit
            // Unlike the row tap, this lambda captures the course bound here and hands it to the
            // adapter's listener.
            courseHolder.detailsButton.setOnClickListener { listener.onCourseClick(course) }

            // Date or pause or completed
            if (course.isPaused) {
                // Paused takes priority over completed: the pause template is filled with
                // daysLeft, state 1 shows the completed text, and anything else shows the course's
                // own status text.
                val tpl = courseHolder.dateDaysCompletedView.context.getString(R.string.course_pause_days_left)
                courseHolder.dateDaysCompletedView.text = String.format(tpl, course.daysLeft)
            } else if (course.state == 1) {
                courseHolder.dateDaysCompletedView.setText(R.string.course_completed)
            } else {
                courseHolder.dateDaysCompletedView.text = course.statusText
            }

            // Bonus
            if (course.mark == 4) {
                // Only mark 4 shows the star; every other mark hides it with GONE, so recycled
                // rows lose a previous star.
                courseHolder.bonusImageView.setImageResource(R.drawable.ic_star_black_24dp)
                courseHolder.bonusImageView.visibility = View.VISIBLE
            } else {
                courseHolder.bonusImageView.visibility = View.GONE
            }

            // Required course
            courseHolder.requiredView.visibility = View.INVISIBLE

            // Type
            if (course.kind == 2) {
                // kind 2 is the same test onClick uses to send the course to VideoCourseActivity.
                courseHolder.typeImageView.setImageResource(R.drawable.ic_videocam_black_24dp)
                courseHolder.typeView.setText(R.string.course_type_video)
            } else {
                courseHolder.typeImageView.setImageResource(R.drawable.ic_description_black_24dp)
                courseHolder.typeView.setText(R.string.course_type_online)
            }

            // Any mode other than the three constants hides the option button.
            when (mode) {
                MODE_ACTIVE -> {
                    courseHolder.optionButton.setImageResource(R.drawable.ic_pause_black_24dp)

                    // In active mode the pause button shows only when the course allows pausing
                    // and the current time is before the settings start date plus the allowed
                    // number of days.
                    if (!course.canPause) {
                        courseHolder.optionButton.visibility = View.GONE
                    } else {
                        val app = holder.itemView.context.applicationContext as DlsApp
                        val regResponse = app.component().settings

                        // Missing settings fall back to 395 days from a start long in the past, so
                        // with the fallbacks the window has already closed and the button is
                        // hidden.
                        val days = regResponse?.days ?: 395
                        val startDateText = regResponse?.startDate ?: "1970-01-01 00:00:00"

                        val currentDate = Date()
                        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        formatter.timeZone = TimeZone.getTimeZone("Europe/Belgrade")

                        val startDate = try {
                            formatter.parse(startDateText)
                        } catch (pe: ParseException) {
                            null
                        }

                        // If the start date cannot be parsed, the end becomes the current time, so
                        // the check below hides the button.
                        val endDate = if (startDate != null) {
                            GregorianCalendar().apply {
                                time = startDate
                                add(Calendar.DAY_OF_YEAR, days)
                            }.time
                        } else {
                            currentDate
                        }

                        // For example, a start date plus 395 days that still lies ahead keeps the
                        // button visible with the pause dialog attached, and once that moment
                        // passes the button is hidden.
                        if (currentDate >= endDate) {
                            courseHolder.optionButton.visibility = View.GONE
                        } else {
                            courseHolder.optionButton.setOnClickListener { PauseRequestDialogFragment.show(course) }
                            courseHolder.optionButton.visibility = View.VISIBLE
                        }
                    }
                }
                MODE_PAUSED -> {
                    courseHolder.optionButton.setImageResource(R.drawable.ic_play_arrow_black_24dp)
                    // Paused mode always shows the resume button, whatever the course's fields.
                    courseHolder.optionButton.setOnClickListener { PlayRequestDialogFragment.show(course) }
                    courseHolder.optionButton.visibility = View.VISIBLE
                }
                MODE_COMPLETED -> {
                    courseHolder.optionButton.setImageResource(R.drawable.ic_open_in_new_black_24dp)

                    // In completed mode the button appears only when the course has at least one
                    // option to offer.
                    if (course.optionsCount == 0) {
                        courseHolder.optionButton.visibility = View.GONE
                    } else {
                        courseHolder.optionButton.setOnClickListener {
                            CourseOptionsDialogFragment.show(course)
                        }

                        courseHolder.optionButton.visibility = View.VISIBLE
                    }
                }
                else -> courseHolder.optionButton.visibility = View.GONE
            }

            // The certificate button is visible only for courses with a certificate, but its
            // listener is attached on every bind.
            if (course.hasCertificate) {
                courseHolder.certificateButton.visibility = View.VISIBLE
            } else {
                courseHolder.certificateButton.visibility = View.GONE
            }

            courseHolder.certificateButton.setOnClickListener {
                CertificateRequestDialogFragment.show(course)
            }
        }
    }

    override fun getItemCount(): Int {
        return courses.size
    }

    /**
     * This is the one place that classifies a row; onCreateViewHolder and onBindViewHolder both
     * rely on its result.
     */
    override fun getItemViewType(position: Int): Int {
        val course = courses[position]
        return if (course.isTest || course.isCourseTest) {
            ITEM_TEST
        } else {
            ITEM_COURSE
        }
    }

    /**
     * ITEM_ values are view types returned by getItemViewType; MODE_ values select the option
     * button behaviour in onBindViewHolder.
     */
    companion object {
        const val ITEM_COURSE = 0
        const val ITEM_TEST = 1

        const val MODE_ACTIVE = 1
        const val MODE_PAUSED = 2
        const val MODE_COMPLETED = 3
    }
}
