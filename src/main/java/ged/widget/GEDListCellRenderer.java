package ged.widget;

import ged.controller.GEDTagListModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Liste des étiquettes : grise celles qu'aucun document affiché ne porte
 */
public class GEDListCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Les 2 premiers items "Tout" et "Non classés" ne sont jamais grisés
        if (index >= 2 && !((GEDTagListModel) list.getModel()).isEnabled((String) value)) {
            setForeground(Color.GRAY);
        }
        return this;
    }
}
