/*
 * Screen for creating or editing a note, with a title, body text, one of six color themes and at
 * most one camera photo, all stored through DatabaseHandler. onCreate reads the intent's action
 * and color extras and applies the theme through setColor. In edit mode it also loads the stored
 * note and its first attachment. The action bar routes to saveNote, to deleteNote (which asks
 * through Confirm first) and to attachPicture. The photo path is attachPicture, then
 * addNewAttachmentConfirmed, dispatchTakePictureIntent, createImageFile and finally
 * onActivityResult, with mCurrentPhotoPath shared by all of them. setColor also records the chosen
 * colors as hex strings for saveNote and feeds a button-press buffer that can trigger easterEgg,
 * which unlocks a hidden command in saveNote.
 */
package com.mv.notas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.mv.notas.constant.GetData;
import com.mv.notas.database.DatabaseHandler;
import com.mv.notas.model.Anexo;
import com.mv.notas.model.Anotacao;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Per-screen state shared by the listeners and handlers: the mode in ACTION, the note id, the
 * current color code and hex strings, the photo paths and the easter-egg buffer.
 */
public class MainAdicionar extends SherlockActivity
{
    
    /**
     * Both request codes equal 1. The camera is launched with REQUEST_IMAGE_CAPTURE while
     * onActivityResult tests REQUEST_TAKE_PHOTO, so the two must keep the same value for a result
     * to be handled.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_TAKE_PHOTO = 1;
    
    /**
     * Current color code set by setColor, normally 1 to 6 as listed in setColor's doc. A code
     * outside that range, such as 0 from easterEgg, changes only this field.
     */
    private int COLOR;
    /**
     * Id of the note being edited, read from the note_id extra in edit mode only. For a new note
     * it stays 0, and that 0 also ends up in the photo file name.
     */
    private int id;
    /**
     * Hex strings written by setColor and read by saveNote when the note row is stored; red, for
     * example, stores "#d22424" and "#FFFFFF".
     */
    private String backgroundColor;
    private String textColor;
    /**
     * Connection opened when the instance is built, using whatever context MainApplication held at
     * that moment. saveNote closes it at its end, while onCreate and deleteNoteConfirmated open
     * connections of their own.
     */
    DatabaseHandler db = new DatabaseHandler(MainApplication.getAppContext());
    
    /**
     * Actions for the two buttons of Confirm. They are stored here and read only when a button is
     * pressed, so the most recent Confirm call decides what runs.
     */
    public Runnable ans_true = null, ans_false = null;

    // int COR=1 vermelho
    // int COR=2 azul claro
    // int COR=3 verde
    // int COR=4 laranja
    // int COR=5 branco
    // int COR=6 cinza escuro
    
    private String ACTION = "";

    /**
     * Pieces appended by setColor after a button press; when the buffer equals easterEggAtivator,
     * ignoring case, easterEgg runs. Worked order once armed: red "ea", green "st", white "er",
     * blue "Eg", orange "g__" gives "easterEgg__", 11 characters.
     */
    private String easterEgg = "";
    private String easterEggAtivator = "easterEgg__";
    
    /**
     * The color buttons set this only after their setColor call, so the very first press appends
     * nothing and only arms the buffer for later presses.
     */
    private boolean addEaster = false;
    
    /**
     * Turned on by easterEgg and never turned off in this class. While it is true, saveNote checks
     * a new note's body for the ad-removal command before inserting.
     */
    private boolean canDisableAds = false;
    
    /**
     * Absolute path of the photo to attach, or null when there is none. It is filled from the
     * first attachment in edit mode or by createImageFile, and cleared by the remove button.
     */
    String mCurrentPhotoPath = null;
    
    /** The picture shown before the camera opened, kept if it returns without a new one. */
    String mPreviousPhotoPath = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        
        setContentView(R.layout.activity_add_note);
        
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Shows the soft keyboard as soon as the screen opens, so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // field painel --------------------------------------------------
        Intent intent = getIntent();
        
