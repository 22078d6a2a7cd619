package ged.widget;

import ged.model.GEDFactory;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edition de la date de référence au format jj/mm/aaaa
 */
public class GEDDateTableCellEditor extends DefaultCellEditor {

    public GEDDateTableCellEditor(JTextField textField) {
        super(textField);
    }

    /**
     * @return la date saisie, null si le champ est vide
     */
    @Override
    public Object getCellEditorValue() {
        return GEDFactory.stringToDate((String) super.getCellEditorValue());
    }

    /**
     * Une saisie qui n'est pas une date laisse l'édition en cours
     */
    @Override
    public boolean stopCellEditing() {
        String text = (String) super.getCellEditorValue();
        if (!text.trim().isEmpty() && GEDFactory.stringToDate(text) == null) {
            return false;
        }
        return super.stopCellEditing();
    }
}
