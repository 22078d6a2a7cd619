package ged.model;

import ged.exception.GEDDatabaseException;
import ged.exception.GEDException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Abstraction de la base de données
 */
public class GEDDatabase
{
    // **********************************************************
    // ************************* DATA ***************************
    // **********************************************************

    /**
     * Path de la base de données
     */
    private String databasePath = null;

    /**
     * Connection à la base de données
     */
    private Connection connection = null;

    /**
     * Drapeau de mise à jour globale de la BDD
     */
    private Boolean globalUpdate = false;

    /**
     * Compte le nombre de mises à jour globales
     */
    private int updateCpt = 0;

    // **********************************************************
    // ********************** CONSTRUCTORS **********************
    // **********************************************************

    /**
     * Constructeur par défaut d'une base de données
     *
     * @param databasePath path du fichier de la BDD
     *
     * @throws ged.exception.GEDDatabaseException exception
     */
    public GEDDatabase(String databasePath) throws GEDDatabaseException
    {
        // The field keeps the path exactly as given. Only the local copy gets the jdbc prefix
        // below, so getDatabasePath never includes "jdbc:sqlite:".
        this.databasePath = databasePath;

        //
        // Chargement du driver
        //

        try
        {
            // Loading the class registers the SQLite driver with DriverManager. A missing driver
            // is FATAL, while a failed connection is only ERROR.
            Class.forName("org.sqlite.JDBC");
        }
        catch (ClassNotFoundException ex)
        {
            throw (new GEDDatabaseException("Le driver sqlite n'a pas été trouvé", GEDException.Type.FATAL));
        }

        //
        // Ouverture de la base de données
        //

        databasePath = "jdbc:sqlite:" + databasePath;

        try
        {
            // The URL has the form "jdbc:sqlite:" + path. For example, "archive.db" becomes
            // "jdbc:sqlite:archive.db".
            connection = DriverManager.getConnection(databasePath);
        }
        catch (SQLException ex)
        {
            throw (new GEDDatabaseException("Impossible de se connecter à la base de données : " + ex.getMessage(), GEDException.Type.ERROR));
        }
    }

    /**
     * Ferme la base de données
     *
     * @throws ged.exception.GEDDatabaseException exception
     */
    public void close() throws GEDDatabaseException
    {
        try
        {
            connection.close();
        }
        catch (SQLException ex)
        {
            throw (new GEDDatabaseException("Impossible de fermer la connexion : " + ex.getMessage(), GEDException.Type.ERROR));
        }
    }

    /**
     * Accesseur
     *
     * @return chemin de la base de données
     */
    public String getDatabasePath()
    {
        return(databasePath);
    }

    // **********************************************************
    // ************************* LOGIC **************************
    // **********************************************************

    //
    // Contrôle de session
    //

    public void session() throws SQLException
    {
        if (globalUpdate) return;

        connection.setAutoCommit(false);
    }

    public void commit() throws SQLException
    {
        // During a global update, per-operation commits are skipped, so all the work stays in the
        // one transaction that endUpdate settles.
        if (globalUpdate) return;

        try
        {
            connection.commit();
            // Turning auto-commit back on after the commit ends the session, and later statements
            // commit one by one.
            connection.setAutoCommit(true);   // fin de session
        }
        catch (SQLException ex)
        {
            throw(ex);
        }
    }

    public void rollback() throws SQLException
    {
        // During a global update, only endUpdate(false) can discard the work.
        if (globalUpdate) return;

        try
        {
            connection.rollback();
            connection.setAutoCommit(true);   // fin de session
        }
        catch (SQLException ex)
        {
            throw(ex);
        }
    }

    /**
     * Calls nest through a counter, and only the outermost call opens the session. With begin,
     * begin, end, end, only the second end commits or rolls back.
     */
    public void beginUpdate() throws SQLException
    {
        updateCpt++;
        if (updateCpt > 1) return;

        // session() must run before globalUpdate is set. Otherwise it returns at once and
        // auto-commit stays on.
        session();
        globalUpdate = true;
    }

    /**
     * Each call must pair with one beginUpdate. Only the commit flag of the outermost call counts;
     * inner flags are ignored.
     */
    public void endUpdate(Boolean commit) throws SQLException
    {
        updateCpt--;
        if (updateCpt > 0) return;

        // Cleared before commit or rollback, because both return immediately while globalUpdate is
        // true.
        globalUpdate = false;
        if (commit) commit();
        else        rollback();
    }

    //
    // Statements
    //

    /**
     * Prépare une requête
     *
     * @param query requête
     *
     * @return la requête préparée
     *
     * @throws java.sql.SQLException exception
     */
    public PreparedStatement prepareStatement(String query) throws SQLException
    {
        return(connection.prepareStatement(query));
    }

    /**
     * Crée un statement
     *
     * @return statement
     *
     * @throws java.sql.SQLException exception
     */
    public Statement createStatement() throws SQLException
    {
        return(connection.createStatement());
    }
}
