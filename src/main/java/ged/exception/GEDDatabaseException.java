/*
 * Database-level error carrying a message and a GEDException severity type.
 */
package ged.exception;

public class GEDDatabaseException extends GEDException {

    public GEDDatabaseException(String message, Type type) {
        super(message, type);
    }
}
