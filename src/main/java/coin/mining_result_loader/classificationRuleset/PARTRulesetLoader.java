/*
 * Parses a PART decision list into a Ruleset. loadRuleset reads only between a line containing
 * "PART decision list" and a line starting "Number of Rules", and it stops at a line starting
 * "Time taken to build". For each rule, the condition lines and the final colon line, split at the
 * colon, go into a buffer for makeRule. makeRule numbers rules in load order, reads the class
 * after the colon and turns conditions into antecedents, folding repeated bounds on one attribute;
 * parseClause splits one condition. The constructors set the file name first because loadRuleset
 * opens this.filename, and the file name becomes the ruleset ID.
 */
package coin.mining_result_loader.classificationRuleset;

import coin.Attributes;
import coin.Clause;
import coin.Rule;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.Vector;

/**
 * Loader and manager of PART ruleset.
 */
public class PARTRulesetLoader extends RulesetLoader {
    /**
     * constructor
     * @param filename: PART ruleset text file name
     */
    public PARTRulesetLoader( String filename ) {
        // Must be assigned before loadRuleset runs, because loadRuleset opens this.filename; the
        // implicit super() leaves the Ruleset without attribute information.
        this.filename = filename;

        // load PART ruleset
        loadRuleset( filename );
    }

    /**
     * constructor
     * @param filename: PART ruleset text file name
     * @param attInfo: attribute information
     */
    public PARTRulesetLoader( String filename, Attributes attInfo ) {
        // Attribute information reaches the Ruleset before any rule is parsed.
        super( attInfo );
        this.filename = filename;

        // load PART ruleset
        loadRuleset( filename );
    }

    /**
     * load and parse a PART ruleset file
     * @param rulesetID: the ID given to the loaded ruleset
     */
    private void loadRuleset( String rulesetID ) {
        String line = null;

        // True while one rule's condition lines are being collected.
        boolean isRuleFlag = false;
        // True between the list header and the "Number of Rules" line; lines outside that section
        // are skipped.
        boolean isListFlag = false;

        Vector buffer = new Vector();

        try {
            // JISAutodetectを使う
            InputStreamReader isr = new InputStreamReader( new FileInputStream( this.filename ), "JISAutoDetect" );
            BufferedReader fileReader = new BufferedReader( isr );
            line = fileReader.readLine();

            // read the file
            while( line != null && !line.matches( "Time taken to build.*" ) ) {

                // 決定木の開始位置を決定
                if( line.matches( ".*PART decision list.*" ) ) {
                    // The header line itself is not parsed as a rule.
                    isListFlag = true;
                }
                // 決定木の終了位置を決定
                else if( isListFlag == true && line.matches( "Number of Rules.*" ) ) {
                   isListFlag = false;
                }
                // 決定木が構築されてるなら
                else if( isListFlag == true && line.length() > 0 ) {

                    //Vectorを初期化
                    buffer.removeAllElements();

                    // ルール開始位置を決定
                    while( line != null && line.length() > 0 && ( line.indexOf("=") != 0 || line.indexOf("<") != 0 || line.indexOf(">") != 0 ) ) {
                        // The inner loop reads one rule's lines until a blank line or its colon
                        // line. If the first line has no '=', '<' or '>', the loop ends without a
                        // rule, so a condition-less line such as ": yes (4.0)" yields none.
                        if( isRuleFlag == false) {
                            if( line.matches( ".*=.*" ) || line.matches( ".*>.*" ) || line.matches( ".*<.*" ) ) {
                                isRuleFlag = true;
                                buffer.removeAllElements();
                            }
                            else {
                                break;
                            }
                        }
                        // consequentの行ならば
                        if( isRuleFlag == true && line.matches( ".*:.*" )) {
                            // A colon at index 0 makes no rule. Otherwise the text before the
                            // colon is the last condition and the rest, colon included, is the
                            // consequent; "petalwidth <= 0.6: Iris-setosa (50.0)" gives
                            // "petalwidth <= 0.6" and ": Iris-setosa (50.0)".
                            if( line.indexOf( ":" ) > 0 ) {
                                buffer.add( line.substring( 0, line.indexOf( ":" ) ) );
                                buffer.add( line.substring( line.indexOf( ":" ) ) );
                                rules.addRule( makeRule( buffer ) );
                            }

                            // After this break, the outer loop reads past the consumed colon line.
                            buffer.removeAllElements();
                            isRuleFlag = false;
                            break;
                        }
                        // 条件をbufferに追加
                        else if( isRuleFlag == true ) {
                            // A trailing "AND" and anything after it are cut, so "outlook = sunny
                            // AND" becomes "outlook = sunny ".
                            if( line.matches( ".*AND.*" ) ) {
                                line = line.substring( 0, line.indexOf( "AND" ) );
                            }
                            buffer.add( line );
                        }
                        else {
                            break;
                        }

                        // Advances within the rule; the outer loop's own read happens only after
                        // the inner loop ends.
                        line = fileReader.readLine();
                    }
                }
                // Also moves past the line that ended the inner loop, such as a blank separator.
                line = fileReader.readLine();
            }
            fileReader.close();
        }
        catch( FileNotFoundException ex ) {
            throw new UncheckedIOException( ex );
        }
        catch( IOException ex ) {
            throw new UncheckedIOException( ex );
        }

        rules.setID( rulesetID );
    }

