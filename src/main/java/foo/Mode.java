package foo;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class Mode implements Serializable {
	private Mode(final String label) {
		super();
		this.label = label;
	}

	private final transient String label;

	private static final String[] STRINGS = new String[] { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	public static final Mode FIRST = new Mode(STRINGS[0]);

	public static final Mode SECOND = new Mode(STRINGS[4]);
	public static final Mode THIRD = new Mode(STRINGS[5]);
	public static final Mode FOURTH = new Mode(STRINGS[3]);
	public static final Mode FIFTH = new Mode(STRINGS[1]);
	public static final Mode SIXTH = new Mode(STRINGS[2]);

	public static final Mode DEFAULT = FIRST;
	public static final Mode BLOCKED = SIXTH;

	// Strings are stored XOR-masked and unmasked once at class load.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 62;
				break;
			default:
				key = 125;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    public String toString() {
		return this.label;
	}

	/**
	 * All instances of this class.
	 */
	private static Mode[] values = new Mode[] { FIRST, SECOND, THIRD,
			FOURTH, FIFTH, SIXTH };

	/**
	 * Performs identity comparison. No two instances have the same ordinal.
	 * 
	 * @param o
	 *            the other Object
	 * @return true iff this == o
	 */
	public final boolean equals(final Object o) {
		return super.equals(o);
	}

	/**
	 * An identity-based hash code.
	 * 
	 * @return the identity hash code
	 */
	public final int hashCode() {
		return super.hashCode();
	}

	// Maintain singleton semantics upon deserialisation.
	private static final long serialVersionUID = 1L;
	private static int instanceCount = 0;
	private final int ordinal = instanceCount++;

	Object readResolve() throws ObjectStreamException {
		return values[ordinal];
	}
}
