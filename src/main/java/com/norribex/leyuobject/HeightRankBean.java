/*
 * Data holder for body figures: bmi, weight_rank and height_rank as floats and an int state, each
 * stored and returned unchanged. toString prints all four.
 */
package com.norribex.leyuobject;

public class HeightRankBean {
    private float bmi;
    private float weight_rank;
    private float height_rank;
    /**
     * No code here checks or limits the value of state.
     */
    private int state;

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getWeight_rank() {
        return weight_rank;
    }

    public void setWeight_rank(float weight_rank) {
        this.weight_rank = weight_rank;
    }

    public float getHeight_rank() {
        return height_rank;
    }

    public void setHeight_rank(float height_rank) {
        this.height_rank = height_rank;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "HeightRankBean [bmi=" + bmi + ", weight_rank=" + weight_rank + ", height_rank=" + height_rank
                + ", state=" + state + "]";
    }

}
