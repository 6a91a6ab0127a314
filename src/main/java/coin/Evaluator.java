package coin;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base of the evaluators: each one computes a result for every evaluated object (a rule, say)
 * against the dataset that evalTable assigns to it. <br>
 * As a Comparator it orders evaluated objects by their results, highest first.
 */
public abstract class Evaluator implements Comparator {

	/** evaluated object -> its result: a Double, or the raw String read from outside */
	protected Hashtable results = new Hashtable();

	/** dataset name -> Instances */
	protected Hashtable dsets = new Hashtable();

	/** evaluated object (e.g. a Ruleset) -> the name of the dataset it is evaluated on */
	protected Hashtable evalTable = new Hashtable();

	/** parameter name -> value */
	private Hashtable parameters = new Hashtable();

	private String name;

	/** "value": results compare as numbers; "string": as text */
	private String type = "value";

	public Evaluator() { }

	public Evaluator(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Computes the results. */
	public abstract void evaluation();

	public void setTypeValue() {
		type = "value";
	}

	public void setTypeString() {
		type = "string";
	}

	/** @return "value" or "string" */
	public String getType() {
		return type;
	}

	public void addDataset(String name, Instances d) {
		dsets.put(name, d);
	}

	/** Evaluates target on the dataset added under datasetName. */
	public void setEvalTable(Object target, String datasetName) {
		evalTable.put(target, datasetName);
	}

	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

	/** @return the parameter's value, null when it was not set */
	public String getParameter(String name) {
		return (String) parameters.get(name);
	}

	/**
	 * Orders two evaluated objects by their results, highest first.
	 */
	public int compare(Object a, Object b) {
		if (type.equals("string")) {
			return results.get(b).toString().compareTo(results.get(a).toString());
		}
		return Double.compare(toDouble(results.get(b)), toDouble(results.get(a)));
	}

	/** @return the evaluated objects, highest result first */
	public Object[] sort() {
		Object[] keys = results.keySet().toArray();
		Arrays.sort(keys, this);
		return keys;
	}

	public int getNumOfResults() {
		return results.size();
	}

	/** @return the result of o as text, null when o has none */
	public String getStringResult(Object o) {
		Object result = results.get(o);
		return (result == null) ? null : result.toString();
	}

	/**
	 * @return for type value, the result of o scaled min-max over all results to 0..1 (0 when
	 *         all are equal); for type string, the plain result; null when o has none
	 */
	public String getStringNormResult(Object o) {
		Object result = results.get(o);
		if (result == null || type.equals("string")) {
			return getStringResult(o);
		}
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		Enumeration e = results.elements();
		while (e.hasMoreElements()) {
			double v = toDouble(e.nextElement());
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		double norm = (max > min) ? (toDouble(result) - min) / (max - min) : 0.0;
		return Double.toString(norm);
	}

	/** A result may be a Double or a String: both are read through their text. */
	private static double toDouble(Object result) {
		return Double.parseDouble(result.toString());
	}
}
