/*
 * Exercises the rule evaluators. Eleven metrics are computed on one hand-built table whose counts
 * give exact values, and the J-measure is tried on rules of confidence 1 and 0. The tests also
 * cover the order store writes, what the external evaluator reads from a file, and countInstances
 * by clause and by attribute label. Each evaluator is wired the same way through the evaluate
 * helper: add the dataset, add the ruleset, map the ruleset to that dataset's name, then call
 * evaluation.
 */
package coin.mining_result_evaluator.classificationRule;

import static org.junit.Assert.assertEquals;

import coin.Clause;
import coin.Instances;
import coin.Rule;
import coin.Ruleset;
import coin.dataset_loader.ArffDatasetLoader;
import coin.mining_result_loader.classificationRuleset.PARTRulesetLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RuleEvaluatorTest {

	@org.junit.Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String resource(String name) {
		return RuleEvaluatorTest.class.getResource("/" + name).getPath();
	}

	static String write(File f, String text) throws IOException {
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getPath();
	}

	/** Joins a dataset, a ruleset and an evaluator as a caller does, and evaluates. */
	static RuleEvaluator evaluate(RuleEvaluator e, Instances data, Ruleset rs) {
		e.addDataset("data", data);
		e.addRuleset(rs);
		e.setEvalTable(rs, "data");
		e.evaluation();
		return e;
	}

	@Test
	public void elevenMetricsOnTheWorkedExample() throws IOException {
		// 100 rows, 30 of class yes; the rule x = a matches 20 rows, 15 of them yes
		StringBuffer arff = new StringBuffer("@attribute x {a,b}\n@attribute class {yes,no}\n\n@data\n");
		// Counts for the rows a,yes, a,no, b,yes and b,no: 100 rows in all, 30 of class yes, and
		// the rule x = a matches 15 + 5 = 20 rows, 15 of them yes.
		int[] counts = { 15, 5, 15, 65 };
		String[] rows = { "a,yes", "a,no", "b,yes", "b,no" };
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < counts[i]; j++) {
				arff.append(rows[i] + "\n");
			}
		}
		Instances data = new ArffDatasetLoader(write(tmp.newFile("d.arff"), arff.toString())).getInstances();
		Ruleset rs = new PARTRulesetLoader(write(tmp.newFile("r.txt"),
				"PART decision list\n\nx = a: yes (20.0/5.0)\n\nNumber of Rules : 1\n\nTime taken to build model: 0 seconds\n"))
				.getRuleset();
		Rule rule = rs.getRule(0);

		// From the table: accuracy (15+65)/100, coverage 20/100, leverage 0.15 - 0.2*0.3 = 0.09,
		// lift 0.75/0.3, odds ratio (15*65)/(5*15) = 13, precision 15/20, prevalence 30/100,
		// recall 15/30, specificity 65/70 and support 15/100.
		Object[][] expected = {
				{ new RuleAccuracyEvaluator(), 0.80 },
				{ new RuleCoverageEvaluator(), 0.2 },
				{ new RuleJMeasureEvaluator(), 0.2 * (0.75 * Math.log(0.75 / 0.3) + 0.25 * Math.log(0.25 / 0.7)) / Math.log(2) },
				{ new RuleLeverageEvaluator(), 0.09 },
				{ new RuleLiftEvaluator(), 2.5 },
				{ new RuleOddsRatioEvaluator(), 13.0 },
				{ new RulePrecisionEvaluator(), 0.75 },
				{ new RulePrevalenceEvaluator(), 0.3 },
				{ new RuleRecallEvaluator(), 0.5 },
				{ new RuleSpecificityEvaluator(), 65.0 / 70 },
				{ new RuleSupportEvaluator(), 0.15 } };
		for (int i = 0; i < expected.length; i++) {
			// A fresh evaluator each time. Results come back as text and are parsed to compare
			// within 1e-9.
			RuleEvaluator e = evaluate((RuleEvaluator) expected[i][0], data, rs);
			assertEquals(e.getClass().getSimpleName(), (Double) expected[i][1],
					Double.parseDouble(e.getStringResult(rule)), 1e-9);
		}
		// After the last evaluation the rule's counters hold 20 and 15, not a sum over all eleven
		// runs.
		assertEquals(20, rule.getMatches());
		assertEquals(15, rule.getCorrects());
	}

	@Test
	public void jMeasureOfRulesWithConfidenceOneOrZero() throws IOException {
		Instances data = new ArffDatasetLoader(resource("weather.arff")).getInstances();
		// both rules match the 4 overcast rows, all of class yes (9 of 14) and none of no (5 of 14)
		Ruleset rs = new PARTRulesetLoader(write(tmp.newFile("r.txt"), "PART decision list\n\n"
				+ "outlook = overcast: yes (4.0)\n\noutlook = overcast: no (4.0)\n\n"
				+ "Number of Rules : 2\n\nTime taken to build model: 0 seconds\n")).getRuleset();
		// Rule 1 has confidence 1, so J = coverage * log2(1 / (9/14)). Rule 2 has confidence 0, so
		// only the (1-0) * log2(1 / (1 - 5/14)) term is left, its 0 * log 0 term counted as 0.
		RuleEvaluator e = evaluate(new RuleJMeasureEvaluator(), data, rs);
		double coverage = 4.0 / 14;
		assertEquals(coverage * Math.log(14.0 / 9) / Math.log(2), Double.parseDouble(e.getStringResult(rs.getRule(0))), 1e-9);
		assertEquals(coverage * Math.log(1 / (1 - 5.0 / 14)) / Math.log(2), Double.parseDouble(e.getStringResult(rs.getRule(1))), 1e-9);
	}

	@Test
	public void storeWritesHighestFirstOrReversed() {
		Instances data = new ArffDatasetLoader(resource("weather.arff")).getInstances();
		Ruleset rs = new PARTRulesetLoader(resource("part.txt"), data.getAttributeInfo()).getRuleset();
		RuleEvaluator e = evaluate(new RuleSupportEvaluator("support"), data, rs);
		// a second evaluation counts from 0 again
		e.evaluation();
		String id = rs.getID();
		// store writes one line per rule: ruleset ID, rule number and result, highest first when
		// the flag is true and reversed when it is false.
		String highestFirst = id + ",1," + 4.0 / 14 + "\n" + id + ",2," + 3.0 / 14 + "\n" + id + ",3," + 2.0 / 14 + "\n";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		e.store(out, true);
		assertEquals(highestFirst, out.toString());
		out = new ByteArrayOutputStream();
		e.store(out, false);
		assertEquals(id + ",3," + 2.0 / 14 + "\n" + id + ",2," + 3.0 / 14 + "\n" + id + ",1," + 4.0 / 14 + "\n",
				out.toString());
	}

	@Test
	public void externalValuesAreReadForKnownRulesOnly() throws IOException {
		Instances data = new ArffDatasetLoader(resource("weather.arff")).getInstances();
		Ruleset rs = new PARTRulesetLoader(resource("part.txt")).getRuleset();
		String id = rs.getID();
		RuleExternalEvaluator e = new RuleExternalEvaluator("grade");
		// Only lines whose ruleset ID and rule number match a loaded rule are used. The "9" line
		// and the "other" line are ignored.
		e.setParameter("ExternalInput", write(tmp.newFile("grades.txt"),
				id + ",1,high\n" + id + ",2,low\n" + id + ",9,high\nother," + "3,high\n"));
		e.setParameter("ExternalInput_Type", "string");
		evaluate(e, data, rs);
		assertEquals("string", e.getType());
		assertEquals("high", e.getStringResult(rs.getRule(0)));
		assertEquals("low", e.getStringResult(rs.getRule(1)));
		// A rule with no line in the file gets "0.0", so every rule still has a result: three in
		// all.
		assertEquals("0.0", e.getStringResult(rs.getRule(2)));
		assertEquals(3, e.getNumOfResults());
	}

	@Test
	public void countInstancesByClauseAndByLabel() {
		Instances data = new ArffDatasetLoader(resource("weather.arff")).getInstances();
		RuleEvaluator e = new RuleSupportEvaluator();
		// Counts on weather.arff by operator: 1 "=" and 2 "<=".
		assertEquals(2, e.countInstances(data, new Clause("temperature", 1, "72")));
		assertEquals(2, e.countInstances(data, new Clause("temperature", 2, "65")));
		// the row whose humidity is "?" matches neither "<= 70" nor "> 90"
		assertEquals(4, e.countInstances(data, new Clause("humidity", 2, "70")));
		assertEquals(2, e.countInstances(data, new Clause("humidity", 3, "90")));
		// range: lower bound left out, upper bound kept
		assertEquals(3, e.countInstances(data, new Clause("temperature", 4, "70", "72")));
		assertEquals(5, e.countInstances(data, new Clause("outlook", 1, "rainy")));
		// Operator 0 is unknown and matches no row.
		assertEquals(0, e.countInstances(data, new Clause("outlook", 0, "rainy")));
		assertEquals(5, e.countInstances(data, "outlook", "rainy"));
		// by label the values compare as text
		assertEquals(0, e.countInstances(data, "temperature", "72.0"));
	}
}
