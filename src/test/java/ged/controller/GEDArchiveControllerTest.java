/*
 * Drives each user function of the program through a real GEDArchiveView window and the
 * GEDArchiveController it builds, reached by reflection on the window's private fields. Each test
 * opens a new archive in a temporary folder and fills it through importDoc, which does what an
 * import does once the document window is accepted. Many tests then close and reopen the archive,
 * so their assertions read what was stored rather than what was held in memory. Rows are found by
 * document name with row, because the tests do not fix the table order, and the tag and year
 * filters are driven by selecting items in the view's lists.
 */
package ged.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ged.model.GEDArchive;
import ged.model.GEDDate;
import ged.model.GEDDocument;
import ged.model.GEDFactory;
import ged.model.GEDFileStream;
import ged.model.GEDPrefs;
import ged.model.GEDTag;
import ged.model.GEDTagList;
import ged.view.GEDArchiveView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Un test par fonction de DIMP, à travers la fenêtre principale et son contrôleur d'archive
 */
public class GEDArchiveControllerTest {

    /**
     * Each test gets its own folder, removed afterwards, which holds the archive, the imported
     * files and the exports.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Une erreur ouvre une boîte de dialogue modale : le test échoue au lieu d'attendre
    @Rule
    public Timeout timeout = Timeout.seconds(20);

    private GEDArchiveView view;
    private GEDArchiveController ctrl;
    /**
     * Archive path without extension; open adds .gar, as the first test checks.
     */
    private String path;

    @Before
    public void setUp() throws Exception {
        // Clears the archive path kept in the preferences before the window is built; the first
        // test checks that opening stores it again.
        GEDPrefs.getPrefs().removeArchivePath();
        view = new GEDArchiveView();
        // The test drives the controller that the window itself created, so the filters and lists
        // stay wired to the same instance.
        ctrl = (GEDArchiveController) field("archiveController");
        path = new File(tmp.getRoot(), "essai").getAbsolutePath();
        // Opening a path that does not exist creates the archive file path + ".gar".
        ctrl.open(path);
    }

    @After
    public void tearDown() {
        ctrl.close();
        view.dispose();
    }

    // Composant privé de la fenêtre, tel que le programme l'assemble
    private Object field(String name) throws Exception {
        Field f = GEDArchiveView.class.getDeclaredField(name);
        // The fields are private, so access is forced before the instance is read from this test's
        // window.
        f.setAccessible(true);
        return f.get(view);
    }

    // Ce que fait l'import d'un fichier une fois la fenêtre du document validée
    private GEDDocument importDoc(String name, String description, String referenceDate, String... tags) throws Exception {
        File file = tmp.newFile(name);
        // The content starts with a PDF header and ends with the name, so each imported file has
        // distinct bytes to compare after a round trip.
        GEDFileStream.writeFile(file, ("%PDF-1.4 " + name).getBytes());
        GEDDocument doc = new GEDDocument();
        doc.setPdf(GEDFileStream.readFile(file));
        doc.setName(file.getName());
        doc.setTags(new GEDTagList());
        // Description, date and tags go through the document controller as the document window
        // would set them; a null date leaves the document undated, which the year filter test
        // relies on.
        GEDDocumentController documentController = new GEDDocumentController();
        documentController.setDocument(doc);
        documentController.setDescription(description);
        documentController.setReferenceDate(referenceDate);
        for (String tag : tags) {
            documentController.addTag(tag);
        }
        doc.setCreationDate(GEDFactory.now());
        GEDArchive.getDefaultArchive().add(doc);
        // listChanged has the controller reload its rows and tag list from the archive before the
        // test reads them.
        ctrl.listChanged();
        return doc;
    }

    private void reopen() {
        ctrl.close();
        // Reopening reads everything back from the file, so the later assertions check what was
        // stored.
        ctrl.open(path + ".gar");
    }

