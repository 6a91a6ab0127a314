/*
 * Checks the data sinkers end to end: the PART rules of part.txt are scored on weather.arff with
 * support and precision evaluators, and the evaluators are put into an ARFF, C4.5 or CSV sinker
 * with support as the base measure. Each test then reads back the written file and compares it
 * line by line. Together the tests show that column order follows the putEvaluator calls and that
 * SequentialID numbers rows 0.. in written order. They also show how the ascending flag orders the
 * rows, how missing results are written, and how string results become a nominal column.
 */
package coin.data_sinker;

import static org.junit.Assert.assertEquals;

import coin.Instances;
import coin.Ruleset;
import coin.dataset_loader.ArffDatasetLoader;
import coin.mining_result_evaluator.classificationRule.RuleEvaluator;
import coin.mining_result_evaluator.classificationRule.RuleExternalEvaluator;
import coin.mining_result_evaluator.classificationRule.RulePrecisionEvaluator;
import coin.mining_result_evaluator.classificationRule.RuleSupportEvaluator;
import coin.mining_result_loader.classificationRuleset.PARTRulesetLoader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataSinkerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Turned into a file path because the loaders take a path string.
	 */
	static final String WEATHER = DataSinkerTest.class.getResource("/weather.arff").getPath();

	Instances data;
	Ruleset rules;

	/** Support 4/14, 3/14, 2/14 and precision 1, 1, 0.5 for PART rules 1, 2, 3. */
	static final String[] ROWS = { "0," + 4.0 / 14 + ",1.0", "1," + 3.0 / 14 + ",1.0", "2," + 2.0 / 14 + ",0.5" };

	@Before
	public void load() {
		data = new ArffDatasetLoader(WEATHER).getInstances();
		rules = new PARTRulesetLoader(DataSinkerTest.class.getResource("/part.txt").getPath()).getRuleset();
	}

	/**
	 * The name given to addDataset must be the one setEvalTable maps the ruleset to, since the
	 * evaluator scores each target on the dataset added under that name.
	 */
	RuleEvaluator evaluate(RuleEvaluator e) {
		e.addDataset("weather", data);
		e.addRuleset(rules);
		e.setEvalTable(rules, "weather");
		e.evaluation();
		return e;
	}

	/** Puts support and precision, support the base measure. */
	DataSinker feed(DataSinker s, String name, boolean ascending) {
		s.setName(name);
		s.putEvaluator("support", evaluate(new RuleSupportEvaluator("support")));
		s.putEvaluator("precision", evaluate(new RulePrecisionEvaluator("precision")));
		// The flag is passed through so each test can pick the row order: true gives the highest
		// support first, false the lowest.
		s.setBaseMeasure("support", ascending);
		return s;
	}

	static List<String> lines(String path) throws IOException {
		return Files.readAllLines(new File(path).toPath());
	}

	@Test
	public void arffHasOneRowPerRuleInBaseMeasureOrder() throws IOException {
		String out = tmp.getRoot() + "/scores.arff";
		((ArffDataSinker) feed(new ArffDataSinker(), "scores", true)).storeUnnormalized(out);
		// The relation name comes from setName, and each evaluator gives a Numeric column after
		// SequentialID. Rows come highest support first with plain values: rule 1 has 4/14 and
		// precision 1.0.
		assertEquals(List.of("@relation scores", "@attribute SequentialID Unknown", "@attribute support Numeric",
				"@attribute precision Numeric", "@data", ROWS[0], ROWS[1], ROWS[2]), lines(out));
	}

	@Test
	public void c45WritesNamesThenRowsReversed() throws IOException {
		String out = tmp.getRoot() + "/scores.txt";
		((C45DataSinker) feed(new C45DataSinker(), "scores", false)).store(out);
		// A names part of one column name per line comes first, then the rows. With false the
		// order is reversed, so SequentialID 0 now belongs to the lowest support, 2/14.
		assertEquals(List.of("SequentialID", "support", "precision", "0," + 2.0 / 14 + ",0.5",
				"1," + 3.0 / 14 + ",1.0", "2," + 4.0 / 14 + ",1.0"), lines(out));
	}

	@Test
	public void csvNormalizedValuesLieBetweenZeroAndOne() throws IOException {
		// The name here is a path prefix: storeUnnormalized writes it with "_all.csv" appended,
		// and storeNormalized with "_normalized.csv".
		CSVDataSinker s = (CSVDataSinker) feed(new CSVDataSinker(), tmp.getRoot() + "/scores", true);
		s.storeUnnormalized();
		assertEquals(List.of("SequentialID,support,precision", ROWS[0], ROWS[1], ROWS[2]),
				lines(tmp.getRoot() + "/scores_all.csv"));
		s.storeNormalized();
		List<String> normalized = lines(tmp.getRoot() + "/scores_normalized.csv");
		// Min-max scaling per column, for example support (3/14 - 2/14) / (4/14 - 2/14) = 0.5 and
		// precision (0.5 - 0.5) / (1 - 0.5) = 0.
		double[][] expected = { { 1.0, 1.0 }, { 0.5, 1.0 }, { 0.0, 0.0 } };
		for (int i = 0; i < 3; i++) {
			// Index i+1 skips the header line.
			String[] v = normalized.get(i + 1).split(",");
			assertEquals(expected[i][0], Double.parseDouble(v[1]), 1e-9);
			assertEquals(expected[i][1], Double.parseDouble(v[2]), 1e-9);
		}
	}

	@Test
	public void stringEvaluatorGivesANominalColumnAndMissingResultsGiveQuestionMarks() throws IOException {
		File grades = tmp.newFile("grades.txt");
		FileWriter w = new FileWriter(grades);
		// Each line reads ruleset ID, rule number, value.
		w.write(rules.getID() + ",1,high\n" + rules.getID() + ",2,low\n" + rules.getID() + ",3,high\n");
		w.close();
		RuleExternalEvaluator external = new RuleExternalEvaluator("grade");
		external.setParameter("ExternalInput", grades.getPath());
		external.setParameter("ExternalInput_Type", "string");
		ArffDataSinker s = new ArffDataSinker();
		s.putEvaluator("support", evaluate(new RuleSupportEvaluator("support")));
		s.putEvaluator("grade", evaluate(external));
		// This evaluator is never evaluated, so it holds no results and its column is all "?".
		s.putEvaluator("none", new RuleSupportEvaluator("none"));
		s.setBaseMeasure("support", true);
		String out = tmp.getRoot() + "/grades.arff";
		s.storeNormalized(out);
		// No setName call, so the file starts at the attributes. The string column lists its
		// values as {high,low} and is not normalized, while support is scaled to 1, 0.5 and 0.
		assertEquals(List.of("@attribute SequentialID Unknown", "@attribute support Numeric",
				"@attribute grade {high,low}", "@attribute none Numeric", "@data",
				"0,1.0,high,?", "1,0.5,low,?", "2,0.0,high,?"), lines(out));
	}

	@Test
	public void c45MainConvertsAnArffFile() throws IOException {
		String out = tmp.getRoot() + "/weather.txt";
		C45DataSinker.main(new String[] { "X", WEATHER, out });
		List<String> written = lines(out);
		// Five attribute names, then the 14 data rows.
		assertEquals(5 + 14, written.size());
		assertEquals("class", written.get(4));
		// The last row keeps the unknown humidity as "?".
		assertEquals("rainy,71,?,TRUE,no", written.get(18));
	}
}
