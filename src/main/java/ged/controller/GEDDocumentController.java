/*
 * Wraps a single GEDDocument for an editing view, passing its fields through and converting its
 * dates to and from strings with GEDFactory. It also presents the document's tag names as a Swing
 * list model; addTag and removeTag change that tag list and notify listeners. Every method
 * dereferences document, so setDocument must come first.
 */
package ged.controller;

import ged.model.GEDDocument;
import ged.model.GEDFactory;
import ged.model.GEDTag;
import ged.model.GEDTagList;

import java.util.ArrayList;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class GEDDocumentController implements ListModel {

    private ArrayList<ListDataListener> listeners = new ArrayList<>();
    /**
     * Null until setDocument; it is package-visible, not private.
     */
    GEDDocument document = null;

    /**
     * @param document the document to set
     */
    public void setDocument(GEDDocument document) {
        this.document = document;
    }

    public void setId(int id) {
        document.setId(id);
    }

    public int getId() {
        return document.getId();
    }

    /**
     * The string is parsed by GEDFactory.stringToDate, and the getter formats it back with
     * dateToString.
     */
    public void setCreationDate(String creationDate) {
        document.setCreationDate(GEDFactory.stringToDate(creationDate));
    }

    public String getCreationDate() {
        return GEDFactory.dateToString(document.getCreationDate());
    }

    public void setReferenceDate(String referenceDate) {
        document.setReferenceDate(GEDFactory.stringToDate(referenceDate));
    }

    public String getReferenceDate() {
        return GEDFactory.dateToString(document.getReferenceDate());
    }

    public void setName(String name) {
        document.setName(name);
    }

    public String getName() {
        return document.getName();
    }

    public void setDescription(String description) {
        document.setDescription(description);
    }

    public String getDescription() {
        return document.getDescription();
    }

    public void setTags(GEDTagList tags) {
        document.setTags(tags);
    }

    public GEDTagList getTags() {
        return document.getTags();
    }

    /**
     * Passes a null event, so listeners must not read it.
     */
    public void changed() {
        for (ListDataListener listener : listeners) {
            listener.contentsChanged(null);
        }
    }

    public void addTag(String newTag) {
        GEDTag tag = new GEDTag(newTag);
        // Unlike getSize, this assumes the document already has a non-null tag list.
        document.getTags().add(tag);
        changed();
    }

    /**
     * Removes by position, which matches getElementAt's indexing into the same list.
     */
    public void removeTag(int i) {
        document.getTags().remove(i);
        changed();
    }

    @Override
    public int getSize() {
        // A document without a tag list shows an empty list.
        if (document.getTags() != null) {
            return document.getTags().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getElementAt(int index) {
        return document.getTags().get(index).getName();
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
