/*
 * Checks the note list screen: how each card renders a note, how the action bar's colour
 * navigation filters the list, and where the ad banner sits in the main layout. Notes are seeded
 * through the database, and the list is opened as a launch would open it. Cards are built directly
 * from the list adapter at a given position. The navigation spinner is found by walking the
 * window's view tree depth-first.
 */
package com.mv.notas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

/** The note list, its colour navigation and its banner. */
public class NotesListTest extends AppTest {

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsShowNewestFirstWithTitleCutContentDateAndColours() {
        // Builds a string of 100 'x' characters, long enough to be cut short on the card.
        String longText = new String(new char[100]).replace('\0', 'x');
        // Inserted with raw SQL so that the creation date can be set to "5/3/2026", which addNote
        // leaves empty.
        db.executeSql("INSERT INTO anotacoes (titulo, conteudo, background, fontcolor, tipo, reg, updt) "
                + "VALUES ('Compras', '" + longText + "', '#d22424', '#FFFFFF', 'T', '5/3/2026', '')");
        addNote("", "segunda", "#FFFFFF", "#333333");

        MainAnotacoes list = openList();
        assertEquals(View.GONE, list.findViewById(R.id.nenhumaAnotacao).getVisibility());
        assertEquals(2, lista(list).getAdapter().getCount());

        View newest = card(list, 0);
        // An empty title hides the title view instead of showing a blank line.
        assertEquals(View.GONE, newest.findViewById(R.id.item_titulo).getVisibility());
        assertEquals("segunda", text(newest, R.id.item_conteudo));

        View older = card(list, 1);
        TextView titulo = (TextView) older.findViewById(R.id.item_titulo);
        assertEquals(View.VISIBLE, titulo.getVisibility());
        assertEquals("Compras", titulo.getText().toString());
        // Content longer than 80 characters is cut to its first 80 characters followed by "...".
        assertEquals(longText.substring(0, 80) + "...", text(older, R.id.item_conteudo));
        // The stored "5/3/2026" is read day first and shown with a Portuguese month name.
        assertEquals("Criado em 05 de Março, 2026", text(older, R.id.item_datahora));
        assertEquals(Color.WHITE, titulo.getCurrentTextColor());
        // On this red card, the date uses a lighter tint, "#FF7575", rather than the note's font
        // colour.
        assertEquals(Color.parseColor("#FF7575"), ((TextView) older.findViewById(R.id.item_datahora)).getCurrentTextColor());
        BitmapDrawable background = (BitmapDrawable) older.findViewById(R.id.item_frame).getBackground();
        // The card background is a bitmap, so its colour is sampled from a pixel inside it.
        assertEquals(Color.parseColor("#d22424"), background.getBitmap().getPixel(8, 8));
    }

    @Test
    public void navigationListsTheColoursAndFiltersTheList() {
        addNote("", "vermelha 1", "#d22424", "#FFFFFF");
        addNote("", "azul", "#0073ea", "#FFFFFF");
        addNote("", "vermelha 2", "#d22424", "#FFFFFF");

        MainAnotacoes list = openList();
        ActionBar bar = list.getSupportActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
        Spinner spinner = findSpinner(list.getWindow().getDecorView());
        // Index 0 shows every note, and each later index names one background colour.
        String[] titles = {"Notas", "Branco", "Vermelho", "Azul", "Verde", "Laranja", "Cinza"};
        assertEquals(titles.length, spinner.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // The drop-down rows are checked because they carry the title the same way the closed
            // view does.
            View item = spinner.getAdapter().getDropDownView(i, null, spinner);
            assertEquals(titles[i], text(item, R.id.txtTitle));
        }
        assertEquals(3, lista(list).getAdapter().getCount());

        // Index 3, Azul, keeps only the blue note; idling first lets the selection callback run.
        bar.setSelectedNavigationItem(3);
        idle();
        assertEquals(1, lista(list).getAdapter().getCount());
        assertEquals("azul", text(card(list, 0), R.id.item_conteudo));

        // Index 6, Cinza, matches no note, so the list empties and the empty message appears.
        bar.setSelectedNavigationItem(6);
        idle();
        assertEquals(0, lista(list).getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.nenhumaAnotacao).getVisibility());

        // the list reopened from another screen keeps the colour it was given
        MainAnotacoes reopened = open(MainAnotacoes.class,
                new Intent(app, MainAnotacoes.class).putExtra("default_nav_item", 2));
        // The extra "default_nav_item" preselects index 2, Vermelho, and filters immediately, with
        // the newest red note first.
        assertEquals(2, reopened.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals(2, lista(reopened).getAdapter().getCount());
        assertEquals("vermelha 2", text(card(reopened, 0), R.id.item_conteudo));
    }

    /**
     * A depth-first search that returns the first Spinner it finds, or null if the tree has none.
     */
    private static Spinner findSpinner(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Spinner found = findSpinner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bannerLoadsAboveTheList() {
        MainAnotacoes list = openList();
        RelativeLayout main = (RelativeLayout) list.findViewById(R.id.relative_main);
        // The banner is expected to be the last child of the main layout.
        View banner = main.getChildAt(main.getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.frame_position_content_for_ad).getVisibility());
    }
}
