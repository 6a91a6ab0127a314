package coin.mining_result_evaluator.classificationRule;

import coin.Attribute;
import coin.Instances;
import coin.Rule;
import coin.Ruleset;

/**
 ＊ルールの評価<br>
 * 評価指標：OddsRatio<br>
 * OddsRatioの定義：｛P（Rule and Class）×（1－P（Rule）－P（Prevalence）＋P（Rule and Class））｝
 * ｛｛（P（Rule）－P（Rule and Class））｝×｛（P（Prevalence）－P（Rule and Class））｝｝
 **/

public class RuleOddsRatioEvaluator extends RuleEvaluator {
	/**
	 * Constructor. Set the Name of the Evaluator.
	 */
	public RuleOddsRatioEvaluator(String name)
	{
		super(name);
		setTypeValue();
	}


	public RuleOddsRatioEvaluator(){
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

		countAllOfRulesStats();
		for (i = 0; i < rulesets.size(); i++) {
			currentR = (Ruleset) rulesets.elementAt(i);
			//Finds the dataset associated with the ruleset
			currentD = (Instances) dsets.get(evalTable.get(currentR));
			for (j = 0; j < currentR.size(); j++) {

				// Calculating Rule Odds Ratio

				Rule rule = currentR.getRule(j);
				Attribute consequent = currentD.getAttributeInfo().getAttribute(rule.getConsequent().getAttName());
				double oddsrat=0.0, datatotal, corrects, matches, positiveNum,numerator, denominator;
				corrects=rule.getCorrects();
				matches=rule.getMatches();

				positiveNum= consequent.getNumOfNominalValue(rule.getConsequent().getValue());
				datatotal=currentD.size();

				// The second factor is the true-negative share, (n + corrects − matches − class
				// count) / n.
				numerator=((corrects/datatotal)*(((datatotal+corrects-matches-positiveNum)/datatotal)));
				// False-positive share times false-negative share.
				denominator=(((matches-corrects)/datatotal)*((positiveNum-corrects)/datatotal));
				// A rule with no false positives or no false negatives gets 0 instead of a
				// division by zero. With 100 instances, 20 matches, 15 corrects and 30 of the
				// class: (15 × 65) / (5 × 15) = 13.
				if ((numerator != 0) && (denominator != 0))
					oddsrat=((numerator)/(denominator));
				results.put(rule, new Double(oddsrat));
			}
		}
	}




}
