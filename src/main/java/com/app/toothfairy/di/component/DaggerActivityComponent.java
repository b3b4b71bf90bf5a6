/*
 * Builds and holds the object graph for one activity. A builder collects the application-wide
 * component and the activity, and build() creates this component, whose initialize() links a chain
 * of memoizing providers running from the activity down to a FragmentNavigationFactory. The five
 * activity types accepted by the inject overloads each receive a session, that navigation factory,
 * an ActivityStarter and a location manager. Calling plus with a FragmentModule opens a nested
 * fragment component that shares this component's Navigator provider and application component and
 * fills in fifty-one fragment types. Session, validator, view-model factory and location manager
 * are asked of the application component at every injection, while the Navigator and the
 * navigation chain are created once per component, on first use.
 */
package com.app.toothfairy.di.component;

import androidx.fragment.app.FragmentManager;

import com.app.toothfairy.AuthenticationActivity;
import com.app.toothfairy.CaptureImageActivity;
import com.app.toothfairy.HomeActivity;
import com.app.toothfairy.IsolatedActivity;
import com.app.toothfairy.SplashActivity;
import com.app.toothfairy.core.Session;
import com.app.toothfairy.di.module.ActivityModule;
import com.app.toothfairy.di.module.ActivityModule_FragmentHandler$app_releaseFactory;
import com.app.toothfairy.di.module.ActivityModule_FragmentManager$app_releaseFactory;
import com.app.toothfairy.di.module.ActivityModule_Navigator$app_releaseFactory;
import com.app.toothfairy.di.module.ActivityModule_PlaceHolder$app_releaseFactory;
import com.app.toothfairy.di.module.FragmentModule;
import com.app.toothfairy.di.module.FragmentModule_ProvideBaseFragment$app_releaseFactory;
import com.app.toothfairy.ui.auth.fragment.AuthFragment;
import com.app.toothfairy.ui.auth.fragment.AuthFragment_MembersInjector;
import com.app.toothfairy.ui.auth.fragment.ForgotPassFragment;
import com.app.toothfairy.ui.auth.fragment.ForgotPassFragment_MembersInjector;
import com.app.toothfairy.ui.auth.fragment.LoginFragment;
import com.app.toothfairy.ui.auth.fragment.LoginFragment_MembersInjector;
import com.app.toothfairy.ui.auth.fragment.SignupFragment;
import com.app.toothfairy.ui.auth.fragment.SignupFragment_MembersInjector;
import com.app.toothfairy.ui.base.BaseActivity;
import com.app.toothfairy.ui.base.BaseActivity_MembersInjector;
import com.app.toothfairy.ui.base.BaseFragment;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.home.fragment.AddressFragment;
import com.app.toothfairy.ui.home.fragment.AddressFragment_MembersInjector;
import com.app.toothfairy.ui.home.fragment.AppointmentFragment;
import com.app.toothfairy.ui.home.fragment.AppointmentFragment_MembersInjector;
import com.app.toothfairy.ui.home.fragment.BookAppointmentFragment;
import com.app.toothfairy.ui.home.fragment.BookAppointmentFragment_MembersInjector;
import com.app.toothfairy.ui.home.fragment.BookingDetailFragment;
import com.app.toothfairy.ui.home.fragment.CallFullScreenFragment;
import com.app.toothfairy.ui.home.fragment.CallWaitingFragment;
import com.app.toothfairy.ui.home.fragment.CardFragment;
import com.app.toothfairy.ui.home.fragment.ChooseDentistFragment;
import com.app.toothfairy.ui.home.fragment.ChooseDentistFragment_MembersInjector;
import com.app.toothfairy.ui.home.fragment.ChooseDentistNearYouFragment;
import com.app.toothfairy.ui.home.fragment.ChooseDentistNearYouFragment_MembersInjector;
import com.app.toothfairy.ui.home.fragment.ClinicMapFragment;
import com.app.toothfairy.ui.home.fragment.ComplaintFormFragment;
import com.app.toothfairy.ui.home.fragment.CreateCardFragment;
import com.app.toothfairy.ui.home.fragment.EditProfileFragment;
import com.app.toothfairy.ui.home.fragment.EditProfileFragment_MembersInjector;
import com.app.toothfairy.ui.home.fragment.FAQFragment;
import com.app.toothfairy.ui.home.fragment.HealthHistoryFragment;
import com.app.toothfairy.ui.home.fragment.HomeFragment;
import com.app.toothfairy.ui.home.fragment.HomePageFragment;
import com.app.toothfairy.ui.home.fragment.ImageFullScreenFragment;
import com.app.toothfairy.ui.home.fragment.IncomingCallFragment;
import com.app.toothfairy.ui.home.fragment.MyBookingFragment;
import com.app.toothfairy.ui.home.fragment.NotificationFragment;
import com.app.toothfairy.ui.home.fragment.PaymentFragment;
import com.app.toothfairy.ui.home.fragment.PaymentFragment_MembersInjector;
import com.app.toothfairy.ui.home.fragment.PlanSelectionFragment;
import com.app.toothfairy.ui.home.fragment.ProfileFragment;
import com.app.toothfairy.ui.home.fragment.ProfileFragment_MembersInjector;
import com.app.toothfairy.ui.home.fragment.RatingFragment;
import com.app.toothfairy.ui.home.fragment.SelectDentistFragment;
import com.app.toothfairy.ui.home.fragment.SettingFragment;
import com.app.toothfairy.ui.home.fragment.SpecificDentistBookAppointmentFragment;
import com.app.toothfairy.ui.home.fragment.SpecificDentistBookAppointmentFragment_MembersInjector;
import com.app.toothfairy.ui.home.fragment.StartChatFromChatFragment1;
import com.app.toothfairy.ui.home.fragment.TermsCondFragment;
import com.app.toothfairy.ui.home.fragment.TreatmentTrackingFragment1;
import com.app.toothfairy.ui.home.fragment.UserPlanFragment;
import com.app.toothfairy.ui.home.fragment.VideoDetailFragment;
import com.app.toothfairy.ui.home.fragment.VideoGalleryFragment;
import com.app.toothfairy.ui.home.fragment.VideoPlanFragment;
import com.app.toothfairy.ui.home.fragment.VideoPlayerFragment;
import com.app.toothfairy.ui.imagecapture.LowerTeethCaptureFragment;
import com.app.toothfairy.ui.imagecapture.LowerTeethIntroFragment;
import com.app.toothfairy.ui.imagecapture.LowerTeethPreviewFragment;
import com.app.toothfairy.ui.imagecapture.MiddleTeethCaptureFragment;
import com.app.toothfairy.ui.imagecapture.MiddleTeethIntroFragment;
import com.app.toothfairy.ui.imagecapture.MiddleTeethPreviewFragment;
import com.app.toothfairy.ui.imagecapture.UpperTeethCaptureFragment;
import com.app.toothfairy.ui.imagecapture.UpperTeethIntroFragment;
import com.app.toothfairy.ui.imagecapture.UpperTeethPreviewFragment;
import com.app.toothfairy.ui.manager.ActivityStarter;
import com.app.toothfairy.ui.manager.ActivityStarter_Factory;
import com.app.toothfairy.ui.manager.FragmentHandler;
import com.app.toothfairy.ui.manager.FragmentManager_Factory;
import com.app.toothfairy.ui.manager.FragmentNavigationFactory;
import com.app.toothfairy.ui.manager.FragmentNavigationFactory_Factory;
import com.app.toothfairy.ui.manager.Navigator;
import com.app.toothfairy.ui.payment.fragment.PaymentPlanFragment;
import com.app.toothfairy.ui.profile.fragment.MyProfileFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements ActivityComponent for one activity. The fields fall into three groups: the two inputs
 * copied from the builder, the plain activity reference returned by activity(), and providers
 * wrapped in DoubleCheck so that each yields a single object for the life of this component. Every
 * field is assigned inside initialize and nowhere else, so after construction the graph stays
 * fixed for as long as the component is kept.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Source of the session, validator, view-model factory and location manager. It is queried again
   * at every injection and at each session() call rather than cached here, so whether those
   * objects are shared is decided by the application component, not by this class.
   */
  private ApplicationComponent applicationComponent;

  /**
   * The activity handed to the builder, kept as a plain reference so activity() can return it
   * without going through a provider.
   */
  private BaseActivity bindActivity;

  /**
   * Wraps that same activity in a Provider so the module factories below can take it as a
   * dependency; every get() returns that one object.
   */
  private Provider<BaseActivity> bindActivityProvider;

  /**
   * Memoized Navigator built by ActivityModule from the activity. The nested fragment component
   * reads this field directly through the outer instance, so every fragment injected through any
   * FragmentComponentImpl of this component receives the same Navigator.
   */
  private Provider<Navigator> navigator$app_releaseProvider;

  /**
   * The androidx FragmentManager obtained from the activity by ActivityModule; within this class
   * it feeds only fragmentManagerProvider.
   */
  private Provider<FragmentManager> fragmentManager$app_releaseProvider;

  /**
   * Integer obtained from ActivityModule for the activity; it is paired with the androidx manager
   * when the app's own FragmentManager is built and is used for nothing else here.
   */
  private Provider<Integer> placeHolder$app_releaseProvider;

  /**
   * The app's own com.app.toothfairy.ui.manager.FragmentManager, a different type from the
   * imported androidx FragmentManager with the same simple name, which is why it is written fully
   * qualified. It is built from the two providers declared above it.
   */
  private Provider<com.app.toothfairy.ui.manager.FragmentManager> fragmentManagerProvider;

  /**
   * FragmentHandler produced by ActivityModule from the app FragmentManager; it is the single
   * input of the navigation factory.
   */
  private Provider<FragmentHandler> fragmentHandler$app_releaseProvider;

  /**
   * End of the fragment chain; every activity injected through this component receives the object
   * this provider holds.
   */
  private Provider<FragmentNavigationFactory> fragmentNavigationFactoryProvider;

  /**
   * ActivityStarter built straight from the activity provider, independent of the fragment chain,
   * so creating it never touches either fragment manager.
   */
  private Provider<ActivityStarter> activityStarterProvider;

  /**
   * Reachable only from Builder.build, which has already rejected a missing application component
   * or activity, so initialize can read the builder's fields without checking them for null.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for callers: set the application component and the activity on the returned
   * builder, then call build. The declared return type is the interface, so the concrete Builder
   * class stays private.
   */
  public static ActivityComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Copies the builder's inputs and links the providers. Order matters: each factory receives the
   * provider fields as they stand at the moment it is created, so bindActivityProvider must exist
   * before the three ActivityModule factories, both manager providers before
   * fragmentManagerProvider, that before the handler, and the handler before the navigation
   * factory. Moving one of these assignments above its inputs would hand a factory null in place
   * of a provider. DoubleCheck only asks a wrapped factory for a value on the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.bindActivity = builder.bindActivity;
    // InstanceFactory returns the same activity on every get(); no DoubleCheck is needed here
    // because there is nothing to create.
    this.bindActivityProvider = InstanceFactory.create(builder.bindActivity);
    // DoubleCheck caches the first value it obtains: the first navigator() call or fragment
    // injection runs the module's navigator method, and later calls, from any thread, receive that
    // same object.
    this.navigator$app_releaseProvider =
        DoubleCheck.provider(
            ActivityModule_Navigator$app_releaseFactory.create(
                builder.activityModule, bindActivityProvider));
    // Assigned in the middle of the sequence because nothing in initialize reads it; it is used
    // only later, at injection time and in session().
    this.applicationComponent = builder.applicationComponent;
    // Worked example of the chain: the first activity injection asks
    // fragmentNavigationFactoryProvider for a value, which pulls the handler, which pulls the app
    // FragmentManager, which in turn pulls this androidx manager and the placeHolder Integer. All
    // five results are then cached, so a second injection on the same component reuses all five
    // objects and runs no module method again.
    this.fragmentManager$app_releaseProvider =
        DoubleCheck.provider(
            ActivityModule_FragmentManager$app_releaseFactory.create(
                builder.activityModule, bindActivityProvider));
    // Also takes the activity provider, so its value is tied to the same activity as the navigator
    // and the androidx manager.
    this.placeHolder$app_releaseProvider =
        DoubleCheck.provider(
            ActivityModule_PlaceHolder$app_releaseFactory.create(
                builder.activityModule, bindActivityProvider));
    // Depends only on the two providers above and not on the module or the activity directly.
    this.fragmentManagerProvider =
        DoubleCheck.provider(
            FragmentManager_Factory.create(
                fragmentManager$app_releaseProvider, placeHolder$app_releaseProvider));
    // Takes the module together with the app FragmentManager provider, so the handler is bound to
    // the manager created for this same activity.
    this.fragmentHandler$app_releaseProvider =
        DoubleCheck.provider(
            ActivityModule_FragmentHandler$app_releaseFactory.create(
                builder.activityModule, fragmentManagerProvider));
    // Wrapped in DoubleCheck, so every inject call on this component hands out the same
    // FragmentNavigationFactory instance.
    this.fragmentNavigationFactoryProvider =
        DoubleCheck.provider(
            FragmentNavigationFactory_Factory.create(fragmentHandler$app_releaseProvider));
    // Activity-scoped like the others: the first activity injection creates the starter and later
    // injections reuse it.
    this.activityStarterProvider =
        DoubleCheck.provider(ActivityStarter_Factory.create(bindActivityProvider));
  }

  /**
   * Returns the bound activity directly; it cannot be null, because build refuses to create a
   * component without one.
   */
  @Override
  public BaseActivity activity() {
    return bindActivity;
  }

  /**
   * Delegates to the memoizing provider, so repeated calls return one Navigator and only the first
   * call causes it to be created.
   */
  @Override
  public Navigator navigator() {
    return navigator$app_releaseProvider.get();
  }

  /**
   * Not cached here: each call asks the application component again and throws
   * NullPointerException carrying the quoted message if the answer is null.
   */
  @Override
  public Session session() {
    return Preconditions.checkNotNull(
        applicationComponent.session(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Each public inject overload only forwards to its private helper and discards the returned
   * instance; the helpers do all of the work.
   */
  @Override
  public void inject(HomeActivity homeActivity) {
    injectHomeActivity(homeActivity);
  }

  /**
   * Forwards to a helper that sets the same four BaseActivity members as for HomeActivity.
   */
  @Override
  public void inject(AuthenticationActivity authenticationActivity) {
    injectAuthenticationActivity(authenticationActivity);
  }

  /**
   * Forwarding overload for the splash screen type.
   */
  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  /**
   * Forwarding overload for IsolatedActivity.
   */
  @Override
  public void inject(IsolatedActivity isolatedActivity) {
    injectIsolatedActivity(isolatedActivity);
  }

  /**
   * Forwarding overload for CaptureImageActivity.
   */
  @Override
  public void inject(CaptureImageActivity captureImageActivity) {
    injectCaptureImageActivity(captureImageActivity);
  }

  /**
   * Every call creates a new FragmentComponentImpl with its own baseFragment cache, while all of
   * them share this component's Navigator and application component. Passing null fails inside the
   * nested initialize with NullPointerException, so no fragment component is returned.
   */
  @Override
  public FragmentComponent plus(FragmentModule provideModule) {
    return new FragmentComponentImpl(provideModule);
  }

  /**
   * Fills the four BaseActivity members in a fixed order: session, navigation factory, activity
   * starter, location manager. The other four activity helpers below perform exactly the same
   * steps and differ only in their parameter type.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    // If the application component returns null for the session, checkNotNull throws before any
    // member is set, leaving the activity with nothing injected; a null location manager instead
    // fails after the first three members are already assigned.
    BaseActivity_MembersInjector.injectSession(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.session(),
            "Cannot return null from a non-@Nullable component method"));
    // The first activity injection on this component triggers the whole fragment chain linked in
    // initialize; later injections reuse the cached factory.
    BaseActivity_MembersInjector.injectNavigationFactory(
        instance, fragmentNavigationFactoryProvider.get());
    // The starter comes from the component's cache, so injecting a second activity through the
    // same component hands back the same ActivityStarter.
    BaseActivity_MembersInjector.injectActivityStarter(instance, activityStarterProvider.get());
    // Unlike the two members just above, the location manager is fetched from the application
    // component on every call instead of being held by this component.
    BaseActivity_MembersInjector.injectLocationManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.locationManager(),
            "Cannot return null from a non-@Nullable component method"));
    // Returned so the helper could be chained, though the inject overloads ignore the value.
    return instance;
  }

  /**
   * Same four members, same order and same failure points as injectHomeActivity.
   */
  private AuthenticationActivity injectAuthenticationActivity(AuthenticationActivity instance) {
    BaseActivity_MembersInjector.injectSession(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.session(),
            "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectNavigationFactory(
        instance, fragmentNavigationFactoryProvider.get());
    BaseActivity_MembersInjector.injectActivityStarter(instance, activityStarterProvider.get());
    BaseActivity_MembersInjector.injectLocationManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.locationManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * SplashActivity receives only the BaseActivity members; a null session or location manager from
   * the application component fails here just as for the other activities.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    BaseActivity_MembersInjector.injectSession(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.session(),
            "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectNavigationFactory(
        instance, fragmentNavigationFactoryProvider.get());
    BaseActivity_MembersInjector.injectActivityStarter(instance, activityStarterProvider.get());
    BaseActivity_MembersInjector.injectLocationManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.locationManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * IsolatedActivity likewise receives nothing beyond the four BaseActivity members.
   */
  private IsolatedActivity injectIsolatedActivity(IsolatedActivity instance) {
    BaseActivity_MembersInjector.injectSession(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.session(),
            "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectNavigationFactory(
        instance, fragmentNavigationFactoryProvider.get());
    BaseActivity_MembersInjector.injectActivityStarter(instance, activityStarterProvider.get());
    BaseActivity_MembersInjector.injectLocationManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.locationManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * CaptureImageActivity gets only the base-class members; the capture fragments it may host are
   * injected separately through a component obtained from plus.
   */
  private CaptureImageActivity injectCaptureImageActivity(CaptureImageActivity instance) {
    BaseActivity_MembersInjector.injectSession(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.session(),
            "Cannot return null from a non-@Nullable component method"));
    BaseActivity_MembersInjector.injectNavigationFactory(
        instance, fragmentNavigationFactoryProvider.get());
    BaseActivity_MembersInjector.injectActivityStarter(instance, activityStarterProvider.get());
    BaseActivity_MembersInjector.injectLocationManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.locationManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Nested fragment component. Being a non-static inner class, it reads applicationComponent and
   * the Navigator provider straight from the enclosing DaggerActivityComponent, so it keeps that
   * component reachable for as long as it is itself referenced. Each fragment helper sets session
   * and navigator first, through BaseFragment's injector, then any members declared by that
   * fragment's own class.
   */
  private final class FragmentComponentImpl implements FragmentComponent {
    /**
     * The module given to plus; stored after the null check, though within this class it is read
     * only while the baseFragment provider is created.
     */
    private FragmentModule provideModule;

    /**
     * Per-subcomponent cache: two fragment components from separate plus calls each create their
     * own BaseFragment, while one component returns the same BaseFragment every time.
     */
    private Provider<BaseFragment> provideBaseFragment$app_releaseProvider;

    /**
     * Private, so only plus on the enclosing component creates instances.
     */
    private FragmentComponentImpl(FragmentModule provideModule) {
      initialize(provideModule);
    }

    /**
     * Rejects a null module with NullPointerException before any provider is created, so no
     * FragmentComponentImpl is ever constructed around a null module.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final FragmentModule provideModule) {
      this.provideModule = Preconditions.checkNotNull(provideModule);
      // As with the activity-level providers, the module method runs at the first baseFragment()
      // call and its result is reused afterward.
      this.provideBaseFragment$app_releaseProvider =
          DoubleCheck.provider(
              FragmentModule_ProvideBaseFragment$app_releaseFactory.create(provideModule));
    }

    /**
     * Returns the cached BaseFragment described above; the first call is the one that asks the
     * module for it.
     */
    @Override
    public BaseFragment baseFragment() {
      return provideBaseFragment$app_releaseProvider.get();
    }

    /**
     * The overload that runs is chosen at compile time from the argument's declared type, so
     * callers pass the concrete fragment type to reach its helper.
     */
    @Override
    public void inject(LoginFragment loginFragment) {
      injectLoginFragment(loginFragment);
    }

    /**
     * Forwards to a helper that adds a validator and a view-model factory to the base members.
     */
    @Override
    public void inject(SignupFragment signupFragment) {
      injectSignupFragment(signupFragment);
    }

    /**
     * Forwards to a helper that adds only a validator.
     */
    @Override
    public void inject(AuthFragment authFragment) {
      injectAuthFragment(authFragment);
    }

    @Override
    public void inject(ForgotPassFragment forgotPassFragment) {
      injectForgotPassFragment(forgotPassFragment);
    }

    @Override
    public void inject(ProfileFragment profileFragment) {
      injectProfileFragment(profileFragment);
    }

    @Override
    public void inject(AddressFragment addressFragment) {
      injectAddressFragment(addressFragment);
    }

    /**
     * Forwards to a helper that sets only session and navigator.
     */
    @Override
    public void inject(HomeFragment homeFragment) {
      injectHomeFragment(homeFragment);
    }

    @Override
    public void inject(HomePageFragment homePageFragment) {
      injectHomePageFragment(homePageFragment);
    }

    @Override
    public void inject(MyBookingFragment myBookingFragment) {
      injectMyBookingFragment(myBookingFragment);
    }

    @Override
    public void inject(NotificationFragment notificationFragment) {
      injectNotificationFragment(notificationFragment);
    }

    @Override
    public void inject(HealthHistoryFragment healthHistoryFragment) {
      injectHealthHistoryFragment(healthHistoryFragment);
    }

    @Override
    public void inject(VideoGalleryFragment videoGalleryFragment) {
      injectVideoGalleryFragment(videoGalleryFragment);
    }

    @Override
    public void inject(VideoDetailFragment videoDetailFragment) {
      injectVideoDetailFragment(videoDetailFragment);
    }

    @Override
    public void inject(CallWaitingFragment callWaitingFragment) {
      injectCallWaitingFragment(callWaitingFragment);
    }

    /**
     * Forwards to a helper that adds the location manager.
     */
    @Override
    public void inject(ChooseDentistFragment chooseDentistFragment) {
      injectChooseDentistFragment(chooseDentistFragment);
    }

    @Override
    public void inject(ClinicMapFragment clinicMapFragment) {
      injectClinicMapFragment(clinicMapFragment);
    }

    @Override
    public void inject(CallFullScreenFragment callFullScreenFragment) {
      injectCallFullScreenFragment(callFullScreenFragment);
    }

    @Override
    public void inject(MyProfileFragment myProfileFragment) {
      injectMyProfileFragment(myProfileFragment);
    }

    @Override
    public void inject(PaymentPlanFragment paymentPlanFragment) {
      injectPaymentPlanFragment(paymentPlanFragment);
    }

    @Override
    public void inject(UserPlanFragment userPlanFragment) {
      injectUserPlanFragment(userPlanFragment);
    }

    @Override
    public void inject(PlanSelectionFragment planSelectionFragment) {
      injectPlanSelectionFragment(planSelectionFragment);
    }

    @Override
    public void inject(SelectDentistFragment selectDentistFragment) {
      injectSelectDentistFragment(selectDentistFragment);
    }

    /**
     * Forwards to a helper that adds only a validator.
     */
    @Override
    public void inject(EditProfileFragment editProfileFragment) {
      injectEditProfileFragment(editProfileFragment);
    }

    @Override
    public void inject(BookingDetailFragment bookingDetailFragment) {
      injectBookingDetailFragment(bookingDetailFragment);
    }

    @Override
    public void inject(SettingFragment settingFragment) {
      injectSettingFragment(settingFragment);
    }

    @Override
    public void inject(FAQFragment faqFragment) {
      injectFAQFragment(faqFragment);
    }

    @Override
    public void inject(BookAppointmentFragment bookAppointmentFragment) {
      injectBookAppointmentFragment(bookAppointmentFragment);
    }

    /**
     * Forwards to a helper that adds both a view-model factory and a location manager.
     */
    @Override
    public void inject(ChooseDentistNearYouFragment chooseDentistNearYouFragment) {
      injectChooseDentistNearYouFragment(chooseDentistNearYouFragment);
    }

    @Override
    public void inject(ComplaintFormFragment complaintFormFragment) {
      injectComplaintFormFragment(complaintFormFragment);
    }

    @Override
    public void inject(PaymentFragment paymentFragment) {
      injectPaymentFragment(paymentFragment);
    }

    @Override
    public void inject(TermsCondFragment termsCondFragment) {
      injectTermsCondFragment(termsCondFragment);
    }

    @Override
    public void inject(ImageFullScreenFragment imageFullScreenFragment) {
      injectImageFullScreenFragment(imageFullScreenFragment);
    }

    @Override
    public void inject(VideoPlanFragment videoPlanFragment) {
      injectVideoPlanFragment(videoPlanFragment);
    }

    @Override
    public void inject(AppointmentFragment appointmentFragment) {
      injectAppointmentFragment(appointmentFragment);
    }

    /**
     * Same forwarding pattern; the helper adds a validator to the base members.
     */
    @Override
    public void inject(SpecificDentistBookAppointmentFragment specificDentistBookAppointmentFragment) {
      injectSpecificDentistBookAppointmentFragment(specificDentistBookAppointmentFragment);
    }

    @Override
    public void inject(CardFragment cardFragment) {
      injectCardFragment(cardFragment);
    }

    @Override
    public void inject(CreateCardFragment createCardFragment) {
      injectCreateCardFragment(createCardFragment);
    }

    @Override
    public void inject(StartChatFromChatFragment1 startChatFromChatFragment) {
      injectStartChatFromChatFragment1(startChatFromChatFragment);
    }

    @Override
    public void inject(VideoPlayerFragment videoPlayerFragment) {
      injectVideoPlayerFragment(videoPlayerFragment);
    }

    @Override
    public void inject(RatingFragment ratingFragment) {
      injectRatingFragment(ratingFragment);
    }

    @Override
    public void inject(IncomingCallFragment incomingCallFragment) {
      injectIncomingCallFragment(incomingCallFragment);
    }

    /**
     * The nine teeth-capture overloads from here on, upper, middle and lower in intro, capture and
     * preview forms, forward to helpers that inject only session and navigator.
     */
    @Override
    public void inject(MiddleTeethCaptureFragment middleTeethCaptureFragment) {
      injectMiddleTeethCaptureFragment(middleTeethCaptureFragment);
    }

    @Override
    public void inject(MiddleTeethPreviewFragment middleTeethPreviewFragment) {
      injectMiddleTeethPreviewFragment(middleTeethPreviewFragment);
    }

    @Override
    public void inject(UpperTeethCaptureFragment upperTeethCaptureFragment) {
      injectUpperTeethCaptureFragment(upperTeethCaptureFragment);
    }

    @Override
    public void inject(LowerTeethCaptureFragment lowerTeethCaptureFragment) {
      injectLowerTeethCaptureFragment(lowerTeethCaptureFragment);
    }

    @Override
    public void inject(UpperTeethIntroFragment upperTeethIntroFragment) {
      injectUpperTeethIntroFragment(upperTeethIntroFragment);
    }

    @Override
    public void inject(LowerTeethIntroFragment lowerTeethIntroFragment) {
      injectLowerTeethIntroFragment(lowerTeethIntroFragment);
    }

    @Override
    public void inject(MiddleTeethIntroFragment middleTeethIntroFragment) {
      injectMiddleTeethIntroFragment(middleTeethIntroFragment);
    }

    @Override
    public void inject(UpperTeethPreviewFragment upperTeethPreviewFragment) {
      injectUpperTeethPreviewFragment(upperTeethPreviewFragment);
    }

    @Override
    public void inject(LowerTeethPreviewFragment lowerTeethPreviewFragment) {
      injectLowerTeethPreviewFragment(lowerTeethPreviewFragment);
    }

    /**
     * Final overload; forwards to a helper that sets only the two base members.
     */
    @Override
    public void inject(TreatmentTrackingFragment1 treatmentTrackingFragment) {
      injectTreatmentTrackingFragment1(treatmentTrackingFragment);
    }

    /**
     * Four members in order: session and navigator from the base class, then the validator and
     * view-model factory declared by LoginFragment. SignupFragment and ProfileFragment receive the
     * same four in the same order.
     */
    private LoginFragment injectLoginFragment(LoginFragment instance) {
      // A null session aborts before anything is set, while a null validator or view-model factory
      // aborts after the base members are already assigned, leaving the fragment partly injected.
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      // This is the enclosing component's cached Navigator, so every fragment injected for the
      // same activity component shares one Navigator; it is the only activity-scoped object that
      // fragments receive.
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      // The validator is asked of the application component each time rather than being cached in
      // either component.
      LoginFragment_MembersInjector.injectValidator(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.validator(),
              "Cannot return null from a non-@Nullable component method"));
      // Requested through provideViewModelFactory; a null answer throws with the same
      // non-@Nullable message as the other lookups.
      LoginFragment_MembersInjector.injectViewModelFactory(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.provideViewModelFactory(),
              "Cannot return null from a non-@Nullable component method"));
      // The instance is returned unchanged apart from its four injected members.
      return instance;
    }

    /**
     * Mirrors injectLoginFragment member for member: session, navigator, validator, view-model
     * factory.
     */
    private SignupFragment injectSignupFragment(SignupFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      SignupFragment_MembersInjector.injectValidator(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.validator(),
              "Cannot return null from a non-@Nullable component method"));
      SignupFragment_MembersInjector.injectViewModelFactory(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.provideViewModelFactory(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    /**
     * AuthFragment, ForgotPassFragment, AddressFragment, EditProfileFragment,
     * BookAppointmentFragment, PaymentFragment, AppointmentFragment and
     * SpecificDentistBookAppointmentFragment get the base members plus only a validator.
     */
    private AuthFragment injectAuthFragment(AuthFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      // Set last, so a missing validator leaves session and navigator already in place.
      AuthFragment_MembersInjector.injectValidator(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.validator(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    /**
     * Validator only; unlike Login and Signup, no view-model factory is set here.
     */
    private ForgotPassFragment injectForgotPassFragment(ForgotPassFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      ForgotPassFragment_MembersInjector.injectValidator(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.validator(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    /**
     * ProfileFragment receives the same four members as LoginFragment, in the same order.
     */
    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      ProfileFragment_MembersInjector.injectValidator(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.validator(),
              "Cannot return null from a non-@Nullable component method"));
      ProfileFragment_MembersInjector.injectViewModelFactory(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.provideViewModelFactory(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    /**
     * Base members followed by a validator, with the same failure order as the other
     * validator-only helpers.
     */
    private AddressFragment injectAddressFragment(AddressFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      AddressFragment_MembersInjector.injectValidator(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.validator(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    /**
     * Only the two base members. Most fragment helpers from here on have this shape; the ones that
     * add members each carry their own note.
     */
    private HomeFragment injectHomeFragment(HomeFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    /**
     * Same two base members as HomeFragment.
     */
    private HomePageFragment injectHomePageFragment(HomePageFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private MyBookingFragment injectMyBookingFragment(MyBookingFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private NotificationFragment injectNotificationFragment(NotificationFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private HealthHistoryFragment injectHealthHistoryFragment(HealthHistoryFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private VideoGalleryFragment injectVideoGalleryFragment(VideoGalleryFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private VideoDetailFragment injectVideoDetailFragment(VideoDetailFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private CallWaitingFragment injectCallWaitingFragment(CallWaitingFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    /**
     * Adds the location manager after the base members and takes no validator.
     */
    private ChooseDentistFragment injectChooseDentistFragment(ChooseDentistFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      // Throws NullPointerException after session and navigator are already set if the application
      // component yields no location manager.
      ChooseDentistFragment_MembersInjector.injectLocationManager(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.locationManager(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    private ClinicMapFragment injectClinicMapFragment(ClinicMapFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private CallFullScreenFragment injectCallFullScreenFragment(CallFullScreenFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private MyProfileFragment injectMyProfileFragment(MyProfileFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private PaymentPlanFragment injectPaymentPlanFragment(PaymentPlanFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private UserPlanFragment injectUserPlanFragment(UserPlanFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private PlanSelectionFragment injectPlanSelectionFragment(PlanSelectionFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private SelectDentistFragment injectSelectDentistFragment(SelectDentistFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    /**
     * Validator only, like the sign-in screens near the top of this class.
     */
    private EditProfileFragment injectEditProfileFragment(EditProfileFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      // A null validator aborts this helper after the two base members have been assigned.
      EditProfileFragment_MembersInjector.injectValidator(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.validator(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    private BookingDetailFragment injectBookingDetailFragment(BookingDetailFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private SettingFragment injectSettingFragment(SettingFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private FAQFragment injectFAQFragment(FAQFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    /**
     * Session, navigator, then validator, in that order.
     */
    private BookAppointmentFragment injectBookAppointmentFragment(BookAppointmentFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      BookAppointmentFragment_MembersInjector.injectValidator(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.validator(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    /**
     * The only fragment helper that combines a view-model factory with a location manager; both
     * follow the base members.
     */
    private ChooseDentistNearYouFragment injectChooseDentistNearYouFragment(ChooseDentistNearYouFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      // Set before the location manager, so a null view-model factory means the location manager
      // is never assigned either.
      ChooseDentistNearYouFragment_MembersInjector.injectViewModelFactory(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.provideViewModelFactory(),
              "Cannot return null from a non-@Nullable component method"));
      // Last step; fetched from the application component on every injection, like the activities'
      // location manager.
      ChooseDentistNearYouFragment_MembersInjector.injectLocationManager(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.locationManager(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    private ComplaintFormFragment injectComplaintFormFragment(ComplaintFormFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    /**
     * PaymentFragment takes a validator in addition to the base members; the card screens further
     * down take none.
     */
    private PaymentFragment injectPaymentFragment(PaymentFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      PaymentFragment_MembersInjector.injectValidator(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.validator(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    private TermsCondFragment injectTermsCondFragment(TermsCondFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private ImageFullScreenFragment injectImageFullScreenFragment(ImageFullScreenFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private VideoPlanFragment injectVideoPlanFragment(VideoPlanFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base members plus a validator.
     */
    private AppointmentFragment injectAppointmentFragment(AppointmentFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      AppointmentFragment_MembersInjector.injectValidator(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.validator(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    /**
     * Same three members as BookAppointmentFragment, in the same order.
     */
    private SpecificDentistBookAppointmentFragment injectSpecificDentistBookAppointmentFragment(SpecificDentistBookAppointmentFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      SpecificDentistBookAppointmentFragment_MembersInjector.injectValidator(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.validator(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    /**
     * Card and CreateCard fragments both receive only session and navigator.
     */
    private CardFragment injectCardFragment(CardFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private CreateCardFragment injectCreateCardFragment(CreateCardFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    /**
     * Only session and navigator.
     */
    private StartChatFromChatFragment1 injectStartChatFromChatFragment1(StartChatFromChatFragment1 instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private VideoPlayerFragment injectVideoPlayerFragment(VideoPlayerFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private RatingFragment injectRatingFragment(RatingFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private IncomingCallFragment injectIncomingCallFragment(IncomingCallFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    /**
     * Each teeth-capture helper from here to the last one sets only session and navigator, in that
     * order.
     */
    private MiddleTeethCaptureFragment injectMiddleTeethCaptureFragment(MiddleTeethCaptureFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private MiddleTeethPreviewFragment injectMiddleTeethPreviewFragment(MiddleTeethPreviewFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private UpperTeethCaptureFragment injectUpperTeethCaptureFragment(UpperTeethCaptureFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private LowerTeethCaptureFragment injectLowerTeethCaptureFragment(LowerTeethCaptureFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private UpperTeethIntroFragment injectUpperTeethIntroFragment(UpperTeethIntroFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private LowerTeethIntroFragment injectLowerTeethIntroFragment(LowerTeethIntroFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private MiddleTeethIntroFragment injectMiddleTeethIntroFragment(MiddleTeethIntroFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private UpperTeethPreviewFragment injectUpperTeethPreviewFragment(UpperTeethPreviewFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    private LowerTeethPreviewFragment injectLowerTeethPreviewFragment(LowerTeethPreviewFragment instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }

    /**
     * Last fragment helper; same two base members and the same failure point on a null session.
     */
    private TreatmentTrackingFragment1 injectTreatmentTrackingFragment1(TreatmentTrackingFragment1 instance) {
      BaseFragment_MembersInjector.injectSession(
          instance,
          Preconditions.checkNotNull(
              applicationComponent.session(),
              "Cannot return null from a non-@Nullable component method"));
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerActivityComponent.this.navigator$app_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Reached only through builder(); it collects the two required inputs, with each setter
   * rejecting null at once and build rejecting any input that was never set. Build can be called
   * more than once, and each call produces a new component over the same inputs.
   */
  private static final class Builder implements ActivityComponent.Builder {
    /**
     * No setter in this class assigns it, so build supplies a new ActivityModule on its first call
     * and later build calls on the same builder reuse that module.
     */
    private ActivityModule activityModule;

    /**
     * Required input; stays null until bindApplicationComponent is called.
     */
    private ApplicationComponent applicationComponent;

    /**
     * Required input; stays null until bindActivity is called.
     */
    private BaseActivity bindActivity;

    /**
     * Private, so builder() is the only way to obtain one.
     */
    private Builder() {}

    /**
     * Checks run in a fixed order. Example: calling build with neither setter used throws
     * IllegalStateException with the message com.app.toothfairy.di.component.ApplicationComponent
     * must be set, and a missing activity is reported only once the application component has been
     * supplied.
     */
    @Override
    public ActivityComponent build() {
      // The default module is created here, so a builder that never calls build allocates none.
      if (activityModule == null) {
        this.activityModule = new ActivityModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      // Message in this case reads com.app.toothfairy.ui.base.BaseActivity must be set.
      if (bindActivity == null) {
        throw new IllegalStateException(BaseActivity.class.getCanonicalName() + " must be set");
      }
      // Passes the builder itself; the new component copies what it needs in initialize, so later
      // setter calls on this builder do not alter components already built.
      return new DaggerActivityComponent(this);
    }

    @Override
    public Builder bindApplicationComponent(ApplicationComponent component) {
      // Null is rejected here with NullPointerException, so build's own check only catches a
      // setter that was never called; calling the setter twice keeps the last value.
      this.applicationComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public Builder bindActivity(BaseActivity activity) {
      // Same rule for the activity; returning this lets the two setters be chained before build.
      this.bindActivity = Preconditions.checkNotNull(activity);
      return this;
    }
  }
}
