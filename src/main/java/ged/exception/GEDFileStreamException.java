/*
 * File-stream error carrying a message and a GEDException severity type.
 */
package ged.exception;

public class GEDFileStreamException extends GEDException {

    public GEDFileStreamException(String message, Type type) {
        super(message, type);
    }
}
