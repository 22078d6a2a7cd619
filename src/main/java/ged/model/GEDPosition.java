/*
 * Value holder for a window's on-screen location and size, kept as an AWT Point and Dimension. The
 * Point and Dimension getters and setters copy on the way in and on the way out, so no caller ever
 * holds the internal objects. The int getters read the fields directly.
 */
package ged.model;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Position et taille d'une fenêtre, mémorisées dans les préférences
 */
public class GEDPosition
{
    //**********************************************************
    //************************* DATA ***************************
    //**********************************************************

    private Point location = new Point();
    /**
     * Both default to the origin with a zero size, so the int getters never meet a null field.
     */
    private Dimension size = new Dimension();

    //**********************************************************
    //********************** CONSTRUCTORS **********************
    //**********************************************************

    public GEDPosition()
    {
    }

    public GEDPosition(int x, int y, int width, int height)
    {
        location = new Point(x, y);
        size = new Dimension(width, height);
    }

    /**
     * Unpacks the arguments into new objects, so later changes to the given Point or Dimension do
     * not reach this position. A null argument throws NullPointerException.
     */
    public GEDPosition(Point location, Dimension size)
    {
        this(location.x, location.y, size.width, size.height);
    }

    //**********************************************************
    //************************* LOGIC **************************
    //**********************************************************

    public int getX()
    {
        return(location.x);
    }

    public int getY()
    {
        return(location.y);
    }

    public int getWidth()
    {
        return(size.width);
    }

    public int getHeight()
    {
        return(size.height);
    }

    public Point getLocation()
    {
        // A copy, so moving the returned point does not alter the stored position.
        return(new Point(location));
    }

    public void setLocation(Point location)
    {
        this.location = new Point(location);
    }

    public Dimension getSize()
    {
        return(new Dimension(size));
    }

    public void setSize(Dimension size)
    {
        this.size = new Dimension(size);
    }
}
