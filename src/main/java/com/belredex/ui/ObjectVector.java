/*
 * A growable array of objects with manual storage control: items holds the elements, size counts
 * the used slots and capacity the allocated ones. Adds, inserts and most removals go through
 * ensureCapacity. It allocates on first use and grows by doubling. When shrinking, it either
 * reallocates a smaller array or nulls the freed slots. Searches call equals on the stored
 * elements, and a failed indexOf returns size + 1 rather than a negative value.
 */
package com.belredex.ui;

public final class ObjectVector implements Cloneable {

    /**
     * Null until the first add, and again after clear.
     */
    private Object items[];

    private int size;

    private int capacity;

    private static final int GROWTH_FACTOR = 2;

    public ObjectVector() {
        size = 0;
        capacity = 0;
        items = null;
    }

    public void add(Object item) {
        ensureCapacity(size + 1);
        items[size] = item;
        size++;
    }

    /**
     * With autoExpand false, the caller must already have room for one more element; no check is
     * made.
     */
    public void insert(Object item, boolean autoExpand) {
        if (autoExpand) {
            ensureCapacity(size + 1);
        }
        items[size] = item;
        size++;
    }

    public void addAll(ObjectVector col) {
        // only the used part of the other vector's storage is copied
        if (col.size > 0) {
            // Taking a copy first also lets a vector add itself, since the source is read before
            // the storage changes.
            Object elements[] = new Object[col.size];
            System.arraycopy(col.items, 0, elements, 0, col.size);
            addAll(elements);
        }
    }

    public void addAll(Object elements[]) {
        ensureCapacity(size + elements.length);
        if (elements.length > 0) {
            System.arraycopy(elements, 0, items, size, elements.length);
        }
        size += elements.length;
    }

    public Object get(int index) {
        return items[index];
    }

    public void clear() {
        // Capacity 0 drops the array entirely; the next add allocates a new one.
        ensureCapacity(0);
        size = 0;
    }

    public boolean contains(Object item) {
        for (int i = 0; i < size; i++) {
            // Calls equals on the stored element, so a null element reached before a match throws
            // NullPointerException.
            if (items[i].equals(item)) {
                return true;
            }
        }
        return false;
    }

    public int size() {
        return size;
    }

    public Object first() {
        if (size > 0) {
            return items[0];
        } else {
            return null;
        }
    }

    public int indexOf(Object item) {
        for (int i = 0; i < size; i++) {
            if (items[i].equals(item)) {
                return i;
            }
        }
        // A missing item gives size + 1, so callers test index < size, as remove does.
        return size + 1;
    }

    public int indexOfFrom(int position, Object item) {
        for (int i = position; i < size; i++) {
            if (items[i].equals(item)) {
                return i;
            }
        }
        return size + 1;
    }

    public void append2(Object item) {
        add(item);
    }

    /**
     * index == size appends; any other index shifts the tail right by one, e.g. inserting at 1 in
     * [a,b,c] moves b and c to slots 2 and 3.
     */
    public void insertAt(int index, Object item) {
        if (index == size) {
            add(item);
        } else {
            ensureCapacity(size + 1);
            int shiftItems = size - index;
            System.arraycopy(items, index, items, index + 1, shiftItems);
            items[index] = item;
            size++;
        }
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public Object last() {
        if (size > 0) {
            return items[size - 1];
        } else {
            return null;
        }
    }

    public int count() {
        return size;
    }

    public int countOf(Object item) {
        int result = 0;
        for (int i = 0; i < size; i++) {
            if (items[i].equals(item)) {
                result++;
            }
        }
        return result;
    }

    public void addFirst(Object item) {
        insertAt(0, item);
    }

    public void remove(Object item) {
        int index = indexOf(item);
        if (index < size) {
            removeAt(index);
        }
    }

    /**
     * Compacts the kept elements toward the front in one pass and returns how many were dropped,
     * e.g. removing a from [a,b,a] leaves [b] and returns 2.
     */
    public int removeAll(Object item) {
        int i, j;
        for (i = j = 0; i < size; ++i) {
            if (!items[i].equals(item)) {
                if (j != i) {
                    items[j] = items[i];
                }
                ++j;
            }
        }
        if (j != i) {
            ensureCapacity(j);
        }
        size = j;
        return i - j;
    }

    public Object removeAt(int index) {
        Object old = items[index];
        int shiftItems = size - 1 - index;
        System.arraycopy(items, index + 1, items, index, shiftItems);
        ensureCapacity(size);
        size--;
        return old;
    }

    /**
     * A start at or past the end removes nothing, and a range reaching the end truncates.
     * Otherwise the tail moves down by count. E.g. size 5, start 1, count 2 moves slots 3 and 4
     * into 1 and 2, leaves size 3 and returns 2.
     */
    public int removeRange(int startIndex, int count) {
        if (startIndex >= size) {
            count = 0;
        } else if (startIndex + count >= size) {
            count = size - startIndex;
            ensureCapacity(startIndex);
            size = startIndex;
        } else {
            for (int i = startIndex; i + count < size; ++i) {
                items[i] = items[i + count];
            }
            ensureCapacity(size - count);
            size -= count;
        }
        return count;
    }

    public Object removeFirst() {
        return removeAt(0);
    }

    public Object removeLast() {
        return removeAt(size - 1);
    }

    /**
     * The first allocation is twice the request. Growth takes the larger of double the capacity
     * and the request, e.g. capacity 4 needing 5 becomes 8. Going below size reallocates at twice
     * the request when capacity divided by the request exceeds 2 (16 down to 3 gives 6); otherwise
     * the freed slots are nulled. A request between size and capacity changes nothing.
     */
    public synchronized void ensureCapacity(int minCapacity) {
        if (items == null) {
            if (minCapacity > 0) {
                capacity = GROWTH_FACTOR * minCapacity;
                items = new Object[capacity];
            }
        } else if (minCapacity == 0) {
            items = null;
        } else if (minCapacity < size) {
            if ((capacity / minCapacity) > GROWTH_FACTOR) {
                capacity = GROWTH_FACTOR * minCapacity;
                Object elements[] = new Object[capacity];
                System.arraycopy(items, 0, elements, 0, minCapacity);
                items = elements;
            } else {
                for (int i = minCapacity; i < size; ++i) {
                    items[i] = null;
                }
            }
        } else if (minCapacity > size
                && minCapacity > capacity) {
            capacity = Math.max(capacity * GROWTH_FACTOR, minCapacity);
            Object elements[] = new Object[capacity];
            if (size > 0) {
                System.arraycopy(items, 0, elements, 0, size);
            }
            items = elements;
        }
    }

    /**
     * The copy gets its own array of the same capacity, so later adds and removals on one do not
     * affect the other; the elements themselves are shared.
     */
    public synchronized Object clone() {
        try {
            ObjectVector v = (ObjectVector) super.clone();
            if (items != null) {
                v.items = new Object[capacity];
                System.arraycopy(items, 0, v.items, 0, size);
            }
            return v;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Each element goes on its own line as #index=value; a null element throws.
     */
    public synchronized String toString() {
        int last = this.size() - 1;
        StringBuffer result = new StringBuffer();
        result.append("[");
        for (int i = 0; i <= last; i++) {
            result.append("\n#" + i + "=");
            result.append(items[i].toString());
            if (i < last) {
                result.append(", ");
            }
        }
        result.append("]");
        return result.toString();
    }
}
