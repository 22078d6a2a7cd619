/*
 * A modal dialog for editing one document's name, description, reference date and tags through a
 * GEDDocumentController. Beans Binding READ_WRITE auto-bindings link the controller's name,
 * description and referenceDate to three text fields, and the controller also serves as the tag
 * list's model. The caller builds the dialog, may call setFavoriteTags to fill the tag combo, then
 * calls showDocumentView. That call blocks until Valider or Annuler hides the dialog, then returns
 * the ret flag. Window size and position are read from GEDPrefs on construction and written back
 * when the window is closed.
 */
package ged.view;

import ged.controller.GEDArchiveController;
import ged.controller.GEDDocumentController;
import ged.exception.GEDException;
import ged.model.GEDDocument;
import ged.model.GEDFactory;
import ged.model.GEDPosition;
import ged.model.GEDPrefs;
import ged.model.GEDTag;
import ged.model.GEDTagList;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.layout.GroupLayout;

public class GEDDocumentView extends JDialog {
    
    /**
     * Document being edited; it is handed to the controller in initComponents and to
     * archiveController.viewPdf by the Voir button.
     */
    private GEDDocument document;
    /**
     * Used for the duplicate-name check on new files and to open the PDF preview.
     */
    private GEDArchiveController archiveController;
    /**
     * Result of showDocumentView: Valider sets it true only after every check passes, Annuler sets
     * it false, and the window's close button leaves it unchanged (false initially).
     */
    private Boolean ret = false;
    /**
     * When true, Valider rejects a name that already exists in the archive; set on each
     * showDocumentView call.
     */
    private Boolean newFile = false;
    
    /**
     * The second super argument makes the dialog modal, so setVisible(true) blocks. loadPrefs runs
     * after initComponents because initComponents ends with pack(), which would otherwise replace
     * the saved size.
     */
    public GEDDocumentView(Frame parent, GEDDocument document, GEDArchiveController archiveController) {
        super(parent, true);
        this.document = document;
        this.archiveController = archiveController;
        initComponents();
        loadPrefs();
    }
    
    private void loadPrefs(){
        GEDPrefs prefs = GEDPrefs.getPrefs();
        GEDPosition position = prefs.getDocumentViewLocation();
        setSize(position.getSize());
        setLocation(position.getLocation());
    }
    
    /**
     * Called only from formWindowClosed, so the stored geometry is the window's geometry at the
     * moment it is disposed.
     */
    private void savePrefs(){
        GEDPrefs prefs = GEDPrefs.getPrefs();
        prefs.setDocumentViewLocation(new GEDPosition(getLocation(), getSize()));
    }
    
    /**
     * Adds each favourite tag's name to the combo, then selects "" so the editor starts blank.
     * This is the only place that installs the Enter-key listener, so pressing Enter in the combo
     * adds nothing unless this was called first.
     */
    public void setFavoriteTags(GEDTagList tags){
        for (GEDTag tag : tags)
            newTagField.addItem(tag.getName());
        newTagField.setSelectedItem("");
        setSelectionListeners();
    }
    
    /**
     * setVisible(true) returns once Valider or Annuler hides the dialog, or once the close button
     * disposes it. dispose() then fires windowClosed, which saves the geometry, before ret is
     * returned.
     */
    public Boolean showDocumentView(Boolean newFile){
        this.newFile = newFile;
        setVisible(true);
        dispose();
        return ret;
    }
    
