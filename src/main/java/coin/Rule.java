package coin;

import java.util.Vector;

/**
 * A classification rule: antecedent clauses, a consequent Clause("class", 1, value), and the
 * statistics that loaders read or evaluators count.
 */
public class Rule {

	private String id;

	private Clause consequent;

	private Vector antecedents = new Vector();

	/** instances satisfying all antecedents */
	private long matches;

	/** matched instances that also have the consequent's class */
	private long corrects;

	private float precision;

	private double strength;

	/** the ruleset holding this rule, set by Ruleset.addRule */
	Ruleset ruleset;

	public Rule() { }

	public void setId(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public void setConsequent(Clause consequent) {
		this.consequent = consequent;
	}

	public Clause getConsequent() {
		return consequent;
	}

	public void addAntecedents(Clause c) {
		antecedents.add(c);
	}

	public int getNumOfAntecedents() {
		return antecedents.size();
	}

	public Clause getAntecedent(int index) {
		return (Clause) antecedents.elementAt(index);
	}

	/**
	 * @param attName an attribute name
	 * @return the first antecedent on that attribute, null when none
	 */
	public Clause getAntecedent(String attName) {
		for (int i = 0; i < antecedents.size(); i++) {
			if (getAntecedent(i).getAttName().equals(attName)) {
				return getAntecedent(i);
			}
		}
		return null;
	}

	public boolean hasAttributeInAntecedents(String attName) {
		return getAntecedent(attName) != null;
	}

	/** Sets matches and corrects back to 0. */
	public void initRuleStats() {
		matches = 0;
		corrects = 0;
	}

	public void incrementMatches() {
		matches++;
	}

	public void incrementCorrects() {
		corrects++;
	}

	public long getMatches() {
		return matches;
	}

	public void setMatches(long matches) {
		this.matches = matches;
	}

	public long getCorrects() {
		return corrects;
	}

	public void setCorrects(long corrects) {
		this.corrects = corrects;
	}

	public void setPrecision(float precision) {
		this.precision = precision;
	}

	public void setStrength(double strength) {
		this.strength = strength;
	}

	public Ruleset getRuleset() {
		return ruleset;
	}

	/**
	 * @return e.g. "rule 1: IF outlook = sunny AND humidity &gt; 75 THEN class = no
	 *         (matches 3, corrects 3, precision 0.0, strength 0.0)"
	 */
	public String toString() {
		StringBuffer str = new StringBuffer("rule " + id + ": IF ");
		for (int i = 0; i < antecedents.size(); i++) {
			if (i > 0) {
				str.append(" AND ");
			}
			str.append(getAntecedent(i).toString());
		}
		str.append(" THEN " + consequent);
		str.append(" (matches " + matches + ", corrects " + corrects
				+ ", precision " + precision + ", strength " + strength + ")");
		return str.toString();
	}
}
