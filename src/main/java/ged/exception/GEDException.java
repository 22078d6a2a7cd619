/*
 * Checked exception that carries a message plus a severity Type (ERROR, WARNING or FATAL), chosen
 * by whoever throws it.
 */
package ged.exception;

public class GEDException extends Exception {

    public enum Type {

        ERROR, WARNING, FATAL
    }

    private Type type;

    public GEDException(String message, Type type) {
        super(message);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
