/*
 * Covers password protection: setting a password from the list's menu, the setup form's validation
 * toasts, and logging in at launch. The setup path runs from the list to a setup screen that
 * finishes at once and starts the login screen. The login screen in turn starts a setup screen
 * that stays open. All of this is stored in the shared preferences "auth_pref": the hashed
 * password, a flag under the key "yes", and the password tip.
 */
package com.mv.notas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Setting a password from the list, and the login it guards. */
public class LoginTest extends AppTest {

    /**
     * The expected stored form of the password "1234", as 32 lowercase hex digits.
     */
    private static final String MD5_OF_1234 = "81dc9bdb52d04dc20036dbd8313ed055";

    private SharedPreferences auth() {
        return app.getSharedPreferences("auth_pref", 0);
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void setupFromTheListNamesEachMistakeAndStoresTheMd5() {
        MainAnotacoes list = openList();
        assertEquals("Definir senha", optionsMenu(list).findItem(R.id.action_login_setup).getTitle().toString());
        shadowOf(list).clickMenuItem(R.id.action_login_setup);
        MainLoginSetup asked = follow(list, MainLoginSetup.class);
        // The first setup screen only passes control on: it is already finishing and has started
        // the login screen.
        assertTrue(asked.isFinishing());
        MainLogin login = follow(asked, MainLogin.class);
        MainLoginSetup setup = follow(login, MainLoginSetup.class);
        assertFalse(setup.isFinishing());
        View form = setup.getWindow().getDecorView();

        // Each row holds the password, the confirmation, the tip and the expected toast. The rows
        // run in this order against the same form, and all three fields are retyped each time so
        // that earlier values never carry over.
        String[][] mistakes = {
                {"", "", "", "A senha não pode estar em branco!"},
                {"1234", "", "", "Por favor, digite a senha novamente!"},
                {"1234", "1234", "", "Por favor, escreva alguma dica de senha, no caso de você esquecê-la."},
                {"1234", "4321", "dica", "Ops! A confirmação de senha não bate com a senha digitada."},
                {"1234567", "1234567", "dica", "Máximo de 6 dígitos, por favor!"},
        };
        for (String[] mistake : mistakes) {
            type(form, R.id.senha, mistake[0]);
            type(form, R.id.senha_confirm, mistake[1]);
            type(form, R.id.dica, mistake[2]);
            setup.findViewById(R.id.salvar).performClick();
            assertEquals(mistake[3], ShadowToast.getTextOfLatestToast());
            // The test checks after every failed attempt that no password has been stored.
            assertFalse(auth().contains("user_password"));
        }

        type(form, R.id.senha, "1234");
        type(form, R.id.senha_confirm, "1234");
        type(form, R.id.dica, "o de sempre");
        setup.findViewById(R.id.salvar).performClick();
        assertEquals("Senha definida com sucesso!", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5_OF_1234, auth().getString("user_password", null));
        // The flag is stored as the string "yes" under the key "yes".
        assertEquals("yes", auth().getString("yes", null));
        assertEquals("o de sempre", auth().getString("password_tip", null));
        assertEquals(View.GONE, setup.findViewById(R.id.l1).getVisibility());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.l3).getVisibility());

        // Leaving the setup and the list, then starting the app again, opens the list.
        setup.finish();
        list.finish();
        // Within the same run, relaunching after setting a password goes straight on to the list,
        // unlike the cold start with a stored password in the next test.
        MainLogin relaunch = open(MainLogin.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        follow(relaunch, MainAnotacoes.class);
    }

    @Test
    public void loginShowsTheTipAndOpensTheListForTheRightPassword() {
        // Seeds the password hash, the flag and the tip directly, in the form the setup leaves
        // them.
        auth().edit().putString("user_password", MD5_OF_1234).putString("yes", "yes")
                .putString("password_tip", "o de sempre").commit();
        MainLogin login = open(MainLogin.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // With a password stored, the login screen stays open at launch.
        assertFalse(login.isFinishing());

        login.findViewById(R.id.tip).performClick();
        assertEquals("Dica: o de sempre", ShadowToast.getTextOfLatestToast());

        EditText password = (EditText) login.findViewById(R.id.password);
        password.setText("4321");
        // Each setText is followed by a key-up event so that the check runs; a wrong password
        // starts nothing.
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_1));
        assertNull(shadowOf(login).getNextStartedActivity());

        password.setText("1234");
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_4));
        follow(login, MainAnotacoes.class);
        // A correct password starts the list and finishes the login screen, so pressing back does
        // not return to it.
        assertTrue(login.isFinishing());
    }
}
