package coin.mining_result_evaluator.classificationRule;

import coin.Attribute;
import coin.Instances;
import coin.Rule;
import coin.Ruleset;

/**
 ＊ルールの評価<br>
 * 評価指標：Specificity<br>
 * Specificityの定義：（／データセットに含まれるすべてのインスタンス数）－（ルールの前件部を含むインスタンス数）
 * ＋（ルールの前件部、後件部をともに含むインスタンス数）
 * ／（データセットに含まれるすべてのインスタンス数）－（データセットに含まれる予測クラス（ルールの後件部）を持つインスタンス数）
 **/

public class RuleSpecificityEvaluator extends RuleEvaluator {
	/**
	 * Constructor. Set the Name of the Evaluator.
	 */
	public RuleSpecificityEvaluator(String name)
	{
		super(name);
		setTypeValue();
	}


	public RuleSpecificityEvaluator(){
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

				// Calculating Rule Specificity

				Rule rule = currentR.getRule(j);
				Attribute consequent = currentD.getAttributeInfo().getAttribute(rule.getConsequent().getAttName());
				double specificity = 0.0,positiveNum=0.0;
				// Count of instances having the consequent's value.
				positiveNum=consequent.getNumOfNominalValue(rule.getConsequent().getValue());
				// Requires at least one instance outside the predicted class; otherwise, and for
				// an empty dataset, the result is 0.
				if (currentD.size() > positiveNum)
				{
					// True negatives over all negatives: 100 instances, 30 of the class, 20
					// matches and 15 corrects give (100 − 30 − 20 + 15) / (100 − 30) = 65/70 ≈
					// 0.93.
					specificity = ((currentD.size()-positiveNum)-rule.getMatches()+rule.getCorrects())/((currentD.size() -positiveNum) );
				}
				results.put(rule, new Double(specificity));
			}
		}
	}




}
