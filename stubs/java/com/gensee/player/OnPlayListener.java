// Stand-in for the Gensee live SDK (not served by any registry): the live-room callbacks; every method has an empty default because the callers were written against several SDK versions and each implements its own subset.
package com.gensee.player;

import com.gensee.entity.PingEntity;
import com.gensee.entity.UserInfo;

import java.util.List;

public interface OnPlayListener {

    default void onJoin(int result) {
    }

    default void onLeave(int reason) {
    }

    default void onErr(int errCode) {
    }

    default void onReconnecting() {
    }

    default void onCaching(boolean isCaching) {
    }

    default void onAudioLevel(int level) {
    }

    default void onDocSwitch(int docType, String docName) {
    }

    default void onPageSize(int pos, int width, int height) {
    }

    default void onPublicMsg(long userId, String msg) {
    }

    default void onPublish(boolean isPlaying) {
    }

    default void onRosterTotal(int total) {
    }

    default void onSubject(String subject) {
    }

    default void onUserJoin(UserInfo info) {
    }

    default void onUserLeave(UserInfo info) {
    }

    default void onUserUpdate(UserInfo info) {
    }

    default void onVideoBegin() {
    }

    default void onVideoEnd() {
    }

    default void onVideoSize(int width, int height, boolean hasVideo) {
    }

    default void onFileShare(int cmd, String fileName, String fileUrl) {
    }

    default void onFileShareDl(int ret, String fileUrl, String fileSavePath) {
    }

    default void onIdcList(List<PingEntity> list) {
    }

    default void onInvite(int type, boolean isOpen) {
    }

    default void onLiveText(String language, String text) {
    }

    default void onLottery(int cmd, String info) {
    }

    default void onMicNotify(int notify) {
    }

    default void onModuleFocus(int focus) {
    }

    default void onRollcall(int timeout) {
    }

    default void onScreenStatus(boolean isAs) {
    }
}
