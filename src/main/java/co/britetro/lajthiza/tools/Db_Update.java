/*
 * Immutable holder for a single message string, set once at construction.
 */
package co.britetro.lajthiza.tools;

public class Db_Update {

    private final String message;

    public Db_Update(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
