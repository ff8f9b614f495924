/*
 * Node subtype that declares no members of its own.
 */
package foo;

public interface LegacyHandler extends Node {

}
