/*
 * Lets the user set a password and a password hint for the app. On creation it first sends the
 * user to MainLogin when MainApplication.PREF_LOGGED_IN is false, and records this class in
 * MainApplication.OPEN_AFTER_LOGIN. The save button runs validPassword, which stores the first
 * failed check in ERROR_AT. If every check passes, the password goes through Encryptor.md5 into
 * USER_PASSWORD and saveUserPassword writes it, a protected flag and the hint to shared
 * preferences. Otherwise showInvalidMessage turns ERROR_AT into a toast and focuses the field that
 * failed.
 */
package com.mv.notas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.mv.notas.constant.Config;
import com.mv.notas.security.Encryptor;

public class MainLoginSetup extends SherlockActivity
{
	Context context 		= this;
	Button bSalvar;
	EditText edSenha,edConfirmarSenha,edDica;
	LinearLayout l1,l2,l3;
	/**
	 * Holds the value returned by Encryptor.md5 for the typed password; it must be set before
	 * saveUserPassword runs, because that method writes this field as it stands.
	 */
	String USER_PASSWORD = "";
	/**
	 * Error code written by validPassword and read by showInvalidMessage; both methods must use
	 * the same strings, or no message matches.
	 */
	String ERROR_AT = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		// Runs before setContentView; calling finish() inside it does not stop onCreate, so the
		// layout and listeners are still set up on an activity that is closing.
		openLoginActivity();
        setContentView(R.layout.activity_main_login_setup);
        
        setupActionBar();
        setupUiElements();
        setupActions();
    }
	
	private void openLoginActivity() 
    {
    	// PREF_LOGGED_IN is set to true here and reset in onDestroy, so each new instance first
    	// passes through MainLogin, and after login OPEN_AFTER_LOGIN points back to this class.
    	if(!MainApplication.PREF_LOGGED_IN)
    	{
    		MainApplication.OPEN_AFTER_LOGIN	= 	MainLoginSetup.class;
    		MainApplication.LOGGED_IN			=	false;
    		MainApplication.PREF_LOGGED_IN 		= 	true;	
    		Intent i = 	new Intent(context,MainLogin.class);
	    	startActivity(i);
	    	finish();
    	}
    }
    
    @Override
    protected void onDestroy()
    {
    	// Clears the flag, so the next time this screen opens openLoginActivity sends the user to
    	// MainLogin again.
    	MainApplication.PREF_LOGGED_IN = false;
		super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {	    	
		if(item.getItemId() == android.R.id.home)
		{
			// The up arrow enabled in setupActionBar only closes this screen.
			finish();
		}
		return super.onOptionsItemSelected(item);
    }
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
		}
    	return super.onKeyDown(keyCode, event);
    }
    
    private void setupActionBar()
    {
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    private void setupUiElements()
    {
    	edSenha 		= (EditText) findViewById(R.id.senha);
    	edConfirmarSenha= (EditText) findViewById(R.id.senha_confirm);
    	edDica			= (EditText) findViewById(R.id.dica);
    	bSalvar 		= 	(Button) findViewById(R.id.salvar);
    	l1				=	(LinearLayout) findViewById(R.id.l1);
    	l2				=	(LinearLayout) findViewById(R.id.l2);
    	l3				=	(LinearLayout) findViewById(R.id.l3);
    }
    
    private void setupActions()
    {
    	bSalvar.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				if(validPassword())
				{
					// Only the Encryptor.md5 result of the password is kept; the confirmation is
					// not stored, because validPassword has already checked that it matches.
					USER_PASSWORD	= Encryptor.md5(edSenha.getText().toString());
					saveUserPassword();
					Toast.makeText(context, "Senha definida com sucesso!", Toast.LENGTH_SHORT).show();
					// After a successful save, layouts l1 and l2 are hidden and l3 is shown in
					// their place.
					l1.setVisibility(View.GONE);
					l2.setVisibility(View.GONE);
					l3.setVisibility(View.VISIBLE);
				}
				else
				{
					String mensagem		=	showInvalidMessage();
					// An empty message means no branch of showInvalidMessage matched, so no toast
					// is shown.
					if(!mensagem.isEmpty())
					{
						Toast.makeText(context, mensagem, Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			// Maps the ERROR_AT code to a Portuguese message and moves focus to the field that
			// failed; an unknown code gives an empty string.
			private String showInvalidMessage() 
			{
				String message = "";
				
				if(ERROR_AT.equalsIgnoreCase("senha"))
				{
					edSenha.requestFocus();
					message	=	"A senha não pode estar em branco!";
				}
				
				else
					
				if(ERROR_AT.equalsIgnoreCase("confirm_senha"))
				{
					edConfirmarSenha.requestFocus();
					message	=	"Por favor, digite a senha novamente!";
				}
				
				else
					
				if(ERROR_AT.equalsIgnoreCase("dica"))
				{
					edDica.requestFocus();
					message	=	"Por favor, escreva alguma dica de senha, no caso de você esquecê-la.";
				}
				
				else
				
				if(ERROR_AT.equalsIgnoreCase("not_match"))
				{
					edConfirmarSenha.requestFocus();
					message	=	"Ops! A confirmação de senha não bate com a senha digitada.";
				}
				
				else
					
				if(ERROR_AT.equalsIgnoreCase("to_big"))
				{
					if(edSenha.getText().toString().length() > 6)
					{
						edSenha.requestFocus();
					}
					else if(edSenha.getText().toString().length() > 6)
					{
						edConfirmarSenha.requestFocus();
					}
					message	=	"Máximo de 6 dígitos, por favor!";
				}
				
				else
					
				if(ERROR_AT.equalsIgnoreCase("no_error"))
				{
					saveUserPassword();
					finish();
				}
				
				return message;
			} 
		});
    }
    
    /**
     * Checks run in a fixed order (password, confirmation, hint, match, then length) and only the
     * first failure is recorded; for example, an empty password with an empty hint gives "senha".
     * A matching seven-character password fails with "to_big", while six characters passes.
     */
    private boolean validPassword() 
    {
    	boolean valid				=	false;
    	String senha				=	edSenha.getText().toString();
    	String senhaConfirm			=	edConfirmarSenha.getText().toString();
    	String dica					=	edDica.getText().toString();
    	
    	if(senha.isEmpty())
    	{
    		ERROR_AT	=	"senha";
    	}
    	else if(senhaConfirm.isEmpty())
    	{
    		ERROR_AT	=	"confirm_senha";
    	}
    	else if(dica.isEmpty())
    	{
    		ERROR_AT	=	"dica";
    	}
    	else if(!senha.equals(senhaConfirm))
    	{
    		ERROR_AT	=	"not_match";
    	}
    	else if(senha.length() > 6)
    	{
    		ERROR_AT	=	"to_big";
    	}
    	else
    	{
    		ERROR_AT	=	"no_error";
    		valid		=	true;
    	}
		return valid;
	}

	private void saveUserPassword() 
    {
    	// Private preferences file named by Config.LOGIN_PREF_NAME; commit() writes all three
    	// values together, synchronously.
    	SharedPreferences sharedpreferences = getSharedPreferences(Config.LOGIN_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor 	= sharedpreferences.edit();
        
        editor.putString(Config.PASSWORD_PREF_NAME, USER_PASSWORD);
        editor.putString(Config.PASSWORD_PROTECTED_PREF_NAME,"yes");
        // The hint is read directly from the field at save time.
        editor.putString(Config.PASSWORD_TIP_PREF_NAME,edDica.getText().toString());
        editor.commit();
    }
}
