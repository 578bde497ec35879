// Stand-in for the Gensee live SDK (not served by any registry): the room chat callbacks; empty defaults, because the callers were written against several SDK versions (two onChatWithPublic / onChatWithPerson shapes).
package com.gensee.player;

public interface OnChatListener {

    default void onChatWithPublic(long userId, String userName, int userRole, String text, String rich, int chatId) {
    }

    default void onChatWithPublic(long userId, String userName, String text, String rich, int chatId) {
    }

    default void onChatWithPerson(long userId, String userName, int userRole, String text, String rich, int chatId) {
    }

    default void onChatWithPerson(long userId, String userName, String text, String rich, int chatId) {
    }

    default void onMute(boolean isMute) {
    }

    default void onRoomMute(boolean isMute) {
    }

    default void onPublish(boolean isPublish) {
    }

    default void onReconnection() {
    }
}
