/*
 * Shows the saved notes as a list that can be filtered by card colour through an action-bar
 * drop-down, and optionally hosts a banner ad. onCreate makes sure the anotacoes and anexos tables
 * exist, then wires up the drop-down, the list click handlers and the ad. Selecting a drop-down
 * item, or resuming the activity, turns a position into a WHERE clause, reloads the shared notas
 * list through DatabaseHandler and binds a fresh adapter. Tapping a note opens its details, a long
 * press opens it for editing, and the new-note menu item opens the editor. Each of these passes
 * the current drop-down position in default_nav_item and finishes this activity, and onCreate and
 * onResume read that same extra to pick the filter.
 */
package com.mv.notas;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mv.notas.adapters.SpinnerNavItem;
import com.mv.notas.adapters.TitleNavigationAdapter;
import com.mv.notas.constant.GetData;
import com.mv.notas.database.DatabaseHandler;
import com.mv.notas.model.Anotacao;

import java.util.ArrayList;
import java.util.List;

import me.denley.preferenceinjector.InjectPreference;
import me.denley.preferenceinjector.PreferenceInjector;

@SuppressLint("NewApi")
public class MainAnotacoes extends SherlockActivity implements ActionBar.OnNavigationListener {
	Context context = this;
    private List<Anotacao> anotacoes;
    /**
     * Backing list for every adapter; it is cleared and refilled in place, never replaced, so
     * adapters built over it see the current rows and click positions index straight into it.
     */
    private List<Anotacao> notas = new ArrayList<Anotacao>();
    private AdView mAdView;
    boolean REFRESH_LIST = true;
    /**
     * Position of the drop-down item last selected; it is forwarded as default_nav_item whenever
     * another screen is opened from here.
     */
    int NAVIGATION_ITEM_POS;
    boolean NAVIGATION_ITEM_LOADED_BY_INTENT;
    
    private LinearLayout framePositionContentForAd;
	


