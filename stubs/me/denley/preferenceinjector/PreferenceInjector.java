/*
 * Small working replacement for the PreferenceInjector library (not served by the registries
 * here), with only the members the app calls: inject finds the target class's generated
 * injector, <target class>$$SharedPreferenceInjector, and hands it the named SharedPreferences.
 */
package me.denley.preferenceinjector;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceInjector {

    public interface Injector<T> {
        void inject(Context context, T target, SharedPreferences source);

        void stopListening(T target);
    }

    private PreferenceInjector() {
    }

    @SuppressWarnings("unchecked")
    public static void inject(Context context, Object target, String preferencesName) {
        Injector<Object> injector;
        try {
            Class<?> injectorClass = Class.forName(target.getClass().getName() + "$$SharedPreferenceInjector");
            injector = (Injector<Object>) injectorClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No preference injector for " + target.getClass().getName(), e);
        }
        injector.inject(context, target, context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE));
    }
}
