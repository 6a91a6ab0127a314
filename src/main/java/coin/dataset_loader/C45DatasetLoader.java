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

/** C45フォーマット(.names/.data/.test)のデータセットを読み込む */
public class C45DatasetLoader extends DatasetLoader {

	/** Are the char which represent unknown value */
	private static final String UNKNOWN_VALUE = "?";

	/**
	 * Constractor<br>
	 * <br>
	 * 概要 <br>
	 * C45フォーマットファイルからAttributeInfomationとInstancesを作成します.<br>
	 * <br>
	 * クラスの特性情報は最後の特性になります.<br>
	 * <br>
	 * @param path  C45フォーマットファイルPath
	 */ 
	public C45DatasetLoader(String path){
		// '|' starts a comment in C4.5 files.
		commentChar = '|';
		fieldDelimiter = ",";
		StringBuffer fileName = new StringBuffer();

		// The suffix only selects the base name. "foo.names" and "foo.data" both read foo.names
		// and then foo.data, while "foo.test" reads foo.names and then foo.test.
		if(path.matches(".*names")){
			fileName.append(path.substring(0, path.indexOf(".names")));
		}else if(path.matches(".*data")){
			fileName.append(path.substring(0, path.indexOf(".data")));
		}else if(path.matches(".*test")){
			fileName.append(path.substring(0, path.indexOf(".test")));
		}		

		/* AttributeInformationを取り出します */
		String fullPath = fileName.toString() + ".names";
		// Attributes must be read first, because readInstance looks up each column's type by
		// index.
		readAttributes(fullPath);

		/* Instanceを取り出します */
		if(path.matches(".*data")){
			fullPath =  fileName.toString() + ".data";
		}else if(path.matches(".*test")){
			fullPath =  fileName.toString() + ".test";
		}else{
			fullPath =  fileName.toString() + ".data";
		}

		readInstances(fullPath);

		instances.setName(fileName.toString());
		attributeInfo.setName(fileName.toString());
		instances.setAttributeInfo(attributeInfo);

		// readAttributes appends the class attribute last, so the last index is the class.
		attributeInfo.setClassIndex(attributeInfo.getNumAttributes() - 1);

		setMaxMinValues();
	}

	/**
	 * Attributes config file <BR><BR>
	 * 概要 <BR>
	 * 設定ファイルpathからAttribuesのインスタンスを生成する <BR>
	 * <br>
	 * @param fileName 属性定義ファイル(.names)のpath
	 */ 
	private void readAttributes(String fileName){
		BufferedReader br= null; 
		String className = null;
		String line = null;

		try{
			InputStreamReader isr = new InputStreamReader(new FileInputStream(fileName), "JISAutoDetect");
			br = new BufferedReader(isr);
			// If the .names file starts with an empty line, no line is parsed and only the class
			// attribute is added.
			line = br.readLine();
			boolean isHeader = true;

			/* Configファイルを一行ずつ読み込み, その内容でAttributesオブジェクトを取得する */
			while(line != null && line.length() > 0){ 
				/* ALLBlank行のみがある時は対応できないようにする. */ 
				int i = 0;
				while(Character.isSpaceChar(line.charAt(i)) == true){
					i++;
				}

				if(line.charAt(i) != commentChar){
					// The first non-comment line always declares the class values. Later lines
					// need a ':' to count as an attribute; otherwise they replace the class
					// values.
					if(isHeader == false && line.matches(".*:.*")){
						/* 特性値に関する記述の行の場合 */
						attributeInfo.addAttribute(readAttribute(line));
					}else{
						/* 知識クラスに関する記述の行の場合 */
						StringBuffer word = new StringBuffer();

						// Spaces, tabs and periods are dropped, so "yes, no." becomes "yes,no".
						for(i = 0; i < line.length(); i++){
							if(line.charAt(i) == commentChar){
								break;
							}else if((line.charAt(i)
									== '\t') || (line.charAt(i) == '.')
									|| (Character.isSpaceChar(line.charAt(i)))){    
								/* 無視 */
							}else{
								word.append(line.charAt(i));
							}
						}

						className = word.toString();

						isHeader = false;
					}
				}

				/* ALLBlank行はいらないからStep */
				while(((line = br.readLine()) != null) && (line.length() == 0)){
				} 
			}
			br.close();
		}catch(FileNotFoundException e){
			throw new UncheckedIOException(e);
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}

		/* Class attribute設定 */
		Attribute attr = new Attribute();
		// The class attribute is always appended last, named "class", and nominal.
		attr.setName("class");
		attr.setNominalValues(className, fieldDelimiter);
		attr.setType(1);				
		attributeInfo.addAttribute(attr);

		/* 特性IDの割り当て */
		attributeInfo.initAttributeID();
	}

