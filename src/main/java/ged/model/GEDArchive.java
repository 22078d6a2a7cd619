/*
 * Stores PDF documents and their tags in a SQLite database and answers filtered searches over
 * them. Each operation goes through the GEDDatabase created by open, and most methods refuse to
 * run while it is null. SQL errors are rewrapped as GEDArchiveException with type ERROR, or FATAL
 * when a rollback itself fails. Writes that touch several rows are wrapped in session and commit,
 * or in beginUpdate and endUpdate, with a rollback on failure. The first archive built from a path
 * becomes a static default until it is closed.
 */
package ged.model;

import ged.exception.GEDArchiveException;
import ged.exception.GEDDatabaseException;
import ged.exception.GEDException;
import ged.view.GEDExceptionView;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GEDArchive {

    /**
     * Set by the first archive built from a path, and not replaced by later ones; cleared only
     * when that same archive is closed, so it is null when none is held.
     */
    private static GEDArchive defaultArchive = null;
    private String archivePath = null;

    /**
     * Null before open and after a successful close; the null checks in the methods rely on this
     * to detect a closed archive.
     */
    private GEDDatabase database = null;

    public static GEDArchive getDefaultArchive() {
	return defaultArchive;
    }

    public GEDArchive() {
    }

    /**
     * Opens right away; if open throws, the exception reaches the caller and this archive never
     * becomes the default.
     */
    public GEDArchive(String archivePath) throws GEDArchiveException {
	this.archivePath = archivePath;
	open();
	setDefaultArchive();
    }

    private void setDefaultArchive() {
	if (defaultArchive == null)
	    defaultArchive = this;
    }

    public void setArchivePath(String archivePath) {
	this.archivePath = archivePath;
    }

    public String getArchivePath() {
	return archivePath;
    }

    /**
     * Opens a multi-statement update; delete(GEDDocumentList) and updateInfo pair it with
     * endUpdate.
     */
    public void beginUpdate() throws GEDArchiveException {
	try {
	    database.beginUpdate();
	} catch (SQLException ex) {
	    throw new GEDArchiveException("Impossible de démarrer une nouvelle session : " + ex.getMessage(), GEDException.Type.ERROR);
	}
    }

    /**
     * Callers in this class pass true after success and false after an SQL error.
     */
    public void endUpdate(Boolean commit) throws GEDArchiveException {
	try {
	    database.endUpdate(commit);
	} catch (SQLException ex) {
	    throw new GEDArchiveException("Impossible de terminer la session : " + ex.getMessage(), GEDException.Type.ERROR);
	}
    }

    /**
     * archivePath must be set first, through the constructor or setArchivePath; a
     * GEDDatabaseException keeps its message and severity when rewrapped.
     */
    public final void open() throws GEDArchiveException {
	if (archivePath == null) {
	    throw new GEDArchiveException("Le chemin vers l'archive n'est pas défini", GEDException.Type.ERROR);
	}
	try {
	    database = new GEDDatabase(archivePath);
	} catch (GEDDatabaseException ex) {
	    throw new GEDArchiveException(ex.getMessage(), ex.getType());
	}
    }

    public void close() throws GEDArchiveException {
	if (database == null) {
	    throw new GEDArchiveException("L'archive n'est pas ouverte", GEDException.Type.ERROR);
	}
	// database is cleared only after database.close succeeds, so if closing fails the archive
	// still counts as open and close can be called again.
	try {
	    database.close();
	    if (defaultArchive == this)
		defaultArchive = null;
	    database = null;
	} catch (GEDDatabaseException ex) {
	    throw new GEDArchiveException(ex.getMessage(), ex.getType());
	}
    }

    /**
     * Result of controlArchive: NOT_INITIALIZED for a database with no tables at all, and OK when
     * the expected tables exist and the tag links hold.
     */
    public enum ControlArchive {

	NOT_INITIALIZED, OK,
    }

    public ControlArchive controlArchive() throws GEDArchiveException {
	if (database == null) {
	    throw new GEDArchiveException("L'archive n'est pas ouverte", GEDException.Type.ERROR);
	}

	try {
	    Statement statement = database.createStatement();
	    ResultSet res = statement.executeQuery("select count(*) nb from sqlite_master where type='table'");
	    res.next();
	    // The empty-database case is tested before the table checks, so a new file is reported as
	    // uninitialised rather than rejected as broken.
	    if (res.getInt("nb") == 0)
		return ControlArchive.NOT_INITIALIZED;
	    res = statement.executeQuery("select count(*) nb from sqlite_master where type='table' "
		    + "  and name='document'");
	    res.next();
	    if (res.getInt("nb") == 0) {
		throw new GEDArchiveException("La table 'document' n'existe pas", GEDException.Type.ERROR);
	    }
	    res = statement.executeQuery("select count(*) nb from sqlite_master where type='table' "
		    + "  and name='tag'");
	    res.next();
	    if (res.getInt("nb") == 0) {
		throw new GEDArchiveException("La table 'tag' n'existe pas", GEDException.Type.ERROR);
	    }
	    res = statement.executeQuery("select count(*) nb from sqlite_master where type='table' "
		    + "  and name='param'");
	    res.next();
	    // A missing param table is created instead of being reported, so archives built without it
	    // still pass.
	    if (res.getInt("nb") == 0)
		createParam();
	    // Counts tag rows whose documentId matches no document; a single such row makes the whole
	    // archive count as corrupt.
	    res = statement.executeQuery("select count(*) nb from tag "
		    + "where documentId not in ( "
		    + "  select id from document "
		    + ")");
	    res.next();
	    if (res.getInt("nb") > 0) {
		throw new GEDArchiveException("Les liens entre les tables sont corrompus", GEDException.Type.ERROR);
	    }
	} catch (SQLException ex) {
	    throw new GEDArchiveException("Impossible de contrôler l'archive : " + ex.getMessage(), GEDException.Type.ERROR);
	}
	return ControlArchive.OK;
    }

    /**
     * Failures are only printed to standard error, so controlArchive carries on and can still
     * return OK when this table could not be created.
     */
    public void createParam() {
	try {
	    Statement statement = database.createStatement();
	    statement.execute("create table param (key text primary key, value text)");
	} catch (SQLException ex) {
	    System.err.println("Erreur création param");
	}
    }

    /**
     * Builds the three tables on an open database; if any of them already exists the statement
     * fails and the error is rethrown.
     */
    public void initArchive() throws GEDArchiveException {
	if (database == null) {
	    throw new GEDArchiveException("L'archive n'est pas ouverte", GEDException.Type.ERROR);
	}

	try {
	    Statement statement = database.createStatement();
	    statement.execute("create table document (id integer primary key, name text, creationDate integer, "
		    + "description text, referenceDate integer, pdf blob)");
	    // The composite key allows each tag name once per document, so the same tag on two
	    // documents takes two rows.
	    statement.execute("create table tag (name text, documentId references document(id), "
		    + "constraint pk_tag primary key (name, documentId))");
	    statement.execute("create table param (key text primary key, value text)");
	} catch (SQLException ex) {
	    throw new GEDArchiveException("Impossible d'initialiser la base de données : " + ex.getMessage(), GEDException.Type.ERROR);
	}
    }

    /**
     * Exact match on the name column; true as soon as one document already uses that name.
     */
    public Boolean documentNameExists(String name) throws GEDArchiveException {

	if (database == null) {
	    throw new GEDArchiveException("L'archive n'est pas ouverte", GEDException.Type.ERROR);
	}

	try {
	    PreparedStatement statement = database.prepareStatement("select count(name) cpt from document where name=?");
	    statement.setString(1, name);

	    ResultSet res = statement.executeQuery();
	    res.next();
	    if (res.getInt("cpt") > 0)
		return true;
	    return false;
	} catch (SQLException ex) {
	    throw new GEDArchiveException("Impossible de contrôler l'existence du nom de fichier : "
		    + ex.getMessage(), GEDException.Type.ERROR);
	}
    }

    /**
     * Returns def when the archive is closed, when the key has no row or when the query fails; a
     * row whose value is SQL NULL yields null, not def.
     */
    public String getParam(String key, String def) {

	if (database == null) {
	    return def;
	}
	try {
	    PreparedStatement statement = database.prepareStatement("select value from param where key=?");
	    statement.setString(1, key);
	    ResultSet res = statement.executeQuery();
	    if (!res.next())
		return def;
	    return res.getString("value");
	} catch (SQLException ex) {
	}
	return def;
    }

    /**
     * Does nothing on a closed archive, and reports SQL errors through an exception dialog instead
     * of throwing them.
     */
    public void setParam(String key, String value) {
	if (database == null)
	    return;
	try {
	    PreparedStatement statement = database.prepareStatement("select value from param where key=?");
	    statement.setString(1, key);
	    ResultSet res = statement.executeQuery();
	    // The choice between update and insert depends on whether the key already has a row; both
	    // statements list value before key, so the two setString calls below serve either one.
	    if (res.next())
		statement = database.prepareStatement("update param set value=? where key=?");
	    else
		statement = database.prepareStatement("insert into param (value, key) values (?, ?)");
	    statement.setString(1, value);
	    statement.setString(2, key);
	    statement.execute();
	} catch (SQLException ex) {
	    GEDExceptionView.showException(new GEDException("Impossible d'enregistrer le paramètre " + key + " : " + ex.getMessage(), GEDException.Type.ERROR));
	}
    }

    /**
     * Inserts the document row and its tags in one session; on success doc holds its new id.
     */
    public void add(GEDDocument doc) throws GEDArchiveException {

	if (database == null) {
	    throw new GEDArchiveException("L'archive n'est pas ouverte", GEDException.Type.ERROR);
	}

	try {
	    database.session();

	    PreparedStatement statement = database.prepareStatement(
		    "insert into document ("
			    + " name, creationDate, description, referenceDate, pdf) "
			    + "values (?, ?, ?, ?, ?)");
	    statement.setString(1, doc.getName());
	    statement.setDate(2, doc.getCreationDate());
	    statement.setString(3, doc.getDescription());
	    statement.setDate(4, doc.getReferenceDate());
	    statement.setBytes(5, doc.getPdf());
	    statement.execute();

	    // last_insert_rowid gives the rowid of the insert just made on this connection, which is
	    // the id column because it is declared integer primary key; the tag rows below need it as
	    // their documentId.
	    Statement statement2 = database.createStatement();
	    ResultSet res = statement2.executeQuery("select last_insert_rowid() id");
	    res.next();
	    doc.setId(res.getInt("id"));

	    // A null or empty tag list stores the document alone; two tags with the same name in the
	    // list break pk_tag and roll back the whole insert.
	    if (doc.getTags() != null && doc.getTags().size() > 0) {
		statement = database.prepareStatement("insert into tag ("
			+ " name, documentId) "
			+ "values (?, ?)");
		for (GEDTag tag : doc.getTags()) {
		    statement.setString(1, tag.getName());
		    statement.setInt(2, doc.getId());
		    statement.execute();
		}
	    }
	} catch (SQLException ex) {
	    // The rollback is tried first, and if it also fails a FATAL error takes the place of the
	    // original one.
	    try {
		database.rollback();
	    } catch (SQLException ex1) {
		throw new GEDArchiveException("Impossible de revenir en arrière suite à un problème à l'insertion en base de données : " + ex1.getMessage(), GEDException.Type.FATAL);
	    }
	    throw new GEDArchiveException("Problème d'inerstion en base de données : " + ex.getMessage(), GEDException.Type.ERROR);
	}
	// The commit runs outside the first try, so a commit failure is reported without a rollback
	// attempt.
	try {
	    database.commit();
	} catch (SQLException ex) {
	    throw new GEDArchiveException("Impossible de valider l'insertion en base : " + ex.getMessage(), GEDException.Type.ERROR);
	}
    }

    /**
     * Deletes each document in turn inside one beginUpdate and endUpdate pair.
     */
    public void delete(GEDDocumentList documents) throws GEDArchiveException {
	try {
	    database.beginUpdate();
	    for (GEDDocument doc : documents) {
		delete(doc);
	    }
	    database.endUpdate(true);
	} catch (SQLException ex) {
	    // The GEDArchiveException thrown after a successful rollback is not an SQLException, so it
	    // leaves this block as it is; the combined message is used only when the rollback itself
	    // fails.
	    try {
		database.endUpdate(false);
		throw new GEDArchiveException("Impossible de valider la suppression : " + ex.getMessage(), GEDException.Type.ERROR);
	    } catch (SQLException ex1) {
		throw new GEDArchiveException("Problème lors du retour arrière lors de la suppression de dossiers"
			+ ex1.getMessage() + ex.getMessage(), GEDException.Type.ERROR);
	    }
	}
    }

    /**
     * Rows are matched by doc.getId(), so the document must carry the id set by add or read by
     * getDocuments.
     */
    public void delete(GEDDocument doc) throws GEDArchiveException {

	try {
	    database.session();

	    // Tags are deleted before the document so no tag row is left pointing at a missing id,
	    // which controlArchive would report as corrupt.
	    PreparedStatement statement = database.prepareStatement("delete from tag where documentId = ?");
	    statement.setInt(1, doc.getId());
	    statement.execute();

	    statement = database.prepareStatement("delete from document where id = ?");
	    statement.setInt(1, doc.getId());
	    statement.execute();
	    database.commit();

	} catch (SQLException ex) {
	    try {
		database.rollback();
		throw new GEDArchiveException("Impossible de valider la suppression : " + ex.getMessage(), GEDException.Type.ERROR);
	    } catch (SQLException ex1) {
		throw new GEDArchiveException("Problème lors du retour arrière lors de la suppression de dossiers"
			+ ex1.getMessage() + ex.getMessage(), GEDException.Type.ERROR);
	    }
	}
    }

    /**
     * Writes name, description and referenceDate only; creationDate and the pdf stay as stored.
     */
    public void updateInfo(GEDDocument doc) throws GEDArchiveException {

	if (database == null) {
	    throw new GEDArchiveException("L'archive n'est pas ouverte", GEDException.Type.ERROR);
	}

	try {
	    database.beginUpdate();
	    PreparedStatement statement = database.prepareStatement("update document set "
		    + "name=?, description=?, referenceDate=? "
		    + "where id=?");
	    statement.setString(1, doc.getName());
	    statement.setString(2, doc.getDescription());
	    statement.setDate(3, doc.getReferenceDate());
	    statement.setInt(4, doc.getId());
	    statement.execute();

	    // The tags are replaced within the same beginUpdate and endUpdate pair as the document
	    // row.
	    updateDocumentTags(doc);
	    database.endUpdate(true);

	} catch (SQLException ex) {
	    try {
		database.endUpdate(false);
	    } catch (SQLException ex1) {
		throw new GEDArchiveException("Impossible de revenir en arrière suite à un problème à l'insertion en base de données : " + ex1.getMessage(), GEDException.Type.FATAL);
	    }
	    throw new GEDArchiveException("Problème d'inerstion en base de données : " + ex.getMessage(), GEDException.Type.ERROR);
	}
    }

    /**
     * Replaces the document's tags: all its rows are deleted, then one row is inserted per tag in
     * doc.getTags(). An empty list leaves the document untagged, and a null list makes the loop
     * throw NullPointerException.
     */
    public void updateDocumentTags(GEDDocument doc) throws GEDArchiveException {

	if (database == null) {
	    throw new GEDArchiveException("L'archive n'est pas ouverte", GEDException.Type.ERROR);
	}

	try {
	    database.session();

	    PreparedStatement statement = database.prepareStatement("delete from tag where documentId=?");
	    statement.setInt(1, doc.getId());
	    statement.execute();
	    statement = database.prepareStatement("insert into tag (name, documentId) values (?, ?)");
	    for (GEDTag tag : doc.getTags()) {
		statement.setString(1, tag.getName());
		statement.setInt(2, doc.getId());
		statement.execute();
	    }
	    database.commit();
	} catch (SQLException ex) {
	    try {
		database.rollback();
	    } catch (SQLException ex1) {
		throw new GEDArchiveException("Impossible de revenir en arrière suite à un problème à l'insertion en base de données : " + ex1.getMessage(), GEDException.Type.FATAL);
	    }
	    throw new GEDArchiveException("Problème d'inerstion en base de données : " + ex.getMessage(), GEDException.Type.ERROR);
	}
    }

    /**
     * Fills doc's pdf from the stored blob; getDocuments never selects this column, so this call
     * is needed before the bytes can be read.
     */
    public void getPdf(GEDDocument doc) throws GEDArchiveException {
	if (database == null) {
	    throw new GEDArchiveException("L'archive n'est pas ouverte", GEDException.Type.ERROR);
	}

	try {
	    PreparedStatement statement = database.prepareStatement("select pdf from document "
		    + "where id=?");
	    statement.setInt(1, doc.getId());
	    ResultSet res = statement.executeQuery();
	    res.next();
	    doc.setPdf(res.getBytes("pdf"));
	} catch (SQLException ex) {
	    throw new GEDArchiveException("Impossible de récupérer le pdf : " + ex.getMessage(), GEDException.Type.ERROR);
	}
    }

    /**
     * Appends the stored tag names, sorted by name, to doc's list and creates the list if it is
     * null; existing entries are kept, so calling it twice lists each tag twice.
     */
    public void getTags(GEDDocument doc) throws GEDArchiveException {

	if (database == null) {
	    throw new GEDArchiveException("L'archive n'est pas ouverte", GEDException.Type.ERROR);
	}
	if (doc.getTags() == null)
	    doc.setTags(new GEDTagList());

	try {
	    PreparedStatement statement = database.prepareStatement("select name from tag "
		    + "where documentId=? order by name");
	    statement.setInt(1, doc.getId());
	    ResultSet res = statement.executeQuery();
	    while (res.next()) {
		doc.getTags().add(new GEDTag(res.getString("name")));
	    }
	} catch (SQLException ex) {
	    throw new GEDArchiveException("Impossible de récupérer les étiquettes : " + ex.getMessage(), GEDException.Type.ERROR);
	}
    }

    /**
     * Each name appears once because of the grouping; popSort true orders names by how many rows
     * carry them, most used first, and false orders them by name.
     */
    public GEDTagList getAllTags(Boolean popSort) throws GEDArchiveException {

	if (database == null) {
	    throw new GEDArchiveException("L'archive n'est pas ouverte", GEDException.Type.ERROR);
	}
	GEDTagList tags = new GEDTagList();
	try {
	    Statement statement = database.createStatement();
	    ResultSet res;
	    if (popSort)
		res = statement.executeQuery("select name from tag group by name order by count(name) desc ");
	    else
		res = statement.executeQuery("select name from tag group by name order by name ");
	    while (res.next()) {
		tags.add(new GEDTag(res.getString("name")));
	    }
	    return tags;
	} catch (SQLException ex) {
	    throw new GEDArchiveException("impossible d'opbtenir la liste des étiquettes : " + ex.getMessage(), GEDException.Type.ERROR);
	}
    }

    /**
     * The filters are joined with and into one parameterised query; each result row then gets its
     * tags through one extra query, and the pdf column is not loaded.
     */
    public GEDDocumentList getDocuments(String name, GEDTagList tags, Date startDate, Date endDate, String orderBy) throws GEDArchiveException {

	GEDDocumentList docs = new GEDDocumentList();

	if (database == null) {
	    throw new GEDArchiveException("L'archive n'est pas ouverte", GEDException.Type.ERROR);
	}

	// calcul de l'ordre
	String order = "order by referenceDate desc";
	// A custom order is used only if it holds nothing but word characters, spaces, commas and
	// dots; e.g. "name asc" passes, while "name;x" falls back to the newest reference date first.
	if (orderBy != null && !orderBy.isEmpty() && orderBy.matches("[\\w\\s,.]+")) {
	    order = "order by " + orderBy;
	}

	// calcul du where
	String where = "";
	List<Object> params = new ArrayList<Object>();
	// The text is matched as a substring of the name or the description, so its pattern is bound
	// twice; where is still empty at this point.
	if (name != null && !name.isEmpty()) {
	    if (where.isEmpty()) {
		where += "where ";
	    }
	    where += "(name like ? or description like ?) ";
	    params.add("%" + name + "%");
	    params.add("%" + name + "%");
	}
	// Each tag adds its own subquery joined with and, so a document must carry every listed tag;
	// an empty list adds no tag filter.
	if (tags != null && tags.size() > 0) {
	    for (GEDTag tag : tags) {
		if (where.isEmpty()) {
		    where += "where ";
		} else {
		    where += "and ";
		}
		where += "id in (select documentId from tag "
			+ "where name=?) ";
		params.add(tag.getName());
	    }
	}
	// Unlike an empty list, null tags selects only documents that have no tag at all.
	if (tags == null) {
	    if (where.isEmpty()) {
		where += "where ";
	    } else {
		where += "and ";
	    }
	    where += "id not in (select distinct documentId from tag) ";
	}
	// Dates are bound as epoch milliseconds; the range applies only when both are set and start is
	// before end, so equal or reversed dates, or a single date, add no date filter.
	if (startDate != null && endDate != null && startDate.before(endDate)) {
	    if (where.isEmpty()) {
		where += "where ";
	    } else {
		where += "and ";
	    }
	    where += "referenceDate between ? and ? ";
	    params.add(startDate.getTime());
	    params.add(endDate.getTime());
	}

	// Both dates null selects only documents that have no reference date.
	if (startDate == null && endDate == null) {
	    if (where.isEmpty()) {
		where += "where ";
	    } else {
		where += "and ";
	    }
	    where += "referenceDate is null ";
	}

	try {
	    String req = "select id, name, description, referenceDate, creationDate "
		    + "from document "
		    + where
		    + order;
	    PreparedStatement statement = database.prepareStatement(req);
	    // Long values come only from the date range and all other values are text; e.g. name "x",
	    // tags a and b and both dates null bind "%x%", "%x%", "a", "b", and the where clause ends
	    // with referenceDate is null.
	    for (int i = 0; i < params.size(); i++) {
		Object param = params.get(i);
		if (param instanceof Long)
		    statement.setLong(i + 1, (Long) param);
		else
		    statement.setString(i + 1, (String) param);
	    }
	    ResultSet res = statement.executeQuery();
	    while (res.next()) {
		GEDDocument doc = new GEDDocument(res.getInt("id"), res.getString("name"), res.getString("description"),
			GEDFactory.dateFromDate(res.getDate("creationDate")), GEDFactory.dateFromDate(res.getDate("referenceDate")));
		getTags(doc);
		docs.add(doc);
	    }
	} catch (SQLException ex) {
	    throw new GEDArchiveException("Impossible de récupérer la liste des documents", GEDException.Type.ERROR);
	}
	return docs;
    }

    /**
     * Returns null when no document has a reference date. Otherwise slot 0 is empty and the rest
     * run from the newest year down to the oldest; e.g. oldest Y and newest Y+2 give {"", Y+2,
     * Y+1, Y}.
     */
    public String[] getReferenceYears() throws GEDArchiveException {
	if (database == null) {
	    throw new GEDArchiveException("L'archive n'est pas ouverte", GEDException.Type.ERROR);
	}

	try {
	    Statement statement = database.createStatement();
	    ResultSet res = statement.executeQuery("select min(referenceDate) mini, max(referenceDate) maxi from document");
	    if (!res.next())
		return null;
	    Date mini = res.getDate("mini");
	    Date maxi = res.getDate("maxi");
	    if (mini == null || maxi == null)
		return null;
	    else {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy");
		String smin = sf.format(mini);
		String smax = sf.format(maxi);
		int min = Integer.decode(smin);
		int max = Integer.decode(smax);
		// Holds max - min + 1 years plus the empty first slot, which GEDYearListController never
		// displays.
		String[] years = new String[max - min + 2];
		years[0] = "";
		for (int i = 0; i <= max - min; i++) {
		    years[i + 1] = String.valueOf(max - i);
		}
		return years;
	    }
	} catch (SQLException ex) {
	    throw new GEDArchiveException("impossible de déterminer les dates min et max : " + ex.getMessage(), GEDException.Type.ERROR);
	}
    }

    /**
     * Returns false and changes nothing when newName is already used on any document, so two tags
     * are never merged. Otherwise every row named oldName is renamed and the result is true, even
     * when no row had oldName.
     */
    public Boolean renameTag(String oldName, String newName) throws GEDArchiveException {

	if (database == null) {
	    throw new GEDArchiveException("L'archive n'est pas ouverte", GEDException.Type.ERROR);
	}
	try {
	    PreparedStatement statement = database.prepareStatement("select count(name) cpt from tag where name=? ");
	    statement.setString(1, newName);
	    ResultSet res = statement.executeQuery();
	    res.next();
	    int cpt = res.getInt("cpt");
	    if (cpt > 0) {
		return false;
	    }
	    statement = database.prepareStatement("update tag set name=? where name=? ");
	    statement.setString(1, newName);
	    statement.setString(2, oldName);
	    statement.execute();
	} catch (SQLException ex) {
	    throw new GEDArchiveException(ex.getMessage(), GEDException.Type.ERROR);
	}
	return true;

    }

    /**
     * Removes the tag from every document in one session; if the rollback after a failure also
     * fails, the error is FATAL.
     */
    public void deleteTag(String tagName) throws GEDArchiveException {

	if (database == null) {
	    throw new GEDArchiveException("L'archive n'est pas ouverte", GEDException.Type.ERROR);
	}

	try {
	    database.session();

	    PreparedStatement statement = database.prepareStatement("delete from tag where name = ?");
	    statement.setString(1, tagName);
	    statement.execute();
	    database.commit();

	} catch (SQLException ex) {
	    try {
		database.rollback();
	    } catch (SQLException ex1) {
		throw new GEDArchiveException("Impossible de revenir en arrière suite à un problème à la suppression en base de données : " + ex1.getMessage(), GEDException.Type.FATAL);
	    }
	    throw new GEDArchiveException(ex.getMessage(), GEDException.Type.ERROR);
	}
    }
}
