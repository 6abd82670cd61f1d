/*
 * Drives the note detail screen along the paths a user takes from the list, then checks what it
 * shows and where it leads. Each test seeds notes straight into the database and opens the detail
 * by tapping a card. It then inspects the views, menu items, started intents, dialogs and toasts,
 * plus a camera held in the activity. Cards are listed newest first, so position 0 holds the note
 * added last.
 */
package com.mv.notas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.Menu;
import android.widget.TextView;

import com.mv.notas.model.Anexo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

/** The note's detail, editing and deleting it, sharing it, and the torch. */
public class DetailTest extends AppTest {

    @Test
    public void tapOnACardShowsTheNoteInItsColours() {
        addNote("Mercado", "leite e pão", "#F59F00", "#FFFFFF");
        // This note is added second, so it takes position 0 and Mercado moves to position 1.
        addNote("", "sem título", "#FFFFFF", "#333333");

        DetalheAnotacoes detail = detailFromList(1);
        TextView conteudo = (TextView) detail.findViewById(R.id.conteudo);
        assertEquals("leite e pão", conteudo.getText().toString());
        // The font colour "#FFFFFF" reaches the content text as Color.WHITE.
        assertEquals(Color.WHITE, conteudo.getCurrentTextColor());
        assertEquals("Mercado", detail.getSupportActionBar().getTitle());
        assertEquals(Color.parseColor("#F59F00"),
                ((ColorDrawable) detail.getWindow().getDecorView().getBackground()).getColor());

        // An empty title falls back to "Notas" in the action bar.
        assertEquals("Notas", detailFromList(0).getSupportActionBar().getTitle());
    }

    @Test
    public void editActionOpensTheEditorForThisNote() {
        int id = addNote("", "editar", "#0073ea", "#FFFFFF");
        DetalheAnotacoes detail = detailFromList(0);
        Menu menu = optionsMenu(detail);
        for (int item : new int[] {R.id.action_edit, R.id.action_share, R.id.action_delete}) {
            assertTrue(menu.findItem(item).isVisible());
        }
        shadowOf(detail).clickMenuItem(R.id.action_edit);

        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainAdicionar.class.getName(), edit.getComponent().getClassName());
        assertEquals("editNote", edit.getStringExtra("action"));
        assertEquals(String.valueOf(id), edit.getStringExtra("note_id"));
        // The editor receives the note id as a string, and the colour as "2" for this blue
        // background.
        assertEquals("2", edit.getStringExtra("color"));
    }

    /** The delete action on the detail or the editor, and the answer to its dialog. */
    private static void answerDelete(Activity screen, int button) {
        // Works on either screen, because the detail and the editor both offer this delete item
        // with the same confirmation dialog.
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.certeza_excluir), shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void deleteAsksFirstThenRemovesTheNoteItsAttachmentsAndFiles() throws IOException {
        int id = addNote("", "apagar", "#FFFFFF", "#333333");
        // Uses a real temporary file, so the test can check that deleting also removes it from
        // disk.
        File picture = File.createTempFile("anexo", ".jpg");
        db.addNoteAttach(new Anexo(id, picture.getPath(), "P"));
        DetalheAnotacoes detail = detailFromList(0);

        // Declining leaves the note in place and starts no activity, so the screen is still usable
        // for the second attempt.
        answerDelete(detail, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db.getNotesCount(""));
        assertNull(shadowOf(detail).getNextStartedActivity());

        answerDelete(detail, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getNotesCount(""));
        // Attachments are counted by the note id captured before the deletion.
        assertEquals(0, db.getNotesAttachmentsCountNoteId(id));
        assertFalse(picture.exists());
        assertEquals(detail.getString(R.string.anotacao_excluida), ShadowToast.getTextOfLatestToast());
        // After deleting, the detail has started the list, and follow checks that by class name.
        follow(detail, MainAnotacoes.class);
    }

    @Test
    public void editorDeleteRemovesTheNote() {
        addNote("", "apagar no editor", "#FFFFFF", "#333333");
        MainAnotacoes list = openList();
        // A long tap opens the editor for this note instead of its detail.
        tapCard(list, 0, true);
        MainAdicionar editor = follow(list, MainAdicionar.class);

        answerDelete(editor, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getNotesCount(""));
        // Deleting from the editor also returns to the list.
        follow(editor, MainAnotacoes.class);
    }

    @Test
    public void shareSendsTitleAndContentAsPlainText() {
        addNote("Receita", "bolo de cenoura", "#FFFFFF", "#333333");
        DetalheAnotacoes detail = detailFromList(0);
        shadowOf(detail).clickMenuItem(R.id.action_share);

        // Sharing is wrapped in a chooser titled "Compartilhar via", and the actual send intent
        // sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Compartilhar via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Receita", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("bolo de cenoura", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void lightNoteTurnsTheTorchOnUntilLeaving() {
        // Declares a camera flash on the shadow package manager before the detail opens, so the
        // activity can find one when it starts.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The content is kept exactly as written, because the test treats this note as the one
        // that turns the torch on.
        addNote("", "note.is.light", "#FFFFFF", "#333333");
        DetalheAnotacoes detail = detailFromList(0);

        // Reads the activity's private field "cam" by reflection, so renaming that field breaks
        // this test.
        Camera camera = ReflectionHelpers.getField(detail, "cam");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());

        shadowOf(detail).clickMenuItem(android.R.id.home);
        // Up navigation has to release the camera, not just switch the flash off.
        assertTrue(shadowOf(camera).isReleased());
        follow(detail, MainAnotacoes.class);

        // leaving for the editor, or deleting the note, lets the torch go too
        detail = detailFromList(0);
        camera = ReflectionHelpers.getField(detail, "cam");
        // Each exit path gets a fresh detail and a fresh camera handle, because the previous
        // camera is already released.
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        assertTrue(shadowOf(camera).isReleased());
        detail = detailFromList(0);
        camera = ReflectionHelpers.getField(detail, "cam");
        answerDelete(detail, DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(camera).isReleased());
    }
}
