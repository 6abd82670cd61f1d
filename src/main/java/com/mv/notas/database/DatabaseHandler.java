/*
 * SQLite store for notes in the anotacoes table and their file attachments in anexos, linked by
 * id_anotacao. Most methods open the database through SQLiteOpenHelper, run one insert, update,
 * delete or query, and close it again. getAllNotes and getNotesCount take a raw SQL fragment that
 * is placed before ORDER BY. The per-note attachment lookups pass their filter to
 * getAllNotesAttachments through the EXTRASQL_NOTE_ID_GET_ALL field. Each note's registration date
 * is stored as an unpadded day/month/year string, the form that GetData.getTextOfDate parses.
 */
package com.mv.notas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mv.notas.model.Anexo;
import com.mv.notas.model.Anotacao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper 
{     
  private static final int DATABASE_VERSION = 1;
  private static final String DATABASE_NAME = "anotacoesManager5";
  public static final String TABLE_ANOTACOES = "anotacoes";
  public static final String KEY_ID = "id";
  public static final String KEY_TITULO = "titulo";
  public static final String KEY_CONTEUDO = "conteudo";
  public static final String KEY_BACKGROUND = "background";
  public static final String KEY_FONTCOLOR = "fontcolor";
  public static final String KEY_TIPO = "tipo";
  public static final String KEY_REG = "reg";
  public static final String KEY_UPDT = "updt";
  String currentDate;
  
  /**
   * Extra WHERE clause read by getAllNotesAttachments; when it is empty, every attachment is
   * returned. Only getAllNotesAttachmentsNoteId sets it, and that method resets it to empty
   * afterwards.
   */
  private String EXTRASQL_NOTE_ID_GET_ALL	=	"";

  public DatabaseHandler(Context context) 
  {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);      
  }

  @Override
  public void onCreate(SQLiteDatabase db) 
  {      
	    // id is INTEGER PRIMARY KEY, so SQLite assigns it when addNote leaves it out. The column
	    // order here fixes the cursor indexes 0 to 7 that getAllNotes reads from SELECT *.
	    String CREATE_ANOTACOES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ANOTACOES + "("
	            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITULO + " TEXT,"
	            + KEY_CONTEUDO + " TEXT,"
	            + KEY_BACKGROUND + " VARCHAR(10) ,"
	            + KEY_FONTCOLOR + " VARCHAR(10) ,"
	            + KEY_TIPO + " VARCHAR(10),"
	            + KEY_REG + " VARCHAR(100) ,"
	            + KEY_UPDT + " VARCHAR(100) "
	            + " )";
	    
	    // The owning note's id is kept in id_anotacao with no foreign key. The column order sets
	    // the indexes 0 to 3 read in getAllNotesAttachments.
	    String CREATE_ANOTACOES_ANEXOS_TABLE = "CREATE TABLE IF NOT EXISTS " + "anexos" + " (" +
	            "id INTEGER PRIMARY KEY," + 
	            " id_anotacao INTEGER," + 
	            " filePath TEXT," +
	            " tipo VARCHAR(10) "    +
	            " )";
	    
	    System.out.println(CREATE_ANOTACOES_TABLE);
	    System.out.println(CREATE_ANOTACOES_ANEXOS_TABLE);
	    // IF NOT EXISTS lets these statements succeed even when the tables already exist.
	    db.execSQL(CREATE_ANOTACOES_TABLE);
	    db.execSQL(CREATE_ANOTACOES_ANEXOS_TABLE);
	 }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
  {
     
  }
  
  public void executeSql(String sql)
  {
      // Runs any single statement that returns no rows, then closes the database.
      SQLiteDatabase db = this.getWritableDatabase();
      db.execSQL(sql);
      db.close();
  }


  public void addNote(Anotacao anotacao) 
  {
      SQLiteDatabase db = this.getWritableDatabase();
      Calendar c = Calendar.getInstance();
      // Calendar.MONTH counts from 0, hence the +1, and nothing is padded; for example, the 5th of
      // the third month gives "5/3/" followed by the year.
      String currentDate =c.get(Calendar.DAY_OF_MONTH)+"/"+(c.get(Calendar.MONTH) + 1)+"/"+c.get(Calendar.YEAR);
      
      ContentValues values = new ContentValues();
      values.put(KEY_TITULO,anotacao.getTitulo());
      values.put(KEY_CONTEUDO,anotacao.getConteudo());
      values.put(KEY_BACKGROUND,anotacao.getBackground());
      values.put(KEY_FONTCOLOR,anotacao.getFontColor());
      values.put(KEY_TIPO,anotacao.getTipo());
      // reg always gets today's date, while updt is copied from the note.
      values.put(KEY_REG,currentDate);
      values.put(KEY_UPDT,anotacao.getUpdt());
      db.insert(TABLE_ANOTACOES, null, values);
      db.close(); 
  }
  
  public void addNoteAttach(Anexo anexo) 
  {
      SQLiteDatabase db = this.getWritableDatabase();
      currentDate	=	"";
      Calendar c = Calendar.getInstance();
      currentDate =c.get(Calendar.DAY_OF_MONTH)+"/"+(c.get(Calendar.MONTH) + 1)+"/"+c.get(Calendar.YEAR);
      
      ContentValues values = new ContentValues();
      // Links the attachment to its note by id_anotacao; the row id is left for SQLite to assign.
      values.put("id_anotacao",anexo.getNoteId());
      values.put("filePath",anexo.getFilePath());
      values.put("tipo",anexo.getTipo());
      db.insert("anexos", null, values);
      db.close(); 
  }
 
  public Anotacao getNote(int id) 
  {
      SQLiteDatabase db = this.getReadableDatabase();      
      // Selects by id through a bound argument; the order of the projection fixes the indexes used
      // below.
      Cursor cursor = db.query(TABLE_ANOTACOES, new String[] { KEY_ID,
              KEY_TITULO,KEY_CONTEUDO,KEY_BACKGROUND,KEY_FONTCOLOR,KEY_TIPO,KEY_REG,KEY_UPDT }, KEY_ID + "=?",
              new String[] { String.valueOf(id) }, null, null, null, null);
      if (cursor != null)
          cursor.moveToFirst();
      // The Anotacao built here gets columns 1 to 7 but not the id in column 0.
      Anotacao anotacao = new Anotacao(cursor.getString(1),
        cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7));
      cursor.close();
      db.close();
      return anotacao; 
  }
  
  public int getNextNoteID()
  {
		// Reads the highest id and adds one; an empty table gives 1. For example, with ids 3 and 7
		// present, the result is 8.
		String selectQuery = "SELECT  * FROM " + TABLE_ANOTACOES + " ORDER BY " + KEY_ID + " DESC LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int current	= 1;
        if (cursor.moveToFirst()) 
        {
	  	 current	=	Integer.parseInt(cursor.getString(0))+1;
		}
        cursor.close();
        db.close();
        return current;
  }

  public List<Anotacao> getAllNotes(String addQuery) 
  {
      List<Anotacao> anotacoes = new ArrayList<Anotacao>();
      // addQuery is pasted into the SQL between the table name and ORDER BY, so it must be empty
      // or a clause that fits there, such as a WHERE. Notes come back with the highest ids first.
      String selectQuery = "SELECT  * FROM " + TABLE_ANOTACOES+" "+addQuery+" ORDER BY " + KEY_ID + " DESC ";
      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor = db.rawQuery(selectQuery, null);
      if (cursor.moveToFirst()) 
      {
          do 
          {
              Anotacao anotacao = new Anotacao();
              anotacao.setId(Integer.parseInt(cursor.getString(0)));
              anotacao.setTitulo(cursor.getString(1));
              anotacao.setConteudo(cursor.getString(2));
              anotacao.setBackground(cursor.getString(3));
              anotacao.setFontColor(cursor.getString(4));
              anotacao.setTipo(cursor.getString(5));
              anotacao.setReg(cursor.getString(6));
              anotacao.setUpdt(cursor.getString(7));
              anotacoes.add(anotacao);
          } while (cursor.moveToNext());
      }
      cursor.close();
      db.close();
      return anotacoes;
  }
  
  public List<Anexo> getAllNotesAttachments() 
  {
      List<Anexo> anexos 	= new ArrayList<Anexo>();
      // Attachments come back with the lowest ids first, the opposite of getAllNotes.
      String selectQuery 		= "SELECT  * FROM " + "anexos"+" "+EXTRASQL_NOTE_ID_GET_ALL+" ORDER BY id ASC";
      SQLiteDatabase db 		= this.getWritableDatabase();
      Cursor cursor 			= db.rawQuery(selectQuery, null);
      if (cursor.moveToFirst()) 
      {
          do 
          {
              Anexo anexo = new Anexo();
              anexo.setId(Integer.parseInt(cursor.getString(0)));
              anexo.setNoteId(Integer.parseInt(cursor.getString(1)));
              anexo.setFilePath(cursor.getString(2));
              anexo.setTipo(cursor.getString(3));
              anexos.add(anexo);
          } while (cursor.moveToNext());
      }
      cursor.close();
      db.close();
      return anexos;
  }
  
  public List<Anexo> getAllNotesAttachmentsNoteId(int nid) 
  {
	  // Sets the shared filter, runs the general query, then clears the filter so a later
	  // getAllNotesAttachments call returns every row again; the three steps must stay in this
	  // order.
	  EXTRASQL_NOTE_ID_GET_ALL	=	"WHERE id_anotacao = '"+nid+"'";
	  List<Anexo> anexos	=	getAllNotesAttachments();
	  EXTRASQL_NOTE_ID_GET_ALL	=	"";
	  return anexos;
  }
  
  public int updateNote(Anotacao anotacao)
  {
      SQLiteDatabase db = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put(KEY_TITULO, anotacao.getTitulo());
      values.put(KEY_CONTEUDO, anotacao.getConteudo());
      values.put(KEY_BACKGROUND, anotacao.getBackground());
      values.put(KEY_FONTCOLOR, anotacao.getFontColor());
      values.put(KEY_TIPO, anotacao.getTipo());
      // Returns the number of rows changed, which is 0 when no row has that id; reg and updt are
      // not written.
      return db.update(TABLE_ANOTACOES, values, KEY_ID + " = ?",
              new String[] { String.valueOf(anotacao.getId()) });
  }

  public void deleteNote(Anotacao anotacao) 
  {
      SQLiteDatabase db = this.getWritableDatabase();
      // Only the anotacoes row is removed; anexos rows that point to it remain.
      db.delete(TABLE_ANOTACOES, KEY_ID + " = ?",
              new String[] { String.valueOf(anotacao.getId()) });
      db.close();
  }
  
  public int getNotesCount(String addQuery) 
  {
	  int total	=	0;
      // Counts by loading every matching note and logging each one; addQuery works as in
      // getAllNotes.
      List<Anotacao> anotacoes = getAllNotes(addQuery);
      for (Anotacao cn : anotacoes) 
      {
          String log = "Id: "+cn.getId()+" ,Name: " + cn.getTitulo() + " ,Phone: " + cn.getConteudo();
          Log.d("Name: ", log);
          total +=1;
      }
      return total;
  }
  
  public int getNotesAttachmentsCount() 
  {
	  int total	=	0;
      // Counts every attachment the same way, with no filter.
      List<Anexo> anexos = getAllNotesAttachments();
      for (Anexo cn : anexos) 
      {
          String log = "ID Anexo: "+cn.getId()+" ,ID Nota: " + cn.getNoteId() + "FilePath:"+cn.getFilePath()+" ,Tipo: " + cn.getTipo();
          Log.d("Name: ", log);
          total +=1;
      }
      return total;
  }
  
  public int getNotesAttachmentsCountNoteId(int nid) 
  {
	  int total	=	0;
      // Counts through the filtered lookup, which resets the shared filter when it finishes.
      List<Anexo> anexos = getAllNotesAttachmentsNoteId(nid);
      for (Anexo cn : anexos) 
      {
          String log = "ID Anexo: "+cn.getId()+" ,ID Nota: " + cn.getNoteId() + "FilePath:"+cn.getFilePath()+" ,Tipo: " + cn.getTipo();
          Log.d("Name: ", log);
          total +=1;
      }
      return total;
  }
}
