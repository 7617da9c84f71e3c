/*
 * Holds t, a long tid and a list of DataEntity groups. Each group has id, mt, num and a list of
 * MsgsEntity messages; each message holds a CEntity, which in turn holds a CateEntity and a list
 * of pics. Reading a message's content means walking getData, getMsgs, getC and then getCate, and
 * any link in that chain is null if its setter never ran. Getters return the stored objects, not
 * copies, so changes through a returned list or nested entity alter this holder. JMsgT103B has the
 * same shape except that its pics is a single String.
 */
package cn.com.alrorix.im;

import java.util.List;

public class JMsgT103 {

    private int t;
    private long tid;

    /**
     * Stays null until setData runs, and each element's msgs list is likewise set separately and
     * may be null.
     */
    private List<DataEntity> data;

    public void setT(int t) {
        this.t = t;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getT() {
        return t;
    }

    public long getTid() {
        return tid;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private int mt;
        /**
         * num is set on its own and need not equal msgs.size().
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
            private int sid;
            /**
             * ss is a String here, while JMsgRe104 and JMsgT103C keep ss as a long.
             */
            private String ss;
            private int ct;
            private long t;
            /**
             * isPush is read through isIsPush and written through setIsPush, and under JavaBeans
             * naming both map to a property named isPush. It reads false when never set.
             */
            private boolean isPush;

            /**
             * c is a nested CEntity object, not the plain String c used by the messages in
             * JMsgRe104 and JMsgT103C.
             */
            private CEntity c;
            private int mid;

            public void setMuid(String muid) {
                this.muid = muid;
            }

            public void setSid(int sid) {
                this.sid = sid;
            }

            public void setSs(String ss) {
                this.ss = ss;
            }

            public void setCt(int ct) {
                this.ct = ct;
            }

            public void setT(long t) {
                this.t = t;
            }

            public void setIsPush(boolean isPush) {
                this.isPush = isPush;
            }

            public void setC(CEntity c) {
                this.c = c;
            }

            public void setMid(int mid) {
                this.mid = mid;
            }

            public String getMuid() {
                return muid;
            }

            public int getSid() {
                return sid;
            }

            public String getSs() {
                return ss;
            }

            public int getCt() {
                return ct;
            }

            public long getT() {
                return t;
            }

            public boolean isIsPush() {
                return isPush;
            }

            public CEntity getC() {
                return c;
            }

            public int getMid() {
                return mid;
            }

            /**
             * Static nested class, so it can be constructed without an outer instance and attached
             * with setC.
             */
            public static class CEntity {
                private String title;
                private String digst;
                private String c;
                private String avatar;

                private CateEntity cate;
                /**
                 * pics is a List<String> here, while JMsgT103B stores the same field as one
                 * String, so code written for one shape cannot reuse the other's getPics result.
                 */
                private List<String> pics;

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setDigst(String digst) {
                    this.digst = digst;
                }

                public void setC(String c) {
                    this.c = c;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setCate(CateEntity cate) {
                    this.cate = cate;
                }

                public void setPics(List<String> pics) {
                    this.pics = pics;
                }

                public String getTitle() {
                    return title;
                }

                public String getDigst() {
                    return digst;
                }

                public String getC() {
                    return c;
                }

                public String getAvatar() {
                    return avatar;
                }

                public CateEntity getCate() {
                    return cate;
                }

                public List<String> getPics() {
                    return pics;
                }

                /**
                 * Reached only through CEntity.getCate, which returns null until setCate runs.
                 */
                public static class CateEntity {
                    private int srvId;
                    private String srvTitle;
                    private String srvAvatar;
                    /**
                     * isInteractive uses the same isIs getter pattern as isPush and reads false by
                     * default; srvId reads 0 by default.
                     */
                    private boolean isInteractive;

                    public void setSrvId(int srvId) {
                        this.srvId = srvId;
                    }

                    public void setSrvTitle(String srvTitle) {
                        this.srvTitle = srvTitle;
                    }

                    public void setSrvAvatar(String srvAvatar) {
                        this.srvAvatar = srvAvatar;
                    }

                    public void setIsInteractive(boolean isInteractive) {
                        this.isInteractive = isInteractive;
                    }

                    public int getSrvId() {
                        return srvId;
                    }

                    public String getSrvTitle() {
                        return srvTitle;
                    }

                    public String getSrvAvatar() {
                        return srvAvatar;
                    }

                    public boolean isIsInteractive() {
                        return isInteractive;
                    }
                }
            }
        }
    }
}
