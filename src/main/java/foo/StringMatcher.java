/*
 * Tests an identifier and a kind string together, returning whether they match.
 */
package foo;

public interface StringMatcher {
	public boolean matches(String identifier, String kind);
}
