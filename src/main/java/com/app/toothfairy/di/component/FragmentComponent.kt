/*
 * Child graph created through ActivityComponent.plus with a FragmentModule that wraps one
 * fragment. It sees every activity and application binding, plus that wrapped BaseFragment. The
 * usual path is plus(FragmentModule(fragment)) followed by inject(fragment), which has Dagger fill
 * the fragment's @Inject members. @PerFragment bindings are cached per component instance, so two
 * fragments that each build a component get separate copies.
 */
package com.app.toothfairy.di.component

import com.app.toothfairy.di.PerFragment
import com.app.toothfairy.di.module.FragmentModule
import com.app.toothfairy.ui.auth.fragment.AuthFragment
import com.app.toothfairy.ui.auth.fragment.ForgotPassFragment
import com.app.toothfairy.ui.auth.fragment.LoginFragment
import com.app.toothfairy.ui.auth.fragment.SignupFragment
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.fragment.AddressFragment
import com.app.toothfairy.ui.home.fragment.AppointmentFragment
import com.app.toothfairy.ui.home.fragment.BookAppointmentFragment
import com.app.toothfairy.ui.home.fragment.BookingDetailFragment
import com.app.toothfairy.ui.home.fragment.CallFullScreenFragment
import com.app.toothfairy.ui.home.fragment.CallWaitingFragment
import com.app.toothfairy.ui.home.fragment.CardFragment
import com.app.toothfairy.ui.home.fragment.ChooseDentistFragment
import com.app.toothfairy.ui.home.fragment.ChooseDentistNearYouFragment
import com.app.toothfairy.ui.home.fragment.ClinicMapFragment
import com.app.toothfairy.ui.home.fragment.ComplaintFormFragment
import com.app.toothfairy.ui.home.fragment.CreateCardFragment
import com.app.toothfairy.ui.home.fragment.EditProfileFragment
import com.app.toothfairy.ui.home.fragment.FAQFragment
import com.app.toothfairy.ui.home.fragment.HealthHistoryFragment
import com.app.toothfairy.ui.home.fragment.HomeFragment
import com.app.toothfairy.ui.home.fragment.HomePageFragment
import com.app.toothfairy.ui.home.fragment.ImageFullScreenFragment
import com.app.toothfairy.ui.home.fragment.IncomingCallFragment
import com.app.toothfairy.ui.home.fragment.MyBookingFragment
import com.app.toothfairy.ui.home.fragment.NotificationFragment
import com.app.toothfairy.ui.home.fragment.PaymentFragment
import com.app.toothfairy.ui.home.fragment.PlanSelectionFragment
import com.app.toothfairy.ui.home.fragment.ProfileFragment
import com.app.toothfairy.ui.home.fragment.RatingFragment
import com.app.toothfairy.ui.home.fragment.SelectDentistFragment
import com.app.toothfairy.ui.home.fragment.SettingFragment
import com.app.toothfairy.ui.home.fragment.SpecificDentistBookAppointmentFragment
import com.app.toothfairy.ui.home.fragment.StartChatFromChatFragment1
import com.app.toothfairy.ui.home.fragment.TermsCondFragment
import com.app.toothfairy.ui.home.fragment.TreatmentTrackingFragment1
import com.app.toothfairy.ui.home.fragment.UserPlanFragment
import com.app.toothfairy.ui.home.fragment.VideoDetailFragment
import com.app.toothfairy.ui.home.fragment.VideoGalleryFragment
import com.app.toothfairy.ui.home.fragment.VideoPlanFragment
import com.app.toothfairy.ui.home.fragment.VideoPlayerFragment
import com.app.toothfairy.ui.imagecapture.LowerTeethCaptureFragment
import com.app.toothfairy.ui.imagecapture.LowerTeethIntroFragment
import com.app.toothfairy.ui.imagecapture.LowerTeethPreviewFragment
import com.app.toothfairy.ui.imagecapture.MiddleTeethCaptureFragment
import com.app.toothfairy.ui.imagecapture.MiddleTeethIntroFragment
import com.app.toothfairy.ui.imagecapture.MiddleTeethPreviewFragment
import com.app.toothfairy.ui.imagecapture.UpperTeethCaptureFragment
import com.app.toothfairy.ui.imagecapture.UpperTeethIntroFragment
import com.app.toothfairy.ui.imagecapture.UpperTeethPreviewFragment
import com.app.toothfairy.ui.payment.fragment.PaymentPlanFragment
import com.app.toothfairy.ui.profile.fragment.MyProfileFragment
import dagger.Subcomponent

