/*
 * Mutable holder for one archive document: an integer id, a name, a description, creation and
 * reference dates, the raw PDF bytes and a tag list. Each field is written only by the
 * five-argument constructor or by its setter, and read back by its getter. Nothing is validated
 * and nothing is copied, so the pdf array and the tag list are shared with whoever passed them in.
 */
package ged.model;

/**
 * Un document de l'archive
 */
public class GEDDocument
{
    //**********************************************************
    //************************* DATA ***************************
    //**********************************************************

    private int id = 0;
    private String name = null;
    private String description = null;
    /**
     * Both dates stay null until they are given to the constructor or to their setter.
     */
    private GEDDate creationDate = null;
    private GEDDate referenceDate = null;
    /**
     * Starts null. The five-argument constructor leaves pdf and tags unset, so the content and the
     * tags must be given with setPdf and setTags.
     */
    private byte[] pdf = null;
    private GEDTagList tags = null;

    //**********************************************************
    //********************** CONSTRUCTORS **********************
    //**********************************************************

    public GEDDocument()
    {
    }

    public GEDDocument(int id, String name, String description, GEDDate creationDate, GEDDate referenceDate)
    {
        this.id = id;
        this.name = name;
        this.description = description;
        this.creationDate = creationDate;
        this.referenceDate = referenceDate;
    }

    //**********************************************************
    //************************* LOGIC **************************
    //**********************************************************

    public int getId()
    {
        return(id);
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return(name);
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return(description);
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public GEDDate getCreationDate()
    {
        return(creationDate);
    }

    public void setCreationDate(GEDDate creationDate)
    {
        this.creationDate = creationDate;
    }

    public GEDDate getReferenceDate()
    {
        return(referenceDate);
    }

    public void setReferenceDate(GEDDate referenceDate)
    {
        this.referenceDate = referenceDate;
    }

    /**
     * Returns the stored array itself, so if a caller changes its bytes, this document's content
     * changes too.
     */
    public byte[] getPdf()
    {
        return(pdf);
    }

    public void setPdf(byte[] pdf)
    {
        this.pdf = pdf;
    }

    public GEDTagList getTags()
    {
        return(tags);
    }

    /**
     * Keeps the given list object itself, so later additions made through that reference show up
     * on this document.
     */
    public void setTags(GEDTagList tags)
    {
        this.tags = tags;
    }
}
