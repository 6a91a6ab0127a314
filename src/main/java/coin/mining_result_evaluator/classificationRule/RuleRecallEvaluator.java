/*
 * Scores each rule by recall, the share of the dataset's instances in the predicted class that the
 * rule both matches and classifies correctly, using corrects recounted by countAllOfRulesStats.
 */
package coin.mining_result_evaluator.classificationRule;

import coin.Attribute;
import coin.Instances;
import coin.Rule;
import coin.Ruleset;

/**
 * ・ルールの評価<br>
 * 評価指標：Recall<br>
 * Recallの定義　：（ルールの前件部、後件部をともに含むインスタンス数）
 * ／（データセットに含まれる予測クラス（ルールの後件部）をもつインスタンス数）
 **/

public class RuleRecallEvaluator extends RuleEvaluator {
	/**指定した評価器の名前を設定する（初期化)（String型の評価値用に、コンストラクタを追加）*/
	public RuleRecallEvaluator(String name){
		super(name);
		setTypeValue();
	}
	/**指定した評価器の名前を設定する（初期化)*/
	public RuleRecallEvaluator(){
		setTypeValue();
	}
	/**ルールの評価値を求める*/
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

				// Calculating Rule Recall

				Rule rule = currentR.getRule(j);
				Attribute consequent =
					currentD.getAttributeInfo().getAttribute(
						rule.getConsequent().getAttName());
				double recall = 0.0;
				// A class absent from the dataset leaves recall at 0.0 instead of dividing by
				// zero; otherwise 20 corrects against a class count of 40 give 0.5.
				if (consequent.getNumOfNominalValue(rule.getConsequent().getValue()) > 0)
					recall = (double) rule.getCorrects() / (consequent.getNumOfNominalValue(rule.getConsequent().getValue()));

				results.put(rule, new Double(recall));
			}
		}
	}
}
