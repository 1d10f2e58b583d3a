/*
 * Holds an event id, a description and a nested MusicInfoBean, which carries a list of
 * DirArrayGreenDao and a list of MusicArrayGreenDao. Only getters and setters are present, and
 * each setter stores the reference it is given.
 */
package com.branevia.newipbroadcast.bean;

import com.branevia.newipbroadcast.bean.dao.DirArrayGreenDao;
import com.branevia.newipbroadcast.bean.dao.MusicArrayGreenDao;

import java.util.List;

public class AudioInfoBean {

    private int EventID;
    private String MsgDesc;
    /**
     * Stays null until setMusicInfo is called.
     */
    private MusicInfoBean MusicInfo;

    public int getEventID() {
        return EventID;
    }

    public void setEventID(int EventID) {
        this.EventID = EventID;
    }

    public String getMsgDesc() {
        return MsgDesc;
    }

    public void setMsgDesc(String MsgDesc) {
        this.MsgDesc = MsgDesc;
    }

    public MusicInfoBean getMusicInfo() {
        return MusicInfo;
    }

    public void setMusicInfo(MusicInfoBean MusicInfo) {
        this.MusicInfo = MusicInfo;
    }

    /**
     * A static nested class, so it is built and used without an AudioInfoBean; both of its lists
     * stay null until they are set.
     */
    public static class MusicInfoBean {
        private List<DirArrayGreenDao> DirArray;
        private List<MusicArrayGreenDao> MusicArray;

        public List<DirArrayGreenDao> getDirArray() {
            return DirArray;
        }

        public void setDirArray(List<DirArrayGreenDao> DirArray) {
            this.DirArray = DirArray;
        }

        public List<MusicArrayGreenDao> getMusicArray() {
            return MusicArray;
        }

        public void setMusicArray(List<MusicArrayGreenDao> MusicArray) {
            this.MusicArray = MusicArray;
        }
    }
}
