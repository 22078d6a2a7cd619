package ged.model;

import java.sql.Date;

/**
 * Surcharge la classe date en local
 * Permet de mieux gérer la conversion de type en type de string lisible
 */
public class GEDDate extends Date
{
    //**********************************************************
    //********************** CONSTRUCTORS **********************
    //**********************************************************

    /**
     * Constructeur par défaut d'une instance
     * 
     * @param date date
     */
    public GEDDate(long date)
    {
        super(date);
    }
    
    /**
     * Constructeur par défaut d'une instance
     * 
     * @param date date
     */
    public GEDDate(Date date)
    {
        // The super constructor must get a value before the null check can run. A null date
        // therefore leaves the current time.
        super(new java.util.Date().getTime()); //initialise à l'heure courant
        
        //écrase les données de l'heure courant par les données passées en paramètre
        if (date != null) super.setTime(date.getTime());
    }
    
    //**********************************************************
    //************************* LOGIC **************************
    //**********************************************************
    
    @Override
    public String toString()
    {
        // Gives the dd/MM/yyyy form through GEDFactory rather than the yyyy-mm-dd form of
        // java.sql.Date.
        return(GEDFactory.dateToString(this));    
    }
}
