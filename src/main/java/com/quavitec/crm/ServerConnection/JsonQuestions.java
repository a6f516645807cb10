/*
 * One question and answer pair for a rating submission, serialized by field name as Q_Id and
 * Ansr_Id inside RateJson's ListRateDtl.
 */
package com.quavitec.crm.ServerConnection;

public class JsonQuestions {
    int Q_Id;
    int Ansr_Id;

    public int getQ_Id() {
        return Q_Id;
    }

    public void setQ_Id(int q_Id) {
        Q_Id = q_Id;
    }

    public int getAnsr_Id() {
        return Ansr_Id;
    }

    public void setAnsr_Id(int ansr_Id) {
        Ansr_Id = ansr_Id;
    }
}
