/*
 * Parses a C5.0-style rule listing into a Ruleset. loadRuleset collects the lines from one
 * containing "Rule" through the next containing "->", and makeRule turns each group into a Rule.
 * The "Rule" line gives the rule id, the "->" line gives the class consequent, and each other line
 * becomes an antecedent produced by parseClause. Repeated bounds on one attribute are folded into
 * a single clause where the operator codes allow it. The constructors set the file name before
 * loading because loadRuleset opens this.filename, and the file name also becomes the ruleset ID.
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
 * Loader and manager of C5.0Ruleset.txt.
 */
public class C5RulesetLoader extends RulesetLoader {
    /**
     * constructor
     * @param filename: C5.0 ruleset text file name
     */
    public C5RulesetLoader( String filename ) {
        // Must be assigned before loadRuleset runs, because loadRuleset opens this.filename rather
        // than its argument; the implicit super() leaves the Ruleset without attribute
        // information.
        this.filename = filename;

        // load C5.0 ruleset
        loadRuleset( filename );
    }

    /**
     * constructor
     * @param filename: C5.0 ruleset text file name
     * @param attInfo: attribute information
     */
    public C5RulesetLoader( String filename, Attributes attInfo ) {
        // Attribute information reaches the Ruleset before any rule is parsed into it.
        super( attInfo );
        this.filename = filename;

        // load C5.0 ruleset
        loadRuleset( filename );
    }

    /**
     * load and parse a C5.0Ruleset text file
     * @param rulesetID: the ID given to the loaded ruleset
     */
    private void loadRuleset( String rulesetID ) {
        String line = null;

        // Set from a "Rule" line until the closing "->" line; other non-blank lines are kept only
        // while it is set, so text outside a rule is ignored.
        boolean isRuleFlag = false;

        // Holds the lines of the rule being read; it is cleared at each "Rule" line and passed
        // whole to makeRule.
        Vector buffer = new Vector();

        // An I/O error is thrown as an UncheckedIOException.
        try {
            // JISAutodetectを使う
            InputStreamReader isr = new InputStreamReader( new FileInputStream( this.filename ), "JISAutoDetect" );
            // If the JISAutoDetect charset is unavailable, the reader constructor above throws
            // UnsupportedEncodingException, an IOException subclass, which the handler below
            // wraps.
            BufferedReader fileReader = new BufferedReader( isr );
            line = fileReader.readLine();

            // read the file
            while( line != null ) {
                // skip the blank line
               if( line.length() == 0 ) {
               }
                // "Rule"を含む
                else if( line.matches( ".*Rule.*" ) ) {
                   // The "Rule" test comes before the "->" test, so a line containing both starts
                   // a new rule instead of closing one.
                   buffer.removeAllElements();

                   // set rule flag
                   isRuleFlag = true;
                   // set the first line of a rule
                   buffer.add( line );
                }
                // "->"を含む
                else if( line.matches( ".*->.*" ) ) {
                    // The "->" line goes into the buffer before makeRule runs, because makeRule
                    // reads the class from it.
                    buffer.add( line );

                    // reset rule flag
                    isRuleFlag = false;

                    // parse the rule
                   rules.addRule( makeRule( buffer ) ) ;
                }
                else {
                    if( isRuleFlag ){
                        buffer.add( line );
                    }
                }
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

        // Set after all rules are added; both constructors pass the file name as this ID.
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

            // rule番号の行か
            if( line.matches( ".*Rule.*" ) ) {
                StringBuffer ruleNum = new StringBuffer();
                // The id is the non-space text from five characters after "Rule" up to the first
                // colon. For example, "Rule 12: (30, lift 2.1)" gives "12".
                for( int j = line.indexOf( "Rule" ) + 5; j < line.indexOf( ":" ); j++ ) {
                    if( !Character.isSpaceChar( line.charAt( j ) ) ) {
                        ruleNum.append( line.charAt( j ) );
                    }
                }
                rule.setId( ruleNum.toString() );
            }
            // consequentの行か
            else if( line.matches( ".*->.*" ) ) {
                // The class text stops at the first "[" when that is past index 0, otherwise at
                // the line end. For example, "-> class yes [0.923]" gives "yes", with spaces and
                // tabs dropped.
                int end = 0;

                // check a rule included [* %]
                if( line.indexOf( "[" ) > 0 ) {
                    end = line.indexOf( "[" );
                }
                else {
                    end = line.length();
                }

                StringBuffer classAtt = new StringBuffer();

                for( int j = line.indexOf( "class" ) + 5; j < end; j++ ) {
                    // " [*%"を省く
                    if( line.charAt( j ) != '[' ) {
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
                // being added as a second clause.
                if( rule.hasAttributeInAntecedents( clause.getAttName() ) ) {
                   Clause element = rule.getAntecedent( clause.getAttName() );

                   // Existing code 3 with new code 2: when the existing lower value is smaller,
                   // the existing clause takes the new value as its upper bound and code 4. For
                   // example, 5 followed by 10 gives lower 5 and upper 10; otherwise both clauses
                   // are kept.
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
                       // New code 3 with existing code 2: the existing value moves to the upper
                       // bound, the new value becomes the lower bound, and the code becomes 4.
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
                       // Both codes 3: the lower value is replaced when the new value is larger;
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
        // then the value. Spaces and tabs are skipped everywhere, so "Att <= 5.2" gives "Att",
        // "<=" and "5.2".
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
                    // Any character other than '=' after the first operator character starts the
                    // value, as in "x > 3".
                    isOperatorFlag   = false;
                    isLowerValueFlag = true;
                    lowerValue.append( c1 );
                }
                else if( isOperatorFlag == true && c1 == '=' ) {
                    // An '=' closes the operator, so at most two characters such as "<=" or ">="
                    // are kept.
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

        // A lone "<" is widened to "<=" before the index lookup, so "x < 4" is stored with the
        // "<=" index.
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
            // args[0] is the rule file path; a missing argument or a load failure is caught below
            // and its stack trace printed.
            C5RulesetLoader rulesLoader = new C5RulesetLoader( args[0] );
            System.out.println( rulesLoader.toString() );
        }
        catch( Exception ex ) {
            ex.printStackTrace();
        }
    }
}
