package coin.dataset_loader;

import coin.Attributes;
import coin.Instances;

/**
 * データ(DatasetFile)をAttributes、Instancesにロードする
 */
public abstract class DatasetLoader {

	/** 読み込んだ属性値を保持するAttributes */
	protected Attributes attributeInfo;
	 
	/** 読み込んだインスタンスを保持するInstances */
	protected Instances instances;
	
	/** Config ファイルのdelimiterのキャラクター */
	protected String fieldDelimiter;
	
	/** Config ファイルのコメント行のキャラクター. */
	protected char commentChar;

	/**
	 * DatasetLoader クラスのコンストラクタ <BR><BR>
	 * 概要 <BR>
	 * DatasetLoaderクラスのコンストラクタ <BR>
	 * <br>	     
	 */
	public DatasetLoader(){
		// Subclass constructors fill these objects after the implicit super() call. The getters
		// return these same objects, so changes made by callers show in the loader.
		attributeInfo =  new Attributes();
		instances = new Instances();
	}

	/**
	 * Attributesの読み込み <br><br>
	 * 概要 <br>
	 * Attributesを読み出す <br>
	 * <br>
	 * @param fileName  学習データパス
	 */
	private void readAttributes(String fileName){}
	
	/**
	 * Instancesの読み込み <br><br>
	 * 概要 <br>
	 * Instancesを読み出す <br>
	 * <br>
	 * @param fileName  学習データパス
	 */
	private void readInstances(String fileName){}
	
	
	public Attributes getAttributes(){
		return attributeInfo;
	}
	
	public Instances getInstances(){
		return instances;
	}		
}
