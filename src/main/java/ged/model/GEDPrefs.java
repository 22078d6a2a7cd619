/*
 * Keeps per-user display settings (archive path, tag replacement flag, column widths, window
 * geometry, split positions, close-on-exit flag) as strings in a java.util.prefs node, and parses
 * them back with a default when a key is absent. The favourite tag is handled apart: it is stored
 * as the "FavTag" parameter of the default GEDArchive and only cached in the favTag field.
 * getPrefs hands out one shared instance, created on its first call, and re-reads that cached tag
 * from the current default archive on every call.
 */
package ged.model;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Preferences
 */
public class GEDPrefs
{
    //************************************************************
    //************************** DATA ****************************
    //************************************************************

    private static GEDPrefs defaultPreferences = null;

    /**
     * Node resolved once in init; every key except the favourite tag is read and written here.
     */
    private Preferences node;

    /**
     * Cache of the archive parameter "FavTag"; stays "" when no default archive exists.
     */
    private String favTag = "";

    //************************************************************
    //*************************** INIT ***************************
    //************************************************************

    public GEDPrefs()
    {
        init();
    }

    private void init()
    {
        // The node is chosen from the package of the runtime class, so a subclass in another
        // package would read and write a different node.
        node = Preferences.userNodeForPackage(getClass());
        
        //récupère le tag préféré
        GEDArchive archive = GEDArchive.getDefaultArchive();
        // With no default archive the cache keeps its initial "".
        if (archive != null) favTag = archive.getParam("FavTag", "");
    }

    public static GEDPrefs getPrefs()
    {
        // The first call creates the shared instance; later calls reuse it.
        if (defaultPreferences == null) defaultPreferences = new GEDPrefs();
        
        //actualise le tag préféré
        GEDArchive archive = GEDArchive.getDefaultArchive();
        // Re-read on each call so the cached tag follows whichever archive is default at that
        // moment; without this, the value read at creation would persist after the default archive
        // changes.
        if (archive != null) defaultPreferences.favTag = archive.getParam("FavTag", "");

        return(defaultPreferences);
    }

    //************************************************************
    //************************** LOGIC ***************************
    //************************************************************

    //
    // Chemin d'archive
    //

    public String getArchivePath()
    {
        String ret = node.get("ArchivePath", "default");
        // "default" is the marker for an unset path, so an absent key gives null; a path stored as
        // the literal string "default" also reads back as null.
        if (ret.equals("default")) return(null);

        return ret;
    }

    public void setArchivePath(String databasePath)
    {
        node.put("ArchivePath", databasePath);
    }

    public void removeArchivePath()
    {
        // After removal, getArchivePath falls back to "default" and returns null again.
        node.remove("ArchivePath");
    }

    //
    // Doit-on remplacer les tags spéciaux
    //

    public Boolean getReplaceTags()
    {
        String res = node.get("ReplaceTags", Boolean.toString(false));
        // Boolean.valueOf gives true only for "true" (any case), so an absent key or any other
        // stored text reads as false.
        return(Boolean.valueOf(res));
    }

    public void setReplaceTags(Boolean replace)
    {
        // A null argument throws NullPointerException from toString before anything is stored.
        node.put("ReplaceTags", replace.toString());
    }

    //
    // Dimensions des colonnes
    //

    public int getNameColumnWidth()
    {
        String ret = node.get("NameColumnWidth", "150");
        // Integer.parseInt throws NumberFormatException if the stored text is not an integer; the
        // same holds for every width and position getter below.
        return Integer.parseInt(ret);
    }

    public void setNameColumnWidth(int width)
    {
        node.put("NameColumnWidth", String.valueOf(width));
    }

    public int getDescriptionColumnWidth()
    {
        String ret = node.get("DescriptionColumnWidth", "300");
        return Integer.parseInt(ret);
    }

    public void setDescriptionColumnWidth(int width)
    {
        node.put("DescriptionColumnWidth", String.valueOf(width));
    }

    public int getTagsColumnWidth()
    {
        String ret = node.get("TagsColumnWidth", "200");
        return Integer.parseInt(ret);
    }

    public void setTagsColumnWidth(int width)
    {
        node.put("TagsColumnWidth", String.valueOf(width));
    }

    public int getReferenceDateColumnWidth()
    {
        String ret = node.get("ReferenceDateColumnWidth", "80");
        return Integer.parseInt(ret);
    }

    public void setReferenceDateColumnWidth(int width)
    {
        node.put("ReferenceDateColumnWidth", String.valueOf(width));
    }

    public int getCreationDateColumnWidth()
    {
        String ret = node.get("CreationDateColumnWidth", "80");
        return Integer.parseInt(ret);
    }

    public void setCreationDateColumnWidth(int width)
    {
        node.put("CreationDateColumnWidth", String.valueOf(width));
    }


    //
    // Position des fenêtres
    //

    public void setArchiveViewLocation(GEDPosition loc)
    {
        // The position is split into four separate keys, each holding its number as a decimal
        // string.
        node.put("ArchiveViewX", String.valueOf(loc.getX()));
        node.put("ArchiveViewY", String.valueOf(loc.getY()));
        node.put("ArchiveViewWidth", String.valueOf(loc.getWidth()));
        node.put("ArchiveViewHeight", String.valueOf(loc.getHeight()));
    }

    public GEDPosition getArchiveViewLocation()
    {
        // Each of the four values falls back on its own default, so with nothing stored the view
        // is placed at 0,0 with size 800 by 532.
        GEDPosition loc = new GEDPosition(Integer.parseInt(node.get("ArchiveViewX", "0")),
                                               Integer.parseInt(node.get("ArchiveViewY", "0")),
                                               Integer.parseInt(node.get("ArchiveViewWidth", "800")),
                                               Integer.parseInt(node.get("ArchiveViewHeight", "532")));

        return(loc);
    }

