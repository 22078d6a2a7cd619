/*
 * Modal preferences dialog for the favourite-tag pattern and the close-archive-on-exit flag. The
 * constructor builds the widgets first and then calls loadPrefs. loadPrefs fills them from the
 * shared GEDPrefs and restores the dialog's saved bounds, and it writes into fields that
 * initComponents creates, so that order is required. Valid passes both values to the preferences
 * controller and then closes the dialog. Cancel closes it without passing them. In every case the
 * window is disposed, and the windowClosed listener then stores its current location and size back
 * into GEDPrefs.
 */
package ged.view;

import ged.controller.GEDPreferencesController;
import ged.model.GEDPosition;
import ged.model.GEDPrefs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GEDPreferencesView extends JDialog {

    private GEDPreferencesController prefsController;

    public GEDPreferencesView(Frame parent, GEDPreferencesController prefsController) {
        // true makes the dialog modal, so showing it blocks the calling code until it is closed.
        super(parent, true);
        this.prefsController = prefsController;
        initComponents();
        loadPrefs();
    }

    private void loadPrefs() {
        GEDPrefs prefs = GEDPrefs.getPrefs();
        GEDPosition position = prefs.getPreferencesViewLocation();
        // Applied after pack, so the stored bounds replace the packed size. Window.setSize still
        // enlarges any value below the 380 by 170 minimum.
        setSize(position.getSize());
        setLocation(position.getLocation());
        favTagField.setText(prefs.getFavTag());
        closeArchiveCheckBox.setSelected(prefs.getCloseArchiveWhenLeaving());
    }

    /**
     * Saves only the bounds. The field values reach the controller only through Valid, so closing
     * with Cancel still keeps the new position but discards the edits.
     */
    private void savePrefs() {
        GEDPrefs prefs = GEDPrefs.getPrefs();
        prefs.setPreferencesViewLocation(new GEDPosition(getLocation(), getSize()));
    }

    private void initComponents() {
        favTagField = new JTextField(20);
        closeArchiveCheckBox = new JCheckBox("Fermer l'archive en quittant");
        validButton = new JButton("Valider");
        cancelButton = new JButton("Annuler");

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Préférences");
        setMinimumSize(new Dimension(380, 170));
        // Because the dialog uses DISPOSE_ON_CLOSE, the title-bar close and both buttons all end
        // in dispose, and dispose fires windowClosed.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                savePrefs();
            }
        });

        favTagField.setToolTipText("Expression régulière : les documents dont une étiquette y correspond sont marqués d'une étoile");

        validButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                validButtonActionPerformed(evt);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        // Three rows in one column (the label, the text field and the checkbox), with 5-pixel gaps
        // between them.
        JPanel fields = new JPanel(new GridLayout(3, 1, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        fields.add(new JLabel("Etiquette préférée :"));
        fields.add(favTagField);
        fields.add(closeArchiveCheckBox);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(validButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        pack();
    }

    /**
     * Sends the raw text with no check here, so validating the regular expression is left to the
     * controller.
     */
    private void validButtonActionPerformed(ActionEvent evt) {
        prefsController.setFavTag(favTagField.getText());
        prefsController.closeArchiveWhenLeaving(closeArchiveCheckBox.isSelected());
        dispose();
    }

    private JTextField favTagField;
    private JCheckBox closeArchiveCheckBox;
    private JButton validButton;
    private JButton cancelButton;
}
