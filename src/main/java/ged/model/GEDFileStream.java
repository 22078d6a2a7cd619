package ged.model;

import ged.exception.GEDException;
import ged.exception.GEDFileStreamException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Lecture et écriture des fichiers des documents
 */
public class GEDFileStream
{
    //**********************************************************
    //************************* LOGIC **************************
    //**********************************************************

    /**
     * Lit le contenu d'un fichier
     *
     * @param file fichier à lire
     *
     * @return le contenu du fichier
     *
     * @throws ged.exception.GEDFileStreamException exception
     */
    public static byte[] readFile(File file) throws GEDFileStreamException
    {
        try
        {
            return(Files.readAllBytes(file.toPath()));
        }
        catch (IOException ex)
        {
            throw (new GEDFileStreamException("Impossible de lire le fichier " + file.getAbsolutePath() + " : " + ex.getMessage(), GEDException.Type.ERROR));
        }
    }

    /**
     * Ecrit un contenu dans un fichier
     *
     * @param file fichier à écrire
     * @param data contenu du fichier
     *
     * @throws ged.exception.GEDFileStreamException exception
     */
    public static void writeFile(File file, byte[] data) throws GEDFileStreamException
    {
        try
        {
            Files.write(file.toPath(), data);
        }
        catch (IOException ex)
        {
            throw (new GEDFileStreamException("Impossible d'écrire le fichier " + file.getAbsolutePath() + " : " + ex.getMessage(), GEDException.Type.ERROR));
        }
    }
}