        // The launching intent must carry an "action" extra, because toString is called on it.
        // "editNote" (any case) selects edit mode; any other value creates a new note.
        ACTION = intent.getStringExtra("action").toString();
        
        // The "color" extra must be present too, since isEmpty is called on it. An empty value
        // falls back to 5, white; any other value must parse as an int.
        COLOR = (!intent.getStringExtra("color").isEmpty()) ? Integer.parseInt(intent.getStringExtra("color")) : 5;
        
        // Runs before the buttons are wired and while addEaster is false, so the starting theme
        // adds nothing to the easter-egg buffer.
        setColor(COLOR);
        
        easterEgg = "";
        addEaster = false;
        
        // Each of the five color buttons applies its code and then arms addEaster. Black (6) has
        // no button and is reached only from easterEgg.
        Button cor_vermelho = (Button) this.findViewById(R.id.cor_vermelho);
        cor_vermelho.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                setColor(1);
                addEaster = true;
            }
        });
        
        Button cor_azul = (Button) this.findViewById(R.id.cor_azul);
        cor_azul.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                setColor(2);
                addEaster = true;
            }
        });
        
        Button cor_verde = (Button) this.findViewById(R.id.cor_verde);
        cor_verde.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                setColor(3);
                addEaster = true;
            }
        });
        
        Button cor_laranja = (Button) this.findViewById(R.id.cor_laranja);
        cor_laranja.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                setColor(4);
                addEaster = true;
            }
        });
        
        Button cor_branco = (Button) this.findViewById(R.id.cor_branco);
        cor_branco.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                setColor(5);
                addEaster = true;
            }
        });
        // /field painel -------------------------------------------------
        
        // prencer dados da anotacao ----------------------------
        // TITULO e CONTEUDO
        if (ACTION.equalsIgnoreCase("editNote"))
        {
            // Edit mode: the bar title changes and both fields are filled from the stored note.
            final ActionBar ab = getSupportActionBar();
            ab.setTitle(getString(R.string.title_activity_edit_note));
            
            EditText titulo = (EditText) this.findViewById(R.id.tituloNota);
            EditText conteudo = (EditText) this.findViewById(R.id.noteText);
            
            // note_id arrives as a string and must parse as an int. It is kept in the id field for
            // the save, delete and attachment queries.
            id = Integer.parseInt(intent.getStringExtra("note_id"));
            
            // The application context is set to this activity before the local connection opens;
            // that local db hides the field of the same name inside this block.
            MainApplication.setAppContext(this);
            final DatabaseHandler db = new DatabaseHandler(MainApplication.getAppContext());
            Anotacao noteDetail = db.getNote(id);
            
            conteudo.setText(noteDetail.getConteudo());
            
            titulo.setText(noteDetail.getTitulo());
            
            // Anexo / ATTACHMENT / IMAGS / PICTURES -------------------------------
            if (db.getNotesAttachmentsCountNoteId(id) > 0)
            {
                final LinearLayout at1box = ((LinearLayout) findViewById(R.id.attach_box_image));
                final ImageView at1img = ((ImageView) findViewById(R.id.attach_box_image_preview));
                final Button at1delete = ((Button) findViewById(R.id.attach_box_button_remove));
                
                List<Anexo> anexoAnotacao = db.getAllNotesAttachmentsNoteId(id);
                
                // Only the first attachment row is shown and kept in mCurrentPhotoPath, even when
                // the count is larger.
                mCurrentPhotoPath = anexoAnotacao.get(0).getFilePath();
                
                // The preview is decoded through GetData with 900 and 700 passed as the requested
                // size.
                at1img.setImageBitmap(GetData.decodeSampledBitmapFromFile(mCurrentPhotoPath, 900, 700));
                at1box.setVisibility(View.VISIBLE);

                at1img.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View arg0)
                    {
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        
                        intent.setDataAndType(Uri.parse("file://" + mCurrentPhotoPath), "image/*");
                        startActivity(intent);
                    }
                });

                // Removing deletes every attachment row for the note and clears the path, so
                // saveNote attaches nothing; the image file stays on disk. The other branch keys
                // rows on getNextNoteID, the id a new note would receive.
                at1delete.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View arg0)
                    {
                        if (ACTION.equalsIgnoreCase("editNote"))
                        {
                            db.executeSql("DELETE FROM anexos WHERE id_anotacao = '" + id + "' ");
                        }
                        else
                        {
                            db.executeSql("DELETE FROM anexos WHERE id_anotacao = '" + db.getNextNoteID() + "' ");
                        }
                        
                        mCurrentPhotoPath = null;
                        
                        at1box.setVisibility(View.GONE);
                    }
                });
                
            }
            
        }
        // /prencer dados da anotacao ------------------------------
        
    }
    
    // define activity background color
    public void setActivityBackgroundColor(int color)
    {
        // Paints the window's decor view, which sits behind the whole layout, so the theme color
        // fills the screen.
        View view = this.getWindow().getDecorView();
        view.setBackgroundColor(color);
    }
    
    /** Set color in form fields
     * 
     * 1- Red
     * 2- Blue
     * 3- Green
     * 4- Orange
     * 5- White
     * 6- Black
     * 
     * @param cor
     */
    public void setColor(int cor)
    {
        // Applies a theme in three layers: the text color of both fields and of the attachment
        // label and button; the highlight and title hint color; and the window background. It then
        // stores the text and background hex strings for saveNote and advances the easter-egg
        // buffer.
        EditText conteudo = (EditText) this.findViewById(R.id.noteText);
        EditText titulo = (EditText) this.findViewById(R.id.tituloNota);
        TextView att1text = (TextView) findViewById(R.id.attach_box_image_text);
        Button att1button = (Button) findViewById(R.id.attach_box_button_remove);
        
        // Stored before the switch, so an unknown code still updates COLOR while every color stays
        // as it was.
        COLOR = cor;
        
        int color;
        
        switch (cor)
        {
            
            // RED
            case 1:
                // Red theme: white text on "#d22424", with the lighter "#FF7575" used for
                // selection highlight and the title hint.
                color = Color.parseColor("#FFFFFF");
                
                conteudo.setTextColor(color);
                titulo.setTextColor(color);
                att1text.setTextColor(color);
                att1button.setTextColor(color);
                
                color = Color.parseColor("#FF7575");
                
                titulo.setHighlightColor(color);
                conteudo.setHighlightColor(color);
                titulo.setHintTextColor(color);
                color = Color.parseColor("#d22424");
                
                setActivityBackgroundColor(color);
                
                setTextColor("#FFFFFF");
                setBackgroundColor("#d22424");
                
                // Each themed case appends its piece only after a button has armed addEaster; the
                // black case appends nothing.
                if (addEaster)
                {
                    easterEgg += "ea";
                }
                
                break;
            
            // BLUE
            case 2:
                color = Color.parseColor("#FFFFFF");
                
                conteudo.setTextColor(color);
                titulo.setTextColor(color);
                att1text.setTextColor(color);
                att1button.setTextColor(color);
                
                color = Color.parseColor("#55A6FA");
                
                titulo.setHighlightColor(color);
                conteudo.setHighlightColor(color);
                titulo.setHintTextColor(color);

                color = Color.parseColor("#0073ea");
                
                setActivityBackgroundColor(color);
                
                setTextColor("#FFFFFF");
                setBackgroundColor("#0073ea");
                
                if (addEaster)
                {
                    easterEgg += "Eg";
                }
                
                break;
            
            // GREEN
            case 3:
                color = Color.parseColor("#FFFFFF");
                
                conteudo.setTextColor(color);
                titulo.setTextColor(color);
                att1text.setTextColor(color);
                att1button.setTextColor(color);
                
                color = Color.parseColor("#48E84D");
                
                titulo.setHighlightColor(color);
                conteudo.setHighlightColor(color);
                titulo.setHintTextColor(color);

                color = Color.parseColor("#1DBF22");
                
                setActivityBackgroundColor(color);
                
                setTextColor("#FFFFFF");
                setBackgroundColor("#1DBF22");
                
                if (addEaster)
                {
                    easterEgg += "st";
                }
                
                break;
            
            // ORANGE
            case 4:
                color = Color.parseColor("#FFFFFF");
                
                conteudo.setTextColor(color);
                titulo.setTextColor(color);
                att1text.setTextColor(color);
                att1button.setTextColor(color);
                
                color = Color.parseColor("#FAC561");
                
                titulo.setHighlightColor(color);
                conteudo.setHighlightColor(color);
                titulo.setHintTextColor(color);
                color = Color.parseColor("#F59F00");
                
                setActivityBackgroundColor(color);
                
                setTextColor("#FFFFFF");
                setBackgroundColor("#F59F00");
                
                if (addEaster)
                {
                    easterEgg += "g__";
                }
                
                break;
            
            // NORMAL
            case 5:
                // White is the only theme with dark text; it saves "#333333" text on a "#FFFFFF"
                // background.
                color = Color.parseColor("#333333");
                
                conteudo.setTextColor(color);
                titulo.setTextColor(color);
                att1text.setTextColor(color);
                att1button.setTextColor(color);
                
                color = Color.parseColor("#999999");
                
                titulo.setHighlightColor(color);
                conteudo.setHighlightColor(color);
                titulo.setHintTextColor(color);

                color = Color.parseColor("#FFFFFF");
                
                setActivityBackgroundColor(color);
                
                setTextColor("#333333");
                setBackgroundColor("#FFFFFF");
                
                if (addEaster)
                {
                    easterEgg += "er";
                }
                
                break;
            
            // BLACK
            case 6:
                // Black is reached only from easterEgg, which ends on it.
                color = Color.parseColor("#FFFFFF");
                
                conteudo.setTextColor(color);
                titulo.setTextColor(color);
                att1text.setTextColor(color);
                att1button.setTextColor(color);
                
                color = Color.parseColor("#666666");
                
                titulo.setHighlightColor(color);
                conteudo.setHighlightColor(color);
                titulo.setHintTextColor(color);

                color = Color.parseColor("#333333");
                
                setActivityBackgroundColor(color);
                
                setTextColor("#FFFFFF");
                setBackgroundColor("#333333");
                break;
        }
        
        System.out.println(easterEgg);
        // The buffer is cleared after a match, so the full sequence must be entered again to fire
        // once more.
        if (easterEgg.equalsIgnoreCase(easterEggAtivator))
        {
            System.out.println(getString(R.string.founded_easteregg));
            easterEgg();
            easterEgg = "";
        }
        
        // A wrong piece can't be undone, since appends only grow the buffer; reaching 11
        // characters empties it. For example "ea","st","er","Eg","st" gives "easterEgst" (10), and
        // one more piece pushes it past 11 and clears it. The match is tested first because a
        // correct sequence is exactly 11.
        if (easterEgg.length() >= 11)
        {
            easterEgg = "";
        }
        
    }
    
    // /_ Utilitary -----------------------------------------------------------------------------------------------------
    
    // \_ ActionBar Menu -----------------------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        /** Use this method to add Menu items for your Activity */
        this.getSupportMenuInflater().inflate(R.menu.add_note, menu);
        
        // Delete is shown only when editing. In both modes the camera item is shown only on API
        // level 15 and above.
        if (ACTION.equalsIgnoreCase("editNote"))
        {
            menu.findItem(R.id.action_delete).setVisible(true);
            
            // Verifica a versao do SDK Android
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            {
                menu.findItem(R.id.action_camera).setVisible(true);
            }
            else
            {
                // apenas devices >= 15
                menu.findItem(R.id.action_camera).setVisible(false);
            }
        }
        else
        {
            // Verifica a versao do SDK Android
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            {
                menu.findItem(R.id.action_camera).setVisible(true);
            }
            else
            {
                // apenas devices >= 15
                menu.findItem(R.id.action_camera).setVisible(false);
            }
        }
        
        return true;
    }
    
    // Event Listener for home and overflow menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Take appropriate action for each action item click
        switch (item.getItemId())
        {
        
            // Up finishes this screen and starts the note list as a fresh activity.
            case android.R.id.home:
                finish();
                startActivity(new Intent(this, MainAnotacoes.class));
                break;
            
            // Save, delete and camera items come from R.menu.add_note; any other id goes to the
            // superclass.
            case R.id.action_new:
                /** Novo conteudo ----------------------------------------------------------- */
                saveNote(item);
                break;
            
            case R.id.action_delete:
                /** Apagar ----------------------------------------------------------- */
                deleteNote(item);
                break;
            
            case R.id.action_camera:
                /** Tirar foto ----------------------------------------------------------- */
                attachPicture(item);
                break;
            
            default:
                return super.onOptionsItemSelected(item);
        }
        
        return true;
    }
    
    public void saveNote(MenuItem item)
    {
        // This activity becomes the application context before the toasts and the database work
        // below.
        MainApplication.setAppContext(this);
        EditText titulo = (EditText) this.findViewById(R.id.tituloNota);
        EditText conteudo = (EditText) this.findViewById(R.id.noteText);
        
        String data_creation = "";
        String extra = "";
        
        String tituloText = titulo.getText().toString();
        String conteudoText = conteudo.getText().toString();
        
        // An empty body blocks saving with a toast and leaves the screen open; an empty title is
        // allowed.
        if (conteudoText.isEmpty())
        {
            Toast.makeText(MainApplication.getAppContext(), getString(R.string.anotacao_vazia), Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (ACTION.equalsIgnoreCase("editNote"))
            {
                /** Salva dados alterados ----------------------------------------------------------- */
                Calendar javaCalendar = Calendar.getInstance();
                data_creation = javaCalendar.get(Calendar.DATE) + "/" + (javaCalendar.get(Calendar.MONTH) + 1) + "/" + (javaCalendar.get(Calendar.YEAR));
                
                // The update keeps the same id. Its attachment is added again only if the photo
                // file still exists and the note has no attachment row yet.
                db.updateNote(new Anotacao(id, tituloText, conteudoText, getBackgroundColor(), getTextColor(), "T", "", extra));

                // execultar apenas se houver imagem
                if (mCurrentPhotoPath != null)
                {
                    // The count test keeps a second row from being added when the existing
                    // attachment was never removed. After attachPicture deleted the rows, the
                    // current or restored path is added again.
                    File arquivo = new File(mCurrentPhotoPath);
                    if (arquivo.exists() && ACTION.equalsIgnoreCase("editNote") && db.getNotesAttachmentsCountNoteId(id) == 0)
                    {
                        db.addNoteAttach(new Anexo(id, mCurrentPhotoPath, "P"));
                    }
                }
                
                // After an edit the detail screen of the same note opens, with the id passed as a
                // string.
                Intent i = new Intent(this, DetalheAnotacoes.class);
                i.putExtra("note_id", Integer.toString(id));
                finish();
                startActivity(i);
            }
            else
            {

                // remocao de anuncios liberada apenas depois do easterEgg
                if (canDisableAds)
                {
                    // Ad-removal command: it needs canDisableAds, the red theme's background
                    // string and a body exactly equal to this literal. It writes SHOW_ADS as false
                    // into the private CAPREF preferences and stores no note.
                    if (getBackgroundColor().equalsIgnoreCase("#d22424") && conteudoText.equals("#remove.ads.withpwd:1570+"))
                    {
                        SharedPreferences sharedpreferences = getSharedPreferences("CAPREF", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean("SHOW_ADS", false);
                        editor.apply();
                        
                        Toast.makeText(this, "An\u00fancios removidos!", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Insere dados em tabela ----------------------------------------------------------
                        db.addNote(new Anotacao(db.getNextNoteID(), tituloText, conteudoText, getBackgroundColor(), getTextColor(), "T", data_creation, extra));
                        
                        // execultar apenas se houver imagem
                        if (mCurrentPhotoPath != null)
                        {
                            File arquivo = new File(mCurrentPhotoPath);
                            if (arquivo.exists())
                            {
                                db.addNoteAttach(new Anexo((db.getNextNoteID() - 1), mCurrentPhotoPath, "P"));
                            }
                        }
                    }
                }
                else
                {
                    // Insere dados em tabela ----------------------------------------------------------
                    db.addNote(new Anotacao(db.getNextNoteID(), tituloText, conteudoText, getBackgroundColor(), getTextColor(), "T", data_creation, extra));
                    
                    // execultar apenas se houver imagem
                    if (mCurrentPhotoPath != null)
                    {
                        File arquivo = new File(mCurrentPhotoPath);
                        if (arquivo.exists())
                        {
                            // Same link as in the branch above: the id just inserted is the new
                            // next id minus one.
                            db.addNoteAttach(new Anexo((db.getNextNoteID() - 1), mCurrentPhotoPath, "P"));
                        }
                    }
                }
                
                // New notes return to the list rather than to a detail screen.
                Intent i = new Intent(this, MainAnotacoes.class);
                finish();
                startActivity(i);
            }
            
            // Reached only when the body was not empty; the field connection is closed after
            // either mode's writes.
            db.close();
        }
        
    }
    
    /**
     * 
    
    1- Red
    2- Blue
    3- Green
    4- Orange
    5- White
    6- Black
    
     * 
     */
    public void easterEgg()
    {
        // Unlocks the ad-removal check in saveNote, then flashes random themes from a background
        // thread for about 2.5 seconds.
        canDisableAds = true;
        
        new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                // c counts ticks, t is the pause in milliseconds and max is the tick limit.
                int c = 0;
                int t = 50;
                int max = 50;
                // A single generator is shared by every runnable that the loop posts.
                final Random randomGenerator = new Random();
                
                MainAdicionar.this.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Toast.makeText(MainAdicionar.this, getString(R.string.founded_easteregg), Toast.LENGTH_SHORT).show();
                    }
                });
                
                // Runs 51 times, for c from 0 to 50, with a 50 ms pause after each tick.
                while (c <= max)
                {
                    try
                    {
                        
                        // setColor touches views, so every call is posted to the UI thread.
                        // nextInt(5) yields 0 to 4; 0 matches no case and only sets COLOR.
                        // addEaster is still true, so the other codes keep appending pieces that
                        // the 11-character rule clears.
                        MainAdicionar.this.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                int cor = randomGenerator.nextInt(5);
                                setColor(cor);
                                System.out.println(cor);
                            }
                        });
                        
                        c++;
                        
                        // True on the last two ticks (c reaches 50 and then 51), so black is
                        // posted twice, each time after that tick's random color, and the screen
                        // ends black.
                        if (c >= max)
                        {
                            MainAdicionar.this.runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    setColor(6);
                                }
                            });
                        }
                        
                        Thread.sleep(t);
                    }
                    catch (InterruptedException e)
                    {
                        // An interrupt is only printed, and the loop goes on with the next tick.
                        e.printStackTrace();
                    }
                }
                
            }
        }).start();
        
    }

    // Metodos get/set
    
    private String getTextColor()
    {
        return textColor;
    }
    
    private void setTextColor(String textColor)
    {
        this.textColor = textColor;
    }
    
    private String getBackgroundColor()
    {
        return backgroundColor;
    }
    
    private void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }
    
    public void deleteNote(MenuItem item)
    {
        // OK runs deleteNoteConfirmated and Cancel runs a no-op.
        this.Confirm(MainAdicionar.this, getString(R.string.excluir_anotacao), getString(R.string.certeza_excluir), getString(R.string.cancelar), getString(R.string.excluir),
                deleteNoteConfirmated(), doNothing());
    }
    
    public void attachPicture(MenuItem item)
    {
        // Existing attachment rows are deleted before the camera opens. If the camera returns
        // without a picture, saving the note adds the picture it showed before again.
        addNewAttachmentConfirmed();
    }
    
    private Runnable addNewAttachmentConfirmed()
    {
        
        // Always returns null; the method is called for its effects, not to supply a Runnable.
        if (ACTION.equalsIgnoreCase("editNote"))
        {
            // Attachment rows of the edited note are deleted before any new photo exists.
            db.executeSql("DELETE FROM anexos WHERE id_anotacao = '" + id + "'");
        }
        else
        {
            try
            {
                // A new note has no row yet, so rows are keyed on the id it would receive; any
                // failure is only printed.
                db.executeSql("DELETE FROM anexos WHERE id_anotacao = '" + db.getNextNoteID() + "'");
            }
            catch (Exception e)
            {
                System.out.println(e);
            }
        }
        
        dispatchTakePictureIntent();
        
        return null;
    }
    
    private File createImageFile() throws IOException
    {
        // Create an image file name
        String timeStamp = "anexo_anotacoes_nid" + id;
        // The name prefix is, for example, "JPEG_anexo_anotacoes_nid12_" for note 12.
        // createTempFile adds a unique number and ".jpg" and creates the empty file in the public
        // Pictures directory, throwing IOException if it can't.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
        imageFileName, /* prefix */
        ".jpg", /* suffix */
        storageDir /* directory */
        );
        
        // Save a file: path for use with ACTION_VIEW intents
        mPreviousPhotoPath = mCurrentPhotoPath;
        // The old path is saved first so onActivityResult can restore it if the camera returns
        // without a photo.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request constants are 1, so this matches the launch in dispatchTakePictureIntent.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK)
        {
            
            // The camera wrote to the EXTRA_OUTPUT file, so mCurrentPhotoPath already names it;
            // nothing is read from the data intent.
            File f = new File(mCurrentPhotoPath);
            
            if (f.exists())
            {
                
                // Same preview and remove wiring as in onCreate. A new note gets it here, since
                // onCreate only wires it in edit mode.
                final LinearLayout at1box = ((LinearLayout) findViewById(R.id.attach_box_image));
                final ImageView at1img = ((ImageView) findViewById(R.id.attach_box_image_preview));
                final Button at1delete = ((Button) findViewById(R.id.attach_box_button_remove));
                
                at1img.setImageBitmap(GetData.decodeSampledBitmapFromFile(mCurrentPhotoPath, 900, 700));
                at1box.setVisibility(View.VISIBLE);
                
                at1img.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View arg0)
                    {
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("file://" + mCurrentPhotoPath), "image/*");
                        startActivity(intent);
                    }
                });
                
                at1delete.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View arg0)
                    {
                        
                        if (ACTION.equalsIgnoreCase("editNote"))
                        {
                            db.executeSql("DELETE FROM anexos WHERE id_anotacao = '" + id + "' ");
                        }
                        else
                        {
                            db.executeSql("DELETE FROM anexos WHERE id_anotacao = '" + db.getNextNoteID() + "' ");
                        }
                        
                        mCurrentPhotoPath = null;
                        
                        at1box.setVisibility(View.GONE);
                    }
                });
                
                // The photo is announced to the media scanner once it is shown.
                galleryAddPic();
            }
        }
        else if (requestCode == REQUEST_TAKE_PHOTO)
        {
            // No picture was taken: its empty file goes, and the picture shown before stays.
            new File(mCurrentPhotoPath).delete();
            mCurrentPhotoPath = mPreviousPhotoPath;
        }
    }
    
    private void dispatchTakePictureIntent()
    {
        // The photo goes to a file created by this activity and passed as EXTRA_OUTPUT, instead of
        // coming back in the result.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null)
        {
            // Create the File where the photo should go
            File photoFile = null;
            try
            {
                photoFile = createImageFile();
                photoFile.exists();
            }
            catch (IOException ex)
            {
                // On failure a toast appears and no camera opens; mCurrentPhotoPath keeps its
                // earlier value.
                Toast.makeText(this, getString(R.string.erro_salvar_img_anexo), Toast.LENGTH_SHORT).show();
                System.out.println(">>> " + ex);
            }
            // Continue only if the File was successfully created
            if (photoFile != null)
            {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }
    
    private void galleryAddPic()
    {
        // Broadcast so the media scanner indexes the file and it appears in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }
    
    /** Cria janela para confirmar acao.
     * 
     * @param act contexto (Activity)
     * @param Title titulo da janela
     * @param ConfirmText texto da mensagem a ser confirmada
     * @param CancelBtn texto do botao cancelar
     * @param OkBtn texto do botao OK
     * @param aProcedure runnable a ser executada se pressionado OK
     * @param bProcedure runnable a ser executada se pressionado Cancelar
     * 
     * @return sempre true */
    public boolean Confirm(Activity act, String Title, String ConfirmText, String CancelBtn, String OkBtn, Runnable aProcedure, Runnable bProcedure)
    {
        
        // The button listeners call these fields, not the parameters, at the moment of the press.
        ans_true = aProcedure;
        ans_false = bProcedure;
        
        AlertDialog dialog = new AlertDialog.Builder(act).create();
        
        dialog.setIcon(R.drawable.alerta);
        
        dialog.setTitle(Title);
        dialog.setMessage(ConfirmText);
        // Back presses and outside taps don't close the dialog; only its two buttons do.
        dialog.setCancelable(false);
        
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, OkBtn, new DialogInterface.OnClickListener()
        {
            
            public void onClick(DialogInterface dialog, int buttonId)
            {
                dialog.dismiss();
                ans_true.run();
            } // end onClick
        });
        
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, CancelBtn, new DialogInterface.OnClickListener()
        {
            
            public void onClick(DialogInterface dialog, int buttonId)
            {
                dialog.dismiss();
                ans_false.run();
            } // end onClick
        });
        
        // Replaces the icon set above; the last setIcon call is the one shown.
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        
        dialog.show();
        
        return true;
    }
    
    public Runnable deleteNoteConfirmated()
    {
        
        return new Runnable()
        {
        
            @Override
            public void run()
            {
                // A fresh connection is opened here and closed at the end of this runnable.
                DatabaseHandler db = new DatabaseHandler(MainApplication.getAppContext());
                db.executeSql("DELETE FROM anotacoes WHERE id = '" + id + "'");
                
                // apagar amexos se houver
                List<Anexo> anexos = db.getAllNotesAttachmentsNoteId(id);
                // The attachment list was read before its rows are deleted, so the file paths are
                // still known when the files go below.
                db.executeSql("DELETE FROM anexos WHERE id_anotacao = '" + id + "' ");
                for (Anexo an : anexos)
                {
                    File file = new File(an.getFilePath());
                    // The boolean result of delete is ignored, so a missing file is passed over
                    // silently.
                    file.delete();
                }
                db.close();
                
                Toast.makeText(MainApplication.getAppContext(), getString(R.string.anotacao_excluida), Toast.LENGTH_SHORT).show();
                
                finish();
                finishActivity(5);
                
                Intent i = new Intent(MainApplication.getAppContext(), MainAnotacoes.class);
                startActivity(i);
            }
        };
    }
    
    public Runnable doNothing()
    {
        // Cancel action for Confirm; pressing it only closes the dialog.
        return new Runnable()
        {
        
            @Override
            public void run()
            {
                // do nothing
            }
        };
    }
    
    /** Ao pressionar voltar, retorna para a lista de anotacoes */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back also finishes and opens a fresh note list; the key event is still passed to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            startActivity(new Intent(this, MainAnotacoes.class));
        }
        return super.onKeyDown(keyCode, event);
    }
    
    // \_ ActionBar Menu -----------------------------------------------------------------------------------------------------
    
}
