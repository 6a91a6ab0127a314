package coin;

/**
 * One condition of a rule: attribute, operator and value(s). <br>
 * Operators: 1 "=", 2 "&lt;=", 3 "&gt;", 4 range lower &lt; x &lt;= upper; 0 unknown, matching nothing.
 */
public class Clause {

	/** operator strings by index, as getOperatorIndex reads them */
	private static final String[] OPERATORS = { "?", "=", "<=", ">", "<<=" };

	private String attName;

	private int operator;

	/** the value of operators 1 to 3, the lower bound of operator 4 */
	private String lowerValue;

	/** the upper bound of operator 4, null when none */
	private String upperValue;

	public Clause(String attName, int operator, String value) {
		this.attName = attName;
		this.operator = operator;
		this.lowerValue = value;
	}

	public Clause(String attName, int operator, String lowerValue, String upperValue) {
		this(attName, operator, lowerValue);
		this.upperValue = upperValue;
	}

	public String getAttName() {
		return attName;
	}

	public int getOperator() {
		return operator;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	/** The same value as getLowerValue, by the name nominal clauses read it. */
	public String getValue() {
		return lowerValue;
	}

	public String getLowerValue() {
		return lowerValue;
	}

	public void setLowerValue(String lowerValue) {
		this.lowerValue = lowerValue;
	}

	public String getUpperValue() {
		return upperValue;
	}

	public void setUpperValue(String upperValue) {
		this.upperValue = upperValue;
	}

	public float getLowerFloatValue() {
		return Float.parseFloat(lowerValue);
	}

	public float getFloatValue() {
		return getLowerFloatValue();
	}

	/**
	 * @param operator "=", "&lt;=", "&gt;" or "&lt;&lt;=" (the range "3 &lt; x &lt;= 7")
	 * @return its index 1 to 4, 0 for any other string
	 */
	public static int getOperatorIndex(String operator) {
		for (int i = 1; i < OPERATORS.length; i++) {
			if (OPERATORS[i].equals(operator)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * @return e.g. "petalwidth &lt;= 0.6", or "3 &lt; x &lt;= 7" for a range
	 */
	public String toString() {
		if (operator == 4) {
			return lowerValue + " < " + attName + " <= " + upperValue;
		}
		return attName + " " + OPERATORS[operator] + " " + lowerValue;
	}
}
