/*
 * Exercises the note editor opened from the list. It covers saving a new note, refusing empty
 * content, editing an existing note, and a hidden sequence of colour taps that turns ads off
 * instead of saving when followed by a particular note. Helpers fill in the title and content
 * fields and click colour buttons in order. Results are read back from the database, from the
 * shared preferences "CAPREF", and from the screen the editor starts next.
 */
package com.mv.notas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.mv.notas.model.Anotacao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** New notes, edits, and the ad removal hidden in the editor. */
public class EditorTest extends AppTest {

    /**
     * Sets both fields every time, so passing an empty string clears any earlier text.
     */
    private static void write(MainAdicionar editor, String titulo, String conteudo) {
        ((EditText) editor.findViewById(R.id.tituloNota)).setText(titulo);
        ((EditText) editor.findViewById(R.id.noteText)).setText(conteudo);
    }

    /**
     * Clicks the buttons in the order given, which the colour-sequence test depends on.
     */
    private static void tap(MainAdicionar editor, int... buttons) {
        for (int button : buttons) {
            editor.findViewById(button).performClick();
        }
    }

    @Test
    public void newNoteIsSavedWithItsColourAndTheListShowsIt() {
        MainAdicionar editor = newNoteFromList();
        Menu menu = optionsMenu(editor);
        assertTrue(menu.findItem(R.id.action_camera).isVisible());
        // A new note has nothing to delete, so the delete item is hidden while the camera item is
        // shown.
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        write(editor, "Trabalho", "Reunião às 10h");
        tap(editor, R.id.cor_azul);
        // In the editor, the "new" menu id acts as save.
        shadowOf(editor).clickMenuItem(R.id.action_new);

        Anotacao saved = db.getAllNotes("").get(0);
        assertEquals("Trabalho", saved.getTitulo());
        assertEquals("Reunião às 10h", saved.getConteudo());
        // Blue maps to the background "#0073ea" with the white text colour "#FFFFFF".
        assertEquals("#0073ea", saved.getBackground());
        assertEquals("#FFFFFF", saved.getFontColor());
        // Saving a new note finishes the editor and starts the list, which now shows one card.
        assertTrue(editor.isFinishing());
        assertEquals(1, lista(follow(editor, MainAnotacoes.class)).getAdapter().getCount());
    }

    @Test
    public void emptyContentIsRefused() {
        MainAdicionar editor = newNoteFromList();
        write(editor, "Só título", "");
        shadowOf(editor).clickMenuItem(R.id.action_new);

        assertEquals(editor.getString(R.string.anotacao_vazia), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getNotesCount(""));
        // A title alone does not count as content: the editor writes nothing and stays open.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void longTapEditsTheNoteAndOpensItsDetail() {
        int id = addNote("Antigo", "texto antigo", "#1DBF22", "#FFFFFF");
        MainAnotacoes list = openList();
        tapCard(list, 0, true);
        MainAdicionar editor = follow(list, MainAdicionar.class);
        // When opened by a long tap, the editor uses its edit title and preloads both fields.
        assertEquals(editor.getString(R.string.title_activity_edit_note), editor.getSupportActionBar().getTitle());
        assertEquals("Antigo", ((EditText) editor.findViewById(R.id.tituloNota)).getText().toString());
        assertEquals("texto antigo", ((EditText) editor.findViewById(R.id.noteText)).getText().toString());
        assertTrue(optionsMenu(editor).findItem(R.id.action_delete).isVisible());

        write(editor, "Novo", "texto novo");
        shadowOf(editor).clickMenuItem(R.id.action_new);

        Anotacao saved = db.getNote(id);
        assertEquals("Novo", saved.getTitulo());
        assertEquals("texto novo", saved.getConteudo());
        // The background keeps its stored value because no colour was tapped.
        assertEquals("#1DBF22", saved.getBackground());
        // There is still only one row, because editing updates the note in place rather than
        // inserting a new one.
        assertEquals(1, db.getNotesCount(""));
        // After an edit, the editor opens the note's detail instead of the list.
        DetalheAnotacoes detail = follow(editor, DetalheAnotacoes.class);
        assertEquals("Novo", detail.getSupportActionBar().getTitle());
    }

    /**
     * This content removes ads only after the colour sequence; without it, the text is saved as an
     * ordinary note.
     */
    private static final String REMOVE_ADS = "#remove.ads.withpwd:1570+";

    @Test
    public void colourSequenceThenRedSecretNoteRemovesTheBanner() throws InterruptedException {
        MainAdicionar editor = newNoteFromList();
        // the first tap only opens the sequence; then red, green, white, blue, orange
        tap(editor, R.id.cor_branco, R.id.cor_vermelho, R.id.cor_verde, R.id.cor_branco, R.id.cor_azul, R.id.cor_laranja);
        // Waits for every thread whose stack trace mentions the editor class, then idles the main
        // looper, so that work posted from that thread has run before the toast is read.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (Arrays.toString(thread.getStackTrace()).contains(MainAdicionar.class.getName())) {
                thread.join();
            }
        }
        idle();
        assertEquals(editor.getString(R.string.founded_easteregg), ShadowToast.getTextOfLatestToast());

        // Red is chosen after the sequence and before the note is written.
        tap(editor, R.id.cor_vermelho);
        write(editor, "", REMOVE_ADS);
        shadowOf(editor).clickMenuItem(R.id.action_new);

        assertFalse(app.getSharedPreferences("CAPREF", 0).getBoolean("SHOW_ADS", true));
        // Removing ads saves no note and sets SHOW_ADS to false in CAPREF.
        assertEquals(0, db.getNotesCount(""));
        MainAnotacoes list = follow(editor, MainAnotacoes.class);
        RelativeLayout main = (RelativeLayout) list.findViewById(R.id.relative_main);
        // No child of the list's main layout may be an AdView, and the ad frame must be gone.
        for (int i = 0; i < main.getChildCount(); i++) {
            assertFalse(main.getChildAt(i) instanceof AdView);
        }
        assertEquals(View.GONE, list.findViewById(R.id.frame_position_content_for_ad).getVisibility());
    }

    @Test
    public void secretNoteWithoutTheSequenceIsAnOrdinaryNote() {
        MainAdicionar editor = newNoteFromList();
        tap(editor, R.id.cor_vermelho);
        write(editor, "", REMOVE_ADS);
        shadowOf(editor).clickMenuItem(R.id.action_new);

        // Without the sequence, the preference is never written at all, rather than simply left
        // true.
        assertNull(app.getSharedPreferences("CAPREF", 0).getAll().get("SHOW_ADS"));
        assertEquals(REMOVE_ADS, db.getAllNotes("").get(0).getConteudo());
    }
}
