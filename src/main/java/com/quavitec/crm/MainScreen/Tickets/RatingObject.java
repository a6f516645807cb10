/*
 * Holds one rating question's id, text and chosen answer; AnswerId starts at 0, which the
 * adapter's validation treats as unanswered, while 1 to 5 fills that many stars.
 */
package com.quavitec.crm.MainScreen.Tickets;

public class RatingObject {
   int QuestionId ;
    int AnswerId=0;
    String QuestionName;

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public int getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(int answerId) {
        AnswerId = answerId;
    }
}
