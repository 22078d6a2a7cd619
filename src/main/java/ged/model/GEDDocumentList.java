package ged.model;

import java.util.ArrayList;

/**
 * Une liste de documents
 */
public class GEDDocumentList extends ArrayList<GEDDocument>
{
}