    /**
     * make a rule from a rule text
     * @param r: a vector including rule text
     * @return: a rule
     */
    private Rule makeRule( Vector r ) {
        String line = null;
        Rule rule = new Rule();

        for( int i = 0; i < r.size(); i++ ) {
            line = (String)r.elementAt( i );

            // check input line
            if( line.length() == 0 ) {
                continue;
            }

            // consequentの行か
            if( line.matches( ".*:.*" ) ) {
                // Rules are numbered 1, 2, 3 in load order, because loadRuleset adds each rule
                // right after makeRule returns; the third rule loaded gets "3".
                rule.setId( Integer.toString( rules.size() + 1 ) );

                StringBuffer classAtt = new StringBuffer();

                // The class is the non-space text from two characters after ": " up to the first
                // "(". For example, ": Iris-setosa (50.0)" gives "Iris-setosa".
                for( int j = line.indexOf(": ") + 2; j < line.length(); j++ ) {
                    // " (*"を省く
                    if( line.charAt( j ) != '(' ) {
                        if( !Character.isSpaceChar( line.charAt( j ) ) && line.charAt( j ) != '\t' ) {
                            classAtt.append( line.charAt( j ) );
                        }
                    }
                    else {
                        break;
                    }
                }
                // The consequent is always a clause on the attribute "class" with operator code 1.
                rule.setConsequent( new Clause( "class", 1, classAtt.toString() ) );
            }
            // antecedentsの行か
            else {
                Clause clause = parseClause( line );

                // If the attribute already has an antecedent, the pair of operator codes decides
                // whether the new bound updates the clause returned by getAntecedent instead of
                // being added.
                if( rule.hasAttributeInAntecedents( clause.getAttName() ) ) {
                   Clause element = rule.getAntecedent( clause.getAttName() );

                   // Existing code 3 with new code 2: when the existing lower value is smaller,
                   // the existing clause takes the new value as its upper bound and code 4. For
                   // example, 5 then 10 gives lower 5 and upper 10; otherwise both clauses are
                   // kept.
                   if( element.getOperator() == 3 && clause.getOperator() == 2 ) {
                       if( element.getLowerFloatValue() < clause.getLowerFloatValue() ) {
                           element.setUpperValue( clause.getLowerValue() );
                           element.setOperator( 4 );
                       }
                       else {
                           rule.addAntecedents( clause );
                       }
                   }
                   else if( clause.getOperator() == 3 && element.getOperator() == 2 ) {
                       // New code 3 with existing code 2: the old value becomes the upper bound,
                       // the new value becomes the lower bound, and the code becomes 4.
                       if( clause.getLowerFloatValue() < element.getFloatValue() ) {
                           element.setUpperValue( element.getLowerValue() );
                           element.setLowerValue( clause.getLowerValue() );
                           element.setOperator( 4 );
                       }
                       else {
                           rule.addAntecedents( clause );
                       }
                   }
                   else if( element.getOperator() == 3 && clause.getOperator() == 3 ) {
                       // Both codes 3: the lower value is replaced when the new one is larger;
                       // otherwise the new clause is dropped.
                       if( element.getLowerFloatValue() < clause.getFloatValue() ) {
                           element.setLowerValue( clause.getLowerValue() );
                       }
                   }
                   else if( element.getOperator() == 2 && clause.getOperator() == 2 ) {
                       // Both codes 2: the smaller lower value is kept, and a larger new clause is
                       // dropped.
                       if( element.getLowerFloatValue() > clause.getLowerFloatValue() ) {
                           element.setLowerValue( clause.getLowerValue() );
                       }
                   }
                   else {
                       // Any other code pair keeps both clauses.
                       rule.addAntecedents( clause );
                   }
                }
                else {
                    rule.addAntecedents( clause );
                }
            }
        }
        return rule;
    }

