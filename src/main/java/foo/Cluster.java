/*
 * Groups a list of nodes as a component; the no-argument constructor leaves the list null.
 */
package foo;

import java.util.List;

/**
 * A group of nodes.
 */
public class Cluster extends Component {

	private static final Logger log = Logger.getLogger(Cluster.class);

	protected List<Node> members;

	public Cluster(List<Node> members) {
		this.members = members;
	}

	protected Cluster() {

	}

}
