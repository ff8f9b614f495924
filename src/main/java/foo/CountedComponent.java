/*
 * Abstract Component subtype adding one shared static counter, count.
 */
package foo;

public abstract class CountedComponent extends Component {
	public static int count;

}
