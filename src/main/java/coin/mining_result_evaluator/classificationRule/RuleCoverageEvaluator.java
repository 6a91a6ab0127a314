/*
 * Scores each rule by coverage: after countAllOfRulesStats refreshes the rule counts, the share of
 * the ruleset's dataset that meets the rule's antecedents, whatever its class, is stored in
 * results as a Double.
 */
package coin.mining_result_evaluator.classificationRule;

import coin.Instances;
import coin.Rule;
import coin.Ruleset;

/**で指定したデータセット（トレーニング用データセットなど）のデータセット情報を利用して、ルールの評価を行う</p>
 * ・ルールの評価<br>
 * 評価指標：Coverage<br>
 * Coverageの定義：（対象ルールでマッチするデータ数）/（データに含まれるすべてのインスタンス数）
 **/

public class RuleCoverageEvaluator extends RuleEvaluator {
	/**指定した評価器の名前を設定する（初期化)（String型の評価値用に、コンストラクタを追加）*/
	public RuleCoverageEvaluator(String name){
		super(name);
		setTypeValue();
	}
	/**指定した評価器の名前を設定する（初期化)*/
	public RuleCoverageEvaluator(){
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
			// for Ruleset
			for (j = 0; j < currentR.size(); j++) {
				// Calculating Rule Coverage
				Rule rule = currentR.getRule(j);
				// The cast makes this a floating division, so 25 matches in 200 instances give
				// 0.125 instead of truncating to 0.
				double coverage = ((double)rule.getMatches()/currentD.size());
				results.put(rule, new Double(coverage));
			}
		}
	}
}
