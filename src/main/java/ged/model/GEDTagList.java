package ged.model;

import java.util.ArrayList;

/**
 * Une liste de Tag
 */
public class GEDTagList extends ArrayList<GEDTag>
{
    //**********************************************************
    //************************* LOGIC **************************
    //**********************************************************
    
    /**
     * Contrôle l'ajout d'un nouvel élément
     * On ne veut pas d'ajouts multiples du même tag
     * 
     * @param tag tag à ajouter
     * 
     * @return réussite ou échec
     */
    @Override
    public boolean add(GEDTag tag)
    {
        // Duplicates are detected with contains, which relies on GEDTag.equals, and a duplicate
        // returns false. Only this single-argument add filters duplicates.
        if (!contains(tag))
        {
            return(super.add(tag));
        }

        return(false);
    }

    /**
     * Transforme la liste de tags en chaine de caractères
     *
     * @return une chaine contenant tous les tags
     */
    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();

        Boolean first = true;
        for(GEDTag s : this)
        {
            // Names are separated by ", " with nothing before the first. ["a", "b"] gives "a, b",
            // and an empty list gives "".
            if (first) first = false;
            else       buf.append(", ");

            buf.append(s.getName());
        }

        return buf.toString();
    }
}
