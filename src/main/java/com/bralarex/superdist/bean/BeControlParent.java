/*
 * Same shape as BeCategorParent but backed by categoryList; a missing list comes back as a new
 * empty one.
 */
package com.bralarex.superdist.bean;

import java.util.ArrayList;
import java.util.List;

public class BeControlParent extends BeCategory {

    private List<BeCategory> categoryList;

    public List<BeCategory> getCategoryList() {
        return categoryList != null ? categoryList : new ArrayList<BeCategory>();
    }
}
