/*
 * Copies the stored SHOW_ADS boolean from the given SharedPreferences into
 * MainAnotacoes.canShowAds when inject runs; no listener is registered, so later preference
 * changes do not reach the activity.
 */
package com.mv.notas;

import android.content.Context;
import android.content.SharedPreferences;

import me.denley.preferenceinjector.PreferenceInjector;

public class MainAnotacoes$$SharedPreferenceInjector<T extends MainAnotacoes> implements PreferenceInjector.Injector<T> {

    @Override
    public void inject(Context context, T target, SharedPreferences source) {
        initializeTarget(target, source);
    }

    @Override
    public void stopListening(T target) {
    }


    private void initializeTarget(T target, SharedPreferences source) {
        // The field is only overwritten when the key exists, so an absent key keeps the activity's
        // own default.
        if (source.contains("SHOW_ADS")) {
            boolean SHOW_ADS = source.getBoolean("SHOW_ADS", false);
            target.canShowAds = SHOW_ADS;
        }
    }

}
