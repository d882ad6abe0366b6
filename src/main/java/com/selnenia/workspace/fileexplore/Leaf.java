package com.selnenia.workspace.fileexplore;

import com.selnenia.workspace.files.DKFile;

/**
 * Leaf provides a node of a linked chain that represents a DKFile.
 */
public class Leaf {

    private DKFile file;
    /**
     * null at the tail. The node a chain is reached from is the head and carries a file like any
     * other node.
     */
    private Leaf next;

    /**
     * Get DKFile represented by this node.
     * @return DKFile represented by this node.
     */
    public DKFile getFile() {
        return file;
    }

    /**
     * Set DKFile represented by this node.
     * @param file DKFile represented by this node.
     */
    public void setFile(DKFile file) {
        this.file = file;
    }

    /**
     * Return the node following the given leaf.
     * @param leaf Leaf for which to determine the next node.
     * @return Next node of the leaf.
     */
    public Leaf getNext(Leaf leaf) {
        // Ignores this and reads the argument's successor, so a null argument throws
        // NullPointerException.
        return leaf.next;
    }

    /**
     * Append a new node with the given file to the end of this chain.
     * @param file DKFile to append.
     */
    public void append(DKFile file) {
        Leaf leaf = new Leaf();
        leaf.setFile(file);
        Leaf tmp = this;
        // Walks the whole chain, so each append costs time linear in the chain length.
        while (getNext(tmp) != null) {
            tmp = getNext(tmp);
        }
        tmp.next = leaf;
    }

    /**
     * Return the last leaf node in a forward chain.
     * @return Last leaf node in a forward chain.
     */
    public Leaf getLast() {
        Leaf tmp = this;
        while (getNext(tmp) != null) {
            tmp = getNext(tmp);
        }
        return tmp;
    }

    /**
     * Remove the last Leaf from the chain.
     * @return True if a leaf is removed, or false otherwise.
     */
    public boolean removeLast() {
        Leaf prev = null;
        Leaf tmp = this;
        while (getNext(tmp) != null) {
            prev = tmp;
            tmp = getNext(tmp);
        }
        // The head is never removed: on a single-node chain prev stays null and false is returned.
        if (prev != null) {
            prev.next = null;
            return true;
        }
        return false;
    }

    /**
     * Return the DKFile's absolute path.
     * @return Absolute path to the DKFile represented by the leaf.
     */
    public String getPath() {
        // Throws NullPointerException if no file has been set.
        return getFile().getAbsolutePath();
    }

}
