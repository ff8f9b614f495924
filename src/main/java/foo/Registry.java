/*
 * Builds the handler set once at class load: a primary EventRouter, a deprecated ListComponent,
 * and a Cluster of both, primary first.
 */
package foo;

import java.util.ArrayList;
import java.util.List;

public final class Registry {
	public final static ModeHandler primaryHandler = new EventRouter();

	@Deprecated
	public final static LegacyHandler legacyHandler = new ListComponent();

	public final static CountedComponent sharedHandler = (CountedComponent) primaryHandler;
	private final static Cluster handlers;

	static {
		final List<Node> members = new ArrayList<Node>();
		members.add(primaryHandler);
		members.add(legacyHandler);
		handlers = new Cluster(members);
	}
}
