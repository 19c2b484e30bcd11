package com.bridelia.data.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend's answer envelope: {"message": {"code": 0, "message": "..."}, "data": ...}.
 */
public class BaseVO {

    /**
     * @return the business code of the answer, 0 when it succeeded
     * @throws JSONException when the body holds no message code
     */
    public static int getMessageCode(JSONObject json) throws JSONException {
        // A code stored as a numeric string also parses, because org.json getInt converts it.
        return json.getJSONObject("message").getInt("code");
    }
}
