/*
 * Mirrors JMsgT103 field for field down to CateEntity, except that CEntity.pics is a single String
 * rather than a List<String>. CEntity also declares its fields in a different order, which changes
 * nothing at runtime. Values go in through setters and come out through getters that return the
 * stored references. A list or nested object taken from a getter and then modified therefore
 * changes this holder too. Reading content means walking getData, getMsgs, getC and getCate, and
 * each of these may return null.
 */
package cn.com.alrorix.im;

import java.util.List;

public class JMsgT103B {

    private int t;
    /**
     * tid is a long, as in JMsg104 and JMsgT103, so it can hold values beyond the int range that
     * the tid of JMsgRe104 and JMsgT103C is limited to.
     */
    private long tid;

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
         * num is not derived from msgs, so a group may report num 3 while msgs holds one item or
         * is null.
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
             * ss is kept as a String, matching JMsgT103 and not the long ss of JMsgRe104.
             */
            private String ss;
            private int ct;
            private long t;
            /**
             * isPush is a primitive boolean, so an unset value reads false through isIsPush; that
             * getter and setIsPush both name the bean property isPush.
             */
            private boolean isPush;

            /**
             * c holds a CEntity object here, so getC returns structured content rather than the
             * String c of JMsgT103C.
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

            public static class CEntity {
                private String avatar;
                private String title;
                private String digst;
                private String c;
                /**
                 * pics is one String, stored and returned unchanged; nothing here splits it into
                 * separate entries, unlike the List<String> pics of JMsgT103.
                 */
                private String pics;

                /**
                 * cate stays null until setCate runs, so a reader must check it before calling
                 * getSrvId or the other CateEntity getters.
                 */
                private CateEntity cate;

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setDigst(String digst) {
                    this.digst = digst;
                }

                public void setC(String c) {
                    this.c = c;
                }

                public void setPics(String pics) {
                    this.pics = pics;
                }

                public void setCate(CateEntity cate) {
                    this.cate = cate;
                }

                public String getAvatar() {
                    return avatar;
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

                public String getPics() {
                    return pics;
                }

                public CateEntity getCate() {
                    return cate;
                }

                public static class CateEntity {
                    /**
                     * srvId is a primitive int, so 0 stands for both an unset id and an explicit
                     * 0.
                     */
                    private int srvId;
                    private String srvTitle;
                    private String srvAvatar;
                    /**
                     * isInteractive is read through isIsInteractive and reads false by default.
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
