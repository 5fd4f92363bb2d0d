/*
 * Serializable holder for a status string and an int count, starting as null and -1, so an
 * untouched instance differs from one whose count was set to 0.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class PartReturnEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String returnStatue = null;
    private int count = -1;

    public String getReturnStatue() {
        return returnStatue;
    }

    public void setReturnStatue(String returnStatue) {
        this.returnStatue = returnStatue;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
