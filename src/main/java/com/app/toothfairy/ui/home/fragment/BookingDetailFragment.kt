/*
 * Shows the details of one booking, taken from the fragment arguments as a previous, pending or
 * upcoming record. bindData reads each of the three parcelables it finds, stores it in its field
 * and calls the matching set method. Each set method fills the same views: the converted booking
 * time, patient and dentist avatars and names, notes, consultation notes, prescription and an
 * image pager. Because all three write to the same views, a later call overwrites an earlier one,
 * so the order previous, pending, upcoming decides what stays on screen when several keys are
 * present. Patient details in every set method come from the session user, not from the booking,
 * and every view lookup goes through requireView(), so these methods may run only once the view
 * exists.
 */
package com.app.toothfairy.ui.home.fragment

import android.os.Parcelable
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.Pending
import com.app.toothfairy.data.pojo.Previous
import com.app.toothfairy.data.pojo.Upcoming
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.adapter.DetailImageAdapter
import com.app.toothfairy.ui.util.AppHelper
import com.app.toothfairy.ui.util.Common
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class BookingDetailFragment : BaseFragment() {


    /**
     * Set only by bindData from the "pending" key, and read with !! in setPendingData, so it must
     * be assigned before that call.
     */
    private var pendingData: Pending? = null
    /**
     * Set only by bindData from the "upcoming" key, and read with !! throughout setUpcomingData.
     */
    private var upcomingData: Upcoming? = null
    /**
     * Set only by bindData from the "previous" key, and read with !! throughout setPreviousData.
     */
    private var previousData: Previous? = null
    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun createLayout(): Int {
        return R.layout.fragment_booking_detail
    }

    /**
     * Each key is read twice, once for the null test and once for the cast. The cast with as
     * throws ClassCastException if the parcelable under a key is another type. The three checks
     * are independent ifs, so every present key is applied in turn.
     */
    override fun bindData() {
        if (arguments != null) {
            if (arguments!!.getParcelable<Parcelable>("previous") != null) {
                previousData =
                    arguments!!.getParcelable<Parcelable>("previous")!! as Previous
                setPreviousData()
            }

            // Runs after the previous block, so a pending record replaces any previous values
            // already written into the shared views.
            if (arguments!!.getParcelable<Parcelable>("pending") != null) {
                pendingData =
                    arguments!!.getParcelable<Parcelable>("pending")!! as Pending
                setPendingData()
            }

            // Checked last, so an upcoming record wins over both earlier ones when several keys
            // are set.
            if (arguments!!.getParcelable<Parcelable>("upcoming") != null) {
                upcomingData =
                    arguments!!.getParcelable<Parcelable>("upcoming")!! as Upcoming
                setUpcomingData()
            }
        }

        // The title and back handler are set whatever the arguments held, even when no key matched
        // and no set method ran.
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text =
            getString(R.string.booking_detail)

        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack)
            .setOnClickListener { navigator.goBack() }
    }

    /**
     * Fills every detail view from previousData. Each section picks independently between real
     * data and a fallback such as an initial letter, a placeholder text or hidden views.
     */
    private fun setPreviousData() {
        //Date
        var data = previousData!!.booking_time.replace("Z", "")
        // Removing every Z and turning every T into a space reshapes a server value like
        // yyyy-MM-ddTHH:mm:ss.SSSZ into yyyy-MM-dd HH:mm:ss.SSS, which is the shape inputPattern
        // describes.
        data = data.replace("T", " ")

        val inputPattern = "yyyy-MM-dd HH:mm:ss.SSS"
        // The output puts hour and minute first, then the short weekday, day, short month name and
        // year.
        val outputPattern = "HH:mm EEE, dd MMM yyyy"
        // The nested let calls only hand inputPattern over as it and outputPattern as it1. The
        // conversion itself is done by AppHelper.dateTimeConvertServerToLocal, and a null result
        // shows as an empty schedule.
        val str: String? = inputPattern.let { outputPattern.let { it1 ->
            AppHelper.dateTimeConvertServerToLocal(
                data,
                it,
                it1
            )
        } }
        if (str != null) {
            requireView().findViewById<AppCompatTextView>(R.id.textViewSchedule).text = str
        } else
            requireView().findViewById<AppCompatTextView>(R.id.textViewSchedule).text = ""

        //Patient Profile Image
        if (session.user!!.image != null && session.user!!.image != "") {
            // A non-null, non-empty session image replaces the letter avatar with the photo view.
            // session.user!! throws if no user is held.
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfile).visibility =
                GONE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile1).visibility =
                VISIBLE
            // The stored image value is appended to Common.dynamicURL plus /static/, so it has to
            // be a path under that folder rather than a full URL.
            val url = Common.dynamicURL + "/static/" + session.user!!.image
            // CenterCrop runs before RoundedCorners(18), so the image is first cropped to the
            // view's shape and then given 18-pixel corners.
            val options = RequestOptions()
                .transform(CenterCrop(), RoundedCorners(18))
            // Glide.with(this) ties the request to this fragment's lifecycle, so the load is
            // paused and cleared along with the fragment.
            Glide.with(this)
                .load(url)
                .apply(options)
                .into(requireView().findViewById(R.id.imageViewProfile1))
        } else {
            // Without an image the letter avatar is shown instead. Its letter is filled in further
            // down from the user's first name.
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfile).visibility =
                VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile1).visibility =
                GONE
        }

        //Dentist Image
        if (previousData!!.photo_url != null && previousData!!.photo_url != "") {
            // Same rule as the patient avatar: a non-null, non-empty photo_url shows the photo,
            // and anything else shows the dentist's letter.
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfileDentist).visibility =
                GONE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile).visibility =
                VISIBLE
            // The dentist photo URL is built the same way as the patient's: base URL, then
            // /static/, then the stored path.
            val url = Common.dynamicURL + "/static/" + previousData!!.photo_url
            val options = RequestOptions()
                .transform(CenterCrop(), RoundedCorners(18))
            Glide.with(this)
                .load(url)
                .apply(options)
                .into(requireView().findViewById(R.id.imageViewProfile))
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfileDentist).visibility =
                VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile).visibility = GONE
            // The dentist's initial is empty while the booking has no dentist (empty firstName).
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfileDentist).text =
                previousData!!.firstName.take(1).toUpperCase()
        }

        // Patient label and name come from the session user for every booking type. The name is
        // first and last name joined by a single space.
        requireView().findViewById<AppCompatTextView>(R.id.textViewPatient).text =
            getString(R.string.patient)
        requireView().findViewById<AppCompatTextView>(R.id.textViewNamePatient).text =
            session.user!!.firstName + " " + session.user!!.lastName

        // substring(0, 1) expects firstName to hold at least one character. The dentist initial
        // uses take(1) instead, which gives an empty string for an empty name.
        requireView().findViewById<AppCompatTextView>(R.id.textViewProfile).text =
            session.user!!.firstName.substring(0, 1).toUpperCase()
        // The Dr. prefix lives in its own view, so the name view below holds only the name parts.
        requireView().findViewById<AppCompatTextView>(R.id.textViewDentist).text = "Dr."
        // Four cases: both names give first, a space and last; only one present gives that one
        // alone; neither gives empty text. For example, a set firstName with a null lastName shows
        // just firstName with no trailing space.
        if (previousData!!.firstName != null) {
            if (previousData!!.lastName != null)
                requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text =
                    previousData!!.firstName + " " + previousData!!.lastName
            else
                requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text =
                    previousData!!.firstName
        } else {
            if (previousData!!.lastName != null)
                requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text =
                    previousData!!.lastName
            else
                requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text = ""
        }

        // notes fills Notes and cnotes the consultation notes, each with its own placeholder text.
        // Only an empty string triggers a placeholder.
        if (previousData!!.notes != "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewContent).text =
                previousData!!.notes
        } else
            requireView().findViewById<AppCompatTextView>(R.id.textViewContent).text =
                "No Notes Available"

        if (previousData!!.cnotes != "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewConsultationNotes).text =
                previousData!!.cnotes
        } else
            requireView().findViewById<AppCompatTextView>(R.id.textViewConsultationNotes).text =
                "No consultation notes available"

        // Both an empty and a null prescription_arr fall back to the placeholder. Any other value
        // is shown exactly as received.
        if (previousData!!.prescription_arr == "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewPrescription).text =
                "No Prescription Available"
        } else {
            if (previousData!!.prescription_arr == null) {
                requireView().findViewById<AppCompatTextView>(R.id.textViewPrescription).text =
                    "No Prescription Available"
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.textViewPrescription).text =
                    previousData!!.prescription_arr
            }
        }

        // Only an img1 that is exactly empty hides the attachment title and pager. A null img1 is
        // not equal to "" and so takes the else branch.
        if (previousData!!.img1 == "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewAttachment).visibility =
                GONE
            requireView().findViewById<ViewPager>(R.id.viewPagerImage).visibility = GONE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textViewAttachment).visibility =
                VISIBLE
            requireView().findViewById<ViewPager>(R.id.viewPagerImage).visibility = VISIBLE

            // Collects img1 to img5 in order, skipping null or empty ones. For example, img1 a,
            // img2 empty, img3 c and img4 and img5 null give [a, c]. If every slot is null or
            // empty, the list stays empty while the pager is shown.
            val list: ArrayList<String> = arrayListOf()
            if (previousData!!.img1 != null && previousData!!.img1 != "") {
                list.add(previousData!!.img1!!)
            }

            if (previousData!!.img2 != null && previousData!!.img2 != "") {
                list.add(previousData!!.img2!!)
            }

            if (previousData!!.img3 != null && previousData!!.img3 != "") {
                list.add(previousData!!.img3!!)
            }

            if (previousData!!.img4 != null && previousData!!.img4 != "") {
                list.add(previousData!!.img4!!)
            }

            if (previousData!!.img5 != null && previousData!!.img5 != "") {
                list.add(previousData!!.img5!!)
            }
            setViewPagerAdapter(list)
        }
    }

    /**
     * Builds a new DetailImageAdapter on each call and replaces any adapter already on the pager.
     * When bindData applies several bookings, only the last list is paged.
     */
    private fun setViewPagerAdapter(list: ArrayList<String>) {
        val adapter = DetailImageAdapter(list)
        requireView().findViewById<ViewPager>(R.id.viewPagerImage).adapter = adapter
    }

    /**
     * Same steps as setPreviousData, for upcomingData. Here booking_time, and firstName in the
     * letter fallback, are forced non-null with !!, so a null value there throws
     * NullPointerException.
     */
    private fun setUpcomingData() {

        var data: String = upcomingData!!.booking_time!!
        //Date
        var data1 = data.replace("Z", "")
        // Same reshaping as for previous bookings: the T and Z markers are dropped so the text
        // matches inputPattern.
        data1 = data1.replace("T", " ")

        val inputPattern = "yyyy-MM-dd HH:mm:ss.SSS"
        val outputPattern = "HH:mm EEE, dd MMM yyyy"
        val str: String? = inputPattern.let { outputPattern.let { it1 ->
            AppHelper.dateTimeConvertServerToLocal(
                data1,
                it,
                it1
            )
        } }
        // A null conversion result clears the schedule, so no time from an earlier set method
        // stays visible.
        if (str != null) {
            requireView().findViewById<AppCompatTextView>(R.id.textViewSchedule).text = str
        } else
            requireView().findViewById<AppCompatTextView>(R.id.textViewSchedule).text = ""

        //Patient Profile Image
        if (session.user!!.image != null && session.user!!.image != "") {
            // The patient avatar follows the same image-or-letter rule as in setPreviousData,
            // using the session user again.
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfile).visibility =
                GONE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile1).visibility =
                VISIBLE
            val url = Common.dynamicURL + "/static/" + session.user!!.image
            val options = RequestOptions()
                .transform(CenterCrop(), RoundedCorners(18))
            Glide.with(this)
                .load(url)
                .apply(options)
                .into(requireView().findViewById(R.id.imageViewProfile1))
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfile).visibility =
                VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile1).visibility =
                GONE
        }

        //Dentist Image
        if (upcomingData!!.photo_url != null && upcomingData!!.photo_url != "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfileDentist).visibility =
                GONE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile).visibility =
                VISIBLE
            // Relative photo path joined onto Common.dynamicURL and /static/, loaded with the same
            // crop-then-round options.
            val url = Common.dynamicURL + "/static/" + upcomingData!!.photo_url
            val options = RequestOptions()
                .transform(CenterCrop(), RoundedCorners(18))
            Glide.with(this)
                .load(url)
                .apply(options)
                .into(requireView().findViewById(R.id.imageViewProfile))
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfileDentist).visibility =
                VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile).visibility = GONE
            // firstName!! throws on null here. take(1) gives an empty initial for an empty name,
            // and only that one letter is uppercased.
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfileDentist).text =
                upcomingData!!.firstName!!.take(1).toUpperCase()
        }

        requireView().findViewById<AppCompatTextView>(R.id.textViewPatient).text =
            getString(R.string.patient)
        requireView().findViewById<AppCompatTextView>(R.id.textViewNamePatient).text =
            session.user!!.firstName + " " + session.user!!.lastName

        // Same precondition as before: the session user's firstName needs at least one character
        // for substring(0, 1).
        requireView().findViewById<AppCompatTextView>(R.id.textViewProfile).text =
            session.user!!.firstName.substring(0, 1).toUpperCase()
        requireView().findViewById<AppCompatTextView>(R.id.textViewDentist).text = "Dr."
        // Same four name cases as for previous bookings; a missing part never adds a stray space.
        if (upcomingData!!.firstName != null) {
            if (upcomingData!!.lastName != null)
                requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text =
                    upcomingData!!.firstName + " " + upcomingData!!.lastName
            else
                requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text =
                    upcomingData!!.firstName
        } else {
            if (upcomingData!!.lastName != null)
                requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text =
                    upcomingData!!.lastName
            else
                requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text = ""
        }

        // A null notes value is passed unchanged to the view instead of selecting the placeholder.
        if (upcomingData!!.notes != "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewContent).text =
                upcomingData!!.notes
        } else
            requireView().findViewById<AppCompatTextView>(R.id.textViewContent).text =
                "No Notes Available"

        if (upcomingData!!.cnotes != "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewConsultationNotes).text =
                upcomingData!!.cnotes
        } else
            requireView().findViewById<AppCompatTextView>(R.id.textViewConsultationNotes).text =
                "No consultation notes available"

        // Empty and null prescription_arr both show the placeholder text.
        if (upcomingData!!.prescription_arr == "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewPrescription).text =
                "No Prescription Available"
        } else {
            if (upcomingData!!.prescription_arr == null) {
                requireView().findViewById<AppCompatTextView>(R.id.textViewPrescription).text =
                    "No Prescription Available"
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.textViewPrescription).text =
                    upcomingData!!.prescription_arr
            }
        }

        // Only an img1 that is exactly empty hides the attachment section; otherwise the pager is
        // shown and filled from the non-empty slots.
        if (upcomingData!!.img1 == "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewAttachment).visibility =
                GONE
            requireView().findViewById<ViewPager>(R.id.viewPagerImage).visibility = GONE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textViewAttachment).visibility =
                VISIBLE
            requireView().findViewById<ViewPager>(R.id.viewPagerImage).visibility = VISIBLE

            // Slots are added in order img1 to img5, so the pager pages follow slot order with
            // gaps closed up.
            val list: ArrayList<String> = arrayListOf()
            if (upcomingData!!.img1 != null && upcomingData!!.img1 != "") {
                list.add(upcomingData!!.img1!!)
            }

            if (upcomingData!!.img2 != null && upcomingData!!.img2 != "") {
                list.add(upcomingData!!.img2!!)
            }

            if (upcomingData!!.img3 != null && upcomingData!!.img3 != "") {
                list.add(upcomingData!!.img3!!)
            }

            if (upcomingData!!.img4 != null && upcomingData!!.img4 != "") {
                list.add(upcomingData!!.img4!!)
            }

            if (upcomingData!!.img5 != null && upcomingData!!.img5 != "") {
                list.add(upcomingData!!.img5!!)
            }
            // Replaces any adapter set by an earlier set method in the same bindData pass.
            setViewPagerAdapter(list)
        }
    }

    /**
     * Mirror of setUpcomingData for pendingData. It runs before setUpcomingData in bindData, so
     * upcoming values overwrite these when both keys are present.
     */
    private fun setPendingData() {
        // booking_time!! throws if the pending record has no time.
        var data: String = pendingData!!.booking_time!!
        //Date
        var data1 = data.replace("Z", "")
        // Reshaped to yyyy-MM-dd HH:mm:ss.SSS so it matches inputPattern below.
        data1 = data1.replace("T", " ")

        val inputPattern = "yyyy-MM-dd HH:mm:ss.SSS"
        val outputPattern = "HH:mm EEE, dd MMM yyyy"
        val str: String? = inputPattern.let { outputPattern.let { it1 ->
            AppHelper.dateTimeConvertServerToLocal(
                data1,
                it,
                it1
            )
        } }
        // A null conversion result clears the schedule text instead of keeping an older value.
        if (str != null) {
            requireView().findViewById<AppCompatTextView>(R.id.textViewSchedule).text = str
        } else
            requireView().findViewById<AppCompatTextView>(R.id.textViewSchedule).text = ""

        //Patient Profile Image
        if (session.user!!.image != null && session.user!!.image != "") {
            // The session user's image, when non-empty, takes the photo view; otherwise the letter
            // avatar is shown.
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfile).visibility =
                GONE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile1).visibility =
                VISIBLE
            val url = Common.dynamicURL + "/static/" + session.user!!.image
            val options = RequestOptions()
                .transform(CenterCrop(), RoundedCorners(18))
            Glide.with(this)
                .load(url)
                .apply(options)
                .into(requireView().findViewById(R.id.imageViewProfile1))
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfile).visibility =
                VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile1).visibility =
                GONE
        }

        //Dentist Image
        if (pendingData!!.photo_url != null && pendingData!!.photo_url != "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfileDentist).visibility =
                GONE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile).visibility =
                VISIBLE
            // Dentist photo URL built from the base URL, /static/ and photo_url, as in the other
            // two set methods.
            val url = Common.dynamicURL + "/static/" + pendingData!!.photo_url
            val options = RequestOptions()
                .transform(CenterCrop(), RoundedCorners(18))
            Glide.with(this)
                .load(url)
                .apply(options)
                .into(requireView().findViewById(R.id.imageViewProfile))
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfileDentist).visibility =
                VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile).visibility = GONE
            // firstName!! throws on null. take(1) gives an empty initial when firstName is empty.
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfileDentist).text =
                pendingData!!.firstName!!.take(1).toUpperCase()
        }

        requireView().findViewById<AppCompatTextView>(R.id.textViewPatient).text =
            getString(R.string.patient)
        requireView().findViewById<AppCompatTextView>(R.id.textViewNamePatient).text =
            session.user!!.firstName + " " + session.user!!.lastName

        // This line needs a non-empty session firstName, because substring(0, 1) fails on an empty
        // string.
        requireView().findViewById<AppCompatTextView>(R.id.textViewProfile).text =
            session.user!!.firstName.substring(0, 1).toUpperCase()
        requireView().findViewById<AppCompatTextView>(R.id.textViewDentist).text = "Dr."
        // Name cases: both names joined by a space, either one alone, or empty text when both are
        // null.
        if (pendingData!!.firstName != null) {
            if (pendingData!!.lastName != null)
                requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text =
                    pendingData!!.firstName + " " + pendingData!!.lastName
            else
                requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text =
                    pendingData!!.firstName
        } else {
            if (pendingData!!.lastName != null)
                requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text =
                    pendingData!!.lastName
            else
                requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text = ""
        }

        // Only the empty string selects the notes placeholder; a null notes value reaches the view
        // as it is.
        if (pendingData!!.notes != "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewContent).text =
                pendingData!!.notes
        } else
            requireView().findViewById<AppCompatTextView>(R.id.textViewContent).text =
                "No Notes Available"


        if (pendingData!!.cnotes != "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewConsultationNotes).text =
                pendingData!!.cnotes
        } else
            requireView().findViewById<AppCompatTextView>(R.id.textViewConsultationNotes).text =
                "No consultation notes available"

        // The prescription placeholder covers both the empty and the null value.
        if (pendingData!!.prescription_arr == "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewPrescription).text =
                "No Prescription Available"
        } else {
            if (pendingData!!.prescription_arr == null) {
                requireView().findViewById<AppCompatTextView>(R.id.textViewPrescription).text =
                    "No Prescription Available"
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.textViewPrescription).text =
                    pendingData!!.prescription_arr
            }
        }

        // The attachment section is hidden only when img1 is exactly empty; a null img1 still
        // shows the pager.
        if (pendingData!!.img1 == "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewAttachment).visibility =
                GONE
            requireView().findViewById<ViewPager>(R.id.viewPagerImage).visibility = GONE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textViewAttachment).visibility =
                VISIBLE
            requireView().findViewById<ViewPager>(R.id.viewPagerImage).visibility = VISIBLE

            // Non-null, non-empty image slots are kept in order. For example, img2 and img5 set
            // with the rest empty give a two-page list.
            val list: ArrayList<String> = arrayListOf()
            if (pendingData!!.img1 != null && pendingData!!.img1 != "") {
                list.add(pendingData!!.img1!!)
            }

            if (pendingData!!.img2 != null && pendingData!!.img2 != "") {
                list.add(pendingData!!.img2!!)
            }

            if (pendingData!!.img3 != null && pendingData!!.img3 != "") {
                list.add(pendingData!!.img3!!)
            }

            if (pendingData!!.img4 != null && pendingData!!.img4 != "") {
                list.add(pendingData!!.img4!!)
            }

            if (pendingData!!.img5 != null && pendingData!!.img5 != "") {
                list.add(pendingData!!.img5!!)
            }
            // This adapter survives only if no later set method in bindData installs its own.
            setViewPagerAdapter(list)
        }

    }
}
