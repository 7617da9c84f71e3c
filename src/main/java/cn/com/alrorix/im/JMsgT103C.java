/*
 * Has the same nesting and field types as JMsgRe104: t, an int tid, and a list of DataEntity
 * groups. Each group has id, mt, num and a list of flat MsgsEntity records whose c is a plain
 * String. It differs from JMsgT103 and JMsgT103B, where tid is a long, ss is a String and c is a
 * CEntity object. Every getter returns the stored value or reference, so lists taken from getData
 * or getMsgs stay shared with this holder.
 */
package cn.com.alrorix.im;

import java.util.List;

public class JMsgT103C {

    private int t;
    /**
     * An int tid holds at most 2147483647, while the long tid fields of JMsgT103 and JMsgT103B
     * hold wider values.
     */
    private int tid;

    private List<DataEntity> data;

    public void setT(int t) {
        this.t = t;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getT() {
        return t;
    }

    public int getTid() {
        return tid;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private int mt;
        /**
         * num stands alone and may differ from msgs.size(); it can even be 0 while msgs is null.
         */
        private int num;

        private List<MsgsEntity> msgs;

        public void setId(String id) {
            this.id = id;
        }

        public void setMt(int mt) {
            this.mt = mt;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setMsgs(List<MsgsEntity> msgs) {
            this.msgs = msgs;
        }

        public String getId() {
            return id;
        }

        public int getMt() {
            return mt;
        }

        public int getNum() {
            return num;
        }

        public List<MsgsEntity> getMsgs() {
            return msgs;
        }

        public static class MsgsEntity {
            private String muid;
            private int mid;
            /**
             * ss and t are longs and read 0 when never set, as do the int fields mid, sid and ct,
             * so an unset number and an explicit 0 read the same.
             */
            private long ss;
            private int sid;
            private int ct;
            /**
             * c is stored as a plain String with no parsing, unlike the CEntity c of JMsgT103.
             */
            private String c;
            private long t;
            private String nick;
            private String avatar;

            private String user_info;
            private String toHidden;
            /**
             * user_info, toHidden and selfHidden stay null until set and are returned exactly as
             * stored.
             */
            private String selfHidden;

            public void setMuid(String muid) {
                this.muid = muid;
            }

            public void setMid(int mid) {
                this.mid = mid;
            }

            public void setSs(long ss) {
                this.ss = ss;
            }

            public void setSid(int sid) {
                this.sid = sid;
            }

            public void setCt(int ct) {
                this.ct = ct;
            }

            public void setC(String c) {
                this.c = c;
            }

            public void setT(long t) {
                this.t = t;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setUser_info(String user_info) {
                this.user_info = user_info;
            }

            public void setToHidden(String toHidden) {
                this.toHidden = toHidden;
            }

            public void setSelfHidden(String selfHidden) {
                this.selfHidden = selfHidden;
            }

            public String getMuid() {
                return muid;
            }

            public int getMid() {
                return mid;
            }

            public long getSs() {
                return ss;
            }

            public int getSid() {
                return sid;
            }

            public int getCt() {
                return ct;
            }

            public String getC() {
                return c;
            }

            public long getT() {
                return t;
            }

            public String getNick() {
                return nick;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getUser_info() {
                return user_info;
            }

            public String getToHidden() {
                return toHidden;
            }

            public String getSelfHidden() {
                return selfHidden;
            }
        }
    }
}