	/**
	 * Attribute config file <BR><BR>
	 * 概要 <BR>
	 * C45フォーマット特性《Attribute》からAttributesのインスタンスを生成する <BR>
	 * <br>
	 * @param line     特性1行  
	 * @return       特性値
	 */ 
	private Attribute readAttribute(String line){
		boolean isAttrName = false;
		boolean isAttrType = false;
		Attribute attr = new Attribute();
		StringBuffer attrName = new StringBuffer();
		StringBuffer attrType = new StringBuffer();

		for(int i = 0; i < line.length(); i++){
			char c = line.charAt(i);
			// All spaces are removed, including those inside names: "petal width: continuous."
			// gives name "petalwidth" and type "continuous".
			if(Character.isSpaceChar(c)){
				continue;
			}else if((isAttrName == false) && (c != ':')){
				attrName.append(c);
			}else if((isAttrName == false) && (c == ':')){
				attr.setName(attrName.toString());
				isAttrName = true;

				continue;	    
			}else if(isAttrName == true){ 
				if((c != '\t') && (Character.isSpaceChar(c) == false) && (c != '.')){			      
					attrType.append(c);
				}
			}
		}

		/* 連続値属性か否か, 無視属性か否かを判定 */
		if(attrType.toString().equals("continuous")){
			// Only lowercase "continuous" is type 2. Ignored attributes (-1) keep their column, so
			// each row still stores a value for them.
			attr.setType(2);
		}else if(attrType.toString().equals("ignore") || attrType.toString().equals("Ignore")){
			/* 学習プロセスに関係ない属性の場合が存在するが、それは無視を設定 */	
			attr.setType(-1);
		}else{
			attr.setType(1);
			attr.setNominalValues(attrType.toString(), fieldDelimiter);
		}

		return attr;
	}

	/**
	 * プライベート GeneratingInstance <br>
	 * <br>
	 * 概要 <br>
	 * Attributeの設定を基づいて, 学習データをパースしてInstanceを作成する. <br>
	 * <br>
	 * @param pathInstances   学習データの読み込み先
	 */
	private void readInstances(String pathInstances){
		BufferedReader br = null;
		String line = null;

		try{
			InputStreamReader isr  = new InputStreamReader(new FileInputStream(pathInstances), "JISAutoDetect");
			br = new BufferedReader(isr);	
			line = br.readLine();

			// Reads to end of file. Empty and all-blank lines are no rows.
			while(line != null ){
				int i = 0;
				while(i < line.length() && Character.isSpaceChar(line.charAt(i)) == true){
					i++;
				}

				if(i < line.length() && line.charAt(i) != commentChar){
					/* 最後の改行が読んでしまうので、その時instanceにいれない。 */
					if(!line.equals("\n")){ 
						/*instanceを生成し、Instancesにaddする */
						Instance instance = readInstance(line);
						instances.addInstance(instance);
					}					
				}

				line = br.readLine();
			}			
			br.close();
		}catch(FileNotFoundException e){
			throw new UncheckedIOException(e);
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Instancesの個々のインスタンスを作成する <br>
	 * <br>
	 * 概要 <br>
	 * 学習データ一行分のを読み込み, Instanceを生成する.<br>
	 * <br>
	 */
	private Instance readInstance(String line){
		Instance instance = new Instance();
		String value = null;
		StringBuffer parsedLine = null;
		// Spaces around each value are dropped, but a trailing period stays in the value. Empty
		// fields are skipped, which moves later values one column to the left.
		StringTokenizer st = new StringTokenizer(line, fieldDelimiter);
		int j = 0;

		while(st.hasMoreTokens()){
			parsedLine  = new StringBuffer();
			String token = st.nextToken();
			parsedLine.append(token.trim());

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
	 * Attributesの読み込み後, 連続値におけるのMAX、MINを設定する <br>
	 * <br>
	 * 概要 <br>
	 * 読み込んだ連続値Attributeにおいて, MAX、MINを設定する<br>
	 * <br>
	 */
	private void setMaxMinValues(){
		double val = 0;

		for(int i = 0; i < attributeInfo.getNumAttributes(); i++){
			Attribute attribute = attributeInfo.getAttribute(i);

			if(attribute.getType() == 2){
				// With no rows, or only "?" values, the stored max is "-Infinity" and the min is
				// "Infinity".
				double max = -Double.MAX_VALUE;
				double min = Double.MAX_VALUE;

				/* Instanceからデータを取り出す */
				for(int j = 0; j < instances.size(); j++){
					String str = instances.getInstance(j).getValueAt(i);
					if(!str.equals(UNKNOWN_VALUE)){
						val = Double.parseDouble(str);
						if(max < val){
							max = val;
						}
						if(min > val){
							min = val;
						}
					}
				}

				attribute.setMaxValue(Float.toString((float)max));
				attribute.setMinValue(Float.toString((float)min));
			}
		}			
	}

	/**
	 * toString method.  <BR><BR>
	 * 概要 <BR>
	 * C45DatasetLoaderの文字列表現を作成する <BR>
	 * <br>
	 * @return  String 現在のC45DatesetLoaderの文字列表現
	 */
	public String toString(){
		StringBuffer str = new StringBuffer();

		str.append(attributeInfo.toString());

		return str.toString();
	}

	/**
	 * Main method  <BR><BR>
	 * 概要 <BR>
	 * C45DatasetLoaderを使ってみるmainメソッド.
	 * 使用方法、 java C45DatasetLoader foo.names
	 * <br>
	 */
	public static void main(String[] args){
		C45DatasetLoader loader = null;

		try{
			// args[0] may name the .names, .data or .test file.
			loader = new C45DatasetLoader(args[0]);
			System.out.println(loader.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
