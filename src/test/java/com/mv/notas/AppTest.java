package com.mv.notas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.mv.notas.database.DatabaseHandler;
import com.mv.notas.model.Anotacao;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** Helpers shared by the tests: each test starts as a fresh start of the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final DatabaseHandler db = new DatabaseHandler(app);

    @Before
    public void freshStart() {
        MainApplication.LOGGED_IN = false;
        MainApplication.PREF_LOGGED_IN = false;
        MainApplication.OPEN_AFTER_LOGIN = MainAnotacoes.class;
        MainApplication.setAppContext(null);
    }

    protected int addNote(String titulo, String conteudo, String background, String fontColor) {
        db.addNote(new Anotacao(titulo, conteudo, background, fontColor, "T", "", ""));
        return db.getNextNoteID() - 1;
    }

    protected static <T extends Activity> T open(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    protected MainAnotacoes openList() {
        return open(MainAnotacoes.class, new Intent(app, MainAnotacoes.class));
    }

    /** The list's "new" action, as a user opens the editor. */
    protected MainAdicionar newNoteFromList() {
        MainAnotacoes list = openList();
        shadowOf(list).clickMenuItem(R.id.action_new);
        return follow(list, MainAdicionar.class);
    }

    /** A tap on the list's card at {@code position}, as a user opens a note's detail. */
    protected DetalheAnotacoes detailFromList(int position) {
        MainAnotacoes list = openList();
        tapCard(list, position, false);
        return follow(list, DetalheAnotacoes.class);
    }

    /** Opens the activity that {@code from} started last, from the intent it built. */
    protected static <T extends Activity> T follow(Activity from, Class<T> activity) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return open(activity, next);
    }

    protected static ListView lista(Activity list) {
        return (ListView) list.findViewById(R.id.lista);
    }

    protected static View card(Activity list, int position) {
        ListView lista = lista(list);
        return lista.getAdapter().getView(position, null, lista);
    }

    /** A tap on the list's card at {@code position}, or a long tap. */
    protected static void tapCard(Activity list, int position, boolean longTap) {
        ListView lista = lista(list);
        if (longTap) {
            lista.getOnItemLongClickListener().onItemLongClick(lista, card(list, position), position, position);
        } else {
            lista.performItemClick(card(list, position), position, position);
        }
    }

    /** The options menu as the screen fills it. */
    protected static Menu optionsMenu(Activity screen) {
        Menu menu = new RoboMenu(screen);
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
