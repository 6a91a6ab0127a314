package coin.mining_result_evaluator.classificationRule;

import coin.Attribute;
import coin.Attributes;
import coin.Clause;
import coin.Evaluator;
import coin.Instance;
import coin.Instances;
import coin.Rule;
import coin.Ruleset;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * ・ルールの評価値を計算するための抽象クラス<br>
 **/
public abstract class RuleEvaluator extends Evaluator {

	/** 評価対象ルール群*/
	protected Vector rulesets = new Vector();

	/** ルール評価値の何番目まで計算したか */
	protected int RuleCountNumber; //counts how many rules were evaluated.

	/** ルール評価器を生成する*/
	public RuleEvaluator() { }

	/** 評価器の名前を設定してルール評価器を生成する
	 * @param n 評価器の名前を設定する
	 */
	public RuleEvaluator(String n) {
		super(n);
	}

	/** ルールを評価*/
	public void evaluation() {
		// Does nothing here; each subclass computes its own metric into results.
		return;
	}

	/** 評価対象となる「ルール集合」を追加する
	 * @param s 「ルール集合」
	 */
	public void addRuleset(Ruleset s) {
		int i;
		// Every rule starts at 0.0 in results, so sorting and storing list it even before
		// evaluation runs; a rule already present is reset to 0.0.
		rulesets.add(s);
		for (i = 0; i < s.size(); i++) {
			results.put(s.getRule(i), new Double(0.0));
		}
	}

	/**全てのルールにおいて、Match, Correctsを算出しカウントする*/
	public void countAllOfRulesStats(){
		int i, j;
		Ruleset currentR;
		Instances currentD;


		for (i = 0; i < rulesets.size(); i++) {
			currentR = (Ruleset) rulesets.elementAt(i);
			currentD = (Instances) dsets.get(evalTable.get(rulesets.elementAt(i)));

			for (j = 0; j < currentR.size(); j++) {
				// Calculating number of instances satisfying the precondition of
				// the Rule (Matches) and number of instances satisfying the
				// precondition that also have the same class as the
				// prediction/consequent (Corrects).
				Rule rule = currentR.getRule(j);
				// Called before the scan, so the counts that isMatch increments start from the
				// rule's initial state for this dataset.
				rule.initRuleStats();
				int k;
				for (k = 0; k < currentD.size(); k++) {
					// The return value is not needed; isMatch updates the rule's match and correct
					// counts itself.
					isMatch(currentD.getAttributeInfo(), currentD.getInstance(k), rule);
				}
				// Not reset in this method, so it keeps growing over repeated calls.
				RuleCountNumber++;
			}
		}
	}

	/**インスタンスが「ルール」に合致するかどうか判定する
	 * @param ai データに含まれる「属性情報」
	 * @param i 該当する情報を表す「インスタンス」
	 * @param r ルール情報
	 * @return 「true：合致する/false：合致しない」
	 */
	protected boolean isMatch(Attributes ai, Instance i, Rule r) {
		boolean match;
		int k;
		match = false;
		// All antecedents must hold; the first failing clause stops the loop. A rule with no
		// antecedents leaves match false and is never counted.
		for (k = r.getNumOfAntecedents() - 1; k >= 0; k--) {
			if (isMatch(ai, i, r.getAntecedent(k))) {
				match = true;
			} else {
				match = false;
				break;
			}
		}
		// Corrects are only counted among matched instances, so corrects never exceed matches.
		if (match) {
			r.incrementMatches();
			if (isMatch(ai, i, r.getConsequent())) {
				r.incrementCorrects();
			}
		}
		return match;
	}

	/**インスタンスが「ルール」に合致するかどうか判定する
	 * @param ai データに含まれる「属性情報」
	 * @param i 該当する情報を表す「インスタンス」
	 * @param c 条件情報
	 * @return 「true：合致する/false：合致しない」
	 */
	protected boolean isMatch(Attributes ai, Instance i, Clause c) {
		Attribute att;
		boolean match;

		match = false;
		att = ai.getAttribute(c.getAttName());
		if (att == null) {
			System.out.println(c.toString());
		}
		String value = i.getValueAt(att.getId());
		if (value == null) {
			System.out.println(c.toString());
		}
		// "?" marks a missing value and never satisfies a clause, so such an instance counts as
		// neither match nor correct.
		if (value.equals("?")) {
			return match;
		}
		// type 2 is compared numerically, types 1 and 3 as strings
		switch (att.getType()) {
			case 2: {
				match = matchStringAsFloat(value, c);
				break;
			}
			case 1:
			case 3: {
				match = matchStringAsString(value, c);
				break;
			}
		}
		// Attribute types other than 1, 2 and 3 leave match false.
		return match;
	}

	/**
	 * @param a 属性
	 * @param value 文字列
	 * @param c 「ルール」の条件
	 * @return 「true：合致する/false：合致しない」
	 */
	protected boolean isMatch(Attribute a, String value, Clause c) {
		// Same rules as the overload above, for a value already taken from the instance.
		boolean match;

		match = false;
		if (value.equals("?")) {
			return match;
		}
		// type 2 is compared numerically, types 1 and 3 as strings
		switch (a.getType()) {
			case 2: {
				match = matchStringAsFloat(value, c);
				break;
			}
			case 1:
			case 3: {
				match = matchStringAsString(value, c);
				break;
			}
		}
		return match;
	}

