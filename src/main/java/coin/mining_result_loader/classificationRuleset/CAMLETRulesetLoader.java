/*
 * Parses a CAMLET-style rule listing into a Ruleset. loadRuleset collects the lines from one
 * containing "rule ID" through the next containing "matchs". From each group, makeRule reads the
 * id, the IF condition lines as antecedents, the THEN line's class, precision and strength, and
 * the match and correct counts. parseClause splits a condition into attribute, operator and one or
 * two values, accepting the value either before or after the name. The constructors set the file
 * name before loading because loadRuleset opens this.filename, and the file name becomes the
 * ruleset ID; flags, ids and names are printed to standard output while parsing.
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
 * Loader and manager of CAMLET ruleset.
 */
public class CAMLETRulesetLoader extends RulesetLoader {
    /**
     * constructor
     * @param filename: CAMLET ruleset text file name
     */
    public CAMLETRulesetLoader( String filename ) {
        // Must be assigned before loadRuleset runs, because loadRuleset opens this.filename; the
        // implicit super() leaves the Ruleset without attribute information.
        this.filename = filename;

        // load CAMLET ruleset
        loadRuleset( filename );
    }  
    
    /**
     * constructor
     * @param filename: CAMLET ruleset text file name
     * @param attInfo: attribute information
     */
    public CAMLETRulesetLoader( String filename, Attributes attInfo ) {
        // Attribute information reaches the Ruleset before any rule is parsed.
        super( attInfo );
        this.filename = filename;

        // load CAMLET ruleset
        loadRuleset( filename );
    }

