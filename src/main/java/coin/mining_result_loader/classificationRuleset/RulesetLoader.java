/*
 * Holds the Ruleset that subclasses fill from a rule file, and the file name they read; callers
 * take the result through getRuleset.
 */
package coin.mining_result_loader.classificationRuleset;

import coin.Attributes;
import coin.Ruleset;

/**
 * Loader and manager of ruleset.
 */

public abstract class RulesetLoader {
    protected Ruleset rules;
    protected String  filename;

    public RulesetLoader() {
        rules = new Ruleset();
    }

    public RulesetLoader( Attributes attInfo ) {
        // set attribute information 
        rules = new Ruleset();
        rules.setAttInfo( attInfo );
    }

    /**
     * Being private, this no-op is not overridden; each subclass declares and calls its own
     * loadRuleset.
     */
    private void loadRuleset( String rulesetID ) {}
    
    public void setAttInfo( Attributes attInfo ) {
        rules.setAttInfo( attInfo );
    }
    
    public Ruleset getRuleset() {
        return rules;
    }    
    
    public String getFilename() {
        return filename;
    }    
}
