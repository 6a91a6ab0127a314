/*
 * Keeps the rows of one dataset as Instance objects in the order they were added, beside the
 * Attributes describing their columns; callers fill it with addInstance and setAttributeInfo and
 * read rows back by index below size().
 */
package coin;

import java.util.Vector;

/**
 * The rows of a dataset with its attribute information.
 */
public class Instances {

	private String name;

	/**
	 * Null until setAttributeInfo is called.
	 */
	private Attributes attributeInfo;

	private Vector instances = new Vector();

	public Instances() { }

	public void addInstance(Instance i) {
		instances.add(i);
	}

	/**
	 * The index must lie in 0..size()-1, or Vector.elementAt throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Instance getInstance(int index) {
		return (Instance) instances.elementAt(index);
	}

	public int size() {
		return instances.size();
	}

	public void setAttributeInfo(Attributes attributeInfo) {
		this.attributeInfo = attributeInfo;
	}

	public Attributes getAttributeInfo() {
		return attributeInfo;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return one line per row, its values comma-separated
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < instances.size(); i++) {
			str.append(getInstance(i).toString() + "\n");
		}
		return str.toString();
	}
}
