/*
 * Supplies an AuthRepository: get() resolves an AuthLiveDataSource from repositoryProvider and
 * passes it to ServiceModule.provideAuthRepository. Code asking for the repository type gets
 * whatever that method builds from the data source. repositoryProvider yields the data source, not
 * a repository. A null result throws a NullPointerException with the given message.
 */
package com.app.toothfairy.di.module;

import com.app.toothfairy.data.datasource.AuthLiveDataSource;
import com.app.toothfairy.data.repository.AuthRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final ServiceModule module;

  private final Provider<AuthLiveDataSource> repositoryProvider;

  public ServiceModule_ProvideAuthRepositoryFactory(ServiceModule module, Provider<AuthLiveDataSource> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AuthRepository get() {
    // The data source is resolved at each get(); nothing is cached here.
    return proxyProvideAuthRepository(module, repositoryProvider.get());
  }

  public static ServiceModule_ProvideAuthRepositoryFactory create(ServiceModule module, Provider<AuthLiveDataSource> repositoryProvider) {
    return new ServiceModule_ProvideAuthRepositoryFactory(module, repositoryProvider);
  }

  public static AuthRepository proxyProvideAuthRepository(ServiceModule instance, AuthLiveDataSource repository) {
    return Preconditions.checkNotNull(instance.provideAuthRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
