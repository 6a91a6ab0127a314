/*
 * Writes an Instances set as CSV: a header row of attribute names, then one comma-separated row
 * per instance. Unlike the other sinkers, the output path is not passed in. storeUnnormalized and
 * storeNormalized derive fileName from dataName and then call store, which writes toString's text
 * there.
 */
package coin.data_sinker;

import coin.Attribute;
import coin.Attributes;
import coin.Instance;
import coin.Instances;
import coin.dataset_loader.ArffDatasetLoader;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;

public class CSVDataSinker extends DataSinker{
	
	public CSVDataSinker(){
		super();
	}
	
	public CSVDataSinker(Instances i){
		super(i);
	}
	
	public String toString(){
		StringBuffer sb=new StringBuffer();
		Attributes as=instances.getAttributeInfo();
		
		StringBuffer header=new StringBuffer();
		
		for(int i=0;i<as.getNumAttributes();i++)
		{
			Attribute a=as.getAttribute(i);
			header.append(a.getName());				
			if(i<as.getNumAttributes()-1)
				header.append(",");
		}
		header.append("\n");
		
		sb.append(header.toString());
		
		for(int i=0;i<instances.size();i++){
			Instance inst=instances.getInstance(i);
			StringBuffer isb=new StringBuffer();
			for(int j=0;j<as.getNumAttributes();j++){
				isb.append(inst.getValueAt(j));
				if(j<as.getNumAttributes()-1){
					isb.append(",");
				}
			}
			isb.append("\n");
			sb.append(isb.toString());			
		}
		
		return sb.toString();

	}
	
	/**
	 * Writes to fileName, which the two store variants assign before calling; an IOException is
	 * thrown as an UncheckedIOException.
	 */
	public void store(){
		if(instances==null){
			//default unnormalized
			makeInstances(false);
		}
				
		FileOutputStream fos=null;
		BufferedWriter bw=null;

		try{
			
			// When fileName is still null, FileOutputStream throws a NullPointerException rather
			// than an IOException, so it is not wrapped by the catch below.
			fos=new FileOutputStream(fileName);
			bw=new BufferedWriter(new OutputStreamWriter(fos));
			
			bw.write(this.toString());
			bw.flush();
			bw.close();
			
		}catch(IOException e){throw new UncheckedIOException(e);}
		
		
	}
	
	public void storeUnnormalized(){
		makeInstances(false);
		// dataName must be set first, since StringBuffer rejects null; e.g. name iris gives
		// iris_all.csv.
		StringBuffer sb=new StringBuffer(dataName);
		sb.append("_all.csv");
		fileName=sb.toString();
		store();
	}
	
	public void storeNormalized(){
		makeInstances(true);
		// Uses the same naming as storeUnnormalized with a _normalized suffix, e.g.
		// iris_normalized.csv; values come from the evaluators' normalized results.
		StringBuffer sb=new StringBuffer(dataName);
		sb.append("_normalized.csv");
		fileName=sb.toString();
		store();
	}
	
	public static void main(String[] args){
		ArffDatasetLoader loader=new ArffDatasetLoader(args[1]);
		CSVDataSinker sinker=new CSVDataSinker(loader.getInstances());
		// setName only takes effect while dataName is null, and the name given here becomes the
		// file prefix, so an args[2] of foo writes foo_all.csv.
		sinker.setName(args[2]);
		sinker.storeUnnormalized();
	}
}
