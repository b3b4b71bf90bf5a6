/*
 * Supplies a UserRepository: get() resolves a UserLiveDataSource from repositoryProvider and
 * passes it to ServiceModule.provideUserRepository. Code asking for the repository type gets
 * whatever that method builds from the data source. repositoryProvider yields the data source, not
 * a repository. A null result throws a NullPointerException with the given message.
 */
package com.app.toothfairy.di.module;

import com.app.toothfairy.data.datasource.UserLiveDataSource;
import com.app.toothfairy.data.repository.UserRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final ServiceModule module;

  private final Provider<UserLiveDataSource> repositoryProvider;

  public ServiceModule_ProvideUserRepositoryFactory(ServiceModule module, Provider<UserLiveDataSource> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserRepository get() {
    // The data source is resolved at each get(); nothing is cached here.
    return proxyProvideUserRepository(module, repositoryProvider.get());
  }

  public static ServiceModule_ProvideUserRepositoryFactory create(ServiceModule module, Provider<UserLiveDataSource> repositoryProvider) {
    return new ServiceModule_ProvideUserRepositoryFactory(module, repositoryProvider);
  }

  public static UserRepository proxyProvideUserRepository(ServiceModule instance, UserLiveDataSource repository) {
    return Preconditions.checkNotNull(instance.provideUserRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
