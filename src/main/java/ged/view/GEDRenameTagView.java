/*
 * Modal dialog for renaming one tag, prefilled with the tag's current name. Valid asks the archive
 * controller to do the rename. On success the dialog hides. When the controller returns false, an
 * error says the name already exists and the dialog stays open so the user can try again. Cancel
 * only hides the dialog. showRenameTagView then returns from its blocking setVisible and disposes
 * the window.
 */
package ged.view;

import ged.controller.GEDArchiveController;
import ged.exception.GEDException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GEDRenameTagView extends JDialog {

    private GEDArchiveController archiveController;
    private String oldName;

    public GEDRenameTagView(Frame parent, GEDArchiveController archiveController, String oldName) {
        // true makes the dialog modal, which is why setVisible(true) in showRenameTagView blocks.
        super(parent, true);
        this.archiveController = archiveController;
        this.oldName = oldName;
        initComponents();
        // Runs after pack inside initComponents, so the centring uses the final size.
        setLocationRelativeTo(parent);
    }

    /**
     * Affiche la boîte de dialogue jusqu'au renommage ou à l'annulation
     */
    public void showRenameTagView() {
        // Blocks until a button hides the dialog or the title-bar close disposes it.
        setVisible(true);
        dispose();
    }

    private void initComponents() {
        nameField = new JTextField(oldName, 20);
        validButton = new JButton("Valider");
        cancelButton = new JButton("Annuler");

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Renommer l'étiquette");

        validButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                validButtonActionPerformed(evt);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });
        // Pressing Enter in the name field triggers Valid.
        getRootPane().setDefaultButton(validButton);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(validButton);
        buttons.add(cancelButton);
        JPanel fields = new JPanel(new BorderLayout(5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        fields.add(new JLabel("Nouveau nom de l'étiquette « " + oldName + " » :"), BorderLayout.NORTH);
        fields.add(nameField, BorderLayout.CENTER);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        pack();
    }

    private void validButtonActionPerformed(ActionEvent evt) {
        // The text is passed exactly as typed, untrimmed. A false result is reported to the user
        // as a name clash with an existing tag.
        if (archiveController.renameTag(oldName, nameField.getText())) {
            setVisible(false);
        } else {
            GEDExceptionView.showException(new GEDException("L'étiquette « " + nameField.getText() + " » existe déjà.", GEDException.Type.ERROR));
        }
    }

    private JTextField nameField;
    private JButton validButton;
    private JButton cancelButton;
}
