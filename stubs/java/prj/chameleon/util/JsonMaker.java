/*
 * Stand-in for the chameleon channel host's JsonMaker: builds the JSON a channel adapter hands
 * back to the host after a login.
 */
package prj.chameleon.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    /**
     * Builds {"uid", "name", "session", "channel", "guest", "extra"} from the arguments, as they
     * are.
     */
    public static JSONObject makeLoginResponse(String uid, String name, String session,
                                               String channel, boolean guest, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("name", name);
            json.put("session", session);
            json.put("channel", channel);
            json.put("guest", guest);
            json.put("extra", extra);
        } catch (JSONException e) {
            // put only throws for a null name or a non-finite number; neither is possible here.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