    private void setSelectionListeners(){
        newTagField.getEditor().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Uses the editor's typed text; blank or whitespace-only input such as "  " trims
                // to "" and is ignored. Both the selection and the editor text are cleared so the
                // next tag starts empty.
                if(!((String)newTagField.getEditor().getItem()).trim().equals("")){
                    documentController.addTag((String)newTagField.getEditor().getItem());
                    newTagField.setSelectedItem("");
                    newTagField.getEditor().setItem("");
                }
            }
        });
    }
    
    public GEDDocument getDocument() {
        return document;
    }
    
    private void initComponents() {

        // Bindings are collected in this group as each field is set up, but none takes effect
        // until bind() near the end.
        bindingGroup = new BindingGroup();
       
        documentController = new GEDDocumentController();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        nameField = new JTextField();
        descriptionField = new JTextField();
        validButton = new JButton();
        cancelButton = new JButton();
        referenceDateField = new JTextField();
        viewButton = new JButton();
        jScrollPane1 = new JScrollPane();
        tagList = new JList<String>();
        jLabel4 = new JLabel();
        jToolBar1 = new JToolBar();
        newTagField = new JComboBox<String>();
        addTagButton = new JButton();
        removeTagButton = new JButton();

        // The controller gets the document before bind() runs, so the initial sync fills the
        // fields from this document's values.
        documentController.setDocument(document);

        // Closing with the window's close button disposes the dialog, which fires windowClosed and
        // saves the geometry.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(374, 261));
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jLabel1.setText("Nom :");

        jLabel2.setText("Description :");

        jLabel3.setText("Date de référence :");

        // READ_WRITE copies changes both ways: controller property to field text, and field edits
        // back to the controller.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, documentController, ELProperty.create("${name}"), nameField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, documentController, ELProperty.create("${description}"), descriptionField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        validButton.setText("Valider");
        validButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                validButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Annuler");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        // The date is bound as plain text; whether it parses is checked only when Valider is
        // pressed.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, documentController, ELProperty.create("${referenceDate}"), referenceDateField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        viewButton.setText("Voir");
        viewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewButtonActionPerformed(evt);
            }
        });

        // The controller doubles as the list model, so tagList shows the tags held by the
        // controller.
        tagList.setModel(documentController);
        jScrollPane1.setViewportView(tagList);

        jLabel4.setText("Etiquettes :");

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // Editable so a tag not among the favourites can be typed in.
        newTagField.setEditable(true);
        jToolBar1.add(newTagField);

        addTagButton.setText("+");
        // Not focusable, so a click on the button does not take focus away from the combo editor.
        addTagButton.setFocusable(false);
        addTagButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addTagButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        addTagButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addTagButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(addTagButton);

        removeTagButton.setText("-");
        removeTagButton.setFocusable(false);
        removeTagButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        removeTagButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        removeTagButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeTagButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(removeTagButton);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Labels sit in a right-aligned column with Voir below them. The fields, toolbar and list
        // share one column with a preferred width of 253 that grows with the window, and
        // Valider/Annuler are right-aligned beneath it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createParallelGroup(GroupLayout.TRAILING)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(37, 37, 37)
                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(jLabel2)
                                    .add(jLabel1)))
                            .add(jLabel3))
                        .add(jLabel4))
                    .add(viewButton))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(validButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cancelButton)
                        .add(11, 11, 11))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jToolBar1, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                            .add(nameField, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, descriptionField, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                            .add(referenceDateField, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        // Each label and its field are baseline-aligned in one row; only the tag list (preferred
        // height 94) stretches vertically.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(descriptionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(referenceDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                .add(13, 13, 13)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(validButton)
                    .add(cancelButton)
                    .add(viewButton))
                .addContainerGap())
        );

        // Activates every binding at once and performs the initial controller-to-field sync.
        bindingGroup.bind();

        // Sizes the dialog to its preferred layout; the constructor then replaces this size with
        // the saved one.
        pack();
    }

    private void validButtonActionPerformed(ActionEvent evt) {                                            
        // Each failed check shows an error and returns, leaving the dialog open and ret unchanged.
        // An empty or blank date is accepted; non-blank text must be parsed by
        // GEDFactory.stringToDate to a non-null value.
        if(!referenceDateField.getText().trim().equals("") && GEDFactory.stringToDate(referenceDateField.getText()) == null){
            GEDExceptionView.showException(new GEDException("La date de référence n'est pas valide. Le format est jj/mm/aaaa.", GEDException.Type.ERROR));
            return;
        }
        // Checked only for new files, so an existing document that keeps its own name is not
        // rejected.
        if(newFile && archiveController.documentNameExists(nameField.getText())){
            GEDExceptionView.showException(new GEDException("Un document portant ce nom existe déjà dans l'archive.", GEDException.Type.ERROR));
            return;
        }
        // Text still sitting in the combo is added as a tag so it is not lost when the dialog
        // closes.
        if(!((String)newTagField.getSelectedItem()).trim().equals("")){
            documentController.addTag((String)newTagField.getSelectedItem());
            newTagField.setSelectedItem("");
        }
        // Reached only after all checks pass; hiding the dialog makes showDocumentView return
        // true.
        ret = true;
        setVisible(false);
    }                                           

    private void cancelButtonActionPerformed(ActionEvent evt) {                                             
        ret = false;
        setVisible(false);
    }                                            

    private void viewButtonActionPerformed(ActionEvent evt) {                                           
        // Opens the document's PDF through the archive controller; the dialog stays open.
        archiveController.viewPdf(document);
    }                                          

    private void addTagButtonActionPerformed(ActionEvent evt) {                                             
        // Same handling as the Enter-key listener: blank text is ignored, otherwise the tag is
        // added and the editor cleared.
        if(!((String)newTagField.getEditor().getItem()).trim().equals("")){
            documentController.addTag((String)newTagField.getEditor().getItem());
            newTagField.setSelectedItem("");
            newTagField.getEditor().setItem("");
        }
    }                                            

    private void removeTagButtonActionPerformed(ActionEvent evt) {                                                
        // getSelectedIndex() gives -1 when no row is selected, and that value is passed on
        // unchanged.
        documentController.removeTag(tagList.getSelectedIndex());
    }                                               

    /**
     * Fires when the dialog is disposed, either by showDocumentView or by the close button.
     */
    private void formWindowClosed(WindowEvent evt) {                                  
        savePrefs();                                 
    }                                 

    private JButton addTagButton;
    private JButton cancelButton;
    private JTextField descriptionField;
    private GEDDocumentController documentController;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JTextField nameField;
    private JComboBox<String> newTagField;
    private JTextField referenceDateField;
    private JButton removeTagButton;
    private JList<String> tagList;
    private JButton validButton;
    private JButton viewButton;
    private BindingGroup bindingGroup;
}
