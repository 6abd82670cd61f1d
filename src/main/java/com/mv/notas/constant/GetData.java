/*
 * Static helpers that map note colours to ids 1 to 6, to card drawables and to highlight colours,
 * and turn stored dates into Portuguese text. getCardNoteDrawableID goes through getColorID, so
 * both share the id scheme listed below. getTextOfDate relies on getMonthName for the month name.
 * decodeSampledBitmapFromFile loads an image file scaled down towards a requested size.
 */
package com.mv.notas.constant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mv.notas.R;

public class GetData 
{	
	// R.drawable.item_card_red 	= 1
	// R.drawable.item_card_blue 	= 2
	// R.drawable.item_card_green 	= 3
	// R.drawable.item_card_orange 	= 4
	// R.drawable.item_card_white 	= 5
	// R.drawable.item_card_black 	= 6
	
	public static int getColorID(String cor)
	{
		// Unrecognised colours fall back to 5, the same id as white; matching ignores case, so
		// "#ffffff" also gives 5. cor must not be null.
		int corID = 5;
		if(cor.equalsIgnoreCase("#d22424"))
		{
			corID	=	1;
		}
		else
		if(cor.equalsIgnoreCase("#0073ea"))
		{
			corID	=	2;
		}
		else
		if(cor.equalsIgnoreCase("#1DBF22"))
		{
			corID	=	3;
		}
		else
		if(cor.equalsIgnoreCase("#F59F00"))
		{
			corID	=	4;
		}
		else
		if(cor.equalsIgnoreCase("#FFFFFF"))
		{
			corID	=	5;
		}
		else
		if(cor.equalsIgnoreCase("#333333"))
		{
			corID	=	6;
		}
		return corID;
	}
	
	public static int getCardNoteDrawableID(String cor)
	{
		// Any colour that getColorID does not recognise arrives here as 5, so it gets the white
		// card.
		int idColor 	= 	getColorID(cor);
		int drawableId	=	R.drawable.item_card_white;
		switch (idColor)
		{
			case 1:
				drawableId	=	R.drawable.item_card_red;
				break;
			case 2:
				drawableId	=	R.drawable.item_card_blue;
				break;
			case 3:
				drawableId	=	R.drawable.item_card_green;
				break;
			case 4:
				drawableId	=	R.drawable.item_card_orange;
				break;
			case 5:
				drawableId	=	R.drawable.item_card_white;
				break;
			case 6:
				drawableId	=	R.drawable.item_card_black;
				break;
		}
		return drawableId;
	}
	
	public static String getHighlightColor(int cor)
	{
		// Ids outside 1 to 6 return an empty string.
		String hexa	 = "";
		switch (cor) 
		{
			case 1:
				hexa = "#FF7575";
				break;
			case 2:
				hexa = "#55A6FA";
				break;
			case 3:
				hexa = "#48E84D";
				break;
			case 4:
				hexa = "#FAC561";
				break;
			case 5:
				hexa = "#999999";
				break;
			case 6:
				hexa = "#666666";
				break;
		}
		return hexa;
	}
	
	public static String getMonthName(int mnum)
	{
		// Month numbers outside 1 to 12 give an empty name.
		String mes	= "";
		switch (mnum) 
		{
			case 1:   mes="Janeiro";    break;
			case 2:   mes="Fevereiro" ; break;
			case 3:   mes="Março";     break;
			case 4:   mes="Abril";     break;
			case 5:   mes="Maio";       break;
			case 6:   mes="Junho";      break;
			case 7:   mes="Julho";      break;
			case 8:   mes="Agosto";     break;
			case 9:   mes="Setembro";   break;
			case 10:  mes="Outubro";    break;
			case 11:  mes="Novembro";   break;
			case 12:  mes="Dezembro";   break;
			default : break; 
		}
		return mes;
	}
	
	public static String getTextOfDate(String dt)
	{
		// Expects day/month/year separated by slashes, the form DatabaseHandler.addNote writes.
		// Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric month
		// throws NumberFormatException.
		String[] parts = dt.split("/");
		
		String dia	=	parts[0];
		String mes	=	parts[1];
		String ano	=	parts[2];
		
		String mes_nome	=	getMonthName(Integer.parseInt(mes));
		
		// Only the day is padded to two digits, since the month becomes a name; for example,
		// "7/3/..." becomes "07 de Março, " followed by the year part as written.
		if(dia.length() == 1)
		{
			dia	=	"0"+dia;
		}
		
		String texto =	dia+" de "+mes_nome+", "+ano;
		return texto;
	}
	
	public static Bitmap decodeSampledBitmapFromFile(String imagePath, int reqWidth, int reqHeight)
	{
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // The first pass reads only the image dimensions and allocates no pixels.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(imagePath, options);
	    
	    int height  = 	options.outHeight;
	    int width   = 	options.outWidth;
	    // RGB_565 uses two bytes per pixel and has no alpha channel.
	    options.inPreferredConfig	=	Bitmap.Config.RGB_565;
	    int inSampleSize			=	1;

	    if (height > reqHeight)
	    {
	        inSampleSize = Math.round( (float) height / reqHeight );                                                          
	    }
	    int expectedWidth = width / inSampleSize;

	    // The width factor replaces the height factor rather than combining with it. For example,
	    // a 2000x1500 image against 500x500: the height gives round(3.0)=3, 2000/3=666 exceeds
	    // 500, so the factor becomes round(4.0)=4.
	    if (expectedWidth > reqWidth) 
	    {  
	        inSampleSize = Math.round((float) width / reqWidth);                              
	    }
	    options.inSampleSize = inSampleSize;
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(imagePath, options);
	}
}
