/*
 * Sends the launch intent for the app's package, which opens MainLogin. With no password set,
 * MainLogin finishes at once, and the next activity is the note list showing its no-notes text.
 */
package com.mv.notas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** The README's start command: the launcher intent, as a home screen sends it. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensTheNoteListWhenNoPasswordIsSet() {
        assertTrue(app instanceof MainApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainLogin login = open(MainLogin.class, launch);
        // Finishing immediately shows the login step was skipped.
        assertTrue(login.isFinishing());

        MainAnotacoes list = follow(login, MainAnotacoes.class);
        TextView none = (TextView) list.findViewById(R.id.nenhumaAnotacao);
        assertEquals(View.VISIBLE, none.getVisibility());
        // Prints the launched class, the application class and the screen reached, for reading in
        // the test output.
        System.out.println("Started " + launch.getComponent().getClassName() + " under "
                + app.getClass().getName() + "; it opened " + list.getClass().getName()
                + ", showing \"" + none.getText() + "\"");
    }
}
