/*
 * Holds process-wide state shared by the screens: the login flags and the activity to open after
 * login as static fields, a settable application context, a first-open flag and the last note. It
 * also configures the app-rating prompt and returns the auth_pref preferences that hold the login
 * data.
 */
package com.mv.notas;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;

import com.mv.notas.model.Anotacao;

import im.delight.apprater.AppRater;

public class MainApplication extends Application implements TextToSpeech.OnInitListener {

    public static boolean PREF_LOGGED_IN = false;
    public static Class<?> OPEN_AFTER_LOGIN = MainAnotacoes.class;
    public static String ENTERED_LOGIN_PASSWORD = "";
    public static boolean LOGGED_IN = false;

    private static Context appContext;
    private Anotacao lastNote = new Anotacao();
    private static boolean firstOpen = true;

    Context context = this;

    
	@Override
	public void onCreate() {
		super.onCreate();

	}
	
    /**
     * Returns null until some screen calls setAppContext; MainAnotacoes sets it before each
     * database load.
     */
    public static Context getAppContext() {
        return appContext;
    }
    
    public static void setAppContext(Context c) {
    	appContext = c;
    }
    
    public static void AvaliarApp(Context c) {
    	
    	AppRater appRater = new AppRater(c);
    	// The prompt waits for at least one day and seven launches, and the dialog texts come from
    	// string resources.
    	appRater.setDaysBeforePrompt(1);
    	appRater.setLaunchesBeforePrompt(7);
    	appRater.setPhrases(c.getString(R.string.avaliar_aplicativo), c.getString(R.string.texto_avaliar_aplicativo), c.getString(R.string.avaliar_agora), c.getString(R.string.mais_tarde), c.getString(R.string.nao_quero_avaliar));
    	appRater.show();
    	
    }

	@Override
	public void onInit(int arg0) {
		
	}
	
	public Anotacao getLastNote() {
		return lastNote;
	}

	public void setLastNote(Anotacao lastNote) {
		this.lastNote = lastNote;
	}
	

	public static SharedPreferences getLoginPrefs(Context c) {
		// Private mode keeps these preferences readable only by this app.
		return c.getSharedPreferences("auth_pref", Context.MODE_PRIVATE);
	}

	/**
	 * @return the firstOpen
	 */
	public static boolean isFirstOpen() {
		return firstOpen;
	}

	/**
	 * @param firstOpen the firstOpen to set
	 */
	public static void setFirstOpen(boolean firstOpen) {
		MainApplication.firstOpen = firstOpen;
	}

}
