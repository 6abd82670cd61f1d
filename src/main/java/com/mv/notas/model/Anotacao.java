/*
 * Carries one note record: a title, the content, background and font colours as strings, a type,
 * and two date strings. The seven-argument constructor leaves the id at 0. The eight-argument one
 * delegates to it and then sets the id.
 */
package com.mv.notas.model;

public class Anotacao 
{
	private int id;
	private String titulo;
	private String conteudo;
	/**
	 * Holds colour strings such as "#F59F00", in the form the tests store and read back.
	 */
	private String background;
	private String fontColor;
	private String tipo;
	/**
	 * The list renders a stored value of "5/3/2026" here as a creation label reading 05 de Março,
	 * 2026.
	 */
	private String reg;
	private String updt;
	
	public Anotacao() 
	{
	}
	
	public Anotacao(int id, String titulo, String conteudo, String background, String fontColor, String tipo, String reg, String updt) 
	{
		// Because delegation comes first, the id is assigned after every other field.
		this(titulo, conteudo, background, fontColor, tipo, reg, updt);
		this.id = id;
	}
	
	public Anotacao(String titulo, String conteudo, String background, String fontColor, String tipo, String reg, String updt) 
	{
		this.titulo = titulo;
		this.conteudo = conteudo;
		this.background = background;
		this.fontColor = fontColor;
		this.tipo = tipo;
		this.reg = reg;
		this.updt = updt;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	public String getTitulo() { return titulo; }
	public void setTitulo(String titulo) { this.titulo = titulo; }

	public String getConteudo() { return conteudo; }
	public void setConteudo(String conteudo) { this.conteudo = conteudo; }

	public String getBackground() { return background; }
	public void setBackground(String background) { this.background = background; }

	public String getFontColor() { return fontColor; }
	public void setFontColor(String fontColor) { this.fontColor = fontColor; }

	public String getTipo() { return tipo; }
	public void setTipo(String tipo) { this.tipo = tipo; }

	public String getReg() { return reg; }
	public void setReg(String reg) { this.reg = reg; }

	public String getUpdt() { return updt; }
	public void setUpdt(String updt) { this.updt = updt; }
}
