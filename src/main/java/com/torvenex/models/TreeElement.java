package com.torvenex.models;

import java.util.ArrayList;

/**
 * A node of a knowledge-point tree: id, caption, a status text, its children and how it is
 * shown (level, expanded, last of its siblings). A child's level is its parent's plus one.
 */
public class TreeElement {
    private int id;
    private String caption;
    private String status;
    private int level;
    private boolean expanded;
    private boolean lastSibling;
    private final ArrayList<TreeElement> childList = new ArrayList<TreeElement>();

    public TreeElement(int id, String caption, String status) {
        this.id = id;
        this.caption = caption;
        this.status = status;
    }

    public void addChild(TreeElement child) {
        child.setLevel(level + 1);
        childList.add(child);
    }

    private void setLevel(int level) {
        this.level = level;
        for (TreeElement child : childList) {
            child.setLevel(level + 1);
        }
    }

    public int getId() {
        return id;
    }

    public String getCaption() {
        return caption;
    }

    public String getStatus() {
        return status;
    }

    public int getLevel() {
        return level;
    }

    public boolean isHasChild() {
        return !childList.isEmpty();
    }

    public ArrayList<TreeElement> getChildList() {
        return childList;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setLastSibling(boolean lastSibling) {
        this.lastSibling = lastSibling;
    }
}