	/**
	 * Defaults to true; the injection in onCreate replaces it only when the CAPREF preferences
	 * hold a SHOW_ADS entry. It also decides whether onResume, onPause and onDestroy touch
	 * mAdView, which is created only when this is true.
	 */
	@InjectPreference("SHOW_ADS") boolean canShowAds = true;

    
    /**
     * Reacts to an AD_LOADED broadcast by making the ad frame visible when it was found in the
     * layout; any exception thrown here is swallowed.
     */
    private BroadcastReceiver adLoadedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
			if (framePositionContentForAd != null) {
				framePositionContentForAd.setVisibility(View.VISIBLE);
			} else {
				framePositionContentForAd.setVisibility(View.GONE);
			}
            } catch (Exception e) {
            	
            }
        }

    };
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before anything reads canShowAds, so the ad decision at the end of onCreate uses
        // the stored value rather than the field default.
        PreferenceInjector.inject(context, this, "CAPREF");
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
    	// Both tables use IF NOT EXISTS, so repeated launches leave existing notes alone; they
    	// must exist before the drop-down setup below leads to a list query.
    	String CREATE_ANOTACOES_TABLE = "CREATE TABLE IF NOT EXISTS anotacoes("
				+ "id INTEGER PRIMARY KEY,titulo TEXT,"
				+ "conteudo TEXT,background VARCHAR(10) ," + "fontcolor VARCHAR(10) ,tipo VARCHAR(10)," + "reg VARCHAR(100) ,updt VARCHAR(100)  )";
		
    	String CREATE_ANOTACOES_ANEXOS_TABLE = "CREATE TABLE IF NOT EXISTS anexos (" + "id INTEGER PRIMARY KEY, id_anotacao INTEGER," + " filePath TEXT," + " tipo VARCHAR(10)  )";
    		
    	DatabaseHandler db = new DatabaseHandler(MainAnotacoes.this);
    	
    	db.executeSql(CREATE_ANOTACOES_TABLE);
    	db.executeSql(CREATE_ANOTACOES_ANEXOS_TABLE);
    	
		// The layout has to be set before the findViewById calls and before any list load looks up
		// the list and empty-message views.
		setContentView(R.layout.activity_notas);
		
		
        framePositionContentForAd = (LinearLayout) findViewById(R.id.frame_position_content_for_ad);

        try {
        // Registration is wrapped in try so a failure here does not stop the rest of onCreate.
        registerReceiver(adLoadedReceiver, new IntentFilter("AD_LOADED"));
        } catch (Exception e) { 
        	
        }
		
        // Sets up the drop-down whose selection callback drives every list load.
        loadSpinnerListNavigation();		
        
        registerClickCallback();
		registerLongClickCallback();
    
		// The rating prompt is configured and offered on each creation of this screen.
		MainApplication.AvaliarApp(context);
		
		
		// Create the AdView and load a request.
		if(canShowAds) {
			
			// The banner is built in code and added to relative_main at full width and natural
			// height.
			mAdView = new AdView(this);
			mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			mAdView.setAdSize(AdSize.BANNER);
			
			mAdView.setAdListener(new ToastAdListener(this));
			
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.relative_main);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
             layout.addView(mAdView, params);
			
			AdRequest.Builder builder = new AdRequest.Builder();
			builder.addTestDevice("9595234D3225FB82E60381C1930EC367"); // test device
			AdRequest adRequest = builder.build();
			
			mAdView.loadAd(adRequest);
		}
	}

	
	
	/**
	 * Builds seven drop-down entries: position 0 shows all notes and positions 1 to 6 match the
	 * colour filters in refreshListFromNavItemID, so their order must stay in step with that
	 * switch.
	 */
	private void loadSpinnerListNavigation() {
		
		// Enabling dropdown list navigation for the action bar
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false); // Hiding title
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		// Defining spinner navigation items
		ArrayList<SpinnerNavItem> navSpinner = new ArrayList<SpinnerNavItem>();
		navSpinner.add(new SpinnerNavItem(getString(R.string.app_name), R.drawable.icon));
		navSpinner.add(new SpinnerNavItem(getString(R.string.branco), R.drawable.rounded_button_white));
		navSpinner.add(new SpinnerNavItem(getString(R.string.vermelho), R.drawable.rounded_button_red));
		navSpinner.add(new SpinnerNavItem(getString(R.string.azul), R.drawable.rounded_button_blue));
		navSpinner.add(new SpinnerNavItem(getString(R.string.verde), R.drawable.rounded_button_green));
		navSpinner.add(new SpinnerNavItem(getString(R.string.laranja), R.drawable.rounded_button_orange));
		navSpinner.add(new SpinnerNavItem(getString(R.string.cinza), R.drawable.rounded_button_black));
		
		// Position requested by whoever started this activity; 0, the unfiltered list, when the
		// extra is missing.
		int slNavItem = getIntent().getIntExtra("default_nav_item", 0);
		
		
		// title drop down adapter
		TitleNavigationAdapter adapterAB = new TitleNavigationAdapter(
				getApplicationContext(), navSpinner);

		// assigning the spinner navigation
		ab.setListNavigationCallbacks(adapterAB, this);
		
		ab.setSelectedNavigationItem(slNavItem);
	}
	
	
	
	
	/**
	 * Loads the rows for the given WHERE fragment and then rebinds the list to them, in that
	 * order.
	 */
	private void refreshList(String qr) {
		populateArrayList(qr);
		populateListView();
		
	}

	/**
	 * Fills notas with the notes matching addQuery, a WHERE fragment or an empty string passed on
	 * to DatabaseHandler, or shows the empty-message view when the count is zero. When nothing
	 * matches, notas is left as it was, which is why callers clear it first.
	 */
	public void populateArrayList(String addQuery) {
		
		// Stores this activity as the shared application context that the DatabaseHandler below is
		// built with.
		MainApplication.setAppContext(MainAnotacoes.this);
		
		DatabaseHandler db = new DatabaseHandler(MainApplication.getAppContext());
		TextView noneNotes = (TextView) findViewById(R.id.nenhumaAnotacao);
		
		
		if (db.getNotesCount(addQuery) > 0) {

			noneNotes.setVisibility(View.GONE);
			notas.clear();
			anotacoes = db.getAllNotes(addQuery);
			for (Anotacao cn : anotacoes) {
				// Each row is copied into a new Anotacao, field by field, before being added.
				notas.add(new Anotacao(cn.getId(), 
						cn.getTitulo(), 
						cn.getConteudo(), 
						cn.getBackground(),
						cn.getFontColor(),
						cn.getTipo(),
						cn.getReg(),
						cn.getUpdt()));
			}
			
		} else {
			noneNotes.setVisibility(View.VISIBLE);
		}
		
		
	}
	
	/**
	 * A new adapter is created on every call instead of notifying the old one; it reads notas, so
	 * it shows whatever populateArrayList just left there.
	 */
	private void populateListView() {
		
		ArrayAdapter<Anotacao> adapter = new NotesListAdapter();
		ListView listNotes = (ListView) findViewById(R.id.lista);
		listNotes.setAdapter(adapter);

	}

	
	
	
	/**
	 * Renders one note card per entry in notas, taking text, date and card colours from the note
	 * through GetData.
	 */
	private class NotesListAdapter extends ArrayAdapter<Anotacao> {
		
		public NotesListAdapter() {
			super(MainAnotacoes.this, R.layout.item_view, notas);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// We need to make sure we have a view to work with. The list is going to run quick, every time a list item is created we need a view.
			View itemView = convertView;
			// Reuses a recycled row when the ListView offers one and inflates a new one only
			// otherwise.
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(R.layout.item_view, parent, false);
			}

			// Note shown in this row
			Anotacao CurrentNote = notas.get(position);

			TextView titulo = (TextView) itemView.findViewById(R.id.item_titulo);
			TextView conteudo = (TextView) itemView.findViewById(R.id.item_conteudo);
			TextView reg = (TextView) itemView.findViewById(R.id.item_datahora);
			RelativeLayout frame = (RelativeLayout) itemView.findViewById(R.id.item_frame);
			
			String TI = CurrentNote.getTitulo();
			String CT = CurrentNote.getConteudo();
			String DT = CurrentNote.getReg();
			
			// Content previews are cut to 80 characters plus an ellipsis: a 100-character note
			// shows its first 80 followed by "...", while an 80-character one is shown whole.
			int maxChars = 80;
			if(CT.length() > maxChars) {
				CT = CT.substring(0, maxChars) + "...";
			}
			
			// An empty title hides its view so the card shows only content and date; visibility is
			// set both ways because recycled rows keep the previous row's state.
			if (TI.isEmpty()) {
				titulo.setVisibility(View.GONE);
			} else {
				titulo.setVisibility(View.VISIBLE);
			}
			
			titulo.setText(TI);
			conteudo.setText(CT);
			reg.setText(getString(R.string.criado_em) + " "+ GetData.getTextOfDate(DT));
			
			// The stored colour strings go through Color.parseColor, so they must be in a form it
			// accepts, such as #RRGGBB.
			titulo.setTextColor(Color.parseColor(CurrentNote.getFontColor()));
			conteudo.setTextColor(Color.parseColor(CurrentNote.getFontColor()));
			// The date colour is not stored; it is derived from the card background via its colour
			// index.
			reg.setTextColor(Color.parseColor(GetData.getHighlightColor(GetData.getColorID(CurrentNote.getBackground()))));

			frame.setBackgroundResource(GetData.getCardNoteDrawableID(CurrentNote.getBackground()));

			return itemView;
		}

	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.notas, menu);
		return true;
	}
	
    /**
     * Starts the editor in create mode with colour "5" and the current filter position, finishing
     * this screen first.
     */
    public void openAddNoteActivity(MenuItem item){
		Intent i = new Intent(MainAnotacoes.this, MainAdicionar.class);
		i.putExtra("action", "createNote");
		i.putExtra("color", "5");
		i.putExtra("default_nav_item", NAVIGATION_ITEM_POS);
		
		REFRESH_LIST = true;
		
		// finish only marks the activity to close, so the startActivity call after it still runs
		// from this activity.
		finish();

		startActivity(i);

	}    
    
    
	/**
	 * A tap opens DetalheAnotacoes for the note at that position, passing its id as a string along
	 * with the filter position.
	 */
	private void registerClickCallback() {
		ListView list = (ListView) findViewById(R.id.lista);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {

				// position indexes notas directly, which holds because the adapter is bound to
				// that same list.
				Anotacao note = notas.get(position);

				Intent i = new Intent(MainAnotacoes.this, DetalheAnotacoes.class);
				i.putExtra("note_id", Integer.toString(note.getId()));
				i.putExtra("default_nav_item", NAVIGATION_ITEM_POS);
		

				finish();

				startActivity(i);

			}
		});
	}
	
	/**
	 * A long press opens MainAdicionar in edit mode with the note's id and colour index, both as
	 * strings; returning true consumes the event so no ordinary click follows.
	 */
	private void registerLongClickCallback() {
		ListView list = (ListView) findViewById(R.id.lista);

		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View viewClicked, int position, long id) {
				
				Anotacao note = notas.get(position);

				Intent i = new Intent(MainAnotacoes.this, MainAdicionar.class);
				i.putExtra("note_id", Integer.toString(note.getId()));
				i.putExtra("action", "editNote");
				i.putExtra("default_nav_item", NAVIGATION_ITEM_POS);
				i.putExtra("color", Integer.toString(GetData.getColorID(note.getBackground())));
				
				finish();

				startActivity(i);
				
				return true;
			}
			
		});
	}

	
	@Override
	public boolean onNavigationItemSelected(int itemPOS, long itemID) {
		// Remembered so screens opened next can be told which filter was active.
		this.NAVIGATION_ITEM_POS = itemPOS;
		refreshListFromNavItemID(itemPOS);
		return true;
	}
	
	/**
	 * Maps a drop-down position to a WHERE clause on background; 0 and any unknown position give
	 * an empty clause, meaning every note. For example, position 3 yields WHERE background =
	 * '#0073ea'.
	 */
	private void refreshListFromNavItemID(int itemPOS) {
		String qr = "";
		switch (itemPOS) {
		case 0:
			qr="";
			break;
		case 1:
			qr = "WHERE background = '#FFFFFF'";
			break;
		case 2:
			qr = "WHERE background = '#d22424'";
			break;
		case 3:
			qr = "WHERE background = '#0073ea'";
			break;
		case 4:
			qr = "WHERE background = '#1DBF22'";
			break;
		case 5:
			qr = "WHERE background = '#F59F00'";
			break;
		case 6:
			qr = "WHERE background = '#333333'";
			break;
		default:
			break;
		}

		// Cleared here because populateArrayList keeps the old rows when nothing matches; without
		// this, the previous filter's notes would stay listed under the empty message.
		notas.clear();
		refreshList(qr);		
	}
    
	
	@Override
	protected void onResume() {
		// Reloads on every resume from the launching intent's position, which can differ from the
		// one last chosen in the drop-down during this session.
		int optionDefault = getIntent().getIntExtra("default_nav_item", 0);
		refreshListFromNavItemID(optionDefault);
		
		super.onResume();
		 if (canShowAds) {
			 // mAdView exists only when canShowAds was true in onCreate, so the same flag guards
			 // it here, in onPause and in onDestroy.
			 mAdView.resume();
		 }
	}

    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Both handled items still fall through to the superclass call below.
        switch (item.getItemId()) {
        case R.id.action_new:
            openAddNoteActivity(item);
            break;
        case R.id.action_login_setup:
            startActivity(new Intent(MainAnotacoes.this, MainLoginSetup.class));
            break;
        }
        return super.onMenuItemSelected(featureId, item);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes this activity outright and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        	return true;
        } 
        
    	return super.onKeyDown(keyCode, event);

    }

  /** Called before the activity is destroyed. */
  @Override
  protected void onDestroy() {
	  // The banner is destroyed before the receiver is unregistered and before the superclass
	  // teardown.
	  if (canShowAds) {
		  mAdView.destroy();
	  }
	  try {
	  // Wrapped in try because unregisterReceiver throws when the receiver was never registered,
	  // as when registration failed in onCreate.
	  unregisterReceiver(adLoadedReceiver);
	  } catch (Exception e) {
	  }
    super.onDestroy();
  }
  
  @Override
  protected void onPause() {
	  if (canShowAds) {
		  mAdView.pause();
	  }
	  super.onPause();
  }
	
  
}
