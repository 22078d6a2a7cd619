/*
 * Checks the model rules that the user functions rest on: one tag per name in a tag list, parsing
 * of date text, the integrity control of an archive, and which input the date cell editor accepts.
 * The archive cases build SQLite files directly through JDBC, so the control meets badly formed
 * structures.
 */
package ged.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ged.exception.GEDArchiveException;
import ged.widget.GEDDateTableCellEditor;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Les règles sur lesquelles reposent les fonctions de DIMP
 */
public class GEDRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tagListKeepsOneTagOfAName() {
        GEDTagList tags = new GEDTagList();
        assertTrue(tags.add(new GEDTag("impots")));
        // The second tag equals the first by name, so add returns false and the list keeps one
        // tag.
        assertFalse(tags.add(new GEDTag("impots")));
        assertEquals(1, tags.size());
    }

    @Test
    public void stringToDateGivesNullOnEmptyOrMalformedText() {
        assertNull(GEDFactory.stringToDate(""));
        assertNull(GEDFactory.stringToDate("  "));
        assertNull(GEDFactory.stringToDate("mars 2024"));
        // A date that does not exist is refused rather than rolled over into March.
        assertNull(GEDFactory.stringToDate("31/02/2024"));
        assertEquals("15/03/2024", GEDFactory.dateToString(GEDFactory.stringToDate("15/03/2024")));
    }

    // Crée une base SQLite par les requêtes données, puis la contrôle comme une archive
    private void assertRefused(String message, String... statements) throws Exception {
        // The file name carries the statement count, so each call in one test gets its own file:
        // archive1.gar, then archive3.gar.
        String path = new File(tmp.getRoot(), "archive" + statements.length + ".gar").getAbsolutePath();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + path); Statement s = c.createStatement()) {
            for (String statement : statements) {
                s.execute(statement);
            }
        }
        GEDArchive archive = new GEDArchive(path);
        try {
            archive.controlArchive();
            // fail throws an AssertionError, which the catch below does not take, so an archive
            // that passes the control fails the test.
            fail(message);
        } catch (GEDArchiveException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains(message));
        } finally {
            // Closed whether the control passed or not.
            archive.close();
        }
    }

    @Test
    public void controlArchiveRefusesMissingTablesAndTagsWithoutDocument() throws Exception {
        assertRefused("'document' n'existe pas", "create table autre (id integer)");
        // Both tables exist, but a tag points at document 99, which has no row, so the control
        // must report the data as corrupt.
        assertRefused("corrompus",
                "create table document (id integer primary key, name text, creationDate integer, "
                + "description text, referenceDate integer, pdf blob)",
                "create table tag (name text, documentId references document(id), "
                + "constraint pk_tag primary key (name, documentId))",
                "insert into tag (name, documentId) values ('orphelin', 99)");
    }

    @Test
    public void dateCellEditorHandsBackADateAndRefusesMalformedText() {
        JTextField field = new JTextField();
        GEDDateTableCellEditor editor = new GEDDateTableCellEditor(field);

        field.setText("02/01/2023");
        assertTrue(editor.stopCellEditing());
        assertEquals("02/01/2023", GEDFactory.dateToString((GEDDate) editor.getCellEditorValue()));
        field.setText("hier");
        // Malformed text keeps the editor open; empty text closes it and hands back null.
        assertFalse(editor.stopCellEditing());
        field.setText("");
        assertTrue(editor.stopCellEditing());
        assertNull(editor.getCellEditorValue());
    }
}
