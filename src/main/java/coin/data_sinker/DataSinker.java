/*
 * Collects named evaluators, orders the evaluated objects by one of them, and turns the results
 * into an Instances table that subclasses format and write. Callers register evaluators with
 * putEvaluator, then call setBaseMeasure to fill sortedObjects; only after that does makeInstances
 * yield rows. The Instances constructor instead supplies a ready table and leaves the evaluator
 * fields null.
 */
package coin.data_sinker;

import coin.Attribute;
import coin.Attributes;
import coin.Evaluator;
import coin.Instance;
import coin.Instances;

import java.util.Hashtable;
import java.util.Vector;

public abstract class DataSinker {
	
	/**
	 * Maps a measure name to its Evaluator; measures keeps the names in insertion order, which
	 * fixes the column order in makeInstances.
	 */
	Hashtable evaluators=null;
	
	//the evaluated measure names
	Vector measures=null;
	
	//save objects in the sorted order
	Vector sortedObjects=null;
	
	//converted in instances
	Instances instances=null;
	
	String dataName=null;
	
	String fileName=null;
	
	String baseMeasureName=null;
	
	
	public DataSinker(){
		evaluators=new Hashtable();
		measures=new Vector();
		sortedObjects=new Vector();
	}
	
	public DataSinker(String dataname){
		evaluators=new Hashtable();
		measures=new Vector();
		sortedObjects=new Vector();
		dataName=dataname;
	}
	
	public DataSinker(Instances instances){
		this.instances=instances;
	}
	
	public void putEvaluator(String name,Evaluator evaluator){
		evaluators.put(name, evaluator);
		measures.add(name);
	}	
	
	//save the objects sorted by the given measure in sortedObjects
	public void setBaseMeasure(String baseMeasure,boolean ascending){
		Evaluator m=(Evaluator)evaluators.get(baseMeasure);
		
		Object[] keys=m.sort();
		
		if(ascending){
			for(int i=0;i<keys.length;i++){
				sortedObjects.add(keys[i]);
			}
		}
		else{
			for(int i=keys.length-1;i>=0;i--){
				sortedObjects.add(keys[i]);
			}
		}
		this.baseMeasureName=baseMeasure;
		
	}
	
	/**
	 * Returns false and leaves instances untouched when sortedObjects is null; otherwise rebuilds
	 * instances with one row per sorted object. E.g. 3 objects and 2 evaluators give 3 rows of 3
	 * values: the IDs 0, 1 and 2 in sort order, then each evaluator's result.
	 */
	protected boolean makeInstances(boolean normalized){
		boolean ret=false;
		if(sortedObjects!=null){
			Attributes as=new Attributes();
			instances=new Instances();
			
			//one instance per sorted object
			for(int i=0;i<sortedObjects.size();i++){		
				Instance inst=new Instance(evaluators.size()+1);
				instances.addInstance(inst);
			}
			
			//=======attribute 1 ----- ID ========
			int attrIdIndex=0;
			
			Attribute aID=new Attribute();
			aID.setId(attrIdIndex);
			aID.setName("SequentialID");
			aID.setType(-1);
			as.addAttribute(aID);
			
			//add value
			for(int i=0;i<sortedObjects.size();i++){
				Instance inst=instances.getInstance(i);
				inst.addValue(attrIdIndex, Integer.toString(i));
			}
			//=======attribute 1 ----- id end========
			attrIdIndex++;
			
			//=======attribute 2 - n ----- values========
			for(int i=0;i<measures.size();i++){
				Vector values=null;
				
				Object object=null;
				Evaluator m=(Evaluator)evaluators.get(measures.get(i));
				
				
				Attribute a=new Attribute();
				a.setId(attrIdIndex);
				a.setName(m.getName());
				if(m.getType().equals("value")){
					a.setType(2);
				}
				else if(m.getType().equals("string")){
					a.setType(1);
				}
				else{
					a.setType(0);
				}
				as.addAttribute(a);
				
				values=new Vector();
				
				for(int j=0;j<sortedObjects.size();j++){
					
					Instance inst=instances.getInstance(j);	
					String valueString=null;
					if(normalized)
						valueString=m.getStringNormResult(sortedObjects.elementAt(j));
					else
						valueString=m.getStringResult(sortedObjects.elementAt(j));
					
					// A null result is written as ? and left out of values, so a nominal
					// attribute's value list holds only actual results.
					if(valueString==null)
						valueString="?";
					else
						values.add(valueString);
					
					inst.addValue(attrIdIndex, valueString);
				}
				//now if the attribute is of nominal, make the attribute with values
				if(a.getType()==1){
					a.setNominalValues(String.join(",", values), ",");
				}
				
				attrIdIndex++;
			
			}
			//=======attribute 2 - n ----- values end ========
			
			//attribute set is finished
			instances.setAttributeInfo(as);
			
			ret=true;
		}
		
		return ret;
	}
	
	/**
	 * Keeps the first name set, including one from the String constructor; later calls are
	 * ignored.
	 */
	public void setName(String name){
		if(dataName==null)
			dataName=name;
	}
	
	public String getName(){
		return dataName;
	}
	
	public String toString(){
		return instances.toString();
	}
	
	public static void main(String[] args){
		
	}
	
}
