/*
 * Scores every rule of each added ruleset by accuracy against the dataset that evalTable ties to
 * that ruleset. countAllOfRulesStats first recounts each rule's matches and corrects; evaluation
 * then builds confusion counts from them and the consequent's class count, and stores one Double
 * per rule in results.
 */
package coin.mining_result_evaluator.classificationRule;

import coin.Attribute;
import coin.Instances;
import coin.Rule;
import coin.Ruleset;

/**で指定したデータセット（トレーニング用データセットなど）のデータセット情報を利用して、ルールの評価を行う</p>
 * ・ルールの評価<br>
 * 評価指標：Accuracy<br>
 * Accuracyの定義：（正しく分類されたインスタンス数）/（データに含まれるすべてのインスタンス数）
 **/

public class RuleAccuracyEvaluator extends RuleEvaluator {
	/**指定した評価器の名前を設定する（初期化)（String型の評価値用に、コンストラクタを追加）*/
	public RuleAccuracyEvaluator(String name){
		super(name);
		setTypeValue();
	}
	/**指定した評価器の名前を設定する（初期化)*/
	public RuleAccuracyEvaluator(){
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

				// Calculating Rule Accuracy

				Rule rule = currentR.getRule(j);
				Attribute consequent = currentD.getAttributeInfo().getAttribute(rule.getConsequent().getAttName());
				double accuracy=0.0, positiveNum;
				positiveNum = consequent.getNumOfNominalValue(rule.getConsequent().getValue());
				double corrects=rule.getCorrects();
				double tp=corrects;
				double fn=positiveNum-corrects;
				double fp=rule.getMatches()-corrects;
				// With 100 instances, class count 40, 30 matches and 20 corrects: tp 20, fn 20, fp
				// 10, tn 50, so accuracy is (20+50)/100 = 0.70; an empty dataset keeps 0.0.
				double tn=currentD.size()-tp-fn-fp;

				if (currentD.size() > 0)
					accuracy = (tp / currentD.size()) + (tn / currentD.size());

				results.put(rule, new Double(accuracy));
			}
		}
	}
}
