/*
 * A category that holds child categories; getCategoryList returns a new empty list when none is
 * set.
 */
package com.bralarex.superdist.bean;

import java.util.ArrayList;
import java.util.List;

public class BeCategorParent extends BeCategory {

    private List<BeCategory> listCategory;

    public List<BeCategory> getCategoryList() {
        return listCategory != null ? listCategory : new ArrayList<BeCategory>();
    }
}
