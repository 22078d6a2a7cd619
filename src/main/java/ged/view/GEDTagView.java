/*
 * Collects, in a dialog, the changes to apply to a set of documents: a new name, description and
 * reference date, each enabled by its own check box, plus a list of tags that either add to or
 * replace the documents' existing ones. A caller builds the dialog, passes favorite tags to
 * setFavoriteTags, then calls showTagView, which blocks while the dialog is modal and returns
 * whether Valider was accepted. Afterwards the caller reads the results through the getters. Tags
 * are kept in a GEDTagListController that is also the model of the visible list, so adding or
 * removing through it updates the display. The dialog's size and position are read from GEDPrefs
 * at construction and written back when the window is closed.
 */
package ged.view;

import ged.controller.GEDTagListController;
import ged.exception.GEDException;
import ged.model.GEDDate;
import ged.model.GEDFactory;
import ged.model.GEDPosition;
import ged.model.GEDPrefs;
import ged.model.GEDTag;
import ged.model.GEDTagList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class GEDTagView extends javax.swing.JDialog {

    /** Le bouton cliqué */
    private Boolean ret = false;
    
    /** Remplacer les étiquettes existantes ? */
    private Boolean replace = false;
    
    /** The tag list controller */
    private GEDTagListController tagListController;
    
    /** The tags radio buttons */
    private ButtonGroup tagsRadioButtons;
    
    
    

    
    /** Creates new form TagView */
    public GEDTagView(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        
        // initComponents must run first: it creates every widget and the tag controller, and ends
        // with pack(), which gives the dialog its computed size.
        initComponents();
        // loadPrefs comes after so the saved size and location replace the size pack() just chose;
        // swapping the two calls would let pack() overwrite the stored size.
        loadPrefs();
    }
    
    /** Charge les préférences de position de la boite de dialogue */
    private void loadPrefs(){
        GEDPrefs prefs = GEDPrefs.getPrefs();
        GEDPosition position = prefs.getTagViewLocation();
        // Size and location come from the same GEDPosition object, so both are restored together.
        setSize(position.getSize());
        setLocation(position.getLocation());
    }
    
    /** Sauve les préférences de position de la boite de dialogue*/
    private void savePrefs(){
        GEDPrefs prefs = GEDPrefs.getPrefs(); 
        // Only formWindowClosed calls this, so the geometry is stored when the dialog is disposed,
        // not while it is moved or resized.
        prefs.setTagViewLocation(new GEDPosition(getLocation(), getSize()));
    }
    
    /**
     * Indique si le nom du document devra être modifié
     * @return Le nom du document a été modifié
    */
    public Boolean isNameModified(){
        // Reports only the check box state; the caller should read getDocName only when this is
        // true, since the field may hold text even while its box is unchecked.
        return nameCheckBox.isSelected();
    }
    /**
     * Indique si la description du document a été modifiée
     * @return La description du document a été modifiée
    */
    public Boolean isDescriptionModified(){
        return descriptionCheckBox.isSelected();
    }
    /**
     * Indique si la date de référence du document a été modifiée
     * @return La date de référence du document a été modifiée
    */
    public Boolean isReferenceDateModified(){
        return referenceDateCheckBox.isSelected();
    }
    
    
    /**
     * Retourne le nouveau nom du document
     * @return Le nouveau nom du document
     */
    public String getDocName(){
        return nameField.getText();
    }
    /**
     * Retourne la nouvelle description des documents
     * @return La nouvelle description des documents
     */
    public String getDescription(){
        return descriptionField.getText();
    }
    /**
     * Retourne la nouvelle date de référence
     * @return La nouvelle date de référence
     */
    public GEDDate getReferenceDate(){
        // Parses the field's text on each call; the result is whatever GEDFactory.stringToDate
        // returns, including for a blank field, which validButtonActionPerformed accepts without
        // parsing.
        return GEDFactory.stringToDate(referenceDateField.getText());
    }
    
    
    /**
     * Ajoute la liste des étiquettes favorites
     * @param tags la liste des étiquettes favorites
    */
    public void setFavoriteTags(GEDTagList tags){
        for(GEDTag tag:tags){
            // Only the tag names go into the combo box, so its items are plain strings, which the
            // casts to String in the add and validate handlers rely on.
            newTagField.addItem(tag.getName());
        }
        // Clears the selection so no favorite is preselected and the editor starts empty;
        // validButtonActionPerformed later trims this selected item.
        newTagField.setSelectedItem("");
        // Enter in the combo's editor adds the typed tag only once this has run; before
        // setFavoriteTags is called, only the + button adds tags.
        setSelectionListeners();
    }
    
    
    
    /** 
     * Indique si les étiquettes d'origine des documents seront remplacées
     * @return True si les étiquettes d'origine des documents seront remplacées
     */
    public Boolean replaceTags(){
        // The two radio buttons share one ButtonGroup and "Ajouter" starts selected, so this is
        // false unless the user picked "Remplacer".
        return replaceTagsRadioButton.isSelected();
    }
    
    
    /**
     * Retourne la liste des étiquettes saisies
     * @return La liste des étiquettes saisies
     */
    public GEDTagList getTagList(){
        // Holds every tag added with +, with Enter or on validation, minus those removed with -.
        return tagListController.getTags();
    }
    
            
   /**
    * Affiche la boîte de dialogue
    * @return True si la boîte a été validée
    */
    public Boolean showTagView(){
        // For a modal dialog setVisible(true) blocks until a handler hides the dialog or the user
        // closes it; for a non-modal one it returns at once, with ret still false.
        this.setVisible(true);
        // dispose() releases the window and fires windowClosed, which is where savePrefs runs.
        this.dispose();
        // True only when Valider passed its date check; Annuler sets it to false, and closing with
        // the window's own button leaves it at its initial false.
        return ret;
    }
    
    /**
     * Ajoute l'étiquette saisie quand on valide directement dans le champ
     */
    private void setSelectionListeners(){
    newTagField.getEditor().addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                // Whitespace-only input is ignored, but the untrimmed text is what gets added, so
                // "  facture " is stored with its spaces; this is the same logic as the + button.
                if(!((String)newTagField.getEditor().getItem()).trim().equals("")){
                    tagListController.addTag((String)newTagField.getEditor().getItem());
                    // Both the selection and the editor text are reset so the next tag starts from
                    // an empty field.
                    newTagField.setSelectedItem("");
                    newTagField.getEditor().setItem("");
                }
            }});
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        tagsRadioButtons = new ButtonGroup();
        // The controller is created here, before the list widget, because it becomes that list's
        // model below.
        tagListController = new GEDTagListController();

        jToolBar1 = new JToolBar();
        newTagField = new JComboBox<>();
        addTagButton = new JButton();
        removeTagButton = new JButton();
        jScrollPane1 = new JScrollPane();
        tagList = new JList<>();
        addTagsRadioButton = new JRadioButton();
        replaceTagsRadioButton = new JRadioButton();
        cancelButton = new JButton();
        validButton = new JButton();
        referenceDateField = new JTextField();
        descriptionField = new JTextField();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        descriptionCheckBox = new JCheckBox();
        referenceDateCheckBox = new JCheckBox();
        jLabel1 = new JLabel();
        nameField = new JTextField();
        nameCheckBox = new JCheckBox();
        jLabel4 = new JLabel();

        // Closing with the window button disposes the dialog, which fires windowClosed and so
        // saves the position, without changing ret.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(300, 260));
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // Editable so the user can type tags that are not among the favorites.
        newTagField.setEditable(true);
        jToolBar1.add(newTagField);

        addTagButton.setText("+");
        addTagButton.setFocusable(false);
        addTagButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addTagButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addTagButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addTagButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(addTagButton);

        removeTagButton.setText("-");
        removeTagButton.setFocusable(false);
        removeTagButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeTagButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        removeTagButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeTagButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(removeTagButton);

        // With the controller as list model, changes made through addTag and removeTag show up in
        // the list.
        tagList.setModel(tagListController);
        jScrollPane1.setViewportView(tagList);

        // Grouping the two radio buttons makes the choice exclusive, and add mode is the default.
        tagsRadioButtons.add(addTagsRadioButton);
        addTagsRadioButton.setSelected(true);
        addTagsRadioButton.setText("Ajouter les étiquettes");

        tagsRadioButtons.add(replaceTagsRadioButton);
        replaceTagsRadioButton.setText("Remplacer les étiquettes");

        cancelButton.setText("Annuler");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        validButton.setText("Valider");
        validButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                validButtonActionPerformed(evt);
            }
        });

        // The three text fields start read-only; their check boxes toggle editability, and the
        // check box state is what tells the caller whether to apply each value.
        referenceDateField.setEditable(false);
        referenceDateField.setToolTipText("Modifie la date de référence au format dd/mm/yyyy");

        descriptionField.setEditable(false);
        // The tooltip lists placeholders such as %d or %-m that take their value from the
        // reference date; this class returns the typed text unchanged, placeholders included.
        descriptionField.setToolTipText("<html>Modifier la description des documents sélectionnés.<br/>\nPour utiliser la date de référence :\n<ul>\n<li>%d : jour</li>\n<li>%m : mois</li>\n<li>%M : mois en lettres</li>\n<li>%y : année sur quatre</li>\n<li>%2y : année sur deux</li>\n<li>%-m : le mois précédent</li>\n<li>%-M : le mois précédent en lettres</li>\n<li>%-y : l'année du mois précédent</li>\n<li>%-2y : la nnée du mois précédent sur deux</li>\n</ul>\n</html>");

        jLabel3.setText("Date de référence :");

        jLabel2.setText("Description :");

        descriptionCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                descriptionCheckBoxActionPerformed(evt);
            }
        });

        referenceDateCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                referenceDateCheckBoxActionPerformed(evt);
            }
        });

        jLabel1.setText("Etiquettes :");

        nameField.setEditable(false);
        nameField.setToolTipText("<html>Modifier le nom des documents sélectionnés.<br/>\nPour utiliser la date de référence :\n<ul> <li>%d : jour</li> <li>%m : mois</li> <li>%M : mois en lettres</li> <li>%y : année sur quatre</li> <li>%2y : année sur deux</li> <li>%-m : le mois précédent</li> <li>%-M : le mois précédent en lettres</li> <li>%-y : l'année du mois précédent</li> <li>%-2y : la nnée du mois précédent sur deux</li> </ul> </html>");

        nameCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nameCheckBoxActionPerformed(evt);
            }
        });

        jLabel4.setText("Nom :");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the four labels form a right-aligned column. The second column holds the
        // fields with their check boxes, the tag toolbar and list, the radio buttons and the
        // Valider/Annuler pair; the list, toolbar and fields stretch with the window width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                    .addComponent(replaceTagsRadioButton)
                    .addComponent(addTagsRadioButton)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(validButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(jToolBar1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(referenceDateField, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
                            .addComponent(descriptionField, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
                            .addComponent(nameField, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(nameCheckBox)
                            .addComponent(descriptionCheckBox)
                            .addComponent(referenceDateCheckBox))))
                .addContainerGap())
        );
        // Vertically, the name, description and reference date rows come first, each label
        // baseline-aligned with its field. The Etiquettes label sits beside the toolbar, and only
        // the tag list grows with the window height, starting from 94 pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(nameCheckBox)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(descriptionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2))
                    .addComponent(descriptionCheckBox))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(referenceDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3))
                    .addComponent(referenceDateCheckBox))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(addTagsRadioButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(replaceTagsRadioButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(cancelButton)
                            .addComponent(validButton)))
                    .addComponent(jLabel1))
                .addContainerGap())
        );

        // pack() sizes the dialog to the layout's preferred sizes; loadPrefs then replaces that
        // size.
        pack();
    }//GEN-END:initComponents
    
