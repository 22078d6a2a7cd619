/*
 * Feeds a year filter list to Swing. setYears stores an array whose first slot is unused, and the
 * list puts two fixed entries before the years. Setting the archive controller also registers this
 * model back with it, and both setters refresh listeners with a null event.
 */
package ged.controller;

import java.util.ArrayList;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class GEDYearListController implements ListModel {

    GEDArchiveController archiveController = null;
    ArrayList<ListDataListener> listeners = new ArrayList<>();
    String[] years = null;

    public GEDYearListController() {

    }

    public void setYears(String[] years) {
        this.years = years;
        changed();
    }

    public void setArchiveController(GEDArchiveController archiveController) {
        this.archiveController = archiveController;
        this.archiveController.setYearListController(this);
        changed();
    }

    @Override
    public int getSize() {
        // Before any years are set the list is empty; after that it always holds at least the two
        // fixed entries.
        if (years != null)
            return years.length + 1;    // years[0] est vide
        else
            return 0;
    }

    @Override
    public Object getElementAt(int i) {
        // Positions 0 and 1 are fixed labels and position i >= 2 maps to years[i - 1], so years[0]
        // is never shown; e.g. years {"", A, B} gives size 4 and entries Toutes, Non renseignées,
        // A, B.
        if (i == 0)
            return "Toutes";
        if (i == 1)
            return "Non renseignées";
        return years[i - 1];
    }

    @Override
    public void addListDataListener(ListDataListener ll) {
        this.listeners.add(ll);
    }

    @Override
    public void removeListDataListener(ListDataListener ll) {
        this.listeners.remove(ll);
    }

    public void changed() {
	for (ListDataListener listener : listeners)
	    listener.contentsChanged(null);
    }

}
