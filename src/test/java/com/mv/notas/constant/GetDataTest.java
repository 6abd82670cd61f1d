/*
 * Checks GetData's colour lookups for six note colours, and its date text for a card.
 */
package com.mv.notas.constant;

import static org.junit.Assert.assertEquals;

import com.mv.notas.R;

import org.junit.Test;

/** The colour table the list, the editor and the detail share, and the cards' date text. */
public class GetDataTest {

    @Test
    public void eachNoteColourHasItsIdCardAndHighlight() {
        // The arrays are parallel: index i is colour ID i+1. For example, "#0073ea" gives ID 2,
        // the blue card and highlight "#55A6FA".
        String[] colours = {"#d22424", "#0073ea", "#1DBF22", "#F59F00", "#FFFFFF", "#333333"};
        int[] cards = {R.drawable.item_card_red, R.drawable.item_card_blue, R.drawable.item_card_green,
                R.drawable.item_card_orange, R.drawable.item_card_white, R.drawable.item_card_black};
        String[] highlights = {"#FF7575", "#55A6FA", "#48E84D", "#FAC561", "#999999", "#666666"};
        for (int i = 0; i < colours.length; i++) {
            assertEquals(i + 1, GetData.getColorID(colours[i]));
            // Lower-case hex maps to the same ID, so the colour lookup ignores case.
            assertEquals(i + 1, GetData.getColorID(colours[i].toLowerCase()));
            assertEquals(cards[i], GetData.getCardNoteDrawableID(colours[i]));
            assertEquals(highlights[i], GetData.getHighlightColor(i + 1));
        }
        // an unknown colour is taken as white
        assertEquals(5, GetData.getColorID("#123456"));
        assertEquals(R.drawable.item_card_white, GetData.getCardNoteDrawableID("#123456"));
    }

    @Test
    public void dateTextPadsTheDayAndNamesTheMonth() {
        // "5/3/2026" becomes day 05, padded to two digits, and month 3 becomes "Março".
        assertEquals("05 de Março, 2026", GetData.getTextOfDate("5/3/2026"));
        assertEquals("31 de Dezembro, 2025", GetData.getTextOfDate("31/12/2025"));
        assertEquals("01 de Janeiro, 2027", GetData.getTextOfDate("1/1/2027"));
    }
}
