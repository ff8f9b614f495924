/*
 * Abstract CountedComponent subclass that adds no members of its own.
 */
package foo;

public abstract class BaseRouter extends CountedComponent {

}
