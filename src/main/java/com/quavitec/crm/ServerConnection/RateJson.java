/*
 * Request body for the SendRate POST, pairing one RateMaster header under Rate_Mst with a list of
 * JsonQuestions answers under ListRateDtl; the field names are the JSON keys.
 */
package com.quavitec.crm.ServerConnection;

import java.util.List;

public class RateJson {
    List<JsonQuestions> ListRateDtl;
    RateMaster Rate_Mst;

    public RateMaster getRate_Mst() {
        return Rate_Mst;
    }

    public void setRate_Mst(RateMaster rate_Mst) {
        Rate_Mst = rate_Mst;
    }

    public List<JsonQuestions> getListRateDtl() {
        return ListRateDtl;
    }

    public void setListRateDtl(List<JsonQuestions> listRateDtl) {
        ListRateDtl = listRateDtl;
    }
}
