/*
 * One ranking row with name and two int counts, economic and account, that read 0 until set.
 * ranking is a String, so it compares as text: under String ordering "10" comes before "9".
 */
package com.evdanix.ai_class.entity;

public class RankingEntity {

    private String ranking;
    private String name;
    private int economic;
    private int account;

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

    public int getEconomic() {
        return economic;
    }

    public void setEconomic(int economic) {
        this.economic = economic;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

}
