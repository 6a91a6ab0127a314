/*
 * Loads precomputed rule scores from a comma-separated file instead of computing them. The file
 * named by the ExternalInput parameter is read line by line; each line's first two fields name a
 * ruleset ID and a rule ID among the added rulesets, and the third field is stored unchanged as
 * that rule's result string.
 */
package coin.mining_result_evaluator.classificationRule;

import coin.Instances;
import coin.Rule;
import coin.Ruleset;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.StringTokenizer;

/**・外部から持ってきたデータを読み込む*/
public class RuleExternalEvaluator extends RuleEvaluator {

	/** 指定した評価器の名前を設定する（初期化)
	 * @param name 評価器の名前を設定する
	 */
	public RuleExternalEvaluator(String name) {
		super(name);
	}

	/** 評価器を生成する
	 */
	public RuleExternalEvaluator() {
	}

	/** ルールを評価する
	 * ・「評価対象ルール群」と「評価値データ」を利用する
	 */
	public void evaluation() {
		int i;
		String rset = null, rule = null, fn;
		StringTokenizer st;
		String line;
		BufferedReader buf = null;
		InputStreamReader ir = null;
		fn = getParameter("ExternalInput");
		//評価値のタイプを設定する
		if(getParameter("ExternalInput_Type").equals("string")){
			setTypeString();
		}else{
			setTypeValue();
		}

		try {

			ir = new InputStreamReader(new FileInputStream(fn), "JISAutoDetect");
			buf = new BufferedReader(ir);

			String s = null;
			line = buf.readLine();
			// each line: ruleset id, rule id, value
			while (line != null && line.length() > 0) {
				// Reading stops at end of file or at the first empty line. StringTokenizer drops
				// empty fields, so in a line like a,,b the b lands in the rule-ID slot.
				st = new StringTokenizer(line, ",");
				s = null;
				i = 0;
				rset = null;
				rule = null;
				while (st.hasMoreElements()) {

					s = st.nextToken();

					if (i == 0) {
						rset = s;
					} else if (i == 1) {
						rule = s;
					} else if (i == 2) {
						int j,k;
						boolean found = false;
						Ruleset crset;
						Rule crule;
						// Lines whose IDs match no added rule are skipped without notice.
						for (j = 0; found == false && j < rulesets.size(); j++) {
							crset = (Ruleset) rulesets.elementAt(j);
							if (crset.getID().equals(rset)) {

								Instances currentD = (Instances) dsets.get(evalTable.get(crset));

								for (k = 0; k < crset.size(); k++) {

									crule = crset.getRule(k);
									if (crule.getID().equals(rule)) {
										results.put(crule, s);
										found = true;
										break;
									}
								}
							}
						}
					}
					i++;
				}
				line = buf.readLine();
			}
			buf.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}


}
