import coin.Instances;
import coin.Ruleset;
import coin.data_sinker.ArffDataSinker;
import coin.dataset_loader.ArffDatasetLoader;
import coin.mining_result_evaluator.classificationRule.RuleEvaluator;
import coin.mining_result_evaluator.classificationRule.RuleLiftEvaluator;
import coin.mining_result_evaluator.classificationRule.RulePrecisionEvaluator;
import coin.mining_result_evaluator.classificationRule.RuleSupportEvaluator;
import coin.mining_result_loader.classificationRuleset.PARTRulesetLoader;

/**
 * Scores every rule of a PART ruleset against an ARFF dataset.
 * Usage: java -cp target/classes examples/EvaluateRules.java DATA.arff RULES.txt
 * Writes the scores to scores.arff and prints the support of each rule, highest first.
 */
public class EvaluateRules {

	public static void main(String[] args) {
		ArffDatasetLoader data = new ArffDatasetLoader(args[0]);
		Instances instances = data.getInstances();
		Ruleset ruleset = new PARTRulesetLoader(args[1], data.getAttributes()).getRuleset();

		RuleEvaluator[] evaluators = { new RuleSupportEvaluator("support"),
				new RulePrecisionEvaluator("precision"), new RuleLiftEvaluator("lift") };
		ArffDataSinker sinker = new ArffDataSinker();
		sinker.setName("scores");
		for (int i = 0; i < evaluators.length; i++) {
			evaluators[i].addDataset(args[0], instances);
			evaluators[i].addRuleset(ruleset);
			evaluators[i].setEvalTable(ruleset, args[0]);
			evaluators[i].evaluation();
			sinker.putEvaluator(evaluators[i].getName(), evaluators[i]);
		}
		sinker.setBaseMeasure("support", true);
		sinker.storeUnnormalized("scores.arff");

		evaluators[0].store(System.out, true);
	}
}
