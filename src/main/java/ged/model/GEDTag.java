package ged.model;

import java.util.Objects;

/**
 * Une étiquette, identifiée par son nom
 */
public class GEDTag
{
    //**********************************************************
    //************************* DATA ***************************
    //**********************************************************

    private String name = null;

    //**********************************************************
    //********************** CONSTRUCTORS **********************
    //**********************************************************

    /**
     * Constructeur par défaut d'une étiquette
     *
     * @param name nom de l'étiquette
     */
    public GEDTag(String name)
    {
        this.name = name;
    }

    //**********************************************************
    //************************* LOGIC **************************
    //**********************************************************

    public String getName()
    {
        return(name);
    }

    /**
     * Deux étiquettes de même nom sont égales (voir GEDTagList.add)
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof GEDTag)) return(false);

        return(Objects.equals(name, ((GEDTag) o).name));
    }

    @Override
    public int hashCode()
    {
        return(Objects.hashCode(name));
    }
}
