/*
 * Reads XML from a File or an InputStream by wrapping it in a Reader and passing that to the
 * subclass's Reader-based readXMLObject; the wrapper is closed in finally, on success or failure.
 */
package bridevik.utils.xml;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public abstract class MyXMLParser {
	
	public final MyXMLElement readXMLObject(File src, String target_name) throws Exception {
		FileReader reader = null;
		try{
			reader = new FileReader(src);
			return readXMLObject( reader, target_name);
		}catch(Exception e){
			throw e;
		}finally{
			if(reader != null) reader.close();
		}
	}
	
	public final MyXMLElement readXMLObject(InputStream src, String target_name) throws Exception {
		InputStreamReader isr = null;
		try{
			// Uses the platform default charset; closing isr in finally also closes the caller's
			// stream.
			isr = new InputStreamReader(src);
			return readXMLObject(isr, target_name);
		}catch(Exception e){
			throw e;
		}finally{
			if(isr != null) isr.close();
		}
	}
	
	public abstract void saveXMLObject(File target, MyXMLElement object) throws Exception;
	
	
	public abstract MyXMLElement readXMLObject(Reader reader, String target_name) throws Exception;

	public abstract MyXMLElement createRootElement(String name);
	
}
