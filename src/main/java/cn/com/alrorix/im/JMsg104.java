/*
 * Carries t, a long tid and one nested DataEntity, whose fields are plain values set and read
 * through accessors. Unlike the list-based holders such as JMsgT103, data here is a single object,
 * not a list. getData returns the stored reference, so changes made through it show up in this
 * holder.
 */
package cn.com.alrorix.im;

public class JMsg104 {

    private int t;
    private long tid;

    /**
     * Stays null until setData is called, so callers must check it before reading any DataEntity
     * field.
     */
    private DataEntity data;

    public void setT(int t) {
        this.t = t;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getT() {
        return t;
    }

    public long getTid() {
        return tid;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested class, so it can be built on its own and attached afterwards with setData.
     */
    public static class DataEntity {
        private String nick;
        private String c;
        private int ct;
        private String muid;
        private String avatar;
        /**
         * rid, ct and mt are primitives and read 0 when never set, while the String fields read
         * null.
         */
        private int rid;
        private int mt;
        private String toHidden;
        private String selfHidden;
        private String user_info;

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setCt(int ct) {
            this.ct = ct;
        }

        public void setMuid(String muid) {
            this.muid = muid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public void setMt(int mt) {
            this.mt = mt;
        }

        public void setToHidden(String toHidden) {
            this.toHidden = toHidden;
        }

        public void setSelfHidden(String selfHidden) {
            this.selfHidden = selfHidden;
        }

        public void setUser_info(String user_info) {
            this.user_info = user_info;
        }

        public String getNick() {
            return nick;
        }

        public String getC() {
            return c;
        }

        public int getCt() {
            return ct;
        }

        public String getMuid() {
            return muid;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getRid() {
            return rid;
        }

        public int getMt() {
            return mt;
        }

        public String getToHidden() {
            return toHidden;
        }

        public String getSelfHidden() {
            return selfHidden;
        }

        public String getUser_info() {
            return user_info;
        }
    }
}
