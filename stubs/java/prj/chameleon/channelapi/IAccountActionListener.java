/*
 * Stand-in for the chameleon channel host's IAccountActionListener: the host's listener for
 * account events that the channel starts on its own.
 */
package prj.chameleon.channelapi;

public interface IAccountActionListener {

    /**
     * The user left the account from the channel's side.
     */
    void onAccountLogout();
}
