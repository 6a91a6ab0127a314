package coin.mining_result_evaluator.classificationRule;

import coin.Instances;
import coin.Rule;
import coin.Ruleset;

/**
 * ・ルールの評価<br>
 * 	rulesetsとdsetsを利用して、rulesetsに登録したルールの評価を行う
 * 	評価指標：Precision<br>
 * 評価指標Precisionの定義：（ルールの前件部、後件部をともに含むインスタンス数）
 * ／（ルールの前件部を含むインスタンス数）
 **/
public class RulePrecisionEvaluator extends RuleEvaluator {
	/**Constructor. Set the Name of the Evaluator.*/
	public RulePrecisionEvaluator(String name)
	{
		super(name);
		setTypeValue();
	}

	public RulePrecisionEvaluator(){
		setTypeValue();
	}


	/**
	 * Method the evaluate the rule. Uses rulesets and datasets.
	 */
	public void evaluation(){
		int i, j;
		Ruleset currentR;
		Instances currentD;
		// Match and correct counts come from this call; the dataset size is not part of this
		// metric.
		countAllOfRulesStats();
		for (i = 0; i < rulesets.size(); i++) {
			currentR = (Ruleset) rulesets.elementAt(i);
			currentD = (Instances) dsets.get(evalTable.get(currentR));


			for (j = 0; j < currentR.size(); j++) {

				// Calculating Rule Precision
				// (Corrects) / (Matches)
				Rule rule = currentR.getRule(j);
				double rule_Precision = 0.0;
				// Rules matching nothing get 0. 15 corrects of 20 matches gives 0.75.
				if (rule.getMatches() > 0)
					rule_Precision = (double) rule.getCorrects() / rule.getMatches();

				results.put(rule, new Double(rule_Precision));
			}
		}
	}

}
