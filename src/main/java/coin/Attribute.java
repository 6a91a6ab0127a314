package coin;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One attribute of a dataset. <br>
 * Types: 1 nominal, 2 continuous, -1 ignored, 0 any other.
 */
public class Attribute {

	/** column of this attribute in each Instance */
	private int id;

	private String name;

	private int type;

	/** declared nominal values, each kept once, in order */
	private Vector nominalValues = new Vector();

	/** nominal value -> number of rows holding it (Integer) */
	private Hashtable numOfNominalValues = new Hashtable();

	private String maxValue;

	private String minValue;

	public Attribute() { }

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * Sets the declared nominal values.
	 * @param values the values joined by delimiter, e.g. "sunny,overcast,rainy"; null declares none
	 * @param delimiter the separator of the values
	 */
	public void setNominalValues(String values, String delimiter) {
		nominalValues.removeAllElements();
		// A C4.5 .names file whose class line was never read hands over null.
		if (values == null) {
			return;
		}
		StringTokenizer st = new StringTokenizer(values, delimiter);
		while (st.hasMoreTokens()) {
			String value = st.nextToken();
			if (!nominalValues.contains(value)) {
				nominalValues.add(value);
			}
		}
	}

	public int getnominalValuesSize() {
		return nominalValues.size();
	}

	public String getNominalValueAt(int index) {
		return (String) nominalValues.elementAt(index);
	}

	/**
	 * @param value a nominal value
	 * @return how many rows hold value, 0 when none
	 */
	public int getNumOfNominalValue(String value) {
		Integer n = (Integer) numOfNominalValues.get(value);
		return (n == null) ? 0 : n.intValue();
	}

	public void setNumOfNominalValue(String value, int n) {
		numOfNominalValues.put(value, Integer.valueOf(n));
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	/**
	 * @return one line: id, name, type, then the nominal values with their counts, or min and max
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append(id + ": " + name + " (type " + type + ")");
		if (type == 1) {
			str.append(" {");
			for (int i = 0; i < nominalValues.size(); i++) {
				String value = getNominalValueAt(i);
				if (i > 0) {
					str.append(", ");
				}
				str.append(value + "=" + getNumOfNominalValue(value));
			}
			str.append("}");
		} else if (type == 2) {
			str.append(" min " + minValue + " max " + maxValue);
		}
		return str.toString();
	}
}
