/*
 * Dagger implementation of ApplicationComponent that wires the application's object graph from
 * three modules, an API key and the Application. The constructor runs initialize once to chain
 * providers. The Application feeds the context, resources and locale. The context and key feed
 * preferences and the session. The session feeds the header interceptor, which joins two other
 * interceptors in the OkHttp client, then Retrofit, then the auth and user services, data sources,
 * repositories and view models. Most bindings are wrapped in DoubleCheck, so each yields one
 * shared instance per component.
 */
package com.app.toothfairy.di.component;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.app.toothfairy.core.AES;
import com.app.toothfairy.core.AESCryptoInterceptor_Factory;
import com.app.toothfairy.core.AES_Factory;
import com.app.toothfairy.core.AppPreferences;
import com.app.toothfairy.core.AppPreferences_Factory;
import com.app.toothfairy.core.AppSession;
import com.app.toothfairy.core.AppSession_Factory;
import com.app.toothfairy.core.Session;
import com.app.toothfairy.core.Validator;
import com.app.toothfairy.core.Validator_Factory;
import com.app.toothfairy.data.datasource.AuthLiveDataSource;
import com.app.toothfairy.data.datasource.AuthLiveDataSource_Factory;
import com.app.toothfairy.data.datasource.UserLiveDataSource;
import com.app.toothfairy.data.datasource.UserLiveDataSource_Factory;
import com.app.toothfairy.data.repository.AuthRepository;
import com.app.toothfairy.data.repository.UserRepository;
import com.app.toothfairy.data.service.AuthenticationService;
import com.app.toothfairy.data.service.UserService;
import com.app.toothfairy.di.App;
import com.app.toothfairy.di.App_MembersInjector;
import com.app.toothfairy.di.module.ApplicationModule;
import com.app.toothfairy.di.module.ApplicationModule_GetSession$app_releaseFactory;
import com.app.toothfairy.di.module.ApplicationModule_ProvideAESKey$app_releaseFactory;
import com.app.toothfairy.di.module.ApplicationModule_ProvideApplicationContext$app_releaseFactory;
import com.app.toothfairy.di.module.ApplicationModule_ProvideCacheDir$app_releaseFactory;
import com.app.toothfairy.di.module.ApplicationModule_ProvideCurrentLocale$app_releaseFactory;
import com.app.toothfairy.di.module.ApplicationModule_ProvideGson$app_releaseFactory;
import com.app.toothfairy.di.module.ApplicationModule_ProvideResources$app_releaseFactory;
import com.app.toothfairy.di.module.NetModule;
import com.app.toothfairy.di.module.NetModule_ProvideAesCryptoInterceptor$app_releaseFactory;
import com.app.toothfairy.di.module.NetModule_ProvideClient$app_releaseFactory;
import com.app.toothfairy.di.module.NetModule_ProvideHeaderInterceptor$app_releaseFactory;
import com.app.toothfairy.di.module.NetModule_ProvideNetworkInterceptor$app_releaseFactory;
import com.app.toothfairy.di.module.NetModule_ProvideRetrofit$app_releaseFactory;
import com.app.toothfairy.di.module.ServiceModule;
import com.app.toothfairy.di.module.ServiceModule_ProvideAuthRepositoryFactory;
import com.app.toothfairy.di.module.ServiceModule_ProvideAuthenticationServiceFactory;
import com.app.toothfairy.di.module.ServiceModule_ProvideUserRepositoryFactory;
import com.app.toothfairy.di.module.ServiceModule_ProvideUserServiceFactory;
import com.app.toothfairy.ui.socket.SocketManager;
import com.app.toothfairy.ui.socket.SocketManager_MembersInjector;
import com.app.toothfairy.ui.util.map.LocationManager;
import com.app.toothfairy.ui.util.map.LocationManager_Factory;
import com.app.toothfairy.ui.viewmodel.AuthViewModel;
import com.app.toothfairy.ui.viewmodel.AuthViewModel_Factory;
import com.app.toothfairy.ui.viewmodel.UserViewModel;
import com.app.toothfairy.ui.viewmodel.UserViewModel_Factory;
import com.app.toothfairy.ui.viewmodel.ViewModelFactory;
import com.app.toothfairy.ui.viewmodel.ViewModelFactory_Factory;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Wraps the Application given to the builder; every get returns that same object.
   */
  private Provider<Application> applicationProvider;

  private Provider<Context> provideApplicationContext$app_releaseProvider;

  /**
   * Kept as a plain field because provideCacheDir calls the module directly instead of going
   * through a cached provider.
   */
  private ApplicationModule applicationModule;

  /**
   * Second input to provideCacheDir; the same Application also backs applicationProvider.
   */
  private Application application;

  private Provider<Resources> provideResources$app_releaseProvider;

  private Provider<Locale> provideCurrentLocale$app_releaseProvider;

  private Provider<AppPreferences> appPreferencesProvider;

  /**
   * Returns the builder's API key string unchanged; it is one of the three inputs to AppSession.
   */
  private Provider<String> apiKeyProvider;

  private Provider<AppSession> appSessionProvider;

  private Provider<Session> getSession$app_releaseProvider;

  private Provider<Interceptor> provideHeaderInterceptor$app_releaseProvider;

  private Provider<Interceptor> provideNetworkInterceptor$app_releaseProvider;

  private Provider<String> provideAESKey$app_releaseProvider;

  private Provider<AES> aESProvider;

  /**
   * Held without DoubleCheck, so each get makes a new interceptor; it is handed to the NetModule
   * binding below, which is cached.
   */
  private AESCryptoInterceptor_Factory aESCryptoInterceptorProvider;

  private Provider<Interceptor> provideAesCryptoInterceptor$app_releaseProvider;

  private Provider<OkHttpClient> provideClient$app_releaseProvider;

  private Provider<Retrofit> provideRetrofit$app_releaseProvider;

  private Provider<AuthenticationService> provideAuthenticationServiceProvider;

  private Provider<AuthLiveDataSource> authLiveDataSourceProvider;

  private Provider<AuthRepository> provideAuthRepositoryProvider;

  /**
   * Not wrapped in DoubleCheck, so this component adds no caching to AuthViewModel instances; only
   * the repository behind them is shared.
   */
  private AuthViewModel_Factory authViewModelProvider;

  private Provider<UserService> provideUserServiceProvider;

  private Provider<UserLiveDataSource> userLiveDataSourceProvider;

  private Provider<UserRepository> provideUserRepositoryProvider;

  /**
   * Like authViewModelProvider, left uncached here, while the UserRepository it draws from is a
   * single cached instance.
   */
  private UserViewModel_Factory userViewModelProvider;

  /**
   * Maps each ViewModel class to its provider and is handed to ViewModelFactory. Only
   * AuthViewModel and UserViewModel are registered.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private Provider<Validator> validatorProvider;

  private Provider<LocationManager> locationManagerProvider;

  private Provider<Gson> provideGson$app_releaseProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that the key and
   * application are non-null.
   */
  private DaggerApplicationComponent(
      ApplicationModule applicationModuleParam,
      NetModule netModuleParam,
      ServiceModule serviceModuleParam,
      String apiKeyParam,
      Application applicationParam) {

    this.applicationModule = applicationModuleParam;
    this.application = applicationParam;
    initialize(applicationModuleParam, netModuleParam, serviceModuleParam, apiKeyParam, applicationParam);

  }

  /**
   * Entry point for callers: set apiKey and application on the returned builder, then call build.
   */
  public static ApplicationComponentBuilder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create call receives the current value of earlier fields, so a
   * provider must be assigned before any line that passes it on. Moving appPreferencesProvider
   * below appSessionProvider, for instance, would hand null into AppSession_Factory.
   * DoubleCheck.provider defers the work and caches the first result, so this method only wires
   * providers and builds none of the objects.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final ApplicationModule applicationModuleParam,
      final NetModule netModuleParam,
      final ServiceModule serviceModuleParam,
      final String apiKeyParam,
      final Application applicationParam) {

    // The Application is never null here, because the Builder rejects null and refuses to build
    // without it.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    this.provideApplicationContext$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContext$app_releaseFactory.create(applicationModuleParam, applicationProvider));
    this.provideResources$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideResources$app_releaseFactory.create(applicationModuleParam, applicationProvider));
    this.provideCurrentLocale$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideCurrentLocale$app_releaseFactory.create(applicationModuleParam, provideResources$app_releaseProvider));
    this.appPreferencesProvider = DoubleCheck.provider(AppPreferences_Factory.create(provideApplicationContext$app_releaseProvider));
    this.apiKeyProvider = InstanceFactory.create(apiKeyParam);
    // AppSession needs preferences, context and the API key, all assigned just above; DoubleCheck
    // makes it a single session per component.
    this.appSessionProvider = DoubleCheck.provider(AppSession_Factory.create(appPreferencesProvider, provideApplicationContext$app_releaseProvider, apiKeyProvider));
    // Session is exposed through the module's GetSession binding over AppSession. session(),
    // inject(App) and inject(SocketManager) therefore all receive the same cached object.
    this.getSession$app_releaseProvider = DoubleCheck.provider(ApplicationModule_GetSession$app_releaseFactory.create(applicationModuleParam, appSessionProvider));
    // The header interceptor depends on the Session, so it cannot be created before
    // getSession$app_releaseProvider exists.
    this.provideHeaderInterceptor$app_releaseProvider = DoubleCheck.provider(NetModule_ProvideHeaderInterceptor$app_releaseFactory.create(netModuleParam, getSession$app_releaseProvider));
    this.provideNetworkInterceptor$app_releaseProvider = DoubleCheck.provider(NetModule_ProvideNetworkInterceptor$app_releaseFactory.create(netModuleParam));
    this.provideAESKey$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideAESKey$app_releaseFactory.create(applicationModuleParam));
    // One AES per component, built from the key returned by the module's ProvideAESKey binding.
    this.aESProvider = DoubleCheck.provider(AES_Factory.create(provideAESKey$app_releaseProvider));
    this.aESCryptoInterceptorProvider = AESCryptoInterceptor_Factory.create(aESProvider);
    this.provideAesCryptoInterceptor$app_releaseProvider = DoubleCheck.provider(NetModule_ProvideAesCryptoInterceptor$app_releaseFactory.create(netModuleParam, aESCryptoInterceptorProvider));
    // The client takes three interceptors, passed as header, network and crypto; all three
    // providers must already be assigned.
    this.provideClient$app_releaseProvider = DoubleCheck.provider(NetModule_ProvideClient$app_releaseFactory.create(netModuleParam, provideHeaderInterceptor$app_releaseProvider, provideNetworkInterceptor$app_releaseProvider, provideAesCryptoInterceptor$app_releaseProvider));
    // A single Retrofit, built on the cached client, is shared by both the authentication and user
    // services below.
    this.provideRetrofit$app_releaseProvider = DoubleCheck.provider(NetModule_ProvideRetrofit$app_releaseFactory.create(netModuleParam, provideClient$app_releaseProvider));
    this.provideAuthenticationServiceProvider = DoubleCheck.provider(ServiceModule_ProvideAuthenticationServiceFactory.create(serviceModuleParam, provideRetrofit$app_releaseProvider));
    this.authLiveDataSourceProvider = DoubleCheck.provider(AuthLiveDataSource_Factory.create(provideAuthenticationServiceProvider));
    // Chain for auth: Retrofit to AuthenticationService to AuthLiveDataSource to AuthRepository,
    // each cached once.
    this.provideAuthRepositoryProvider = DoubleCheck.provider(ServiceModule_ProvideAuthRepositoryFactory.create(serviceModuleParam, authLiveDataSourceProvider));
    this.authViewModelProvider = AuthViewModel_Factory.create(provideAuthRepositoryProvider);
    this.provideUserServiceProvider = DoubleCheck.provider(ServiceModule_ProvideUserServiceFactory.create(serviceModuleParam, provideRetrofit$app_releaseProvider));
    this.userLiveDataSourceProvider = DoubleCheck.provider(UserLiveDataSource_Factory.create(provideUserServiceProvider));
    // Same chain for users: Retrofit to UserService to UserLiveDataSource to UserRepository.
    this.provideUserRepositoryProvider = DoubleCheck.provider(ServiceModule_ProvideUserRepositoryFactory.create(serviceModuleParam, userLiveDataSourceProvider));
    this.userViewModelProvider = UserViewModel_Factory.create(provideUserRepositoryProvider);
    // builder(2) sizes the map for exactly the two entries put below. The raw Provider casts let
    // the typed view-model factories sit in a map whose values are Provider<ViewModel>.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2)
        .put(AuthViewModel.class, (Provider) authViewModelProvider)
        .put(UserViewModel.class, (Provider) userViewModelProvider)
        .build();
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // Shares the same cached application Context used by preferences and the session.
    this.validatorProvider = DoubleCheck.provider(Validator_Factory.create(provideApplicationContext$app_releaseProvider));
    // LocationManager takes no dependencies, so its factory needs no arguments.
    this.locationManagerProvider = DoubleCheck.provider(LocationManager_Factory.create());
    this.provideGson$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideGson$app_releaseFactory.create(applicationModuleParam));
  }

  @Override
  public Context context() {
    return provideApplicationContext$app_releaseProvider.get();
  }

  @Override
  public File provideCacheDir() {
    // Not memoised. Each call runs the module method again with the stored module and Application,
    // unlike the other accessors, which return cached instances.
    return ApplicationModule_ProvideCacheDir$app_releaseFactory.proxyProvideCacheDir$app_release(applicationModule, application);
  }

  @Override
  public Resources provideResources() {
    return provideResources$app_releaseProvider.get();
  }

  @Override
  public Locale provideCurrentLocale() {
    return provideCurrentLocale$app_releaseProvider.get();
  }

  @Override
  public ViewModelProvider.Factory provideViewModelFactory() {
    // Returns the single cached ViewModelFactory backed by the two-entry view-model map.
    return viewModelFactoryProvider.get();
  }

  @Override
  public void inject(App app) {
    // Delegates to injectApp; the returned App is not needed by the caller.
    injectApp(app);
  }

  @Override
  public UserRepository provideUserRepository() {
    // Same cached UserRepository that UserViewModel instances are built on.
    return provideUserRepositoryProvider.get();
  }

  @Override
  public Validator validator() {
    return validatorProvider.get();
  }

  @Override
  public Session session() {
    // Same Session instance that inject(App) and inject(SocketManager) assign.
    return getSession$app_releaseProvider.get();
  }

  @Override
  public LocationManager locationManager() {
    return locationManagerProvider.get();
  }

  @Override
  public void inject(SocketManager socketManager) {
    injectSocketManager(socketManager);
  }

  @Override
  public Gson provideGson() {
    return provideGson$app_releaseProvider.get();
  }

  /**
   * Calls the static injectSession directly instead of building an App_MembersInjector, passing
   * the cached Session.
   */
  private App injectApp(App instance) {
    App_MembersInjector.injectSession(instance, getSession$app_releaseProvider.get());
    return instance;
  }

  private SocketManager injectSocketManager(SocketManager instance) {
    // Sets Gson first, then Session, on the socket manager; both come from cached providers, so
    // every SocketManager gets the same two objects.
    SocketManager_MembersInjector.injectGson(instance, provideGson$app_releaseProvider.get());
    SocketManager_MembersInjector.injectSession(instance, getSession$app_releaseProvider.get());
    return instance;
  }

  /**
   * Collects the builder's inputs; build validates them and hands them to the private constructor.
   */
  private static final class Builder implements ApplicationComponentBuilder {
    private ApplicationModule applicationModule;

    private NetModule netModule;

    private ServiceModule serviceModule;

    private String apiKey;

    private Application application;

    @Override
    public ApplicationComponent build() {
      // No setter in this Builder assigns the three module fields, so build always creates fresh
      // modules here.
      if (applicationModule == null) {
        this.applicationModule = new ApplicationModule();
      }
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      // apiKey and application are mandatory. Leaving either unset makes build throw
      // IllegalStateException, for example "java.lang.String must be set" for a missing key.
      if (apiKey == null) {
        throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(applicationModule, netModule, serviceModule, apiKey, application);
    }

    @Override
    public Builder apiKey(String apiKey) {
      // Preconditions.checkNotNull rejects null at once, so a null key fails at this setter
      // instead of at build.
      this.apiKey = Preconditions.checkNotNull(apiKey);
      return this;
    }

    @Override
    public Builder application(Application application) {
      // Null is rejected here as well; returning this allows chained calls before build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
