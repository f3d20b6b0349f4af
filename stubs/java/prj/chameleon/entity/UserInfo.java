/*
 * Stand-in for the chameleon channel host's UserInfo: the logged-in user as a channel adapter
 * reports it.
 */
package prj.chameleon.entity;

public class UserInfo {

    public String uid;
    public String name;
    public String sessionID;

    @Override
    public String toString() {
        return "UserInfo{uid='" + uid + "', name='" + name + "', sessionID='" + sessionID + "'}";
    }
}
