/*
 * Shows one saved note, loaded from the database by the id in the launching intent, with its
 * title, background color, font color and newest image attachment. The attachment appears only if
 * its file still exists; otherwise its rows are removed. Menu items and the back key lead to
 * delete, edit, share or a return to the list. Every exit path first releases the camera torch,
 * which is lit when a note's text is exactly a given phrase on a white background. Deletion waits
 * for a confirmation dialog whose buttons run Runnables kept in fields.
 */
package com.mv.notas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import java.util.List;

public class DetalheAnotacoes extends SherlockActivity {

	/**
	 * Note id parsed from the "note_id" string extra; every database query and the edit screen use
	 * it, and a missing or non-numeric extra makes parseInt throw.
	 */
	private int id;
	/**
	 * Navigation item from "default_nav_item" (0 when absent), handed back unchanged whenever this
	 * screen returns to the list.
	 */
	private int NAV_ITEM_ID;
	/**
	 * Raw title and content kept for sharing; the title may be empty even though the action bar
	 * then shows the app name.
	 */
	private String share_Titulo = "";
	private String share_Conteudo = "";
	/**
	 * Color id derived from the final background hex, forwarded as a string to the edit screen.
	 */
	private int COLOR;
	/**
	 * Path of the shown attachment, read by the image click listener only when it fires.
	 */
	private String imageAttached;

	/**
	 * Camera held open while the torch is lit, null after release.
	 */
	private Camera cam;
	/**
	 * True only while this screen has lit the torch, so the release runs once.
	 */
	private boolean EASTEREGG_FLASH;

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		setContentView(R.layout.activity_detail_note);
		
		setupActionBar();
		
		String titulo = getString(R.string.app_name);
		String CorFundo = "#FFFFFF";
		String CorFonte = "#333333";
		String imageAtt = "";
		TextView t = (TextView) findViewById(R.id.conteudo);
		Intent i = getIntent();
		this.id = Integer.parseInt(i.getStringExtra("note_id"));
		this.NAV_ITEM_ID = i.getIntExtra("default_nav_item", 0);
		
		
		// MainApplication's method to general context on project
		MainApplication.setAppContext(this);
		
		DatabaseHandler db = new DatabaseHandler(MainApplication.getAppContext());
		
		
		// ask for note
		Anotacao noteDetail = db.getNote(this.id);
		
		String conteudo = noteDetail.getConteudo();
		
		// Empty title falls back to the app name; empty stored colors keep the white background
		// and dark text defaults.
		if(!noteDetail.getTitulo().isEmpty()){
			titulo = noteDetail.getTitulo();
		}else{
			titulo = getString(R.string.app_name);
		}
		if(!"".equals(noteDetail.getBackground())){
			CorFundo = noteDetail.getBackground();
		}
		if(!"".equals(noteDetail.getFontColor())){
			CorFonte = noteDetail.getFontColor();
		}

		// Taken after the fallbacks, so a note without a background gets the id for "#FFFFFF".
		this.COLOR = GetData.getColorID(CorFundo);
		
		// EASTER EGG
		if(conteudo.equalsIgnoreCase("note.is.light") && CorFundo.equalsIgnoreCase("#FFFFFF")){
			EASTEREGG_FLASH = true;
			flashLightOn(t);
		}

		ActionBar ab = getSupportActionBar();
		ab.setTitle(titulo);
		
		share_Conteudo = conteudo;
		share_Titulo = noteDetail.getTitulo();
		
		// Color.parseColor throws IllegalArgumentException on a string it cannot read, so stored
		// colors must be in a form such as "#RRGGBB".
		setActivityBackgroundColor(Color.parseColor(CorFundo));

		t.setTextColor(Color.parseColor(CorFonte));
		t.setText(conteudo);

