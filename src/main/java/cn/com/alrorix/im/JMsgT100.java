/*
 * Holds t, code and a long tid, plus one ContactsEntity and a data list. Every list here is typed
 * List<?>, so its elements come back as Object and a reader must cast them to whatever type they
 * actually hold.
 */
package cn.com.alrorix.im;

import java.util.List;

public class JMsgT100 {

    private int t;
    private int code;
    private long tid;

    private ContactsEntity contacts;
    /**
     * Because of the wildcard, setData accepts a list of any element type, and the compiler lets
     * code add only null through the list that getData returns.
     */
    private List<?> data;

    public void setT(int t) {
        this.t = t;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setContacts(ContactsEntity contacts) {
        this.contacts = contacts;
    }

    public void setData(List<?> data) {
        this.data = data;
    }

    public int getT() {
        return t;
    }

    public int getCode() {
        return code;
    }

    public long getTid() {
        return tid;
    }

    public ContactsEntity getContacts() {
        return contacts;
    }

    public List<?> getData() {
        return data;
    }

    public static class ContactsEntity {
        /**
         * lastUpdate reads 0 when never set, and groups, users and members stay null until their
         * setters run.
         */
        private long lastUpdate;
        private List<?> groups;
        private List<?> users;
        private List<?> members;

        public void setLastUpdate(long lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        public void setGroups(List<?> groups) {
            this.groups = groups;
        }

        public void setUsers(List<?> users) {
            this.users = users;
        }

        public void setMembers(List<?> members) {
            this.members = members;
        }

        public long getLastUpdate() {
            return lastUpdate;
        }

        public List<?> getGroups() {
            return groups;
        }

        public List<?> getUsers() {
            return users;
        }

        public List<?> getMembers() {
            return members;
        }
    }
}
