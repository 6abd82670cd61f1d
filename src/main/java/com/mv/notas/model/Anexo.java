/*
 * Carries one attachment record: its own id, the id of the note it belongs to, a file path and a
 * type string. The three-argument constructor leaves the id at 0 until setId is called.
 */
package com.mv.notas.model;

public class Anexo 
{
	private int id;
	private int noteId;
	private String filePath;
	private String tipo;
	
	public Anexo() 
	{
	}
	
	public Anexo(int noteId, String filePath, String tipo) 
	{
		this.noteId = noteId;
		this.filePath = filePath;
		this.tipo = tipo;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	public int getNoteId() { return noteId; }
	public void setNoteId(int noteId) { this.noteId = noteId; }

	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }

	public String getTipo() { return tipo; }
	public void setTipo(String tipo) { this.tipo = tipo; }
}
