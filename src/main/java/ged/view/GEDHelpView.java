/*
 * A help window with three read-only HTML tabs, filled at construction from general.html,
 * documentation.html and about.html through GEDFactory.readHelpFile. Its size and location are
 * restored from GEDPrefs after construction and saved when the window is closed and disposed.
 * showHelpView displays the window and moves every pane back to the start of its text.
 */
package ged.view;

import ged.model.GEDFactory;
import ged.model.GEDPosition;
import ged.model.GEDPrefs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

public class GEDHelpView extends JFrame {
    
    /**
     * loadPrefs comes after initComponents because pack() there would otherwise override the saved
     * size.
     */
    public GEDHelpView(){
        initComponents();
        loadPrefs();
    }

    /**
     * Setting the caret to 0 in each pane after showing makes every tab open scrolled to the start
     * of its text.
     */
    public void showHelpView(){
        setVisible(true);
        generalTextPane.setCaretPosition(0);
        documentationTextPane.setCaretPosition(0);
        aboutTextPane.setCaretPosition(0);
    }
    
    private void loadPrefs(){
        GEDPrefs prefs = GEDPrefs.getPrefs();
        GEDPosition position = prefs.getHelpViewLocation();
        setSize(position.getSize());
        setLocation(position.getLocation());
    }
    
    private void savePrefs(){
        GEDPrefs prefs = GEDPrefs.getPrefs();
        prefs.setHelpViewLocation(new GEDPosition(getLocation(), getSize()));
    }
    
    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        jScrollPane1 = new JScrollPane();
        generalTextPane = new JTextPane();
        jScrollPane2 = new JScrollPane();
        documentationTextPane = new JTextPane();
        jScrollPane3 = new JScrollPane();
        aboutTextPane = new JTextPane();

        // Disposing on close fires windowClosed, which is where the geometry is saved.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        generalTextPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The content type must be set before setText so the help text is parsed as HTML rather
        // than shown as raw markup.
        generalTextPane.setContentType("text/html");
        generalTextPane.setEditable(false);
        generalTextPane.setText(GEDFactory.readHelpFile("general.html"));
        jScrollPane1.setViewportView(generalTextPane);

        jTabbedPane1.addTab("Général", jScrollPane1);

        documentationTextPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        documentationTextPane.setContentType("text/html");
        documentationTextPane.setEditable(false);
        documentationTextPane.setText(GEDFactory.readHelpFile("documentation.html"));
        jScrollPane2.setViewportView(documentationTextPane);

        jTabbedPane1.addTab("Documentation", jScrollPane2);

        aboutTextPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        aboutTextPane.setContentType("text/html");
        aboutTextPane.setEditable(false);
        aboutTextPane.setText(GEDFactory.readHelpFile("about.html"));
        jScrollPane3.setViewportView(aboutTextPane);

        jTabbedPane1.addTab("A propos", jScrollPane3);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The tabbed pane fills the whole window, with a preferred size of 562 by 440, and grows
        // in both directions.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Runs once the frame is disposed, storing its last location and size.
     */
    private void formWindowClosed(WindowEvent evt) {
        savePrefs();
    }
 
    private JTextPane aboutTextPane;
    private JTextPane documentationTextPane;
    private JTextPane generalTextPane;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTabbedPane jTabbedPane1;
}
