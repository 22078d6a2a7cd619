/*
 * Builds and runs the main window of a document archive. The left side holds a text filter, a tag
 * list and a reference-year list; the right side holds a toolbar and a sortable document table.
 * One GEDArchiveController object, created in initComponents, serves at once as the table model,
 * the tag list model and the bean that holds the filter text, so most actions here turn selections
 * into model row indices, tag names or dates and pass them to it. Tag and year selection
 * listeners, the Enter key in the filter field and the clear button all end in filterChanged on
 * that controller. The constructor must run initComponents first, then attach renderers, open the
 * default archive, set button states, add listeners and restore saved sizes; savePrefs writes
 * those sizes back when the window closes.
 */
package ged.view;

import ged.controller.GEDPreferencesController;
import ged.model.GEDFactory;
import ged.model.GEDPosition;
import ged.model.GEDPrefs;
import ged.model.GEDTag;
import ged.model.GEDTagList;
import ged.widget.GEDDateTableCellEditor;
import ged.widget.GEDDateTableCellRenderer;
import ged.widget.GEDListCellRenderer;
import ged.widget.GEDStarTableCellRenderer;
import ged.widget.GEDToolBarButton;

import java.awt.Cursor;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.RowSorter;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableColumnModel;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A JFrame subclass that keeps every widget as a field. Besides the widgets it holds the tag sort
 * mode, the help window (built on first use) and the last single-clicked table cell, which is used
 * to start in-place editing.
 */
public class GEDArchiveView extends javax.swing.JFrame {

    /**
     * Starts true, which selects the frequency sort and matches the popSort icon set on
     * tagsSortButton. It is only ever negated by tagsSortButtonActionPerformed, so it is never
     * null, and other classes read it through getPopSort.
     */
    private Boolean popSort = true;    // Tri des étiquettes - False : alphabétique
    /**
     * Stays null until the help button is first pressed; from then on the same GEDHelpView object
     * is reused.
     */
    private GEDHelpView helpView = null;    // La fenêtre d'aide n'est créée qu'une fois

    // =================================================================================
    /**
     * Constructeur
     */
    public GEDArchiveView() {
        // initComponents must come first: it creates archiveController and documentsTable and
        // installs the controller as the table model, so the columns fetched on the following
        // lines exist only after it.
        initComponents();
        // Column 0 gets the star renderer and columns 3 and 4 the date renderer. Only column 3
        // also gets the date cell editor; column 4 keeps the table's default editor.
        documentsTable.getColumnModel().getColumn(0).setCellRenderer(new GEDStarTableCellRenderer());
        documentsTable.getColumnModel().getColumn(3).setCellRenderer(new GEDDateTableCellRenderer());
        documentsTable.getColumnModel().getColumn(4).setCellRenderer(new GEDDateTableCellRenderer());
        documentsTable.getColumnModel().getColumn(3).setCellEditor(new GEDDateTableCellEditor(new JTextField()));

        // The default archive is opened only after all models are wired. The toolbar buttons are
        // then set from the actual result of isOpened, so when no archive opens only Open and New
        // end up enabled.
        archiveController.openDefault();
        enableOpenButtons(archiveController.isOpened());
        // Listeners are added after openDefault, so selection changes made while the default
        // archive loads reach neither filterChanged nor the year handler.
        setSelectionListeners();
        // Runs last, so the saved size, location and divider positions replace what pack() and the
        // fixed divider values in initComponents had set.
        loadPrefs();
    }

    // =================================================================================
    // main
    // Démarre DIMP : crée la fenêtre principale sur le thread Swing et l'affiche
    public static void main(String[] args) {
        // Building the frame, which includes opening the default archive, happens on the event
        // dispatch thread; main returns at once.
        java.awt.EventQueue.invokeLater(() -> new GEDArchiveView().setVisible(true));
    }

    // =================================================================================
    public void setInfoField(String text) {
        // A null text clears the label, so callers can pass null to mean no message.
        if (text != null) {
            infoField.setText(text);
        } else {
            infoField.setText("");
        }
    }

    // =================================================================================
    // getPopSort
    public Boolean getPopSort() {
        // Read by other classes to learn the current tag sort; true means frequency order, false
        // alphabetical.
        return popSort;
    }

    // =================================================================================
    // getSelectedRow
    // Indice dans le modèle de la ligne sélectionnée, -1 si aucune
    private int getSelectedRow() {
        // A view index of -1 means nothing is selected. It is returned at once and never handed to
        // the sorter for conversion.
        if (documentsTable.getSelectedRow() == -1) {
            return -1;
        }
        // The sorter always exists because initComponents calls setAutoCreateRowSorter(true).
        // Conversion is needed because the user may have sorted the table: after sorting by name,
        // view row 0 can be model row 5, and the controller works with model rows.
        return documentsTable.getRowSorter().
                convertRowIndexToModel(documentsTable.getSelectedRow());
    }

    // =================================================================================
    // getSelectedRows
    // Indices dans le modèle des lignes sélectionnées
    private int[] getSelectedRows() {
        // JTable returns a fresh array of view indices, which is overwritten in place with model
        // indices. With nothing selected the array is empty and is returned unchanged.
        int[] rows = documentsTable.getSelectedRows();
        RowSorter sorter = documentsTable.getRowSorter();

        for (int i = 0; i < rows.length; ++i) {
            rows[i] = sorter.convertRowIndexToModel(rows[i]);
        }
        return rows;
    }

