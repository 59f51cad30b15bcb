/*
 * Holds the message and score for a correct guess and for a wrong guess. All four are set at once
 * by the constructor and can be changed one by one through the setters. Because a constructor with
 * arguments is declared, Java generates no no-argument constructor, so code here must supply all
 * four values.
 */
package com.valneria.vkan.domain;

public class KingScoreData {
    /**
     * right_text : 竞猜成功
     * right_score : 10
     * error_text : 你太关注赛程了
     * error_score : 1
     */

    private String right_text; // "文字信息：竞猜猜中"
    private int right_score; // "积分信息：竞猜猜中"
    private String error_text; // "文字信息：竞猜没猜中"
    private int error_score; // "积分信息：竞猜没猜中"

    /**
     * Order is the correct pair, then the wrong pair; with the sample in the class comment
     * right_score is 10 and error_score is 1.
     */
    public KingScoreData(String right_text, int right_score, String error_text, int error_score) {
        this.right_text = right_text;
        this.right_score = right_score;
        this.error_text = error_text;
        this.error_score = error_score;
    }

    public String getRight_text() {
        return right_text;
    }

    public void setRight_text(String right_text) {
        this.right_text = right_text;
    }

    public int getRight_score() {
        return right_score;
    }

    public void setRight_score(int right_score) {
        this.right_score = right_score;
    }

    public String getError_text() {
        return error_text;
    }

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public int getError_score() {
        return error_score;
    }

    public void setError_score(int error_score) {
        this.error_score = error_score;
    }
}
