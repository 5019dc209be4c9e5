/*
 * Orders file names by String natural order and reduces the compareTo result to -1, 0 or 1.
 */
package org.welnorel.android;

import java.util.Comparator;

class ComparatorFileName implements Comparator<String>{ 
    public int compare(String filename1, String filename2){ 
    	// compareTo can return any difference, e.g. "a" against "c" gives -2, which becomes -1.
    	int flag = filename1.compareTo(filename2);
    	if(flag > 0){
    		return 1;
    	}else if(flag < 0){
    		return -1;
    	}else{
    		return 0;
    	}
    } 
}
