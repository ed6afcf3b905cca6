/*
 * Parses UTF-8 INI text from a stream into a map of section names to key/value maps, and answers
 * lookups from that map. load must run before getValue can find anything, and each successful load
 * replaces all earlier sections. Key lines that come before any header, and lookups given a null
 * section, both use the section named "Default".
 */
package ini;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import android.text.TextUtils;

public class IniConfig {  
	  
    /**
     * Maps a section name to that section's keys, each holding its trimmed value.
     */
    protected HashMap<String,HashMap<String,String>> sections = new HashMap<String,HashMap<String,String>>();  
      
      
    /**
     * Returns null when the key is null, the section is unknown, or the key is absent from that
     * section.
     */
    public String getValue(String section,String key) {  
        String ret = null;  
          
        if(key!=null) {  
              
            if(section==null) section = "Default";  
              
              
            HashMap<String,String> kv = sections.get(section);  
            if(kv!=null) {  
                  
                String o = kv.get(key);  
                if(o!=null) {  
                    ret = o;  
                }  
            }  
        }  
          
        return ret;  
    }  
      
      
    public void load(InputStream is) throws IOException {  
          
        if(is!=null) {  
            ArrayList<String> lines = new ArrayList<String>();  
              
            // The whole stream is read into memory as UTF-8 lines before any parsing starts.
            BufferedReader br = new BufferedReader(new InputStreamReader(is,"utf-8"));  
            String line = null;  
              
            while((line=br.readLine())!=null) {  
                lines.add(line);  
            }  
              
            br.close();  
            is.close();  
              
              
            String[] arr = lines.toArray(new String[lines.size()]);  
              
              
            // Cleared only after reading succeeds, so an IOException from readLine leaves the
            // previous sections in place.
            this.sections.clear();  
              
            if(arr!=null && arr.length>0) {  
                  
                // strip a leading byte order mark
                String tem=arr[0];  
                if(tem!=null && tem.length()>0 && (char)65279==tem.charAt(0)){  
                    arr[0]=tem.substring(1);  
                }  
                  
                HashMap<String,String> currentSection = null;  
                  
                for(String one:arr) {  
                    String str = one.trim();  
                    // Blank lines and lines shorter than two characters after trimming are
                    // skipped.
                    if(TextUtils.isEmpty(str)||str.length()<2) {  
                    }else {  
                        char ch = str.charAt(0);  
                          
                        if ('['==ch && str.charAt(str.length()-1)==']') {  
                            HashMap<String,String> oneSection = new HashMap<String,String>();  
                            // Every bracket is removed, so "[ net ]" becomes "net". A repeated
                            // header puts a fresh empty map under that name, dropping the keys
                            // loaded for it earlier.
                            str = str.replace("[","").trim();  
                            str = str.replace("]","").trim();  
                              
                            sections.put(str, oneSection);
                             currentSection =oneSection;  
                              
                              
                        }else {  
                              
                            int index = str.indexOf('=');  
                            // Lines with no '=' or starting with '=' are ignored.
                            if(index>0) {  
                                  
                                // keys before any section header go into "Default"
                                if(currentSection==null) {  
                                    currentSection = new HashMap<String,String>();  
                                    sections.put("Default", currentSection);  
                                }  
                                 
                                String akey = str.substring(0, index);  
                                if(akey!=null) {akey = akey.trim();}else {akey="";}  
                                  
                                // The split is at the first '=', so "url=a=b" gives key "url" and
                                // value "a=b". A repeated key in one section keeps its last value.
                                String avalue = str.substring(index+1);  
                                if(avalue!=null) {avalue = avalue.trim();}  
                                  
                                currentSection.put(akey,avalue);  
                                  
                                  
                            }  
                              
                              
                        }  
                    }  
                  
                }  
            }  
        }  
    }
}
