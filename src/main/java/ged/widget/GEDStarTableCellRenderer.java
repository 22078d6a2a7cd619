/*
 * Centred table renderer that ignores the cell value. It shows a star when the archive controller,
 * which serves as the table model, reports the row's document as a favourite.
 */
package ged.widget;

import ged.controller.GEDArchiveController;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colonne 0 de la table des documents : une étoile pour les documents préférés
 */
public class GEDStarTableCellRenderer extends DefaultTableCellRenderer {

    public GEDStarTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // This cast requires the table's model to be a GEDArchiveController.
        GEDArchiveController archiveController = (GEDArchiveController) table.getModel();
        // The view row is converted to a model row so that the star stays with the right document
        // after sorting or filtering.
        setText(archiveController.isFavorite(table.convertRowIndexToModel(row)) ? "★" : "");
        return this;
    }
}
