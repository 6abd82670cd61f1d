/*
 * Guards entry to the app with an optional password. onCreate reads auth_pref and shows the
 * password screen only when a user_password of exactly 32 characters is stored, the yes key holds
 * "yes" and no login has happened yet in this process; in every other case it goes straight to
 * loginSuccess. Each key release in the password field hashes the typed text with Encryptor.md5
 * and compares it case-insensitively with the stored value, calling loginSuccess on a match.
 */
package com.mv.notas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.mv.notas.security.Encryptor;

public class MainLogin extends SherlockActivity {

    EditText edPassword;
    Button bDica;
    String TIP_TEXT;

    SharedPreferences auth;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        // The first open is marked as handled before either branch below runs.
        MainApplication.setFirstOpen(false);

        auth = MainApplication.getLoginPrefs(context);

        if (auth.contains("user_password")) {
            if (auth.contains("yes")) {
                // For example, a stored 31-character value, or a yes entry holding anything but
                // "yes", skips the screen and logs in directly.
                if (auth.getString("user_password", "none").length() == 32 && auth.getString("yes", "no").equalsIgnoreCase("yes")) {
                    if (!MainApplication.LOGGED_IN) {

                        setContentView(R.layout.activity_login);
                        TIP_TEXT = auth.getString("password_tip",
                                getString(R.string._nenhuma_dica_disponivel_));

                        setupUiElements();
                        setupActions();

                    } else {
                        loginSuccess();
                    }

                } else {
                    loginSuccess();
                }

            } else {
                loginSuccess();
            }

        } else {
            loginSuccess();
        }

    }

    /**
     * Sets the in-process LOGGED_IN flag, so later launches of this activity skip the prompt, then
     * opens OPEN_AFTER_LOGIN and resets it to MainAnotacoes so a one-off target is used only once.
     * Reaching MainLoginSetup this way also sets PREF_LOGGED_IN.
     */
    private void loginSuccess() {

        MainApplication.LOGGED_IN = true;

        if (MainApplication.OPEN_AFTER_LOGIN.getCanonicalName().equalsIgnoreCase(
                MainLoginSetup.class.getCanonicalName())) {
            MainApplication.PREF_LOGGED_IN = true;
        }

        startActivity(new Intent(context, MainApplication.OPEN_AFTER_LOGIN));
        MainApplication.OPEN_AFTER_LOGIN = MainAnotacoes.class;
        finish();
    }

    private void setupUiElements() {
        edPassword = (EditText) findViewById(R.id.password);
        bDica = (Button) findViewById(R.id.tip);
    }

    private void setupActions() {

        bDica.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The hint is the password_tip saved in auth_pref, or a fixed "no tip" string when
                // none is stored.
                Toast.makeText(context, getString(R.string.dica_) + TIP_TEXT, Toast.LENGTH_SHORT).show();
            }
        });

        edPassword.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                switch (v.getId()) {
                    case R.id.password:
                        // Only ACTION_UP is checked, so each key press tests the password once;
                        // returning false below lets the field still handle the key normally.
                        if (event.getAction() == KeyEvent.ACTION_UP) {

                            String mPassword = Encryptor.md5(edPassword
                                    .getText().toString());
                            if (mPassword.equalsIgnoreCase(auth.getString(
                                    "user_password", ""))) {
                                loginSuccess();
                            }
                        }
                        break;

                }
                return false;
            }
        });

    }

}
