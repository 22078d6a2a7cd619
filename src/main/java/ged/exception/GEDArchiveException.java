/*
 * Archive-level error carrying a message and a GEDException severity type.
 */
package ged.exception;

public class GEDArchiveException extends GEDException {

    public GEDArchiveException(String message, Type type) {
        super(message, type);
    }
}
