/*
 * Holds the login request that MsgSocketService builds and Gson turns into JSON: t and tid at the
 * top level, and the user and device fields nested under data. Each JSON key is the field's name
 * as declared here.
 */
package cn.com.alrorix.im;

public class SendData {

	private int t;
	private long tid;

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
	 * Fields that are never set keep their defaults: 0 for the numbers and null for the strings,
	 * and Gson leaves null fields out of its output by default.
	 */
	public static class DataEntity {
		private int uid;
		private String nick;
		private String user_info;
		private String pass;
		private String app;
		private String ver;
		private String utid;
		private String c;
		private long lastContact;
		private String token;
		private String avatar;
		private int device;
		public void setUser_info(String user_info) {
			this.user_info = user_info;
		}
		public void setUid(int uid) {
			this.uid = uid;
		}
		public void setUtid(String utid) {
			this.utid = utid;
		}
		public void setNick(String nick) {
			this.nick = nick;
		}
		public void setC(String c) {
			this.c = c;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public void setApp(String app) {
			this.app = app;
		}
		public void setPass(String pass) {
			this.pass = pass;
		}
		public void setVer(String ver) {
			this.ver = ver;
		}
		/**
		 * Takes a boxed Long that is unboxed into the primitive field, so passing null throws
		 * NullPointerException.
		 */
		public void setLastContact(Long lastContact) {
			this.lastContact = lastContact;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public void setDevice(int device){
			this.device = device;
		}
		public String getUser_info() {
			return user_info;
		}

		public int getUid() {
			return uid;
		}

		public String getUtid() {
			return utid;
		}

		public String getNick() {
			return nick;
		}

		public String getC() {
			return c;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getApp() {
			return app;
		}

		public String getPass() {
			return pass;
		}

		public String getVer() {
			return ver;
		}

		public long getLastContact() {
			return lastContact;
		}

		public String getToken() {
			return token;
		}
		public int getDevice(){
			return device;
		}
	}
}