    private int row(String name) {
        for (int i = 0; i < ctrl.getRowCount(); i++) {
            // Column 1 holds the document name; -1 means the document is absent or filtered out.
            if (ctrl.getValueAt(i, 1).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private List<String> elements(javax.swing.ListModel model) {
        List<String> res = new ArrayList<>();
        for (int i = 0; i < model.getSize(); i++) {
            res.add((String) model.getElementAt(i));
        }
        return res;
    }

    private void selectTags(String... names) throws Exception {
        // The controller is itself the tag list model, so indexes come from its current order,
        // which starts with Tout and Non classés; selecting them in the view's list applies the
        // filter.
        List<String> tags = elements(ctrl);
        int[] indexes = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            indexes[i] = tags.indexOf(names[i]);
        }
        ((JList) field("tagsList")).setSelectedIndices(indexes);
    }

    @Test
    public void openCreatesTheArchiveAndReopensItWithItsContent() throws Exception {
        // open added the .gar extension and created an empty archive that passes the integrity
        // control.
        assertTrue(new File(path + ".gar").exists());
        assertEquals("DIMP : " + path + ".gar", view.getTitle());
        assertEquals(GEDArchive.ControlArchive.OK, GEDArchive.getDefaultArchive().controlArchive());
        importDoc("facture.pdf", "Facture EDF", "15/03/2024", "edf");

        reopen();
        assertEquals(1, ctrl.getRowCount());
        assertEquals("facture.pdf", ctrl.getValueAt(0, 1));
        assertEquals("Facture EDF", ctrl.getValueAt(0, 2));
        assertEquals(path + ".gar", GEDPrefs.getPrefs().getArchivePath());
    }

    @Test
    public void importKeepsTagsAndBytesAndRefusesATakenName() throws Exception {
        // The tag impots is given twice; column 5 shows each tag once, ordered by name, so "edf,
        // impots".
        GEDDocument doc = importDoc("facture.pdf", "", null, "impots", "edf", "impots");

        assertTrue(ctrl.documentNameExists("facture.pdf"));
        assertFalse(ctrl.documentNameExists("autre.pdf"));
        assertEquals(1, ctrl.getRowCount());
        assertEquals("edf, impots", ctrl.getValueAt(0, 5));
        GEDDocument stored = ctrl.getDocuments().get(0);
        // Documents listed by the controller come without their bytes; getPdf loads them from the
        // archive into the same object.
        assertNull(stored.getPdf());
        GEDArchive.getDefaultArchive().getPdf(stored);
        assertArrayEquals(doc.getPdf(), stored.getPdf());
    }

    @Test
    public void editDocumentStoresNameDescriptionDateAndTags() throws Exception {
        importDoc("facture.pdf", "Facture", "15/03/2024", "edf");
        GEDDocumentController documentController = new GEDDocumentController();
        documentController.setDocument(ctrl.getDocuments().get(0));
        documentController.setName("edf-2024.pdf");
        documentController.setDescription("Electricité");
        documentController.setReferenceDate("01/02/2023");
        // Removes the only tag, edf, before energie is added, so the reopened row shows energie
        // alone.
        documentController.removeTag(0);
        documentController.addTag("energie");
        GEDArchive.getDefaultArchive().updateInfo(ctrl.getDocuments().get(0));
        // documentChanged refreshes the controller's row 0 after the edited document has been
        // stored.
        ctrl.documentChanged(0, true, true, true);

        reopen();
        assertEquals("edf-2024.pdf", ctrl.getValueAt(0, 1));
        assertEquals("Electricité", ctrl.getValueAt(0, 2));
        assertEquals("01/02/2023", GEDFactory.dateToString((GEDDate) ctrl.getValueAt(0, 3)));
        assertEquals("energie", ctrl.getValueAt(0, 5));
    }

    @Test
    public void batchEditReplacesReferencesAndAddsOrReplacesTags() throws Exception {
        GEDDate ref = GEDFactory.stringToDate("15/01/2024");
        // With the reference 15/01/2024, %d gives 15, %m 01, %y 2024, %2y 24 and %M janvier; the
        // %- forms take the previous month, December 2023, so 12, décembre, 2023, 23.
        assertEquals("15 01 2024 24 janvier | 12 décembre 2023 23",
                ctrl.replaceRefs("%d %m %y %2y %M | %-m %-M %-y %-2y", ref));
        // Without a reference date each marker becomes empty, leaving the two spaces.
        assertEquals("Facture  ", ctrl.replaceRefs("Facture %m %y", null));

        importDoc("a.pdf", "", null, "a");
        importDoc("b.pdf", "", null, "b");
        GEDTagList added = new GEDTagList();
        added.add(new GEDTag("a"));
        added.add(new GEDTag("c"));
        GEDArchive archive = GEDArchive.getDefaultArchive();
        // Ajout : chaque étiquette une seule fois par document
        archive.beginUpdate();
        for (GEDDocument doc : ctrl.getDocuments()) {
            for (GEDTag t : added) {
                // a.pdf already has a, so the tag list refuses a second a and the document ends
                // with a, c; b.pdf gets a, b, c.
                doc.getTags().add(t);
            }
            archive.updateDocumentTags(doc);
        }
        // endUpdate(true) closes the batch opened by beginUpdate; listChanged then reloads the
        // rows.
        archive.endUpdate(true);
        ctrl.listChanged();
        assertEquals("a, c", ctrl.getValueAt(row("a.pdf"), 5));
        assertEquals("a, b, c", ctrl.getValueAt(row("b.pdf"), 5));

        // Remplacement
        GEDTagList replacing = new GEDTagList();
        replacing.add(new GEDTag("d"));
        archive.beginUpdate();
        for (GEDDocument doc : ctrl.getDocuments()) {
            // Both documents receive the same list instance holding only d, which drops their
            // earlier tags.
            doc.setTags(replacing);
            archive.updateDocumentTags(doc);
        }
        archive.endUpdate(true);
        reopen();
        assertEquals("d", ctrl.getValueAt(0, 5));
        assertEquals("d", ctrl.getValueAt(1, 5));
    }

    @Test
    public void cellEditsAreStored() throws Exception {
        importDoc("a.pdf", "avant", "15/03/2024");
        // Columns 1, 2 and 3 are name, description and reference date; the date column takes a
        // GEDDate, as the date cell editor hands back.
        ctrl.setValueAt("b.pdf", 0, 1);
        ctrl.setValueAt("après", 0, 2);
        ctrl.setValueAt(GEDFactory.stringToDate("02/01/2023"), 0, 3);

        reopen();
        assertEquals("b.pdf", ctrl.getValueAt(0, 1));
        assertEquals("après", ctrl.getValueAt(0, 2));
        assertEquals("02/01/2023", GEDFactory.dateToString((GEDDate) ctrl.getValueAt(0, 3)));
    }

    @Test
    public void deleteRemovesDocumentsAndTheirTags() throws Exception {
        importDoc("a.pdf", "", null, "x");
        importDoc("b.pdf", "", null, "y");
        // Only a.pdf carries x, so after the delete x leaves the tag list and no tag row is left
        // without its document, which controlArchive would report.
        ctrl.delete(new int[] { row("a.pdf") });

        reopen();
        assertEquals(1, ctrl.getRowCount());
        assertEquals("b.pdf", ctrl.getValueAt(0, 1));
        assertEquals(Arrays.asList("Tout", "Non classés", "y"), elements(ctrl));
        assertEquals(GEDArchive.ControlArchive.OK, GEDArchive.getDefaultArchive().controlArchive());
    }

    @Test
    public void exportWritesTheBytesAndRenamesATakenName() throws Exception {
        GEDDocument doc = importDoc("a.pdf", "", null);
        String dir = tmp.newFolder("export").getAbsolutePath();
        // The second export finds a.pdf taken and writes a-b.pdf; for photo.jpg the suffix goes
        // before the extension, giving photo-b.jpg.
        ctrl.exportPdf(new int[] { 0 }, dir);
        ctrl.exportPdf(new int[] { 0 }, dir);

        assertArrayEquals(doc.getPdf(), GEDFileStream.readFile(new File(dir, "a.pdf")));
        assertArrayEquals(doc.getPdf(), GEDFileStream.readFile(new File(dir, "a-b.pdf")));
        GEDDocument photo = importDoc("photo.jpg", "", null);
        ctrl.exportPdf(new int[] { row("photo.jpg") }, dir);
        ctrl.exportPdf(new int[] { row("photo.jpg") }, dir);
        assertArrayEquals(photo.getPdf(), GEDFileStream.readFile(new File(dir, "photo-b.jpg")));
    }

    @Test
    public void viewHandsTheViewerACopyWithTheNameExtension() throws Exception {
        // The test expects the file named by DIMP_VUE to hold the bytes that viewPdf handed over,
        // and that name plus .args to list a single argument, the name of the copy.
        File vue = new File(System.getenv("DIMP_VUE"));
        // nom du document, puis l'extension que garde la copie
        for (String[] named : new String[][] { { "courrier de M. Dupont", ". Dupont" }, { "courrier", "" } }) {
            GEDDocument doc = importDoc(named[0], "", null);
            ctrl.viewPdf(row(named[0]));
            List<String> args = Files.readAllLines(new File(vue + ".args").toPath());
            assertEquals(1, args.size());
            // For a name with a dot inside, the copy's name ends with what follows the last dot; a
            // name with no dot gives a copy with no extension, and endsWith of an empty string
            // always holds.
            assertTrue(args.get(0), args.get(0).endsWith(named[1]));
            assertArrayEquals(doc.getPdf(), GEDFileStream.readFile(vue));
        }
    }

    @Test
    public void searchFindsTextInNameOrDescription() throws Exception {
        importDoc("edf.pdf", "facture", null);
        importDoc("loyer.pdf", "quittance EDF", null);
        importDoc("impots.pdf", "avis", null);
        // The search ignores case and looks in the name or the description: edf.pdf matches by its
        // name, loyer.pdf by its description, and impots.pdf is hidden.
        ctrl.setFilter("edf");
        ctrl.filterChanged();

        assertEquals(2, ctrl.getRowCount());
        assertEquals(-1, row("impots.pdf"));
    }

    @Test
    public void tagFilterKeepsDocumentsWithAllSelectedTags() throws Exception {
        importDoc("a.pdf", "", null, "x", "y");
        importDoc("b.pdf", "", null, "x");
        importDoc("c.pdf", "", null);

        // Selecting several tags keeps only documents that carry all of them; Non classés keeps
        // the untagged c.pdf and Tout shows every document.
        selectTags("x", "y");
        assertEquals(1, ctrl.getRowCount());
        assertEquals("a.pdf", ctrl.getValueAt(0, 1));
        selectTags("x");
        assertEquals(2, ctrl.getRowCount());
        selectTags("Non classés");
        assertEquals(1, ctrl.getRowCount());
        assertEquals("c.pdf", ctrl.getValueAt(0, 1));
        selectTags("Tout");
        assertEquals(3, ctrl.getRowCount());
    }

    @Test
    public void yearFilterAndYearListWithoutBlankEntry() throws Exception {
        importDoc("a.pdf", "", "15/03/2024");
        importDoc("b.pdf", "", "31/12/2023");
        importDoc("c.pdf", "", "01/01/2021");
        importDoc("d.pdf", "", null);
        // After Toutes and Non renseignées, the list runs from the latest year down to the
        // earliest, including 2022, which no document has.
        JList years = (JList) field("referenceDateList");

        assertEquals(Arrays.asList("Toutes", "Non renseignées", "2024", "2023", "2022", "2021"), elements(years.getModel()));
        // Index 3 is 2023; the interval 2..3 selects 2024 and 2023, giving a.pdf and b.pdf; index
        // 1 keeps the undated d.pdf.
        years.setSelectedIndex(3);
        assertEquals(1, ctrl.getRowCount());
        assertEquals("b.pdf", ctrl.getValueAt(0, 1));
        years.setSelectionInterval(2, 3);
        assertEquals(2, ctrl.getRowCount());
        years.setSelectedIndex(1);
        assertEquals(1, ctrl.getRowCount());
        assertEquals("d.pdf", ctrl.getValueAt(0, 1));
        years.setSelectedIndex(0);
        assertEquals(4, ctrl.getRowCount());
    }

    @Test
    public void tagsSortByUseOrByName() throws Exception {
        importDoc("a.pdf", "", null, "b");
        importDoc("b.pdf", "", null, "b");
        importDoc("c.pdf", "", null, "a");

        // By default tags are ordered by how many documents carry them, b (two) before a (one);
        // the sort button switches to name order.
        assertEquals(Arrays.asList("Tout", "Non classés", "b", "a"), elements(ctrl));
        ((JButton) field("tagsSortButton")).doClick();
        assertEquals(Arrays.asList("Tout", "Non classés", "a", "b"), elements(ctrl));
    }

    @Test
    public void renameTagLastsAfterAnImportAndRefusesATakenName() throws Exception {
        importDoc("a.pdf", "", null, "impots");
        importDoc("b.pdf", "", null, "edf");

        // Renaming to a name that another tag already has is refused, and both tags stay as they
        // were.
        assertTrue(ctrl.renameTag("impots", "taxes"));
        assertFalse(ctrl.renameTag("taxes", "edf"));
        reopen();
        assertEquals("taxes", ctrl.getValueAt(row("a.pdf"), 5));
        assertEquals("edf", ctrl.getValueAt(row("b.pdf"), 5));
    }

    @Test
    public void deleteTagLeavesTheDocuments() throws Exception {
        importDoc("a.pdf", "", null, "x", "y");
        // Only the tag is removed; the document stays, still tagged y.
        ctrl.deleteTags(new ArrayList<>(Arrays.asList("x")));

        reopen();
        assertEquals(1, ctrl.getRowCount());
        assertEquals("y", ctrl.getValueAt(0, 5));
        assertEquals(Arrays.asList("Tout", "Non classés", "y"), elements(ctrl));
    }

    @Test
    public void favouriteTagIsStoredAndMatchedAsARegularExpression() throws Exception {
        importDoc("a.pdf", "", null, "taxes-2024");
        importDoc("b.pdf", "", null, "edf");
        // The favourite tag is a regular expression: tax.* matches taxes-2024 but not edf.
        new GEDPreferencesController(view, ctrl).setFavTag("tax.*");

        reopen();
        assertEquals("tax.*", GEDPrefs.getPrefs().getFavTag());
        assertTrue(ctrl.isFavorite(row("a.pdf")));
        assertFalse(ctrl.isFavorite(row("b.pdf")));
        JTable table = (JTable) field("documentsTable");
        // The table may sort its rows, so the model row is converted to a view row before
        // rendering column 0, which shows a star for a favourite.
        int a = table.convertRowIndexToView(row("a.pdf"));
        assertEquals("★", ((JLabel) table.prepareRenderer(table.getCellRenderer(a, 0), a, 0)).getText());
    }

    @Test
    public void helpFilesAreRead() {
        // Each help page must be found and read through to its closing html tag.
        for (String file : new String[] { "general.html", "documentation.html", "about.html" }) {
            assertTrue(file, GEDFactory.readHelpFile(file).contains("</html>"));
        }
    }
}
