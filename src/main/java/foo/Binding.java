/*
 * Serializable record of a name, a string value and a Mode kind. Name and kind are fixed at
 * construction, and only value changes, through setValue. On deserialisation, Mode.readResolve
 * maps kind back to its shared constant.
 */
package foo;

import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessage;

import java.io.Serializable;

public class Binding implements Serializable {
	static final long serialVersionUID = 2L;

	/** The name */
	private String name;
	/** The value */
	private String value;

	/** The kind of this binding */
	private Mode kind;

	public Binding(String name, String value, Mode kind) {
		super();
		this.name = name;
		this.value = value;
		this.kind = kind;
		if (NetMessage.debugFlag) {
			CountedComponent.count++;
		}
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Mode getKind() {
		return kind;
	}

}