private void addTagButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addTagButtonActionPerformed
    // Reads the editor's text rather than the selected item, so text that is typed but not yet
    // committed is added; blank or whitespace-only text is ignored.
    if(!((String)newTagField.getEditor().getItem()).trim().equals("")){
        tagListController.addTag((String)newTagField.getEditor().getItem());
        newTagField.setSelectedItem("");
        newTagField.getEditor().setItem("");
    }
}//GEN-LAST:event_addTagButtonActionPerformed

private void removeTagButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeTagButtonActionPerformed
    // Removes the selected row of the tag list; with no selection getSelectedIndex returns -1, and
    // that value is passed to the controller as is.
    tagListController.removeTag(tagList.getSelectedIndex());
}//GEN-LAST:event_removeTagButtonActionPerformed

private void validButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_validButtonActionPerformed
        // A tag still typed in the combo box is added before validating, so the user need not
        // press + first. This happens even if the date check below then fails, leaving the tag in
        // the list and the field cleared.
        if(!((String)newTagField.getSelectedItem()).trim().equals("")){
            tagListController.addTag((String)newTagField.getSelectedItem());
            newTagField.setSelectedItem("");
        }
        // Accepts when the date is not to be changed, when its field is blank, or when it parses.
        // For example, with the box checked, "abc" passes only if stringToDate returns non-null;
        // otherwise the error is shown and the dialog stays open.
        if(!referenceDateCheckBox.isSelected() ||
        referenceDateField.getText().trim().equals("") ||
        (GEDFactory.stringToDate(referenceDateField.getText())!=null)){
            // Hiding the dialog releases the blocked setVisible call in showTagView, which then
            // returns this true.
            ret = true;
            this.setVisible(false);
        }else{
            GEDExceptionView.showException(new GEDException(
            "La date de référence n'est pas valide. Le format est jj/mm/aaaa.",
            GEDException.Type.ERROR));
        }
    
    
}//GEN-LAST:event_validButtonActionPerformed

