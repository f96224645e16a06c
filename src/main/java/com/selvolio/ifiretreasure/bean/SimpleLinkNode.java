/*
 * Doubly linked chain in which every node also keeps a first reference to the head, so any node
 * can answer getFirst, getLast and getSize and can remove nodes. setNext and setPrevious each set
 * the opposite link by calling the other. Each skips that call when the back link already points
 * at this node, which stops the two methods from recursing forever. Walks start at first and
 * follow next until it is null or equals first again, so a chain closed into a ring is counted
 * once. Nodes are compared by reference, since equals is not overridden.
 */
package com.selvolio.ifiretreasure.bean;

/**
 * 简单的双向链表
 * @param <T>
 */
public class SimpleLinkNode<T> {
    private T data;
    private SimpleLinkNode<T> previous;
    private SimpleLinkNode<T> next;
    private SimpleLinkNode<T>first;

    public SimpleLinkNode(T data) {
        this.data = data;
        first = this;
    }

    public SimpleLinkNode() { first = this;}

    public void setPrevious(T data) {
        setPrevious(new SimpleLinkNode<T>(data));
    }

    public void setPrevious(SimpleLinkNode<T> previous) {
        this.previous = previous;
        if (previous != null) {
            // Prepending happens only when this node is its chain's head and previous is not
            // already linked to it. Previous then becomes the new head; otherwise previous adopts
            // this chain's head.
            boolean prepend = first == this
                    && !(previous.getNext() != null && previous.getNext().equals(this));
            previous.first = prepend ? previous : first;
            if (!(previous.getNext() != null && previous.getNext().equals(this))) {
                previous.setNext(this);
            }
            // For example, with head A followed by B and C, A.setPrevious(Z) makes Z the head. The
            // loop re-points B and C at Z, while A gets Z through the setNext call above.
            if (prepend) {
                SimpleLinkNode<T> sequence = this;
                while (sequence.next != null && !sequence.next.equals(this)) {
                    sequence = sequence.next;
                    sequence.first = previous;
                }
            }
        }
    }

    public void setNext(T data) {
        setNext(new SimpleLinkNode<T>(data));
    }

    public void setNext(SimpleLinkNode<T> next) {
        this.next = next;
        if (next != null) {
            next.first = first;
            if (!(next.getPrevious() != null && next.getPrevious().equals(this))) {
                next.setPrevious(this);
            }
        }
    }

    public void addLast(T data) {
        addLast(new SimpleLinkNode<>(data));
    }

    public void addLast(SimpleLinkNode<T> node) {
        getLast().setNext(node);
    }

    /**
     * 删除头
     * @return 删除后的头节点
     */
    public SimpleLinkNode<T> removeFirst() {
        return removeNode(first);
    }
    public SimpleLinkNode<T> removeLast() {
        return removeNode(getLast());
    }

    /**
     * 删除节点，只剩一个节点时不删除
     * @param node
     * @return 删除后的头节点
     */
    public SimpleLinkNode<T> removeNode(SimpleLinkNode<T> node) {
        // A lone node is never removed; the current head is returned unchanged.
        if (getSize() == 1) return first;
        // Removing the head moves first to the second node and rewrites first in every remaining
        // node.
        if (node.equals(first)) {
            first = node.getNext();
            SimpleLinkNode<T> sequence = first;
            sequence.first = first;
            while (sequence.next!=null&&!sequence.next.equals(first)){
                sequence = sequence.next;
                sequence.first = first;
            }
        }
        // The node is bypassed by linking its previous to its next, and setNext also sets the back
        // link. Without a previous, only the successor's back link is cleared.
        if (node.previous != null) {
            node.previous.setNext(node.next);
        } else if (node.next != null) {
            node.next.previous = null;
        }
        return first;
    }

    public SimpleLinkNode<T> getPrevious() {
        return previous;
    }

    public SimpleLinkNode<T> getNext() {
        return next;
    }

    public SimpleLinkNode<T>getFirst(){
        return first;
    }

    public SimpleLinkNode<T>getLast(){
        SimpleLinkNode<T> sequence = first;
        while (sequence.next!=null&&!sequence.next.equals(first)) {
            sequence = sequence.next;
        }
       return sequence;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Scratch value, recomputed on each getSize call.
     */
    private int size;

    public int getSize() {
        size = 0;
        SimpleLinkNode<T>sequence = first;
        if (sequence != null) {
            // Counts the steps from first, then adds one for the start node; A-B-C takes two steps
            // and gives 3.
            while (sequence.next!=null&&!sequence.next.equals(first)) {
                sequence = sequence.next;
                size++;
            }
            size++;
        }
        return size;
    }
}
