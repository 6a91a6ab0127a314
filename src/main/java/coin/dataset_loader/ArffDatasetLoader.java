/*
 * Reads an ARFF file into the inherited attributeInfo and instances fields. Each constructor first
 * splits the file into header lines and data rows. readAttributes then builds one Attribute per
 * header line, and readInstances turns each row into an Instance while counting the nominal values
 * it sees. The order matters: attributes must exist before rows are parsed, because readInstance
 * looks up each column's type. setMaxMinValues runs last because it scans the stored rows.
 */
package coin.dataset_loader;

import coin.Attribute;
import coin.Instance;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class ArffDatasetLoader extends DatasetLoader {

	/** Are the char which represent unknown value */
	private static final String UNKNOWN_VALUE = "?";

	/**
	 * Constractor<br>
	 * <br>
	 * 概要 <br>
	 * ArffフォーマットファイルからAttributeInfomationとInstancesを作成します.<br>
	 * <br>
	 * クラスの特性情報は最後の特性になります.<br>
	 * <br>
	 * @param fileName ArffフォーマットファイルPath
	 */ 
	public ArffDatasetLoader(String fileName){
		// Lines whose first non-space character is '%' are skipped as comments. The comma splits
		// both nominal value lists and data rows.
		commentChar = '%';
		fieldDelimiter = ",";
		Vector attributeLines = new Vector();
		Vector dataLines = new Vector();
		String line = null;

		//ArffフォーマットファイルからAttributeInformationを取り出します.
		try{
			// The JISAutoDetect charset lets the reader detect Japanese encodings instead of
			// assuming one.
			InputStreamReader isr  = new InputStreamReader(new FileInputStream(fileName), "JISAutoDetect");
			BufferedReader  br = new BufferedReader(isr);
			while(!(line = br.readLine()).matches("@attribute.*"));
			
			// Header lines must be consecutive and start with lowercase "@attribute". The
			// substring drops "@attribute " (11 characters), so "@attribute color {red,green}" is
			// stored as "color {red,green}".
			while(line.matches("^@attribute.*")){
				attributeLines.add(line.substring(line.indexOf("@attribute ") + 11));
				line = br.readLine();
			}

			// Blank lines between the last attribute and the data marker are skipped.
			while(line.length() == 0){
				line = br.readLine();
			}
			
			// Rows are collected only when a line contains @data or @DATA. Otherwise dataLines
			// stays empty and no instances are created.
			if(line.matches(".*@data.*") || line.matches(".*@DATA.*")){
				line = br.readLine();
				
				while(line != null && line.length() == 0){
					line = br.readLine();
				}
			
				// Rows end at the first empty line or at end of file, so rows after an empty line
				// are not read. A file that ends after @data has no rows.
				while(line != null && line.length() > 0){
					dataLines.add(line);
					line = br.readLine();
				}
					
			}		
			br.close();
		}catch(FileNotFoundException e){
			// Checked I/O errors are rethrown unchecked, so the constructor declares no
			// exceptions.
			throw new UncheckedIOException(e);
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}

		/* AttributeInstanceの生成 */
		readAttributes(attributeLines);

		/* Instanceの生成 */
		readInstances(dataLines);

		// The path doubles as the dataset name on both the instances and the attribute
		// information.
		instances.setName(fileName);
		attributeInfo.setName(fileName);
		instances.setAttributeInfo(attributeInfo);

		// By default the last attribute is the class; with 5 attributes, the class index is 4.
		attributeInfo.setClassIndex(attributeInfo.getNumAttributes() - 1);

		// This must follow readInstances, because it reads the stored row values.
		setMaxMinValues();
	}

	/**
	 * Constractor<br>
	 * <br>
	 * 概要 <br>
	 * ArffフォーマットファイルからAttributeInfomationとInstancesを作成します.<br>
	 * <br>
	 * @param fileName ArffフォーマットファイルPath
	 * @param classIndex クラス属性のインデックス
	 */ 
	public ArffDatasetLoader(String fileName, int classIndex){
		commentChar = '%';
		fieldDelimiter = ",";
		Vector attributeLines = new Vector();
		Vector dataLines = new Vector();
		String line = null;

		//ArffフォーマットファイルからAttributeInformationを取り出します.
		try{
			InputStreamReader isr  = new InputStreamReader(new FileInputStream(fileName), "JISAutoDetect");
			BufferedReader  br = new BufferedReader(isr);
			while(!(line = br.readLine()).matches("@attribute.*"));
			
			while(line.matches("^@attribute.*")){
				attributeLines.add(line.substring(line.indexOf("@attribute ") + 11));
				line = br.readLine();
			}

			while(line.length() == 0){
				line = br.readLine();
			}
			
			if(line.matches(".*@data.*") || line.matches(".*@DATA.*")){
				line = br.readLine();
				
				while(line != null && line.length() == 0){
					line = br.readLine();
				}
			
				while(line != null && line.length() > 0){
					dataLines.add(line);
					line = br.readLine();
				}
					
			}		
			br.close();
		}catch(FileNotFoundException e){
			throw new UncheckedIOException(e);
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}

		/* AttributeInstanceの生成 */
		readAttributes(attributeLines);

		/* Instanceの生成 */
		readInstances(dataLines);

		instances.setName(fileName);
		attributeInfo.setName(fileName);
		instances.setAttributeInfo(attributeInfo);

		// Only the class index comes from the caller. readAttributes still parses the last header
		// line as a nominal class through readClass, whatever index is given here.
		attributeInfo.setClassIndex(classIndex);

		setMaxMinValues();
	}

	/**
	 * Attributes config file <BR><BR>
	 * 概要 <BR>
	 * Arffフォーマット《AttributeInformation》からAttribuesのインスタンスを生成する <BR>
	 * <br>
	 * @param attributeLines 属性値の行
	 */ 
	private void readAttributes(Vector attributeLines){
		String line = null;
		int i;

		// The loop stops one short, so the last header line is handled by readClass below. Earlier
		// lines are skipped when their first non-space character is the comment character.
		for(i = 0; i < attributeLines.size() - 1 ; i++){
			line = (String)attributeLines.elementAt(i);

			int j = 0;
			while(Character.isSpaceChar(line.charAt(j)) == true){
				j++;
			}

			if(line.charAt(j) != commentChar){
				attributeInfo.addAttribute(readAttribute(line));
			}
		}

		// After the loop, i equals size - 1, which indexes the last header line.
		line = (String)attributeLines.elementAt(i);
		attributeInfo.addAttribute(readClass(line));		

		/* Attribute IDの割り当て */
		attributeInfo.initAttributeID();
	}

	/**
	 * Attribute config file <BR><BR>
	 * 概要 <BR>
	 * Arffフォーマット属性《Attribute》からAttributesのインスタンスを生成する <BR>
	 * <br>
	 * @param line     属性1行  
	 * _@return       属性値
	 */ 
	private Attribute readAttribute(String line){
		// isAttrName becomes true once the name is complete. isAttrType is true while a name
		// opened by a quote is being read.
		boolean isAttrName = false;
		boolean isAttrType = false;
		Attribute attr = new Attribute();
		StringBuffer attrName = new StringBuffer();
		StringBuffer attrType = new StringBuffer();

		for(int i = 0; i < line.length(); i++){
			char c = line.charAt(i);
			// Leading spaces are ignored until the first name character appears.
			if(Character.isSpaceChar(c) && attrName.toString().length() == 0){
				continue;	
			}else if(c == commentChar || c == '}'){
				break;
			}else if(isAttrName == false && c == '\''	&& isAttrType == false){
				isAttrType = true;
			}else if((isAttrName == false) && (c != '{') && (Character.isSpaceChar(c) == false)
					&& c != '\''	&& isAttrType == false){
				attrName.append(c);
			}else if((isAttrName == false) && (c != '{') && c != '\''
					&& isAttrType == true){
				attrName.append(c);
			}else if((isAttrName == false) && (Character.isSpaceChar(c) || c == '{'
					|| (isAttrType == true && c == '\'')) ){
				attr.setName(attrName.toString());
				attrName.delete(0, attrName.toString().length());
				isAttrName = true;

				continue;	    
			}else if((isAttrName == true) && c == '['){
				break;
			}else if(isAttrName == true){ 
				// The type text keeps everything except spaces, tabs, braces and quotes. For
				// example, "color {red, green}" gives the name "color" and the type "red,green".
				if((c != '\t') && (Character.isSpaceChar(c) == false)
						&& (c != '{') && c != '\''){			      
					attrType.append(c);
				}
			}
		}

		/* 連続値属性か否かを判定 */
		if(attrType.toString().equals("numeric") || attrType.toString().equals("real")
				|| attrType.toString().equals("integer") || attrType.toString().equals("NUMERIC")
				|| attrType.toString().equals("REAL") || attrType.toString().equals("INTEGER")
				|| attrType.toString().equals("Numeric") || attrType.toString().equals("Real")
				|| attrType.toString().equals("Integer"))
		{
			// Type 2 (numeric) is chosen when the type word is numeric, real or integer, written
			// in lower, upper or capitalised form. Any other text is type 1, and that text is
			// split on commas into nominal values.
			attr.setType(2);
		} else{
			attr.setType(1);
			attr.setNominalValues(attrType.toString(), fieldDelimiter);
		}

		return attr;
	}

	/**
	 * Attribute config file <BR><BR>
	 * 概要 <BR>
	 * Arffフォーマット属性《Attribute》からAttributesのインスタンスを生成する <BR>
	 * <br>
	 * @param line     属性1行  
	 * _@return       属性値
	 */ 
	private Attribute readClass(String line){
		// This works like readAttribute but has no quoted-name or '[' handling, and the result is
		// always nominal.
		boolean isAttrName = false;
		Attribute attr = new Attribute();
		StringBuffer attrName = new StringBuffer();
		StringBuffer attrType = new StringBuffer();

		for(int i = 0; i < line.length(); i++){
			char c = line.charAt(i);
			if(Character.isSpaceChar(c) && attrName.toString().length() == 0){
				continue;	
			}else if(c == '%' || c == '}'){
				break;
			}else if(isAttrName == false && c != '{' && Character.isSpaceChar(c) == false && c != '\''){
				attrName.append(c);
			}else if((isAttrName == false) && (Character.isSpaceChar(c) || c == '{')){
				attr.setName(attrName.toString());
				attrName.delete(0, attrName.toString().length());
				isAttrName = true;
				continue;
			}else if(isAttrName == true){ 
				if((c != '\t') && (Character.isSpaceChar(c) == false)
						&& (c != '{') && c != '\''){			      
					attrType.append(c);
				}
			}
		}

		/* 離散値属性と設定 */
		attr.setType(1);
		attr.setNominalValues(attrType.toString(), fieldDelimiter);

		return attr;
	}

	/**
	 * プライベート GeneratingInstance <br><br>
	 * 概要 <br>
	 * Attributeの設定を基づいて, 学習データをパースしてInstanceを作成する. <br>
	 * <br>
	 * @param dataLines   学習データの行
	 */
	private void readInstances(Vector dataLines){
		String line = null;

		// Each row is non-empty, because the constructor stops collecting rows at the first empty
		// line.
		for(int i = 0; i < dataLines.size(); i++){
			line = (String)dataLines.elementAt(i);

			/* ALLBlank行のみがある時は対応できない */ 
			int j = 0;
			// This finds the first non-space character so comment rows can be recognised.
			while(Character.isSpaceChar(line.charAt(j)) == true){
				j++;
			}

			/* 最後の改行が読んでしまうので、その時instanceにいれない */
			if(line.charAt(j) != commentChar && ! line.equals("\n")){
				/*instanceを生成し、Instancesにaddする */
				instances.addInstance(readInstance(line));
			}				 						
		}
	}

	/**
	 * Instancesの個々のインスタンスを作成する <br><br>
	 * 概要 <br>
	 * 学習データ一行分のを読み込み, Instanceを生成する.<br>
	 * <br>
	 */
	private Instance readInstance(String line){
		Instance instance = new Instance();
		String value = null;
		StringBuffer parsedLine = null;
		// StringTokenizer merges consecutive commas. Empty fields therefore vanish and later
		// values shift one column left.
		StringTokenizer st = new StringTokenizer(line, fieldDelimiter);
		// j is the column index that pairs each token with its attribute.
		int j = 0;

		while(st.hasMoreTokens()){
			parsedLine = new StringBuffer();
			String token = st.nextToken().trim();

			for(int i = 0, len = token.length(); i < len; i++){
				char tmpChar = token.charAt(i);
				/* "'"はnominalに入ってるから, 外れる */
				if((tmpChar != '\'') && (tmpChar != '"')){
					// Quotes are removed anywhere in the token, so "'?'" also counts as unknown.
					// Spaces around the token were trimmed above; those inside quotes stay.
					parsedLine.append(tmpChar);
				}
			}			

			/* 離散値属性も連続値属性もUnknown valueは一律 "?"である. */
			if(parsedLine.toString().equals(UNKNOWN_VALUE)){
				/* Unknown value */
				instance.addValue(UNKNOWN_VALUE);
			}else{
				/* Known value */
				value = parsedLine.toString();
				instance.addValue(value);

				/* 該当するAttributeのNominal数をアップ */
				if(attributeInfo.getAttribute(j).getType() == 1){
					int numOfNominal = attributeInfo.getAttribute(j).getNumOfNominalValue(value);
					numOfNominal++;
					attributeInfo.getAttribute(j).setNumOfNominalValue(value, numOfNominal);
				}
			}

			j++; /* 次の属性へ */
		}

		return instance;
	}

	/**
	 * Attributesの読み込み後, 連続値におけるのMAX、MINを設定する <br><br>
	 * 概要 <br>
	 * 読み込んだ連続値Attributeにおいて, MAX、MINを設定する<br>
	 * <br>
	 */
	private void setMaxMinValues(){
		double val = 0;

		for(int i = 0; i < attributeInfo.getNumAttributes(); i++){
			Attribute attribute = attributeInfo.getAttribute(i);

			if(attribute.getType() == 2){
				// The extremes are starting values. If a numeric column has no known values, they
				// survive, and the float cast below turns them into "Infinity" and "-Infinity".
				double max = -Double.MAX_VALUE;
				double min = Double.MAX_VALUE;

				/* Instanceからデータを取り出す */
				for(int j = 0; j < instances.size(); j++){
					String str = instances.getInstance(j).getValueAt(i);
					if(!str.equals(UNKNOWN_VALUE)){
						// A non-numeric value in a numeric column makes parseDouble throw
						// NumberFormatException.
						val = Double.parseDouble(str);
						if(max < val){
							max = val;
						}
						if(min > val){
							min = val;
						}
					}
				}

				// Values are narrowed to float before being stored as text, so 1.5 becomes "1.5".
				attribute.setMaxValue(Float.toString((float)max));
				attribute.setMinValue(Float.toString((float)min));
			}
		}			
	}

	/**
	 * toString method.  <BR><BR>
	 * 概要 <BR>
	 * ArffDatasetLoaderの文字列表現を作成する <BR>
	 * <br>
	 * @return  String 現在のArffDatesetLoaderの文字列表現
	 */
	public String toString(){
		StringBuffer str = new StringBuffer();

		// Only the attribute information is shown; no instance data appears.
		str.append(attributeInfo.toString());

		return str.toString();
	}

	/**
	 * Main method  <BR><BR>
	 * 概要 <BR>
	 * ArffDatasetLoaderを使ってみるmainメソッド.
	 * 使用方法、 java ArffDatasetLoader foo.arff
	 * <br>
	 */
	public static void main(String[] args){
		ArffDatasetLoader loader = null;

		try{
			// args[0] is the ARFF path. Any failure, including a missing argument, is printed as a
			// stack trace.
			loader = new ArffDatasetLoader(args[0]);
			System.out.println(loader.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
