/*
 * A Kotlin zero-argument function object whose single shared instance builds the ViewModel factory
 * for the scanner screen.
 */
package qrscanner;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ViewModelFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import repository.RetailRepository;

public final class AppViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public static final AppViewModelFactoryProvider INSTANCE = new AppViewModelFactoryProvider();

    public AppViewModelFactoryProvider() {
        super(0);
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // Each call creates a new RetailRepository and a new ViewModelFactory around it; nothing
        // is cached between calls.
        return new ViewModelFactory(new RetailRepository());
    }
}
