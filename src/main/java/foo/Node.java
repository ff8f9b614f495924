package foo;

/**
 * A generic node abstraction.
 */
public interface Node { }
