/*
 * Scores each rule by the prevalence of its predicted class, the class count divided by the
 * dataset size; the antecedents play no part, so rules sharing a consequent on the same dataset
 * get equal scores.
 */
package coin.mining_result_evaluator.classificationRule;

import coin.Attribute;
import coin.Instances;
import coin.Rule;
import coin.Ruleset;

/**
 * ・ルールの評価<br>
 * 評価指標：Prevalence<br>
 * Prevalenceの定義：（データセットに含まれる予測クラス（ルールの後件部）をもつインスタンス数）
 * ／（データセットに含まれるすべてのインスタンス数）
 **/

public class RulePrevalenceEvaluator extends RuleEvaluator {
	/**指定した評価器の名前を設定する（初期化)（String型の評価値用に、コンストラクタを追加）*/
	public RulePrevalenceEvaluator(String name){
		super(name);
		setTypeValue();
	}
	/**指定した評価器の名前を設定する（初期化)*/
	public RulePrevalenceEvaluator(){
		setTypeValue();
	}
	/**ルールの評価をする*/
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

				// Calculating Rule Prevalence

				Rule rule = currentR.getRule(j);
				Attribute consequent =
					currentD.getAttributeInfo().getAttribute(
						rule.getConsequent().getAttName());
				double prevalence = 0.0;
				// An empty dataset keeps 0.0; otherwise a class count of 40 in 100 instances gives
				// 0.4.
				if (currentD.size() > 0)
					prevalence =
						(double) consequent.getNumOfNominalValue(
							rule.getConsequent().getValue())
							/ currentD.size();
				results.put(rule, new Double(prevalence));

			}
		}
	}
}
