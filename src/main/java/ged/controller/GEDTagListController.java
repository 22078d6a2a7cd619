/*
 * Presents a GEDTagList to Swing list components as a ListModel and shows each tag by its name.
 * addTag and removeTag edit the list and then call changed. changed sends each registered listener
 * a contentsChanged call with a null event, so listeners cannot read a changed range from it.
 */
package ged.controller;

import ged.model.GEDTag;
import ged.model.GEDTagList;

import java.util.ArrayList;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class GEDTagListController implements ListModel {

    GEDTagList tags = null;
    private ArrayList<ListDataListener> listeners = new ArrayList<>();

    public GEDTagListController() {
	tags = new GEDTagList();
    }

    /**
     * Returns the live list itself, so callers that edit it directly must call changed for the
     * view to refresh.
     */
    public GEDTagList getTags() {
	return tags;
    }

    public void addTag(String newTag) {
	GEDTag tag = new GEDTag(newTag);
	tags.add(tag);
	changed();
    }

    /**
     * i is a position as seen by getElementAt, not a tag name.
     */
    public void removeTag(int i) {
	tags.remove(i);
	changed();
    }

    public void changed() {
	for (ListDataListener listener : listeners)
	    listener.contentsChanged(null);
    }

    // interface ListModel
    @Override
    public int getSize() {
	return tags.size();
    }

    @Override
    public Object getElementAt(int i) {
	return tags.get(i).getName();
    }

    @Override
    public void addListDataListener(ListDataListener ll) {
	listeners.add(ll);
    }

    @Override
    public void removeListDataListener(ListDataListener ll) {
	listeners.remove(ll);
    }
}
