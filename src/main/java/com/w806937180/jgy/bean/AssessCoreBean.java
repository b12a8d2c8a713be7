/*
 * A plain holder of three float averages with getters and setters. No range is checked, values are
 * stored as given, and an unset value reads as 0.0.
 */
package com.w806937180.jgy.bean;

/**
 * A company's average ratings: star1 welfare, star2 environment, star3 settlement.
 */
public class AssessCoreBean {
    private float star1;
    private float star2;
    private float star3;

    public float getStar1() {
        return star1;
    }

    public void setStar1(float star1) {
        this.star1 = star1;
    }

    public float getStar2() {
        return star2;
    }

    public void setStar2(float star2) {
        this.star2 = star2;
    }

    public float getStar3() {
        return star3;
    }

    public void setStar3(float star3) {
        this.star3 = star3;
    }
}
