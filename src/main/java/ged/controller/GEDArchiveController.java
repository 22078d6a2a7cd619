/*
 * Keeps one opened archive, the documents returned by its latest query and the list of all its
 * tags, and exposes them to Swing in two ways: as a six-column table of documents and as a tag
 * list that starts with two fixed entries. User actions such as opening, adding, editing, tagging,
 * deleting and exporting go through the archive first. Then a refresh method re-runs the query
 * with the current filter, the tags selected in the view and the reference-date range, and
 * changed() notifies every listener. Most methods dereference archive and archiveView, so they
 * need the view constructor and an opened archive.
 */
package ged.controller;

import ged.exception.GEDArchiveException;
import ged.exception.GEDException;
import ged.exception.GEDFileStreamException;
import ged.model.GEDArchive;
import ged.model.GEDDate;
import ged.model.GEDDocument;
import ged.model.GEDDocumentList;
import ged.model.GEDFactory;
import ged.model.GEDFileStream;
import ged.model.GEDPrefs;
import ged.model.GEDTag;
import ged.model.GEDTagList;
import ged.view.GEDArchiveView;
import ged.view.GEDDocumentView;
import ged.view.GEDExceptionView;
import ged.view.GEDRenameTagView;
import ged.view.GEDShowExistingFiles;
import ged.view.GEDTagView;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class GEDArchiveController implements TableModel, ListModel, GEDTagListModel {

    /**
     * Null while no archive is open, which is exactly what isOpened reports; open replaces it and
     * close resets it.
     */
    private GEDArchive archive = null;
    private GEDArchiveView archiveView = null;
    /**
     * Rows of the table, set by the latest archive query; every row index received from the view
     * (edit, view, export, delete, tag) is an index into this list.
     */
    private GEDDocumentList documents = null;
    /**
     * Every tag of the archive in the order chosen by the view's popularity sort; list entries
     * from index 2 onward map onto it.
     */
    private GEDTagList tags = null;
    private ArrayList<TableModelListener> listeners = new ArrayList<>();
    private ArrayList<ListDataListener> listListeners = new ArrayList<>();
    /**
     * Text filter passed to every document query; documentChanged treats null or "" as having no
     * filter.
     */
    private String filter = null;
    private GEDYearListController yearListController = null;
    /**
     * Lower bound of the reference-date range passed with endDate to every document query; it
     * starts non-null while endDate starts null.
     */
    private Date startDate = GEDFactory.stringToDate("01/01/1000");
    private Date endDate = null;
    /**
     * One-shot permission: isCellEditable consumes it on its first positive answer.
     */
    private Boolean cellEditable = false;
    /**
     * Regular expression that isFavorite matches against tag names; empty means that no document
     * is a favorite.
     */
    private String favTag = "";
    /**
     * Only set by the view constructor; open and openDefault read it.
     */
    private GEDPrefs prefs = null;

    public GEDArchiveController() {
    }

    /**
     * The only constructor that sets the view and the preferences; the no-arg one leaves both
     * null.
     */
    public GEDArchiveController(GEDArchiveView archiveView) {
        this.archiveView = archiveView;
        prefs = GEDPrefs.getPrefs();
    }

    public void setCellEditable(Boolean cellEditable) {
        this.cellEditable = cellEditable;
    }

    /**
     * @return the endDate
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * @param endDate the endDate to set
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * @return the startDate
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Boolean isOpened() {
        if (archive != null) {
            return true;
        }
        return false;
    }

    /**
     * @return the filter
     */
    public String getFilter() {
        return filter;
    }

    /**
     * @param filter the filter to set
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setDocuments(GEDDocumentList documents) {
        this.documents = documents;
    }

    public GEDDocumentList getDocuments() {
        return documents;
    }

    /**
     * Cancelling the chooser leaves the current archive untouched.
     */
    public void open() {
        int ret;
        JFileChooser fileChooser = archiveView.getOpenFileChooser();

        ret = fileChooser.showOpenDialog(archiveView);
        if (ret == JFileChooser.APPROVE_OPTION) {
            open(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * Uses a save dialog so that a new file name can be typed; open(String) then initializes the
     * archive if it reports NOT_INITIALIZED.
     */
    public void openNew() {
        int ret;
        JFileChooser fileChooser = archiveView.getNewFileChooser();

        ret = fileChooser.showSaveDialog(archiveView);
        if (ret == JFileChooser.APPROVE_OPTION) {
            open(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * Reopens the archive path stored in the preferences and does nothing when none is stored.
     */
    public final void openDefault() {
        if (prefs.getArchivePath() != null) {
            open(prefs.getArchivePath());
        }
    }

    public void open(String archivePath) {

        // The archive extension is added when missing, so "mine" opens "mine.gar" and "mine.gar"
        // is used unchanged.
        if (!archivePath.endsWith(".gar")) {
            archivePath = archivePath + ".gar";
        }

        try {
            archive = new GEDArchive(archivePath);
            GEDArchive.ControlArchive ctrl = archive.controlArchive();
            // Only the NOT_INITIALIZED result triggers initialization; any other control result
            // opens the archive as it is.
            if (ctrl == GEDArchive.ControlArchive.NOT_INITIALIZED) {
                archive.initArchive();
            }
            // The path is remembered only after construction and initialization succeeded, because
            // a GEDArchiveException skips the rest of the block.
            prefs.setArchivePath(archivePath);
            archiveView.setTitle("DIMP : " + archivePath);
            GEDPrefs.getPrefs();
            favTag = prefs.getFavTag();
            // Loads the documents, tags and years for the new archive and notifies the listeners.
            listChanged();
        } catch (GEDArchiveException ex) {
            GEDExceptionView.showException(ex);
        }
    }

    /**
     * Re-reads the favorite-tag pattern and repaints everything so that isFavorite uses the new
     * pattern at once.
     */
    public void prefsModified() {
        favTag = GEDPrefs.getPrefs().getFavTag();
        changed();
    }

    /**
     * Fills the years right away when an archive is already open; otherwise the next listChanged
     * does it.
     */
    public void setYearListController(GEDYearListController yearListController) {
        this.yearListController = yearListController;
        try {
            if (archive != null) {
                yearListController.setYears(archive.getReferenceYears());
            }
        } catch (GEDArchiveException ex) {
            GEDExceptionView.showException(ex);
        }
    }

    /**
     * Chooses between repainting one row and re-running the whole query. After a name or
     * description edit with a non-empty filter, the document may no longer match, so the list is
     * queried again; without a filter only row line is repainted. After a reference-date edit the
     * list is queried again unless both date bounds are null, and the year list is always rebuilt.
     */
    public void documentChanged(int line, Boolean nameChanged, Boolean descriptionChanged, Boolean referenceDateChanged) {

        if (nameChanged || descriptionChanged) {
            if (filter != null && !filter.equals("")) {
                try {
                    archiveView.showWaitCursor(true);
                    documents = archive.getDocuments(filter, archiveView.getSelectedTags(), startDate, endDate, null);
                    archiveView.setInfoField(documents.size() + " documents");
                    changed();
                } catch (GEDArchiveException ex) {
                    GEDExceptionView.showException(ex);
                } finally {
                    archiveView.showWaitCursor(false);
                }
            } else {
                // Sends an update event for this row only, so the row count stays the same.
                changed(line);
            }
        }

        if (referenceDateChanged) {
            // startDate starts non-null, so with the default range a date edit always leads to a
            // full query.
            if (startDate == null && endDate == null) {
                changed(line);
            } else {
                try {
                    archiveView.showWaitCursor(true);
                    documents = archive.getDocuments(filter, archiveView.getSelectedTags(), startDate, endDate, null);
                    archiveView.setInfoField(documents.size() + " documents");
                    changed();
                } catch (GEDArchiveException ex) {
                    GEDExceptionView.showException(ex);
                } finally {
                    archiveView.showWaitCursor(false);
                }
            }

            // The edited date may add or remove a reference year, so the years are recomputed
            // whether or not the list was queried again.
            try {
                archiveView.showWaitCursor(true);
                if (yearListController != null) {
                    yearListController.setYears(archive.getReferenceYears());
                }
            } catch (GEDArchiveException ex) {
                GEDExceptionView.showException(ex);
            } finally {
                archiveView.showWaitCursor(false);
            }
        }
    }

    /**
     * Full refresh in a fixed order: first the documents for the view's selected tags, then all
     * tags, then the years, then a single notification to the table and list listeners. It
     * dereferences archive without a null check, so an archive must be open.
     */
    public void listChanged() {
        try {
            archiveView.showWaitCursor(true);
            GEDTagList selectedTags = archiveView.getSelectedTags();
            /* recherche des documents */
            documents = archive.getDocuments(filter, selectedTags, startDate, endDate, null);
            archiveView.setInfoField(documents.size() + " documents");
            /* mise à jour de la liste des tags */
            tags = archive.getAllTags(archiveView.getPopSort());
            if (yearListController != null) {
                yearListController.setYears(archive.getReferenceYears());
            }
            changed();
        } catch (GEDArchiveException ex) {
            GEDExceptionView.showException(ex);
        } finally {
            // Restores the normal cursor on both success and failure.
            archiveView.showWaitCursor(false);
        }
    }

    /**
     * Reloads the tag list. Documents are queried again only when the view has tags selected; with
     * no tag selected the current rows are kept.
     */
    public void tagsChanged() {
        try {
            archiveView.showWaitCursor(true);
            tags = archive.getAllTags(archiveView.getPopSort());
            if (!archiveView.getSelectedTags().isEmpty()) {
                documents = archive.getDocuments(filter, archiveView.getSelectedTags(), startDate, endDate, null);
                archiveView.setInfoField(documents.size() + " documents");
            }
            changed();
        } catch (GEDArchiveException ex) {
            GEDExceptionView.showException(ex);
        } finally {
            archiveView.showWaitCursor(false);
        }
    }

    /**
     * listChanged runs the same document query again and also reloads the tags and years, so this
     * first query only sets the info field ahead of it.
     */
    public void filterChanged() {
        try {
            archiveView.showWaitCursor(true);
            documents = archive.getDocuments(filter, archiveView.getSelectedTags(), startDate, endDate, null);
            archiveView.setInfoField(documents.size() + " documents");
            listChanged();
        } catch (GEDArchiveException ex) {
            GEDExceptionView.showException(ex);
        } finally {
            archiveView.showWaitCursor(false);
        }
    }

    /**
     * If archive.close throws, the fields keep their values, but the finally block still notifies
     * the listeners.
     */
    public void close() {

        try {
            if (archive != null) {
                archive.close();
            }
            archiveView.setTitle("DIMP");
            archive = null;
            documents = null;
            tags = null;
            if (yearListController != null) {
                // A null year list clears the year controller.
                yearListController.setYears(null);
            }
        } catch (GEDArchiveException ex) {
            GEDExceptionView.showException(ex);
        } finally {
            changed();
        }
    }

    /**
     * With one file, it opens the editing dialog through add(File). With several files, each file
     * whose name is not in the archive yet is stored directly without a dialog, and the paths of
     * names that already exist are listed afterwards in one window. For example, choosing a.pdf
     * and b.pdf when b.pdf is already in the archive adds a.pdf and lists b.pdf.
     */
    public void add() {
        int ret;
        JFileChooser pdfChooser = archiveView.getPdfChooser();

        ret = pdfChooser.showOpenDialog(archiveView);
        if (ret == JFileChooser.APPROVE_OPTION) {
            archiveView.showWaitCursor(true);
            // This branch sits outside the try/finally, so it turns the wait cursor off itself.
            if (pdfChooser.getSelectedFiles().length == 1) {
                add(pdfChooser.getSelectedFile());
                archiveView.showWaitCursor(false);
            } else {
                try {
                    archiveView.showWaitCursor(true);
                    ArrayList<String> existingFiles = new ArrayList<>();
                    for (File file : pdfChooser.getSelectedFiles()) {
                        if (!archive.documentNameExists(file.getName())) {
                            directAdd(file);
                        } else {
                            existingFiles.add(file.getAbsolutePath());
                        }
                    }

                    if (existingFiles.size() > 0) {
                        GEDShowExistingFiles efv = new GEDShowExistingFiles(archiveView, existingFiles);
                        efv.setVisible(true);
                    }
                    // Refreshes the documents and then the tags, so any tag created by the added
                    // files shows up.
                    listChanged();
                    tagsChanged();
                } catch (GEDArchiveException ex) {
                    GEDExceptionView.showException(ex);
                } finally {
                    archiveView.showWaitCursor(false);
                }
            }
        }
    }

    /**
     * Builds a document from the file bytes and file name with an empty tag list, stamps it with
     * the current time and stores it. Read or store errors are shown and handled here, so the
     * multi-file loop in add() goes on with the next file.
     */
    private void directAdd(File file) {
        /* Créations du document */
        GEDDocument doc = new GEDDocument();
        try {
            doc.setPdf(GEDFileStream.readFile(file));
            doc.setName(file.getName());
            doc.setTags(new GEDTagList());
        } catch (GEDFileStreamException ex) {
            GEDExceptionView.showException(ex);
            return;
        }

        try {
            doc.setCreationDate(GEDFactory.now());
            archive.add(doc);
        } catch (GEDArchiveException ex) {
            GEDExceptionView.showException(ex);
        }
    }

    /**
     * Builds the same document as directAdd, but stores it only if the user confirms the editing
     * dialog. The creation date is taken at confirmation, and all archive tags are offered as
     * favorites.
     */
    public void add(File file) {
        /* Créations du document */
        GEDDocument doc = new GEDDocument();
        try {
            doc.setPdf(GEDFileStream.readFile(file));
            doc.setName(file.getName());
            doc.setTags(new GEDTagList());
        } catch (GEDFileStreamException ex) {
            GEDExceptionView.showException(ex);
            return;
        }

        /* Edition du document */
        GEDDocumentView documentView = new GEDDocumentView(archiveView, doc, this);
        documentView.setFavoriteTags(tags);

        if (documentView.showDocumentView(true)) {
            try {
                doc.setCreationDate(GEDFactory.now());
                archive.add(doc);
                listChanged();
            } catch (GEDArchiveException ex) {
                GEDExceptionView.showException(ex);
            }
        }
    }

    /**
     * Returns null rather than a Boolean value when the archive query fails, after the error is
     * shown.
     */
    public Boolean documentNameExists(String name) {
        try {
            return archive.documentNameExists(name);
        } catch (GEDArchiveException ex) {
            GEDExceptionView.showException(ex);
        }
        return null;
    }

    /**
     * The dialog edits the listed document object in place. On confirmation it is saved, refreshed
     * as if all three fields had changed, and the tag list is reloaded because its tags may have
     * changed.
     */
    public void editDocument(int i) {
        GEDDocument doc = documents.get(i);

        GEDDocumentView documentView = new GEDDocumentView(archiveView, doc, this);
        documentView.setFavoriteTags(tags);

        if (documentView.showDocumentView(false)) {
            try {
                archive.updateInfo(doc);
                documentChanged(i, true, true, true);
                tagsChanged();
            } catch (GEDArchiveException ex) {
                GEDExceptionView.showException(ex);
            }
        }
    }

    /**
     * Loads the content into the document first; the delegate then sees a non-null content and
     * skips loading again.
     */
    public void viewPdf(int i) {
        GEDDocument doc = documents.get(i);
        try {
            archive.getPdf(doc);
        } catch (GEDArchiveException ex) {
            GEDExceptionView.showException(ex);
        }
        viewPdf(doc);
    }

    /**
     * Writes the content to a temporary file and opens it with the platform command chosen from
     * GEDFactory.os(), then blocks until that command exits.
     */
    public void viewPdf(GEDDocument doc) {
        try {
            if (doc.getPdf() == null) {
                archive.getPdf(doc);
            }
            String name = doc.getName();
            // Keeps the extension from the last dot so the system picks a viewer by type:
            // "report.final.pdf" gives ".pdf", and a name without a dot gives an empty suffix.
            String ext = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";

            File file = File.createTempFile("geddocument", ext);
            // The temporary file lives until the JVM exits, because the viewer may still be
            // reading it after the launcher returns.
            file.deleteOnExit();
            GEDFileStream.writeFile(file, doc.getPdf());

            Runtime r = Runtime.getRuntime();
            String[] cmd = null;
            // The start command takes its first quoted argument as a window title, hence the empty
            // title before the quoted path.
            if (GEDFactory.os().equals("win")) {
                // cmd interprète sa ligne de commande : le chemin reste entre guillemets
                cmd = new String[] { "cmd", "/c", "start", "\"\"", "\"" + file.getAbsolutePath() + "\"" };
            }
            if (GEDFactory.os().equals("mac")) {
                cmd = new String[] { "open", file.getAbsolutePath() };
            }
            if (GEDFactory.os().equals("linux")) {
                cmd = new String[] { "gnome-open", file.getAbsolutePath() };
            }
            // The temporary file has already been written when this returns without launching
            // anything.
            if (GEDFactory.os().equals("other")) {
                return;
            }
            Process p = r.exec(cmd);
            p.waitFor();
        } catch (InterruptedException ex) {
            GEDExceptionView.showException(new GEDException(ex.getMessage(), GEDException.Type.ERROR));
        } catch (IOException ex) {
            GEDExceptionView.showException(new GEDException(ex.getMessage(), GEDException.Type.ERROR));
        } catch (GEDFileStreamException ex) {
            GEDExceptionView.showException(ex);
        } catch (GEDArchiveException ex) {
            GEDExceptionView.showException(ex);
        }
    }

    /**
     * Export does nothing if the directory dialog is cancelled.
     */
    public void exportPdf(int[] ind) {
        int ret;
        JFileChooser dirChooser = archiveView.getExportDirChooser();

        ret = dirChooser.showOpenDialog(archiveView);
        if (ret == JFileChooser.APPROVE_OPTION) {
            exportPdf(ind, dirChooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * Each document is written under its own name in the directory. While that file exists, "-b"
     * is inserted before the extension: "a.pdf" becomes "a-b.pdf", then "a-b-b.pdf", and "notes"
     * becomes "notes-b". Content is loaded only when it is not already in memory. A failure is
     * shown and the loop goes on with the next index.
     */
    public void exportPdf(int[] ind, String path) {

        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }

        for (int i : ind) {
            GEDDocument doc = documents.get(i);
            File file = new File(path + doc.getName());
            while (file.exists()) {
                String name = file.getName();
                int dot = name.contains(".") ? name.lastIndexOf(".") : name.length();
                name = name.substring(0, dot) + "-b" + name.substring(dot);
                file = new File(path + name);
            }
            try {
                if (doc.getPdf() == null) {
                    archive.getPdf(doc);
                }
                GEDFileStream.writeFile(file, doc.getPdf());
            } catch (GEDFileStreamException ex) {
                GEDExceptionView.showException(ex);
            } catch (GEDArchiveException ex) {
                GEDExceptionView.showException(ex);
            }
        }
    }

    /**
     * Tells the table that all of its data changed and tells list listeners that their contents
     * changed. The list event passed is null, so list listeners must not read it.
     */
    public void changed() {
        for (TableModelListener listener : listeners) {
            listener.tableChanged(new TableModelEvent(this));
        }
        for (ListDataListener listListener : listListeners) {
            listListener.contentsChanged(null);
        }
    }

    /**
     * Row-level update used when one edited document stays in place.
     */
    public void changed(int line) {
        for (TableModelListener listener : listeners) {
            listener.tableChanged(new TableModelEvent(this, line));
        }
    }

    /**
     * In TableModelEvent, -1 as the column means ALL_COLUMNS and -1 as the type means DELETE, so
     * this reports rows min to max as removed.
     */
    public void removed(int min, int max) {
        for (TableModelListener listener : listeners) {
            listener.tableChanged(new TableModelEvent(this, min, max, -1, -1));
        }
    }

    /**
     * String.matches needs the whole tag name to match, so the pattern "urgent.*" marks a tag
     * "urgent-2" but not "not urgent". The first matching tag decides.
     */
    public Boolean isFavorite(int i) {
        if (favTag.isEmpty()) {
            return false;
        } else {
            GEDDocument doc = documents.get(i);
            for (GEDTag t : doc.getTags()) {
                if (t.getName().matches(favTag)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void addTableModelListener(TableModelListener tl) {
        listeners.add(tl);
    }

    /**
     * The two date columns report GEDDate so that renderers and sorters treat them as dates; all
     * other columns, including the blank column 0, are strings.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == 3 || columnIndex == 4) {
            return GEDDate.class;
        } else {
            return String.class;
        }
    }

    @Override
    public int getColumnCount() {
        // Column 0 is a blank column, followed by name, description, reference date, import date
        // and tags.
        return 6;
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (columnIndex == 1) {
            return "Nom";
        } else if (columnIndex == 2) {
            return "Description";
        } else if (columnIndex == 3) {
            return "Date de référence";
        } else if (columnIndex == 4) {
            return "Date d'import";
        } else if (columnIndex == 5) {
            return "Etiquettes";
        } else {
            return "";
        }
    }

    @Override
    public int getRowCount() {
        if (documents != null) {
            return documents.size();
        } else {
            return 0;
        }
    }

    /**
     * Column 0 always shows an empty string, and the tags column shows the tag list's toString.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        GEDDocument doc = documents.get(rowIndex);
        if (columnIndex == 0) {
            return "";
        } else if (columnIndex == 1) {
            return doc.getName();
        } else if (columnIndex == 2) {
            return doc.getDescription();
        } else if (columnIndex == 3) {
            return doc.getReferenceDate();
        } else if (columnIndex == 4) {
            return doc.getCreationDate();
        } else if (columnIndex == 5) {
            return doc.getTags().toString();
        } else {
            return null;
        }
    }

    /**
     * Only name, description and reference date (columns 1 to 3) can be edited, and only once per
     * setCellEditable(true). For example, after setCellEditable(true) the first isCellEditable(r,
     * 2) returns true and clears the flag, so every later call returns false.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex >= 1 && columnIndex < 4 && cellEditable) {
            cellEditable = false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void removeTableModelListener(TableModelListener tl) {
        listeners.remove(tl);
    }

    /**
     * Changes the listed document, saves it, then refreshes it even when saving failed. Name edits
     * pass the description flag, and documentChanged handles both flags in the same branch.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        GEDDocument doc = documents.get(rowIndex);
        if (columnIndex == 1) {
            doc.setName((String) aValue);
            try {
                archive.updateInfo(doc);
            } catch (GEDArchiveException ex) {
                GEDExceptionView.showException(ex);
            }
            documentChanged(rowIndex, false, true, false);
        } else if (columnIndex == 2) {
            doc.setDescription((String) aValue);
            try {
                archive.updateInfo(doc);
            } catch (GEDArchiveException ex) {
                GEDExceptionView.showException(ex);
            }
            documentChanged(rowIndex, false, true, false);
        } else if (columnIndex == 3) {
            // The editor for column 3 must hand back a GEDDate, since the value is cast to it.
            doc.setReferenceDate((GEDDate) aValue);
            try {
                archive.updateInfo(doc);
            } catch (GEDArchiveException ex) {
                GEDExceptionView.showException(ex);
            }
            documentChanged(rowIndex, false, false, true);
        }
    }

    /**
     * The two fixed entries "Tout" and "Non classés" come first, so with three tags the size is 5;
     * with no tags loaded the list is empty.
     */
    @Override
    public int getSize() {
        if (tags != null) {
            return tags.size() + 2;
        } else {
            return 0;
        }
    }

    /**
     * Indices from 2 onward are shifted by two: with tags [a, b], index 2 gives "a" and index 3
     * gives "b".
     */
    @Override
    public Object getElementAt(int index) {
        if (index == 0) {
            return "Tout";
        } else if (index == 1) {
            return "Non classés";
        } else {
            return tags.get(index - 2).getName();
        }
    }

    /**
     * True when any listed document carries a tag with exactly this name (case-sensitive equals);
     * documents must be loaded.
     */
    @Override
    public Boolean isEnabled(String tagName) {
        for (GEDDocument doc : documents) {
            for (GEDTag tag : doc.getTags()) {
                if (tag.getName().equals(tagName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void addListDataListener(ListDataListener ll) {
        listListeners.add(ll);
    }

    @Override
    public void removeListDataListener(ListDataListener ll) {
        listListeners.remove(ll);
    }

    /**
     * Indices are resolved to documents before anything is deleted, so deleting rows does not
     * shift the later ones. All documents go to the archive in one call, and the list reloads even
     * when that call fails.
     */
    public void delete(int[] indexes) {
        GEDDocumentList docs = new GEDDocumentList();

        for (int i : indexes) {
            docs.add(documents.get(i));
        }
        try {
            archive.delete(docs);
        } catch (GEDArchiveException ex) {
            GEDExceptionView.showException(ex);
        }
        listChanged();
    }

    /**
     * Expands the placeholders in a name or description template from a reference date. It cuts
     * the date string by position: characters 0-1 give the day, 3-4 the month and 6-9 the year. A
     * null or empty date replaces every placeholder with "". The "%-" forms give the month before:
     * for a January date, %-m is "12" and %-y is one year less than %y. replaceAll reads each
     * placeholder as a regular expression.
     */
    protected String replaceRefs(String desc, GEDDate ref) {
        String res = desc;
        String date = GEDFactory.dateToString(ref);
        int month, year;
        String d = "", m = "", y = "", y2 = "", mm = "", ym = "", ym2 = "", M = "", Mm = "";

        if (date != null && !date.isEmpty()) {
            d = date.substring(0, 2);
            m = date.substring(3, 5);
            y = date.substring(6, 10);
            y2 = date.substring(8, 10);
            month = Integer.parseInt(m);
            M = GEDFactory.monthName(month);
            year = Integer.parseInt(y);
            // January rolls back to December of the previous year; every other month just steps
            // back by one.
            if (month == 1) {
                month = 12;
                year--;
            } else {
                month--;
            }
            Mm = GEDFactory.monthName(month);
            mm = String.format("%02d", month);
            ym = String.format("%04d", year);
            ym2 = ym.substring(2, 4);
        }

        res = res.replaceAll("%d", d);
        res = res.replaceAll("%m", m);
        res = res.replaceAll("%y", y);
        res = res.replaceAll("%2y", y2);
        res = res.replaceAll("%-m", mm);
        res = res.replaceAll("%-y", ym);
        res = res.replaceAll("%-2y", ym2);
        res = res.replaceAll("%M", M);
        res = res.replaceAll("%-M", Mm);

        return res;
    }

    /**
     * Applies the tag dialog to each selected row inside one archive update. In replace mode the
     * chosen tags become the document's tags; otherwise they are appended to its existing list.
     * Document info is saved only if the date, name or description was changed, while the tags are
     * always saved. A per-document error is shown and the loop goes on.
     */
    public void addTagsToSelectedDocuments(int[] ind) {
        GEDDocument doc;

        GEDTagView tagView = new GEDTagView(archiveView, true);
        tagView.setFavoriteTags(tags);

        if (tagView.showTagView()) {
            archiveView.showWaitCursor(true);
            Boolean replace = tagView.replaceTags();
            GEDTagList tagl = tagView.getTagList();
            try {
                archive.beginUpdate();
                if (replace) {
                    String desc = tagView.getDescription();
                    String name = tagView.getDocName();
                    for (int i : ind) {
                        doc = documents.get(i);
                        // The reference date is set before the name and description, so their
                        // templates use the new date.
                        if (tagView.isReferenceDateModified()) {
                            doc.setReferenceDate(tagView.getReferenceDate());
                        }
                        if (tagView.isNameModified()) {
                            doc.setName(replaceRefs(name, doc.getReferenceDate()));
                        }
                        if (tagView.isDescriptionModified()) {
                            doc.setDescription(replaceRefs(desc, doc.getReferenceDate()));
                        }
                        // The same list object is given to every selected document in replace
                        // mode.
                        doc.setTags(tagl);
                        try {
                            if (tagView.isDescriptionModified() || tagView.isReferenceDateModified() || tagView.isNameModified()) {
                                archive.updateInfo(doc);
                            }
                            archive.updateDocumentTags(doc);
                        } catch (GEDArchiveException ex) {
                            archiveView.showWaitCursor(false);
                            GEDExceptionView.showException(ex);
                        }
                    }
                } else {
                    String desc = tagView.getDescription();
                    String name = tagView.getDocName();
                    for (int i : ind) {
                        doc = documents.get(i);
                        if (tagView.isReferenceDateModified()) {
                            doc.setReferenceDate(tagView.getReferenceDate());
                        }
                        if (tagView.isNameModified()) {
                            doc.setName(replaceRefs(name, doc.getReferenceDate()));
                        }
                        if (tagView.isDescriptionModified()) {
                            doc.setDescription(replaceRefs(desc, doc.getReferenceDate()));
                        }
                        // Appends to the document's own tag list in place, so its existing tags
                        // are kept.
                        GEDTagList tl = doc.getTags();
                        for (GEDTag t : tagl) {
                            tl.add(t);
                        }
                        try {
                            if (tagView.isDescriptionModified() || tagView.isReferenceDateModified() || tagView.isNameModified()) {
                                archive.updateInfo(doc);
                            }
                            archive.updateDocumentTags(doc);
                        } catch (GEDArchiveException ex) {
                            archiveView.showWaitCursor(false);
                            GEDExceptionView.showException(ex);
                        }
                    }
                }
                // The batch started by beginUpdate is committed only after every selected document
                // has been handled.
                archive.endUpdate(true);
            } catch (GEDArchiveException ex) {
                archiveView.showWaitCursor(false);
                GEDExceptionView.showException(ex);
            }
            // Reloads documents and tags so new or replaced tags appear in the list.
            listChanged();
            tagsChanged();
            archiveView.showWaitCursor(false);
        }
    }

    /**
     * The rename dialog calls back into renameTag(oldName, newName) on this controller; the tag
     * list is reloaded once the dialog returns.
     */
    public void renameTag(String oldName) {
        GEDRenameTagView renameTagView = new GEDRenameTagView(archiveView, this, oldName);
        renameTagView.showRenameTagView();
        tagsChanged();
    }

    /**
     * Returns the archive's answer, or false when the archive throws.
     */
    public Boolean renameTag(String oldName, String newName) {
        Boolean ret = false;
        try {
            ret = archive.renameTag(oldName, newName);
        } catch (GEDArchiveException ex) {
            GEDExceptionView.showException(ex);
        }
        return ret;
    }

    /**
     * Deletes each tag in its own call, so one failure is shown and the remaining names are still
     * tried. No refresh happens here.
     */
    public void deleteTags(ArrayList<String> tags) {
        for (String t : tags) {
            try {
                archive.deleteTag(t);
            } catch (GEDArchiveException ex) {
                GEDExceptionView.showException(ex);
            }
        }
    }

}
