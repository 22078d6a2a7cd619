/*
 * Modal dialog showing, in a scrollable list, the names of files left out of an import because the
 * archive already holds a document with the same name. The entries are copied from the given
 * ArrayList into an array when the dialog is built, so later changes to that list do not appear.
 * The only action is Close, which disposes the dialog.
 */
package ged.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Liste les fichiers non importés car un document du même nom existe dans l'archive
 */
public class GEDShowExistingFiles extends JDialog {

    public GEDShowExistingFiles(Frame parent, ArrayList<String> files) {
        super(parent, true);

        JButton closeButton = new JButton("Fermer");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(closeButton);

        JLabel label = new JLabel("Ces fichiers n'ont pas été importés : un document de ce nom existe déjà dans l'archive.");
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Fichiers non importés");
        getContentPane().add(label, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JList<String>(files.toArray(new String[0]))), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        // Centred after pack, so the position takes into account the size the list of names gives
        // the dialog.
        setLocationRelativeTo(parent);
    }
}