/**
 * This scope must match the one on FragmentModule's provider, because Dagger rejects a scoped
 * binding whose scope differs from its component's.
 */
@PerFragment
@Subcomponent(modules = [FragmentModule::class])
interface FragmentComponent {
    fun baseFragment(): BaseFragment

    /**
     * Kotlin picks one of these overloads by the argument's static type, so a fragment must pass
     * itself typed as its concrete class; a reference typed only as BaseFragment matches none of
     * them and does not compile.
     */
    fun inject(authFragment: AuthFragment)
    fun inject(loginFragment: LoginFragment)
    fun inject(signupFragment: SignupFragment)
    fun inject(forgotPassFragment: ForgotPassFragment)

    fun inject(authFragment: HomeFragment)
    fun inject(authFragment: HomePageFragment)
    fun inject(chooseDentist1: ChooseDentistFragment)
    fun inject(userPlanFragment: UserPlanFragment)
    fun inject(addressFragment: AddressFragment)
    fun inject(editProfileFragment: EditProfileFragment)
    fun inject(videoGalleryFragment: VideoGalleryFragment)
    fun inject(myBookingFragment: MyBookingFragment)
    fun inject(cardFragment: CardFragment)
    fun inject(fragment: CreateCardFragment)
    fun inject(chooseDentistNearYouFragment: ChooseDentistNearYouFragment)
    fun inject(healthHistoryFragment: HealthHistoryFragment)
    fun inject(notificationFragment: NotificationFragment)
    fun inject(appointmentFragment: AppointmentFragment)
    fun inject(paymentFragment: PaymentFragment)
    fun inject(videoPlanFragment: VideoPlanFragment)
    fun inject(ratingFragment: RatingFragment)
    fun inject(videoPlayerFragment: VideoPlayerFragment)
    fun inject(termsCondFragment: TermsCondFragment)
    fun inject(videoDetailFragment: VideoDetailFragment)
    fun inject(clinicMapFragment: ClinicMapFragment)
    fun inject(profileFragment: ProfileFragment)
    fun inject(faqFragment: FAQFragment)
    fun inject(settingFragment: SettingFragment)
    fun inject(bookAppointmentFragment: BookAppointmentFragment)
    fun inject(selectDentistFragment: SelectDentistFragment)
    fun inject(incomingCallFragment: IncomingCallFragment)
    fun inject(callWaitingFragment: CallWaitingFragment)
    fun inject(callFullScreenFragment: CallFullScreenFragment)
    fun inject(bookingDetailFragment: BookingDetailFragment)
    fun inject(complaintFormFragment: ComplaintFormFragment)
    fun inject(planSelectionFragment: PlanSelectionFragment)
    /**
     * If a subclass of a listed fragment is passed, Dagger injects only the members declared on
     * the listed type and its supertypes, not the ones the subclass adds.
     */
    fun inject(treatmentTrackingFragment1: TreatmentTrackingFragment1)
    fun inject(imageFullScreenFragment: ImageFullScreenFragment)
    fun inject(specificDentistBookAppointmentFragment: SpecificDentistBookAppointmentFragment)
    fun inject(startChatFromChatFragment1: StartChatFromChatFragment1)
    /**
     * The nine imagecapture classes come as Intro, Capture and Preview for Upper, Lower and Middle
     * teeth, and each needs its own overload because Dagger does not inject through a shared
     * parent type.
     */
    fun inject(upper_teeth_fragment: UpperTeethCaptureFragment)
    fun inject(lower_teeth_fragment: LowerTeethCaptureFragment)
    fun inject(upperTeethIntroFragment: UpperTeethIntroFragment)
    fun inject(lowerTeethIntroFragment: LowerTeethIntroFragment)
    fun inject(upperTeethPreviewFragment: UpperTeethPreviewFragment)
    fun inject(lowerTeethPreviewFragment: LowerTeethPreviewFragment)
    fun inject(middleTeethCaptureFragment: MiddleTeethCaptureFragment)
    fun inject(middleTeethIntroFragment: MiddleTeethIntroFragment)
    fun inject(middleTeethPreviewFragment: MiddleTeethPreviewFragment)
    fun inject(paymentPlanFragment: PaymentPlanFragment)
    fun inject(myProfileFragment: MyProfileFragment)

}
