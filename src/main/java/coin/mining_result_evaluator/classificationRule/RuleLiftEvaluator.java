/*
 * Scores each rule by lift, its precision divided by the class prevalence in the ruleset's
 * dataset, from the matches and corrects that countAllOfRulesStats recounts first.
 */
package coin.mining_result_evaluator.classificationRule;

import coin.Attribute;
import coin.Instances;
import coin.Rule;
import coin.Ruleset;

/**
 * ・ルールの評価<br>
 * 評価指標：Lift<br>
 * Liftの定義：（ルールの前件部、後件部をともに含むインスタンス数）
 * ／（ルールの前件部を含むインスタンス数）
 * ÷（データセットに含まれる予測クラス（ルールの後件部）をもつインスタンス数）
 * ／（データセットに含まれるすべてのインスタンス数）
 **/

public class RuleLiftEvaluator extends RuleEvaluator {
	/**指定した評価器の名前を設定する（初期化)（String型の評価値用に、コンストラクタを追加）*/
	public RuleLiftEvaluator(String name){
		super(name);
		setTypeValue();
	}
	/**指定した評価器の名前を設定する（初期化)*/
	public RuleLiftEvaluator(){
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
			currentD = (Instances) dsets.get(evalTable.get(currentR));
			for (j = 0; j < currentR.size(); j++) {

				// Calculating Rule Lift

				Rule rule = currentR.getRule(j);
				Attribute consequent = currentD.getAttributeInfo().getAttribute(rule.getConsequent().getAttName());
				double lift = 0.0, positiveNum;
				positiveNum = consequent.getNumOfNominalValue(rule.getConsequent().getValue());
				// Rules matching nothing, or an empty dataset, keep 0.0. Example: 20 corrects of
				// 30 matches over a class count of 40 in 100 instances gives 0.667 / 0.4 ≈ 1.67,
				// above 1 meaning better than chance.
				if (rule.getMatches() > 0 && currentD.size() > 0)
					lift =
						(((double) rule.getCorrects() / rule.getMatches())
							/ (positiveNum / currentD.size()));
				results.put(rule, new Double(lift));
			}
		}
	}
}
