/*
 * Holds name fragments; containsFile is true when the given name contains any stored fragment, and
 * false for an empty list.
 */
package com.solneria.hotsources.bean;

import java.util.ArrayList;

public class CompareList extends ArrayList<String> {
    public boolean containsFile(String fileName) {
        for(int i=0; i<this.size(); i++) {
            if(fileName.contains(this.get(i))) {
                return true;
            }
        }
        return false;
    }
}