    /**
     * parse a clause in rule
     * @param c: a string of clause
     * @return: a clause
     */
    private Clause parseClause( String c ) {
        StringBuffer attName   = new StringBuffer();
        StringBuffer operator  = new StringBuffer();
        StringBuffer lowerValue = new StringBuffer();

        // A three-state scan reads the name up to the first '<', '=' or '>', then the operator,
        // then the value, skipping spaces and tabs. For example, "petalwidth <= 0.6" gives
        // "petalwidth", "<=" and "0.6".
        boolean isAttNameFlag    = true;
        boolean isOperatorFlag   = false;
        boolean isLowerValueFlag = false;

        char c1 = '<';

        // 大文字に変換しない
        for( int i = 0; i < c.length(); i++ ) {
            c1 = c.charAt( i );
            if( !Character.isSpaceChar( c1 ) && c1 != '\t' ) {
                if ( isAttNameFlag == true && ( c1 == '<' || c1 == '=' || c1 == '>' ) ) {
                    isAttNameFlag  = false;
                    isOperatorFlag = true;
                    operator.append( c1 );
                }
                else if( isAttNameFlag == true ) {
                    attName.append( c1 );
                }
                else if( isOperatorFlag == true && c1 != '=' ) {
                    isOperatorFlag   = false;
                    isLowerValueFlag = true;
                    lowerValue.append( c1 );
                }
                else if( isOperatorFlag == true && c1 == '=' ) {
                    operator.append( c1 );
                    isOperatorFlag   = false;
                    isLowerValueFlag = true;
                }
                else if( isOperatorFlag == true ) {
                    operator.append( c1 );
                }
                else if( isLowerValueFlag == true ) {
                    lowerValue.append( c1 );
                }
                else {
                    System.out.println( "I'm confused in paeseClause" );
                }
            }
        }

        // A lone "<" is widened to "<=" before the operator index lookup.
        if( operator.toString().equals( "<" ) ) {
            operator.append( "=" );
        }

        return new Clause( attName.toString(), Clause.getOperatorIndex( operator.toString() ), lowerValue.toString() );
    }

    /**
     * print
     * @return: a string of rule
     */
    public String toString() {
        StringBuffer output = new StringBuffer();

        // The output is a file name header followed by the Ruleset's own text.
        output.append( "filename : " ).append( this.filename ).append( "\n" );
        output.append( "rule set :\n" );
        output.append( rules.toString() );

        return output.toString();
    }

    /**
     * for test program
     * @param args
     */
    public static void main( String[] args ) {
        try{
            // args[0] is the decision-list file path; a missing argument or a load failure is
            // caught below and printed.
            PARTRulesetLoader rulesLoader = new PARTRulesetLoader( args[0] );
            System.out.println( rulesLoader.toString() );
        }
        catch( Exception ex ) {
            ex.printStackTrace();
        }
    }
}
