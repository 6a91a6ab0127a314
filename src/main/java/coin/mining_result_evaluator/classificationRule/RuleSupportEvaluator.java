package coin.mining_result_evaluator.classificationRule;

import coin.Instances;
import coin.Rule;
import coin.Ruleset;

/**
 * ・ルールの評価<br>
 * 評価指標：Support<br>
 * Supportの定義：（ルールの前件部、後件部をともに含むインスタンス数）／（データセットに含まれるすべてのインスタンス数）
 **/

public class RuleSupportEvaluator extends RuleEvaluator {
	/**
	 * Constructor. Set the Name of the Evaluator.
	 */
	public RuleSupportEvaluator(String name)
	{
		super(name);
		setTypeValue();
	}


	public RuleSupportEvaluator(){
		setTypeValue();
	}

	/*
     *
     * Method the evaluate the rule.
     * Uses rulesets and datasets.
     */
	public void evaluation(){

		int i, j;
		Ruleset currentR;
		Instances currentD;
		// Supplies the correct counts read below.
		countAllOfRulesStats();
		for (i = 0; i < rulesets.size(); i++) {
			currentR = (Ruleset) rulesets.elementAt(i);
			currentD = (Instances) dsets.get(evalTable.get(currentR));
			for (j = 0; j < currentR.size(); j++) {

				// Calculating Rule Support
				Rule rule = currentR.getRule(j);
				double support = 0.0;
				// An empty dataset gives 0. Unlike coverage, only correct matches count: 15
				// corrects in 100 instances gives 0.15.
				if (currentD.size() > 0)
					support = (double) rule.getCorrects() / currentD.size();

				results.put(rule, new Double(support));
			}

		}
	}

}
