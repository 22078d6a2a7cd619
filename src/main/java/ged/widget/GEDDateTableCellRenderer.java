/*
 * Table renderer that shows a GEDDate cell as the text returned by GEDFactory.dateToString,
 * instead of the default toString.
 */
package ged.widget;

import ged.model.GEDDate;
import ged.model.GEDFactory;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Affiche une date au format jj/mm/aaaa
 */
public class GEDDateTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        setText(GEDFactory.dateToString((GEDDate) value));
    }
}
