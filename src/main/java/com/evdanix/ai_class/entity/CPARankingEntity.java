package com.evdanix.ai_class.entity;

/**
 * Carries one ranking row as plain fields: the rank as text, a name, and an integer point total,
 * with no checks or computation.
 */
public class CPARankingEntity {

    /**
     * The rank is kept as a String, not a number.
     */
    private String ranking;
    private String name;
    private int totalPoints;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

}