    // =================================================================================
    // loadPrefs
    // Charge dans le GUI les préférences mémorisées : largeurs des colonnes, position
    // et taille de la fenêtre, position des séparateurs.
    private void loadPrefs() {
        // Column 0 is fixed at 20 pixels and cannot be resized, and its width is not among the
        // stored values. Columns 1 to 5 take the widths kept in the preferences.
        GEDPrefs prefs = GEDPrefs.getPrefs();   // Préférences mémorisées
        TableColumnModel columns = documentsTable.getColumnModel();

        columns.getColumn(0).setPreferredWidth(20);
        columns.getColumn(0).setResizable(false);
        columns.getColumn(1).setPreferredWidth(prefs.getNameColumnWidth());
        columns.getColumn(2).setPreferredWidth(prefs.getDescriptionColumnWidth());
        columns.getColumn(3).setPreferredWidth(prefs.getReferenceDateColumnWidth());
        columns.getColumn(4).setPreferredWidth(prefs.getCreationDateColumnWidth());
        columns.getColumn(5).setPreferredWidth(prefs.getTagsColumnWidth());

        // Size is applied before location. Both dividers are then placed at their stored pixel
        // positions, which replace the defaults of 240 and 300 set in initComponents.
        GEDPosition archiveLocation = prefs.getArchiveViewLocation();
        setSize(archiveLocation.getSize());
        setLocation(archiveLocation.getLocation());
        verticalSplit.setDividerLocation(prefs.getArchiveViewVerticalSplitLocation());
        horizontalSplit.setDividerLocation(prefs.getArchiveViewHorizontalSplitLocation());
    }

    // =================================================================================
    // savePrefs
    // Lors de la fermeture de la fenêtre, mémorise les préférences utilisateur dans
    // les préférences de l'application
    private void savePrefs() {
        // Reads getWidth, the current width after any drag by the user, rather than the preferred
        // width set by loadPrefs. Because auto-resize is off, these are the widths the user
        // actually sees.
        GEDPrefs prefs = GEDPrefs.getPrefs();
        TableColumnModel columns = documentsTable.getColumnModel();

        prefs.setNameColumnWidth(columns.getColumn(1).getWidth());
        prefs.setDescriptionColumnWidth(columns.getColumn(2).getWidth());
        prefs.setReferenceDateColumnWidth(columns.getColumn(3).getWidth());
        prefs.setCreationDateColumnWidth(columns.getColumn(4).getWidth());
        prefs.setTagsColumnWidth(columns.getColumn(5).getWidth());

        // A new GEDPosition gathers the frame's current location and size into one value, which
        // loadPrefs reads back through getArchiveViewLocation.
        GEDPosition pos = new GEDPosition();
        pos.setLocation(getLocation());
        pos.setSize(getSize());
        prefs.setArchiveViewLocation(pos);
        prefs.setArchiveViewVerticalSplitLocation(verticalSplit.getDividerLocation());
        prefs.setArchiveViewHorizontalSplitLocation(horizontalSplit.getDividerLocation());
        // When the close-on-exit preference is set, the stored archive path is removed here.
        // formWindowClosing calls this method before it closes the archive itself.
        if (prefs.getCloseArchiveWhenLeaving()) {
            GEDPrefs.getPrefs().removeArchivePath();
        }
    }

