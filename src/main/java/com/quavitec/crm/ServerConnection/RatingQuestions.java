/*
 * Gson model of one rating question, with an answer value when the server supplies one.
 */
package com.quavitec.crm.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class RatingQuestions {

    @SerializedName("_AskNo")
    int QuestionId;

    /**
     * Gson fills Question from _AskTxt or, when that key is absent, from AskName; if both appear,
     * the last one read wins.
     */
    @SerializedName(value = "_AskTxt", alternate = {"AskName"})
    String Question;

    /**
     * A reply without AskVal leaves answer at 0.
     */
    @SerializedName("AskVal")
    int answer;

    public int getAnswer() {
        return answer;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }
}
