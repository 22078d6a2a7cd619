package ged.model;

import ged.exception.GEDException;
import ged.view.GEDExceptionView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Classe fabrique qui se charge de créer les objets
 */
public class GEDFactory
{
    //**********************************************************
    //************************* DATA ***************************
    //**********************************************************

    /**
     * Format de date
     */
    private static SimpleDateFormat format = null;

    /**
     * OS
     */
    private static String os = null;
    
    //**********************************************************
    //************************* LOGIC **************************
    //**********************************************************
    
    /**
     * Création d'un date avec l'heure et les informations de la date courante
     *
     * @return une date
     */
    public static GEDDate now()
    {
        return (new GEDDate(new Date().getTime()));
    }

    /**
     * Convertit une date en string
     *
     * @param date date que l'on veut convertir en string
     *
     * @return une chaine contenant la date lisible
     */
    public static String dateToString(GEDDate date)
    {
        if (format == null) initFormat();
        // A null date gives "" rather than "null".
        if (date == null) return ("");

        return (format.format(date));
    }

    /**
     * Convertit une string en date
     *
     * @param date date au format string que l'on veut convertir en date
     *
     * @return une date
     */
    public static GEDDate stringToDate(String date)
    {
        if (format == null) initFormat();
        // Null, empty or blank input returns null, the same result as an unparseable string.
        if ((date == null) || (date.trim().isEmpty())) return (null);

        java.util.Date d = null;
        try
        {
            // Non-lenient parsing makes "31/02/2020" fail and return null. Text after a complete
            // date is not checked, so "12/03/2020abc" still parses.
            d = format.parse(date);
        }
        catch (ParseException ex)
        {
            //format de saisie invalide => voir vérificateur
            return (null);
        }

        if (d == null) return (null);
        return (new GEDDate(d.getTime()));
    }

    /**
     * Initialise le format de date
     */
    private static void initFormat()
    {
        //pour paramétrer le format d'affichage des dates
        format = new SimpleDateFormat("dd/MM/yyyy");
        //une date hors calendrier (31/02) est invalide, et non reportée
        format.setLenient(false);
    }
    
    /**
     * Convertit une date sql en date java
     *
     * @param date date sql
     *
     * @return une date java
     */
    public static GEDDate dateFromDate(java.sql.Date date)
    {
        if (date == null) return (null);
        
        // Copies the time into a GEDDate so that toString uses the dd/MM/yyyy form.
        return (new GEDDate(date));
    }
    
    /**
     * Identification de l'OS courant
     * 
     * @return l'OS
     */
    public static String os()
    {
        if (os == null)
        {
            // The tests are not exclusive, so a later match overrides an earlier one. The result
            // is one of "win", "mac", "linux" or "other" and is cached for the life of the
            // process.
            String t = (String)System.getProperties().get("os.name");
        
            if (t.contains("Windows")) os = "win";
            if (t.contains("Mac"))     os = "mac";
            if (t.contains("Linux"))   os = "linux";
            
            if (os == null) os = "other";
        }
        
        return(os);
    }

    /**
     * Renvoyer le nom du mois par son numéro
     *
     * @param m numéro du mois
     *
     * @return nom du mois
     */
    public static String monthName(int m)
    {
        // Months are numbered 1 to 12. Any other value, including 0, gives an empty string.
        String M = "";
        switch (m)
        {
            case 1: M = "janvier";break;
            case 2: M = "février";break;
            case 3: M = "mars";break;
            case 4: M = "avril";break;
            case 5: M = "mai";break;
            case 6: M = "juin";break;
            case 7: M = "juillet";break;
            case 8: M = "août";break;
            case 9: M = "septembre";break;
            case 10: M = "octobre";break;
            case 11: M = "novembre";break;
            case 12: M = "décembre";break;
            default:M = "";break;
        }
        return(M);
    }

    /**
     * Lire un fichier d'aide
     *
     * @param file nom du fichier d'aide
     *
     * @return le contenu du fichier
     */
    public static String readHelpFile(String file)
    {
        StringBuilder fileData  = new StringBuilder();

        InputStream in = GEDFactory.class.getResourceAsStream("/ged/help/"+file);
        // UTF-8 is forced so accented help text reads the same whatever the platform's default
        // charset.
        InputStreamReader r = new InputStreamReader(in, Charset.forName("UTF-8"));
        BufferedReader reader = new BufferedReader(r);

        char[] buf = new char[1024];
        int numRead = 0;
        try
        {
            while ((numRead = reader.read(buf)) != -1)
            {
                // Only numRead characters are appended, since the last read may fill the buffer
                // only partly.
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
                buf = new char[1024];
            }
            reader.close();
            r.close();
            in.close();
        }
        catch (IOException ex)
        {
            // After showing the error, whatever text was read before the failure is still
            // returned.
            GEDExceptionView.showException(new GEDException("Impossible de charger les fichiers d'aide : " + ex.getMessage(), GEDException.Type.ERROR));
        }
     
        return fileData.toString();
    }

}
