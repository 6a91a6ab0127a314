package coin.mining_result_evaluator.classificationRule;

import coin.Attribute;
import coin.Instances;
import coin.Rule;
import coin.Ruleset;

/**
 * ・ルールの評価<br>
 * 評価指標：JMeasure<br>
 * JMeasureの定義：（（Coverage×Rule Confidence）×｛Rule Confidence【log.（Rule Confidence）/（Prevalence）】＋（1－Rule Confidence）【log.（1－Rule Confidence）/（1－Prevalence）】｝×（1/log.2））
 **/

public class RuleJMeasureEvaluator extends RuleEvaluator {
	/**
	 * Constructor. Set the Name of the Evaluator.
	 */
	public RuleJMeasureEvaluator(String name)
	{
		super(name);
		setTypeValue();
	}


	public RuleJMeasureEvaluator(){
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
		// Supplies the match and correct counts used below.
		countAllOfRulesStats();
		for (i = 0; i < rulesets.size(); i++) {
			currentR = (Ruleset) rulesets.elementAt(i);
			//Finds the dataset associated with the ruleset
			currentD = (Instances) dsets.get(evalTable.get(currentR));
			for (j = 0; j < currentR.size(); j++) {

				// Calculating Rule J-Measure

				Rule rule = currentR.getRule(j);
				Attribute consequent = currentD.getAttributeInfo().getAttribute(rule.getConsequent().getAttName());
				double jmeasure=0.0, datatotal, corrects, matches, positiveNum;
				double q1 =0.0;
				double q2 =0.0;
				corrects = rule.getCorrects();
				matches = rule.getMatches();
				positiveNum = consequent.getNumOfNominalValue(rule.getConsequent().getValue());
				datatotal = currentD.size();

				// An empty dataset leaves J-measure at 0.
				if (datatotal > 0) {
					// A term whose weight is 0 tends to 0, so it stays 0 instead of taking log of 0:
					// q1 with no corrects, q2 with confidence at 1 (as prevalence at 1 forces).
					if (matches > 0 && positiveNum > 0) {
						if (corrects > 0) {
							q1 = (corrects/matches)*((Math.log(corrects/matches)-Math.log((positiveNum/datatotal)))/Math.log(2));
						}
						if (corrects/matches < 1 && positiveNum/datatotal < 1 ) {
							q2 = ((1-(corrects/matches))*((Math.log(1-(corrects/matches))-Math.log((1-(positiveNum/datatotal))))/Math.log(2)));
						}
					}
					// Weighted by coverage. With 100 instances, 20 matches, 15 corrects and 30 of
					// the class: confidence 0.75, prevalence 0.3, q1 ≈ 0.991, q2 ≈ −0.371, J ≈ 0.2
					// × 0.620 ≈ 0.124.
					jmeasure=(matches/datatotal)*(q1+q2);
				}

				results.put(rule, new Double(jmeasure));
			}
		}
	}




}
