/*
 * Scores each rule by leverage, the joint share of antecedent-and-class minus the share expected
 * if the two were independent, using counts that countAllOfRulesStats refreshes and the
 * consequent's class count from the ruleset's dataset.
 */
package coin.mining_result_evaluator.classificationRule;

import coin.Attribute;
import coin.Instances;
import coin.Rule;
import coin.Ruleset;

/**で指定したデータセット（トレーニング用データセットなど）のデータセット情報を利用して、ルールの評価を行う</p>
 * ・ルールの評価<br>
 * 　評価指標：Leverage<br>
 * 　ただし、Leverageは以下の式になる<br>
 * 　【Leverage】＝ P(Rule and Class) – P(Rule) P(Class)
 **/

public class RuleLeverageEvaluator extends RuleEvaluator {
	/**指定した評価器の名前を設定する（初期化)（String型の評価値用に、コンストラクタを追加）*/
	public RuleLeverageEvaluator(String name){
		super(name);
		setTypeValue();
	}
	/**指定した評価器の名前を設定する（初期化)*/
	public RuleLeverageEvaluator(){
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

				// Calculating Rule Leverage

				Rule rule = currentR.getRule(j);
				Attribute consequent = currentD.getAttributeInfo().getAttribute(rule.getConsequent().getAttName());
				double leverage = 0, datatotal, positiveNum;
				positiveNum = consequent.getNumOfNominalValue(rule.getConsequent().getValue());
				datatotal = currentD.size();
				if (datatotal > 0) {
					// With 100 instances, 30 matches, 20 corrects and class count 40: 0.20 - 0.30
					// × 0.40 = 0.08; a positive value means the rule hits the class more often
					// than chance, and an empty dataset keeps 0.
					leverage = ((rule.getCorrects() / datatotal) - (((rule.getMatches() / datatotal) * (positiveNum / datatotal))));

				}
				results.put(rule, new Double(leverage));
			}
		}
	}
}
