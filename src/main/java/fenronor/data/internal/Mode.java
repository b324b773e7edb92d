/*
 * A schedule number and a name fixed at construction; the protected constructor limits creation to
 * subclasses and this package.
 */
package fenronor.data.internal;

public class Mode {
    public final int schedule;
    public final String name;

    protected Mode(int schedule, String name) {
        this.schedule = schedule;
        this.name = name;
    }
}