	/**いよいよ属性が数値データの時にチェックする
	 * @param value 属性の値
	 * @param c 「ルール」の条件
	 * @return 「true：合致する/false：合致しない」
	 */
	protected boolean matchStringAsFloat(String value, Clause c) {
		boolean match = false;
		float iv = 0, lv, uv;
		try {
			// A "?" value becomes negative infinity, which passes operator 2 and fails 1, 3 and 4.
			if(!value.equals("?")){
				iv = Float.parseFloat(value);
			}else{
				iv = Float.NEGATIVE_INFINITY;
			}
			lv = Float.parseFloat(c.getLowerValue());
			// A missing or "?" upper bound becomes Float.MAX_VALUE, leaving range 4 open above:
			// lower "3" with upper "?" matches 3.5 but not 3.
			if(c.getUpperValue() != null && !c.getUpperValue().equals("?")){
				uv = Float.parseFloat(c.getUpperValue());
			}else{
				uv = Float.MAX_VALUE;
			}

			// Operators 2 and 3 split the number line at the lower value, so no value matches
			// both. Any other operator leaves match false.
			switch (c.getOperator()) {
				case 1: {
					if (iv == lv) {
						match = true;
					} else {
						match = false;
					}
					break;
				}
				case 2: {
					if (iv <= lv) {
						match = true;
					} else {
						match = false;
					}
					break;
				}
				case 3: {
					if (iv > lv) {
						match = true;
					} else {
						match = false;
					}
					break;
				}
				// range: lower bound exclusive, upper bound inclusive
				case 4: {
					if (iv > lv && iv <= uv) {
						match = true;
					} else {
						match = false;
					}
					break;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return match;
	}

	/**いよいよ属性が文字列データの時にチェックする
	 * @param value 属性の値
	 * @param c 「ルール」の条件
	 * @return 「true：合致する/false：合致しない」
	 */
	protected boolean matchStringAsString(String value, Clause c) {
		boolean match = false;
		String iv = "";
		String lv;
		iv = value;
		lv = c.getValue();
		// Only operator 1, exact case-sensitive equality, is handled; other operators never match.
		switch (c.getOperator()) {
			case 1: {
				if (iv.equals(lv)) {
					match = true;
				} else {
					match = false;
				}
				break;
			}
		}
		return match;
	}

	/**「データ」が「ルールの前件部」によって、何件カバーされるかを評価する
	 * @param i データ
	 * @param c 条件部分
	 * @return コンディションparamsに合致したつのデータ個数。
	 */
	public int countInstances(Instances i, Clause c) {
		int counter = 0;
		int j;
		for (j = 0; j < i.size(); j++) {
			if (isMatch(i.getAttributeInfo(), i.getInstance(j), c)) {
				counter++;
			}
		}
		return counter;
	}

	/**「データ」が「ルールの前件部」によって、何件カバーされるかを評価する
	 * @param i データ
	 * @param attributeName 属性名
	 * @param label ラベル(値)
	 * @return コンディションparamsに合致したつのデータ個数。
	 */
	public int countInstances(Instances i, String attributeName, String label) {
		int counter = 0;
		int j;
		Attribute a = i.getAttributeInfo().getAttribute(attributeName);
		// Always compared as strings whatever the attribute type, so "1.0" does not match label
		// "1"; "?" values are compared literally too.
		Clause c = new Clause(attributeName, 1, label);
		for (j = 0; j < i.size(); j++) {
			if (matchStringAsString(
				i.getInstance(j).getValueAt(a.getId()),
				c)) {
				counter++;
			}
		}
		return counter;
	}

	/**ルールを評価値の高い順に並べる*/
	public Rule[] sortByResults() {
		Rule[] r = new Rule[results.size()];
		Enumeration e = results.keys();
		int i = 0;
		while (e.hasMoreElements()) {
			r[i++] = (Rule) e.nextElement();
		}
		// Order comes from this evaluator's comparator. Arrays.sort on objects is stable, so ties
		// keep the key enumeration order of results.
		Arrays.sort(r, this);
		return r;
	}

	/**結果を保存するためのメソッド。
	 * @param o 出力先ストリーム
	 * @param ord true のときソート順、false のとき逆順で出力する
	 */
	public void store(OutputStream o,boolean ord) {
		Rule[] r = sortByResults();
		BufferedWriter bw;
		// Writes with the platform default charset.
		bw = new BufferedWriter(new OutputStreamWriter(o));
		int i;
		if(ord){
			for (i = 0; i < r.length; i++) {
				try {
					bw.write(r[i].getRuleset().getID() + ",");
					bw.write(r[i].getID() + ",");
					// Each line is "rulesetID,ruleID,value", the format RuleExternalEvaluator
					// reads back.
					bw.write((results.get(r[i]).toString()) + "\n");
					// Flushed per line so written lines reach the stream even if a later write
					// fails.
					bw.flush();
				} catch (IOException e) {
					// A write error stops output of the remaining rules and is thrown.
					throw new UncheckedIOException(e);
				}
			}
		}else{
			for (i = (r.length - 1); i >= 0; i--) {
				try {
					bw.write(r[i].getRuleset().getID() + ",");
					bw.write(r[i].getID() + ",");
					bw.write((results.get(r[i]).toString()) + "\n");
					bw.flush();
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}
		try {
			// Closing the writer also closes the caller's stream o.
			bw.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
