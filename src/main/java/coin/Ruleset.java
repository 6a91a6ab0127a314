package coin;

import java.util.Vector;

/**
 * The rules loaded from one file, with the attribute information they were made with.
 */
public class Ruleset {

	private String id;

	private Attributes attInfo;

	private Vector rules = new Vector();

	public Ruleset() { }

	public void setAttInfo(Attributes attInfo) {
		this.attInfo = attInfo;
	}

	/** Adds a rule and makes it know this ruleset. */
	public void addRule(Rule r) {
		r.ruleset = this;
		rules.add(r);
	}

	public int size() {
		return rules.size();
	}

	public Rule getRule(int index) {
		return (Rule) rules.elementAt(index);
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	/**
	 * @return the ID, then one line per rule
	 */
	public String toString() {
		StringBuffer str = new StringBuffer("ruleset ID: " + id + "\n");
		for (int i = 0; i < rules.size(); i++) {
			str.append(getRule(i).toString() + "\n");
		}
		return str.toString();
	}
}
