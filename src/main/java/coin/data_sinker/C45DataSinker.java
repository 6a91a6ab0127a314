/*
 * Writes an Instances set as plain text: the attribute names one per line, then one
 * comma-separated line of values per instance. toString builds that text, store writes it to the
 * named file, and storeUnnormalized and storeNormalized first rebuild instances through
 * DataSinker.makeInstances.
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

public class C45DataSinker extends DataSinker{
	
	public C45DataSinker(){
		super();
	}
	
	public C45DataSinker(Instances i){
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
			// With names a and b, the header is a, newline, b, newline, and the value rows follow
			// directly with no separator line.
			if(i<as.getNumAttributes()-1)
				header.append("\n");
			
		}
		header.append("\n");
		
		sb.append(header.toString());
		
		for(int i=0;i<instances.size();i++){
			
			Instance inst=instances.getInstance(i);
			StringBuffer isb=new StringBuffer();
			// Values are read by column index for every attribute in the header, so each instance
			// must hold one value per attribute.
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
	 * Builds instances only when none exist, so a set given to the constructor is written as is.
	 * Overwrites the file; an IOException is thrown as an UncheckedIOException.
	 */
	public void store(String filename){
		if(instances==null){
			//default unnormalized
			makeInstances(false);
		}
				
		FileOutputStream fos=null;
		BufferedWriter bw=null;

		try{
			
			fos=new FileOutputStream(filename);
			bw=new BufferedWriter(new OutputStreamWriter(fos));
			
			bw.write(this.toString());
			bw.flush();
			bw.close();
			
		}catch(IOException e){throw new UncheckedIOException(e);}
		
		
	}
	
	public void storeUnnormalized(String filename){
		makeInstances(false);
		store(filename);
	}
	
	/**
	 * Normalized values come from each evaluator's getStringNormResult; nothing is rebuilt when
	 * sortedObjects is null, as for a sinker built from Instances.
	 */
	public void storeNormalized(String filename){
		makeInstances(true);
		store(filename);
	}
	
	public static void main(String[] args){
		ArffDatasetLoader loader=new ArffDatasetLoader(args[1]);
		C45DataSinker sinker=new C45DataSinker(loader.getInstances());
		sinker.store(args[2]);
	}
}
