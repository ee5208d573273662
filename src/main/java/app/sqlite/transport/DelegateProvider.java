/*
 * Lets a wrapper expose the open helper it forwards calls to.
 */
package app.sqlite.transport;

public interface DelegateProvider {
    p1.c_2 getDelegate();
}