    // =================================================================================
    // setSelectionListeners
    // On intercepte les changements de sélection dans la liste d'étiquettes et la liste
    // d'années de référence pour actualiser le filtre d'affichage des documents corres-
    // pondants.
    private void setSelectionListeners() {
        // The tag listener triggers a refilter directly, while the year listener first turns the
        // selection into start and end dates. Neither checks getValueIsAdjusting, so a drag
        // selection can trigger several refilters in a row.
        tagsList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent lse) {
                archiveController.filterChanged();
            }
        });

        referenceDateList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent lse) {
                referenceDateListSelectionChanged();
            }
        });

    }

    // =================================================================================
    // showWaitCursor
    // Affiche le curseur d'attente, ou rétablit le curseur par défaut.
    public void showWaitCursor(Boolean wait) {
        // The Boolean argument is unboxed here, so it has to be non-null.
        if (wait) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    // =================================================================================
    // getSelectedTags
    // Retourne la liste des étiquettes sélectionnées dans la boite de liste.
    //
    // Les 2 premiers items de la liste sont spéciaux et sont traités à part.
    public GEDTagList getSelectedTags() {

        // Si le premier item spécial est sélectionné on retourne une liste vide
        if (tagsList.isSelectedIndex(0)) {
            // Index 0 is tested before index 1, so when both special items are selected the empty
            // list is returned. Index 1 alone is the only case that returns null, and callers have
            // to tell it apart from the empty list.
            return new GEDTagList();
        } /*
         * Si le second item spécial est sélectionné on retourne null
         */ else if (tagsList.isSelectedIndex(1)) {
            return null;
        } /*
         * Else on construit une liste d'étiquettes
         */ else {
            // Reached only when neither special row is selected, so every value here is a real tag
            // name taken from the controller's list model, and each one becomes a new GEDTag.
            GEDTagList tags = new GEDTagList();
            for (Object value : tagsList.getSelectedValues()) {
                tags.add(new GEDTag((String) value));
            }
            return tags;
        }
    }

    // =================================================================================
    // getOpenFileChooser - Accesseurs
    public JFileChooser getOpenFileChooser() {
        // These accessors expose the four choosers set up in initComponents. The open and new
        // choosers accept only the gar extension, the new chooser is a save dialog, the PDF
        // chooser allows several files at once, and the export chooser picks directories only.
        return openFileChooser;
    }

    public JFileChooser getNewFileChooser() {
        return newFileChooser;
    }

    public JFileChooser getPdfChooser() {
        return pdfChooser;
    }

    public JFileChooser getExportDirChooser() {
        return exportDirChooser;
    }

    // =================================================================================
    // enableOpenButtons
    // Active ou désactive les boutons suivant qu'une archive est ouverte ou non
    public final void enableOpenButtons(Boolean isOpened) {
        // The method is final, so the call from the constructor always runs this body. Open and
        // New are enabled only while no archive is open; the other eight buttons are enabled only
        // while one is. The preferences, help, tag sort and clear-filter buttons are never touched
        // here.
        openButton.setEnabled(!isOpened);
        newButton.setEnabled(!isOpened);
        closeButton.setEnabled(isOpened);
        addButton.setEnabled(isOpened);
        viewButton.setEnabled(isOpened);
        deleteButton.setEnabled(isOpened);
        exportButton.setEnabled(isOpened);
        editButton.setEnabled(isOpened);
        renameTagButton.setEnabled(isOpened);
        deleteTagButton.setEnabled(isOpened);
    }

// =================================================================================
    // INITIALIZATION CODE
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The binding group is created first but bound only at the end, once filterText and the
        // controller both exist.
        bindingGroup = new BindingGroup();

        // This one controller is used below as the tag list model, the document table model and
        // the source of the filter text binding.
        archiveController = new ged.controller.GEDArchiveController(this);
        openFileChooser = new JFileChooser();
        pdfChooser = new JFileChooser();
        newFileChooser = new JFileChooser();
        exportDirChooser = new JFileChooser();
        // Model of the reference-year list. Its link to the archive controller is set a few lines
        // further down.
        yearListController = new ged.controller.GEDYearListController();
        horizontalSplit = new JSplitPane();
        jPanel4 = new JPanel();
        verticalSplit = new JSplitPane();
        jPanel1 = new JPanel();
        jScrollPane3 = new JScrollPane();
        tagsList = new JList<String>();
        jToolBar5 = new JToolBar();
        jLabel2 = new JLabel();
        jSeparator2 = new JToolBar.Separator();
        renameTagButton = new GEDToolBarButton();
        deleteTagButton = new GEDToolBarButton();
        tagsSortButton = new GEDToolBarButton();
        jToolBar3 = new JToolBar();
        jLabel4 = new JLabel();
        jSeparator4 = new JToolBar.Separator();
        clearFilterButton = new GEDToolBarButton();
        filterText = new JTextField();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        referenceDateList = new JList<String>();
        jToolBar4 = new JToolBar();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        documentsTable = new JTable();
        jToolBar1 = new JToolBar();
        newButton = new GEDToolBarButton();
        openButton = new GEDToolBarButton();
        closeButton = new GEDToolBarButton();
        jSeparator1 = new JToolBar.Separator();
        addButton = new GEDToolBarButton();
        deleteButton = new GEDToolBarButton();
        exportButton = new GEDToolBarButton();
        editButton = new GEDToolBarButton();
        viewButton = new GEDToolBarButton();
        jSeparator3 = new JToolBar.Separator();
        prefsButton = new GEDToolBarButton();
        helpButton = new GEDToolBarButton();
        jSeparator5 = new JToolBar.Separator();
        infoField = new JLabel();

        openFileChooser.setFileFilter(new FileNameExtensionFilter("GED Archive", "gar"));
        pdfChooser.setMultiSelectionEnabled(true);
        newFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        newFileChooser.setFileFilter(new FileNameExtensionFilter("GED Archive", "gar"));
        exportDirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        yearListController.setArchiveController(archiveController);

        // DISPOSE_ON_CLOSE still delivers windowClosing first, so formWindowClosing can save
        // preferences and close the archive while the components still have their sizes.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("DIMP");
        setMinimumSize(new java.awt.Dimension(500, 400));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // These are only defaults; loadPrefs replaces both divider positions with the stored ones
        // once the constructor has finished.
        horizontalSplit.setDividerLocation(240);
        horizontalSplit.setDividerSize(4);
        horizontalSplit.setContinuousLayout(true);

        verticalSplit.setBorder(null);
        verticalSplit.setDividerLocation(300);
        verticalSplit.setDividerSize(4);
        verticalSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 0.8 gives the top panel (filter and tags) 80% of any extra height and
        // the year list the remaining 20%.
        verticalSplit.setResizeWeight(0.8);
        verticalSplit.setContinuousLayout(true);
        verticalSplit.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        jScrollPane3.setBorder(null);

        tagsList.setBackground(javax.swing.UIManager.getDefaults().getColor("Button.background"));
        // The archive controller is the list model. Its first two rows are special items and real
        // tags start at index 2, which the rename, delete and getSelectedTags code all rely on.
        tagsList.setModel(archiveController);
        tagsList.setCellRenderer(new GEDListCellRenderer());
        // The mouse listener only handles double-click rename; ordinary selection changes are
        // handled by the selection listener added in the constructor.
        tagsList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tagsListMouseClicked(evt);
            }
        });
        jScrollPane3.setViewportView(tagsList);

        jToolBar5.setFloatable(false);
        jToolBar5.setBorderPainted(false);

        jLabel2.setText("Etiquettes");
        jToolBar5.add(jLabel2);
        jToolBar5.add(jSeparator2);

        renameTagButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/edit-rename.png"))); // NOI18N
        renameTagButton.setToolTipText("Renommer l'étiquette sélectionnée");
        renameTagButton.setBorderPainted(false);
        renameTagButton.setContentAreaFilled(false);
        renameTagButton.setHorizontalTextPosition(SwingConstants.CENTER);
        renameTagButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        renameTagButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renameTagButtonActionPerformed(evt);
            }
        });
        jToolBar5.add(renameTagButton);

        deleteTagButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/feed-delete.png"))); // NOI18N
        deleteTagButton.setToolTipText("Supprimer les étiquettes sélectionnées");
        deleteTagButton.setBorderPainted(false);
        deleteTagButton.setContentAreaFilled(false);
        deleteTagButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteTagButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteTagButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteTagButtonActionPerformed(evt);
            }
        });
        jToolBar5.add(deleteTagButton);

        // Starts with the popSort icon to match the initial value of popSort;
        // tagsSortButtonActionPerformed swaps the icon on each toggle.
        tagsSortButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/popSort.png"))); // NOI18N
        tagsSortButton.setToolTipText("Trier les étiquettes");
        tagsSortButton.setBorderPainted(false);
        tagsSortButton.setContentAreaFilled(false);
        tagsSortButton.setHorizontalTextPosition(SwingConstants.CENTER);
        tagsSortButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        tagsSortButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tagsSortButtonActionPerformed(evt);
            }
        });
        jToolBar5.add(tagsSortButton);

        jToolBar3.setFloatable(false);
        jToolBar3.setBorderPainted(false);

        jLabel4.setText("Rechercher");
        jToolBar3.add(jLabel4);
        jToolBar3.add(jSeparator4);

        clearFilterButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/edit-delete.png"))); // NOI18N
        clearFilterButton.setToolTipText("Effacer la recherche en cours");
        clearFilterButton.setBorderPainted(false);
        clearFilterButton.setContentAreaFilled(false);
        clearFilterButton.setHorizontalTextPosition(SwingConstants.CENTER);
        // Minimum, preferred and maximum sizes are all 28 by 28 pixels, so the toolbar cannot
        // stretch or shrink this button.
        clearFilterButton.setMaximumSize(new java.awt.Dimension(28, 28));
        clearFilterButton.setMinimumSize(new java.awt.Dimension(28, 28));
        clearFilterButton.setPreferredSize(new java.awt.Dimension(28, 28));
        clearFilterButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        clearFilterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearFilterButtonActionPerformed(evt);
            }
        });
        jToolBar3.add(clearFilterButton);

        filterText.setToolTipText("Taper le texte à rechercher dans le nom ou la description des documents");
        // Two-way binding between the field's text and the controller's filter property. Typing
        // copies each change into filter, but the documents are refiltered only on Enter or on the
        // clear button, since both of those call filterChanged.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, archiveController, org.jdesktop.beansbinding.ELProperty.create("${filter}"), filterText, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        filterText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterTextActionPerformed(evt);
            }
        });

        // From top to bottom: search toolbar, filter field, tags toolbar, tag list. Only the tag
        // list's scroll pane grows vertically, and the field and the list are indented by 9 and 10
        // pixels.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jToolBar3, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                        .add(jPanel1Layout.createSequentialGroup()
                                .add(10, 10, 10)
                                .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE))
                        .add(jToolBar5, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                        .add(jPanel1Layout.createSequentialGroup()
                                .add(9, 9, 9)
                                .add(filterText, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .add(jToolBar3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(filterText, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jToolBar5, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)));

        // The search and tags panel forms the top part of the left vertical split.
        verticalSplit.setTopComponent(jPanel1);

        jScrollPane2.setBorder(null);

        referenceDateList.setBackground(javax.swing.UIManager.getDefaults().getColor("Button.background"));
        // The year model is yearListController. As with the tag list, its first two rows are
        // special items, which referenceDateListSelectionChanged handles on their own.
        referenceDateList.setModel(yearListController);
        // Only one contiguous run of rows can be selected. The handler still scans every selected
        // value for the minimum and the maximum instead of relying on row order.
        referenceDateList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        jScrollPane2.setViewportView(referenceDateList);

        jToolBar4.setFloatable(false);
        jToolBar4.setBorderPainted(false);

        jLabel1.setText("Année de référence");
        jToolBar4.add(jLabel1);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jToolBar4, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                        .add(jPanel2Layout.createSequentialGroup()
                                .add(10, 10, 10)
                                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel2Layout.createSequentialGroup()
                                .add(jToolBar4, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)));

        // For a vertical split, setRightComponent sets the bottom component, so the year list sits
        // below the tags panel.
        verticalSplit.setRightComponent(jPanel2);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, verticalSplit, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, verticalSplit, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE));

        // The whole vertical split becomes the left pane of the main split; jPanel3, with the
        // toolbar and the table, is set as the right pane further down.
        horizontalSplit.setLeftComponent(jPanel4);

        documentsTable.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12));           // NOI18N
        // Columns 0 to 5 are addressed by fixed number in the constructor, in loadPrefs and in
        // savePrefs, so those methods depend on the order of columns this model provides.
        documentsTable.setModel(archiveController);
        // Creating the row sorter is what makes getRowSorter non-null in getSelectedRow and
        // getSelectedRows. Clicking a header reorders only the view, not the model.
        documentsTable.setAutoCreateRowSorter(true);
        // With auto-resize off, the columns keep the widths restored from preferences and the
        // table scrolls horizontally instead of squeezing them.
        documentsTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        documentsTable.setGridColor(new java.awt.Color(240, 240, 240));
        documentsTable.setRowHeight(22);
        documentsTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                documentsTableMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(documentsTable);

        // The main toolbar holds the archive buttons, then the document buttons, then preferences
        // and help, with infoField as a status label at the end.
        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(229, 32));

        newButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/dossier.png"))); // NOI18N
        newButton.setToolTipText("Créer une nouvelle archive");
        newButton.setHorizontalTextPosition(SwingConstants.CENTER);
        newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(newButton);

        openButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/dossier-plein.png"))); // NOI18N
        openButton.setToolTipText("Ouvrir une archive");
        openButton.setHorizontalTextPosition(SwingConstants.CENTER);
        openButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        openButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(openButton);

        closeButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/dossier-ferme.png"))); // NOI18N
        closeButton.setToolTipText("Fermer l'archive");
        closeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        closeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(closeButton);
        jToolBar1.add(jSeparator1);

        addButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/doc-add.png"))); // NOI18N
        addButton.setToolTipText("Importer un ou plusieurs documents");
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(addButton);

        deleteButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/doc-del.png"))); // NOI18N
        deleteButton.setToolTipText("Supprimer les documents sélectionnés");
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteButton);

        exportButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/doc-export.png"))); // NOI18N
        exportButton.setToolTipText("Exporter les documents sélectionnés");
        exportButton.setHorizontalTextPosition(SwingConstants.CENTER);
        exportButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        exportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(exportButton);

        editButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/doc-edit.png"))); // NOI18N
        editButton.setToolTipText("Editer les propriétés du document");
        editButton.setHorizontalTextPosition(SwingConstants.CENTER);
        editButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(editButton);

        viewButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/doc-view.png"))); // NOI18N
        viewButton.setToolTipText("Visualiser le document sélectionné dans l'application appropriée");
        viewButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        viewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(viewButton);
        jToolBar1.add(jSeparator3);

        prefsButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/prefs.png"))); // NOI18N
        prefsButton.setToolTipText("Gérer les préférences");
        prefsButton.setHorizontalTextPosition(SwingConstants.CENTER);
        prefsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        prefsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prefsButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(prefsButton);

        helpButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/help.png"))); // NOI18N
        helpButton.setHorizontalTextPosition(SwingConstants.CENTER);
        helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        helpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(helpButton);
        jToolBar1.add(jSeparator5);
        // This is the label that setInfoField writes to.
        jToolBar1.add(infoField);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The toolbar is fixed at 40 pixels high, and the table's scroll pane takes all the
        // remaining height.
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jToolBar1, GroupLayout.DEFAULT_SIZE, 568, Short.MAX_VALUE)
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 568, Short.MAX_VALUE));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel3Layout.createSequentialGroup()
                                .add(jToolBar1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)));

        horizontalSplit.setRightComponent(jPanel3);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(horizontalSplit, GroupLayout.DEFAULT_SIZE, 814, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, horizontalSplit, GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE));

        // Binding READ_WRITE copies the controller's current filter into the field as soon as it
        // is activated, so the field and the property agree from the start.
        bindingGroup.bind();

        // pack() sizes the frame from the preferred sizes of the layout; loadPrefs later replaces
        // this size with the saved one.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // =================================================================================
    // CALLBACKS
    // =================================================================================
    // =================================================================================
    // addButtonActionPerformed
    // L'utilisateur appuie sur le bouton d'ajout.
    // On délègue à la méthode du contrôleur d'archive
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        // No table selection is checked, because adding documents does not depend on the selected
        // rows.
        archiveController.add();
    }//GEN-LAST:event_addButtonActionPerformed

    // =================================================================================
    // filterTextActionPerformed
    // filterText est lié à la propriété filter du contrôleur d'archive.
    // La validation de la saisie (touche Entrée) déclenche le filtrage.
    private void filterTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_filterTextActionPerformed
        // By the time Enter fires, the binding has already copied the typed text into the
        // controller's filter, so filterChanged sees the current text.
        archiveController.filterChanged();
    }//GEN-LAST:event_filterTextActionPerformed

    // =================================================================================
    // documentsTableMouseClicked
    // Si l'utilisateur clique 2 fois sur le tableau des documents, on lance la visuali-
    // sation du document sélectionné.
    //
    // Un simple clic sur une cellule déjà sélectionnée lance l'édition de la cellule.
    private void documentsTableMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_documentsTableMouseClicked
        // -----------------------------------------------------------------------------
        // Double click
        if (evt.getClickCount() == 2 && evt.getButton() == java.awt.event.MouseEvent.BUTTON1) {
            // Passes the model index obtained through the sorter. The first click of a double
            // click arrives earlier with click count 1, so the single-click branch below has
            // already recorded the cell.
            if (getSelectedRow() != -1) {
                archiveController.viewPdf(getSelectedRow());
            }
        }
        // -----------------------------------------------------------------------------
        // Single click
        if (evt.getClickCount() == 1 && evt.getButton() == java.awt.event.MouseEvent.BUTTON1) {
            // Row and column are view indices, which is what editCellAt expects. They are compared
            // with the cell recorded on the previous single click.
            int row = documentsTable.getSelectedRow();
            int col = documentsTable.getSelectedColumn();
            if (row != -1 && col != -1) {
                // Editing starts only when the user clicks a cell that was already selected: the
                // first click selects the cell and is recorded, the second opens the editor.
                // setCellEditable(true) must come before editCellAt, because JTable asks the
                // model's isCellEditable before opening an editor.
                if (row == selectedRow && col == selectedCol) {
                    archiveController.setCellEditable(true);
                    documentsTable.editCellAt(row, col);
                }
            }
            // The clicked cell is recorded even when row or column is -1, so a click outside any
            // cell clears the comparison for the next click.
            selectedRow = row;
            selectedCol = col;
        }

    }//GEN-LAST:event_documentsTableMouseClicked
    /**
     * Last single-clicked cell in view coordinates; both values are -1 until the first click.
     */
    private int selectedRow = -1;
    private int selectedCol = -1;

    // =================================================================================
    // viewButtonActionPerformed
    // L'utilisateur a appuyé sur le bouton d'affichage du document.
    // Si l'item n'est pas sélectionné dans la doucmentTable, la méthode se termine
    // immédiatement. Sinon on délègue à la  méthode du contrôleur d'archive, à qui on
    // passe l'index de l'item sélectionné.
    private void viewButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewButtonActionPerformed
        if (getSelectedRow() == -1) {
            return;
        }
        archiveController.viewPdf(getSelectedRow());
    }//GEN-LAST:event_viewButtonActionPerformed

    // =================================================================================
    // exportButtonActionPerformed
    // L'utilisateur a appuyé sur le bouton d'exportation des documents sélectionnés
    // dans la documentTable.
    private void exportButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportButtonActionPerformed
        // Tests the selection count in the view; the indices passed to exportPdf are model indices
        // from getSelectedRows.
        if (documentsTable.getSelectedRowCount() < 1) {
            return;
        }
        archiveController.exportPdf(getSelectedRows());
    }//GEN-LAST:event_exportButtonActionPerformed

    // =================================================================================
    // clearFilterButtonActionPerformed
    // L'utilisateur a appuyé sur le petit bouton d'effacement du filtre de recherche.
    // On vide la barre de saisie puis on relance le filtrage.
    private void clearFilterButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearFilterButtonActionPerformed
        // Emptying the field also empties the controller's filter through the binding, so
        // filterChanged then runs with no search text.
        this.filterText.setText("");
        archiveController.filterChanged();
    }//GEN-LAST:event_clearFilterButtonActionPerformed

    // =================================================================================
    // deleteButtonActionPerformed
    // L'utilisateur a appuyé sur le bouton de suppression d'un document, qui peut avoir
    // été précédé d'une sélection multiple.
    // Un confirm dialog est présenté à l'utilisateur. Si la réponse est positive, la
    // table des documents sélectionnés est transmise au contrôleur d'archive, qui
    // supprime la sélection.
    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
        // Rien n'est sélectionné dans la table
        if (documentsTable.getSelectedRowCount() < 1) {
            return;
        }
        // The dialog is modal. Only YES_OPTION leads to deletion; answering no or closing the
        // dialog leaves the documents as they are.
        int res = JOptionPane.showConfirmDialog(this,
                "Etes-vous sûr de vouloir supprimer les documents sélectionnés ?",
                "Suppression de documents", JOptionPane.YES_NO_OPTION
        );
        if (res == JOptionPane.YES_OPTION) {
            archiveController.delete(getSelectedRows());
        }
    }//GEN-LAST:event_deleteButtonActionPerformed

    // =================================================================================
    // renameTagButtonActionPerformed
    // L'utilisateur a appuyé sur le bouton de renommage d'une étiquette.
    // On ne renomme que si une seule étiquette est sélectionnée et qu'il ne s'agit pas
    // de l'un des 2 items spéciaux du début de la liste.
    private void renameTagButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_renameTagButtonActionPerformed
        // With exactly one item selected, getSelectedIndex returns that item's index, and
        // requiring at least 2 excludes the two special rows. tagsChanged is called after
        // renameTag whatever the rename did.
        if (tagsList.getSelectedIndices().length == 1 && tagsList.getSelectedIndex() >= 2) {
            archiveController.renameTag((String) tagsList.getSelectedValue());
            archiveController.tagsChanged();
        }
    }//GEN-LAST:event_renameTagButtonActionPerformed

    // =================================================================================
    // tagsListMouseClicked
    // L'utilisateur a double cliqué sur l'une des étiquettes de la liste.
    // Comme pour le bouton de renommage, les 2 premiers items et les sélections
    // multiples sont ignorés.
    private void tagsListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tagsListMouseClicked
        if (evt.getClickCount() == 2 && evt.getButton() == java.awt.event.MouseEvent.BUTTON1) {
            // The same checks as the rename button, so a double click on a special row or on a
            // multiple selection does nothing.
            if (tagsList.getSelectedIndices().length == 1 && tagsList.getSelectedIndex() >= 2) {
                archiveController.renameTag((String) tagsList.getSelectedValue());
                archiveController.tagsChanged();
            }
        }

    }//GEN-LAST:event_tagsListMouseClicked

    // =================================================================================
    // deleteTagButtonActionPerformed
    // L'utilisateur a appuyé sur le bouton de suppression des étiquettes.
    // On ne fait rien si aucune n'est sélectionnée.
    private void deleteTagButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteTagButtonActionPerformed
        // S'il n'y a aucun item sélectionné
        if (tagsList.getSelectedIndices().length == 0) {
            return;
        }
        int res = JOptionPane.showConfirmDialog(this,
                "Etes-vous sûr de vouloir supprimer les étiquettes sélectionnées ?",
                "Suppression d'étiquettes", JOptionPane.YES_NO_OPTION
        );
        if (res == JOptionPane.YES_OPTION) {
            ArrayList<String> tags = new ArrayList<String>();
            // Names are read back from the controller, which is the list's model, using the
            // selected indices. Indices 0 and 1 are skipped, so confirming with only special rows
            // selected passes an empty list to deleteTags.
            for (int i : tagsList.getSelectedIndices()) {
                if (i >= 2) {     // On n'efface pas les items spéciaux
                    tags.add((String) archiveController.getElementAt(i));
                }
            }
            archiveController.deleteTags(tags);
            archiveController.tagsChanged();
        }
    }//GEN-LAST:event_deleteTagButtonActionPerformed

    // =================================================================================
    // editButtonActionPerformed
    // L'utilisateur a sélectionné un ou plusieurs documents dans la table pour lesquels
    // il souhaite généralement modifier le descriptif. S'il n'y en a aucun, on ne fait
    // rien. Sinon, appel à la méthode correspondante du contrôleur de l'archive.
    //
    // Si plusieurs documents ont été sélectionnés, c'est qu'il s'agit d'y ajouter une
    // étiquette. Appel à la méthode correspondante du contrôleur de l'archive
    private void editButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editButtonActionPerformed
        // The number of selected rows decides the path. One row opens the single-document editor
        // with its model index; two or more go to the tag-adding path with every model index. For
        // example, view rows 2 and 5 selected give two converted indices to
        // addTagsToSelectedDocuments.
        if (documentsTable.getSelectedRowCount() == 0) {
            return;
        } else if (documentsTable.getSelectedRowCount() == 1) {
            archiveController.editDocument(getSelectedRow());
        } else {
            archiveController.addTagsToSelectedDocuments(getSelectedRows());
        }
    }//GEN-LAST:event_editButtonActionPerformed

    // =================================================================================
    // tagsSortButtonActionPerformed
    // L'utilisateur a appué sur le bouton de tri de la table d'étiquettes.
    // Selon la valeur courante de popSort, tri fréquentiel ou alphabétique
    private void tagsSortButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tagsSortButtonActionPerformed
        // The flag is flipped first and the icon is then chosen from its new value, so the icon
        // shows the sort in effect before tagsChanged notifies the controller.
        popSort = !popSort;
        if (popSort) {
            tagsSortButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/popSort.png"))); // NOI18N
        } else {
            tagsSortButton.setIcon(new ImageIcon(getClass().getResource("/ged/icons/alphaSort.png"))); // NOI18N
        }
        archiveController.tagsChanged();
    }//GEN-LAST:event_tagsSortButtonActionPerformed
    // =================================================================================
    // helpButtonActionPerformed
    // Affiche la fenêtre d'aide.
    // Exécuté plusieurs fois, cela n'entraine qu'une instance de la fenêtre.
    private void helpButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_helpButtonActionPerformed
        // Built on the first press only; every later press shows the same GEDHelpView object
        // again.
        if (helpView == null) {
            helpView = new GEDHelpView();
        }
        helpView.showHelpView();
    }//GEN-LAST:event_helpButtonActionPerformed

    // =================================================================================
    // prefsButtonActionPerformed
    // Affiche les préférences puis prévient le contrôleur d'archive de leur modification
    private void prefsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_prefsButtonActionPerformed

        // A new preferences controller is built on each press and given both this frame and the
        // archive controller. prefsModified runs once showPreferencesView has returned.
        GEDPreferencesController ctrl = new GEDPreferencesController(this, archiveController);
        ctrl.showPreferencesView();
        archiveController.prefsModified();

    }//GEN-LAST:event_prefsButtonActionPerformed

    // =================================================================================
    // newButtonActionPerformed
    private void newButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newButtonActionPerformed
        // Button states are refreshed from isOpened after the attempt, so if no archive ends up
        // open, Open and New stay enabled.
        archiveController.openNew();
        enableOpenButtons(archiveController.isOpened());
    }//GEN-LAST:event_newButtonActionPerformed

    // =================================================================================
    // openButtonActionPerformed
    private void openButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_openButtonActionPerformed
        // Same pattern as New: after open returns, the buttons follow the real open state, not the
        // fact that the button was pressed.
        archiveController.open();
        enableOpenButtons(archiveController.isOpened());
    }//GEN-LAST:event_openButtonActionPerformed

    // ================================================================================
    // closeButtonActionPerformed
    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        // Unlike closing the window, where the path is removed only when the close-on-exit
        // preference is set, this button always removes the stored archive path after closing the
        // archive. It then disables the buttons that need an open archive.
        archiveController.close();
        GEDPrefs.getPrefs().removeArchivePath();
        enableOpenButtons(archiveController.isOpened());
    }//GEN-LAST:event_closeButtonActionPerformed

    // =================================================================================
    // formWindowClosing
    // On appuie sur la croix de la fenêtre
    // On mémorise les préférences puis on ferme l'archive
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Preferences are saved before the archive is closed, while the table and the splits still
        // hold the user's layout.
        savePrefs();        // Mémorise les préférences
        archiveController.close();
    }//GEN-LAST:event_formWindowClosing

    // =================================================================================
    // referenceDateListSelectionChanged
    // L'utilisateur vient de sélectionner une ou des années dans la liste des années de
    // référence.
    // Les startDate et endDate du contrôleur prennent les valeurs limites de la
    // sélection, suivant la correspondance suivante :
    //
    //   Sélection                       startDate           endDate
    //
    // - Les années 2001 -> 2008         01/01/2001          01/01/2009
    // - Les années 2001 -> 2001         01/01/2001          01/01/2002
    // - Premier item spécial            01/01/1000          null
    // - Second item spécial             null                null
    private void referenceDateListSelectionChanged() {
        // Index 0 is tested before index 1, so it wins when both special rows are selected.
        if (referenceDateList.isSelectedIndex(0)) {    // Premier item spécial
            archiveController.setStartDate(GEDFactory.stringToDate("01/01/1000"));
            archiveController.setEndDate(null);
        } else if (referenceDateList.isSelectedIndex(1)) {    // Second item spécial
            archiveController.setStartDate(null);
            archiveController.setEndDate(null);
        } else {
            // Recherche des bornes de l'intervalle sélectionné
            int max = 0;
            // min and max are seeded outside the year range, so the first selected year replaces
            // both. Years are parsed from the list strings with Integer.decode. Example: selecting
            // 2010, 2011 and 2012 gives min 2010 and max 2012, so the filter runs from 01/01/2010
            // to 01/01/2013.
            int min = 9999;
            for (Object item : referenceDateList.getSelectedValues()) {
                int i = Integer.decode((String) item);
                if (i > max) {
                    max = i;
                }
                if (i < min) {
                    min = i;
                }
            }
            // Assignation des bornes au filtre
            archiveController.setStartDate(GEDFactory.stringToDate("01/01/" + min));
            // Adding 1 to max puts the end bound on the first of January after the last selected
            // year, so the range covers that whole year up to the boundary.
            archiveController.setEndDate(GEDFactory.stringToDate("01/01/" + (max + 1)));
        }
        // Both bounds are set before filterChanged, so the refilter uses the new dates.
        archiveController.filterChanged();
    }

    // =================================================================================
    // VARIABLES
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    /**
     * A single controller object shared as table model, tag list model and filter bean; most of
     * the handlers above delegate to it.
     */
    private ged.controller.GEDArchiveController archiveController;
    private javax.swing.JButton clearFilterButton;
    private ged.widget.GEDToolBarButton closeButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteTagButton;
    private javax.swing.JTable documentsTable;
    private javax.swing.JButton editButton;
    private javax.swing.JButton exportButton;
    private javax.swing.JFileChooser exportDirChooser;
    private javax.swing.JTextField filterText;
    private javax.swing.JButton helpButton;
    private javax.swing.JSplitPane horizontalSplit;
    private javax.swing.JLabel infoField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JToolBar.Separator jSeparator3;
    private javax.swing.JToolBar.Separator jSeparator4;
    private javax.swing.JToolBar.Separator jSeparator5;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JToolBar jToolBar4;
    private javax.swing.JToolBar jToolBar5;
    private ged.widget.GEDToolBarButton newButton;
    private javax.swing.JFileChooser newFileChooser;
    private ged.widget.GEDToolBarButton openButton;
    private javax.swing.JFileChooser openFileChooser;
    private javax.swing.JFileChooser pdfChooser;
    private javax.swing.JButton prefsButton;
    /**
     * Declared as a raw JList although it is created as JList<String>; selected values are cast to
     * String wherever they are read.
     */
    private javax.swing.JList referenceDateList;
    private javax.swing.JButton renameTagButton;
    private javax.swing.JList tagsList;
    private javax.swing.JButton tagsSortButton;
    private javax.swing.JSplitPane verticalSplit;
    private javax.swing.JButton viewButton;
    /**
     * Model of the reference-year list; it is linked to archiveController in initComponents.
     */
    private ged.controller.GEDYearListController yearListController;
    /**
     * Holds the filter text binding, which is activated once at the end of initComponents.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
