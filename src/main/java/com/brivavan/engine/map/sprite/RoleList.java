/*
 * Keeps a map's roles in a doubly linked chain through each role's pre and next fields, headed by
 * start, with size counting the linked roles. add and remove keep the links consistent and then
 * ask the map to re-sort its sprites through sortAllSpr. The full sort orders the chain by
 * ascending bottom Y, so roles nearer the bottom come later. The one-role sort and swap move a
 * single role by one place, for cheap local reordering after small moves.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.map.perspective.PMap;

public class RoleList {
    public Role start;
    private PMap map;
    public int size;

    /**
     * This map is the one told to re-sort through sortAllSpr after each add and remove.
     */
    public RoleList(PMap m) {
        this.map = m;
    }

    /**
     * Starts the chain with r as its only member, so size becomes 1.
     */
    public RoleList(Role r) {
        start = r;
        size++;
    }

    /**
     * Appends r after the current last role by walking the next links, so adding costs time linear
     * in the chain length. A role with a non-negative id that is already present is ignored, and
     * size and the map are left untouched. Negative ids skip that check, so several such roles can
     * coexist.
     */
    public void add(Role r) {
        if (start == null) {
            start = r;
        } else {
            if (r.id >= 0 && getRole(r.id) != null) {
                return;
            }
            Role te = start;
            if (te.next != null) {
                while (te.next != null) {
                    te = te.next;
                }
            }
            te.next = r;
            r.pre = te;
        }
        size++;
        // The map re-sorts after every successful add, including the first one.
        map.sortAllSpr();
    }

    /**
     * Searches linearly from start and returns the first role with this id, or null when the chain
     * is empty or nothing matches.
     */
    public Role getRole(int id) {
        Role te = this.start;
        while (te != null) {
            if (te.id == id) {
                return te;
            }
            te = te.next;
        }
        return null;
    }

    /**
     * Hides and clears r before checking membership, so even a role that is not in this chain gets
     * cleared. A null r is ignored.
     */
    public void remove(Role r) {
        if (r != null) {
            r.setVisible(false);
            r.clear();
        } else {
            return;
        }
        if (start == null) {
            return;
        }
        // flag stays true only when a non-head r has neither neighbour, meaning it is not linked
        // here, and in that case size is not decremented.
        boolean flag = true;
        if (start.equals(r)) {
            start = start.next;
            if (start != null) {
                start.pre = null;
            }
            flag = false;
            size--;
        } else {
            if (r.pre != null) {
                r.pre.next = r.next;
                flag = false;
            }
            if (r.next != null) {
                r.next.pre = r.pre;
                flag = false;
            }
            if (!flag) {
                r.pre = null;
                r.next = null;
                size--;
            }
        }
        // The map re-sorts whenever the chain was non-empty, even if r was not found in it.
        map.sortAllSpr();
    }

    /**
     * Unlinks every role in turn, saving next before clearing it, and then empties the head and
     * size. Roles are neither hidden nor cleared, and the map is not re-sorted.
     */
    public void removeAll() {
        if (size == 0 || start == null) {
            return;
        }
        Role spr = this.start;
        while (spr != null) {
            Role temp = spr.next;
            spr.pre = null;
            spr.next = null;
            spr = temp;
        }
        start.pre = null;
        start.next = null;
        start = null;
        size = 0;
    }

    /**
     * Selection sort on the next links by ascending getBottomY. Each pass finds the lowest value
     * from start1 to the end and exchanges that node into start1's place. Strict greater-than
     * keeps the first of equal values. Example with bottom Y values A5, B3, C4: the first pass
     * picks B, which is adjacent to A, giving B,A,C. The second pass picks C over A, giving B,C,A,
     * and the loop stops with one node left.
     */
    public void sort() {
        if (start != null) {
            Role start1 = start;
            // predecessor of the smallest node found in the inner scan
            Role p = null;
            // last node already placed in order
            Role prevMost = null;
            Role q = null;
            while (start1.next != null) {
                Role most = start1;
                q = start1;
                while (q.next != null) {
                    if (most.getBottomY() > q.next.getBottomY()) {
                        most = q.next;
                        p = q;
                    }
                    q = q.next;
                }
                // When most directly follows start1 only two links change. Otherwise start1 moves
                // into most's old slot after p, and most takes start1's slot after prevMost or
                // becomes the head.
                if (start1 != most) {
                    if (start1 == start) {
                        start = most;
                    } else {
                        prevMost.next = most;
                    }
                    q = most.next;
                    if (start1.next == most) {
                        most.next = start1;
                        start1.next = q;
                    } else {
                        most.next = start1.next;
                        p.next = start1;
                        start1.next = q;
                    }
                }
                // most now sits in start1's old slot, so the next unsorted node follows it.
                start1 = most.next;
                prevMost = most;
            }
            // pre links were not touched during the passes and are rebuilt here from the finished
            // next chain; start's own pre is not changed.
            q = start;
            while (q != null && q.next != null) {
                q.next.pre = q;
                q = q.next;
            }
        }
    }

    /**
     * Moves spr by at most one place. With down it is compared with its successor, otherwise with
     * its predecessor, and a swap happens only when the pair is out of ascending bottom-Y order. A
     * role that jumped several places needs repeated calls or the full sort.
     */
    public void sort(Role spr, boolean down) {
        if (down) {
            if (spr.next != null && spr.getBottomY() > spr.next.getBottomY()) {
                swap(spr, spr.next);
            }
        } else {
            if (spr.pre != null && spr.getBottomY() < spr.pre.getBottomY()) {
                swap(spr.pre, spr);
            }
        }
    }

    /**
     * Expects q to follow p directly; pre links are updated as well.
     */
    public void swap(Role p, Role q) {
        // Rewires g,p,q,r into g,q,p,r; when p has no predecessor, q becomes the head.
        Role g = p.pre;
        p.next = q.next;
        q.next = p;
        if (g != null) {
            g.next = q;
        } else {
            start = q;
        }
        if (p.next != null) {
            p.next.pre = p;
        }
        p.pre = q;
        q.pre = g;
    }
}
