/*
 * Generic tree node holding one value and an ordered list of child nodes, linked through addChild
 * or addChildren.
 */
package com.lanrilor.core;

import java.util.ArrayList;

public class TreeNode<T> {
    private T value; // Current node value
    private final ArrayList<TreeNode<T>> children = new ArrayList<TreeNode<T>>(); // Node children

    public TreeNode(T value) {
        setValue(value);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void addChildren(ArrayList<TreeNode<T>> children) {
        this.children.addAll(children);
    }

    public void addChild(TreeNode<T> child) {
        children.add(child);
    }

    public void removeAllChildren() {
        children.clear();
    }

    /**
     * Returns the live list, so changes made through it alter this node's children.
     */
    public ArrayList<TreeNode<T>> getChildren() {
        return children;
    }
}
