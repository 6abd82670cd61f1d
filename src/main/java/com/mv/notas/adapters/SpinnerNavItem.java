/*
 * Holds one navigation entry: a title and an icon resource id, both fixed at construction.
 */
package com.mv.notas.adapters;

public class SpinnerNavItem 
{
	private String title;
	private int icon;
	
	public SpinnerNavItem(String title, int icon) 
	{
		this.title = title;
		this.icon = icon;
	}
	
	public String getTitle() { return title; }
	
	public int getIcon() { return icon; }
}
