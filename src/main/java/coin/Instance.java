package coin;

import java.util.Vector;

/**
 * One row of a dataset: its values as text, one per column ("?" when unknown).
 */
public class Instance {

	private Vector values = new Vector();

	public Instance() { }

	/**
	 * @param numValues number of columns, each empty (null) until set
	 */
	public Instance(int numValues) {
		values.setSize(numValues);
	}

	/** Appends a value as the next column. */
	public void addValue(String value) {
		values.add(value);
	}

	/** Sets the value of a column, adding columns when index lies past the last one. */
	public void addValue(int index, String value) {
		if (index >= values.size()) {
			values.setSize(index + 1);
		}
		values.set(index, value);
	}

	public String getValueAt(int index) {
		return (String) values.elementAt(index);
	}

	/**
	 * @return the values, comma-separated
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				str.append(",");
			}
			str.append(values.elementAt(i));
		}
		return str.toString();
	}
}
