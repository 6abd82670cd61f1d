/*
 * Exercises DatabaseHandler on its notes and attachments tables. Note IDs are checked as rows are
 * added. Filters are raw SQL WHERE clauses passed to counts and lists, and newest-first order is
 * checked. Updates are checked to keep the creation date. Attachments are counted and listed per
 * note, and in total.
 */
package com.mv.notas.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mv.notas.model.Anexo;
import com.mv.notas.model.Anotacao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The notes and attachments tables under the list's filters, counts and edits. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * Each test expects empty tables at the start, as the next ID of 1 and the counts show.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void notesAreFilteredCountedNewestFirstAndEditedInPlace() {
        assertEquals(1, db.getNextNoteID());
        db.addNote(new Anotacao("um", "vermelha", "#d22424", "#FFFFFF", "T", "", ""));
        db.addNote(new Anotacao("dois", "branca", "#FFFFFF", "#333333", "T", "", ""));
        db.addNote(new Anotacao("três", "vermelha", "#d22424", "#FFFFFF", "T", "", ""));
        // Three adds took IDs 1, 2 and 3, so the next ID is 4.
        assertEquals(4, db.getNextNoteID());

        assertEquals(3, db.getNotesCount(""));
        assertEquals(2, db.getNotesCount("WHERE background = '#d22424'"));
        List<Anotacao> red = db.getAllNotes("WHERE background = '#d22424'");
        // Red notes come newest first: ID 3 before ID 1.
        assertEquals(3, red.get(0).getId());
        assertEquals(1, red.get(1).getId());

        Anotacao two = db.getNote(2);
        assertEquals("branca", two.getConteudo());
        // the creation date is the day the note was added, as d/m/yyyy
        assertTrue(two.getReg(), two.getReg().matches("\\d{1,2}/\\d{1,2}/\\d{4}"));

        db.updateNote(new Anotacao(2, "dois", "azul", "#0073ea", "#FFFFFF", "T", "", ""));
        Anotacao edited = db.getNote(2);
        assertEquals("azul", edited.getConteudo());
        assertEquals("#0073ea", edited.getBackground());
        assertEquals(two.getReg(), edited.getReg());
        // Still three notes, so an edit replaces the row rather than adding one.
        assertEquals(3, db.getNotesCount(""));
    }

    @Test
    public void attachmentsAreListedAndCountedPerNote() {
        db.addNoteAttach(new Anexo(1, "/fotos/a.jpg", "P"));
        db.addNoteAttach(new Anexo(2, "/fotos/b.jpg", "P"));
        db.addNoteAttach(new Anexo(1, "/fotos/c.jpg", "P"));

        assertEquals(2, db.getNotesAttachmentsCountNoteId(1));
        List<Anexo> first = db.getAllNotesAttachmentsNoteId(1);
        // Note 1's attachments are listed in insertion order: a.jpg, then c.jpg. b.jpg belongs to
        // note 2.
        assertEquals("/fotos/a.jpg", first.get(0).getFilePath());
        assertEquals("/fotos/c.jpg", first.get(1).getFilePath());
        assertEquals(1, first.get(1).getNoteId());
        assertEquals(1, db.getNotesAttachmentsCountNoteId(2));
        // A note with no attachments gives a count of 0.
        assertEquals(0, db.getNotesAttachmentsCountNoteId(3));
        // a note's filter does not stay on the handler
        assertEquals(3, db.getNotesAttachmentsCount());
    }
}