    public void setArchiveViewVerticalSplitLocation(int loc)
    {
        node.put("ArchiveViewVerticalSplitLocation", String.valueOf(loc));
    }
    
    public int getArchiveViewVerticalSplitLocation()
    {
        // Returns 300 when no split location was saved.
        return(Integer.parseInt(node.get("ArchiveViewVerticalSplitLocation", "300")));
    }

    public void setArchiveViewHorizontalSplitLocation(int loc)
    {
        node.put("ArchiveViewHorizontalSplitLocation", String.valueOf(loc));
    }
    
    public int getArchiveViewHorizontalSplitLocation()
    {
        // Returns 240 when no split location was saved.
        return(Integer.parseInt(node.get("ArchiveViewHorizontalSplitLocation", "240")));
    }

    public void setDocumentViewLocation(GEDPosition loc)
    {
        node.put("DocumentViewX", String.valueOf(loc.getX()));
        node.put("DocumentViewY", String.valueOf(loc.getY()));
        node.put("DocumentViewWidth", String.valueOf(loc.getWidth()));
        node.put("DocumentViewHeight", String.valueOf(loc.getHeight()));
    }

    public GEDPosition getDocumentViewLocation()
    {
        GEDPosition loc = new GEDPosition(Integer.parseInt(node.get("DocumentViewX", "0")),
                                               Integer.parseInt(node.get("DocumentViewY", "0")),
                                               Integer.parseInt(node.get("DocumentViewWidth", "374")),
                                               Integer.parseInt(node.get("DocumentViewHeight", "260")));

        return(loc);
    }

    public void setTagViewLocation(GEDPosition loc)
    {
        node.put("TagViewX", String.valueOf(loc.getX()));
        node.put("TagViewY", String.valueOf(loc.getY()));
        node.put("TagViewWidth", String.valueOf(loc.getWidth()));
        node.put("TagViewHeight", String.valueOf(loc.getHeight()));
    }

    public GEDPosition getTagViewLocation()
    {
        GEDPosition loc = new GEDPosition(Integer.parseInt(node.get("TagViewX", "0")),
                                               Integer.parseInt(node.get("TagViewY", "0")),
                                               Integer.parseInt(node.get("TagViewWidth", "374")),
                                               Integer.parseInt(node.get("TagViewHeight", "260")));

        return(loc);
    }
    
    public void setHelpViewLocation(GEDPosition loc)
    {
        node.put("HelpViewX", String.valueOf(loc.getX()));
        node.put("HelpViewY", String.valueOf(loc.getY()));
        node.put("HelpViewWidth", String.valueOf(loc.getWidth()));
        node.put("HelpViewHeight", String.valueOf(loc.getHeight()));
    }

    public GEDPosition getHelpViewLocation()
    {
        GEDPosition loc = new GEDPosition(Integer.parseInt(node.get("HelpViewX", "0")),
                                               Integer.parseInt(node.get("HelpViewY", "0")),
                                               Integer.parseInt(node.get("HelpViewWidth", "374")),
                                               Integer.parseInt(node.get("HelpViewHeight", "260")));

        return(loc);
    }

    public void setPreferencesViewLocation(GEDPosition loc)
    {
        node.put("PrefsViewX", String.valueOf(loc.getX()));
        node.put("PrefsViewY", String.valueOf(loc.getY()));
        node.put("PrefsViewWidth", String.valueOf(loc.getWidth()));
        node.put("PrefsViewHeight", String.valueOf(loc.getHeight()));
    }

    public GEDPosition getPreferencesViewLocation()
    {
        // Unlike the other views, every default here is 0, so with nothing stored the caller gets
        // a position of width 0 and height 0.
        GEDPosition loc = new GEDPosition(Integer.parseInt(node.get("PrefsViewX", "0")),
                                               Integer.parseInt(node.get("PrefsViewY", "0")),
                                               Integer.parseInt(node.get("PrefsViewWidth", "0")),
                                               Integer.parseInt(node.get("PrefsViewHeight", "0")));

        return(loc);
    }

    //
    // Ferme l'archive à la sortie
    //

    public void setCloseArchiveWhenLeaving(Boolean close)
    {
        node.put("CloseArchiveWhenLeaving", close.toString());
    }

    public Boolean getCloseArchiveWhenLeaving()
    {
        String res = node.get("CloseArchiveWhenLeaving", Boolean.toString(false));
        return(Boolean.valueOf(res));
    }

    //
    // Tag préféré
    //

    public void setFavTag(String fav)
    {
        //sauve dans l'archive
        
        GEDArchive archive = GEDArchive.getDefaultArchive();
        // With no default archive the call does nothing: the value is neither saved nor cached.
        if (archive != null)
        {
            archive.setParam("FavTag", fav);
            // The cache is updated only after the archive parameter is written, so getFavTag
            // matches what was saved.
            favTag = fav;
        }
    }

    public String getFavTag()
    {
        // Returns the cached value from the last getPrefs, init or setFavTag, not a fresh read of
        // the archive.
        return(favTag);
    }

    //
    // Supprimer toutes les préférences
    //

    public void clear()
    {
        try
        {
            // Removes every key of this node, so all getters above return their defaults; the
            // favourite tag kept in the archive and its cached copy are left as they are.
            node.clear();
        }
        catch (BackingStoreException ex)
        {
            // A backing store failure is only printed, and clear returns normally.
            System.err.println(ex.getMessage());
        }
    }
}
