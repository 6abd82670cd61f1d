/*
 * Robolectric tests for a note's camera picture. The editor's camera menu item starts an
 * image-capture intent whose output file lies in the public Pictures directory. Once saved, that
 * picture is the note's single attachment, shows in the detail screen and opens with a view
 * intent. A cancelled camera or the remove button leaves the expected attachments. The setup makes
 * the capture intent resolvable and answers media-store calls. takePicture writes a real JPEG to
 * the chosen path before reporting success, so later checks can find or delete that file.
 */
package com.mv.notas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.mv.notas.model.Anexo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** A picture from the camera, attached to a note and shown with it. */
public class PictureTest extends AppTest {

    /** The phone's media store, which Android asks to scan a camera's file:// output; it answers with the file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Returns a Bundle whose EXTRA_STREAM is a file URI built from the path argument; the
         * method name and extras are ignored, so every call gets the same kind of answer.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
        /**
         * Returning true marks the provider as loaded; the data operations below do nothing and
         * return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void phoneHasACameraApp() throws Exception {
        // The activity and a matching filter are both registered. The filter carries
        // CATEGORY_DEFAULT because Android resolves implicit activity intents only against filters
        // that declare it.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        // Puts MediaStoreProvider under the media store's authority, so calls to that authority
        // reach the call method above.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Opens a new note, takes a picture with the camera app and returns the file it wrote. */
    private File takePicture(MainAdicionar editor) throws IOException {
        shadowOf(editor).clickMenuItem(R.id.action_camera);
        // The same intent is handed back to receiveResult below, which is how the shadow matches
        // the result to the editor's request.
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The editor chose the output path and passed it in EXTRA_OUTPUT; the test writes to
        // exactly that file.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photo.getParentFile());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a 40×30 JPEG at quality 90, so a readable image exists at the path before the
            // result arrives.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is an empty Intent, so the picture's location can only come from the
        // EXTRA_OUTPUT path.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // The editor's attachment image box turns visible once a successful capture comes back.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.attach_box_image).getVisibility());
        return photo;
    }

    private MainAdicionar newNote() {
        MainAdicionar editor = newNoteFromList();
        ((EditText) editor.findViewById(R.id.noteText)).setText("com foto");
        return editor;
    }

    @Test
    public void pictureIsSavedWithTheNoteShownInItsDetailAndOpened() throws IOException {
        MainAdicionar editor = newNote();
        File photo = takePicture(editor);
        // Saving through action_new is what writes the note and its attachment to the database
        // checked next.
        shadowOf(editor).clickMenuItem(R.id.action_new);

        // Only one note exists here, so the first in the list is the one just saved.
        int id = db.getAllNotes("").get(0).getId();
        List<Anexo> anexos = db.getAllNotesAttachmentsNoteId(id);
        assertEquals(1, anexos.size());
        assertEquals(photo.getAbsolutePath(), anexos.get(0).getFilePath());

        MainAnotacoes list = follow(editor, MainAnotacoes.class);
        // A short tap (false) on card 0 opens the detail screen. A long tap, as in editFirstNote,
        // opens the editor.
        tapCard(list, 0, false);
        DetalheAnotacoes detail = follow(list, DetalheAnotacoes.class);
        View image = detail.findViewById(R.id.att_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.att_imagem_frame).getVisibility());
        image.performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("file://" + photo.getAbsolutePath()), view.getData());
        assertEquals("image/*", view.getType());

        // a picture that vanished from storage is no longer shown
        assertTrue(photo.delete());
        // Reopens the detail from the same list after the file is gone; the stored attachment row
        // is unchanged, but the frame must now be hidden.
        tapCard(list, 0, false);
        DetalheAnotacoes again = follow(list, DetalheAnotacoes.class);
        assertEquals(View.GONE, again.findViewById(R.id.att_imagem_frame).getVisibility());
    }

    /** The editor opened from a long tap on the list's first card. */
    private MainAdicionar editFirstNote() {
        MainAnotacoes list = openList();
        // A long tap (true) on the first card opens the editor instead of the detail screen.
        tapCard(list, 0, true);
        return follow(list, MainAdicionar.class);
    }

    @Test
    public void editedNoteKeepsOnePictureThroughSavesAndACancelledCamera() throws IOException {
        MainAdicionar editor = newNote();
        File photo = takePicture(editor);
        shadowOf(editor).clickMenuItem(R.id.action_new);
        int id = db.getAllNotes("").get(0).getId();

        // Saving an edit with no changes must not add a second attachment row, so the count stays
        // 1.
        shadowOf(editFirstNote()).clickMenuItem(R.id.action_new);
        assertEquals(1, db.getNotesAttachmentsCountNoteId(id));

        // the camera opened and left without a picture: the note keeps the one it had
        editor = editFirstNote();
        shadowOf(editor).clickMenuItem(R.id.action_camera);
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        File unused = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A cancel comes with null data, and nothing was written to the output path, which the
        // next line confirms.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertFalse(unused.exists());
        shadowOf(editor).clickMenuItem(R.id.action_new);
        List<Anexo> anexos = db.getAllNotesAttachmentsNoteId(id);
        assertEquals(1, anexos.size());
        // The attachment still points at the first photo, not at the unused path.
        assertEquals(photo.getAbsolutePath(), anexos.get(0).getFilePath());
    }

    @Test
    public void removeButtonDropsThePicture() throws IOException {
        MainAdicionar editor = newNote();
        takePicture(editor);
        // Removing hides the box before the save. After the save, the note exists with zero
        // attachments.
        editor.findViewById(R.id.attach_box_button_remove).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.attach_box_image).getVisibility());
        shadowOf(editor).clickMenuItem(R.id.action_new);

        assertEquals(1, db.getNotesCount(""));
        assertEquals(0, db.getNotesAttachmentsCountNoteId(db.getAllNotes("").get(0).getId()));
    }
}