    /**
     * load and parse a CAMLET ruleset text file
     * @param rulesetID: the ID given to the loaded ruleset
     */
    private void loadRuleset( String rulesetID ) {
        String line = null;

        // Set from a "rule ID" line until the "matchs" line; other non-blank lines are buffered
        // only while it is set.
        boolean isRuleFlag = false;

        Vector buffer = new Vector();

        // An I/O error is thrown as an UncheckedIOException.
        try {
            // JISAutodetectを使う
            InputStreamReader isr = new InputStreamReader( new FileInputStream( this.filename ), "JISAutoDetect" );
            // If the JISAutoDetect charset is unavailable, the reader constructor above throws
            // UnsupportedEncodingException, an IOException, which the handler below wraps.
            BufferedReader fileReader = new BufferedReader( isr );
            line = fileReader.readLine();
            
            // read the file
            while( line != null ) {
                
                // Check
                System.out.println(isRuleFlag);
                
                // skip the blank line
                if( line.length() == 0 ) {
                }
                // "rule ID"を含む
                else if( line.matches( ".*rule ID.*" ) ) {
                   // "rule ID" is tested before "matchs", so a line containing both starts a rule.
                   buffer.removeAllElements();

                   // set rule flag
                   isRuleFlag = true;
                   // set the first line of a rule
                   buffer.add( line );
                }
                // "matchs"を含む
                else if( line.matches( ".*matchs.*" ) ) {
                    // The "matchs" line stays in the group because makeRule reads the match and
                    // correct counts from it.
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

        // Set once after every rule is added; the constructors pass the file name.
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
        
        // Set by the first line containing "IF" and cleared by the THEN line; while it is set,
        // every line without "THEN" becomes an antecedent.
        boolean isAntcedentsFlag = false;

        for( int i = 0; i < r.size(); i++ ) {
            line = (String)r.elementAt( i );

            // check input line
            if( line.length() == 0 ) {
                continue;
            }

            // check it has a "rule ID"
            if( line.matches( ".*rule ID.*" ) ) {
                StringBuffer ruleNum = new StringBuffer();
                // The id is the non-space text between "rule ID [" (nine characters) and "]:". For
                // example, "rule ID [7]: ..." gives "7".
                for( int j = line.indexOf( "rule ID [" ) + 9; j < line.indexOf( "]:" ); j++ ) {
                    if( !Character.isSpaceChar( line.charAt( j ) ) ) {
                        ruleNum.append( line.charAt( j ) );
                    }
                }

                rule.setId( ruleNum.toString() );
                
                // Check
                System.out.println( "id:" +ruleNum.toString() );
            }
            // Check it has a "IF"
            else if( isAntcedentsFlag == false && line.matches( ".*IF.*" ) ) {
                // The test is a case-sensitive substring match, and it applies only before
                // antecedents start; later lines containing "IF" are read as conditions.
                isAntcedentsFlag = true;
                
                // parseClause skips past "IF", so "IF Age >= 30" yields attribute "Age", operator
                // ">=" and value "30".
                rule.addAntecedents( parseClause( line ) );
            }
            // Check it has a "THEN"
            else if( isAntcedentsFlag == true && !line.matches( ".*THEN.*" ) ) {
                // Lines between the IF line and the THEN line each hold one condition.
                rule.addAntecedents( parseClause( line ) ); 
            }
            else if( isAntcedentsFlag == true && line.matches( ".*THEN.*" ) ) {
                isAntcedentsFlag = false;
                
                StringBuffer classAtt = new StringBuffer();

                // The class is the non-space text between "THEN" and the first "(". In "THEN yes
                // (0.85) [12.5]" it is "yes".
                for( int j = line.indexOf( "THEN" ) + 4; j < line.indexOf( "(" ); j++ ) {
                    if( !Character.isSpaceChar( line.charAt( j ) ) && line.charAt( j ) != '\t' ) {
                        classAtt.append( line.charAt( j ) );
                    }
                }
                rule.setConsequent( new Clause( "class", 1, classAtt.toString() ) );
                
                // Get a Precision
                StringBuffer precision = new StringBuffer();
                // Only digits and dots between the first "(" and the first ")" are kept, giving
                // 0.85 here. If parsing fails, the error is printed and setPrecision is not
                // called.
                for( int j = line.indexOf( "(" ); j < line.indexOf( ")" ); j++ ) {
                    if( Character.isDigit( line.charAt( j ) ) || line.charAt( j ) == '.' ) {
                        precision.append( line.charAt( j ) );
                    }
                }
                
                try {
                    rule.setPrecision( Float.parseFloat( precision.toString() ) );
                }
                catch( NumberFormatException ex ) {
                    ex.printStackTrace();
                }
                
                // Get a Strength
                StringBuffer strength = new StringBuffer();
                
                // Strength uses the same filter between the first "[" and the first "]", giving
                // 12.5 in the example.
                for( int j = line.indexOf( "[" ); j < line.indexOf( "]" ); j++ ) {
                    if( Character.isDigit( line.charAt( j ) ) || line.charAt( j ) == '.' ) {
                        strength.append( line.charAt( j ) );
                    }
                }
                
                try {
                    rule.setStrength( Double.parseDouble( strength.toString() ) );
                }
                catch( NumberFormatException ex ) {
                    ex.printStackTrace();
                }
            }
            // Check "matches"
            else if( line.matches( ".*match.*" ) ){
                // Get matches
                StringBuffer matches = new StringBuffer();
                // This branch also takes the "matchs" line that closed the group. The count is the
                // digits between "(match" and the first ")" on the line, so "(matchs 40) (corrects
                // 36)" gives 40; "(match" must come before that ")".
                for( int j = line.indexOf( "(match" ); j < line.indexOf( ")" ); j++ ) {
                    if( Character.isDigit( line.charAt( j ) ) || line.charAt( j ) == '.' ) {
                        matches.append( line.charAt( j ) );
                    }
                }
                
                try {
                    rule.setMatches( Long.parseLong( matches.toString() ) );
                }
                catch( NumberFormatException ex ) {
                    ex.printStackTrace();
                }
                
                // Get corrects
                StringBuffer corrects = new StringBuffer();
                // Digits are read from "(corrects" to the line end, giving 36. A dot in that span
                // makes parseLong fail, and the error is printed.
                for( int j = line.indexOf( "(corrects" ); j < line.length(); j++ ) {
                    if( Character.isDigit( line.charAt( j ) ) || line.charAt( j ) == '.' ) {
                        corrects.append( line.charAt( j ) );
                    }
                }
                
                try {
                    rule.setCorrects( Long.parseLong( corrects.toString() ) );
                }
                catch( NumberFormatException ex ) {
                    ex.printStackTrace();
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
        StringBuffer attName    = new StringBuffer();
        StringBuffer operator   = new StringBuffer();
        StringBuffer lowerValue  = new StringBuffer();
        StringBuffer upperValue = new StringBuffer();

        boolean isAttNameFlag      = false;
        boolean isOperatorFlag    = false;
        boolean isLowerValueFlag  = false;
        boolean isUpperValueFlag = false;

        // 演算子が見つかるまで属性名として構成
        char c1 = '<';        
        
        // Scanning starts after "IF" when it is present, so the keyword never joins the name.
        int i = 0;
        
        if( c.matches( ".*IF.*" ) ) {
            i = c.indexOf( "IF" ) + 2;
        }
        
        // In the value-first form, "10 < Age <= 40" yields lower "10", name "Age", operator text
        // "<<=" and upper "40"; the two operators accumulate in one buffer.
        for( ; i < c.length(); i++ ) {
            c1 = c.charAt( i );
            
            if( !Character.isSpaceChar( c1 ) && c1 != '\t' ) {
                
                // The first non-space character picks the start state: a digit opens the lower
                // value and a letter opens the name. The chain below then handles that same
                // character in this iteration.
                if( isAttNameFlag == false && isOperatorFlag == false && isLowerValueFlag == false && isUpperValueFlag == false && Character.isDigit( c1 ) ) {    
                    isLowerValueFlag  = true;
                }
                else if( isAttNameFlag == false && isOperatorFlag == false && isLowerValueFlag == false && isUpperValueFlag == false && Character.isLetter( c1 ) ) {
                    isAttNameFlag = true;
                }

                // A comparison character ends a leading lower value and starts the operator.
                if( isLowerValueFlag == true && ( c1 == '<' || c1 == '=' || c1 == '>' ) ) {                
                    isLowerValueFlag  = false;
                    isOperatorFlag    = true;
                    operator.append( c1 );
                }
                else if( isLowerValueFlag == true ) {
                    lowerValue.append( c1 );
                }
                else if( isOperatorFlag == true && c1 != '=' ) {
                    // After an operator, a digit starts the lower value. So does any other
                    // character once the name has been read; before that it starts the name.
                    isOperatorFlag = false;
                    // Operatorの真後ろは数値か文字か判定
                    if( Character.isDigit( c1 ) || attName.length() > 0 ) {
                        isLowerValueFlag = true;
                        lowerValue.append( c1 );
                    }
                    else {
                        isAttNameFlag = true;
                        attName.append( c1 );
                    }
                }
                else if( isOperatorFlag == true && c1 == '=' ) {
                    // An '=' ends the operator. With no lower value yet, the value follows;
                    // otherwise the lower value came first, and the text after is the upper bound.
                    operator.append( c1 );
                    isOperatorFlag = false;
                    if( lowerValue.length() == 0 ) {
                        isLowerValueFlag = true;
                    }
                    else {
                        isUpperValueFlag = true;
                    }
                }
                else if( isOperatorFlag == true ) {
                    operator.append( c1 );
                }
                else if( isAttNameFlag == true && ( c1 == '<' || c1 == '=' || c1 == '>' ) ) {
                    // A comparison character after the name starts or extends the operator, which
                    // appends to any operator read before the name.
                    isAttNameFlag  = false;
                    isOperatorFlag = true;
                    operator.append( c1 );
                }
                else if( isAttNameFlag == true ) {
                    attName.append( c1 );
                }
                else if( isUpperValueFlag == true ) {
                    upperValue.append( c1 );
                }
            }
        }
        
        // Check
        System.out.println( "attName: " + attName );
        
        Clause clause;
        // The four-argument Clause is built only when upper-bound reading began, which happens
        // only after an '=' closes an operator that follows a lower value.
        if( isUpperValueFlag == false ) {
            clause = new Clause( attName.toString(), Clause.getOperatorIndex( operator.toString() ), lowerValue.toString() ); 
        }
        else {
            clause = new Clause( attName.toString(), Clause.getOperatorIndex( operator.toString() ), lowerValue.toString(), upperValue.toString() );
        }  
        return clause;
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
    public static void main( String[] args ){
        try{
            // args[0] is the rule file path; a missing argument or a load failure is caught below
            // and printed.
            CAMLETRulesetLoader rulesLoader = new CAMLETRulesetLoader( args[0] );
            System.out.println( rulesLoader.toString() );
        }
        catch( Exception ex ){
            ex.printStackTrace();
        }
    }        
}
