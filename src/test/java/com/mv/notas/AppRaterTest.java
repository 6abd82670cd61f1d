package com.mv.notas;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each opening of the list asks MainApplication.AvaliarApp whether to prompt for a rating.
 * AppRater reads the time under Robolectric's clock, so that a test can let a day pass.
 */
@Config(instrumentedPackages = "im.delight.apprater")
public class AppRaterTest extends AppTest {

    /** Opens the list {@code times} times and returns how many dialogs it showed. */
    private int openListAndCountDialogs(int times) {
        int before = ShadowDialog.getShownDialogs().size();
        for (int i = 0; i < times; i++) {
            openList();
        }
        return ShadowDialog.getShownDialogs().size() - before;
    }

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Avaliar o aplicativo", shadowOf(dialog).getTitle().toString());
        assertEquals(dialog.getContext().getString(R.string.texto_avaliar_aplicativo), shadowOf(dialog).getMessage().toString());
        assertEquals("Avaliar agora", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Mais tarde", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Não, obrigado", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void askedAfterSevenLaunchesAndADayUntilToldNever() {
        assertEquals(0, openListAndCountDialogs(1));
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        assertEquals(0, openListAndCountDialogs(5));
        assertEquals(1, openListAndCountDialogs(1));
        answer(DialogInterface.BUTTON_NEUTRAL);

        // "later" starts anew: seven more launches on the same day are not enough
        assertEquals(0, openListAndCountDialogs(7));
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        assertEquals(1, openListAndCountDialogs(1));
        answer(DialogInterface.BUTTON_NEGATIVE);

        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        assertEquals(0, openListAndCountDialogs(7));
    }
}
