/*
 * Parses the C5, CAMLET and PART rule files from the test resources into Rulesets and checks what
 * each one holds. The checks cover rule IDs and antecedent clauses with their operator codes (1
 * "=", 3 ">", 4 range) and the class consequent. They also show that a pair of bounds on one
 * attribute folds into one range clause. For CAMLET the match and correct counts come from the
 * file itself, with no evaluation involved.
 */
package coin.mining_result_loader.classificationRuleset;

import static org.junit.Assert.assertEquals;

import coin.Clause;
import coin.Rule;
import coin.Ruleset;

import org.junit.Test;

public class RulesetLoaderTest {

	static String resource(String name) {
		return RulesetLoaderTest.class.getResource("/" + name).getPath();
	}

	/**
	 * The upper value is null for every clause that is not a range.
	 */
	static void assertClause(String name, int operator, String lower, String upper, Clause c) {
		assertEquals(name, c.getAttName());
		assertEquals(operator, c.getOperator());
		assertEquals(lower, c.getLowerValue());
		assertEquals(upper, c.getUpperValue());
	}

	@Test
	public void c5RulesFoldARangeAndKeepTheClass() {
		Ruleset rs = new C5RulesetLoader(resource("c5.rules")).getRuleset();
		// The ruleset ID is the path the loader was given.
		assertEquals(resource("c5.rules"), rs.getID());
		assertEquals(3, rs.size());
		Rule r1 = rs.getRule(0);
		assertEquals("1", r1.getID());
		assertClause("outlook", 1, "sunny", null, r1.getAntecedent(0));
		assertClause("humidity", 3, "75", null, r1.getAntecedent(1));
		assertClause("class", 1, "no", null, r1.getConsequent());
		// "temperature > 70" and "temperature <= 83" fold into one range clause
		Rule r2 = rs.getRule(1);
		assertEquals(1, r2.getNumOfAntecedents());
		assertClause("temperature", 4, "70", "83", r2.getAntecedent(0));
		assertEquals("yes", r2.getConsequent().getValue());
		// the consequent is the 15th line of rule 3, where its "[" stands
		Rule r3 = rs.getRule(2);
		// Thirteen antecedents, one more than a dozen, all read before the consequent.
		assertEquals(13, r3.getNumOfAntecedents());
		assertEquals("no", r3.getConsequent().getValue());
	}

	@Test
	public void camletRulesKeepRangesNominalValuesAndStatistics() {
		Ruleset rs = new CAMLETRulesetLoader(resource("camlet.txt")).getRuleset();
		assertEquals(2, rs.size());
		Rule r1 = rs.getRule(0);
		assertEquals("1", r1.getID());
		assertClause("outlook", 1, "sunny", null, r1.getAntecedent(0));
		assertClause("humidity", 3, "75", null, r1.getAntecedent(1));
		assertClause("class", 1, "no", null, r1.getConsequent());
		// The counts come from the file, since no dataset is loaded here.
		assertEquals(3, r1.getMatches());
		assertEquals(3, r1.getCorrects());
		Rule r2 = rs.getRule(1);
		assertClause("temperature", 4, "70", "83", r2.getAntecedent(0));
		assertEquals(8, r2.getMatches());
		assertEquals(6, r2.getCorrects());
		// Precision 0.8 and strength 0.25 are also taken from the file and show in toString.
		assertEquals("rule 2: IF 70 < temperature <= 83 THEN class = yes"
				+ " (matches 8, corrects 6, precision 0.8, strength 0.25)", r2.toString());
	}

	@Test
	public void partRulesJoinAndLinesAndLeaveOutTheDefault() {
		Ruleset rs = new PARTRulesetLoader(resource("part.txt")).getRuleset();
		// Three rules, with no rule for the default class.
		assertEquals(3, rs.size());
		assertEquals("1", rs.getRule(0).getID());
		assertClause("outlook", 1, "overcast", null, rs.getRule(0).getAntecedent(0));
		assertEquals("yes", rs.getRule(0).getConsequent().getValue());
		Rule r2 = rs.getRule(1);
		assertEquals("2", r2.getID());
		assertClause("outlook", 1, "sunny", null, r2.getAntecedent(0));
		assertClause("humidity", 3, "75", null, r2.getAntecedent(1));
		assertEquals("no", r2.getConsequent().getValue());
		Rule r3 = rs.getRule(2);
		assertEquals("3", r3.getID());
		assertClause("temperature", 4, "70", "83", r3.getAntecedent(0));
		// The range clause is followed by windy = TRUE, and there are exactly two antecedents.
		assertClause("windy", 1, "TRUE", null, r3.getAntecedent(1));
		assertEquals(2, r3.getNumOfAntecedents());
	}
}
