/*
 * Renders an Instances set as ARFF text and writes it to a file. toString builds a header of an
 * optional @relation line, one @attribute line per attribute and an @data line, then one
 * comma-separated row per instance. store writes that text, and the two store variants first
 * rebuild the instances from the evaluators held by DataSinker, normalized or not.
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

public class ArffDataSinker extends DataSinker{
	
	public ArffDataSinker(){
		super();
	}
	
	public ArffDataSinker(Instances i){
		super(i);
	}
	
	/**
	 * Attribute type 1 is written as a brace list of its nominal values, e.g. values a and b give
	 * {a,b}; type 2 is written as Numeric; any other type, including the -1 that makeInstances
	 * gives the SequentialID column, is written as Unknown.
	 */
	public String toString(){
		StringBuffer sb=new StringBuffer();
		Attributes as=instances.getAttributeInfo();
		
		StringBuffer header=new StringBuffer();
		if(dataName!=null){
			header.append("@relation "+dataName+"\n");
		}
		
		for(int i=0;i<as.getNumAttributes();i++)
		{
			Attribute a=as.getAttribute(i);
			header.append("@attribute "+a.getName()+" ");
			//not numeric
			if(a.getType()==1)
			{
				StringBuffer tmpSb=new StringBuffer();
				tmpSb.append("{");
				for(int j=0;j<a.getnominalValuesSize();j++)
				{
					tmpSb.append(a.getNominalValueAt(j));
					if(j<a.getnominalValuesSize()-1)
						tmpSb.append(",");
				}
				tmpSb.append("}");
				header.append(tmpSb.toString());
			}
			else if(a.getType()==2)
				header.append("Numeric");
			else
				header.append("Unknown");
			
				// A newline goes only between attribute lines; the one appended after the loop
				// ends the last line, so @data starts on its own line.
				if(i<as.getNumAttributes()-1)
					header.append("\n");
			
		}
		header.append("\n");
		header.append("@data"+"\n");
		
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
	 * Builds instances only when none exist. Output overwrites the file, and an IOException is
	 * thrown as an UncheckedIOException.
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
	
	/**
	 * When the sinker was built from an Instances set, sortedObjects is null, so makeInstances
	 * returns false and the given instances are written unchanged.
	 */
	public void storeUnnormalized(String filename){
		makeInstances(false);
		store(filename);
	}
	
	public void storeNormalized(String filename){
		makeInstances(true);
		store(filename);
	}
	
	public static void main(String[] args){
		ArffDatasetLoader loader=new ArffDatasetLoader(args[1]);
		ArffDataSinker sinker=new ArffDataSinker(loader.getInstances());
		sinker.store(args[2]);
	}
}
