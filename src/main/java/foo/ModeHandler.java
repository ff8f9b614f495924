/*
 * Node that handles a name, value and Mode triple, returning a boolean.
 */
package foo;

public interface ModeHandler extends Node {
	public boolean handle(String name, String value, Mode kind);
}