private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
    // Hiding the dialog makes showTagView return, and it returns this false.
    ret = false;
    this.setVisible(false);
}//GEN-LAST:event_cancelButtonActionPerformed

private void descriptionCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_descriptionCheckBoxActionPerformed
    // The description can be typed only while it is marked for change; unchecking keeps the typed
    // text, but isDescriptionModified then reports false.
    descriptionField.setEditable(descriptionCheckBox.isSelected());    
}//GEN-LAST:event_descriptionCheckBoxActionPerformed

private void referenceDateCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_referenceDateCheckBoxActionPerformed
    // The reference date field becomes editable only while its box is checked, and only then does
    // validButtonActionPerformed try to parse it.
    referenceDateField.setEditable(referenceDateCheckBox.isSelected());
}//GEN-LAST:event_referenceDateCheckBoxActionPerformed

private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
    // Runs once the dialog is disposed, whether by showTagView or by the window's close button.
    savePrefs();
}//GEN-LAST:event_formWindowClosed

private void nameCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nameCheckBoxActionPerformed
    // The name field follows its box in the same way as the description field, and isNameModified
    // reports the same box.
    nameField.setEditable(nameCheckBox.isSelected());
}//GEN-LAST:event_nameCheckBoxActionPerformed
    
    // Variables declaration//GEN-BEGIN:variables
    private JButton addTagButton;
    private JRadioButton addTagsRadioButton;
    private JButton cancelButton;
    private JCheckBox descriptionCheckBox;
    private JTextField descriptionField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JCheckBox nameCheckBox;
    private JTextField nameField;
    /**
     * Raw JComboBox whose items are the favorite tag names as strings; its editor holds the tag
     * being typed.
     */
    private JComboBox newTagField;
    private JCheckBox referenceDateCheckBox;
    private JTextField referenceDateField;
    private JButton removeTagButton;
    private JRadioButton replaceTagsRadioButton;
    /**
     * Displays the controller's tags, and its selected index chooses the tag that - removes.
     */
    private JList tagList;
    private JButton validButton;
    // End of variables declaration//GEN-END:variables
    
}
