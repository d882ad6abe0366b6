/*
 * Interface for any object that exposes a single integer number.
 */
package app.encoding;

public interface NumberHolder {
    int getNumber();
}
