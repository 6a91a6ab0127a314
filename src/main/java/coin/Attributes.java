package coin;

import java.util.Vector;

/**
 * The attributes of a dataset, in column order, and which of them is the class.
 */
public class Attributes {

	private String name;

	private int classIndex = -1;

	private Vector attributes = new Vector();

	public Attributes() { }

	public void addAttribute(Attribute a) {
		attributes.add(a);
	}

	public int getNumAttributes() {
		return attributes.size();
	}

	public Attribute getAttribute(int index) {
		return (Attribute) attributes.elementAt(index);
	}

	/**
	 * @param name an attribute name
	 * @return the first attribute of that name, null when none has it
	 */
	public Attribute getAttribute(String name) {
		for (int i = 0; i < attributes.size(); i++) {
			Attribute a = getAttribute(i);
			if (a.getName() != null && a.getName().equals(name)) {
				return a;
			}
		}
		return null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setClassIndex(int classIndex) {
		this.classIndex = classIndex;
	}

	/** Gives each attribute its position, 0..n-1, as its id. */
	public void initAttributeID() {
		for (int i = 0; i < attributes.size(); i++) {
			getAttribute(i).setId(i);
		}
	}

	/**
	 * @return the name, the class index and one line per attribute
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("name: " + name + "\n");
		str.append("class index: " + classIndex + "\n");
		for (int i = 0; i < attributes.size(); i++) {
			str.append(getAttribute(i).toString() + "\n");
		}
		return str.toString();
	}
}
