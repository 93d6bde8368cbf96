/*
 * Either every field is given to the constructor or all three stay null; there are no setters.
 */
package com.bralarex.superdist.bean;

import java.io.Serializable;

/**
 * 商品分类; a tab shows it through toString(), which gives the name.
 */
public class BeCategory implements Serializable {
    private String catName;
    private String id;
    private String parentId;

    public BeCategory() {
    }

    public BeCategory(String catName, String id, String parentId) {
        this.catName = catName;
        this.id = id;
        this.parentId = parentId;
    }

    public String getCatName() {
        return catName;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    @Override
    public String toString() {
        // Returns null for an instance built with the no-arg constructor, since nothing here sets
        // catName.
        return catName;
    }
}