		// verify on attachments if this note has attachment
		int AttCountById = db.getNotesAttachmentsCountNoteId(this.id);
		if(AttCountById > 0){
			// Reading all attachments
			List<Anexo> anexo = db.getAllNotesAttachmentsNoteId(id);
			// Picks the last attachment in the list: with a count of 3, index 2 is shown.
			int totalAnexosId = AttCountById - 1;
			Anexo imagem = anexo.get(totalAnexosId);
			imageAtt = imagem.getFilePath();
			
			// check if image anexo still exist.
			File f = new File(imageAtt);
			
			ImageView attImage1 = (ImageView) findViewById(R.id.att_image);
			FrameLayout frLy = (FrameLayout) findViewById(R.id.att_imagem_frame);
			
			// When the file is gone, this note's 'F' rows are deleted and both views hidden, so
			// later openings skip it.
			if (f.exists()) {
				this.imageAttached = imageAtt;
				attImage1.setVisibility(View.VISIBLE);
				frLy.setVisibility(View.VISIBLE);
				attImage1.setImageBitmap(GetData.decodeSampledBitmapFromFile(imageAtt, 900, 700));
				
				// click image to open via intent
				attImage1.setOnClickListener(new View.OnClickListener() {
					
		            public void onClick(View arg0) {
						
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse("file://" + imageAttached), "image/*");
						startActivity(intent);

		            }
		        });
	
			}else{
				db.executeSql("DELETE FROM anexos WHERE id_anotacao = '"+this.id+"' AND tipo = 'F' ");
				frLy.setVisibility(View.GONE);
				attImage1.setVisibility(View.GONE);
			}

		}
	}
	
	private void setupActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	public void setActivityBackgroundColor(int color) {
	    View view = this.getWindow().getDecorView();
	    view.setBackgroundColor(color);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getSupportMenuInflater().inflate(R.menu.detail_note, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean optionSelected;
		switch (item.getItemId()) {
		// Home and back run the same steps: release the torch, finish, and restart the list
		// without reloading it.
		case android.R.id.home:			
			// Releases the camera before leaving.
			closeEasterEggFlash();
			
			this.finish();
			// Also finishes any activity this one started with request code 5.
			this.finishActivity(5);
			
			Intent i = new Intent(MainApplication.getAppContext(), MainAnotacoes.class);
			i.putExtra("reload_list", false);
			i.putExtra("default_nav_item", this.NAV_ITEM_ID);
			startActivity(i);
			optionSelected = true;
			break;
		case R.id.action_delete:
			deleteNote(item);
			optionSelected = true;
			break;
		case R.id.action_edit:
			editNote(item);
			optionSelected = true;
			break;
		case R.id.action_share:
			shareNote(item);
			optionSelected = true;
			break;
		default:
			optionSelected = super.onOptionsItemSelected(item);
			break;
		}
		return optionSelected;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeEasterEggFlash();
			
			this.finish();
			this.finishActivity(5);
			
			Intent i = new Intent(MainApplication.getAppContext(), MainAnotacoes.class);
			i.putExtra("reload_list", false);
			i.putExtra("default_nav_item", this.NAV_ITEM_ID);
			startActivity(i);

		}

		// Default handling still runs for every key, back included, after the list has been
		// started.
		return super.onKeyDown(keyCode, event);
	}
	
	/** Releases the torch's camera if the note lit it, then clears the flag so it is released only once. */
	private void closeEasterEggFlash() {
		if (EASTEREGG_FLASH) {
			flashLightOff(null);
			EASTEREGG_FLASH = false;
		}
	}
	
	public void deleteNote(MenuItem item) {
		Confirm(DetalheAnotacoes.this, getString(R.string.excluir_anotacao),
				getString(R.string.certeza_excluir), getString(R.string.cancelar),
				getString(R.string.excluir), deleteNoteConfirmated(), doNothing());

	}

	/**
	 * Builds the positive-button action; the list is restarted here without the reload or
	 * navigation extras that back and home pass.
	 */
	public Runnable deleteNoteConfirmated() {
		return new Runnable() {
			public void run() {
				closeEasterEggFlash();

				DatabaseHandler db = new DatabaseHandler(MainApplication.getAppContext());
				// read the attachments before their rows are deleted
				List<Anexo> anexos = db.getAllNotesAttachmentsNoteId(DetalheAnotacoes.this.id);
				db.executeSql("DELETE FROM anotacoes WHERE id = '"+ DetalheAnotacoes.this.id + "'");
				db.executeSql("DELETE FROM anexos WHERE id_anotacao = '"+ DetalheAnotacoes.this.id + "' ");

			      for (Anexo cn : anexos) {
			    	  File file = new File(cn.getFilePath());
			    	  // A file that is already gone makes delete return false, and the loop moves
			    	  // on to the next one.
			    	  file.delete();
			      }
			    db.close();
			    	
				Toast.makeText(MainApplication.getAppContext(),
						getString(R.string.anotacao_excluida), Toast.LENGTH_SHORT).show();
				DetalheAnotacoes.this.finish();
				DetalheAnotacoes.this.finishActivity(5);
				Intent i = new Intent(MainApplication.getAppContext(), MainAnotacoes.class);
				DetalheAnotacoes.this.startActivity(i);
			}
		};
	}

	/**
	 * Negative-button action; the dialog has already been dismissed, so nothing remains to do.
	 */
	public Runnable doNothing() {
		return new Runnable() {
			public void run() {
			}
		};
	}

	/**
	 * This screen finishes before the editor starts, so leaving the editor does not return here.
	 */
	public void editNote(MenuItem item) {
		closeEasterEggFlash();
		
		Intent i = new Intent(DetalheAnotacoes.this, MainAdicionar.class);
		i.putExtra("note_id", Integer.toString(id));
		i.putExtra("action", "editNote");
		i.putExtra("color", Integer.toString(this.COLOR));
		this.finish();
		startActivity(i);

	}

	public void shareNote(MenuItem item) {
		// Sends the title as the subject and the content as plain text through a chooser titled
		// with a localized string.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = this.share_Conteudo;
		sharingIntent
				.putExtra(android.content.Intent.EXTRA_SUBJECT, this.share_Titulo);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, getString(R.string.compartilhar_via)));

	}
	
	/**
	 * Set on each Confirm call and run when a button is pressed, so a later call replaces the
	 * pair.
	 */
	private Runnable ans_true;
	private Runnable ans_false;

	/**
	 * Not cancelable, so only the two buttons close it; returns true at once, before any choice is
	 * made.
	 */
	public boolean Confirm(final SherlockActivity act, String Title, String ConfirmText,
			String CancelBtn, String OkBtn, Runnable aProcedure, Runnable bProcedure) {

		ans_true = aProcedure;
		ans_false = bProcedure;

		AlertDialog dialog = new AlertDialog.Builder(act).create();
		dialog.setIcon(R.drawable.alerta);
		dialog.setTitle(Title);
		dialog.setMessage(ConfirmText);
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, OkBtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int buttonId) {
						dialog.dismiss();
						ans_true.run();
					}
				});

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, CancelBtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int buttonId) {
						dialog.dismiss();
						ans_false.run();
					}
				});

		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.show();

		return true;
	}
	
	// Easter EGG
	
	public void flashLightOn(View view) {
        try {
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                cam = Camera.open();
                Camera.Parameters p = cam.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                cam.setParameters(p);
                cam.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Stops the preview and releases the camera, then clears the reference; exceptions are
	 * printed, not thrown.
	 */
	public void flashLightOff(View view) {
        try {
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                cam.stopPreview();
                cam.release();
                cam = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
