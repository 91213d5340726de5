/*
 * Declares loading a session by id, with optional flags for fetching group info from the server
 * and group member counts, and deleting a session item.
 */
package com.garlatro.chat.session;

public interface IBusinessNotice {

    void loadSession(String sessionId);

    void loadSession(String sessionId, boolean loadGroupInfoFromServer);

    void loadSession(String sessionId, boolean loadGroupInfoFromServer, boolean loadGroupMemberCount);

    void deleteSessionItem(String session);

}
