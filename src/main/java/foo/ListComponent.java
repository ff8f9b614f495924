/*
 * Component that also serves as a LegacyHandler, holding a raw list.
 */
package foo;

import java.util.ArrayList;
import java.util.List;

public class ListComponent extends Component implements LegacyHandler {

	private List items = new ArrayList();

}
